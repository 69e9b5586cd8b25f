/*
 * Shows the comments of one post or feed item and lets the user add a text comment. onCreate picks
 * the item from the "screen" and "id" extras, keeps its pid and socialId, and asks FBCommentsData
 * to fetch the comments while a progress dialog is up. onFBCommentCompleted then attaches or
 * refreshes the list adapter. Posting sets actionType to 1 and sends the text through
 * FacebookLogin.PostComment, whose result comes back to the same callback; on success it appends a
 * local copy of the comment, refreshes the cached lists in the data singletons and starts
 * OpService. A second posting path runs through the JobInf methods, guarded by gPostTextFlag.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.FBCommentsData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.adapter.FBCommentListAdapter;
import in.tml.and.follocelebs.interfaces.FBCommentResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

import java.io.File;
import java.util.Calendar;

public class FBCommentsActivity extends Activity implements JobInf, FBCommentResult {

    private ListView listView = null;
    private FBCommentListAdapter mCommentadapter = null;

    /**
     * Set by onClick_PostText and read by DoJob and PostJob; only PostJob clears it.
     */
    boolean gPostTextFlag = false;
    boolean bCommentResult = false;
    FeedsData.FeedObj dataFeeds = null;
    CelebsPostData.PostObj dataPost = null;
    CelebsGalleryData.GalleryObj dataGallery = null;
    String finalPath = "";
    String finalFileName = "";
    String mimeFormat = "";
    String pid = "";
    String socialId = "";
    Bundle bundle;
    File finalFile;
    ProgressDialog progressDialog = null;
    /**
     * Static, so it is shared by every instance of the class; it is reassigned in each onCreate.
     */
    static Resources resources;
    int type = -1;
    /**
     * 0 means the next onFBCommentCompleted answers a comment fetch, and 1 means it answers a
     * post; it goes back to 0 once a post result is handled.
     */
    int actionType = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.commentview);
        resources = getResources();
        // Clears the shared comment list before fetching, so comments of a previously opened item
        // are not shown for this one.
        FBCommentsData.getInstance().clearCommentsArrayList();
        bundle = getIntent().getExtras();

        // Reset on entry; only a successful PostJob sets it to true.
        GlobalData.isCommented = false;

        // The "screen" extra must be present, or equalsIgnoreCase is called on null. For screens
        // other than MyPost and Feed, pid and socialId stay empty.
        if(bundle.getString("screen").equalsIgnoreCase("MyPost")) {
            dataPost = CelebsPostData.getInstance().getMyPost(bundle.getInt("id"));
            pid = dataPost.m_PostId;
            socialId = dataPost.m_Socialid;
        }else if (bundle.getString("screen").equalsIgnoreCase("Feed")) {
            dataFeeds = FeedsData.getInstance().getFeeds(bundle.getInt("id"), bundle.getBoolean("feedType"), bundle.getInt("feedFilterType"));
            pid = dataFeeds.m_Pid;
            socialId = dataFeeds.m_Socialid;
        }


        listView = (ListView) findViewById(R.id.commentList);
        // A fully transparent cache colour hint keeps the list from drawing a solid background
        // while it scrolls.
        listView.setCacheColorHint(0x00000000);
        listView.setItemsCanFocus(true);
        listView.setClickable(true);
        listView.setFocusable(true);

        // The adapter is built here but attached only when the first fetch result or refresh
        // arrives.
        mCommentadapter = new FBCommentListAdapter(this, bundle.getInt("id"), bundle.getString("screen"), this, bundle.getInt("feedFilterType"));

        // This dialog stays up until onFBCommentCompleted cancels it or the screen is destroyed.
        progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.pleasewait));
        progressDialog.show();
        // Passes this activity as the FBCommentResult listener, so the result lands in
        // onFBCommentCompleted with actionType still 0.
        FBCommentsData.getInstance().fetchCommentsDetails(socialId, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FlurryAgent.onPageView();

        if(GlobalData.gAppCtx == null)
            GlobalData.gAppCtx = getApplicationContext();
        GlobalData.setLanguage(User.getInstance().getUserLanguage());
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        super.onDestroy();
    }

    public void onClick_PostText(View view) {
        actionType = 1;
        GlobalData.InsertFlurryLog("FB Comment: Post");
        gPostTextFlag = true;

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Reads the text held in the adapter's static commentText. Only the trimmed copy is
        // posted; addCommentData and the OpService extra use the untrimmed field.
        String commentStr = FBCommentListAdapter.commentText.trim();
        // Blank input shows an info alert and returns before any dialog opens.
        if (commentStr.equals("") || commentStr == null) {
            MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.errcommentblk));
            return;
        }
        else {
            // Replaces the field with a new dialog, which onFBCommentCompleted cancels.
            progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.pleasewait));
            progressDialog.show();
            FacebookLogin.getInstance().PostComment(socialId, commentStr, this);
        }
    }

    /**
     * Builds a local entry with empty ids and the registered user name, so the new comment shows
     * without a refetch. The timestamp is month/day/year followed by a 12-hour time; Time.month is
     * zero-based, hence the +1. For example, 14:05:09 formats through %-l as "2:05:09", and
     * Calendar reports PM, which gives "2:05:09 PM".
     */
    public void addCommentData(String commnetType) {
        boolean isAfternoon;
        String strAMPM;
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();

        // The AM/PM marker comes from Calendar in the default time zone, separately from the Time
        // object used for the digits.
        int amOrPm = Calendar.getInstance().get(Calendar.AM_PM);
        if (amOrPm == Calendar.AM) {
            isAfternoon = false;
        } else {
            isAfternoon = true;
        }
        if (isAfternoon == true) {
            strAMPM = "PM";
        } else {
            strAMPM = "AM";
        }
        String finalDate = (today.month + 1) + "/" + today.monthDay + "/"
                + today.year + " " + today.format("%-l:%M:%S") + " " + strAMPM;

        FBCommentsData.FBCommentsObj commentsData = new FBCommentsData.FBCommentsObj();
        commentsData.m_comID = "";
        commentsData.m_comFromID = "";
        commentsData.m_comFromName = User.getInstance().getRegUserName();
        commentsData.m_CommentedText = FBCommentListAdapter.commentText;
        commentsData.m_dateTime = finalDate;
        FBCommentsData.getInstance().addCommentData(commentsData);

        refreshCommentFeeds();
        GlobalData.gUpdatedValue = "0";
    }

    /**
     * Refreshes the comment-derived list of the data singleton that matches the screen, then
     * attaches the adapter on the first call or notifies it on later calls.
     */
    public void refreshCommentFeeds() {
        if(bundle.getString("screen").equalsIgnoreCase("MyPost")) {
            CelebsPostData.getInstance().refreshCommentPostArrayList(pid);
        }else if(bundle.getString("screen").equalsIgnoreCase("MyGallery")) {
            CelebsGalleryData.getInstance().refreshCommentGalleryArrayList(pid);
        }else if (bundle.getString("screen").equalsIgnoreCase("Notification")) {
            NotificationData.getInstance().refreshCommentFeedsArrayList(pid);
        }
        // FeedsData is refreshed for every screen, so the feed list reflects the new comment
        // wherever it was posted from.
        FeedsData.getInstance().refreshCommentFeedsArrayList(pid);


        if (listView.getAdapter() == null)
            listView.setAdapter(mCommentadapter);
        else
            mCommentadapter.notifyDataSetChanged();
    }

    @Override
    public void PreJob() {

    }

    @Override
    public void DoJob() {
        // Uploads through GlobalData.postComment as a "TEXTUPLOAD" of type "TEXT" against pid, and
        // stores the outcome for PostJob.
        if (gPostTextFlag) {
            bCommentResult = false;

            bCommentResult = GlobalData.postComment("TEXTUPLOAD", User.getInstance().getRegUserEmail(),
                    "", pid, FBCommentListAdapter.commentText, "TEXT");

        }
    }

    @Override
    public void PostJob() {

        // On success it adds the local entry and sets isCommented; otherwise it shows the offline
        // toast. In both cases the flag is cleared.
        if (gPostTextFlag) {
            if (bCommentResult) {
                addCommentData("TEXT");
                GlobalData.isCommented = true;
                Toast thanks = Toast.makeText(this, resources.getString(R.string.msgpostsuccess), Toast.LENGTH_SHORT);
                thanks.show();
            } else {
                Toast error = Toast.makeText(this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
                error.show();
            }
            gPostTextFlag = false;
        }
    }

    /**
     * resultcode 1 means success. After a post, 2 shows the problem toast and any other code shows
     * the failed toast; after a fetch, any code other than 1 leaves the list unattached.
     */
    @Override
    public void onFBCommentCompleted(int resultcode) {

        // Cancelled for both fetch and post results, so progressDialog must already have been
        // created by onCreate or onClick_PostText.
        progressDialog.cancel();

        if(actionType == 0) {
            if (resultcode == 1) {
                if (listView.getAdapter() == null)
                    listView.setAdapter(mCommentadapter);
                else
                    mCommentadapter.notifyDataSetChanged();
            }
        }else{

            if (resultcode == 1) {
                addCommentData("TEXT");
                Toast thanks = Toast.makeText(this, resources.getString(R.string.msgpostsuccess), Toast.LENGTH_SHORT);
                thanks.show();
                // Reports the successful comment to OpService with the social id, pid and text.
                // The service starts only when gAppCtx is set, which onResume ensures.
                Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
                serviceintent.putExtra("OP_OPCODE", "saction");
                serviceintent.putExtra("stype", "FB");
                serviceintent.putExtra("saction", "comment");
                serviceintent.putExtra("sfeedid", socialId);
                serviceintent.putExtra("feedid", pid);
                serviceintent.putExtra("text", FBCommentListAdapter.commentText);
                serviceintent.putExtra("count", "");
                if(GlobalData.gAppCtx != null)
                    GlobalData.gAppCtx.startService(serviceintent);
            }else if(resultcode == 2){
                MiscAlerts.ShowToast(this, resources.getString(R.string.erroopsproblem), 5);
            }
            else {
                Toast error = Toast.makeText(this, resources.getString(R.string.errcommentfailed), Toast.LENGTH_SHORT);
                error.show();
            }

            // Reset so the next callback is handled as a fetch.
            actionType = 0;
        }
    }

}
