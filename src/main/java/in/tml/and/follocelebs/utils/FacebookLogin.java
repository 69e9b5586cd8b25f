/*
 * Wraps the Facebook SDK session in one app-wide instance. isFBLogedin records the calling
 * activity and login type, then restores or creates the active session and reopens a cached token;
 * Login opens it with the read permission list. Each status callback on an open session asks for
 * publish permissions if they are missing, and otherwise runs makeMeRequest, which stores the
 * profile in the fields and the FB id preference and reports through the activity's FacebookResult
 * callback. The share, comment and like methods post to the Graph API through the same active
 * session. parentActivity is shared state: the activity passed last receives every later callback,
 * so isFBLogedin (or PostComment/LikeFeed) must run first.
 */
package in.tml.and.follocelebs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import in.tml.and.follocelebs.BirthdayWishActivity;
import in.tml.and.follocelebs.ChatQuestionActivity;
import in.tml.and.follocelebs.ContinueSwipeActivity;
import in.tml.and.follocelebs.MainActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.interfaces.FBCommentResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.preferences.User;

import java.util.Arrays;
import java.util.List;

public class FacebookLogin {
	private static FacebookLogin theInstance = null;
	/**
	 * Read permission used whenever this class opens a session.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("public_profile");
	/**
	 * Requested as a new-permissions request once the session is open but lacks publish_actions.
	 */
	private static final List<String> PERMISSIONSPOST = Arrays.asList("publish_actions", "email");
	/**
	 * Set true at the start of each status callback and cleared before the callback either
	 * requests publish permissions or runs the me request; callbacks carrying an error or a
	 * session that is not open leave it true.
	 */
	public static boolean permissionSettingOn = false;
	
	/**
	 * One callback object is shared by restore, open and the permission request, so every session
	 * state change goes through SessionStatusCallback.
	 */
	private Session.StatusCallback statusCallback = new SessionStatusCallback();
	
	private Activity parentActivity = null;
	/**
	 * Handed back unchanged to onFBLoginCompleted after a successful me request; failures report 0
	 * instead.
	 */
	private int loginType = 0; 
	private String   logedinUserID = "";
	private String   logedinUserName = "";
	private String   logedinUserBirthDay = "";	
	private String   logedinUserGender = "";	
	private String   logedinUserEmail = "";
	/**
	 * Copied from the session in isFBLogedin, even when that session is not open yet.
	 */
	private String   fbAccessToken = "";
	
	/**
	 * Synchronized so two threads calling at once can't create two instances.
	 */
	public static synchronized FacebookLogin getInstance() {
		if (theInstance == null) {
			theInstance = new FacebookLogin();
		}
		
		return theInstance;
	}

	public Session getSession() {
		return  Session.getActiveSession();
	}
	// Returns true if the active session is already open
	public boolean isFBLogedin(Activity act, Bundle bun, int logType) {
		// Returns true only when the session reports open after the cached-token step; otherwise
		// the outcome arrives later through SessionStatusCallback.
		boolean result = false;
		
		parentActivity = act;
		loginType = logType;

		// Check for an open session
		Session session = Session.getActiveSession();

		// If there is no session, then we should check if there is
		// A token that was cached in the past
		if (session == null) {
			// If there is no active session, create one
			// and store it in the static property
			if (bun != null)
			{
				// bun is saved instance state; restoreSession rebuilds a session saved there, or
				// returns null so the next step creates one.
				session = Session.restoreSession(parentActivity, null, statusCallback, bun);	
			}
			
			if (session == null) {
				// A new Session picks up any token the SDK cached on the device, which puts it in
				// CREATED_TOKEN_LOADED.
				session = new Session(parentActivity);
			}
		}

		// By this time, we should have a session - either one
		// that was restored from cache or a new one that
		// does not have any tokens. So we'll set it as the
		// active session and attempt to open it
		if (session != null) {
			// Made active before opening, so Login, the callback and the post requests all find
			// this same session through getActiveSession.
			Session.setActiveSession(session);
			// Only a session holding a cached token is opened here; a fresh session stays unopened
			// until Login is called.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForPublish(new Session.OpenRequest(parentActivity)
					.setPermissions(PERMISSIONS)
	 				.setCallback(statusCallback));
			}	
			
