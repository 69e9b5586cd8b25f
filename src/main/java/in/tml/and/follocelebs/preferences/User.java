/*
 * Keeps the signed-in user's profile and the app's settings in several private SharedPreferences
 * files, and sends registration details to the server. Registration first sends the profile to the
 * server through updateUser, and only on success writes the profile fields and the signed-in
 * status locally. Most methods get their Context from GlobalData.gAppCtx and fall back to a fixed
 * default when it is null. A few take a Context argument, so they also work before that global is
 * set. Apart from the singleton reference, the class holds no state of its own; every value is
 * read from or written to preferences on each call.
 */
package in.tml.and.follocelebs.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.dataset.LoginStatusDataset;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.SDCard;

import java.io.File;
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
import org.jsoup.Jsoup;

public class User {
	/**
	 * Created on the first getInstance call and reused after that; it carries no fields that
	 * change, so any instance would read the same stored values.
	 */
	private static User theInstance = null;

	private User() {
	}

	public static User getInstance() {

		if (theInstance == null) {
			theInstance = new User();
		}
		return theInstance;
	}

	/**
	 * Name of the main preferences file; the profile, login status, verification flag,
	 * pack/response pair, update flag, session id and advertising id all live here under the keys
	 * below.
	 */
	private final String gPrefName = "PrefRegister";
	private final String gPrefKeyFBId = "PrefKeyFBId";

	private final String gPrefKeyEmail = "PrefKeyEmail";
	private final String gPrefKeyName = "PrefKeyName";
	private final String gPrefKeyMobile = "PrefKeyMobile";
	private final String gPrefKeyGender = "PrefKeyGender";
	private final String gPrefKeyDeviceId = "PrefKeyDeviceId";
	private final String gPrefKeyLoginType = "PrefKeyLoginType";
	/**
	 * Never read in this class; the profile image path is stored under gPrefKeyProfileImagePath
	 * instead.
	 */
	private static String gPrefKeyRegUserImagePath = "gPrefKeyRegUserImagePath";

	/**
	 * getUserCountry returns USER_OLD when no country has been stored, so callers can tell "never
	 * chosen" apart from "India" or "Other".
	 */
	public static final String USER_IND = "India";
	public static final String USER_DEF = "Other";
	public static final String USER_OLD = "Old";

	public static String gPrefKeyVerifn = "PrefKeyVerifn";

	private final String gPrefKeyIn = "PrefKeyIn";
	/**
	 * Stored under gPrefKeyIn; a missing value reads back as LOGINSTATUS_NEW.
	 */
	public static final int LOGINSTATUS_NEW = 1;
	public static final int LOGINSTATUS_IN = 2;

	private final String gPrefKeyReg = "PrefKeyReg";
	/**
	 * Written by saveRegIDPref into its own preferences file, which is named by gPrefKeyReg and
	 * uses that same string as its key.
	 */
	public static final int REGIDSTATUS_NOTSAVED = 0;
	public static final int REGIDSTATUS_SAVED = 1;

	private final String gPrefKeyPackToSave = "PrefKeyPackToSave";
	private final String gPrefKeyResponseToSave = "PrefKeyResponseToSave";
	private final String gPrefKeyAppUpdate = "PrefKeyAppUpdate";
	private final String gPrefKeyAppUpdateDialog = "PrefKeyAppUpdateDialog";

	private final String gPrefLang = "PrefLang";

	public static final int USERLANG_ENGLISH = 0;
	public static final int USERLANG_HINDI = 1;
	public static final int USERLANG_GUJARATI = 2;
	public static final int USERLANG_MARATHI = 3;

	/**
	 * Both arrays are indexed by the USERLANG_ constants, e.g. USERLANG_GUJARATI (2) gives
	 * "Gujarati" and "GU_IN".
	 */
	public static final String LanguageName[] = { "English", "Hindi",
			"Gujarati", "Marathi" };
	public static final String LanguageCode[] = { "EN_US", "HI_IN", "GU_IN",
			"MR_IN" };

