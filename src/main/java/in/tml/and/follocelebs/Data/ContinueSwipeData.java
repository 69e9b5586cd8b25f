/*
 * Keeps one shared list of swipe items parsed from a server JSON response, and lets screens read
 * it and patch it in place. A caller checks isContinueSwipeFetchRequired, which is true only while
 * the list is empty. It then calls fetchContinueSwipe with a URL; on success the list is replaced
 * by at most 1024 rows from the response's Table array. Items are read by index through
 * getContinueSwipeItem. The refresh methods update like and comment fields of posts matched by
 * Pid. Every list access goes through methods synchronized on the single instance, and
 * fetchContinueSwipe holds that lock for its whole request, so readers wait until the new list is
 * complete.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContinueSwipeData {
	
	private static ContinueSwipeData theInstance = null;
	/**
	 * Created by init on the first getInstance call, so callers holding the instance never see it
	 * null.
	 */
	private ArrayList<ContinueSwipeDataFields> gContinueSwipeArray = null;
	/**
	 * Caps how many response rows are kept; a Table of 1500 rows stores only the first 1024.
	 */
	private int gMaxChatCount = 1024;
	
	private ContinueSwipeData() {
		super();
	}
	
	// initialize
	public static synchronized ContinueSwipeData getInstance() {
		if(theInstance == null) {
			theInstance = new ContinueSwipeData();
			theInstance.init();
		}
		
		return theInstance;
	}
	
	private synchronized void init() {
		if(gContinueSwipeArray == null) {
			gContinueSwipeArray = new ArrayList<ContinueSwipeDataFields>();
		}
	}
	
	// get count
	public synchronized int getCount() {
		final int count = gContinueSwipeArray.size();
		return count;
	}
	
	// is continue swipe fetch required check
	public boolean isContinueSwipeFetchRequired() {
		boolean isFetch = false;
		
		// count
		if(getCount() <= 0) {
			isFetch = true;
		}
		
		return isFetch;
	}
	
	// fetch continue swipe from server
	public synchronized boolean fetchContinueSwipe(final String strURL) {
		boolean bretval = false;
		
		if(GlobalData.isDataConnected()) {
			// status define
			boolean isSuccess = false;
			
			try {
				final UrlProcessor urlPro = new UrlProcessor(strURL);
	    		urlPro.execute();
				
				// valid
				if(urlPro.isSuccessful()) { 
					// clear list
					clearContinueSwipeArrayList();
					
					// json obj creation
					final String strResponse = urlPro.getResponse(); 
					// The old list is emptied only after a successful request, so a failed request
					// keeps the previous items, while a parse error from here on leaves whatever
					// rows were added before it.
					final JSONObject jObj = new JSONObject(strResponse);
					
					// json array
					final JSONArray jsonArray = jObj.getJSONArray("Table");
					
					int count = 0;					
					count = jsonArray.length();
					
					// limit
					if(count > gMaxChatCount) {
						count = gMaxChatCount;
					}
					
					for(int i = 0; i < count; i++) {
						final JSONObject object = jsonArray.getJSONObject(i);
						
						// storing the JSON item in a Variable
						final ContinueSwipeDataFields objSwipeData = new ContinueSwipeDataFields();
						
						// getString throws when any of these keys is missing or null, which ends
						// the loop and makes the fetch return false, keeping the rows already
						// added.
						objSwipeData.m_Pid = object.getString("Pid");
						objSwipeData.m_CelebId = object.getString("CelebId");
						objSwipeData.m_Celebrity_Name = object.getString("Celebrity_Name");
						objSwipeData.m_Text = object.getString("Description");
						objSwipeData.m_Content_Type = object.getString("CONTENT_TYPE");
						objSwipeData.m_isSub = object.getString("isSub");
						objSwipeData.m_Likes = object.getString("Likes");
						objSwipeData.m_isCommented = object.getString("ISCOMMENTED");
						objSwipeData.m_Comment = object.getString("Comment");
						objSwipeData.m_isLike = object.getString("IsLike");
						objSwipeData.m_PTime = object.getString("ptime");
						objSwipeData.m_DisplayUrl = object.getString("Url");
						
						// total views is optional
						objSwipeData.m_totalViews = object.optString("totalviews");
						
						// add into list
						gContinueSwipeArray.add(objSwipeData);
					}
					
					isSuccess = true;
				}
				else {
					isSuccess = false;
				}
			}
			catch (Exception e) {
				isSuccess = false;
			}
			
			bretval = isSuccess;
		}
		
		return bretval;
	}
	
	// getting item
	public synchronized ContinueSwipeDataFields getContinueSwipeItem(final int index) {
		ContinueSwipeDataFields data = null;
		
		// An index at or past the end returns null instead of throwing.
		if(index < gContinueSwipeArray.size()) {
			data = gContinueSwipeArray.get(index);
		}
		
		return data;
	}
	
	// setting item
	public synchronized void addContinueSwipeData(final ContinueSwipeDataFields continueSwipe) {
			gContinueSwipeArray.add(continueSwipe);
	}
	
	// clear list
	public synchronized void clearContinueSwipeArrayList() {
		// Removing the list from itself empties it while keeping the same list object.
		gContinueSwipeArray.removeAll(gContinueSwipeArray);
	}
	
	/**
	 * updation of feeds details after liked
	 **/
	public synchronized void refreshLikeFeedsArrayList(String pid){
		
		// Every item whose Pid matches exactly is marked liked. With GlobalData.gUpdatedValue "0"
		// or empty, the stored count goes up by one, e.g. "7" becomes "8"; otherwise the given
		// value replaces it, e.g. "15". A stored count that is not a number makes parseInt throw
		// NumberFormatException.
		for (int i=0; i<gContinueSwipeArray.size(); i++) {
			String pId;
			pId = gContinueSwipeArray.get(i).m_Pid;
			
			if(pId.equals(pid)){
				
				gContinueSwipeArray.get(i).m_isLike = "true";
				if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
				gContinueSwipeArray.get(i).m_Likes = String.valueOf(Integer.parseInt(gContinueSwipeArray.get(i).m_Likes)+1);
				}
				else{ 
					gContinueSwipeArray.get(i).m_Likes= GlobalData.gUpdatedValue;
					}
				
			}
			
		}
		
	}
	
	// getting the position of a post id, 0 if not found
		public synchronized int getCelebFeedIndex(String celebID){
			int index=0;
			
			if(gContinueSwipeArray.size()>0){
				// Compares m_Pid ignoring case and stops at the first hit, so duplicate ids
				// resolve to the lowest index.
				for (int i=0; i<gContinueSwipeArray.size(); i++) {
					String cId;
					cId = gContinueSwipeArray.get(i).m_Pid;
					if(cId.equalsIgnoreCase(celebID)){
						index=i;
						break;
					}
				}
			}
			return index;
			
		}
		
		/**
		 * updation of feeds details after commented
		 **/
		public synchronized void refreshCommentFeedsArrayList(String pid){
			
			// Same rule as the like refresh, applied to m_isCommented and m_Comment.
			for (int i=0; i<gContinueSwipeArray.size(); i++) {
				String pId;
				pId = gContinueSwipeArray.get(i).m_Pid;
				
				if(pId.equals(pid)){
					
					gContinueSwipeArray.get(i).m_isCommented = "true";
					if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals("")){
					gContinueSwipeArray.get(i).m_Comment = String.valueOf(Integer.parseInt(gContinueSwipeArray.get(i).m_Comment)+1);
					}
					else{ 
						gContinueSwipeArray.get(i).m_Comment= GlobalData.gUpdatedValue;
						}
					
				}
				
				
			}
			
		}
	// Data Fields Class for continue swipe items
		public static class ContinueSwipeDataFields {
			/**
			 * All fields start as empty strings, so an item never holds null; counts such as
			 * m_Likes and m_Comment are numeric text that the refresh methods parse.
			 */
			public String m_Pid= "";
			public String m_CelebId= "";
			public String m_Celebrity_Name= "";
			public String m_Text= "";
			public String m_Content_Type= "";
			public String m_DisplayUrl= "";
			public String m_Likes= "";
			public String m_Comment= "";
			public String m_PTime= "";
			public String m_isSub= "";
			public String m_isLike= "";
			public String m_isCommented= "";
			public String m_totalViews = "";

		}
}
