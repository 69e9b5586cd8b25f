/*
 * Keeps one shared in-memory list of birthday greeting comments, filled from a JSON reply, read by
 * index and updated in place when a comment is liked. isBirthdayGreetListFetchRequired decides
 * whether a refill is due and stamps the fetch time as it decides. fetchBirthDayComment then
 * clears the list and refills it from the reply's Table array. The static postComment sends a
 * comment and reads an index back from the reply.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Birthday greeting comments with their like entries, stored in an array list.
 */

public class BirthDayCommentData {


	 private ArrayList<CommentData> gGreetCommentArray = null;
	   
	  /**
	   * Caps one fetch: a Table of 1500 entries keeps only the first 1024.
	   */
	  private int gMaxChatCount = 1024;
	  private Date fetchDateTime = null;
	  
	  private static BirthDayCommentData theInstance = null;
	  
	  private BirthDayCommentData() {  
		  
	  }
	  
	  /**
	   * Lazily builds the single instance under the class lock, so init runs once and every caller
	   * shares one list.
	   */
	  public static synchronized BirthDayCommentData getInstance() {
	    if (theInstance == null) {
	      theInstance = new BirthDayCommentData();
	      theInstance.init();
	    }    
	    return theInstance;
	  }
	  
	  private synchronized void init() {
		    if (gGreetCommentArray == null) {
		    	gGreetCommentArray = new ArrayList<CommentData>();
		    }
		  }
	  
	  public void setCurSelActiveChat(int aCurIndex) {

	  }
	  
	  
	  public synchronized int getCount() {
		return gGreetCommentArray.size();
	 }
	  
