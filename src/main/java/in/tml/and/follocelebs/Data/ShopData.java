/*
 * Lazily created singleton that caches a feed of shop posts downloaded as JSON, along with the
 * time of the last fetch. isShopFetchRequired decides whether to download, using the list size and
 * the ten-minute age check in isShopTimeRequired, and stamps the fetch time when it says yes.
 * fetchShopDetails then downloads the URL and parses each row of the Table array into a
 * ShopDataSet. Depending on GlobalData.isProgressive, it either replaces the list or appends to
 * it. The static shopimgID ends up holding the PID of the last row added.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopData {

	 private static ShopData theInstance = null;
	    
	    // Arraylist that stores the data to be used in the UI
	    private ArrayList<ShopDataSet> gShopArray = null ;
	    /**
	     * Static and public, so one value is shared process-wide; fetchShopDetails overwrites it
	     * with each added row's PID, leaving the last one.
	     */
	    public static String shopimgID = "0";
	    private Date fetchDateTime = null;
	    
	    private ShopData () {
	        // no initialization needed.
	    }
	    
	    public static synchronized ShopData getInstance() {
	        if (theInstance == null) {
	        	theInstance = new ShopData ();
	        	theInstance.init ();
	        }
	        return theInstance;
	    }
	    
	    private synchronized void init () {
	        if (gShopArray == null) {
	        	gShopArray = new ArrayList<ShopDataSet>();
	        }
	    }
	    
	    public synchronized int getCount () {
	    	return gShopArray.size ();
	    }
	    
	    /**
	     * Stamps the current time whenever the stamp is missing or stale, so the next ten-minute
	     * window starts when this check runs, not when the download finishes. With an empty list
	     * it returns true even when the stamp is fresh, and then leaves the stamp alone.
	     */
	    public boolean isShopFetchRequired () {
	        boolean fetchRequired = false;
	        if (this.getCount () <= 0) {
	            fetchRequired = true;
	            if(isShopTimeRequired()) {
	        		this.setFetchDT(new Date ());
	        	}
	        } else if(isShopTimeRequired()) {
	        	fetchRequired = true;
	        	this.setFetchDT(new Date ());
	        }
	        else {
	            fetchRequired = false;
	        }
	        return fetchRequired;
	    }
	    
	    // true when nothing was fetched yet or the last fetch is older than ten minutes
	    public boolean isShopTimeRequired() {
	    	// The limit is 10*60*1000 = 600000 ms and the comparison is strict: a stamp exactly
	    	// 600000 ms old is still fresh, while 600001 ms is stale.
	    	Date now = new Date ();
	        boolean bretval = false;
	        if (fetchDateTime == null) {
	            bretval = true;
	        } else if ((now.getTime () - fetchDateTime.getTime ()) > (10*60*1000)) {
	            bretval = true;
	        } else {
	            bretval = false;
	        }
	        return bretval;
	    }
	    
	    public void setFetchDT (Date datetime) {
	        fetchDateTime = datetime;
	    }
	    
	    
	    private int gMaxShopCount = 1024;
	    
	    /**
	     * Returns 1 when the request succeeds and every row parses, and -1 when the request fails
	     * or any exception is thrown. It returns 0, making no request, when GlobalData reports no
	     * data connection.
	     */
	    public int fetchShopDetails(String strURL) {
	        int iResult = 0;

	        if(GlobalData.isDataConnected())
	        {
	        	 try {
	             	UrlProcessor urlPro = new UrlProcessor(strURL);
	             	urlPro.execute();
	             	if(urlPro.isSuccessful()) {
	             		iResult = 1;
	             		// In progressive mode new rows are appended after the existing ones;
	             		// otherwise the list is emptied first so it holds only this response.
	             		if (!GlobalData.isProgressive) 
	   	                {
	   	                	ShopData.getInstance().clearShopArrayList();
	   	                }
	             		JSONArray jArray = new JSONObject(urlPro.getResponse()).getJSONArray("Table");
	                     int count = jArray.length();

	                     // At most 1024 rows are read; a 1500-row Table yields its first 1024.
	                     if (count > gMaxShopCount) {
	                         count = gMaxShopCount;
	                     }

	                     for (int j = 0; j < count; j++) {
	                         JSONObject jobj2 = jArray.getJSONObject(j);
	                         ShopDataSet objFeeds = new ShopDataSet();
	                         // getString throws when a key is absent, so every field from here
	                         // through SOURCE is required and a missing one ends the loop with -1.
	                         // The three fields after it use optString and fall back to an empty
	                         // string.
	                         objFeeds.m_isSub =jobj2.getString("ISSUB");
	                         objFeeds.m_isLike =jobj2.getString("ISLIKE");
	                         objFeeds.m_isCommented =jobj2.getString("ISCOMMENTED");

	                         objFeeds.m_Pid = jobj2.getString("PID");
	                         objFeeds.m_CelebId =  jobj2.getString("CELEBID");
	                         objFeeds.m_Celebrity_Name = jobj2.getString("CELEBRITY_NAME");
	                         objFeeds.m_Total_Follower = jobj2.getString("TOTAL_FOLLOWER");
	                         objFeeds.m_Text = jobj2.getString("Text");
	                         objFeeds.m_Content_Type = jobj2.getString("CONTENT_TYPE");
	                         objFeeds.m_Thumb = jobj2.getString("THUMB");
	                         objFeeds.m_Url = jobj2.getString("URL");
	                         objFeeds.m_DisplayUrl = jobj2.getString("DisplayUrl");
	                         objFeeds.m_Likes = jobj2.getString("LIKES");
	                         objFeeds.m_Comment = jobj2.getString("COMMENT");
	                         objFeeds.m_PTime = jobj2.getString("PTIME");
	                         objFeeds.m_Socialid = jobj2.getString("SOCIALID");
	                         objFeeds.m_ScreenName = jobj2.getString("SCREENNAME");
	                         objFeeds.m_Source = jobj2.getString("SOURCE");
	                         
	                         objFeeds.BuyoutButtonEnabled = jobj2.optString("BuyoutButtonEnabled");
	                         objFeeds.SearchStringText = jobj2.optString("SearchStringText");
	                         objFeeds.DynamicTextForBuyoutButton = jobj2.optString("DynamicTextForBuyoutButton");
	                         
	                         // Only the add takes the instance lock, because this method is not
	                         // synchronized; the synchronized readers cannot run during an add.
	                         synchronized (this) {
	                             gShopArray.add(objFeeds);
	                         }
	                         setlastValue(objFeeds.m_Pid);
	                     }
	             		
	             	}
	             	else {
	             		iResult= -1;
	             	}
	             } catch (Exception e) {
	             	iResult= -1;

	             }
	        }
	        return iResult;
	    }
	    
	    private synchronized void setlastValue(String shopimgid){
	    	shopimgID = shopimgid;
	    }
	    
	    // get the Feeds Item
	    public synchronized ShopDataSet getShopItem(int index) {
	    	ShopDataSet objFeeds = null;
	        if ( index < gShopArray.size()) {
	            objFeeds = gShopArray.get(index);
	        }
	        return objFeeds;
	    }
	    
	    public synchronized void clearShopArrayList() {
	        gShopArray.removeAll (gShopArray);
	    }

	    
	    public static class ShopDataSet {
	        public String m_isSub = "";
	        public String m_isLike = "";
	        public String m_isCommented = "";
	        public String m_Pid = "";
	        public String m_CelebId = "";
	        public String m_Celebrity_Name = "";
	        public String m_Total_Follower = "";
	        public String m_Text = "";
	        public String m_Content_Type = "";
	        public String m_Thumb = "";
	        public String m_Url = "";
	        public String m_DisplayUrl = "";
	        public String m_Likes = "";
	        public String m_Comment = "";
	        public String m_PTime = "";
	        public String m_Socialid = "";
	        public String m_ScreenName = "";
	        /**
	         * Defaults to "follo" rather than empty, but fetchShopDetails sets it from SOURCE for
	         * every parsed row.
	         */
	        public String m_Source = "follo";
	        public String BuyoutButtonEnabled = "";
	        public String SearchStringText = "";
	        public String DynamicTextForBuyoutButton = "";
	    }

}
