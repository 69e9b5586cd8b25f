/*
 * Shows one celebrity's birthday post with its list of wishes, and lets the user post a text,
 * sticker or audio wish, like the post or a wish, and share a wish. The post record comes from the
 * in-memory BirthDayData list in one of two ways: by list index and type, or, when the screen is
 * opened from a notification, by celeb id once the birthday list has been fetched if needed.
 * Network work starts through IntProgress with this activity as the JobInf. DoJob and PostJob pick
 * their branch from shared flags in a fixed order: bCelebData, then gLikesFlag, then gPostFlag,
 * otherwise the wish-list fetch. The greet catalogue uses its own job object, so it skips that
 * dispatch, and wishes live in the BirthDayCommentData singleton, which this screen appends to and
 * clears on destroy.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.BirthDayCommentData;
import in.tml.and.follocelebs.Data.BirthDayData;
import in.tml.and.follocelebs.Data.BirthDayGreetData;
import in.tml.and.follocelebs.adapter.BirthDayCommentAdapter;
import in.tml.and.follocelebs.adapter.BirthDayGreetAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.io.File;
import java.util.Calendar;
import java.util.List;

public class BirthdayWishActivity extends Activity implements JobInf, DialogResult, FacebookResult {
    /**
     * These public statics hold the wish chosen for sharing. onDialogResult fills them from
     * dataComments before any share branch, so code outside this activity sees that wish.
     * commentType is also written by the posting handlers, so a share overwrites the type left by
     * the last post.
     */
    public static String desc = "";
    public static String imageLink = "";
    public static String celebName = "";
    public static String commentShareUrl = "";
    public static String commentType = "";
    private RelativeLayout birthdayLayout;
    Bundle bundle;
    private TextView celebNameTextView;
    File finalFile;
    BirthDayCommentAdapter mCommentadapter;
    Resources resources;
    Bundle saveBundle;
    private ListView listView = null;

    /**
     * Request flags read by DoJob and PostJob. Each is set just before an IntProgress job starts
     * and cleared in PostJob. When several are set, the earlier branch wins, so a flag left set
     * would redirect the next job.
     */
    boolean gPostFlag = false;
    boolean gToggleGreetType = false;
    BirthDayData.BirthDayCelebData objbdydata = null;
    BirthDayCommentData.CommentData dataComments = null;
    BirthDayGreetAdapter mGreetAdapter = null;
    private ShareDialog sharedg = null;
    String commentStr = "", commentGreetID = "", commentUrl = "";

    /**
     * Result of the birthday-list fetch as PostJob reads it: 1 is success, 0 is offline and -1 is
     * failure. DoJob resets it to -1 before each fetch.
     */
    private int iProgressResult = -1;

    ImageView imgSticker = null, imgAudio = null, imgLike = null, imggreettype = null;
    RelativeLayout llwish = null;
    TextView txtlike = null;
    boolean bCommentResult = false, bProgressResult = false, bGreetResult = false, gLikesFlag = false, bLikesResult = false, bCelebData = false;
    String finalPath = "", finalFileName = "", mimeFormat = "", pid = "";
    EditText et = null;
    int type = -1, iLikeType = 1;

    GridView gvGreet = null;
    /**
     * GreetType 1 is the sticker catalogue and 2 the audio catalogue, matching the type the two
     * post handlers pass to getGreet.
     */
    int GreetType = 1, iWishID = -1;

    /**
     * Raw reply of the wish post. PostJob treats "-1" as offline and "0" as a server problem; any
     * other reply carries the new wish's id and share URL. It starts at "-1".
     */
    String strWishResult = "-1";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The "from" extra must be present, because it is compared without a null check.
        super.onCreate(savedInstanceState);
        saveBundle = savedInstanceState;
        setContentView(R.layout.celebsbirthdaywish);
        resources = getResources();
        bundle = this.getIntent().getExtras();
        GlobalData.isCommented = false;

        mGreetAdapter = new BirthDayGreetAdapter(this, GreetType);
        TextView nameText = (TextView) BirthdayWishActivity.this.findViewById(R.id.titleTextView);
        nameText.setText(resources.getString(R.string.happybirthday));
        TextView txtbeta = (TextView) findViewById(R.id.txtbeta);
        txtbeta.setVisibility(View.GONE);
        LinearLayout llserch = (LinearLayout) findViewById(R.id.linearSearch);
        llserch.setVisibility(View.GONE);
        birthdayLayout = (RelativeLayout) findViewById(R.id.birthdaylayout);
        celebNameTextView = (TextView) findViewById(R.id.celebNameText);

        // A notification launch carries the celeb id and logging extras. Other callers pass the
        // list index "id" and the list type "iType" instead.
        if (bundle.getString("from").equalsIgnoreCase("notification")) {

            // The push-click log sits in an empty catch, so a logging failure never stops the
            // screen from opening.
            try {
              GlobalData.insertLogPushClick(bundle.getString("msg"),bundle.getString("notificationid"),bundle.getString("celebid"),bundle.getString("postid"));
            } catch (Exception ex) {
            }
            setNotifyData();
        } else {
            objbdydata = BirthDayData.getInstance().getBirthday(bundle.getInt("id"), bundle.getInt("iType"));
            // pid is the post id sent with every wish, post-like and wish-list request on this
            // screen.
            pid = objbdydata.strID;
            setData();
        }
    }

    private void setNotifyData() {
        // Sends the next IntProgress job to the birthday-list fetch. When the list must be loaded,
        // setData runs from PostJob once the record is found.
        bCelebData = true;
        if (BirthDayData.getInstance().isBirthdayListFetchRequired(1)) {
            IntProgress progress = new IntProgress(BirthdayWishActivity.this);
            progress.execute();
        } else {
            bCelebData = false;
            setNotifiedCelebData();
        }
    }

    /**
     * Looks up the post by the notification's celeb id in list type 1. If the post is still
     * missing after a fetch, the user gets an error toast and the screen closes instead of showing
     * an empty post.
     */
    private void setNotifiedCelebData() {
        objbdydata = BirthDayData.getInstance().getBirthdayCelebId(bundle.getString("celebid"), 1);
        if (objbdydata != null) {
            pid = objbdydata.strID;
            setData();
        } else {
            MiscAlerts.ShowToast(this, resources.getString(R.string.erroopsproblem), 2);
            finish();
        }
    }

    /**
     * Fills the header views from objbdydata, then starts the wish-list job. At that point none of
     * the flags is set, so DoJob falls through to the wish fetch.
     */
    private void setData() {
        ImageView imgCeleb = (ImageView) findViewById(R.id.imgceleb);
        BirthDayData.getInstance().getImgWidthWish(GlobalData.getDPI());
        // The image height comes from the screen density, so the header image is sized before the
        // loader draws into it.
        int iHeight = BirthDayData.getInstance().getImgHeightWish(GlobalData.getDPI());

        imgCeleb.getLayoutParams().height = iHeight;
        GlobalData.imageloaderwork.DisplayImage(objbdydata.strImgBigPath, imgCeleb, R.drawable.follo_default_bg, false);

        TextView txtDesc = (TextView) findViewById(R.id.tvdesc);
        txtDesc.setText(objbdydata.strDesc);
        TextView txtCelebName = (TextView) findViewById(R.id.tvcelebname);

        txtCelebName.setText(objbdydata.strCelebName);

        TextView txtLongDate = (TextView) findViewById(R.id.tvlongdate);
        txtLongDate.setText(objbdydata.strDdaylong);

        TextView txtLocation = (TextView) findViewById(R.id.tvlocation);
        txtLocation.setText(objbdydata.strLocation);

        imggreettype = (ImageView) findViewById(R.id.imgwishoption);
        llwish = (RelativeLayout) findViewById(R.id.rlwishes);
        et = (EditText) findViewById(R.id.txtwish);

        txtlike = (TextView) findViewById(R.id.txtlike);
        txtlike.setText(objbdydata.strLikes + resources.getString(R.string.likes));

        imgLike = (ImageView) findViewById(R.id.imglike);

        // The like state arrives as text and is matched to "true" ignoring case; any other value
        // shows as not liked.
        if (objbdydata.strIslike.equalsIgnoreCase("true")) {
            imgLike.setSelected(true);
        } else {
            imgLike.setSelected(false);
        }

        listView = (ListView) findViewById(R.id.lvwishlist);
        listView.setCacheColorHint(0);
        listView.setItemsCanFocus(true);
        listView.setClickable(true);
        listView.setFocusable(true);

        celebNameTextView.setText(objbdydata.strCelebName.toString().toUpperCase());
        mCommentadapter = new BirthDayCommentAdapter(BirthdayWishActivity.this);
        IntProgress progress = new IntProgress(BirthdayWishActivity.this);
        progress.execute();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The Facebook session is saved into the state bundle. onCreate keeps that bundle as
        // saveBundle, and the Facebook share passes it to isFBLogedin.
        Session session = Session.getActiveSession();
        Session.saveSession(session, outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page views are counted on every resume. The app context is set only if GlobalData lacks
        // one, and the language is reapplied from the user's setting each time.
        FlurryAgent.onPageView();
        if (GlobalData.gAppCtx == null)
            GlobalData.gAppCtx = getApplicationContext();
        GlobalData.setLanguage(User.getInstance().getUserLanguage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared wish list means the next birthday screen starts empty and refills
        // the list from its own fetch.
        BirthDayCommentData.getInstance().clearArrayList();
    }

    public void onClick_Menu(View v) {
        GlobalData.InsertFlurryLog("Wish Celebrity: Menu");
        GlobalData.initSystem(this);
        if (GlobalData.gAppCtx == null) {
            GlobalData.gAppCtx = getApplicationContext();
        }
        GlobalData.setLanguage(User.getInstance().getUserLanguage());

        // Converts 100 dp to pixels for the current density, for example 200 px at density 2.0.
        // That margin goes to SlideoutActivity before the menu opens with no animation.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());
        SlideoutActivity.prepare(BirthdayWishActivity.this, R.id.inner_content, margin);
        Intent i = new Intent(BirthdayWishActivity.this, MenuActivity.class);
        startActivity(i);
        overridePendingTransition(0, 0);
    }

    /**
     * Toggles between the greet panel and the wish list. gToggleGreetType records which one is
     * showing and is flipped after either branch.
     */
    public void onClick_Greet(View v) {
        if (!gToggleGreetType) {
            imggreettype.setSelected(true);
            llwish.setVisibility(View.VISIBLE);

            listView.setVisibility(View.GONE);
            birthdayLayout.setVisibility(View.GONE);

            // The sticker, audio and grid views are looked up only here. onClick_Sticker,
            // onClick_Audio and the greet job therefore need this branch to have run once.
            imgSticker = (ImageView) findViewById(R.id.imgsticker);
            imgAudio = (ImageView) findViewById(R.id.imgaudio);

            imgSticker.setSelected(true);
            imgAudio.setSelected(false);
            gvGreet = (GridView) findViewById(R.id.gvwish);
            gvGreet.setNumColumns(2);
            GreetType = 1;

            // The catalogue is fetched only when BirthDayGreetData reports it is needed; otherwise
            // the grid is bound straight away from the stored list.
            if (BirthDayGreetData.getInstance().isBirthdayGreetListFetchRequired(GreetType)) {
                IntProgress progress = new IntProgress(BirthdayWishActivity.this, new GreetJobInf());
                progress.execute();
            } else {
                mGreetAdapter = new BirthDayGreetAdapter(BirthdayWishActivity.this, GreetType);
                gvGreet.setAdapter(mGreetAdapter);
            }
        } else {
            imggreettype.setSelected(false);
            llwish.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            birthdayLayout.setVisibility(View.VISIBLE);
        }

        gToggleGreetType = !gToggleGreetType;
    }

    /**
     * A new adapter is built rather than notified, because the adapter takes the greet type in its
     * constructor. Switching type therefore needs a fresh instance.
     */
    public void onClick_Sticker(View v) {
        gvGreet.setNumColumns(2);
        GreetType = 1;
        imgSticker.setSelected(true);
        imgAudio.setSelected(false);
        mGreetAdapter = new BirthDayGreetAdapter(this, GreetType);
        gvGreet.setAdapter(mGreetAdapter);
    }

    public void onClick_Audio(View v) {
        gvGreet.setNumColumns(2);
        GreetType = 2;
        imgSticker.setSelected(false);
        imgAudio.setSelected(true);
        mGreetAdapter = new BirthDayGreetAdapter(this, GreetType);
        gvGreet.setAdapter(mGreetAdapter);
    }

    /**
     * The clicked cell's view id is the key into the audio greets (type 2). The greet's id, text
     * and path become the wish that DoJob posts.
     */
    public void onClick_PostAudio(View v) {
        GlobalData.InsertFlurryLog("Birthday Comment: Audio");
        BirthDayGreetData.BirthDayCelebData objGreet = BirthDayGreetData.getInstance().getGreet(v.getId(), 2);
        gPostFlag = true;
        commentType = "Audio";
        commentGreetID = objGreet.strID;
        commentStr = objGreet.strText;
        commentUrl = objGreet.strPath;
        String celebName=objbdydata.strCelebName;
        // Lower-casing and replacing spaces turns "Ab Cd" into the event
        // "Birthday_ab_cd_writewish". The log call is wrapped so an analytics error cannot block
        // the post.
        celebName=celebName.toLowerCase().replace(" ", "_");
        try {
            GlobalData.InsertApsalarLog("Birthday_"+celebName+"_writewish");
        } catch (Exception ex) {
        }
        IntProgress progress = new IntProgress(this);
        progress.execute();
    }

    public void onClick_PostSticker(View v) {
        GlobalData.InsertFlurryLog("Birthday Comment: Sticker");
        // The same flow as the audio post, reading greet type 1 and sending the comment type
        // "Image".
        BirthDayGreetData.BirthDayCelebData objGreet = BirthDayGreetData.getInstance().getGreet(v.getId(), 1);
        gPostFlag = true;
        commentType = "Image";
        commentGreetID = objGreet.strID;
        commentStr = objGreet.strText;
        commentUrl = objGreet.strPath;
        String celebName=objbdydata.strCelebName;
        celebName=celebName.toLowerCase().replace(" ", "_");
        try {
            GlobalData.InsertApsalarLog("Birthday_"+celebName+"_writewish");
        } catch (Exception ex) {
        }
        IntProgress progress = new IntProgress(this);
        progress.execute();
    }

    public void onClick_PostText(View v) {
        GlobalData.InsertFlurryLog("Birthday Comment: Text");
        // Text wishes have no greet id or URL. Blanking them keeps values from an earlier sticker
        // or audio post out of the request.
        gPostFlag = true;
        commentType = "Text";
        commentGreetID = "";
        commentUrl = "";
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // Trimming makes input of only spaces count as blank: "   " becomes "", so the user gets
        // the blank-wish toast with focus back on the box and no request is sent.
        commentStr = et.getText().toString().trim();
        if (!commentStr.equals("") && commentStr != null) {
            String celebName=objbdydata.strCelebName;
            celebName=celebName.toLowerCase().replace(" ", "_");
            try {
                GlobalData.InsertApsalarLog("Birthday_"+celebName+"_writewish");
            } catch (Exception ex) {
            }
            IntProgress progress = new IntProgress(this);
            progress.execute();
        } else {
            MiscAlerts.ShowToast(this, resources.getString(R.string.msgblankwish), 3);
            et.requestFocus();
        }
    }

    /**
     * Builds a local copy of the wish just posted and appends it to the shared list, so it shows
     * without a refetch. The user fields come from the stored profile, and the like state starts
     * as not liked with zero likes.
     */
    public void addCommentData(String commnetType, String commentUrl) {
        boolean isAfternoon;
        Time today = new Time(Time.getCurrentTimezone());
        today.setToNow();
        String strAMPM;
        final Calendar cal = Calendar.getInstance();
        int amOrPm = cal.get(Calendar.AM_PM);
        isAfternoon = amOrPm == Calendar.PM;
        if (isAfternoon)
            strAMPM = "PM";
        else
            strAMPM = "AM";

        // Time.month is zero-based, hence the +1: March (2) is written as 3. %-l is the unpadded
        // 12-hour hour, as the server writes it, followed by AM or PM, so 14:05:09 comes out as
        // "2:05:09 PM".
        final String finalDate = (today.month + 1) + "/" + today.monthDay + "/" + today.year + " " + today.format("%-l:%M:%S") + " " + strAMPM;

        BirthDayCommentData.CommentData objCeleb = new BirthDayCommentData.CommentData();
        try {
            objCeleb.strUSERNAME = User.getInstance().getRegUserName();
            objCeleb.strUSERMSISDN = User.getInstance().getRegUserEmail();
            objCeleb.strUSERPIC = User.getInstance().getProfileImagePath();

            // server answers "wishId,shareUrl"
            String strIdUrl[] = strWishResult.split(",");
            objCeleb.strFEEDID = pid;
            objCeleb.strCOMMENTEDTEXT = commentStr;
            objCeleb.strCOMMENTTYPE = commnetType;
            objCeleb.strCOMMENTURL = commentUrl;
            objCeleb.strDATETIME = finalDate;
            objCeleb.strislike = "false";
            objCeleb.strLikes = "0";

            objCeleb.strWishID = strIdUrl[0].toString();
            // If the reply has no comma, for example "57", index 1 throws and the empty catch
            // swallows it. The wish is still added, with strWishID "57" and strShareurl left
            // unset.
            objCeleb.strShareurl = strIdUrl[1].toString();
        } catch (Exception ex) {
        }
        // The add and refresh run outside the try, so the wish appears even when a field could not
        // be filled.
        BirthDayCommentData.getInstance().addCommentData(objCeleb);
        refreshCommentFeeds();
        GlobalData.gUpdatedValue = "0";
    }

    /**
     * The adapter is set once, and later changes only call notifyDataSetChanged, so the list keeps
     * its scroll position instead of being reset.
     */
    public void refreshCommentFeeds() {
        if (listView.getAdapter() == null) {
            listView.setAdapter(mCommentadapter);
        } else {
            mCommentadapter.notifyDataSetChanged();
        }
    }

    public void onClick_PlayComment(View v) {
        dataComments = BirthDayCommentData.getInstance().getComment(v.getId());
        // Only audio wishes open the viewer, matched ignoring case; taps on text and image rows do
        // nothing.
        if (dataComments.strCOMMENTTYPE.equalsIgnoreCase("audio")) {
            Intent intent = new Intent(this, CelebImageViewActivity.class);
            intent.putExtra("screen", "birthdaycomment");
            intent.putExtra("id", v.getId());
            startActivity(intent);
        }
    }

    public void onClick_PlayGreet(View v) {
        Intent intent = new Intent(this, CelebImageViewActivity.class);
        intent.putExtra("screen", "birthdaygreet");
        intent.putExtra("id", v.getId());
        startActivity(intent);
    }

    /**
     * iLikeType 1 marks a like on a wish, which DoJob sends with that wish's id and type. A wish
     * already marked liked sends nothing, so a like cannot be taken back here.
     */
    public void onClick_Heart(View v) {
        iLikeType = 1;
        GlobalData.InsertFlurryLog("Birthday Wish: Comment - Like");
        dataComments = BirthDayCommentData.getInstance().getComment(v.getId());
        if (dataComments.strislike.equalsIgnoreCase("false")) {
            gLikesFlag = true;
            IntProgress progress = new IntProgress(this);
            progress.execute();
        } else {
            gLikesFlag = false;
        }
    }

    public void onClick_BirthDayLike(View v) {
        // iLikeType 2 likes the birthday post itself, which DoJob sends with the post id and the
        // fixed type "Text".
        iLikeType = 2;
        GlobalData.InsertFlurryLog("Birthday Wish: - Like");

        if (objbdydata.strIslike.equalsIgnoreCase("false")) {
            gLikesFlag = true;
            IntProgress progress = new IntProgress(this);
            progress.execute();
        } else {
            gLikesFlag = false;
        }
    }

    @Override
    public void PreJob() {
    }

    @Override
    public void DoJob() {
        // The branches are exclusive, so each job serves only the first flag that is set.
        if (bCelebData) {
            iProgressResult = -1;
            final String url = String.format(Urls.getBirthDayUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail());
            // The whole birthday list is fetched rather than a single celeb, and the result code
            // is kept for PostJob.
            iProgressResult = BirthDayData.getInstance().fetchBirthDayCelebrity(url);
        } else if (gLikesFlag) {
            String url = "";
            if (iLikeType == 1) {
                url = String.format(Urls.getBirthDayCommentlikeUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), dataComments.strWishID, dataComments.strCOMMENTTYPE,objbdydata.stCelebID);
            } else if (iLikeType == 2) {
                url = String.format(Urls.getBirthDayBirthdaylikeUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), objbdydata.strID, "Text",objbdydata.stCelebID);
            }
            bLikesResult = GlobalData.insertLike(url);
        } else if (gPostFlag) {
            bCommentResult = false;
            // Only the wish text is URL-encoded; the ids, URL and type go into the format string
            // unchanged.
            final String url = String.format(Urls.insertBirthDayWishUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), pid, commentGreetID, commentUrl, commentType,objbdydata.stCelebID, Uri.encode(commentStr));
            // The raw reply is stored as is. PostJob decides success from it, and addCommentData
            // splits it.
            strWishResult = BirthDayCommentData.postComment(url);
        } else {
            bCommentResult = false;
            final String url = String.format(Urls.getBirthDayCommentUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), pid);
            bCommentResult = BirthDayCommentData.getInstance().fetchBirthDayComment(url);
        }
    }

    @Override
    public void PostJob() {
        // Mirrors DoJob's flag order and clears the flag it served, so the next IntProgress job
        // reaches the right branch.
        if (bCelebData) {
            // Clearing bCelebData first matters. setNotifiedCelebData calls setData, which starts
            // the wish-list job, and with the flag still set that job would fetch the birthday
            // list again.
            bCelebData = false;
            GlobalData.gChangeActivity = 3;
            GlobalData.MainActivityRefresh = true;
            // Any result other than 1 closes the screen. -1 and 0 show a toast first; any other
            // code closes it silently.
            if (iProgressResult != 1) {
                if (iProgressResult == -1) {
                    MiscAlerts.ShowToast(this, resources.getString(R.string.erroopsproblem), 2);
                } else if (iProgressResult == 0) {
                    MiscAlerts.ShowToast(this, resources.getString(R.string.erroffline), 2);
                }
                finish();
            } else if (iProgressResult == 1) {
                setNotifiedCelebData();
            }
        } else if (gLikesFlag) {
            gLikesFlag = false;
            if (bLikesResult) {
                if (iLikeType == 1) {
                    refreshLikeComment();
                } else {
                    // refreshLikeBirthDay updates the stored list entry by post id. The header's
                    // count and heart are then redrawn from objbdydata.
                    refreshLikeBirthDay();
                    txtlike.setText(objbdydata.strLikes + resources.getString(R.string.likes));
                    if (objbdydata.strIslike.equalsIgnoreCase("true")) {
                        imgLike.setSelected(true);
                    } else {
                        imgLike.setSelected(false);
                    }
                }
                GlobalData.gUpdatedValue = "0";
            } else {
                MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.erroffline));
            }
        } else if (gPostFlag) {
            // Success is any reply other than "0" or "-1". For example, "57,s" adds a wish with id
            // 57 and share URL "s".
            if (!strWishResult.equalsIgnoreCase("0") && !strWishResult.equalsIgnoreCase("-1")) {
                addCommentData(commentType, commentUrl);
                GlobalData.isCommented = true;
                Toast toast = Toast.makeText(this, resources.getString(R.string.msgsuccesswish), Toast.LENGTH_SHORT);
                toast.show();
                // After a successful post the text box is cleared and the greet panel closes,
                // bringing back the wish list.
                et.setText("");
                imggreettype.setSelected(false);
                llwish.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                if (BirthDayCommentData.getInstance().getCount() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    birthdayLayout.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.GONE);
                    birthdayLayout.setVisibility(View.VISIBLE);
                }
            } else if (strWishResult.equalsIgnoreCase("0")) {
                Toast toast = Toast.makeText(this, resources.getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
                toast.show();
            } else if (strWishResult.equalsIgnoreCase("-1")) {
                Toast toast = Toast.makeText(this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
                toast.show();
            }
            // gPostFlag is cleared on success and failure alike, so the next job goes back to
            // fetching wishes.
            gPostFlag = false;
        } else {
            // Binds or refreshes the wish list, then shows the list when it has entries and the
            // birthday layout otherwise.
            if (listView.getAdapter() == null) {
                listView.setAdapter(mCommentadapter);
            } else {
                mCommentadapter.notifyDataSetChanged();
            }

            if (BirthDayCommentData.getInstance().getCount() > 0) {
                listView.setVisibility(View.VISIBLE);
                birthdayLayout.setVisibility(View.GONE);
            } else {
                listView.setVisibility(View.GONE);
                birthdayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshLikeComment() {
        // Marks the wish with this wish id as liked in the shared list, then redraws the rows.
        BirthDayCommentData.getInstance().refreshLikeCommentArrayList(dataComments.strWishID);
        if (listView.getAdapter() == null) {
            listView.setAdapter(mCommentadapter);
        } else {
            mCommentadapter.notifyDataSetChanged();
        }
    }

    private void refreshLikeBirthDay() {
        BirthDayData.getInstance().refreshLikeArrayList(objbdydata.strID);
        if (listView.getAdapter() == null) {
            listView.setAdapter(mCommentadapter);
        } else {
            mCommentadapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded to the Facebook session only when one is active. The SDK needs
        // this call to complete a login started from the share dialog.
        if (FacebookLogin.getInstance().checkActiveSession()) {
            Session.getActiveSession().onActivityResult(BirthdayWishActivity.this, requestCode, resultCode, data);
        }
    }

    public void onClick_Share(View v) {
        GlobalData.InsertFlurryLog("Birthday Wish: Comment - Share");
        // The tapped row's view id picks the wish. The share dialog's callbacks then read it
        // through dataComments.
        dataComments = BirthDayCommentData.getInstance().getComment(v.getId());
        showSharePopup();
    }

    private void showSharePopup() {
        sharedg = new ShareDialog(this, this);
        sharedg.init();
        sharedg.show();
    }


    @Override
    public void onFBLoginCompleted(int resultcode) {
        // On a successful login result the post is shared, and the share is logged with the wish's
        // feed id rather than its wish id.
        if (resultcode == GlobalData.gLPFBLogin) {
            FacebookLogin.getInstance().FBShareBirthday();
            GlobalData.insertLogActivity("", "facebook", dataComments.strFEEDID, objbdydata.stCelebID, dataComments.strCOMMENTTYPE);
        }
    }

    @Override
    public void onDialogResult(String result) {

        // Called by ShareDialog with the chosen channel. Each channel logs the share and sends a
        // message built from the celeb name and share URL, except "GOOGLESHARE", which sends desc.
        // "CANCEL" and unknown results do nothing.
        celebName = objbdydata.strCelebName;
        imageLink = dataComments.strCOMMENTURL;
        desc = dataComments.strCOMMENTEDTEXT;
        commentType = dataComments.strCOMMENTTYPE;
        commentShareUrl = dataComments.strShareurl;

        if (result.equals("FBSHARE")) {
            GlobalData.InsertFlurryLog("Birthday share: Facebook");
            // Both outcomes of isFBLogedin call Login. The share itself happens later, in
            // onFBLoginCompleted.
            if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle, GlobalData.gLPFBLogin))
                FacebookLogin.getInstance().Login();
            else
                FacebookLogin.getInstance().Login();

        } else if (result.equals("SMSSHARE")) {
            GlobalData.InsertFlurryLog("Birthday share: SMS");
            GlobalData.insertLogActivity("", "sms", dataComments.strWishID, objbdydata.stCelebID, commentType);
            String msgText = "Hey, I have just wished Happy Birthday to " + celebName + "\n You too can wish your favourite celebrities on their birthday, download Follo APP now \n" + commentShareUrl;
            Uri smsUri = Uri.parse("tel:123456");
            Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
            intent.putExtra("sms_body", msgText);
            intent.setType("vnd.android-dir/mms-sms");
            try {
                // The message goes through a chooser; if no app can take the intent, the catch
                // shows an error toast.
                startActivityForResult(Intent.createChooser(intent, "Send Message"), 2);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(BirthdayWishActivity.this, resources.getString(R.string.errsmsclient),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (result.equals("WHATSAPP")) {
            GlobalData.InsertFlurryLog("Birthday share: What's App");
            GlobalData.insertLogActivity("", "whatsapp", dataComments.strWishID, objbdydata.stCelebID, commentType);
            String msgText = "Hey, I have just wished Happy Birthday to " + celebName + "\n You too can wish your favourite celebrities on their birthday, download Follo APP now \n" + commentShareUrl;
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);

            PackageManager pm = getApplicationContext().getPackageManager();

            // Lists the activities that accept a plain-text send and picks the first whose package
            // name starts with the checked prefix. That app is launched directly instead of
            // through a chooser; with no match, a toast is shown.
            List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
            boolean temWhatsApp = false;
            if (!resInfo.isEmpty()){
                for (ResolveInfo info : resInfo) {
                    if (info.activityInfo.packageName.startsWith("com.whatsapp")){
                        ComponentName comp = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        sendIntent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY );
                        sendIntent.setComponent(comp);
                        temWhatsApp = true;
                        break;
                    }
                }
            }
            if (temWhatsApp) {
                startActivityForResult(sendIntent, 4);
            } else {
                Toast.makeText(BirthdayWishActivity.this, resources.getString(R.string.errwhatsappclient),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (result.equals("MAILSHARE")) {
            GlobalData.InsertFlurryLog("Birthday share: Email");
            GlobalData.insertLogActivity("", "email", dataComments.strWishID, objbdydata.stCelebID, commentType);
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/html");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
            String strbody = "Hey, I have just wished Happy Birthday to " + celebName + "\n You too can wish your favourite celebrities on their birthday, download Follo APP now \n" + commentShareUrl;
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Hey, I have just wished Happy Birthday to " + celebName);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strbody);
            try {
                // The mail intent goes through a chooser with the celeb name in the subject; if no
                // mail app can take it, the catch shows an error toast.
                startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"), 3);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(BirthdayWishActivity.this, resources.getString(R.string.errgmailclient),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (result.equals("GOOGLESHARE")) {
            GlobalData.InsertFlurryLog("Birthday share: Google+");
            GlobalData.insertLogActivity("", "gplus", dataComments.strWishID, objbdydata.stCelebID, commentType);

            String strDesc = "";

            // The description wording depends on the wish type, matched ignoring case. The intent
            // is limited to the one package set on it, so when that app is missing the launch
            // lands in the catch.
            if (commentType.equalsIgnoreCase("Text")) {
                strDesc = User.getInstance().getRegUserName() + " has wished Happy Birthday to " + celebName;
            } else if (commentType.equalsIgnoreCase("Image")) {
                strDesc = User.getInstance().getRegUserName() + " has sent a Birthday Sticker to " + celebName;
            } else if (commentType.equalsIgnoreCase("Audio")) {
                strDesc = User.getInstance().getRegUserName() + " has sent an Audio Wish to " + celebName;
            }
            strDesc += "\n" + desc + "\n To wish your favourite celebrities on their birthday, download Follo APP now.";
            Intent shareIntent = ShareCompat.IntentBuilder.from(BirthdayWishActivity.this).setSubject("Happy Birthday " + celebName).setType("text/*").setText(desc).getIntent().setPackage("com.google.android.apps.plus");
            try {
                startActivityForResult(shareIntent, 0);
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(BirthdayWishActivity.this, resources.getString(R.string.errgoogleclient),
                        Toast.LENGTH_SHORT).show();
            }
        } else if (result.equals("CANCEL")) {

        }
    }

    /**
     * Job for the greet catalogue, kept apart from the activity's JobInf so fetching greets never
     * touches the flags that drive DoJob.
     */
    private class GreetJobInf implements JobInf {
        @Override
        public void PreJob() {
        }

        @Override
        public void DoJob() {
            bGreetResult = false;
            final String url = String.format(Urls.getBirthDayGreetUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail());
            bGreetResult = BirthDayGreetData.getInstance().fetchBirthDayGreet(url);
        }

        @Override
        public void PostJob() {
            // The grid is rebound even when the fetch fails, so it shows whatever the greet data
            // holds, and then the warning alert appears.
            mGreetAdapter = new BirthDayGreetAdapter(BirthdayWishActivity.this, GreetType);
            gvGreet.setAdapter(mGreetAdapter);

            if (!bGreetResult) {
                MiscAlerts.ShowAlert(BirthdayWishActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.warning), resources.getString(R.string.erroffline));
            }
        }
    }
}
