/*
 * Lazily created singleton that caches a list of top stories parsed from a JSON feed.
 * fetchTopStory downloads a URL, parses the Table array into TopStoryDataFields and swaps the
 * result into the cached list. getCount, getTopStory and isTopStoryFetchRequired read that list
 * afterwards. addTopStoryData and clearTopStoryArrayList let callers change the list directly,
 * under the same instance lock.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopStoryData {
	
	 private static TopStoryData theInstance = null;
	    
	    
	    private ArrayList<TopStoryDataFields> gTopStoryArray = null;
	    /**
	     * Upper bound on rows read from one response; a 2000-row Table keeps its first 1024.
	     */
	    private int gMaxChatCount = 1024;
	    
	    private TopStoryData () {
	       
	    }
	    
	    public static synchronized TopStoryData getInstance() {
	        if (theInstance == null) {
	            theInstance = new TopStoryData ();
	            theInstance.init ();
	        }
	        return theInstance;
	    }
	    
	    private synchronized void init () {
	        if (gTopStoryArray == null) {
	            gTopStoryArray = new ArrayList<TopStoryDataFields>();
	        }
	    }
	    
	    public synchronized int getCount () {
	        return gTopStoryArray.size ();
	    }
	    
	    /**
	     * True only while the list is empty; age is never checked, so a filled list never triggers
	     * a refetch here.
	     */
	    public boolean isTopStoryFetchRequired () {
	        boolean fetchRequired = false;
	        if (this.getCount () <= 0) {
	            fetchRequired = true;
	        } else {
	            fetchRequired = false;
	        }
	        
	        return fetchRequired;
	    }
	    
	    /**
	     * Holds the instance lock for the whole network call. Returns false when offline or when
	     * the request fails, leaving the list untouched in both cases. A parse error returns false
	     * and leaves the list as it was.
	     */
	    public synchronized boolean fetchTopStory(String strURL) {
	    	boolean bret = false;
	    	
	    	if(GlobalData.isDataConnected())
	    	 {
	    		try {
	    			UrlProcessor urlPro = new UrlProcessor(strURL);
	             	urlPro.execute();
	             	
	             	if(urlPro.isSuccessful()) {
	             		
	             		// Rows collect in this local list first and reach the cache only after
	             		// every row has parsed, so the cache changes in a single step.
	             		ArrayList<TopStoryDataFields> parsed = new ArrayList<TopStoryDataFields>();
	             		
	             		JSONObject jObject = new JSONObject(urlPro.getResponse());
	             		JSONArray jArray = jObject.getJSONArray("Table");
	            		
	            		int count = jArray.length();

	                    if(count > gMaxChatCount)
	                    {
	                        count = gMaxChatCount;
	                    }

	               	 	for(int i=0;i < count; i++)
	               	    {
	               	       JSONObject jobj2 = jArray.getJSONObject(i);
		
		               	   TopStoryDataFields objTopStory = new TopStoryDataFields();
		               	   
		               	  
		               	   // getString throws on a missing key, so each of these eight fields is
		               	   // required; one absent field in any row discards the whole response.
		               	   objTopStory.ID = jobj2.getString("ID");
		               	   objTopStory.STORYNAME = jobj2.getString("STORYNAME");
		               	   objTopStory.STORYID = jobj2.getString("STORYID");
		               	   objTopStory.STORYIMAGEURL = jobj2.getString("STORYIMAGEURL");
		               	  objTopStory.Posttime = jobj2.getString("Posttime");
		               	  objTopStory.CMSIMAGEID = jobj2.getString("CMSIMAGEID");
		               	objTopStory.YTURL =  jobj2.getString("YTURL");
		               	  objTopStory.DisplayUrl = jobj2.getString("DisplayUrl");
		               	 
		               	   parsed.add(objTopStory);
		               	   
	               	    }
	               	 // Clear and addAll run under the same lock the readers take, so no reader
	               	 // sees the list between the two calls.
	               	 clearTopStoryArrayList();
	               	 gTopStoryArray.addAll(parsed);

	               	 bret = true;
	                    
	             	}
	             	else {
	             		bret = false;
	             	}
	    		}
	    	  catch(Exception e) 
	    		{
	    	  		bret = false ;	
	    		}
	    	}
	    	return bret;
	   }
	    
	    // get the top story item
	    public synchronized TopStoryDataFields getTopStory(int index) {
	        TopStoryDataFields objFeeds = null;
	        if ( index < gTopStoryArray.size()) {
	            objFeeds = gTopStoryArray.get(index);
	        }
	        return objFeeds;
	    }
	    
	    
	    
	    /**
	    * Add a TopStoryDataFields object to the end of the arraylist.
	    * @param topStoryData The TopStoryDataFields object to be added to the arraylist
	    */
	     public synchronized void addTopStoryData (TopStoryDataFields topStoryData) {
	    	 gTopStoryArray.add(topStoryData);
	     }

	    // clear the top story arraylist
	    public synchronized void clearTopStoryArrayList() {
	        // Passing the list itself to removeAll removes every element, leaving it empty.
	        gTopStoryArray.removeAll(gTopStoryArray);
	    }
	    
	    /**
	    * Represents a topstory Item details
	    */
	    public static class TopStoryDataFields {
	      	 /**
	      	  * All eight fields start as empty strings, and fetchTopStory sets each of them on
	      	  * every parsed row.
	      	  */
	      	 public String ID = "";
	      	 public String STORYNAME = "";
	      	 public String STORYID = "";
	      	 public String STORYIMAGEURL = "";
	      	 public String Posttime = "";
	      	 public String CMSIMAGEID = "";
	      	 public String DisplayUrl = "";
	      	 public String YTURL ="";
	     }
}
