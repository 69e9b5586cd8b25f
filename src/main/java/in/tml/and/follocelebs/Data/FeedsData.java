/*
 * Caches two shared feed lists, an all list and a my list, filled from a server's JSON Table array
 * and chosen throughout by the isAll flag. Callers ask isFeedFetchRequired, which also stamps the
 * fetch time, then call fetchFeedDetails or fetchSearchFeedDetails, and read items with getFeeds.
 * The fetch methods are not synchronized. They lock the instance only around each insertion, so
 * the request itself doesn't block readers. After a user follows, likes or comments, the refresh
 * methods patch matching items. They avoid changing an object twice when it sits in both lists,
 * and a follow change also clears related lists in CelebsData and GalleryData.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class FeedsData {
	private static FeedsData theInstance = null;
	
	private ArrayList<FeedObj> gFeedsArrayAll = null;
	/**
	 * May hold the very same objects as the all list, since fetchSearchFeedDetails adds subscribed
	 * items to both.
	 */
	private ArrayList<FeedObj> gFeedsArrayMy = null;
	/**
	 * Six rows of two ints, read by row through getImgWidthTwett and getImgHeightTwett.
	 */
	private int[][] imgtwitterarr = { {204,182},{272,243},{408,365},{544,486},{930,830},{1000,900} };
	/**
	 * Times of the last stamped fetch per list; null means none yet, which makes
	 * isFeedTimeRequired return true.
	 */
	private Date fetchDateTimeAll = null;
	private Date fetchDateTimeMy = null;
	/**
	 * Per-response cap; a Table of 2000 rows keeps the first 1024.
	 */
	private int gMaxFeedCount = 1024;
	
	private FeedsData() {
		super();
	}
	
	// initialize
	public static synchronized FeedsData getInstance() {
		if(theInstance == null) {
			theInstance = new FeedsData();
			theInstance.init();
		}
		
		return theInstance;
	}
	
	private synchronized void init() {
		if(gFeedsArrayAll == null) {
			gFeedsArrayAll = new ArrayList<FeedObj>();
		}
		else {
			gFeedsArrayAll.removeAll(gFeedsArrayAll);
		}
		
		if(gFeedsArrayMy == null) {
			gFeedsArrayMy = new ArrayList<FeedObj>();
		}
		else {
			gFeedsArrayMy.removeAll(gFeedsArrayMy);
		}
	}
	
	// get count
	public synchronized int getCount(final boolean isAll, final int filterType) {
		int count = 0;
		
		// all / my
		if(isAll) {
			// feeds type
			if(filterType == 0) {
				count = gFeedsArrayAll.size();
			}
		}
		else {
			// feeds type
			if(filterType == 0) {
				count = gFeedsArrayMy.size();
			}
		}
		
		return count;
	}
	
	// is feeds fetch required check
	public boolean isFeedFetchRequired(final boolean isAll, final int filterType) {
		boolean isFetch = false;
		
		// count
		if(getCount(isAll, filterType) <= 0) {
			isFetch = true;
			
			// date time
			if(isFeedTimeRequired(isAll)) {
				setFetchDT(new Date(), isAll);
			}
		}
		else {
			// date time
			if(isFeedTimeRequired(isAll)) {
				isFetch = true;	
				setFetchDT(new Date(), isAll);
			}
		}
		
		return isFetch;
	}
	
	
	// date time check for feed
	public boolean isFeedTimeRequired(final boolean isAll) {
		boolean bretval = false;
		
		final Date now = new Date();
		
		// all
		if(isAll) {
			// null
			if(fetchDateTimeAll == null) {
				bretval = true;
			}
			else {
				final long diff = now.getTime() - fetchDateTimeAll.getTime();
				
				// critiria > 10 min
				if(diff > 600000L) {
					bretval = true;
				}
			}
		}
		// my
		else {
			// null
			if(fetchDateTimeMy == null) {
				bretval = true;
			}
			else {
				final long diff = now.getTime() - fetchDateTimeMy.getTime();
				
				// critiria > 10 min
				if(diff > 600000L) {
					bretval = true;
				}
			}
		}
		
		return bretval;
	}
	
	// set date time
	public void setFetchDT(final Date datetime, final boolean isAll) {
		// all
		if(isAll) {
			fetchDateTimeAll = datetime;
		}
		// my
		else {
			fetchDateTimeMy = datetime;
		}
	}
	
	// fetch feeds
	public int fetchFeedDetails(final String feedUrl, final boolean isAll) {
		int status = 0;
		
		if(GlobalData.isDataConnected()) {
			try {
				final UrlProcessor urlPro = new UrlProcessor(feedUrl);
	    		urlPro.execute();
				
				// valid
				if(urlPro.isSuccessful()) { 
					// success
					status = 1;
					
					// not progressive
					if(!GlobalData.isProgressive) {
						// clear feed list
						FeedsData.getInstance().clearFeedsArrayList(isAll);
					}
					
					// json obj creation
					final String strResponse = urlPro.getResponse(); 
					// Unless GlobalData.isProgressive is set, the target list is emptied first,
					// and only after a successful request; with it set, new rows are appended to
					// the existing ones.
					final JSONObject jObj =new JSONObject(strResponse);
					
					// json array
					final JSONArray jsonArray = jObj.getJSONArray("Table");
					
					int count = 0;					
					count = jsonArray.length();
					
					if(count > gMaxFeedCount) {
						count = gMaxFeedCount;
					}
					
					for(int i = 0; i < count; i++) {
						final JSONObject object = jsonArray.getJSONObject(i); 
						
						// storing the JSON item in a Variable
						final FeedObj feedsData = new FeedObj();
						
						// optString returns an empty string for a missing key, so rows never fail
						// on absent fields. For the same reason a parsed item's m_Source is empty,
						// not the class default, when ContentSource is absent.
						feedsData.m_isSub = object.optString("ISSUB");
						feedsData.m_isLike= object.optString("ISLIKE");
						feedsData.m_isCommented = object.optString("ISCOMMENTED");
						feedsData.m_Pid = object.optString("PID");
						feedsData.m_CelebId = object.optString("CELEBID");
						feedsData.m_Celebrity_Name = object.optString("CELEBRITY_NAME");
						feedsData.m_Total_Follower = object.optString("TOTAL_FOLLOWER");
						feedsData.m_Text = object.optString("Text");
						feedsData.m_Content_Type = object.optString("CONTENT_TYPE");
						feedsData.m_Thumb = object.optString("THUMB");
						feedsData.m_Url = object.optString("URL");
						feedsData.m_DisplayUrl = object.optString("DisplayUrl");
						feedsData.m_Likes = object.optString("LIKES");
						feedsData.m_Comment = object.optString("COMMENT");
						feedsData.m_PTime = object.optString("PTIME");
						feedsData.m_totalViews = object.optString("totalviews");
						feedsData.m_Socialid=object.optString("YouTubeId");
						feedsData.m_Source = object.optString("ContentSource");
						feedsData.BuyoutButtonEnabled = object.optString("BuyoutButtonEnabled");
						feedsData.SearchStringText = object.optString("SearchStringText");
						feedsData.DynamicTextForBuyoutButton = object.optString("DynamicTextForBuyoutButton");
						// add into list
						if(isAll) {
							// Each insertion takes the instance lock briefly, so a reader may see
							// a partly filled list while the loop runs.
							synchronized (this) { gFeedsArrayAll.add(feedsData); }
						}
						else {
							synchronized (this) { gFeedsArrayMy.add(feedsData); }
						}
					}
				}
				else {
					// failed
					status = -1;
				}
			}
			catch (Exception e) {
				// failed
				status = -1;
			}
		}
		
		return status;
	}
	
	// fetch Search feeds
	public int fetchSearchFeedDetails(final String feedUrl) {
		int status = 0;
		
		if(GlobalData.isDataConnected()) {
			try {
				final UrlProcessor urlPro = new UrlProcessor(feedUrl);
	    		urlPro.execute();
				
				// valid
				if(urlPro.isSuccessful()) { 
					// success
					status = 1;
					
					// clear feed list
						FeedsData.getInstance().clearFeedsArrayList(true);
						FeedsData.getInstance().clearFeedsArrayList(false);
					// json obj creation
					final String strResponse = urlPro.getResponse(); 
					final JSONObject jObj =new JSONObject(strResponse);
					
					// json array
					final JSONArray jsonArray = jObj.getJSONArray("Table");
					
					int count = 0;					
					count = jsonArray.length();
					
					if(count > gMaxFeedCount) {
						count = gMaxFeedCount;
					}
					
					for(int i = 0; i < count; i++) {
						final JSONObject object = jsonArray.getJSONObject(i); 
						
						// storing the JSON item in a Variable
						final FeedObj feedsData = new FeedObj();
						
						feedsData.m_isSub = object.optString("ISSUB");
						feedsData.m_isLike= object.optString("ISLIKE");
						feedsData.m_isCommented = object.optString("ISCOMMENTED");
						feedsData.m_Pid = object.optString("PID");
						feedsData.m_CelebId = object.optString("CELEBID");
						feedsData.m_Celebrity_Name = object.optString("CELEBRITY_NAME");
						feedsData.m_Total_Follower = object.optString("TOTAL_FOLLOWER");
						feedsData.m_Text = object.optString("Text");
						feedsData.m_Content_Type = object.optString("CONTENT_TYPE");
						feedsData.m_Thumb = object.optString("THUMB");
						feedsData.m_Url = object.optString("URL");
						feedsData.m_DisplayUrl = object.optString("DisplayUrl");
						feedsData.m_Likes = object.optString("LIKES");
						feedsData.m_Comment = object.optString("COMMENT");
						feedsData.m_PTime = object.optString("PTIME");
						feedsData.m_totalViews = object.optString("totalviews");
						feedsData.m_Socialid=object.optString("YouTubeId");
						// This path reads the source from the SOURCE key rather than
						// ContentSource.
						feedsData.m_Source = object.optString("SOURCE");
						feedsData.BuyoutButtonEnabled = object.optString("BuyoutButtonEnabled");
						feedsData.SearchStringText = object.optString("SearchStringText");
						feedsData.DynamicTextForBuyoutButton = object.optString("DynamicTextForBuyoutButton");
							
							synchronized (this) {
							// When ISSUB is "true" in any letter case, the same FeedObj goes into
							// both lists, so an edit made through one list shows in the other.
							gFeedsArrayAll.add(feedsData);
							if(feedsData.m_isSub.equalsIgnoreCase("true")){
								gFeedsArrayMy.add(feedsData);
							}
							}
					}
				}
				else {
					// failed
					status = -1;
				}
			}
			catch (Exception e) {
				// failed
				status = -1;
			}
		}
		
		return status;
	}
	
	
	// getting feeds
	public synchronized FeedObj getFeeds(final int index, final boolean isAll, final int filterType) {
		// An index past the end, or a filterType other than 0, gives null.
		FeedObj data = null;
		
		// all / My
		if(isAll) {
			// type
			if(filterType == 0) {
				if(index < gFeedsArrayAll.size()) {
					data = gFeedsArrayAll.get(index);
				}
			}
		}
		else {
			// type
			if(filterType == 0) {
				if(index < gFeedsArrayMy.size()) {
					data = gFeedsArrayMy.get(index);
				}
			}
		}
		
		return data;
	}
	
	// clear feed list
	public synchronized void clearFeedsArrayList(final boolean isAll) {
		// all
		if(isAll) {
			gFeedsArrayAll.removeAll(gFeedsArrayAll);
		}
		// mine
		else {
			gFeedsArrayMy.removeAll(gFeedsArrayMy);
		}
	}
	/**
	 * position must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public int getImgWidthTwett(int position){
		return imgtwitterarr[position][0];
	}
	public int getImgHeightTwett(int position){
		return imgtwitterarr[position][1];
	}
	/**
	 * Matches celeb against m_CelebId. With isAll, matching all-list items get the new follow
	 * state and follower count, and the my list is emptied wholesale. Without isAll the call is an
	 * unfollow: matches leave the my list and are decremented in the all list. Counts must be
	 * numeric text, e.g. "12" becomes "13" on follow, or parseInt throws.
	 */
	public synchronized void refreshFolloMeFeedsArrayList(String celeb,boolean isAll,boolean isFollow){
		if(isAll){
			if(isFollow){
				for (int i=0; i<gFeedsArrayAll.size(); i++) {
					String cId;
					cId=gFeedsArrayAll.get(i).m_CelebId;
					
					if(cId.equals(celeb)){
						gFeedsArrayAll.get(i).m_isSub = "true";
						gFeedsArrayAll.get(i).m_Total_Follower = String.valueOf(Integer.parseInt(gFeedsArrayAll.get(i).m_Total_Follower)+1);
					}
				}
			}else{
				for (int i=0; i<gFeedsArrayAll.size(); i++) {
					String cId;
					cId=gFeedsArrayAll.get(i).m_CelebId;
					
					if(cId.equals(celeb)){
						gFeedsArrayAll.get(i).m_isSub = "false";
						gFeedsArrayAll.get(i).m_Total_Follower = String.valueOf(Integer.parseInt(gFeedsArrayAll.get(i).m_Total_Follower)-1);
					}
				}
			}
			gFeedsArrayMy.removeAll(gFeedsArrayMy);
		}else{
			// Walks backwards so that removing an element does not shift the ones still to be
			// visited.
			for(int i=gFeedsArrayMy.size()-1;i>=0;i--){
				String cId;
				cId=gFeedsArrayMy.get(i).m_CelebId;
				
				if(cId.equals(celeb)){
					gFeedsArrayMy.get(i).m_isSub = "false";
					gFeedsArrayMy.remove(gFeedsArrayMy.get(i));
				}
			}
			for (int i=0; i<gFeedsArrayAll.size(); i++) {
				String cId;
				cId=gFeedsArrayAll.get(i).m_CelebId;
				
				if(cId.equals(celeb)){
					gFeedsArrayAll.get(i).m_isSub = "false";
					gFeedsArrayAll.get(i).m_Total_Follower = String.valueOf(Integer.parseInt(gFeedsArrayAll.get(i).m_Total_Follower)-1);
				}
			}
		}
		// Runs after either branch, so these lists are emptied on every follow change.
		CelebsData.getInstance().clearCelebsMyList();
		GalleryData.getInstance().clearGalleryArrayList(false);
	}
	/**
	 * updation of feeds details after liked
	 **/
	public synchronized void refreshLikeFeedsArrayList(String pid){
		String pId;
		// The my list is updated first, and the all-list loop skips objects the my list holds. A
		// shared item is therefore counted once, e.g. "7" likes become "8", not "9". A non-empty
		// GlobalData.gUpdatedValue other than "0" replaces the count instead.
		for (int i = 0; i < gFeedsArrayMy.size(); i++) {
			pId = gFeedsArrayMy.get(i).m_Pid;
			if (pId.equals(pid)) {
				gFeedsArrayMy.get(i).m_isLike = "true";
				if (GlobalData.gUpdatedValue.equals("0")
						|| GlobalData.gUpdatedValue.equals("")) {
					gFeedsArrayMy
							.get(i)
							.m_Likes = String.valueOf(Integer.parseInt(gFeedsArrayMy
									.get(i).m_Likes) + 1);
				} else {
					gFeedsArrayMy.get(i).m_Likes = GlobalData.gUpdatedValue;
				}
			}
		}

		for (int i = 0; i < gFeedsArrayAll.size(); i++) {
			pId = gFeedsArrayAll.get(i).m_Pid;
			// contains relies on equals, which FeedObj does not override, so this is an identity
			// check.
			if (pId.equals(pid) && !gFeedsArrayMy.contains(gFeedsArrayAll.get(i))) {
				gFeedsArrayAll.get(i).m_isLike = "true";
				if (GlobalData.gUpdatedValue.equals("0")
						|| GlobalData.gUpdatedValue.equals("")) {
					gFeedsArrayAll
							.get(i)
							.m_Likes = String.valueOf(Integer.parseInt(gFeedsArrayAll
									.get(i).m_Likes) + 1);
				} else {
					gFeedsArrayAll.get(i).m_Likes = GlobalData.gUpdatedValue;
				}
			}
		}
	}
	/**
	 * updation of feeds details after commented
	 **/
	public synchronized void refreshCommentFeedsArrayList(String pid){
		String pId;
		// Mirrors the like refresh with the order reversed: the all list first, then only those
		// my-list items that the all list does not hold.
		for (int i = 0; i < gFeedsArrayAll.size(); i++) {
			pId = gFeedsArrayAll.get(i).m_Pid;
			if (pId.equals(pid)) {
				gFeedsArrayAll.get(i).m_isCommented = "true";
				if (GlobalData.gUpdatedValue.equals("0")
						|| GlobalData.gUpdatedValue.equals("")) {
					gFeedsArrayAll
							.get(i)
							.m_Comment = String.valueOf(Integer.parseInt(gFeedsArrayAll
									.get(i).m_Comment) + 1);
				} else {
					gFeedsArrayAll.get(i).m_Comment = GlobalData.gUpdatedValue;
				}
			}
		}
		for (int i = 0; i < gFeedsArrayMy.size(); i++) {
			pId = gFeedsArrayMy.get(i).m_Pid;
			if (pId.equals(pid) && !gFeedsArrayAll.contains(gFeedsArrayMy.get(i))) {
				gFeedsArrayMy.get(i).m_isCommented = "true";
				if (GlobalData.gUpdatedValue.equals("0")
						|| GlobalData.gUpdatedValue.equals("")) {
					gFeedsArrayMy
							.get(i)
							.m_Comment = String.valueOf(Integer.parseInt(gFeedsArrayMy
									.get(i).m_Comment) + 1);
				} else {
					gFeedsArrayMy.get(i).m_Comment = GlobalData.gUpdatedValue;
				}
			}
		}
	}
	public static class FeedObj {
		/**
		 * Defaults are empty strings except m_Source. m_Likes, m_Comment and m_Total_Follower hold
		 * numeric text that the refresh methods parse and rewrite.
		 */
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
		public String m_isSub = "";
		public String m_isLike = "";
		public String m_isCommented = "";
		public String m_Socialid = "";
		public String m_totalViews = "";
		public String m_Source = "follo";
		public String BuyoutButtonEnabled = "";
		public String DynamicTextForBuyoutButton = "";
		public String SearchStringText = "";
	}
}
