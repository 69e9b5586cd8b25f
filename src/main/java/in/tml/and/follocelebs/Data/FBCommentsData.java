/*
 * Holds a shared list of top-level comments loaded from the Facebook Graph API for one object id.
 * fetchCommentsDetails sends an asynchronous GET on the active session. From the response callback
 * it appends up to 256 parsed comments to the shared list and reports 1 or 0 to the calling
 * Activity through FBCommentResult. Callers read results with getComments after that notice.
 * Fetching never clears, so callers must call clearCommentsArrayList first when they want only one
 * object's comments.
 */
package in.tml.and.follocelebs.Data;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import in.tml.and.follocelebs.interfaces.FBCommentResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBCommentsData {
	private static FBCommentsData theInstance = null;
	private ArrayList<FBCommentsObj> gCommentsArray = null;
	/**
	 * Per-response cap; a data array of 300 entries keeps the first 256.
	 */
	private int gMaxCommentsCount = 256;
	
	private FBCommentsData() {
		super();
	}
	
	// initialize
	public static synchronized FBCommentsData getInstance() {
		if(theInstance == null) {
			theInstance = new FBCommentsData();
			theInstance.init();
		}
		
		return theInstance;
	}
	
	private synchronized void init() {
		if(gCommentsArray == null) {
			gCommentsArray = new ArrayList<FBCommentsObj>();
		}
	}
	
	// get count
	public synchronized int getCount() {
		final int count = gCommentsArray.size();
		return count;
	}
	
	/**
	 * Returns at once, before any result; act must implement FBCommentResult because the callback
	 * casts it to report completion.
	 */
	public void fetchCommentsDetails(String strSocialId, final Activity act) {
		
		final Bundle params = new Bundle();
		// The toplevel filter asks the Graph API for comments made on the object itself, leaving
		// out replies.
		params.putString("filter", "toplevel");
		
		final Session session = Session.getActiveSession();
		final Request request = new Request(session, strSocialId + "/comments", params, HttpMethod.GET,
				new Request.Callback() {

					@Override
					public void onCompleted(Response response) {
			        	try {
			        		final GraphObject gObj = response.getGraphObject();
			        		
			        		final JSONObject resp = gObj.getInnerJSONObject();
			        		// A null graph object, a missing field or a malformed entry throws
			        		// into the outer catch, which reports 0. Parsed items gather in a
			        		// local list and are appended only at the end, so the shared list is
			        		// unchanged on failure.
			        		final JSONArray arr = resp.getJSONArray("data");
			        		
			        		int count = arr.length();
			        			
			        		if(count > gMaxCommentsCount) {
			        			count = gMaxCommentsCount;
			        		}
			        		
			        		final ArrayList<FBCommentsObj> fetched = new ArrayList<FBCommentsObj>();
			        		
				        	for(int i = 0; i < count; i++) {
					        	final JSONObject object = arr.getJSONObject(i); 
					        	
					        	// storing the JSON item in a Variable
					        	final FBCommentsObj commentsData = new FBCommentsObj();
					        	
					        	commentsData.m_comID = object.getString("id");
					        	commentsData.m_comFromID =object.getJSONObject("from").getString("id");
					        	commentsData.m_comFromName = object.getJSONObject("from").getString("name");
					        	commentsData.m_CommentedText = object.getString("message");
					        	
					        	// parsing for get valid date time
					        	try {
						        	// Converts a timestamp with a numeric zone offset into US
						        	// month/day/year 12-hour text; if parsing fails, the raw
						        	// created_time string is stored as it is.
						        	final String startTime = object.getString("created_time");
	
			        		        final SimpleDateFormat incomingFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
			        		        final Date date = incomingFormat.parse(startTime);
			        		        
			        		        final SimpleDateFormat obDateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a", Locale.US);
			        		        
			        		        commentsData.m_dateTime = obDateFormat.format(date);
					        	}
					        	// other cases like invalid time
					        	catch(Exception ex) {
					        		commentsData.m_dateTime = object.getString("created_time");
					        	}
					        	
					        	// adding to array list
					    		fetched.add(commentsData);
				        	}
				        	gCommentsArray.addAll(fetched);
				        	
				        	((FBCommentResult)act).onFBCommentCompleted(1);
							return;
			        	}
			        	catch(Exception ex) {
			        		((FBCommentResult)act).onFBCommentCompleted(0);
			        		return;
			        	}
					}
        });
		// Sends the request in the background and returns immediately.
		Request.executeBatchAsync(request);
	}
	
	// setting comment
	public synchronized void addCommentData(final FBCommentsObj commentsData) {
		gCommentsArray.add(commentsData);
	}
	
	// getting comment
	public synchronized FBCommentsObj getComments(final int index) {
		FBCommentsObj data = null;
		
			// An index at or past the end returns null.
			if(index < gCommentsArray.size()) {
				data = gCommentsArray.get(index);
			}
		
		return data;
	}
	public synchronized void clearCommentsArrayList() {
		
			// Removing the list from itself empties it in place.
			gCommentsArray.removeAll(gCommentsArray);
		
	}
	
	public static class FBCommentsObj {
		/**
		 * Fields stay null until the parser fills them, unlike the empty-string defaults of the
		 * other item holders.
		 */
		public String m_comID;
		public String m_comFromID; 		// from id
		public String m_comFromName;	// from name
		public String m_CommentedText; 		// comment message
		public String m_dateTime;	// created time
	}

}
