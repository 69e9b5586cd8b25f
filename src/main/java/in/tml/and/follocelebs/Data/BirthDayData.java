/*
 * Holds three shared in-memory lists of celebrity birthdays, chosen by a type number (1 today, 2
 * weekly, 3 monthly), plus per-density image size tables for three image layouts.
 * isBirthdayListFetchRequired checks one fetch stamp shared by all three types and restamps it
 * once the 10-minute window has passed. fetchBirthDayCelebrity clears all three lists and refills
 * them from one JSON reply. The like and subscription refresh methods then patch matching entries
 * in place. Every method that touches the lists is synchronized on the instance.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BirthDayData {
	
	 /**
	  * Type 1 list, filled from the "daily" array; it is the only list getBirthdayCelebId
	  * searches.
	  */
	 private ArrayList<BirthDayCelebData> gTodayBDayArray = null;
	 /**
	  * Type 2 list, filled from the "weekly" array.
	  */
	 private ArrayList<BirthDayCelebData> gWeeklyBDayArray = null;
	 /**
	  * Type 3 list, filled from the "monthly" array.
	  */
	 private ArrayList<BirthDayCelebData> gMonthlyBDayArray = null;
	
	 
	  // image width and height, indexed by screen density
	  private int[][] imgbirthdayarr = { {80, 75},
		                        {106, 100},
		                        {150, 120},
		                        {213, 200},
		                        {320, 300}
	                          };

	  /**
	   * Second size table, read by getImgWidthWish and getImgHeightWish. It has the same five-row
	   * layout as the first, so a density index outside 0 to 4 throws.
	   */
	  private int[][] imgbirthdaywisharr = { {204, 190},
              {272, 250},
              {400, 375},
              {544, 500},
              {870, 750}
          };


	  /**
	   * Third size table, read by the HList getters; each row is square.
	   */
	  private int[][] imgbirthdayhlist = { {110, 110},
              {150, 150},
              {225, 225},
              {300, 300},
              {450, 450}
      };
	  
	  /**
	   * One stamp for all three types, so a check for one type moves the window seen by the
	   * others.
	   */
	  private Date fetchDateTime = null;
	  /**
	   * Applied to each of the three lists separately, so one fetch can hold up to 1536 entries.
	   */
	  private int gMaxChatCount = 512;
	  
	  private static BirthDayData theInstance = null;
	  
	  private BirthDayData() {  
		  
	  }
	  
	  /**
	   * Lazily builds the single instance under the class lock, so init runs once and every caller
	   * shares these lists.
	   */
	  public static synchronized BirthDayData getInstance() {
	    if (theInstance == null) {
	      theInstance = new BirthDayData();
	      theInstance.init();
	    }    
	    return theInstance;
	  }
	  
	  private synchronized void init() {
		    if (gTodayBDayArray == null) {
		    	gTodayBDayArray = new ArrayList<BirthDayCelebData>();
		    }
		    if (gWeeklyBDayArray == null) {
		    	gWeeklyBDayArray = new ArrayList<BirthDayCelebData>();
		    }
		    if (gMonthlyBDayArray == null) {
		    	gMonthlyBDayArray = new ArrayList<BirthDayCelebData>();
		    }
		  }
	  
	  /**
	   * dpiIndex selects a row from 0 to 4; index 2 gives a width of 150 here and a height of 120
	   * from getImgHeight.
	   */
	  public int getImgWidth(int dpiIndex) {
		    return imgbirthdayarr[dpiIndex][0];
	    }
	  
	  public int getImgHeight(int dpiIndex) {
		    return imgbirthdayarr[dpiIndex][1];
	   }
	  
	  public int getImgWidthWish(int dpiIndex) {
		    return imgbirthdaywisharr[dpiIndex][0];
	  }
	  
	  public int getImgHeightWish(int dpiIndex) {
		    return imgbirthdaywisharr[dpiIndex][1];
    }
	  
	  public int getImgWidthHList(int dpiIndex) {
		    return imgbirthdayhlist[dpiIndex][0];
     }
	  
	  public int getImgHeightHList(int dpiIndex) {
		    return imgbirthdayhlist[dpiIndex][1];
    }
	  
	  public void setCurSelActiveChat(int aCurIndex) {

	  }
	  
	  /**
	   * Any type other than 1, 2 or 3 returns 0.
	   */
	  public synchronized int getCount(int aBirthDayType) {
		int count = 0;
		if(aBirthDayType == 1) {
			count = gTodayBDayArray.size();
		}
		else if(aBirthDayType == 2) {
			count = gWeeklyBDayArray.size();
		}
		else if(aBirthDayType == 3) {
			count = gMonthlyBDayArray.size();
		}
		return count;
	 }
	  
	  /**
	   * An empty list for the given type always forces a fetch. Because the stamp is shared, after
	   * a type 1 check restamps, a type 2 check within 10 minutes returns true only if the weekly
	   * list is empty. The stamp moves only when the window has passed, before any fetch is
	   * attempted.
	   */
	  public boolean isBirthdayListFetchRequired(int aBirthDayType) {
	    	boolean isfetchRequred = false;
	    	if (getCount(aBirthDayType) <= 0) {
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
	    
	    // returns 1 on success, -1 on error, 0 when there is no data connection
	    public synchronized int fetchBirthDayCelebrity(String aUrlPath) {		
	    	// Stays 0 when GlobalData reports no connection, and the lists are then left
	    	// untouched.
	    	int	iResult = 0;
				if (GlobalData.isDataConnected()) {
		      try {
		        UrlProcessor  urlPro = new UrlProcessor(aUrlPath);
		        urlPro.execute();
		        if ( urlPro.isSuccessful()) {
		          // Set before parsing, so a later parse exception overrides it with -1 through
		          // the catch.
		          iResult = 1;
		          // Clearing happens before parsing. If a key is missing, org.json throws and the
		          // lists keep only the entries added up to that point.
		          clearBirthDayArrayList();
		          JSONObject jobject = new JSONObject(urlPro.getResponse()); 
		          // The Table array is positional: element 2 holds "daily", element 0 "weekly" and
		          // element 1 "monthly". The order in the reply therefore differs from the type
		          // numbers 1, 2, 3.
		          JSONArray jArrRes = jobject.getJSONArray("Table");
		          
		          //Daily
		          JSONArray jArrDay = jArrRes.getJSONObject(2).getJSONArray("daily");
		          int recCnt = jArrDay.length();
		          // With 600 daily records, only the first 512 are kept.
		          if (recCnt > gMaxChatCount) recCnt = gMaxChatCount; //allowed max chat items
		          for( int chatindex = 0; chatindex < recCnt; chatindex++) {
		            JSONObject jobjMsgChat = jArrDay.getJSONObject(chatindex); 
		            BirthDayCelebData objCeleb = new BirthDayCelebData();
		            objCeleb.strID = jobjMsgChat.getString("Postid");
		            objCeleb.strDday = jobjMsgChat.getString("bday");
		            objCeleb.strCelebName = jobjMsgChat.getString("celebrity_name");
		            objCeleb.stCelebID = jobjMsgChat.getString("Celebid");
		            objCeleb.strLikes = jobjMsgChat.getString("likes");
		            objCeleb.strIslike = jobjMsgChat.getString("islike");
		            objCeleb.strDesc = jobjMsgChat.getString("details");
		            objCeleb.strImgSmallPath = jobjMsgChat.getString("profile");
		            objCeleb.strImgBigPath = jobjMsgChat.getString("displayurl");
		            objCeleb.IsSub = jobjMsgChat.getString("ISSUB");
		            objCeleb.strGender = jobjMsgChat.getString("gender");
		            objCeleb.strLocation = jobjMsgChat.getString("location");
		            objCeleb.strDdaylong = jobjMsgChat.getString("longdate");
		            // Appended in reply order, so getBirthday index 0 of type 1 is the first daily
		            // record.
		            gTodayBDayArray.add(objCeleb);
		          }
		          
		          //Weekly
		          JSONArray jArrWeekly = jArrRes.getJSONObject(0).getJSONArray("weekly");
		          recCnt = jArrWeekly.length();
		          if (recCnt > gMaxChatCount) recCnt = gMaxChatCount; //allowed max chat items
		          for( int chatindex = 0; chatindex < recCnt; chatindex++) {
		            JSONObject jobjMsgChat = jArrWeekly.getJSONObject(chatindex); 
		            BirthDayCelebData objCeleb = new BirthDayCelebData();
		            objCeleb.strID = jobjMsgChat.getString("Postid");
		            objCeleb.strDday = jobjMsgChat.getString("bday");
		            objCeleb.strCelebName = jobjMsgChat.getString("celebrity_name");
		            objCeleb.stCelebID = jobjMsgChat.getString("Celebid");
		            objCeleb.strLikes = jobjMsgChat.getString("likes");
		            objCeleb.strIslike = jobjMsgChat.getString("islike");
		            objCeleb.strDesc = jobjMsgChat.getString("details");
		            objCeleb.strImgSmallPath = jobjMsgChat.getString("profile");
		            objCeleb.strImgBigPath = jobjMsgChat.getString("displayurl");
		            objCeleb.IsSub = jobjMsgChat.getString("ISSUB");
		            objCeleb.strGender = jobjMsgChat.getString("gender");
		            objCeleb.strLocation = jobjMsgChat.getString("location");
		            objCeleb.strDdaylong = jobjMsgChat.getString("longdate");
		            gWeeklyBDayArray.add(objCeleb);
		          }
		          
		          //Monthly
		          JSONArray jArrMonthly = jArrRes.getJSONObject(1).getJSONArray("monthly");
		          recCnt = jArrMonthly.length();
		          if (recCnt > gMaxChatCount) recCnt = gMaxChatCount; //allowed max chat items
		          for( int chatindex = 0; chatindex < recCnt; chatindex++) {
		            JSONObject jobjMsgChat = jArrMonthly.getJSONObject(chatindex); 
		            BirthDayCelebData objCeleb = new BirthDayCelebData();
		            objCeleb.strID = jobjMsgChat.getString("Postid");
		            objCeleb.strDday = jobjMsgChat.getString("bday");
		            objCeleb.strCelebName = jobjMsgChat.getString("celebrity_name");
		            objCeleb.stCelebID = jobjMsgChat.getString("Celebid");
		            objCeleb.strLikes = jobjMsgChat.getString("likes");
		            objCeleb.strIslike = jobjMsgChat.getString("islike");
		            objCeleb.strDesc = jobjMsgChat.getString("details");
		            objCeleb.strImgSmallPath = jobjMsgChat.getString("profile");
		            objCeleb.strImgBigPath = jobjMsgChat.getString("displayurl");
		            objCeleb.IsSub = jobjMsgChat.getString("ISSUB");
		            objCeleb.strGender = jobjMsgChat.getString("gender");
		            objCeleb.strLocation = jobjMsgChat.getString("location");
		            objCeleb.strDdaylong = jobjMsgChat.getString("longdate");
		            gMonthlyBDayArray.add(objCeleb);
				    }
		        }
		        else {
		          iResult = -1;
		        }
		      } catch(Exception e) {
		    	iResult = -1;
		      }
		    }
	      return iResult;
	    }
	  
	  /**
	   * Unknown types return null, as does an index at or past the chosen list's size; a negative
	   * index throws from ArrayList.get.
	   */
	  public synchronized BirthDayCelebData getBirthday(int aIndex, int aType) {
		BirthDayCelebData chatobj = null;
		if(aType == 1) {
			if (aIndex < gTodayBDayArray.size() ) {
				chatobj = gTodayBDayArray.get(aIndex);
			}
		}
		else if(aType == 2) {
			if (aIndex < gWeeklyBDayArray.size() ) {
				chatobj = gWeeklyBDayArray.get(aIndex);
			}
		}
		else if(aType == 3) {
			if (aIndex < gMonthlyBDayArray.size() ) {
				chatobj = gMonthlyBDayArray.get(aIndex);
			}
		}
		return chatobj;
	}
	  
	  /**
	   * aIndex is compared with each entry's stCelebID, and the first match is returned. Only type
	   * 1 is searched, so types 2 and 3 always return null. Any exception is swallowed and the
	   * current result is returned.
	   */
	  public synchronized BirthDayCelebData getBirthdayCelebId(String aIndex, int aType) {
			BirthDayCelebData chatobj = null;
	     try {
		if(aType == 1) {
			if (gTodayBDayArray.size() > 0) {
			for(int arrayindex = 0; arrayindex < gTodayBDayArray.size(); arrayindex++ ) {
	    	String arrayid = gTodayBDayArray.get(arrayindex).stCelebID;
	        if (arrayid.equals(aIndex)) {
	        	chatobj = gTodayBDayArray.get(arrayindex);
	        	break;
	        }
			}
			}
		}
	     } catch (Exception e){
	     	
	     }
			return chatobj;
		}
	  
	    /**
	     * Matches strID, the Postid, in all three lists, so a post present in more than one list
	     * is marked liked in each. With GlobalData.gUpdatedValue "0" or empty, a count of "9"
	     * becomes "10"; otherwise that value replaces it. A non-numeric count throws from
	     * Integer.parseInt, leaving the lists scanned before it already changed.
	     */
	    public synchronized void refreshLikeArrayList(String pId) {
	    	 for(int arrayindex = 0; arrayindex < gTodayBDayArray.size(); arrayindex++ ) {
	    			String postid = gTodayBDayArray.get(arrayindex).strID;
	        if (postid.equals(pId)) {
	        	gTodayBDayArray.get(arrayindex).strIslike = "true";
	        	if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
		    	int plike = Integer.parseInt(gTodayBDayArray.get(arrayindex).strLikes)+1;
				gTodayBDayArray.get(arrayindex).strLikes = ""+plike;
	        	}
	        	else
	        		gTodayBDayArray.get(arrayindex).strLikes = GlobalData.gUpdatedValue;
	        }
	    }
	    	 for(int arrayindex = 0; arrayindex < gWeeklyBDayArray.size(); arrayindex++ ) {
			String postid = gWeeklyBDayArray.get(arrayindex).strID;
        if (postid.equals(pId)) {
        	gWeeklyBDayArray.get(arrayindex).strIslike = "true";
        	if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
	    	int plike = Integer.parseInt(gWeeklyBDayArray.get(arrayindex).strLikes)+1;
	    	gWeeklyBDayArray.get(arrayindex).strLikes = ""+plike;
        	}
        	else
        		gWeeklyBDayArray.get(arrayindex).strLikes = GlobalData.gUpdatedValue;
        }
    }
	    	 for(int arrayindex = 0; arrayindex < gMonthlyBDayArray.size(); arrayindex++ ) {
			String postid = gMonthlyBDayArray.get(arrayindex).strID;
        if (postid.equals(pId)) {
        	gMonthlyBDayArray.get(arrayindex).strIslike = "true";
        	if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
	    	int plike = Integer.parseInt(gMonthlyBDayArray.get(arrayindex).strLikes)+1;
	    	gMonthlyBDayArray.get(arrayindex).strLikes = ""+plike;
        	}
        	else
        		gMonthlyBDayArray.get(arrayindex).strLikes = GlobalData.gUpdatedValue;
        }
    }
    }
	    
    /**
     * Matches on stCelebID rather than the post id. It sets IsSub to "true" when pSubscribe is
     * true, and to "false" otherwise, on every matching entry in all three lists.
     */
    public synchronized void refreshFolloMeBirthDayArrayList(String pId, boolean pSubscribe) {
    	 if(pSubscribe){
    	 for(int arrayindex = 0; arrayindex < gTodayBDayArray.size(); arrayindex++ ) {
    	        String postid = gTodayBDayArray.get(arrayindex).stCelebID;
            if (postid.equals(pId)) {
            	        gTodayBDayArray.get(arrayindex).IsSub = "true";
        }
        }
        for(int arrayindex = 0; arrayindex < gWeeklyBDayArray.size(); arrayindex++ ) {
        	String postid = gWeeklyBDayArray.get(arrayindex).stCelebID;
            if (postid.equals(pId)) {
        			gWeeklyBDayArray.get(arrayindex).IsSub = "true";
        		}
            }
        for(int arrayindex = 0; arrayindex < gMonthlyBDayArray.size(); arrayindex++ ) {
        		String postid = gMonthlyBDayArray.get(arrayindex).stCelebID;
            if (postid.equals(pId)) {
            			gMonthlyBDayArray.get(arrayindex).IsSub = "true";
            		}
            }
    	 } else {
    			for(int arrayindex = 0; arrayindex < gTodayBDayArray.size(); arrayindex++ ) {
        	        String postid = gTodayBDayArray.get(arrayindex).stCelebID;
                if (postid.equals(pId)) {
                	gTodayBDayArray.get(arrayindex).IsSub = "false";
        			}
                }
                for(int arrayindex = 0; arrayindex < gWeeklyBDayArray.size(); arrayindex++ ) {
                	String postid = gWeeklyBDayArray.get(arrayindex).stCelebID;
                    if (postid.equals(pId)) {
                			gWeeklyBDayArray.get(arrayindex).IsSub = "false";
                		}
                    }
                for(int arrayindex = 0; arrayindex < gMonthlyBDayArray.size(); arrayindex++ ) {
                		String postid = gMonthlyBDayArray.get(arrayindex).stCelebID;
                    if (postid.equals(pId)) {
                    			gMonthlyBDayArray.get(arrayindex).IsSub = "false";
			}
        				} 
    	  }
    }
	  
	  public synchronized void clearBirthDayArrayList() {
			// Removing a list's elements from itself empties it; all three lists are cleared
			// together.
			gTodayBDayArray.removeAll(gTodayBDayArray);
			gWeeklyBDayArray.removeAll(gWeeklyBDayArray);
			gMonthlyBDayArray.removeAll(gMonthlyBDayArray);
		}

	  /**
	   * Record for one birthday entry. strIslike starts as "false" and every other field as an
	   * empty string, so fields never set read as text rather than null.
	   */
	  public static class BirthDayCelebData
	   {	   
		  public String strID = "";
		  public String strDday = "";
		  public String strCelebName = "";
		  public String stCelebID = "";
		  public String strLikes = "";
		  public String strIslike = "false";
		  public String strDesc = "";
		  public String strImgSmallPath = "";
		  public String strImgBigPath = "";
		  public String IsSub = "";
		  public String strBirthDayType = "";
		  public String strDdaylong = "";
		  public String strLocation = "";
		  public String strGender = "";
		  }
}
