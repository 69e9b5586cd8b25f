/*
 * Keeps a process-wide list of the individual posts inside celebrity stories, built from a JSON
 * response in which each row carries a nested JSON document. fetchCelebStoryDetails refills the
 * list and getCelebStoryDetails reads it by index. The two refresh methods patch like and comment
 * counts in place after the user acts, matching entries by ID. Every method that touches the list
 * is synchronized on the instance, and isCelebStoryDetailsFetchRequired reaches the list only
 * through the synchronized getCelebStoryCount.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebStoryDetailsData {

	private static CelebStoryDetailsData theInstance = null;
	private ArrayList<CelebStoryDetailsDataFields> gCelebStoryDetailsArray = null;
	/**
	 * Caps the outer "Table" rows read per fetch; the posts nested inside each row are not capped.
	 */
	private int gMaxChatCount = 1024;

	private CelebStoryDetailsData() {}

	public static synchronized CelebStoryDetailsData getInstance() {
		if(theInstance == null) {
			theInstance = new CelebStoryDetailsData();
			theInstance.init();
		}
		return theInstance;
	}

	private synchronized void init() {
		if(gCelebStoryDetailsArray == null) {
			gCelebStoryDetailsArray = new ArrayList<CelebStoryDetailsDataFields>();
		}
	}

	public synchronized int getCelebStoryCount() {
		int count = gCelebStoryDetailsArray.size();
		return count;
	}

	/**
	 * True only when the list is empty, so posts already loaded are reused until the list is
	 * cleared.
	 */
	public boolean isCelebStoryDetailsFetchRequired() {
		boolean isFetch = false;
		if(getCelebStoryCount() <= 0) {
			isFetch = true;
		}
		return isFetch;
	}

	/**
	 * The list is cleared only after the request succeeds. Every post from every row is then
	 * appended in order into one flat list, and any exception, including a missing key, yields
	 * false.
	 */
	public synchronized boolean fetchCelebStoryDetails(String strURL) {
		boolean iResult = false;
		try {
			UrlProcessor urlPro = new UrlProcessor(strURL);
			urlPro.execute();

			if(urlPro.isSuccessful() == true) {
				clearCelebStoryDetailsArrayList();

				JSONArray jsonArray = new JSONObject(urlPro.getResponse()).getJSONArray("Table");
				int count = jsonArray.length();
				if(count > gMaxChatCount) count = gMaxChatCount;

				for(int i=0; i<count; i++) {
					JSONObject objectSet = jsonArray.getJSONObject(i);
					// Each row's "data" field is a JSON string, so it is parsed a second time to
					// reach its "storylist" array; for example, two rows holding 3 and 5 posts
					// produce 8 entries.
					String result = objectSet.getString("data");
					JSONArray jsonArraySet = new JSONObject(result).getJSONArray("storylist");

					JSONArray jsonArrayTemp = jsonArraySet;
					for(int j=0; j<jsonArrayTemp.length(); j++) {
						JSONObject objectStory = jsonArrayTemp.getJSONObject(j);

						CelebStoryDetailsDataFields objTopStoryDetails = new CelebStoryDetailsDataFields();
						objTopStoryDetails.ID = objectStory.getString("ID");
						objTopStoryDetails.STORYID = objectStory.getString("STORYID");
						objTopStoryDetails.STORYIMAGEURL = objectStory.getString("STORYIMAGEURL");
						objTopStoryDetails.STORYNAME = objectStory.getString("STORYNAME");
						objTopStoryDetails.ISLIKE = objectStory.getString("ISLIKE");
						objTopStoryDetails.LIKES = objectStory.getString("LIKES");
						objTopStoryDetails.ISCOMMENTED = objectStory.getString("ISCOMMENTED");
						objTopStoryDetails.COMMENTS = objectStory.getString("COMMENTS");
						objTopStoryDetails.Text = objectStory.getString("Text");
						objTopStoryDetails.CMSIMAGEID= objectStory.getString("CMSIMAGEID");
						objTopStoryDetails.shareurl= objectStory.getString("shareurl");
						objTopStoryDetails.YTURL =  objectStory.getString("YTURL");
						objTopStoryDetails.DisplayUrl = objectStory.getString("DisplayUrl");
						objTopStoryDetails.Posttime = objectStory.getString("Posttime");
						objTopStoryDetails.contentype = objectStory.getString("contentype");
						objTopStoryDetails.youtubeid = objectStory.getString("youtubeid");
						objTopStoryDetails.ytubeimgprev = objectStory.getString("ytubeimgprev");
						gCelebStoryDetailsArray.add(objTopStoryDetails);
					}
				}
				iResult = true;
			}  else {
				iResult = false;
			}

		} catch(Exception e) {
			iResult = false;
		}
		return iResult;
	}

	public synchronized CelebStoryDetailsDataFields getCelebStoryDetails(int index) {
		CelebStoryDetailsDataFields data = null;
		if (index  < gCelebStoryDetailsArray.size()) {
			data = gCelebStoryDetailsArray.get(index);
		}
		return data;
	}

	public synchronized void addCelebStoryDetailsData(CelebStoryDetailsDataFields celebStoryDetailData) {
		gCelebStoryDetailsArray.add(celebStoryDetailData);
	}

	/**
	 * Marks every entry whose ID equals pid as commented and stores the new count as given; if
	 * nothing matches, the list is unchanged.
	 */
	public synchronized void refreshCommentCelebStoryArrayList(String pid, String NoofComments){
		for(int i=0; i<gCelebStoryDetailsArray.size(); i++){
			String pId = gCelebStoryDetailsArray.get(i).ID;
			if(pId.equals(pid)){
				gCelebStoryDetailsArray.get(i).ISCOMMENTED =("true");
				gCelebStoryDetailsArray.get(i).COMMENTS=(NoofComments);
			}
		}
	}


	/**
	 * Every entry whose ID matches is marked as liked and gets a new LIKES value.
	 */
	public synchronized void refreshLikeCelebStoryArrayList(String pid){
		for(int i=0; i<gCelebStoryDetailsArray.size(); i++){
			String pId = gCelebStoryDetailsArray.get(i).ID;
			if(pId.equals(pid)){
				gCelebStoryDetailsArray.get(i).ISLIKE=("true");
				// A GlobalData.gUpdatedValue that is neither "0" nor empty is taken as the count.
				// Otherwise the stored count is incremented, e.g. "41" becomes "42", which
				// requires LIKES to hold a decimal integer or parseInt throws.
				if(!GlobalData.gUpdatedValue.equals("0") && !GlobalData.gUpdatedValue.equals(""))
					gCelebStoryDetailsArray.get(i).LIKES=(GlobalData.gUpdatedValue);
				else
				gCelebStoryDetailsArray.get(i).LIKES=(""+(Integer.parseInt(gCelebStoryDetailsArray.get(i).LIKES)+1));
			}
		}
	}

	public synchronized void clearCelebStoryDetailsArrayList() {
		// Removing every element of the list from itself empties it.
		gCelebStoryDetailsArray.removeAll(gCelebStoryDetailsArray);
	}

	public static class CelebStoryDetailsDataFields {
		public String ID = "";
		public String STORYID = "";
		public String STORYNAME = "";
		public String STORYIMAGEURL = "";
		public String YTURL =  "";
		public String ISLIKE = "";
		public String LIKES = "";
		public String ISCOMMENTED = "";
		public String COMMENTS = "";
		public String Text = "";
		public String CMSIMAGEID= "";
		public String DisplayUrl = "";
		public String shareurl= "";
		public String Posttime = "";
		public String contentype = "";
		public String youtubeid = "";
		public String ytubeimgprev = "";
	}
}
