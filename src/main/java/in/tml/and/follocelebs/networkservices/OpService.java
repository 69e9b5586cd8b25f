/*
 * Runs network and storage jobs off the main thread, each picked by the OP_OPCODE string extra of
 * a started Intent. onHandleIntent sends each opcode to one handler. Most handlers fill a format
 * string from Urls with values from the User and GlobalData singletons, run it through
 * UrlProcessor, and then either ignore the answer or parse its Table JSON array. Paging fetches
 * append parsed rows to shared singleton stores such as TopStoryData and reply through the
 * caller's messenger extra with what 1; for four of them a false return makes onHandleIntent reply
 * with what 0. The image jobs download a bitmap and write it as a JPEG, either to the public
 * Pictures/Follo folder or to the splash file.
 */
package in.tml.and.follocelebs.networkservices;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.Data.CelebStoryData;
import in.tml.and.follocelebs.Data.CelebStoryDetailsData;
import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.Data.ContinueSwipeData;
import in.tml.and.follocelebs.Data.TopStoryData;
import in.tml.and.follocelebs.Data.TopStoryDetailsData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.quiz.DataBaseFollo;
import in.tml.and.follocelebs.quiz.QuizListData;
import in.tml.and.follocelebs.quiz.RequestConnection;
import in.tml.and.follocelebs.sqlite.DataAccess;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.SDCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * IntentService queues each started Intent and hands them one at a time to onHandleIntent on a
 * single worker thread. Each handler below blocks that thread while its network or file work runs,
 * and later Intents wait behind it.
 */
public class OpService extends IntentService {

    /**
     * Opcode values are compared with equals, so they are case-sensitive, and a caller must put
     * the string value, not the constant's name, into the OP_OPCODE extra. The values are all
     * distinct, so at most one dispatch branch runs.
     */
    public static final String OP_FETCH_CELEBS_CATAGORY = "fetch_celebs_catagory";
    public static final String OP_REGISTERREGID = "registerregid";
    public static final String OP_UNREGISTERREGID = "unregisterregid";
    public static final String OP_SOCIALLOGIN = "slogin";

    public static final String OP_SOCIALACTION = "saction";

    public static final String OP_FETCH_UPDATED_SPLASH = "fetch_splash";
    public static final String OP_APP_UPDATE = "appupdate";
    public static final String OP_LOGFEEDACTIVITY = "logfeedactivity";
    public static final String OP_LOGPUSHCLICK = "logpushclick";
    public static final String OP_IS_VERIFIED = "is_verified";
    public static final String OP_SAVE_IMAGE = "save_image";
    public static final String OP_FBREGISTERUSER = "fbuserregister";
    public static final String OP_LOGTEMP = "logtemp";
	public static final String OP_TOPSTORY = "topstory";
	public static final String OP_TOPSTORYDETAILS = "topstorydetails";
	public static final String OP_CELEBTOPSTORY = "celebtopstory";
	public static final String OP_CELEBTOPSTORYDETAILS = "celebtopstorydetails";
	public static final String OP_CONTINUESWIPE = "continueswipe";
	public static final String OP_BILLING = "billing";
	


    public static final String OP_POST_QUIZ_LIST = "postquizlist";



    public static final String OP_FETCH_CELEBRITY_LIST="celebrity_list";

    public DataAccess db = null;