	  /**
	   * True whenever the list is empty, and otherwise only once the 10-minute window has passed.
	   * The stamp is refreshed only when the window has passed, even if the fetch that follows
	   * fails. Example: a stamp 11 minutes old gives true and restamps, and a call a minute later
	   * on a non-empty list gives false.
	   */
	  public boolean isBirthdayGreetListFetchRequired(int aType) {
	    	boolean isfetchRequred = false;
	    	if (getCount() <= 0) {
	    		isfetchRequred = true;
	    		if (isBirthDayTimeRequired()) {
	    			Date now = new Date();
	    			setFetchDT(now);
	    		}
	    	} 
	    	else {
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
	     * The instance lock is held for the whole call, including execute and the parse. The list
	     * is cleared only after a successful request. A missing key makes org.json throw, which
	     * returns false and leaves just the entries added before the bad one.
	     */
	    public synchronized boolean fetchBirthDayComment(String aUrlPath) {		
	      boolean isValidResult=false;
	      try {
	        UrlProcessor  urlPro = new UrlProcessor(aUrlPath);
	        urlPro.execute();
	        isValidResult = urlPro.isSuccessful();
	        if ( isValidResult) {
	          clearArrayList();
	          JSONObject jobject = new JSONObject(urlPro.getResponse()); 
	          JSONArray jArrChat = jobject.getJSONArray("Table");
	          int chatCnt = jArrChat.length();
	          if (chatCnt > gMaxChatCount) chatCnt = gMaxChatCount; //allowed max chat items
	          for( int chatindex = 0; chatindex < chatCnt; chatindex++) {
	            JSONObject jobjMsgChat = jArrChat.getJSONObject(chatindex); 
	            
	            CommentData objCeleb = new CommentData();
	            objCeleb.strUSERNAME = jobjMsgChat.getString("USERNAME");
	            objCeleb.strUSERMSISDN = jobjMsgChat.getString("MSISDN");
	            objCeleb.strUSERPIC = jobjMsgChat.getString("USERPIC");
	            objCeleb.strFEEDID = jobjMsgChat.getString("FEEDID");
	            objCeleb.strCOMMENTEDTEXT = jobjMsgChat.getString("COMMENTEDTEXT");
	            objCeleb.strCOMMENTTYPE = jobjMsgChat.getString("COMMENTTYPE");
	            objCeleb.strCOMMENTURL = jobjMsgChat.getString("COMMENTURL");
	            objCeleb.strDATETIME = jobjMsgChat.getString("DATETIME");
	            objCeleb.strislike = jobjMsgChat.getString("islike");
	            objCeleb.strLikes = jobjMsgChat.getString("Likes");
	            objCeleb.strWishID = jobjMsgChat.getString("WishID");
	            objCeleb.strShareurl = jobjMsgChat.getString("shareurl");
	            gGreetCommentArray.add(objCeleb);
	          } 
	        }      
	      } catch(Exception e) {
	        isValidResult = false;
	      }
	      return isValidResult;
	    }

	    /**
	     * Updates every entry whose WishID equals pId, not just the first. With
	     * GlobalData.gUpdatedValue "0" or empty, a count of "7" becomes "8"; otherwise that value
	     * replaces the count. A non-numeric count makes Integer.parseInt throw out of this method.
	     */
	    public synchronized void refreshLikeCommentArrayList(String pId){
	        for(int arrayindex = 0; arrayindex < gGreetCommentArray.size(); arrayindex++ ) {
	    	String postid = gGreetCommentArray.get(arrayindex).strWishID;
	        if (postid.equals(pId)) {
		    gGreetCommentArray.get(arrayindex).strislike = "true";		    	
		    if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
			   int plike = Integer.parseInt(gGreetCommentArray.get(arrayindex).strLikes)+1;
			   gGreetCommentArray.get(arrayindex).strLikes = ""+plike;
		    }
		    else
			   gGreetCommentArray.get(arrayindex).strLikes = GlobalData.gUpdatedValue;
	        }
	    }
    }
	    

	/**
	 * An index at or past the size returns null, while a negative index reaches ArrayList.get and
	 * throws.
	 */
	public synchronized CommentData getComment(int aIndex) {
		CommentData chatobj = null; 
		if (aIndex < gGreetCommentArray.size() ) {
			chatobj = gGreetCommentArray.get(aIndex);
		}
		return chatobj;
	}	
		
	 public synchronized void addCommentData(CommentData aChatItem) {
		 
		  // Inserts at position 0, shifting every existing entry's index up by one.
		  gGreetCommentArray.add(0, aChatItem);
	     
	 }
	 	 
	  
	  public synchronized void clearArrayList() {
			gGreetCommentArray.removeAll(gGreetCommentArray);
		}

	   
	   public static String postComment(String strPostURL) {
			
			String strResult = "-1";
				if (GlobalData.isDataConnected()) {
		try {
			UrlProcessor urlPro = new UrlProcessor(strPostURL);
			urlPro.execute();
			if (urlPro.isSuccessful()) {
				String strMsgIndexString = urlPro.m_response; //OK|4
			 
				// "OK|4" splits into "OK" and "4", so "4" is returned. A non-OK first field or a
				// failed request gives "0", and no data connection leaves "-1". A bare "OK" throws
				// on the missing second element and is caught as "0".
				String[] msgIndexArr = strMsgIndexString.split("\\|"); 
				if (msgIndexArr[0].trim().equalsIgnoreCase("OK")) {
					strResult = msgIndexArr[1].trim().toString();
				}
				else strResult = "0";
			}
			else strResult = "0"; 	
			} catch (Exception e) {
				strResult = "0";
			}
		}
		
		return strResult;
	}
	   
	   public static class CommentData
	   {	   
		  public String strUSERNAME = "";
		  public String strUSERMSISDN = "";
		  public String strUSERPIC = "";
		  public String strFEEDID = "";
		  public String strCOMMENTEDTEXT = "";
		  public String strCOMMENTTYPE = "";
		  public String strCOMMENTURL = "";
		  public String strDATETIME = "";
		  public String strislike = "";
		  public String strLikes = "";
		  public String strWishID = "";
		  public String strShareurl = "";
		  }
}
