/*
 * Holds one shared list of question entries loaded from a JSON reply's "Table" array, plus the
 * time of the last fetch decision so entries are reloaded after ten minutes. A caller asks
 * isQuestionListFetchRequired, which also stamps the time, then calls fetchQuestion to rebuild the
 * list and reads entries by index with getQuestion. refreshLikeQuestionArrayList updates like
 * flags and counts in place from GlobalData.gUpdatedValue. The two static post methods send a
 * question, one as a plain URL request and one with a file body, and both parse an "OK|value"
 * reply; they do not touch the list.
 */
package in.tml.and.follocelebs.Data;

import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.GlobalData;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChatQuestionData {
	private static ChatQuestionData theInstance = null;
	/**
	 * Null only until init runs inside getInstance; addQuestionData still guards against null.
	 */
	private ArrayList<QuestionData> gChatQuestionArray=null;

	public static class QuestionData
	{
		public String strQuestionID = "";
		public String strUSERID = "";
		public String strUSERNAME = "";
		public String strUSERPIC = "";
		public String strCelebPic = "";
		public String strCelebUrl = "";
		public String strQuestionText = "";
		public String strAnswerText = "";
		public String strQuestionType = "";
		public String strAnswerType = "";
		public String strAnswerAvailable = "";
		public String strAudioURL = "";
		public String strAnsAudioURL = "";
		public String strTime = "";
		public String strislike = "";
		public String strLikes = "";
		public String strLength = "";
		public String strShareurl = "";
	}

	/**
	 * Time of the last decision to fetch, not of a successful fetch; null means none has been
	 * made, which makes isQuestionTimeRequired return true.
	 */
	private Date fetchDateTime = null;
	/**
	 * Upper bound on rows kept from one reply.
	 */
	private int gMaxChatCount = 2048;
	
	private ChatQuestionData() {
	}
	
	public static synchronized ChatQuestionData getInstance() {
		if (theInstance == null) {
			theInstance = new ChatQuestionData();
			theInstance.init();
		}
		return theInstance;
	}
	
	private synchronized void init() {
		
		if (gChatQuestionArray == null) {
			gChatQuestionArray = new ArrayList<QuestionData>();
		}
	}
	
	public void setCurSelActiveChat(int pos) {
		
	}
	
	public synchronized int getCount() {
		int count = gChatQuestionArray.size();
		return count;
	}

	/**
	 * Returns true when the list is empty or the last stamp is more than ten minutes old, and
	 * stamps the current time whenever the ten-minute test passes. With entries present, a call
	 * five minutes after the stamp returns false, and a call after eleven minutes returns true and
	 * restamps.
	 */
	public boolean isQuestionListFetchRequired() {
		boolean isFetch = false;
		int iCnt = getCount();
		if (iCnt <= 0) {
			isFetch = true;
			if (isQuestionTimeRequired()) {
				setFetchDT(new Date());
			}
		} else {
			if (isQuestionTimeRequired()) {
				isFetch = true;
				setFetchDT(new Date());
			}
		}
		
		return isFetch;
	}
	
	public boolean isQuestionTimeRequired() {
		
		Date now = new Date();
		boolean bretval = false;
		
		if(fetchDateTime==null) {
			bretval = true;
		} else {
			long datediff = now.getTime() - fetchDateTime.getTime();
			// refetch after 10 minutes
	        if (datediff > 600000L) {
	        	bretval = true;
			} else {
				bretval = false;
			}
		}
		
		return bretval;
	}
	
	public void setFetchDT(Date datetime) {
		fetchDateTime = datetime;
	}
	
	/**
	 * Returns 0 when offline without a network call, 1 when the reply was read and every row
	 * parsed, and -1 for an unsuccessful reply or any parse error; 3000 rows keep the first 2048.
	 */
	public synchronized int fetchQuestion(String strURL) {
		
		int iResult = 0;
		if (GlobalData.isDataConnected() == false) 
		{
			return iResult;
		}
				
		try {
			UrlProcessor urlPro = new UrlProcessor(strURL);
			urlPro.execute();
			if (urlPro.isSuccessful()) {
				// Set before parsing, but the catch below turns it into -1 if any row fails, so 1
				// is only returned once the list has been replaced.
				iResult = 1;
				ArrayList<QuestionData> newList = new ArrayList<QuestionData>();
				JSONObject jObj = new JSONObject(urlPro.getResponse());

				JSONArray jsonArray = jObj.getJSONArray("Table");
				int count = jsonArray.length();
				if (count > gMaxChatCount) {
					count = gMaxChatCount;
				}
				
				for (int i = 0; i < count; i++){
					JSONObject object = jsonArray.getJSONObject(i);

					QuestionData objCeleb = new QuestionData();
					// Every key is required; a missing one returns -1 and leaves the list as it was.
					objCeleb.strQuestionID = object.getString("questionid");
					objCeleb.strUSERID = object.getString("userid");
					objCeleb.strUSERNAME = object.getString("username");
					objCeleb.strUSERPIC = object.getString("userthumb");
					objCeleb.strCelebPic = object.getString("celebthumb");
					objCeleb.strCelebUrl = object.getString("celeburl");
					objCeleb.strQuestionText = object.getString("questiontext");
					objCeleb.strAnswerText = object.getString("answertext");
					objCeleb.strQuestionType = object.getString("questiontype");
					objCeleb.strAnswerType = object.getString("answertype");
					objCeleb.strAnswerAvailable = object.getString("answeravailable");
					objCeleb.strAudioURL = object.getString("audiourl");
					objCeleb.strAnsAudioURL = object.getString("AnsAudiourl");
					objCeleb.strTime = object.getString("time");
					objCeleb.strislike = object.getString("islike");
					objCeleb.strLikes = object.getString("likes");
					objCeleb.strLength = object.getString("length");
					objCeleb.strShareurl = object.getString("shareurl");
					newList.add(objCeleb);
				}
				// The old list is cleared only after all rows parsed, inside this synchronized
				// call, so readers never see it empty in between.
				clearArrayList();
				gChatQuestionArray.addAll(newList);
			} else {
				iResult = -1;
			}
		} catch (Exception e) {
			iResult = -1;
		}
		
		return iResult;
	}
	
	/**
	 * Every entry with this question ID is marked liked; strislike is set to the text "true".
	 */
	public synchronized void refreshLikeQuestionArrayList(String pid) {
		for (int i = 0; i < gChatQuestionArray.size(); i++) {
			String pId = gChatQuestionArray.get(i).strQuestionID;
			if (pId.equals(pid) == true) {
				gChatQuestionArray.get(i).strislike = "true";
				if (GlobalData.gUpdatedValue.equals("0")|| GlobalData.gUpdatedValue.equals(""))
				{
					// When no updated count is given, the stored count is parsed and incremented:
					// "12" becomes "13". A count that is not an integer throws
					// NumberFormatException, which this method does not catch.
					gChatQuestionArray.get(i).strLikes = "" + (Integer.parseInt(gChatQuestionArray.get(i).strLikes)+1);
				} else {
					// Otherwise the count supplied in GlobalData.gUpdatedValue replaces the stored
					// one as-is.
					gChatQuestionArray.get(i).strLikes = GlobalData.gUpdatedValue;
				}
			}
			
		}
	}
	
	public synchronized QuestionData getQuestion(int idx) {
		QuestionData data = null;
		// Only the upper bound is checked: an index at or past the size returns null, and a
		// negative one throws.
		if (idx < gChatQuestionArray.size()) {
			data =  gChatQuestionArray.get(idx);
		}
		return data;
	}
	
	/**
	 * Returns "0" when offline, the trimmed text after the first "|" when the reply starts with OK
	 * (for "OK|42", "42"), and "-1" otherwise. A bare "OK" reply has no second part, so the lookup
	 * throws and the catch returns "-1".
	 */
	public static String postQuestion(String url) {
		String strResult = "0";
		if (GlobalData.isDataConnected() == false) {
			return strResult;
		}
		
		try {
			UrlProcessor urlPro = new UrlProcessor(url);
			urlPro.execute();
			if (urlPro.isSuccessful()) {
				// The pipe is escaped because split takes a regular expression, in which a bare
				// "|" would split between every character.
				String[] res = urlPro.m_response.split("\\|");
				if (res[0].trim().equalsIgnoreCase("OK")) {
					strResult = res[1].trim().toString();
				} else {
					strResult = "-1";
				}
			} else {
				strResult = "-1";
			}
		} catch (Exception e) {
			strResult = "-1";
		}
		
		return strResult;
	}
	
	
	/**
	 * Uses the same "0", value or "-1" results and "OK|value" reply format as postQuestion, but
	 * sends the file at filewithpath as the raw request body.
	 */
	public static String postQuestionWithFileUpload(String strUrl,String filewithpath) {
		String strResult = "0";
		if (GlobalData.isDataConnected() == false) 
		{
			return strResult;
		}
		
		HttpClient httpclient = null;
		try {
			String strMimeType = "audio/amr";
			HttpPost httppost = new HttpPost(strUrl);
			HttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is established.
			int timeoutConnection = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			httpclient = new DefaultHttpClient(httpParameters);
			File file = new File(filewithpath);
			// The whole file is the body with type audio/amr; no multipart wrapping or form fields
			// are added.
			FileEntity reqEntity = new FileEntity(file,strMimeType);
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			// Any status other than 200 gives "-1", and the body is not parsed.
			if(response.getStatusLine().getStatusCode() != 200)
			{
				strResult = "-1";
			}
			// The body is read and split only when the status was 200; a failure here gives "-1"
			// without reaching the outer catch.
			if (!strResult.equalsIgnoreCase("-1"))
			{			
				try {
					String strRes = null;
					strRes = EntityUtils.toString(response.getEntity());
					
					String[] res = strRes.split("\\|");
					if (res[0].trim().equalsIgnoreCase("OK")) {
						strResult = res[1].trim().toString();
					} else {
						strResult = "-1";
					}
				} catch (Exception pe) {
					strResult = "-1";
				}
			}
			
			// Consumes whatever remains of the body so the connection can be released, even when
			// the status was not 200.
			if (entity != null) {
				entity.consumeContent();
			}
		} catch (Exception e) {
			strResult = "-1";
		} finally {
			// Runs on success and failure alike, shutting down the connection manager of the
			// client built for this one request.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return strResult;
	}
	
	
	
	/**
	 * Appends at the end; before init has run the item is dropped without an error.
	 */
	public synchronized void addQuestionData(QuestionData questionData) {	
		if (gChatQuestionArray!= null) {
			gChatQuestionArray.add(gChatQuestionArray.size(), questionData);
		}
	}
	
	/**
	 * Removing the list's own contents from itself leaves it empty.
	 */
	public synchronized void clearArrayList() {
		gChatQuestionArray.removeAll(gChatQuestionArray);
	}
}