    /**
     * IntentService uses the name passed here for its worker thread; the platform creates the
     * service through this no-argument constructor.
     */
    public OpService() {
        super("OpService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Without an OP_OPCODE extra the Intent is dropped with no reply, even when it carries a
        // messenger.
        String strOpCode = intent.getStringExtra("OP_OPCODE");

        if (strOpCode == null) return;

        // An opcode that matches none of the branches falls off the end of this chain and is
        // ignored, with no reply to the caller.
        if (strOpCode.equals(OP_FETCH_CELEBS_CATAGORY))
            fetchCelebCatagory(intent);
        else if (strOpCode.equals(OP_REGISTERREGID))
            addUpdateRegId(intent, 1);
        else if (strOpCode.equals(OP_UNREGISTERREGID))
            addUpdateRegId(intent, 0);
        else if (strOpCode.equals(OP_FBREGISTERUSER))
            saveFBUser(intent);
        else if (strOpCode.equals(OP_BILLING))
            doBilling(intent);
        else if (strOpCode.equals(OP_SOCIALACTION))
            saveSocialAction(intent);
        else if (strOpCode.equals(OP_SOCIALLOGIN))
            saveSocialLogin(intent);
        else if (strOpCode.equals(OP_LOGFEEDACTIVITY))
            saveFeedActvitiy(intent);
        else if (strOpCode.equals(OP_APP_UPDATE))
            appUpdate(intent);
        else if (strOpCode.equals(OP_FETCH_UPDATED_SPLASH))
            getUpdatedSplash(intent);
        else if (strOpCode.equals(OP_IS_VERIFIED))
            isVerified(intent);
        else if (strOpCode.equals(OP_FETCH_CELEBRITY_LIST))
            fetchCelebList(intent);
        else if (strOpCode.equals(OP_SAVE_IMAGE))
            saveImage(intent);
        else if (strOpCode.equals(OP_LOGTEMP))
            saveTempLog(intent);
        else if (strOpCode.equals(OP_LOGPUSHCLICK))
            savePushLog(intent);
		else if (strOpCode.equals(OP_TOPSTORY)) {
	        // A successful fetch sends its own what 1 reply from inside the method; only a false
	        // return leads here to the what 0 reply.
	        if (!fetchTopStory(intent)) replyFailed(intent);
		}
		else if (strOpCode.equals(OP_TOPSTORYDETAILS)) {
	        if (!fetchTopStoryDetails(intent)) replyFailed(intent);
		}
		else if (strOpCode.equals(OP_CELEBTOPSTORY))
	        fetchCelebStory(intent);
		else if (strOpCode.equals(OP_CELEBTOPSTORYDETAILS)) {
	        if (!fetchCelebStoryDetails(intent)) replyFailed(intent);
		}
		else if (strOpCode.equals(OP_CONTINUESWIPE)) {
	    	if (!fetchContinueSwipe(intent)) replyFailed(intent);
		}
		else if (strOpCode.equals(OP_POST_QUIZ_LIST))
	    	PostQuizList(intent);
	}
	

    /**
     * Tells the paging screen that asked for the next page that the fetch failed (what 0), so
     * it can ask again.
     */
    private void replyFailed(Intent intent) {
        // The messenger extra has to be present. This reply carries only what 0 and no Bundle,
        // unlike the success replies, which echo the request's extras.
        Messenger messenger = (Messenger) intent.getParcelableExtra("messenger");
        try {
            messenger.send(Message.obtain(null, 0));
        } catch (RemoteException err) {
        }
    }

    /**
     * fetch celebrity catagory
     */
    private void fetchCelebCatagory(Intent intent) {

        // Fills the category URL with the email, the DPI text and the language name looked up in
        // User.LanguageName by the stored language index. CelebsCatData then does the request,
        // parsing and storage; no extras of the Intent are read.
        String strURL = String.format(Urls.getCelebsCatUrl, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(),
                User.LanguageName[User.getInstance().getUserLanguage()]);
        CelebsCatData.getInstance().fetchCelebsCat(strURL);
    }

    /**
     * call fetchCelebrities(...) from AllCelebritiesData class
     ***/
    private void fetchCelebList(Intent intent) {

        // This format takes the DPI text before the email, the reverse of the category URL, so the
        // argument order must follow Urls.getCelebrityListUrl and not the call above.
        String strURL = String.format(Urls.getCelebrityListUrl, GlobalData.getDPIText()
                , User.getInstance().getRegUserEmail());
        AllCelebritiesData.getInstance().fetchCelebrities(strURL);
    }

    /**
     * Registers regid along with userinfo
     */
    private void addUpdateRegId(Intent intent, int nIsActive) {
        // Register passes 1 and unregister passes 0 as the active flag, both with the same regid
        // extra, so the two opcodes differ only in this number.
        User.getInstance().addUpdateGcmRegId(intent.getStringExtra("regid"), nIsActive);
    }


    /**
     * The request carries the splash version stored now, and the answer's updatereq decides
     * whether anything is downloaded. Only the first Table row is read; when updatereq is 1, the
     * image at splash is fetched and its Imageverion value becomes the stored version. An empty
     * Table makes getJSONObject(0) throw, and that, a failed request or a missing key all end
     * quietly in the catch with the old splash kept.
     */
    private synchronized void getUpdatedSplash(Intent intent) {
        try {
            String strURL = String.format(Urls.gSplashUpdateUrl
                    , GlobalData.getDPIText(), User.getInstance().getRegUserEmail()
                    , User.getInstance().getSplashVerion()
                    , User.LanguageName[User.getInstance().getUserLanguage()]);
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            // A failed request returns here and leaves the stored splash and version as they were.
            if (!urlPro.isSuccessful()) return;
            JSONObject jObject = new JSONObject(urlPro.getResponse());
            JSONArray jsonArray = jObject.getJSONArray("Table");
            for (int i = 0; i < 1; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("updatereq").equalsIgnoreCase("1")) {
                    String uurl = object.getString("splash");
                    String version = object.getString("Imageverion");
                    saveSplash(uurl, version);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Copies three flags from the first Table row into preferences. userstatus counts as set only
     * when it equals true, ignoring case, while the two notification flags count as set only for
     * 1; any other value, such as 0 or yes, saves false. The flags are saved in order, so a
     * missing Isnotificationactive key throws after verification is saved and leaves the push and
     * birthday preferences unchanged.
     */
    private synchronized void isVerified(Intent intent) {
        try {
            String strURL = String.format(Urls.isVerifiedUrl
                    , GlobalData.getDPIText(), User.getInstance().getRegUserEmail());
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            if (!urlPro.isSuccessful()) return;
            JSONObject jObject = new JSONObject(urlPro.getResponse());
            JSONArray jsonArray = jObject.getJSONArray("Table");
            for (int i = 0; i < 1; i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                if (object.getString("userstatus").equalsIgnoreCase("true"))
                    User.getInstance().saveVerifnPref(true);
                else
                    User.getInstance().saveVerifnPref(false);
                if (object.getString("Isnotificationactive").equalsIgnoreCase("1"))
                    User.getInstance().savePushNotifcation(true);
                else
                    User.getInstance().savePushNotifcation(false);
                if (object.getString("Isbdayactive").equalsIgnoreCase("1"))
                    User.getInstance().saveBirthDayNotifcation(true);
                else
                    User.getInstance().saveBirthDayNotifcation(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Downloads the bitmap at the imgurl extra, with a 3 second connect timeout and a 6 second
     * read timeout, and hands it to saveBitmap. Any failure to connect, read or decode leaves ret
     * null; then nothing is written and no toast appears.
     */
    private void saveImage(Intent intent) {
        Bitmap ret = null;
        HttpURLConnection con = null;
        try {
            String strUrl = intent.getStringExtra("imgurl");
            URL url = new URL(strUrl);

            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(6000);
            con.setDoInput(true);
            con.connect();
            InputStream is = con.getInputStream();
            if (is != null) {
                // decodeStream returns null for data it cannot decode, which takes the same silent
                // path as a failed download.
                ret = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (OutOfMemoryError ex) {
            ret = null;
        } catch (Exception e) {
            ret = null;
        } finally {
            // Disconnecting in finally releases the connection whether the decode succeeded,
            // failed or ran out of memory.
            if (con != null)
                con.disconnect();
        }
        if (ret != null) {
            // save bitmap to the pictures folder
            try {
                // saveBitmap reports its own file errors with toasts; this catch only absorbs
                // anything else it throws.
                saveBitmap(ret);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Names the file from the current time in the default time zone, down to the second. A save at
     * 14:05:09 gives Follo_, then the date digits, then _140509 and .jpg, inside Pictures/Follo on
     * public external storage. When SDCard reports no external storage, only the errimagesd toast
     * is shown and nothing is written.
     */
    public void saveBitmap(Bitmap bitmap) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Follo_" + timeStamp;
        if (SDCard.isSDPresent()) {
            File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Follo");
            // mkdirs also creates the public Pictures folder when it is missing. If it fails,
            // opening the file throws FileNotFoundException and the errimagelater toast is shown.
            if (!storageDir.exists())
                storageDir.mkdirs();
            // Joining the File with a string uses its path, which gives the full path that is both
            // opened for writing and passed to scanFile.
            String foFileName = storageDir + "/" + imageFileName + ".jpg";
            File myImagePath = new File(foFileName);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(myImagePath);
                // JPEG at quality 90. close runs even when writing throws.
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                // The success toast is reached only after compress, flush and close have all
                // returned without throwing.
                ShowToastInIntentService(GlobalData.gAppCtx.getResources().getString(R.string.msgimagesaved));
                GlobalData.scanFile(GlobalData.gAppCtx, foFileName, null);

            } catch (FileNotFoundException e) {
                // FileNotFoundException extends IOException, so it must be caught first to get its
                // own message; any other write or close failure shows errtrylater.
                ShowToastInIntentService(GlobalData.gAppCtx.getResources().getString(R.string.errimagelater));
            } catch (IOException e) {
                ShowToastInIntentService(GlobalData.gAppCtx.getResources().getString(R.string.errtrylater));
            }
        } else {
            ShowToastInIntentService(GlobalData.gAppCtx.getResources().getString(R.string.errimagesd));
        }
    }

    /**
     * Handlers run on the IntentService worker thread, so the toast is posted to the main Looper
     * and built and shown there. The text and the service context are captured as finals for the
     * anonymous Runnable, which runs after this method has returned.
     */
    public void ShowToastInIntentService(final String sText) {
        final Context MyContext = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast1 = Toast.makeText(MyContext, sText, Toast.LENGTH_SHORT);
                toast1.show();
            }
        });
    }


    /**
     * Downloads the splash image with the same timeouts and silent failure handling as saveImage.
     * It writes the image at JPEG quality 100 to the fixed path SDCard gives for FILE_SPLASH, with
     * no storage check and no toasts.
     */
    private void saveSplash(String strUrl, String strVer) {
        Bitmap ret = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(strUrl);

            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            con.setReadTimeout(6000);
            con.setDoInput(true);
            con.connect();
            InputStream is = con.getInputStream();
            if (is != null) {
                ret = BitmapFactory.decodeStream(is);
                is.close();
            }
        } catch (OutOfMemoryError ex) {
            ret = null;
        } catch (Exception e) {
            ret = null;
        } finally {
            if (con != null)
                con.disconnect();
        }
        if (ret != null) {
            // save bitmap to SD card and update userdata
            try {
                File filename = new File(SDCard.getFileName(SDCard.FILE_SPLASH)); // the File to save to
                FileOutputStream out = new FileOutputStream(filename);
                ret.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                // The new version is stored only after the file has been written and closed. If
                // writing fails, the old version stays, and that is the version the next
                // fetch_splash request sends.
                User.getInstance().saveSplashVersion(strVer);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills the login URL from the stored name, mobile number and email, the logged-in Facebook
     * user id and the partner id chosen by GlobalData.gBuild, with empty strings in the three
     * other slots. The answer is not read, and failures are swallowed.
     */
    private synchronized void saveFBUser(Intent intent) {
        try {
            String strURL = String.format(Urls.gUserLoginUrl
                    , User.getInstance().getRegUserName(), User.getInstance().getRegUserMobile(), "", User.getInstance().getRegUserEmail()
                    , FacebookLogin.getInstance().getLogedinUserID(), "", "", GlobalData.mPartnerId[GlobalData.gBuild]);
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Logs a feed action. The stype, action, postid, celebid and feedtype extras go into the URL
     * without URL encoding, and the server's answer is ignored.
     */
    private synchronized void saveFeedActvitiy(Intent intent) {
        String strURL = String.format(Urls.gLogFeedActivity
                , User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), intent.getStringExtra("stype")
                , intent.getStringExtra("action"), intent.getStringExtra("postid")
                , intent.getStringExtra("celebid"), intent.getStringExtra("feedtype"));
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Sends the message extra to the temporary log URL along with the user's email and DPI text;
     * nothing is read back.
     */
    private synchronized void saveTempLog(Intent intent) {
        String strURL = String.format(Urls.gLogTemp
                , User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), intent.getStringExtra("message"));
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Records a push notification click from the message, notifid, celebid and feedid extras; the
     * answer is not checked.
     */
    private synchronized void savePushLog(Intent intent) {
        String strURL = String.format(Urls.gLogClickPush
                , User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), intent.getStringExtra("message")
                , intent.getStringExtra("notifid"), intent.getStringExtra("celebid")
                , intent.getStringExtra("feedid"));
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Only the email and the user name pass through Uri.encode here; the sname, sid and stype
     * extras go into the URL as they are.
     */
    private synchronized void saveSocialLogin(Intent intent) {
        String strURL = String.format(Urls.gSocialLogin
                , Uri.encode(User.getInstance().getRegUserEmail()), GlobalData.getDPIText(), Uri.encode(User.getInstance().getRegUserName())
                , intent.getStringExtra("sname"), intent.getStringExtra("sid")
                , intent.getStringExtra("stype"));
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Fills eight slots: the email, the DPI text, then the stype, saction, sfeedid, feedid, text
     * and count extras, none of them encoded.
     */
    private synchronized void saveSocialAction(Intent intent) {
        String strURL = String.format(Urls.gSocialActivity
                , User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), intent.getStringExtra("stype")
                , intent.getStringExtra("saction"), intent.getStringExtra("sfeedid")
                , intent.getStringExtra("feedid"), intent.getStringExtra("text"), intent.getStringExtra("count"));
        try {
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
        } catch (Exception e) {
        }
    }

    /**
     * Reads the isconsumed, pid and response extras. Only pid and response are kept in preferences
     * when the request fails; isconsumed goes out with this request alone.
     */
    public void doBilling(Intent intent) {
        // 1. prepare url
        // 2. call service
        // 3. if service is successful // remove pref
        // 4. if service failed // save payload in pref for future transfer

        String urlstr = String.format(Urls.gInAppBillingUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(),
                intent.getStringExtra("isconsumed"), intent.getStringExtra("pid"), intent.getStringExtra("response"));
        // execute runs the request before returning, so isSuccessful already reflects the server
        // call on the next line.
        UrlProcessor urlPro = new UrlProcessor(urlstr);
        urlPro.execute();
        if (urlPro.isSuccessful())
            // remove pref if already saved
            User.getInstance().savePackToSave("", "");
        else
            // service failed to update server // save in pref
            User.getInstance().savePackToSave(intent.getStringExtra("pid"), intent.getStringExtra("response"));
    }

    // checks the app version, saves the update status and notifies the caller through the messenger
    private void appUpdate(Intent intent) {
        // The boolean from appUpdateVersion is saved as the update status only when the Intent has
        // extras; with no extras nothing is saved and no reply is sent.
        boolean bUD = User.getInstance().appUpdateVersion(this);
        Bundle extras = intent.getExtras();
        Messenger messenger;
        if (extras != null) {
            messenger = (Messenger) extras.get("messenger");
            // Message.obtain() leaves what at 0, and the message echoes the caller's own extras,
            // so the update result itself does not travel in the reply.
            Message msg = Message.obtain();
            User.getInstance().saveAppUpdateStatus(this, bUD);
            msg.setData(extras);
            try {
                messenger.send(msg);
            } catch (RemoteException err) {
            }
        }

    }

    /**
     * Loads one page of swipe items for the feedID and celebID extras at pageNum. The language is
     * sent as its stored index, and the email and trimmed user name are URL-encoded. Each Table
     * row is appended to the ContinueSwipeData singleton, and the caller then gets what 1 with its
     * own extras, pageNum included. A failed request, bad JSON or a missing key returns false, but
     * rows parsed before the failing one stay in the store.
     */
    public boolean fetchContinueSwipe(Intent intent) {
    	boolean iResult = false;

        // Without a connection it returns false at once, and onHandleIntent tells the caller.
        if (!GlobalData.isDataConnected()) {     // Check for internet access
            return iResult;          // Not having internet access, return code set to false
        }
        try {
            // Prepare the get request
            String strURL = String.format(Urls.gContinueSwipeList, GlobalData.getDPIText()
            		, intent.getStringExtra("feedID"), User.getInstance().getUserLanguage()
            		, intent.getStringExtra("celebID"), Uri.encode(User.getInstance().getRegUserEmail())
            		, Uri.encode(User.getInstance().getRegUserName().toString().trim())
                    , intent.getStringExtra("pageNum"));

            // Create the http client to read from the feed url

            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            if (!urlPro.isSuccessful()) return false;
            JSONObject jObject = new JSONObject(urlPro.getResponse());
            JSONArray jsonArray = jObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                ContinueSwipeData.ContinueSwipeDataFields objSwipeData = new ContinueSwipeData.ContinueSwipeDataFields();
                objSwipeData.m_Pid = object.getString("Pid");                		
                objSwipeData.m_CelebId = object.getString("CelebId");                
                objSwipeData.m_Celebrity_Name = object.getString("Celebrity_Name");                
                objSwipeData.m_Text = object.getString("Description");
                objSwipeData.m_Content_Type = object.getString("CONTENT_TYPE");
                objSwipeData.m_isSub = object.getString("isSub");
                objSwipeData.m_Likes = object.getString("Likes");
                objSwipeData.m_isCommented = object.getString("ISCOMMENTED");
                objSwipeData.m_Comment = object.getString("Comment");
                objSwipeData.m_isLike = object.getString("IsLike");
                objSwipeData.m_PTime = object.getString("ptime");
                objSwipeData.m_DisplayUrl = object.getString("Url");                
                // totalviews is optional: optString gives an empty string when it is absent, while
                // every other getString here throws and fails the whole page.
                objSwipeData.m_totalViews = object.optString("totalviews");
                ContinueSwipeData.getInstance().addContinueSwipeData(objSwipeData);
            }
            iResult = true;
        	if ( iResult )
            {
                // Notify the caller that the content is changed
                Bundle extras = intent.getExtras();
                // Without extras there is no messenger and so no reply, yet the method still
                // returns true, so onHandleIntent sends no failure message either.
                if (extras != null) {
                    Messenger messenger = (Messenger) extras.get("messenger");
                    Message msg = Message.obtain();
                    msg.setData(extras);
                    try {
                        msg.what = 1;
                        // A RemoteException from a caller that has gone away is ignored, and the
                        // page still counts as loaded.
                        messenger.send(msg);
                    } catch (RemoteException err) {
                    }
                }
            }
        } catch (Exception e) {
            iResult = false;
        }
        return iResult;
    }
   
	/**
	 * Loads one page of top stories for the pageNum extra, the only extra read. It builds the URL
	 * the same way as fetchContinueSwipe, with the stored language index and the encoded email and
	 * trimmed name. Rows are appended to TopStoryData, and on success the caller gets what 1 with
	 * the request's extras.
	 */
	public boolean fetchTopStory(Intent intent) {
		boolean iResult = false;

        if (!GlobalData.isDataConnected()) {     // Check for internet access
            return iResult;          // Not having internet access, return code set to false
        }
        try {
            // Prepare the get request
            String strURL = String.format(Urls.gTopStoryList, GlobalData.getDPIText(), User.getInstance().getUserLanguage()
            		, Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim())
                    , intent.getStringExtra("pageNum"));

            // Create the http client to read from the feed url
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            // This false, like any exception caught below, reaches onHandleIntent, which replies
            // with what 0.
            if (!urlPro.isSuccessful()) return false;
            JSONObject jObject = new JSONObject(urlPro.getResponse());
            JSONArray jsonArray = jObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                TopStoryData.TopStoryDataFields objTopStory = new TopStoryData.TopStoryDataFields();

                objTopStory.ID = object.getString("ID");
                objTopStory.STORYNAME = object.getString("STORYNAME");
                objTopStory.STORYID = object.getString("STORYID");
                objTopStory.STORYIMAGEURL = object.getString("STORYIMAGEURL");
                objTopStory.Posttime = object.getString("Posttime");
                objTopStory.CMSIMAGEID = object.getString("CMSIMAGEID");
                objTopStory.YTURL = object.getString("YTURL");
                objTopStory.DisplayUrl = object.getString("DisplayUrl");
                TopStoryData.getInstance().addTopStoryData(objTopStory);
            }
            iResult = true;
        	if ( iResult )
            {
                // Notify the caller that the content is changed
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Messenger messenger = (Messenger) extras.get("messenger");
                    Message msg = Message.obtain();
                    msg.setData(extras);
                    try {
                        msg.what = 1;
                        messenger.send(msg);
                    } catch (RemoteException err) {
                    }
                }
            }
        } catch (Exception e) {
            iResult = false;
        }
        return iResult;
    }
	
	/**
	 * Fetches one page of a story's items for the storyId and pageNum extras. Unlike fetchTopStory
	 * it makes no isDataConnected check first, so an offline call goes through UrlProcessor and
	 * returns false only when the request is reported unsuccessful.
	 */
	public boolean fetchTopStoryDetails(Intent intent) {
		try {
			// Prepare the get request
            String strURL = String.format(Urls.gStoryDetails, GlobalData.getDPIText(), User.getInstance().getUserLanguage()
            		, Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim())
            		, intent.getStringExtra("storyId")
                    , intent.getStringExtra("pageNum"));

            // Create the http client to read from the feed url
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            if (!urlPro.isSuccessful()) return false;
            JSONObject jsonObject = new JSONObject(urlPro.getResponse());
            
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                
                String data = object.getString("data");
                // The "data" field holds JSON as a string, so it is parsed a second time to reach
                // "storylist". Rows added before a malformed one stay in the store; the method
                // then returns false, and onHandleIntent tells the caller.
                JSONObject jsonObject1 = new JSONObject(data);
                JSONArray jsonArray1 = jsonObject1.getJSONArray("storylist");
                for (int j = 0; j < jsonArray1.length(); j++) {
                	JSONObject objectStory = jsonArray1.getJSONObject(j);
                	TopStoryDetailsData.TopStoryDetailsDataFields objTopStoryDetails = new TopStoryDetailsData.TopStoryDetailsDataFields();
                	objTopStoryDetails.ID = objectStory.getString("ID");
                	objTopStoryDetails.STORYID = objectStory.getString("STORYID");
                	objTopStoryDetails.STORYIMAGEURL = objectStory.getString("STORYIMAGEURL");
                	objTopStoryDetails.STORYNAME = objectStory.getString("STORYNAME");
                	objTopStoryDetails.ISLIKE = objectStory.getString("ISLIKE");
                	objTopStoryDetails.LIKES = objectStory.getString("LIKES");
                	objTopStoryDetails.ISCOMMENTED = objectStory.getString("ISCOMMENTED");
                	objTopStoryDetails.COMMENTS = objectStory.getString("COMMENTS");
                	objTopStoryDetails.Text = objectStory.getString("Text");
                	objTopStoryDetails.CMSIMAGEID = objectStory.getString("CMSIMAGEID");
                	objTopStoryDetails.shareurl = objectStory.getString("shareurl");
                	objTopStoryDetails.YTURL = objectStory.getString("YTURL");
                	objTopStoryDetails.DisplayUrl = objectStory.getString("DisplayUrl");
                	objTopStoryDetails.Posttime = objectStory.getString("Posttime");
                	objTopStoryDetails.contentype = objectStory.getString("contentype");
                	objTopStoryDetails.youtubeid = objectStory.getString("youtubeid");
                	objTopStoryDetails.ytubeimgprev = objectStory.getString("ytubeimgprev");
                    // Every storylist entry of every Table row becomes one TopStoryDetailsData
                    // item, so a page with two rows of five entries adds ten items.
                    TopStoryDetailsData.getInstance().addTopStoryData(objTopStoryDetails);
                }
            }
            boolean iResult = true;
            if ( iResult )
            {
                // Notify the caller that the content is changed
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Messenger messenger = (Messenger) extras.get("messenger");
                    Message msg = Message.obtain();
                    msg.setData(extras);
                    try {
                        msg.what = 1;
                        messenger.send(msg);
                    } catch (RemoteException err) {
                    }
                }
            }
            return iResult;
        } catch (Exception e) {
        	return false;
        }
    }
	
	/**
	 * Loads one page of stories for the celebId extra, filling the extra StoryDesc, FIRSTSUBID and
	 * shareurl fields, and appends them to CelebStoryData. It shares fetchTopStory's connectivity
	 * check, its what 1 reply with the request's extras and its false on any failure.
	 */
	public boolean fetchCelebStory(Intent intent) {
		boolean iResult = false;

        if (!GlobalData.isDataConnected()) {     // Check for internet access
            return iResult;          // Not having internet access, return code set to false
        }
        try {
            // Prepare the get request
            String strURL = String.format(Urls.gCelebStoryList, GlobalData.getDPIText(), User.getInstance().getUserLanguage()
            		, Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim())
            		, intent.getStringExtra("celebId")
                    , intent.getStringExtra("pageNum"));

            // Create the http client to read from the feed url
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            if (!urlPro.isSuccessful()) return false;
            JSONObject jObject = new JSONObject(urlPro.getResponse());
            JSONArray jsonArray = jObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                CelebStoryData.CelebStoryDataFields objTopStory = new CelebStoryData.CelebStoryDataFields();                
                objTopStory.ID = object.getString("ID");
                objTopStory.STORYNAME = object.getString("STORYNAME");
                objTopStory.StoryDesc = object.getString("StoryDesc");
                objTopStory.STORYID = object.getString("STORYID");
                objTopStory.STORYIMAGEURL = object.getString("STORYIMAGEURL");
                objTopStory.Posttime = object.getString("Posttime");
                objTopStory.DisplayUrl = object.getString("DisplayUrl");                
                objTopStory.FIRSTSUBID = object.getString("FIRSTSUBID");
                objTopStory.CMSIMAGEID = object.getString("CMSIMAGEID");
                objTopStory.shareurl = object.getString("shareurl");                
                CelebStoryData.getInstance().addCelebStoryData(objTopStory);
            }
            iResult = true;
        	if ( iResult )
            {
                // Notify the caller that the content is changed
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Messenger messenger = (Messenger) extras.get("messenger");
                    Message msg = Message.obtain();
                    msg.setData(extras);
                    try {
                        msg.what = 1;
                        messenger.send(msg);
                    } catch (RemoteException err) {
                    }
                }
            }
        } catch (Exception e) {
            iResult = false;
        }
        return iResult;
    }
	
	/**
	 * Uses the same gStoryDetails URL and the same nested data and storylist shape as
	 * fetchTopStoryDetails. The only difference is that entries are appended to
	 * CelebStoryDetailsData, so the two detail lists stay apart.
	 */
	public boolean fetchCelebStoryDetails(Intent intent) {
		try {
			// Prepare the get request
            String strURL = String.format(Urls.gStoryDetails, GlobalData.getDPIText(), User.getInstance().getUserLanguage()
            		, Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim())
            		, intent.getStringExtra("storyId")
                    , intent.getStringExtra("pageNum"));

            // Create the http client to read from the feed url
            UrlProcessor urlPro = new UrlProcessor(strURL);
            urlPro.execute();
            if (!urlPro.isSuccessful()) return false;
            JSONObject jsonObject = new JSONObject(urlPro.getResponse());
            
            JSONArray jsonArray = jsonObject.getJSONArray("Table");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                
                String data = object.getString("data");
                JSONObject jsonObject1 = new JSONObject(data);
                JSONArray jsonArray1 = jsonObject1.getJSONArray("storylist");
                for (int j = 0; j < jsonArray1.length(); j++) {
                	JSONObject objectStory = jsonArray1.getJSONObject(j);
                	CelebStoryDetailsData.CelebStoryDetailsDataFields objTopStoryDetails = new CelebStoryDetailsData.CelebStoryDetailsDataFields();
                	objTopStoryDetails.ID = objectStory.getString("ID");
                	objTopStoryDetails.STORYID = objectStory.getString("STORYID");
                	objTopStoryDetails.STORYIMAGEURL = objectStory.getString("STORYIMAGEURL");
                	objTopStoryDetails.STORYNAME = objectStory.getString("STORYNAME");
                	objTopStoryDetails.ISLIKE = objectStory.getString("ISLIKE");
                	objTopStoryDetails.LIKES = objectStory.getString("LIKES");
                	objTopStoryDetails.ISCOMMENTED = objectStory.getString("ISCOMMENTED");
                	objTopStoryDetails.COMMENTS = objectStory.getString("COMMENTS");
                	objTopStoryDetails.Text = objectStory.getString("Text");
                	objTopStoryDetails.CMSIMAGEID = objectStory.getString("CMSIMAGEID");
                	objTopStoryDetails.shareurl = objectStory.getString("shareurl");
                	objTopStoryDetails.YTURL = objectStory.getString("YTURL");
                	objTopStoryDetails.DisplayUrl = objectStory.getString("DisplayUrl");
                	objTopStoryDetails.Posttime = objectStory.getString("Posttime");
                	objTopStoryDetails.contentype = objectStory.getString("contentype");
                	objTopStoryDetails.youtubeid = objectStory.getString("youtubeid");
                	objTopStoryDetails.ytubeimgprev = objectStory.getString("ytubeimgprev");
                	// Rows stored before a failure in a later row or entry stay in
                	// CelebStoryDetailsData when the method returns false.
                	CelebStoryDetailsData.getInstance().addCelebStoryDetailsData(objTopStoryDetails);
                }
            }
            boolean iResult = true;
            if ( iResult )
            {
                // Notify the caller that the content is changed
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Messenger messenger = (Messenger) extras.get("messenger");
                    Message msg = Message.obtain();
                    msg.setData(extras);
                    try {
                        msg.what = 1;
                        messenger.send(msg);
                    } catch (RemoteException err) {
                    }
                }
            }
            return iResult;
        } catch (Exception e) {
        	return false;
        }
    }

    /**
     * Reads the quiz list that DataBaseFollo returns for the argument 0 and posts each entry
     * through RequestConnection. Each post carries the user's email, session id, device id and
     * advertising id. The posts run one after another on the worker thread; an empty list posts
     * nothing, and no reply goes to the caller.
     */
    public void PostQuizList(Intent intent) {
        ArrayList<QuizListData.QuizListDataFields> objQuizListTemp;
        objQuizListTemp = DataBaseFollo.getInstance(getApplicationContext()).getQuizList("0");
        for (int i = 0; i < objQuizListTemp.size(); i++) {
                // The entry's quizID and celebID are the only values that change between posts;
                // the database handle and user values are fetched again on each pass.
                RequestConnection.postQuizData(DataBaseFollo.getInstance(getApplicationContext())
                        , User.getInstance().getRegUserEmail(), objQuizListTemp.get(i).quizID
                        , objQuizListTemp.get(i).celebID, User.getInstance().getSessionId(getApplicationContext())
                        , GlobalData.getDeviceId(getApplicationContext()), User.getInstance().getAdvertisingId(getApplicationContext()));
        }

    }

}