			setFbAccessToken(session.getAccessToken());			
			
			// Check if the user is logged in
			if (session.isOpened()) {
				result = true;
			}
		}
		return result;
	}
	
	public void Login() {
		// Precondition: isFBLogedin has already run, so an active session and parentActivity
		// exist.
		Session session = Session.getActiveSession();

		// A session not yet opened or closed can be opened in place; an opened or closed one can't
		// be reopened, so openActiveSession builds a new session with login UI allowed.
		if (!session.isOpened() && !session.isClosed()) {
			session.openForPublish(new Session.OpenRequest(parentActivity)
				.setPermissions(PERMISSIONS)
				.setCallback(statusCallback));
		} else {
			Session.openActiveSession(parentActivity, true, statusCallback);
		}
	}

	public void Logout() {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			// Clearing the token information also drops the cached token, so the next isFBLogedin
			// starts without one.
			session.closeAndClearTokenInformation();
		}
	}

	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			FacebookLogin.permissionSettingOn = true;			
			
			if (exception == null && session != null && session.isOpened()) 
			{
				// Any exception from the permission request or the me request is reported to the
				// activity as login result 0.
				try
				{
					// Without publish_actions this call skips makeMeRequest and asks for the extra
					// permissions; only a callback whose session already holds publish_actions
					// goes on to fetch the profile.
					if (!session.getPermissions().contains("publish_actions"))
					{
						FacebookLogin.permissionSettingOn = false;
						
						Session.NewPermissionsRequest newPermissionsRequest = 
					    new Session.NewPermissionsRequest(parentActivity, PERMISSIONSPOST);			
						session.requestNewPublishPermissions(newPermissionsRequest);			
					}
					if (FacebookLogin.permissionSettingOn)
					{
						FacebookLogin.permissionSettingOn = false;
						FacebookLogin.getInstance().makeMeRequest(session);
	                }
				}
				catch(Exception e) {
					((FacebookResult) parentActivity).onFBLoginCompleted(0);
				}	
			}
		}
	}
	
	/**
	 * True when any active session exists, whether it is open or closed.
	 */
	public boolean checkActiveSession() {
		boolean bretval = true;
		
		Session session = Session.getActiveSession();
		if (session == null) 
			bretval = false;

		return bretval;
	}
	
	public String getFbAccessToken() {
		return fbAccessToken;
	}
	public void setFbAccessToken(String fbAccessToken) {
		this.fbAccessToken = fbAccessToken;
	}
	public String getLogedinUserID() {
		return logedinUserID;
	}

	public void setLogedinUserID(String logedinUserID) {
		this.logedinUserID = logedinUserID;
	}

	public String getLogedinUserName() {
		return logedinUserName;
	}

	public void setLogedinUserName(String logedinUserName) {
		this.logedinUserName = logedinUserName;
	}

	public String getLogedinUserGender() {
		return logedinUserGender;
	}

	public void setLogedinUserGender(String logedinUserGender) {
		this.logedinUserGender = logedinUserGender;
	}
	
	public String getLogedinUserEmail() {
		
		return logedinUserEmail;
	}

	public void setLogedinUserEmail(String email) {
		
		this.logedinUserEmail =  email;
	}
	
	public String getLogedinUserBirthDay() {
		return logedinUserBirthDay;
	}

	public void setLogedinUserBirthDay(String logedinUserBirthDay) {
		// Both null and the literal text "null" are stored as an empty string, so callers never
		// see either; any other value is kept as given.
		this.logedinUserBirthDay = 
				(logedinUserBirthDay == null || logedinUserBirthDay.equals("null"))  ? "" : logedinUserBirthDay;
	}

	/**
	 * Make a me request to fetch logedin user information from facebook 
	 * This method will invoke call back method onFBLoginCompleted with the login type
	 */
	public void makeMeRequest(final Session session) 
	{
		// The reply is handled asynchronously; the fields are only valid after onFBLoginCompleted
		// has fired.
		Request request = Request.newMeRequest(session,	new Request.GraphUserCallback() 
		{
			// callback after Graph API response with user object
			@Override
			public void onCompleted(GraphUser user, Response response) 
			{
				// A reply for a session that is no longer active, for example after Logout, is
				// dropped without calling the activity.
				if (session == Session.getActiveSession()) 
				{
					if (user != null) 
					{
						setLogedinUserID(user.getId());
						setLogedinUserName(user.getName());
						setLogedinUserBirthDay(user.getBirthday());
						
						// Save the Facebook ID in Preference
						User.getInstance().saveFBIdPref(user.getId());	
						
						// Gender and email are only overwritten when the reply carries them, so
						// earlier values survive otherwise.
						if (user.getProperty("gender") != null)
						{
							setLogedinUserGender(user.getProperty("gender").toString());
						}

                        if (user.getProperty("email") != null)
                        {
                            setLogedinUserEmail(user.getProperty("email").toString());
                        }

						
						((FacebookResult) parentActivity).onFBLoginCompleted(loginType);
						
						//  callback for the parent activity to handle the login
					}
					else
					{
						((FacebookResult) parentActivity).onFBLoginCompleted(0);
					}
				}
			}
		});
		request.executeAsync();
	}
	
	public void FBShareChatQuestion() {
		// The wait dialog is cancelled by the request callback whatever the outcome.
		final ProgressDialog progressDialog = ProgressDialog.show(parentActivity, 
				"", parentActivity.getString(R.string.pleasewait));
		progressDialog.show();            

	    Bundle params = new Bundle();
	    // The post title depends on ChatQuestionActivity.commentType, matched ignoring case; any
	    // other type leaves "name" unset.
	    if(ChatQuestionActivity.commentType.equalsIgnoreCase("Text")){
	    	params.putString("name", GlobalData.toTitleCase(ChatQuestionActivity.username.toLowerCase()) +
	    			" has  asked a question to " + 	GlobalData.toTitleCase(ChatQuestionActivity.celebName.toLowerCase()));
	    }else if(ChatQuestionActivity.commentType.equalsIgnoreCase("Audio")){
	    	params.putString("name", GlobalData.toTitleCase(ChatQuestionActivity.username.toLowerCase()) +
	    			" has asked a question to " + 	GlobalData.toTitleCase(ChatQuestionActivity.celebName.toLowerCase()));
	    } else if(ChatQuestionActivity.commentType.equalsIgnoreCase("ChitChat")){
	    	params.putString("name", GlobalData.toTitleCase(User.getInstance().getRegUserName().toLowerCase()) +
	    			" has shared a StarChitChat clip of  " + 	GlobalData.toTitleCase(ChatQuestionActivity.celebName.toLowerCase()));
	    }
	    
	    
	    	// picture is sent for every comment type, unlike FBShareBirthday, which sends it only
	    	// for images.
	    	params.putString("picture", ChatQuestionActivity.imageLink);	    	
		
	    params.putString("link", ChatQuestionActivity.commentShareUrl);
	    
	    String strUrl =  "Download follo app http://celebapp.example/app";
	    params.putString("caption", "Chat with famous stars download follo app.");
        params.putString("description", ChatQuestionActivity.desc);
	    // message carries the download text shown above the shared link.
	    params.putString("message", strUrl);
	    
	    Session session = Session.getActiveSession();
	    // Posted to the user's own feed with the active session's token; a Graph error shows the
	    // failure toast, anything else the success toast.
	    Request request = new Request(session, "me/feed", params, HttpMethod.POST, 
	    		 new Request.Callback() {
			        public void onCompleted(Response response) {
			        	progressDialog.cancel();
			        	if (response.getError() != null)
			        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostunsuccess), Toast.LENGTH_SHORT).show();
			        	else
			        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostsuccesswall), Toast.LENGTH_SHORT).show();
				}
			});
			// A one-request batch sent asynchronously; the callback runs when the reply arrives.
			Request.executeBatchAsync(request);
	}
	
	public void FBShareBirthday() {
		final ProgressDialog progressDialog = ProgressDialog.show(parentActivity, 
				"", parentActivity.getString(R.string.pleasewait));
		progressDialog.show();            

	    Bundle params = new Bundle();
	    // Title depends on BirthdayWishActivity.commentType; an unmatched type leaves "name"
	    // unset.
	    if(BirthdayWishActivity.commentType.equalsIgnoreCase("Text")){
	    	params.putString("name", GlobalData.toTitleCase(User.getInstance().getRegUserName().toLowerCase()) +
	    			" has wished Happy Birthday to " + BirthdayWishActivity.celebName);
	    }else if(BirthdayWishActivity.commentType.equalsIgnoreCase("Image")){
	    	params.putString("name", GlobalData.toTitleCase(User.getInstance().getRegUserName().toLowerCase()) +
	    			" has sent a Birthday Sticker to " + BirthdayWishActivity.celebName);
	    } else if(BirthdayWishActivity.commentType.equalsIgnoreCase("Audio")){
	    	params.putString("name", GlobalData.toTitleCase(User.getInstance().getRegUserName().toLowerCase()) +
	    			" has sent an Audio Wish to " + BirthdayWishActivity.celebName);
	    }
	    
	    // Only image wishes carry a picture, matched case-insensitively.
	    if(BirthdayWishActivity.commentType.equalsIgnoreCase("image")){
	    	params.putString("picture", BirthdayWishActivity.imageLink);
	    	
		}
		
	    
	    params.putString("link", BirthdayWishActivity.commentShareUrl);

        // The caption embeds the same share URL that is sent as link.
        params.putString("caption", "To wish your celebrities visit " + BirthdayWishActivity.commentShareUrl);
        params.putString("description", BirthdayWishActivity.desc);
	    
	    Session session = Session.getActiveSession();
	    Request request = new Request(session, "me/feed", params, HttpMethod.POST, 
	    		 new Request.Callback() {
			        public void onCompleted(Response response) {
			        	progressDialog.cancel();
			        	if (response.getError() != null)
			        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostunsuccess), Toast.LENGTH_SHORT).show();
			        	else
			        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostsuccesswall), Toast.LENGTH_SHORT).show();
				}
			});
			Request.executeBatchAsync(request);
	}
	
	public void FBShare() {
		final ProgressDialog progressDialog = ProgressDialog.show(parentActivity, 
				"", parentActivity.getString(R.string.pleasewait));
		progressDialog.show();            

	    Bundle params = new Bundle();
	    // Reads the post being shared from MainActivity's static fields, which must be filled
	    // before this is called.
	    params.putString("name", "Post of " + MainActivity.celebName + ".");
        params.putString("caption", MainActivity.desc);
        params.putString("description", parentActivity.getString(R.string.msgfolloavail));
	    
	    if(MainActivity.strContentType.equalsIgnoreCase("image")){
	    	params.putString("picture", MainActivity.imageLink);
	    	
		}
		// Text posts link to the fixed site page; every other type links to imageLink itself, and
		// only image posts also send it as picture.
		if(MainActivity.strContentType.equalsIgnoreCase("Text")){
	    	params.putString("link", "http://www.celebapp.example/web/index.aspx");
		}else{
			params.putString("link", MainActivity.imageLink);
		}
	    
	    Session session = Session.getActiveSession();
	    Request request = new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
		        public void onCompleted(Response response) {
		        	progressDialog.cancel();
		        	if (response.getError() != null)
		        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostunsuccess), Toast.LENGTH_SHORT).show();
		        	else
		        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostsuccesswall), Toast.LENGTH_SHORT).show();
			}
		});
			
		Request.executeBatchAsync(request);
	}
	
	public void FBShareForViewImages() {
		final ProgressDialog progressDialog = ProgressDialog.show(parentActivity, 
				"", parentActivity.getString(R.string.pleasewait));
		progressDialog.show();            

	    Bundle params = new Bundle();
	    params.putString("name", "Post of " + ContinueSwipeActivity.celebName + ".");
		params.putString("caption", ContinueSwipeActivity.desc);
		params.putString("description", parentActivity.getString(R.string.msgfolloavail));
		// The image URL goes out as the link only; no picture key is sent.
		params.putString("link", ContinueSwipeActivity.imageLink);
	    
	    
	    Session session = Session.getActiveSession();
	    Request request = new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
		        public void onCompleted(Response response) {
		        	progressDialog.cancel();
		        	if (response.getError() != null)
		        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostunsuccess), Toast.LENGTH_SHORT).show();
		        	else
		        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostsuccesswall), Toast.LENGTH_SHORT).show();
			}
		});
			
		Request.executeBatchAsync(request);
	}
	
	public void FBShareBollywoodStory(String shareURL, String storyName) {
		final ProgressDialog progressDialog = ProgressDialog.show(parentActivity, 
				"", parentActivity.getString(R.string.pleasewait));
		progressDialog.show();            

	    // Unlike the other share methods, the story's URL and title come from the arguments.
	    Bundle params = new Bundle();
	    params.putString("name", "Bolly Masala:"); 
	    params.putString("caption", "Download Follo App now: \nhttp://www.celebapp.example/app/");
	    params.putString("description", storyName);
	    params.putString("link", shareURL);  
	    
	    Session session = Session.getActiveSession();
	    Request request = new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
		        public void onCompleted(Response response) {
		        	progressDialog.cancel();
		        	if (response.getError() != null)
		        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostunsuccess), Toast.LENGTH_SHORT).show();
		        	else
		        		Toast.makeText(parentActivity, parentActivity.getString(R.string.errpostsuccesswall), Toast.LENGTH_SHORT).show();
			}
		});
			
		Request.executeBatchAsync(request);
	}
	
	public void PostComment(String strSocialId, String strMessage, Activity act) {
		// Replaces parentActivity, so this reply and later login or share callbacks go to act; act
		// must implement FBCommentResult.
		parentActivity = act;
		
		Bundle params = new Bundle();
        params.putString("message", strMessage);
        
        Session session = Session.getActiveSession();
        // Posts to the object's comments edge; the result codes are 1 for success, 2 for a Graph
        // error and 0 for an exception while handling the reply.
        Request request = new Request(session, strSocialId + "/comments", params, HttpMethod.POST, 
        		 new Request.Callback() {
		        public void onCompleted(Response response) {
					try {
						if (response.getError() == null)
							((FBCommentResult) parentActivity).onFBCommentCompleted(1);
						else
							((FBCommentResult) parentActivity).onFBCommentCompleted(2);
					}
					catch(Exception e) {
						((FBCommentResult) parentActivity).onFBCommentCompleted(0);
					}
			}
		});
		Request.executeBatchAsync(request);
	}	
	
    public void LikeFeed(String strSocialId, Activity act) {
    	parentActivity = act;
        
    	Bundle params = new Bundle();
        Session session = Session.getActiveSession();
        // A like is a POST with empty params to the object's likes edge, reported with the same
        // codes as PostComment.
        Request request = new Request(session, strSocialId + "/likes", params, HttpMethod.POST, 
        		
        		 new Request.Callback() {
		        public void onCompleted(Response response) {
					try {
						if (response.getError() == null)
							((FBCommentResult) parentActivity).onFBCommentCompleted(1);
						else
							((FBCommentResult) parentActivity).onFBCommentCompleted(2);
					}
					catch(Exception e) {
						((FBCommentResult) parentActivity).onFBCommentCompleted(0);
					}
				}
			});
			
		Request.executeBatchAsync(request);
	}

	
}
