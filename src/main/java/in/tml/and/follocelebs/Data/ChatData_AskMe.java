/*
 * Keeps one process-wide list of ask-me chat entries, loaded from a JSON reply whose "Table" array
 * is mapped key by key into ChatAskMeData objects. Callers get the shared instance through
 * getInstance, fill the list with fetchChatAskMeCelebrity, then read it by index, by chat status
 * or grouped by category; refreshFolloMeChatArrayList edits entries in place. Two other calls poll
 * one chat's status with retries and send a request whose plain-text reply must be OK or NOTOK.
 * The methods that touch the list are synchronized on the instance, so a read waits while a fetch
 * is replacing the list.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatData_AskMe {
	
	/**
	 * Created lazily by getInstance; all callers share this one object.
	 */
	private static ChatData_AskMe theInstance = null;
	
	/**
	 * Null only until init runs, which getInstance does before handing out the instance, so list
	 * methods can use it without a null check.
	 */
	private ArrayList<ChatAskMeData> gChatAskMeArray=null;
	/**
	 * Each row is a width/height pair; getImgWidthChat and getImgHeightChat take the same row
	 * index into it.
	 */
	private int[][] imgchatarr = {{240,305},{320,407},{480,611},{640,815},{960,1200}};
	public static class ChatAskMeData
	{
		public String seq = "";
		public String userstatus = "";
		public String ISSUB = "";
		public String chatid = "";
		public String celebid = "";
		public String celebrity_name = "";
		public String thumburl = "";
		public String description = "";
		public String displayurl = "";
		public String Duration = "";
		public String bgurl = "";
		public String start_time = "";
		public String end_time = "";
		public String displaytime = "";
		public String islike = "0";
		public String likes = "0";
		public String call_type = "";
		public String call_number = "";		
		public String chat_status = "";
		public String timeleft = "";
		public String Ticker = "";
		public String pingtime = "";
		public String Speaker = "";
		public String shareurl = "";
		public String isanswer = "";
		public String CategoryName = "";
	}

	/**
	 * Upper bound on entries kept from one reply; rows past it are ignored.
	 */
	private int gMaxChatCount = 1024;
	
	private ChatData_AskMe() {
	}
	
	/**
	 * Static synchronized so two threads calling at once cannot build two instances; init must run
	 * before any list method, which is why the constructor is private.
	 */
	public static synchronized ChatData_AskMe getInstance() {
		if (theInstance == null) {
			theInstance = new ChatData_AskMe();
			theInstance.init();
		}
		return theInstance;
	}
	
	private synchronized void init()
	{
		
		if (gChatAskMeArray == null) {
			gChatAskMeArray = new ArrayList<ChatAskMeData>();
		}
	}
	
	/**
	 * The argument is a row index, valid 0 to 4: index 2 gives 480 here and 611 from
	 * getImgHeightChat; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public int getImgWidthChat(int dpi)
	{
		return imgchatarr[dpi][0];
	}
	public int getImgHeightChat(int dpi)
	{
		return imgchatarr[dpi][1];
	}
	
	public synchronized int getCount() {
		return 0;
	}
	
	/**
	 * Returns true when getCount reports zero or fewer entries; this method is not synchronized,
	 * but getCount is.
	 */
	public boolean isChatAskMeListFetchRequired() {
		boolean isFetch = false;
		int iCnt = getCount();
		if (iCnt <= 0) {
			isFetch = true;
		}
		
		return isFetch;
	}
	
	/**
	 * Returns false without a network call when offline, and true only when the request succeeded
	 * and every row parsed. A reply with 1500 rows keeps the first 1024.
	 */
	public synchronized boolean fetchChatAskMeCelebrity(String strChatAskMeURL) {
		boolean retResult = false;
		
		if (GlobalData.isDataConnected() == false) {
			return retResult;
		}
				
		try {
			UrlProcessor urlPro = new UrlProcessor(strChatAskMeURL);
			urlPro.execute();
			retResult = urlPro.isSuccessful();
			if (retResult) {
				// The list is replaced only after the whole response has been read, so an offline
				// or failed request keeps the previous entries.
				ArrayList<ChatAskMeData> parsedArray = new ArrayList<ChatAskMeData>();
				JSONObject jObj = new JSONObject(urlPro.getResponse());
				JSONArray jsonArray = jObj.getJSONArray("Table");
				int count = jsonArray.length();
				if (count > gMaxChatCount) {
					count = gMaxChatCount;
				}
				
				for (int i = 0; i < count; i++){
					JSONObject object = jsonArray.getJSONObject(i);
					
					ChatAskMeData objCeleb = new ChatAskMeData();
					// Every key is required: a missing one throws, the method returns false, and
					// the previous entries are kept.
					objCeleb.seq = object.getString("seq");
					objCeleb.userstatus = object.getString("userstatus");
					objCeleb.ISSUB = object.getString("ISSUB");
					objCeleb.chatid = object.getString("chatid");
					objCeleb.celebid = object.getString("celebid");
					objCeleb.celebrity_name = object.getString("celebrity_name");
					objCeleb.thumburl = object.getString("thumburl");
					objCeleb.description = object.getString("description");
					objCeleb.displayurl = object.getString("displayurl");
					objCeleb.Duration = object.getString("Duration");
					objCeleb.bgurl = object.getString("bgurl");
					objCeleb.start_time = object.getString("start_time");
					objCeleb.end_time = object.getString("end_time");
					objCeleb.displaytime = object.getString("displaytime");
					objCeleb.islike = object.getString("islike");
					objCeleb.likes = object.getString("likes");
					objCeleb.call_type = object.getString("call_type");
					objCeleb.call_number = object.getString("call_number");
					objCeleb.chat_status = object.getString("chat_status");
					objCeleb.timeleft = object.getString("timeleft");
					objCeleb.Ticker = object.getString("Ticker");
					objCeleb.pingtime = object.getString("pingtime");
					objCeleb.Speaker = object.getString("Speaker");
					objCeleb.shareurl = object.getString("shareurl");
					objCeleb.isanswer = object.getString("isanswer");
					objCeleb.CategoryName = object.getString("CategoryName");
					parsedArray.add(objCeleb);
				}
				// Clearing and refilling happen in the same synchronized call, so no reader sees
				// the list empty between the two steps.
				clearChatAskMeArrayList();
				gChatAskMeArray.addAll(parsedArray);
			}
		} catch (Exception e) {
			retResult = false;
		}
		
		return retResult;
	}
	
	/**
	 * Returns 0 when offline or when all three attempts come back unsuccessful without an
	 * exception, 1 when the first row's chat_status is "1" (any case), 2 for any other status, and
	 * 3 when an exception was the last thing to set the result.
	 */
	public synchronized int getChatAskMeStatus(String strChatStatusURL)
	{
		int iResult = 0;
		if (GlobalData.isDataConnected() == false) 
		{
			return iResult;
		}
		
		int itry = 0;
		
		while (itry < 3) {
			try {
				UrlProcessor urlPro = new UrlProcessor(strChatStatusURL);
				urlPro.execute();
				if (urlPro.isSuccessful()) {
					JSONObject jObj = new JSONObject(urlPro.getResponse());
					JSONArray jsonArray = jObj.getJSONArray("Table");
					JSONObject object = jsonArray.getJSONObject(0);
					String chatstat = object.getString("chat_status");
					if (chatstat.equalsIgnoreCase("1")) {
						iResult = 1;
					} else {
						iResult =2;
					}
					
					// Forces the loop to end after the first successful reply instead of making
					// further requests.
					itry = 3;
				} else {
					itry += 1;
				}
			} catch (Exception e) {
				itry += 1;
				// A later successful attempt overwrites this, but a later plain failure does not:
				// an exception followed by two unsuccessful replies returns 3.
				iResult = 3;
			}
		}
		return iResult;
	}

	/**
	 * Makes no connectivity check. Returns true only when the request succeeded and the whole
	 * reply reads OK or NOTOK ignoring case: "ok" gives true, "OK|5" gives false.
	 */
	public synchronized boolean getChatAskMeCeleb(String strChatCelebURL)
	{
		boolean isValidResult = false;
		try {
			UrlProcessor urlPro = new UrlProcessor(strChatCelebURL);
			urlPro.execute();
			isValidResult = urlPro.isSuccessful();
			if (isValidResult) {
				if (urlPro.m_response.equalsIgnoreCase("OK") || 
					urlPro.m_response.equalsIgnoreCase("NOTOK"))
				{
					isValidResult = true;
				}
				else
				{
					isValidResult = false;
				}
			}
		} catch (Exception e) {
			isValidResult = false;
		}
		
		return isValidResult;
	}
	
	/**
	 * Sets ISSUB to the text "true" on every entry whose celebid equals celebId exactly; entries
	 * of other celebrities are untouched.
	 */
	public synchronized void refreshFolloMeChatArrayList(String celebId) {
		for (int i = 0; i < gChatAskMeArray.size(); i++) {
			String cId = gChatAskMeArray.get(i).celebid;
			if (cId.equals(celebId) == true) {
				gChatAskMeArray.get(i).ISSUB = "true";
			}
		}
			
		for (int i = 0; i < gChatAskMeArray.size(); i++) {
			String cId = gChatAskMeArray.get(i).celebid;
			if (cId.equals(celebId) == true) {
				gChatAskMeArray.get(i).ISSUB = "true";
			}
		}
	}
	
	/**
	 * Only the upper bound is checked: an index at or past the size returns null, while a negative
	 * index throws from ArrayList.get.
	 */
	public synchronized ChatAskMeData getChatAskMe(int index) {
		
		ChatAskMeData data = null;
		if (index < gChatAskMeArray.size()) {
			data =  gChatAskMeArray.get(index);
		}
		return data;
	}
	
	/**
	 * chat_status is trimmed before comparing but key is not, so " 1 " in the data matches key
	 * "1", while key " 1" matches nothing.
	 */
	public synchronized ArrayList<ChatAskMeData> getChatAskMeFeaturedList(String key)
	{
		ArrayList<ChatAskMeData> chatAskMeData=new ArrayList<ChatAskMeData>();
		for (int i = 0; i < gChatAskMeArray.size(); i++) {
			if(gChatAskMeArray.get(i).chat_status.trim().equalsIgnoreCase(key)){
				chatAskMeData.add(gChatAskMeArray.get(i));
			}
		}
		return chatAskMeData;
	}
	
	public synchronized HashMap<String, ArrayList<ChatAskMeData>> getChatAskMeOtherList() {
		ArrayList<String> keyString=new ArrayList<String>();
		HashMap<String, ArrayList<ChatAskMeData>> hashMapChatAskMe=new HashMap<String, ArrayList<ChatAskMeData>>();
		
		for (int i = 0; i < gChatAskMeArray.size(); i++) {
			keyString.add(gChatAskMeArray.get(i).CategoryName.trim());
		}
		// The HashSet removes duplicate category names, comparing case-sensitively.
		HashSet<String> hashSet = new HashSet<String>();
		hashSet.addAll(keyString);
		keyString.clear();
		keyString.addAll(hashSet);
		
		for (int i = 0; i < keyString.size(); i++) {
			ArrayList<ChatAskMeData> chatAskMeData=new ArrayList<ChatAskMeData>();
			for (int j = 0; j < gChatAskMeArray.size(); j++) {
				// Grouping ignores case though deduplication did not: categories "Music" and
				// "music" become two keys, and each key's list holds the entries of both
				// spellings.
				if(gChatAskMeArray.get(j).CategoryName.trim().equalsIgnoreCase(keyString.get(i))){
					chatAskMeData.add(gChatAskMeArray.get(j));
				}
			}
			hashMapChatAskMe.put(keyString.get(i), chatAskMeData);
		}
		
		return hashMapChatAskMe;
	}
	
	/**
	 * Removing the list's own contents from itself leaves it empty.
	 */
	public synchronized void clearChatAskMeArrayList() {
		gChatAskMeArray.removeAll(gChatAskMeArray);
	}
	
}
