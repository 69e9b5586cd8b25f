/*
 * Holds a single in-memory list of celebrity story summaries that are downloaded as JSON and
 * shared by the whole process. Callers get the one instance from getInstance, check
 * isCelebStoryFetchRequired, call fetchCelebStory with a URL to refill the list, and then read
 * rows by index. Every method that touches the list locks the instance, so a fetch and a read
 * never interleave.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CelebStoryData {

	private static CelebStoryData theInstance = null;
	private ArrayList<CelebStoryDataFields> gCelebStoryArray = null;
	/**
	 * Upper bound on the rows kept from one response; rows beyond it in the JSON "Table" array are
	 * ignored.
	 */
	private int gMaxChatCount = 1024;

	private CelebStoryData() {}

	/**
	 * Creates the one instance and its empty list on first use; the class-level lock stops two
	 * threads from each building one.
	 */
	public static synchronized CelebStoryData getInstance() {
		if(theInstance == null) {
			theInstance = new CelebStoryData();
			theInstance.init();
		}
		return theInstance;
	}

	private synchronized void init() {
		if(gCelebStoryArray == null) {
			gCelebStoryArray = new ArrayList<CelebStoryDataFields>();
		}
	}

	public synchronized int getCelebStoryCount() {
		int count = gCelebStoryArray.size();
		return count;
	}

	/**
	 * True only while the list is empty, so a filled list is never refetched from here, however
	 * old it is.
	 */
	public boolean isCelebStoryFetchRequired() {
		boolean isFetch = false;
		if(getCelebStoryCount() <= 0) {
			isFetch = true;
		}
		return isFetch;
	}

	/**
	 * Returns false at once when there is no data connection. The list is cleared only after the
	 * request succeeds, so a failed request keeps the previous stories. Each "Table" object
	 * becomes one entry, e.g. 1500 objects yield 1024 entries.
	 */
	public synchronized boolean fetchCelebStory(String strURL) {
		boolean iResult = false;
		if(!GlobalData.isDataConnected()) {
			return iResult;
		}

		try {
			UrlProcessor urlPro = new UrlProcessor(strURL);
			urlPro.execute();

			if(urlPro.isSuccessful() == true) {
				clearCelebStoryArrayList();

				// getString throws when a key is missing, and the catch below turns that into a
				// false result.
				JSONArray jsonArray = new JSONObject(urlPro.getResponse()).getJSONArray("Table");
				int count = jsonArray.length();
				if(count > gMaxChatCount) count = gMaxChatCount;
				for(int i=0; i<count; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					CelebStoryDataFields objTopStory = new CelebStoryDataFields();
					objTopStory.ID = object.getString("ID");
					objTopStory.STORYNAME = object.getString("STORYNAME");
					objTopStory.StoryDesc = object.getString("StoryDesc");
					objTopStory.STORYID = object.getString("STORYID");
					objTopStory.STORYIMAGEURL = object.getString("STORYIMAGEURL");
					objTopStory.Posttime = object.getString("Posttime");
					objTopStory.DisplayUrl = object.getString("DisplayUrl");
					objTopStory.FIRSTSUBID = object.getString("FIRSTSUBID");
					objTopStory.CMSIMAGEID= object.getString("CMSIMAGEID");
					objTopStory.shareurl = object.getString("shareurl");
					gCelebStoryArray.add(objTopStory);
				}

				iResult = true;
			} else {
				iResult = false;
			}
		}  catch(Exception e) {
			iResult = false;
		}
		return iResult;
	}

	/**
	 * An index at or past the end returns null instead of throwing.
	 */
	public synchronized CelebStoryDataFields getCelebStory(int index) {
		CelebStoryDataFields data = null;
		if (index  < gCelebStoryArray.size()) {
			data = gCelebStoryArray.get(index);
		}
		return data;
	}

	public synchronized void addCelebStoryData(CelebStoryDataFields celebStoryData) {
		gCelebStoryArray.add(celebStoryData);
	}

	public synchronized void clearCelebStoryArrayList() {
		// Removing every element of the list from itself empties it.
		gCelebStoryArray.removeAll(gCelebStoryArray);
	}

	public static class CelebStoryDataFields {
		public String ID = "";
		public String STORYNAME = "";
		public String StoryDesc = "";
		public String STORYID = "";
		public String STORYIMAGEURL = "";
		public String Posttime = "";
		/**
		 * Starts as null, unlike the other fields, but a fetched row always overwrites it.
		 */
		public String FIRSTSUBID = null;
		public String CMSIMAGEID= "";
		public String shareurl= "";
		public String DisplayUrl = "";
	}
}
