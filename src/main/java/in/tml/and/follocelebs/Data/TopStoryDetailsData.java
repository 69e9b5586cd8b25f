/*
 * Keeps one process-wide, in-memory list of top story records that is filled from a server JSON
 * response and then read and patched in place by the UI. fetchTopStoryDetails downloads through
 * UrlProcessor, clears the list and rebuilds it from each "storylist" array nested inside the
 * "Table" rows. Later like and comment actions update matching records without another fetch. All
 * list access goes through synchronized methods on the single instance, so callers must obtain it
 * through getInstance, which creates the list before first use.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopStoryDetailsData {
	
	/**
	 * Created by init() on first getInstance(), so every other method can assume it is non-null.
	 */
	private ArrayList<TopStoryDetailsDataFields> gTopStoryDetailsArray = null;
	
	private static TopStoryDetailsData theInstance = null;
	
	/**
	 * Caps how many "Table" rows are read, not how many stories; each row can still add any number
	 * of stories.
	 */
	private int gMaxChatCount = 1024;
	
	private TopStoryDetailsData() {
		
	}

	/**
	 * Lazily creates the single instance; being static synchronized, two threads cannot both see
	 * null and build two lists.
	 */
	public static synchronized TopStoryDetailsData getInstance() {
		if (theInstance == null) {
			theInstance = new TopStoryDetailsData();
			theInstance.init();
		}
		return theInstance;
	}

	private synchronized void init() {
		if (gTopStoryDetailsArray == null) {
			gTopStoryDetailsArray = new ArrayList<TopStoryDetailsDataFields>();
		}
	}

	public synchronized int getTopStoryCount() {
		int count = gTopStoryDetailsArray.size();
		return count;
	}

	/**
	 * True while the list is empty, so callers fetch only before the first successful load or
	 * after a clear.
	 */
	public boolean isTopStoryDetailsFetchRequired() {
		boolean isFetch = false;

		if (getTopStoryCount() <= 0) {
			isFetch = true;
		} else {
			isFetch = false;
		}
		
		return isFetch;
	}

	public static class TopStoryDetailsDataFields {

		public String ID = "";
		public String STORYID = "";
		public String STORYNAME = "";
		public String STORYIMAGEURL = "";
		public String YTURL = "";
		public String ISLIKE = "";
		public String LIKES = "";
		public String ISCOMMENTED = "";
		public String COMMENTS = "";
		public String Text = "";
		public String CMSIMAGEID = "";
		public String DisplayUrl = "";
		public String shareurl = "";
		public String Posttime = "";
		public String contentype = "";
		public String youtubeid = "";
		public String ytubeimgprev = "";

	}

	/**
	 * Returns true only when the request succeeds and every row parses. The list is cleared before
	 * parsing, so if any getString throws partway, the exception is swallowed, false is returned
	 * and the list keeps only the stories added before the failure.
	 */
	public synchronized boolean fetchTopStoryDetails(String strURL) {
		
		boolean iResult = false;

		try {
			UrlProcessor urlPro = new UrlProcessor(strURL);
			urlPro.execute();

			if (urlPro.isSuccessful()) {
				clearTopStoryDetailsArrayList();
				JSONObject jsonObject;
				String data;

				jsonObject = new JSONObject(urlPro.getResponse());

				JSONArray jsonTableArray = jsonObject.getJSONArray("Table");
				int count = jsonTableArray.length();

				// Example: a response with 1500 rows reads rows 0 to 1023 only.
				if (count > gMaxChatCount) {
					count = gMaxChatCount;
				}

				JSONObject objectTable = null;
				for (int i = 0; i < count; i++) {
					objectTable = jsonTableArray.getJSONObject(i);
					// Each row carries its stories as a JSON string, so it is parsed a second time
					// to reach "storylist".
					data = objectTable.getString("data");

					JSONObject objecttopstory = new JSONObject(data);
					JSONArray storyArray = objecttopstory
							.getJSONArray("storylist");

					for (int j = 0; j < storyArray.length(); j++) {

						JSONObject objectStory = storyArray.getJSONObject(j);

						TopStoryDetailsDataFields objTopStoryDetails = new TopStoryDetailsDataFields();
						objTopStoryDetails.ID = objectStory.getString("ID");
						objTopStoryDetails.STORYID = objectStory
								.getString("STORYID");
						objTopStoryDetails.STORYIMAGEURL = objectStory
								.getString("STORYIMAGEURL");
						objTopStoryDetails.STORYNAME = objectStory
								.getString("STORYNAME");
						objTopStoryDetails.ISLIKE = objectStory
								.getString("ISLIKE");
						objTopStoryDetails.LIKES = objectStory
								.getString("LIKES");
						objTopStoryDetails.ISCOMMENTED = objectStory
								.getString("ISCOMMENTED");
						objTopStoryDetails.COMMENTS = objectStory
								.getString("COMMENTS");
						objTopStoryDetails.Text = objectStory.getString("Text");

						objTopStoryDetails.CMSIMAGEID = objectStory
								.getString("CMSIMAGEID");
						objTopStoryDetails.shareurl = objectStory
								.getString("shareurl");
						objTopStoryDetails.YTURL = objectStory
								.getString("YTURL");
						objTopStoryDetails.DisplayUrl = objectStory
								.getString("DisplayUrl");
						objTopStoryDetails.Posttime = objectStory
								.getString("Posttime");
						objTopStoryDetails.contentype = objectStory
								.getString("contentype");
						objTopStoryDetails.youtubeid = objectStory
								.getString("youtubeid");
						objTopStoryDetails.ytubeimgprev = objectStory
								.getString("ytubeimgprev");
						
						gTopStoryDetailsArray.add(objTopStoryDetails);
					}
				}

				iResult = true;

			} else {
				iResult = false;
			}

		} catch (Exception e) {
			
		}

		return iResult;

	}

	/**
	 * Returns null when index is at or past the end of the list instead of throwing.
	 */
	public synchronized TopStoryDetailsDataFields getTopStoryDetails(int index) {
		TopStoryDetailsDataFields data = null;

		if (index < gTopStoryDetailsArray.size()) {
			data = gTopStoryDetailsArray.get(index);
		}

		return data;
	}

	public synchronized void addTopStoryData(
			TopStoryDetailsDataFields topStoryDetailData) {
		gTopStoryDetailsArray.add(topStoryDetailData);
	}

	
	/**
	 * Matches on ID, not STORYID, and updates every record with that ID, not just the first.
	 */
	public synchronized void refreshCommentTopStoryArrayList(String pid,
			String noOfComments) {

		for (int i = 0; i < gTopStoryDetailsArray.size(); i++) {
			
			String pId = gTopStoryDetailsArray.get(i).ID;
			

			if (pId.equals(pid)) {
				gTopStoryDetailsArray.get(i).ISCOMMENTED = "true";
				
				gTopStoryDetailsArray.get(i).COMMENTS = noOfComments;
			}
		}

		
	}
	
	/*
	 * 
	 * For Like/DisLike Changes
	 */

		public synchronized void refreshLikeTopStoryArrayList(String pid) {
			
			for (int i = 0; i < gTopStoryDetailsArray.size(); i++) {
				
				String pId = gTopStoryDetailsArray.get(i).ID;
				

				if (pId.equals(pid)) {
					
					gTopStoryDetailsArray.get(i).ISLIKE = "true";
					
					// On "0" or empty the stored count is incremented locally, so "12" becomes
					// "13"; otherwise the shared value replaces the count. LIKES must hold an
					// integer string for the increment path.
					if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals(""))
					{
						gTopStoryDetailsArray.get(i).LIKES =  ""+(Integer.parseInt(gTopStoryDetailsArray.get(i).LIKES)+1);
					}
					else
					{
						gTopStoryDetailsArray.get(i).LIKES = GlobalData.gUpdatedValue;
					}
				}
			}

			
		}
		
	/**
	 * Removing the list from itself empties it.
	 */
	public synchronized void clearTopStoryDetailsArrayList() {
		gTopStoryDetailsArray.removeAll(gTopStoryDetailsArray);
	}

}
