/*
 * Keeps two shared in-memory lists of birthday greeting items, stickers as type 1 and audio as
 * type 2, filled from one JSON reply. fetchBirthDayGreet clears both lists and sorts each Table
 * entry into one of them by its WishType; getGreet and getCount read them by type.
 * isBirthdayGreetListFetchRequired restamps one shared fetch time once 10 minutes have passed, and
 * a table gives image sizes per density index.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BirthDayGreetData {

	 /**
	  * Type 1 list; receives every entry whose WishType is not Audio.
	  */
	 private ArrayList<BirthDayCelebData> gGreetStickerArray = null;
	 /**
	  * Type 2 list; receives entries whose trimmed WishType equals Audio, ignoring case.
	  */
	 private ArrayList<BirthDayCelebData> gGreetAudioArray = null;
	 
	  // image width and height, indexed by screen density
	  private int[][] imgbirthdayarr = { {80, 90},
		                        {120, 130},
		                        {160, 180},
		                        {240, 260},
		                        {320, 300}
	                          };

	 
	  /**
	   * One stamp shared by both types, so a check for stickers also moves the window for audio.
	   */
	  private Date fetchDateTime = null;
	  /**
	   * Caps the combined Table, not each list: 1100 entries keep the first 1024, split between
	   * stickers and audio.
	   */
	  private int gMaxChatCount = 1024;
	  
	  private static BirthDayGreetData theInstance = null;
	  
	  private BirthDayGreetData() {  
		  
	  }
	  
	  /**
	   * Lazily builds the single instance under the class lock, so init runs once.
	   */
	  public static synchronized BirthDayGreetData getInstance() {
	    if (theInstance == null) {
	      theInstance = new BirthDayGreetData();
	      theInstance.init();
	    }    
	    return theInstance;
	  }
	  
	  private synchronized void init() {
		    if (gGreetStickerArray == null) {
		    	gGreetStickerArray = new ArrayList<BirthDayCelebData>();
		    }
		    if (gGreetAudioArray == null) {
		    	gGreetAudioArray = new ArrayList<BirthDayCelebData>();
		    }
		  }
	  
	  /**
	   * dpiIndex selects a row from 0 to 4; index 1 gives 120 wide and, through getImgHeight, 130
	   * high.
	   */
	  public int getImgWidth(int dpiIndex) {
		    return imgbirthdayarr[dpiIndex][0];
	    }
	  
	  public int getImgHeight(int dpiIndex) {
		    return imgbirthdayarr[dpiIndex][1];
	   }
	  
	  public void setCurSelActiveChat(int aCurIndex) {

	  }
	  
	  // type 1: stickers, type 2: audio
	  public synchronized int getCount(int aBirthDayCategoryType) {
		int count = 0;
		if(aBirthDayCategoryType == 1) {
			count = gGreetStickerArray.size();
		}
		else if(aBirthDayCategoryType == 2) {
			count = gGreetAudioArray.size();
		}
		return count;
	 }
	  
	  /**
	   * An empty list for the type always forces a fetch; otherwise only an expired 10-minute
	   * window does. The stamp moves only when that window has passed, before any fetch runs.
	   */
	  public boolean isBirthdayGreetListFetchRequired(int aBirthDayGreetType) {
	    	boolean isfetchRequred = false;
	    	if (getCount(aBirthDayGreetType) <= 0) {
	    		isfetchRequred = true;
	    		if (isBirthDayTimeRequired()) {
	    			Date now = new Date();
	    			setFetchDT(now);
	    		} 
	    	}else {
	    		if(isBirthDayTimeRequired()) { //refresh list once the fetch time has expired
	    			isfetchRequred = true;
	    			Date now = new Date();
	    			setFetchDT(now);
	    		}
	    	}
	    	return isfetchRequred;
	    }
	  // true if never fetched or the last fetch time is older than 10 minutes
	  public boolean isBirthDayTimeRequired() {
	    	boolean bretval = false;
	    	Date now = new Date();
	    	if (fetchDateTime == null) {
	    		bretval = true;
	    	}
	    	else if((now.getTime() - fetchDateTime.getTime()) > (10*60*1000L)) {//10 minutes
	    		bretval = true;
	    	}
	    	return bretval;
	 }
	    
	    
	    public void setFetchDT(Date aDT) {
	    	fetchDateTime = aDT;
		}
	    
	    /**
	     * Clears both lists only after a successful request. A missing key throws from org.json,
	     * returns false and leaves only the entries parsed before it.
	     */
	    public synchronized boolean fetchBirthDayGreet(String aUrlPath) {		
	      boolean isValidResult=false;
	      try {
	        UrlProcessor  urlPro = new UrlProcessor(aUrlPath);
	        urlPro.execute();
	        isValidResult = urlPro.isSuccessful();
	        if ( isValidResult) {
	          clearBirthDayArrayList();
	          JSONObject jobject = new JSONObject(urlPro.getResponse()); 
	          JSONArray jArrChat = jobject.getJSONArray("Table");
	          int chatCnt = jArrChat.length();
	          if (chatCnt > gMaxChatCount) chatCnt = gMaxChatCount; //allowed max chat items
	          for( int chatindex = 0; chatindex < chatCnt; chatindex++) {
	            JSONObject jobjMsgChat = jArrChat.getJSONObject(chatindex); 
	            
	            BirthDayCelebData objCeleb = new BirthDayCelebData();
	            objCeleb.strID = jobjMsgChat.getString("ID");
	            objCeleb.strPath = jobjMsgChat.getString("WishURL");
	            objCeleb.strText = jobjMsgChat.getString("text");
	            objCeleb.strType = jobjMsgChat.getString("WishType");
	            // " audio " also matches because of trim and equalsIgnoreCase; an empty or other
	            // WishType falls through to stickers.
	            if (jobjMsgChat.getString("WishType").trim().equalsIgnoreCase("Audio")) {
	            	
	            	gGreetAudioArray.add(objCeleb);
	            }
	            else {
	            	
	            	gGreetStickerArray.add(objCeleb);
	            }
	          } 
	        }      
	      } catch(Exception e) {
	        isValidResult = false;
	      }
	      return isValidResult;
	    }
	  
	  /**
	   * Other type values, or an index at or past the list size, return null.
	   */
	  public synchronized BirthDayCelebData getGreet(int aIndex, int aType) {
		BirthDayCelebData chatobj = null;
		if(aType == 1) {
			if (aIndex < gGreetStickerArray.size() ) {
				chatobj = gGreetStickerArray.get(aIndex);
			}
		}
		else if(aType == 2) {
			if (aIndex < gGreetAudioArray.size() ) {
				chatobj = gGreetAudioArray.get(aIndex);
			}
		}
		return chatobj;
	}
     
	  public synchronized void clearBirthDayArrayList() {
			gGreetStickerArray.removeAll(gGreetStickerArray);
			gGreetAudioArray.removeAll(gGreetAudioArray);
		}

	  /**
	   * A separate nested class from BirthDayData's type of the same name; all four fields start
	   * empty.
	   */
	  public static class BirthDayCelebData
	   {	   
		  public String strID = "";
		  public String strPath = "";
		  public String strText = "";
		  public String strType = "";
		  }
}
