/*
 * Caches up to 256 notification feed entries parsed from a JSON "Table" array, serves them by
 * index, and patches follow, like and comment state in place after the user acts. Any follow
 * change also empties the CelebsData My list and the My gallery lists so they are rebuilt on their
 * next load.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationData 
{
	private static NotificationData theInstance = null;
	
	private ArrayList<FeedObj> gFeedsArrayAll = null;
	
	/**
	 * A Table of 300 rows yields the first 256 entries.
	 */
	private int gMaxFeedCount = 256; 
	
	private NotificationData()
	{
		
	}
	
	public static synchronized NotificationData getInstance()
	{
		if( theInstance == null )
		{
			theInstance = new NotificationData();
			NotificationData.getInstance().init();
		}
		return theInstance;
	}
	
	/**
	 * Runs once from getInstance while the list is still null; the clearing branch only runs if
	 * init is called again.
	 */
	private synchronized void init()
	{
		if( this.gFeedsArrayAll == null )
		{
			this.gFeedsArrayAll = new ArrayList<FeedObj>();
		}
		else
		{
			this.gFeedsArrayAll.removeAll(gFeedsArrayAll);
		}
	}
	
	public synchronized int getCount()
	{
		int count = 0;
		
		count = this.gFeedsArrayAll.size();
		
		return  count;
	}
	
	/**
	 * The list is cleared and refilled with a separate lock for each add, so a reader can see a
	 * partly filled list while parsing runs. Returns false if the request is unsuccessful or any
	 * key is missing, and entries parsed before such a failure stay in the list.
	 */
	public boolean fetchFeedDetails(String feedUrl)
	{
		boolean isValidResult = false;
		try
		{
			UrlProcessor urlPro = new UrlProcessor(feedUrl);
			
			urlPro.execute();
			
			isValidResult = urlPro.isSuccessful();
			
			if( isValidResult )
			{
				NotificationData.getInstance().clearFeedsArrayList();
				JSONObject obj = new JSONObject(urlPro.getResponse());
					
				JSONArray jsonArray = obj.getJSONArray("Table");
					
				int count = jsonArray.length();
				if( count > gMaxFeedCount )
					count = gMaxFeedCount;
				for (int i = 0; i < count; i++) 
				{
					JSONObject object = jsonArray.getJSONObject(i);
					FeedObj feedsData = new FeedObj();
						
					feedsData.m_isSub = object.getString("ISSUB");
					feedsData.m_Pid = object.getString("PostId");
					feedsData.m_Content_Type = object.getString("Feedtype");
					feedsData.m_CelebId = object.getString("CelebId");
					feedsData.m_Celebrity_Name = object.getString("Celebrity_Name");
					feedsData.m_Url = object.getString("ContentLink");
					feedsData.m_DisplayUrl = object.getString("DisplayUrl");
					feedsData.m_Text = object.getString("Description");
					feedsData.m_Comment = object.getString("COMMENT");
					feedsData.m_Likes = object.getString("LIKES");
					feedsData.m_isCommented = object.getString("ISCOMMENTED");
					feedsData.m_isLike = object.getString("ISLIKE");
					feedsData.m_PTime = object.getString("Posttime");
						
					synchronized( this ) { this.gFeedsArrayAll.add(feedsData); }
				}
			}
			
		}
		catch( Exception ex )
		{
			isValidResult = false;
		}
		
		return isValidResult;
	}
	
	/**
	 * An index at or past the end returns null; a negative index makes ArrayList.get throw.
	 */
	public synchronized FeedObj getFeeds(int index)
	{
		FeedObj data = null;
		
		if(index < gFeedsArrayAll.size() )
			data= gFeedsArrayAll.get(index);
		
		return data;
	}
	
	public synchronized void clearFeedsArrayList()
	{
		this.gFeedsArrayAll.removeAll(gFeedsArrayAll);
	}
	
	public synchronized void refreshFolloMeFeedsArrayList(String celebId, boolean isFollo)
	{
		if( isFollo )
		{
			for( int i = 0; i < this.gFeedsArrayAll.size(); i++)
			{
				String cId = this.gFeedsArrayAll.get(i).m_CelebId;
				if( cId.equals(celebId) )
				{
					this.gFeedsArrayAll.get(i).m_isSub = "true";
				}
			}
		}
		else
		{
			for( int i = 0; i < this.gFeedsArrayAll.size(); i++)
			{
				String cId = this.gFeedsArrayAll.get(i).m_CelebId;
				if( cId.equals(celebId) )
				{
					this.gFeedsArrayAll.get(i).m_isSub = "false";
				}
			}
		}
		// These clears run for both follow and unfollow.
		CelebsData.getInstance().clearCelebsMyList();
		GalleryData.getInstance().clearGalleryArrayList(false);
	}
	
	/**
	 * Marks every post with this pid as liked. A value in GlobalData.gUpdatedValue that is neither
	 * empty nor "0" replaces the count; otherwise the stored count is incremented, so "12" becomes
	 * "13". A non-numeric stored count makes parseInt throw.
	 */
	public synchronized void refreshLikeFeedsArrayList(String pid)
	{
		for( int i = 0; i < this.gFeedsArrayAll.size(); i++)
		{
			String pId = this.gFeedsArrayAll.get(i).m_Pid;
			if( pId.equals(pid) )
			{
				this.gFeedsArrayAll.get(i).m_isLike = "true";
				if( !GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals("") )
					this.gFeedsArrayAll.get(i).m_Likes = GlobalData.gUpdatedValue;
				else
					this.gFeedsArrayAll.get(i).m_Likes = ""+(Integer.parseInt(this.gFeedsArrayAll.get(i).m_Likes)+1);
			}
		}
	}
	
	/**
	 * Sets m_isCommented and then replaces or increments the comment count by the same rule used
	 * for likes.
	 */
	public synchronized void refreshCommentFeedsArrayList(String pid)
	{
		for( int i = 0; i < this.gFeedsArrayAll.size(); i++)
		{
			String pId = this.gFeedsArrayAll.get(i).m_Pid;
			if( pId.equals(pid) )
			{
				this.gFeedsArrayAll.get(i).m_isCommented = "true";
				if( !GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals("") )
					this.gFeedsArrayAll.get(i).m_Comment = GlobalData.gUpdatedValue;
				else
					this.gFeedsArrayAll.get(i).m_Comment = ""+(Integer.parseInt(this.gFeedsArrayAll.get(i).m_Comment)+1);
			}
		}
	}
	
	/**
	 * Fields stay null until fetchFeedDetails fills each one from a Table row; counts and flags
	 * are kept as text.
	 */
	public static class FeedObj
	{
		public String m_Pid;
		public String m_CelebId;
		public String m_Celebrity_Name;
		public String m_DisplayUrl;
		public String m_Text;
		public String m_Content_Type;
		public String m_Url;
		public String m_Likes;
		public String m_Comment;
		public String m_isLike;
		public String m_isCommented;
		public String m_isSub;
		public String m_PTime;
	}
}