	private static String gPrefKeyProfileImagePath = "PrefKeyProfileImagePath";
	private final String gPrefKeyChatID = "PrefKeyChatID";
	private final String gPrefKeyStatusQueue = "PrefKeyStatusQueue";
	private final String gPrefCountry = "PrefCountry";
	private final String gPrefSplash = "PrefSplash";
	private final String gPrefPushNotification = "PrefPushNotif";
	private final String gPrefBirthdayNotification = "PrefBirthdayNotif";
	private final String gPrefCelebFetchTime = "PrefCelebFetchTime";

	/**
	 * Returns false without touching preferences when there is no app context or when updateUser
	 * fails, so a failed server call leaves the old local profile in place.
	 */
	public boolean saveRegisteredUser(String name, String mobile, String gender, String Uid,
                                      String fbId, String deviceId, String fileName, String loginType) {
		boolean bretval = false;

		if (GlobalData.gAppCtx == null)
			return bretval;

		// This network call must come first, because the local write below depends on its result;
		// it runs on the calling thread.
		bretval = updateUser(name, mobile, gender, Uid, fbId, deviceId, fileName, loginType);
		if (bretval) {

			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefName, Context.MODE_PRIVATE);
			if (prefs != null) {
				Editor editor = prefs.edit();
				editor.putString(gPrefKeyName, name);

				// The Uid argument is stored under the email key, so getRegUserEmail returns it
				// later.
				editor.putString(gPrefKeyEmail, Uid);
				editor.putString(gPrefKeyMobile, mobile);
				editor.putString(gPrefKeyGender, gender);
				editor.putString(gPrefKeyFBId, fbId);
				editor.putString(gPrefKeyDeviceId, deviceId);
				editor.putString(gPrefKeyProfileImagePath, fileName);
				editor.putString(gPrefKeyLoginType, loginType);

				// Marks the user as signed in; commit writes synchronously, so a following
				// getUserLoginStatus already sees LOGINSTATUS_IN.
				editor.putInt(gPrefKeyIn, LOGINSTATUS_IN);
				editor.commit();
				bretval = true;
				editor = null;
			} else {
				bretval = false;
			}
			prefs = null;
		}
		return bretval;
	}

	/**
	 * Returns a USERLANG_ index, or USERLANG_ENGLISH when there is no context or nothing has been
	 * saved by saveLanguagePref.
	 */
	public int getUserLanguage() {

		int bret = USERLANG_ENGLISH;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefLang, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getInt(gPrefLang, USERLANG_ENGLISH);
		prefs = null;
		return bret;
	}

	/**
	 * Stores the value in a file named by gPrefSplash, under the same string as key;
	 * getSplashVerion reads it back.
	 */
	public void saveSplashVersion(String strVer) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefSplash, Context.MODE_PRIVATE);

		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefSplash, strVer);
			editor.commit();
			editor = null;
		}
		prefs = null;

	}

	/**
	 * Stores the language index without checking its range, so getUserLanguage can return a value
	 * outside 0..3 if one is passed here.
	 */
	public void saveLanguagePref(int lang) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefLang, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putInt(gPrefLang, lang);
			editor.commit();
			editor = null;
		}
		prefs = null;

	}

	/**
	 * Reads GlobalData.gAppCtx with no null check, so it needs the app context to be set before it
	 * is called.
	 */
	public void setLoginStatus(String email, String name, String uid,
                               String deviceId, int loginStatus) {

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		// Each value is written only when non-null, so passing null keeps the stored value.
		if (email != null)
			editor.putString(gPrefKeyEmail, email);
		if (name != null)
			editor.putString(gPrefKeyName, name);
		if (deviceId != null)
			editor.putString(gPrefKeyDeviceId, deviceId);
		// Only a status above LOGINSTATUS_NEW is written: passing 2 stores LOGINSTATUS_IN, while 1
		// or 0 leaves the stored status as it is; setUserLoginStatusASNEW is the way to go back to
		// NEW.
		if (loginStatus > LOGINSTATUS_NEW)
			editor.putInt(gPrefKeyIn, loginStatus);
		editor.commit();
		prefs = null;
		editor = null;
	}

	public int getUserLoginStatus() {

		int bret = LOGINSTATUS_NEW;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getInt(gPrefKeyIn, LOGINSTATUS_NEW);
		prefs = null;
		return bret;
	}

	/**
	 * Always returns LOGINSTATUS_NEW, whether or not the write took place.
	 */
	public int setUserLoginStatusASNEW() {

		int bret = LOGINSTATUS_NEW;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		Editor editor;
		if (prefs != null) {
			editor = prefs.edit();
			editor.putInt(gPrefKeyIn, LOGINSTATUS_NEW);
			editor.commit();
			editor = null;
		}
		prefs = null;

		return bret;
	}

	/**
	 * Saves the raw country string and also sets GlobalData.gUserCountry for the running process;
	 * a null Country throws at equalsIgnoreCase after the commit.
	 */
	public void saveCountryPref(String Country) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefCountry, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefCountry, Country);
			editor.commit();
			editor = null;

			// The match ignores case, so "india" or "INDIA" also selects gIndia; any other string,
			// including "Other", selects gIntl.
			if (Country.equalsIgnoreCase(USER_IND))
				GlobalData.gUserCountry = GlobalData.gIndia;
			else
				GlobalData.gUserCountry = GlobalData.gIntl;
		}
		prefs = null;
	}

	/**
	 * Returns USER_OLD both when there is no context and when no country has been saved.
	 */
	public String getUserCountry() {
		String bret = USER_OLD;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefCountry, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getString(gPrefCountry, USER_OLD);
		prefs = null;
		return bret;
	}

	/**
	 * Like the other getRegUser getters, this returns "" when there is no context or the key is
	 * absent.
	 */
	public String getRegUserName() {

		String strname = "";
		if (GlobalData.gAppCtx == null)
			return strname;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			strname = prefs.getString(gPrefKeyName, "");
		}
		prefs = null;

		return strname;
	}

	public String getRegUserMobile() {

		String strmobile = "";
		if (GlobalData.gAppCtx == null)
			return strmobile;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			strmobile = prefs.getString(gPrefKeyMobile, "");
		}
		prefs = null;

		return strmobile;
	}

	public String getRegUserEmail() {

		String userEmail = "";
		if (GlobalData.gAppCtx == null)
			return userEmail;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			userEmail = prefs.getString(gPrefKeyEmail, "");
		}
		prefs = null;

		return userEmail;
	}
	public String getRegUserChatEmail() {

		String userEmail = "";
		
		try{
			userEmail = User.getInstance().getRegUserEmail().replace("@","_");
		}
		catch(Exception e)
		{}

		return userEmail;
	}

	public String getRegUserGender() {

		String userGender = "";
		if (GlobalData.gAppCtx == null)
			return userGender;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			userGender = prefs.getString(gPrefKeyGender, "");
		}
		prefs = null;

		return userGender;
	}

	public String getRegUserDeviceId() {

		String userDeviceId = "";
		if (GlobalData.gAppCtx == null)
			return userDeviceId;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			userDeviceId = prefs.getString(gPrefKeyDeviceId, "");
		}
		prefs = null;

		return userDeviceId;
	}

	public String getRegUserLoginType() {

		String loginType = "";
		if (GlobalData.gAppCtx == null)
			return loginType;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			loginType = prefs.getString(gPrefKeyLoginType, "");
		}
		prefs = null;

		return loginType;
	}

	/**
	 * Picks one of three server paths: with no file name it sends the URL alone, with a file name
	 * but no Facebook id it posts the image file, and with both it sends the URL alone.
	 */
	private boolean updateUser(String userName, String mobile, String gender, String uid,
                               String fbId, String deviceId, String fileName, String loginType) {
		boolean bRetVal = true;

		// The values are URL-encoded before they go into the URL, e.g. "Ana Roy" becomes
		// "Ana%20Roy". A null name or fileName throws here, outside any try block, so
		// the exception reaches the caller.
		String url = String.format(Urls.gUserLoginUrl, Uri.encode(userName.trim()),
				Uri.encode(mobile), Uri.encode(gender), Uri.encode(uid), Uri.encode(fbId),
				Uri.encode(deviceId), Uri.encode(fileName),
				GlobalData.mPartnerId[GlobalData.gBuild], Uri.encode(loginType));

		// A blank or whitespace-only file name counts as no image; only the UrlProcessor paths
		// record the server reply in LoginStatusDataset.
		if (fileName.trim().equals("")) {
			try {
				UrlProcessor urlPro = new UrlProcessor(url);
				urlPro.execute();
				bRetVal = urlPro.isSuccessful();
				LoginStatusDataset.getInstance().setIsUserExist(urlPro.getResponse());
			} catch (Exception e) {
				bRetVal = false;
			}
		} else {
			// Without a Facebook id the local profile image is posted along with the request
			if (fbId.trim().equals("")) {
				// The fbId.trim() check above sits outside this try block, so a null fbId with a
				// non-blank file name throws to the caller.
				try {
					HttpPost httppost = new HttpPost(url);
					HttpParams params = new BasicHttpParams();
					// Connection setup is limited to 5 seconds and each socket read to 10 seconds;
					// a timeout ends up in the catch below and yields false.
					HttpConnectionParams.setConnectionTimeout(params, 5000);
					HttpConnectionParams.setSoTimeout(params, 10000);
					HttpClient httpclient = new DefaultHttpClient(params);
					// The file comes from the stored profile image path, not from the fileName
					// argument; saveRegisteredUser writes the new path only after this call
					// returns, so the path saved earlier by saveProfileImagePath is the one
					// posted.
					File file = new File(getProfileImagePath());
					FileEntity reqEntity = new FileEntity(file, "image/jpg");
					httppost.setEntity(reqEntity);
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					// Only HTTP 200 counts as success here; any other code, such as 201 or 302,
					// gives false.
					if (response.getStatusLine().getStatusCode() == 200)
						bRetVal = true;
					else
						bRetVal = false;

					if (entity != null) {
						// Reads the rest of the response body so the connection can be released.
						entity.consumeContent();
					}
				} catch (Exception e) {
					bRetVal = false;
				}
			} else {
				try {
					UrlProcessor urlPro = new UrlProcessor(url);
					urlPro.execute();
					bRetVal = urlPro.isSuccessful();
					LoginStatusDataset.getInstance().setIsUserExist(urlPro.getResponse());
				} catch (Exception e) {
					bRetVal = false;
				}
			}
		}
		return bRetVal;
	}

	/**
	 * Stored in the main preferences file under gPrefKeyVerifn.
	 */
	public void saveVerifnPref(boolean verifn) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putBoolean(gPrefKeyVerifn, verifn);
			editor.commit();
			editor = null;
		}
		prefs = null;
	}

	/**
	 * The default depends on the case: true when there is no context, but false when the context
	 * exists and nothing is stored.
	 */
	public boolean getVerifn() {

		boolean bret = true;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getBoolean(gPrefKeyVerifn, false);
		prefs = null;
		return bret;
	}

	/**
	 * Kept in its own preferences file, named by gPrefPushNotification and using the same string
	 * as its key.
	 */
	public void savePushNotifcation(boolean verifn) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefPushNotification, Context.MODE_PRIVATE);

		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putBoolean(gPrefPushNotification, verifn);
			editor.commit();
			editor = null;
		}
		prefs = null;

	}

	/**
	 * Returns true when there is no context, but false when the flag has never been saved.
	 */
	public boolean getPushNotifcation() {

		boolean bret = true;
		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefPushNotification, Context.MODE_PRIVATE);

		if (prefs != null) {
			bret = prefs.getBoolean(gPrefPushNotification, false);
		}
		prefs = null;

		return bret;

	}

	public void saveBirthDayNotifcation(boolean verifn) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefBirthdayNotification, Context.MODE_PRIVATE);

		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putBoolean(gPrefBirthdayNotification, verifn);
			editor.commit();
			editor = null;
		}
		prefs = null;

	}

	/**
	 * Same defaults as getPushNotifcation: true without a context, false when nothing has been
	 * stored.
	 */
	public boolean getBirthDayNotification() {

		boolean bret = true;
		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefBirthdayNotification, Context.MODE_PRIVATE);

		if (prefs != null) {
			bret = prefs.getBoolean(gPrefBirthdayNotification, false);
		}
		prefs = null;

		return bret;

	}

	/**
	 * The time is stored as given, with no parsing or format check.
	 */
	public void saveCelebFetchTime(String strTime) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefCelebFetchTime, Context.MODE_PRIVATE);

		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefCelebFetchTime, strTime);
			editor.commit();
			editor = null;
		}
		prefs = null;

	}

	/**
	 * When nothing is stored, the default is the current time as Date.toString(), so a first call
	 * reports "now"; without a context it returns "".
	 */
	public String getCelebFecthTime() {
		Date dt = new Date();
		String strDate = dt.toString();
		String strDtreturn = "";
		if (GlobalData.gAppCtx == null)
			return strDtreturn;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefCelebFetchTime, Context.MODE_PRIVATE);

		if (prefs != null) {
			strDtreturn = prefs.getString(gPrefCelebFetchTime, strDate);
		}
		prefs = null;

		return strDtreturn;

	}

	/**
	 * Builds the registration URL from the stored email, the push id, the active flag, the
	 * Facebook user id and the device id, then calls it on this thread; on success it records
	 * REGIDSTATUS_SAVED.
	 */
	public boolean addUpdateGcmRegId(String gcmregid, int isactive) {

		boolean bretval = false;
		try {
			String gcmregurl = String.format(Urls.gGcmRegUrl, User
					.getInstance().getRegUserEmail(), gcmregid, isactive,
					FacebookLogin.getInstance().getLogedinUserID(),
					GlobalData.getDeviceId(GlobalData.gAppCtx));
			UrlProcessor urlPro = new UrlProcessor(gcmregurl);
			urlPro.execute();
			bretval = urlPro.isSuccessful();
			if (bretval)
			{
				User.getInstance().saveRegIDPref(
						User.REGIDSTATUS_SAVED);
			}
		} catch (Exception e) {
			// Any failure, including one while formatting the URL, gives false and leaves the
			// saved status unchanged.
			bretval = false;
		}
		return bretval;

	}

	/**
	 * Returns "" when there is no context or nothing has been saved by savePackToSave.
	 */
	public String getPackToSave() {

		String bret = "";
		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getString(gPrefKeyPackToSave, "");
		prefs = null;
		return bret;
	}

	public String getResponseToSave() {

		String bret = "";
		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getString(gPrefKeyResponseToSave, "");
		prefs = null;
		return bret;
	}

	/**
	 * Writes both values in one commit, so getPackToSave and getResponseToSave always return a
	 * pair from the same call.
	 */
	public void savePackToSave(String strPack, String strResponse) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefKeyPackToSave, strPack);
			editor.putString(gPrefKeyResponseToSave, strResponse);
			editor.commit();
			editor = null;
		}
		prefs = null;

	}

	/**
	 * Reads from the file named by gPrefKeyReg, the one saveRegIDPref and addUpdateGcmRegId write
	 * to.
	 */
	public int getRegIdSaveStatus() {

		int bret = REGIDSTATUS_NOTSAVED;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefKeyReg, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getInt(gPrefKeyReg, REGIDSTATUS_NOTSAVED);
		prefs = null;
		return bret;
	}

	/**
	 * Reads the chat id from the file named by gPrefKeyChatID, where saveChatStatusQueue stores
	 * it.
	 */
	public String getChatID() {

		String bret = "";

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefKeyChatID, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getString(gPrefKeyChatID, "");
		prefs = null;
		return bret;
	}

	/**
	 * The result is never blank: it falls back to "1.0" when the splash file is missing, when
	 * there is no context, or when the stored value is empty or only spaces.
	 */
	public String getSplashVerion() {

		String bret = "";
		// The file on the SD card is checked before preferences, so a stored version is ignored
		// once that file is gone.
		if (SDCard.checkFile(SDCard.FILE_SPLASH) == false) {
			bret = "1.0";
		} else {

			if (GlobalData.gAppCtx != null) {
				SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
	                    gPrefSplash, Context.MODE_PRIVATE);
				if (prefs != null)
					bret = prefs.getString(gPrefSplash, "");
				prefs = null;
			}
		}

		if (bret.trim().equalsIgnoreCase("")) {
			bret = "1.0";
		}

		return bret;
	}

	/**
	 * Reads the file named by gPrefKeyStatusQueue and defaults to true, both without a context and
	 * when the key is absent.
	 */
	public boolean getChatStatusQueue() {

		boolean bret = true;

		if (GlobalData.gAppCtx == null)
			return bret;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefKeyStatusQueue, Context.MODE_PRIVATE);
		if (prefs != null)
		{
			bret = prefs.getBoolean(gPrefKeyStatusQueue, true);
		}
			
		prefs = null;
		return bret;
	}

	/**
	 * Stores the chat id and sets the status flag to true in the gPrefKeyChatID file, in a single
	 * commit.
	 */
	public void saveChatStatusQueue(String strChatID) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
                gPrefKeyChatID, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefKeyChatID, strChatID);
			editor.putBoolean(gPrefKeyStatusQueue, true);
			editor.commit();
			editor = null;
		}
		prefs = null;
	}

	/**
	 * Only the Facebook id is written; the other profile fields and the login status stay as they
	 * are.
	 */
	public void saveFBIdPref(String strFBid) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefKeyFBId, strFBid);
			editor.commit();
			editor = null;
		}
		prefs = null;
	}

	/**
	 * Returns "" when there is no context or no Facebook id has been stored.
	 */
	public String getRegFbID() {
		String strfbID = "";
		if (GlobalData.gAppCtx == null)
			return strfbID;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			strfbID = prefs.getString(gPrefKeyFBId, "");
		} else {
			strfbID = "";
		}
		prefs = null;

		return strfbID;
	}

	/**
	 * Takes one of the REGIDSTATUS_ values; no range check is made.
	 */
	public void saveRegIDPref(int regStatus) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefKeyReg, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putInt(gPrefKeyReg, regStatus);
			editor.commit();
			editor = null;
		}
		prefs = null;
	}

	/**
	 * updateUser reads this path when it has to post the image, so it must be saved before
	 * registering without a Facebook id.
	 */
	public void saveProfileImagePath(String imagePath) {
		if (GlobalData.gAppCtx == null)
			return;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			Editor editor = prefs.edit();
			editor.putString(gPrefKeyProfileImagePath, imagePath);
			editor.commit();
			editor = null;
		}
		prefs = null;
	}

	/**
	 * Returns "" when there is no context or no path has been stored.
	 */
	public String getProfileImagePath() {
		String path = "";
		if (GlobalData.gAppCtx == null)
			return path;

		SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			path = prefs.getString(gPrefKeyProfileImagePath, "");
		} else {
			path = "";
		}
		prefs = null;
		return path;
	}
	/**
	 * Uses the Context passed in rather than the global one, so a null context throws; the default
	 * is false.
	 */
	public boolean getAppUpdateStatus(Context context) {

		boolean bret = false;

		SharedPreferences prefs = context.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null)
			bret = prefs.getBoolean(gPrefKeyAppUpdate, false);
		prefs = null;
		return bret;
	}

	/**
	 * Writes with the given context; unlike most setters there is no null check on the context or
	 * on the preferences.
	 */
	public void saveAppUpdateStatus(Context context , boolean isAppUpdate) {

		SharedPreferences prefs = context.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putBoolean(gPrefKeyAppUpdate, isAppUpdate);
		editor.commit();
		editor = null;
	}

	/**
	 * Kept in a separate file named by gPrefKeyAppUpdateDialog and stored as a long; the default
	 * is 0.
	 */
	public long getAppUpdateDialogStatus() {

			long bret = 0;

			if (GlobalData.gAppCtx == null)
				return bret;

			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyAppUpdateDialog, Context.MODE_PRIVATE);
			if (prefs != null)
				bret = prefs.getLong(gPrefKeyAppUpdateDialog, 0);
			prefs = null;
			return bret;
	}

	/**
	 * Silently does nothing when there is no app context.
	 */
	public void saveAppUpdateDialogStatus(long dialogStatus) {

			if (GlobalData.gAppCtx == null)
					return;

			SharedPreferences prefs = GlobalData.gAppCtx.getSharedPreferences(
					gPrefKeyAppUpdateDialog, Context.MODE_PRIVATE);
			if (prefs != null) {
					Editor editor = prefs.edit();
					editor.putLong(gPrefKeyAppUpdateDialog, dialogStatus);
					editor.commit();
					editor = null;
			}
			prefs = null;
	}

	/**
	 * Returns true only when the version read from the app's Google Play page compares, through
	 * GlobalData.value, as greater than the installed version.
	 */
	public boolean appUpdateVersion(Context context) {

		boolean bAppUpdateVersion = false;
		String newVersion = null;
		try {
			String packagename = context.getPackageName();
			String curVersion = GlobalData.getAppVersion(context);
			// Makes a blocking network request with a 30-second timeout; if no softwareVersion
			// element is found, first() gives null and the resulting exception is caught below.
			newVersion = Jsoup
					.connect(
							"https://play.google.com/store/apps/details?id="
									+ packagename + "&hl=en")
					.timeout(30000)
					.userAgent(
							"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com").get()
					.select("div[itemprop=softwareVersion]").first().ownText();
			// Both version strings are turned into numbers by GlobalData.value, so the comparison
			// follows that helper's ordering and not plain string order.
			if (GlobalData.value(curVersion) < GlobalData.value(newVersion))
				bAppUpdateVersion = true;
		} catch (Exception e) {
			// Every failure, whether network, parsing or comparison, only logs the stack trace and
			// leaves the result false.
			e.printStackTrace();
		}
		return bAppUpdateVersion;
	}

	// Session ID
	private final String gPrefKeySession = "gPrefKeySession";
	/**
	 * Stored in the main preferences file; returns "" when no session id has been saved.
	 */
	public String getSessionId(Context context) {

		String bret = "";
		SharedPreferences prefs = context.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			bret = prefs.getString(gPrefKeySession, "");
		}
		prefs = null;
		return bret;
	}

	/**
	 * Overwrites any earlier session id; a null id is written as given.
	 */
	public void setSessionId(Context context, String sessionId) {
		SharedPreferences prefs = context.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(gPrefKeySession, sessionId);
		editor.commit();
		editor = null;
		prefs = null;
	}

	// Advertising ID
	private final String gPrefKeyAdvertisingId = "PrefKeyAdvertisingId";
	/**
	 * Returns "" when no advertising id has been saved by setAdvertisingId.
	 */
	public String getAdvertisingId(Context context) {

		String bret = "";
		SharedPreferences prefs = context.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		if (prefs != null) {
			bret = prefs.getString(gPrefKeyAdvertisingId, "");
		}
		prefs = null;
		return bret;
	}

	/**
	 * Stored in the main preferences file next to the profile, with a synchronous commit.
	 */
	public void setAdvertisingId(Context context, String advertisingId) {
		SharedPreferences prefs = context.getSharedPreferences(
				gPrefName, Context.MODE_PRIVATE);
		Editor editor = prefs.edit();
		editor.putString(gPrefKeyAdvertisingId, advertisingId);
		editor.commit();
		editor = null;
		prefs = null;
	}

}
