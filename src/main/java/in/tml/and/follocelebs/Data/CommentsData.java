/*
 * Keeps one shared list of comments filled by fetchCommentsDetails from the JSON "Table" array and
 * read back by index with getComments. The fetch empties the list first and then appends each
 * parsed row through addCommentData, so the list is rebuilt in place rather than swapped in whole.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsData {

	private static CommentsData theInstance = null;
	private ArrayList<CommentsObj> gCommentsArray = null;
	/**
	 * Upper bound on rows taken from one reply.
	 */
	private int gMaxCommentsCount = 256;
	
	public static class CommentsObj
	{
		public String m_Msisdn;
		public String m_UserFBId;
		public String m_UserName;
		public String m_UserPic;
		public String m_FeedId;
		public String m_CommentedText;
		public String m_CommentType;
		public String m_CommentURL;
		public String m_dateTime;
	}
	
	private CommentsData() {
		
	}
	
	public static synchronized CommentsData getInstance() {
		if (theInstance == null) {
			theInstance = new CommentsData();
			theInstance.init();
		}
		return theInstance;
	}
	
	private synchronized void init()
	{
		if (gCommentsArray == null)
		{
			gCommentsArray = new ArrayList<CommentsObj>();
		}
	}
	
	public synchronized int getCount() {
		int count = gCommentsArray.size();
		return count;
	}
	
	/**
	 * Not synchronized and makes no connectivity check; each list step locks on its own. Returns
	 * true only when the request succeeded and every row parsed; 300 rows keep the first 256.
	 */
	public boolean fetchCommentsDetails(String commentsUrl)
	{
		boolean isValidResult = false;
		try {
			UrlProcessor urlPro = new UrlProcessor(commentsUrl);
			
			urlPro.execute();
			isValidResult = urlPro.isSuccessful();
			
			if (isValidResult) {
				// The list is emptied before the reply is parsed, so if the key lookup fails on
				// row 10 it holds rows 0 to 9 and the method returns false.
				getInstance().clearCommentsArrayList();
				JSONObject jObj = new JSONObject(urlPro.getResponse());

				JSONArray jsonArray = jObj.getJSONArray("Table");
				int count = jsonArray.length();
				if (count > gMaxCommentsCount) {
					count = gMaxCommentsCount;
				}
				
				for (int i = 0; i < count; i++){
					JSONObject object = jsonArray.getJSONObject(i);

					CommentsObj commentsData = new CommentsObj();
					commentsData.m_Msisdn = object.getString("MSISDN");
					commentsData.m_UserFBId = object.getString("USERFBID");
					commentsData.m_UserName = object.getString("USERNAME");
					commentsData.m_UserPic = object.getString("USERPIC");
					commentsData.m_FeedId = object.getString("FEEDID");
					commentsData.m_CommentedText = object.getString("COMMENTEDTEXT");
					commentsData.m_CommentType = object.getString("COMMENTTYPE");
					commentsData.m_CommentURL = object.getString("COMMENTURL");
					commentsData.m_dateTime = object.getString("DATETIME");
					addCommentData(commentsData);
				}
			}
		} catch (Exception e) {
			isValidResult = false;
		}
		 return isValidResult;
	}
	
	public synchronized void addCommentData(CommentsObj commentsData) {
		gCommentsArray.add(commentsData);
	}
	
	public synchronized CommentsObj getComments(int index) {
		
		CommentsObj data = null;
		// Only the upper bound is checked: an index at or past the size returns null, and a
		// negative one throws.
		if (index < gCommentsArray.size()) {
			data =  gCommentsArray.get(index);
		}
		
		return data;
	}
	
	public synchronized void clearCommentsArrayList() {
		gCommentsArray.removeAll(gCommentsArray);
	}
}
