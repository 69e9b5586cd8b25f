/*
 * Drives the app's main tabbed screen: feeds, birthdays, gallery, shop and auctions, quiz, and an
 * Ask Me chat list. Each tab is rebuilt with setContentView, and its views are bound again
 * whenever the tab is chosen. Tab and filter choices live in GlobalData statics such as
 * gChangeActivity, feedType and feedsFilterType, and data lives in singleton stores such as
 * FeedsData, GalleryData and ShopData, so a tab redraws from cached data unless its store reports
 * that a fetch is needed. Network work goes through IntProgress with a JobInf: this activity's own
 * DoJob and PostJob pick a branch from one-shot flags for likes, search and follows, then from the
 * current tab, while the inner JobInf classes handle top stories, Ask Me, tweets and quiz
 * download. Actions on a post check first whether the user follows its celebrity, and a
 * CustomDialog follow prompt feeds back into onDialogPositiveClick.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ShareCompat;
import android.text.InputType;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.evnolia.mobile.AttributeBuilder;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.Data.AuctionData;
import in.tml.and.follocelebs.Data.BirthDayData;
import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.Data.CelebsData;
import in.tml.and.follocelebs.Data.ChatData_AskMe;
import in.tml.and.follocelebs.Data.ChatData_AskMe.ChatAskMeData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.GalleryData;
import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.Data.ShopData;
import in.tml.and.follocelebs.Data.TopStoryData;
import in.tml.and.follocelebs.StickyListView.StickyListHeadersListView;
import in.tml.and.follocelebs.adapter.AuctionGalleryAdapter;
import in.tml.and.follocelebs.adapter.AutocompleteCustomArrayAdapter;
import in.tml.and.follocelebs.adapter.BirthDayAdapter;
import in.tml.and.follocelebs.adapter.FeedListAdapter;
import in.tml.and.follocelebs.adapter.GalleryAdapter;
import in.tml.and.follocelebs.adapter.ShopAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.dataset.MyObject;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FBCommentResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.quiz.DataBaseFollo;
import in.tml.and.follocelebs.quiz.GetSetGoActivity;
import in.tml.and.follocelebs.quiz.QuizCertificate;
import in.tml.and.follocelebs.quiz.QuizInfoActivity;
import in.tml.and.follocelebs.quiz.QuizLeaderBoardActivity;
import in.tml.and.follocelebs.quiz.QuizListAdapter;
import in.tml.and.follocelebs.quiz.QuizListData;
import in.tml.and.follocelebs.quiz.QuizPerformanceData;
import in.tml.and.follocelebs.quiz.RequestConnection;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.TwitterApp;
import in.tml.and.follocelebs.widgets.AuctionPopupDlg;
import in.tml.and.follocelebs.widgets.CustomAutoCompleteTextChangedListener;
import in.tml.and.follocelebs.widgets.CustomAutoCompleteView;
import in.tml.and.follocelebs.widgets.CustomDialog;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.HorizontalListView;
import in.tml.and.follocelebs.widgets.ImageViewRounded;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the dialog, job, custom-dialog, Facebook login and Facebook comment callbacks itself,
 * so the fields below carry state from a click to the callback that finishes it: the click picks
 * dataFeeds, a flag or FbType, and the later callback reads them back.
 */
public class MainActivity extends Activity implements DialogResult,
		JobInf, CustomDialog.DialogListener, FacebookResult, FBCommentResult {

	/**
	 * Created only in the Facebook like path of onFBLoginCompleted, and cancelled when
	 * onFBCommentCompleted reports the like result.
	 */
	ProgressDialog progressDialog;

	/**
	 * Static so the static notifyAuctionDataChange can fetch strings; onCreate assigns it before
	 * any tab code runs.
	 */
	static Resources resources;

	private ListView listView = null;
	/**
	 * Outcome of the follow or unfollow request sent by DoJob; PostJob reads it to choose between
	 * the success message and the unable-to-follow alert.
	 */
	private boolean bProgressResult = false;
	/**
	 * Fetch outcome read by PostJob: 1 means success, 0 shows the offline message and -1 shows the
	 * general problem message. DoJob presets -1 in the feed, shop and quiz branches, so a fetch
	 * that does not run still reads as a problem.
	 */
	private int iProgressResult = 0;
	/**
	 * Result of the like request in DoJob; PostJob refreshes the liked feed row only when this is
	 * true and otherwise shows the offline alert.
	 */
	private boolean bLikesResult = false;
	/**
	 * Job selectors. DoJob and PostJob test gLikesFlag, then isSearchFlag, then isFolloFlag before
	 * the tab branches. PostJob clears the flag it handled, so the next job falls through to the
	 * current tab's fetch.
	 */
	private boolean gLikesFlag = false;
	private boolean isFolloFlag = false;
	private boolean isSearchFlag = false;
	/**
	 * When true, rebuilding the feed tab or switching All/My Stars restores the search row and its
	 * results instead of loading the normal feed.
	 */
	private boolean isSearchclick = false;
	private boolean bAskMeCelebResult = false;
	/**
	 * Search text shown inside the no-search-result message; onClick_Close empties it.
	 */
	private String strSearchText = "";

	private EditText editTextSearch;
	private TextView txtError = null;
	/**
	 * Read by TweetJobInf to choose retweet; set by onClick_TweetRetweet only when a logged-in
	 * retweet starts, and cleared in TweetJobInf.PostJob.
	 */
	private boolean gReTwettFlag = false;
	private boolean gFavTwettFlag = false;

	/**
	 * The feed item of the latest feed click, looked up from the clicked view's id. Dialogs,
	 * Facebook callbacks, share handling and DoJob all read it later, so a new click retargets any
	 * action still pending.
	 */
	private FeedsData.FeedObj dataFeeds = null;

	/**
	 * Selects the Facebook action that onFBLoginCompleted runs after login: 0 is the share
	 * dialog's Facebook choice, 1 comment, 2 like and 3 the Facebook share button.
	 */
	private int FbType = 0;

	/**
	 * Either FOLLOW or UNFOLLOW. DoJob puts it into the follow URL, while m_isFolloStr holds the
	 * matching display word.
	 */
	private String m_isFolloTask = "";
	Bundle bundle;

	/**
	 * Static reference to the running instance, assigned in onCreate.
	 */
	private static MainActivity mMainActivity = null;
	private AuctionData.AuctionProduct objAucProd;
	/**
	 * These auction text views are static because RefreshHandler is a static nested class and
	 * reaches them only through the static notifyAuctionDataChange. setAuctionDetailView assigns
	 * them again each time the detail view is built.
	 */
	private static TextView txtLastBid = null;
	private static TextView txtMinNextBid = null;
	private static TextView txtYourLastBid = null;
	private static TextView txtTotalBid = null;

	private ImageView imgMain = null;
	private ImageView imgPrev1 = null;
	private ImageView imgPrev2 = null;
	private ImageView imgPrev3 = null;
	private TextView txtProductName = null;
	private TextView txtTimeLeft = null;
	/**
	 * Tells the countdown thread to keep running. It is read and written only through the
	 * synchronized isIncrementing and setIsIncrementing, so the main thread and the timer thread
	 * see one value.
	 */
	private boolean continueIncrementing = false;
	/**
	 * Seconds left on the shown auction product, parsed from apTimeLeft in setValues and lowered
	 * by one on each updateUI tick.
	 */
	private Long ltime = null;
	/**
	 * Built when the activity is constructed on the main thread, so the updateUI runnable posted
	 * to it runs there and may touch views.
	 */
	private final Handler mHandler = new Handler();

	/**
	 * Handed to the bid dialog through init, so the dialog can send a message that redraws the bid
	 * figures through notifyAuctionDataChange.
	 */
	private Handler refreshHandler;
	/**
	 * Volatile so each countdown thread sees when ShowTimeLeft has replaced it with a newer
	 * thread, and then stops.
	 */
	private volatile Thread timerThread;
	/**
	 * The bundle passed to onCreate, kept for the Facebook login check so a saved session can be
	 * restored from it.
	 */
	private Bundle saveBundle = null;
	
	DataBaseFollo db;
	
	/**
	 * Adapters for the three birthday rows, built with types 1 today, 2 weekly and 3 monthly, the
	 * same numbers BirthDayData.getCount takes.
	 */
	private BirthDayAdapter mTodayBirthDayadapter = null;
	private BirthDayAdapter mWeeklyBirthDayadapter = null;
	private BirthDayAdapter mMonthlyBirthDayadapter = null;
	private HorizontalListView todayHListView = null;
	private HorizontalListView weeklyHListView = null;
	private HorizontalListView monthlyHListView = null;
	/**
	 * Birthday item of the latest birthday click. DoJob takes its celebrity id when following from
	 * the birthday tab, and PostJob marks that id as followed.
	 */
	BirthDayData.BirthDayCelebData objBirthday = null;
	int iBirthdayType = 1;
	int iBirthdayPos = 0;
	String strPronoun = "M";

	/**
	 * Feed list adapter. isFeedRequired swaps in a new instance for the chosen filter, so code
	 * that attaches or redraws it reads this field again each time.
	 */
	private FeedListAdapter mFeedadapter = null;

	private GalleryAdapter mGalleryadapter = null;
	private GridView gridView = null;
	GalleryData.GalleryObj galleryobj;

	private AuctionGalleryAdapter mAuctionListAdapter = null;

	private QuizListAdapter quizListAdapter = null;

	private ShopAdapter mShopAdapter = null;

	private StickyListHeadersListView auctionListView =null;
	private StickyListHeadersListView quizListView = null;
	private ListView shopListView = null;
	private TextView noAuctionItem = null;
	private ScrollView linearAskMeScrollView = null;

	private LinearLayout linearSearch;
	private LinearLayout linearSearchText;
	private LinearLayout linearClose;
	private LinearLayout llchathelp;
	private LinearLayout linearQuizInfo;

	public CustomAutoCompleteView myAutoComplete;

    public ArrayAdapter<MyObject> myAdapter;
	
	TextView tvChatError = null;
	LinearLayout llError = null;

	/**
	 * Index of the Ask Me item waiting on a follow prompt, passed to the question screen once the
	 * follow job finishes; -1 when nothing is pending.
	 */
	int chatIndx = -1;

	/**
	 * Picks the Ask Me outcome in PostJob after a follow: 0 opens the celebrity page and 1 opens
	 * the question screen. onClickAskMeQuestion sets 1.
	 */
	int upcomfollotype = 0;
	private TextView textbeta;
	private TextView textHowtoplayTitle;
	private TextView textProdTitle;
	private TextView textHowtoplay;
	private TextView textProdDesc;
	private ScrollView scrollAuction;
	private RelativeLayout relativeComingsoon;
	private QuizListData.QuizListDataFields quizListDataFields = null;

	boolean bProgressDialog = false;
	
	/**
	 * True while the follow prompt for an Ask Me item is open; PostJob copies fields from
	 * chatDataAskMe onto the next screen only while it is set.
	 */
	boolean isChatDataAskMe = false;
	
	boolean bBollywoodResult = false;
	boolean quizResult = false;

	LinearLayout llchatheadertwo = null;
	LinearLayout llchatheaderthree = null;

	ImageView imgCeleb = null;
	TextView tvTime = null;
	TextView tvCelebName = null;
	TextView tvCelebDesc = null;
	ImageView imgChat = null;
	ImageView imgListen = null;
	ImageView imgBG = null;

	Activity activity = null;

	/**
	 * Follo or Un-Follo. It forms the follow dialog title, and PostJob uses it to tell a follow
	 * from an unfollow when choosing a message.
	 */
	private String m_isFolloStr = "";
	private static TextView lblLastBid = null;

	private ShareDialog sharedg = null;
	/**
	 * True from a load-more request until PostJob of the feed or shop tab ends it. Volatile
	 * because DoJob reads it to decide whether to keep the raised page number.
	 */
	private volatile boolean isProgressiveLoadOn = false;
	/**
	 * Marks that the open CustomDialog is the update prompt, because the follow prompts use the
	 * same positive and negative callbacks.
	 */
	private boolean isAppUpgrade = false;
	/**
	 * True after the quiz view is built; onClick_Chat checks it to rebuild the Ask Me view even
	 * though both screens use tab value 2.
	 */
	private boolean isQuizShown = false;


	/**
	 * Makes onStart log the landing page once per activity instance.
	 */
	private boolean isLoading = true;

	/**
	 * Public statics holding the post being shared. The share paths set them from dataFeeds before
	 * a share starts.
	 */
	public static String celebName = "";
	public static String desc = "";
	public static String imageLink = "";
	public static String strContentType = "";

	/* Get all star and my star feed page number */
	private int myStarPageNum = 1;
	/**
	 * Page numbers are sent in the feed URLs. Each one goes up by one per load-more request and
	 * back down when that request fails, and a first-page fetch starts it again at 1, separately
	 * for All Stars (feedType 0) and My Stars (feedType 1).
	 */
	private int allStarPageNum = 1;
	/**
	 * Celebrity name from the latest unfollow prompt.
	 */
	private String celebNameForGTMUnFollo = "";

	FolloImageView contestBanner = null;

	/**
	 * Ask Me item of the latest question click; DoJob reads its celebrity id when following from
	 * the chat tab.
	 */
	ChatData_AskMe.ChatAskMeData chatDataAskMe = null;
	private String askMeSubType = "";
	private String askMeKeyType = "";

	/**
	 * Receives the reply of the appupdate request that onCreate sends through a Messenger. The
	 * message itself is not read: the stored update status decides whether to prompt.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (User.getInstance().getAppUpdateStatus(getApplicationContext())) {
				// Set before the dialog shows, so onDialogPositiveClick and onDialogNegativeClick
				// treat the dialog as the update prompt.
				isAppUpgrade = true;
				showNoticeDialog("", getString(R.string.msgnewver), "", true,
						R.drawable.update_btn, R.drawable.cancel_btn);
			}
		}
	};
	/**
	 * Time in milliseconds of the latest update check; onDialogNegativeClick saves it, so the next
	 * check waits a day from then.
	 */
	long date_firstLaunch = 0;

	/**
	 * Sets up shared state and adapters, starts background services, decides whether to check for
	 * an app update, resends a saved purchase and routes a launch from a push notification to its
	 * screen. No layout is set here; the tab methods call setContentView later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		mMainActivity = this;
		// Set early because the static auction helpers and many string lookups read it.
		resources = getResources();		
		
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Created on the main thread, so the messages sent to it are handled there.
		refreshHandler = new RefreshHandler();
		saveBundle = savedInstanceState;

		GlobalData.insertLogTemp("MainActivity onCreate()");

		// The adapters exist before any tab is built, so refresh paths that find no adapter on a
		// list can attach these.
		mFeedadapter = new FeedListAdapter(this, this, 0);
		mGalleryadapter = new GalleryAdapter(this, 0);
		mTodayBirthDayadapter = new BirthDayAdapter(this, this, 1);
		mWeeklyBirthDayadapter = new BirthDayAdapter(this, this, 2);
		mMonthlyBirthDayadapter = new BirthDayAdapter(this, this, 3);
		mShopAdapter = new ShopAdapter(this);
		
		txtError = (TextView) findViewById(R.id.lblerror);

		// Starts the registration service on every creation of this screen.
		Intent registerIntent = new Intent(this,
				RegistrationIntentService.class);
		startService(registerIntent);

		// Ask for the app update status at most once a day, or until it is known
		date_firstLaunch = User.getInstance().getAppUpdateDialogStatus();
		// Example: a stored 0 becomes now, so the 24-hour test below fails and the else branch
		// runs the check only while the update status is not yet true.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
		}
		// 86400000 ms is 24 hours. An older stamp is replaced with now, and an appupdate request
		// starts whose reply arrives in handler.
		if (date_firstLaunch + 86400000 < System.currentTimeMillis()) {
			date_firstLaunch = System.currentTimeMillis();
			Intent serviceintent = new Intent(this, OpService.class);
			serviceintent.putExtra("OP_OPCODE", "appupdate");
			serviceintent.putExtra("messenger", new Messenger(handler));
			startService(serviceintent);
		}else if(!User.getInstance().getAppUpdateStatus(this)){
			date_firstLaunch = System.currentTimeMillis();
			Intent serviceintent = new Intent(this, OpService.class);
			serviceintent.putExtra("OP_OPCODE", "appupdate");
			serviceintent.putExtra("messenger", new Messenger(handler));
			startService(serviceintent);
		}

		// A non-empty saved pack means a purchase response was kept for saving; it is sent again
		// here together with its stored response.
		if (!User.getInstance().getPackToSave().equals("")) {
			AuctionData.getInstance().savePurchase(
					User.getInstance().getPackToSave(),
					User.getInstance().getResponseToSave(), "0", false);
		}

		bundle = getIntent().getExtras();
		// Launch from a push notification: the notificationid extra, compared case-insensitively
		// with the PushNotif ids, picks the screen, and the other extras are copied onto that
		// screen's intent.
		if (bundle != null && bundle.getString("notificationid") != null) {
			if (bundle.getString("notificationid").toString()
					.equalsIgnoreCase(Integer.toString(PushNotif.NOTIFID_NOTIFICATIONCELEBID))) {
				Intent intent = new Intent(MainActivity.this,
						PostGalleryEventNotifyActivity.class);
				intent.putExtra("celebid", bundle.getString("celebid"));
				intent.putExtra("postid", bundle.getString("postid"));
				intent.putExtra("notificationid", bundle.getString("notificationid"));
				intent.putExtra("msg", bundle.getString("msg"));
				startActivity(intent);
			} else if (bundle.getString("notificationid").toString()
					.equalsIgnoreCase(Integer.toString(PushNotif.NOTIFID_QUIZ))){
				// A quiz notification only sets the tab value to the quiz and logs the push click;
				// a failure in the log call is ignored.
				GlobalData.gChangeActivity =2;				
				try{
					GlobalData.insertLogPushClick(bundle.getString("msg"),bundle.getString("notificationid"),bundle.getString("celebid"),bundle.getString("celebid"));					
				}catch (Exception e) {
				}
			} else if (bundle.getString("notificationid").toString()
					.equalsIgnoreCase(Integer.toString(PushNotif.NOTIFID_NOTIFICATION))) {
				Intent intent = new Intent(MainActivity.this,
						NotificationActivity.class);
				startActivity(intent);
			} else if (bundle.getString("notificationid").toString()
					.equalsIgnoreCase(Integer.toString(PushNotif.NOTIFID_BOLLYMASALA))) {
				Intent intent = new Intent(MainActivity.this,
						TopStoryActivity.class);
				intent.putExtra("story_id", bundle.getString("celebid"));
				intent.putExtra("from", "notification");
				intent.putExtra("story_title", bundle.getString("story_title"));
				intent.putExtra("notificationid", bundle.getString("notificationid"));
				startActivity(intent);
			}
		}

	}
	
	/**
	 * Opens an analytics session for each start, paired with onEndSession in onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, GlobalData.mFlurryApiKey[GlobalData.gBuild]);
		// isLoading starts true and is cleared here, so only the first start of this instance logs
		// the landing page.
		if(isLoading){
			GlobalData.InsertFlurryLog("Landing Page");
			isLoading = false;
		}
		
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Shuts down the feed image loader and empties each singleton data store that this screen
	 * fills, so a later launch starts from empty caches.
	 */
	@Override
	protected void onDestroy() {
		if (mFeedadapter != null) {
			mFeedadapter.shutdownImageLoader();
		}
		// Both the All Stars (true) and My Stars (false) lists are cleared; the gallery below
		// works the same way.
		FeedsData.getInstance().clearFeedsArrayList(true);
		FeedsData.getInstance().clearFeedsArrayList(false);
		CelebsData.getInstance().clearCatwiseCelebsArrayList();
		CelebsCatData.getInstance().clearCelebsCatArrayList();
		CelebsData.getInstance().clearCelebsMyList();
		BirthDayData.getInstance().clearBirthDayArrayList();
		GalleryData.getInstance().clearGalleryArrayList(true);
		GalleryData.getInstance().clearGalleryArrayList(false);
		AuctionData.getInstance().clearAuctionArrayList();
		ShopData.getInstance().clearShopArrayList();
		QuizListData.getInstance().clearQuizArrayList();

		System.gc();

		// Ends this app's own process after the caches are cleared.
		int p = android.os.Process.myPid();
		android.os.Process.killProcess(p);
		super.onDestroy();
	}

	/**
	 * Restores shared globals that other code expects to be set, rebuilds a tab if another screen
	 * requested it, and asks OpService to post the quiz list.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		GlobalData.initSystem(this);
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}

		GlobalData.setLanguage(User.getInstance().getUserLanguage());

		// The image loader is created once and shared through GlobalData; the tab code calls
		// DisplayImage on it.
		if (GlobalData.imageloaderwork == null) {
			GlobalData.imageloaderwork = new ImageLoaderWork(
					getApplicationContext());
		}

		// A one-time request to rebuild a tab. It is cleared before use, so each request rebuilds
		// the tab once. 0 is feeds, 1 is the shop, 2 is the quiz, 4 is the gallery and 5 the Ask Me
		// chat list.
		if (GlobalData.MainActivityRefresh) {
			GlobalData.MainActivityRefresh = false;
			if (GlobalData.gChangeActivity == 0) {				
				GlobalData.insertLogTemp("MainActivity onclick: Buzz");
				onClickFeed();
			} else if (GlobalData.gChangeActivity == 1) {				
				GlobalData.insertLogTemp("MainActivity onclick: Shop_Clicks");
				GlobalData.InsertFlurryLog("Shop_Clicks");
				onClickAuction();
			} else if (GlobalData.gChangeActivity == 2) {				
				GlobalData.insertLogTemp("MainActivity onclick: Quiz_Clicks");
				try{
					GlobalData.InsertFlurryLog("PV_quiz");
					GlobalData.InsertApsalarLog("PV_quiz");
				} catch (Exception ex){}
				onClickQuiz();
				
				// One-time certificate request: it is cleared before the certificate screen opens,
				// so later resumes don't reopen it.
				if(GlobalData.isCertificate){
					GlobalData.isCertificate=false;
					Intent intent = new Intent(getApplicationContext(), QuizCertificate.class);
					startActivity(intent);
				}
			} else if (GlobalData.gChangeActivity == 4) {
				onClickGallery();
			} else if (GlobalData.gChangeActivity == 5) {
				// Tab value 5 is not kept: onClick_Chat switches the value to 2 and builds the Ask
				// Me view.
				onClick_Chat(null);
			}
		}
	
		// Sent on every resume, whatever tab is showing.
		Intent postQuizIntent = new Intent(getApplicationContext(), OpService.class);
		postQuizIntent.putExtra("OP_OPCODE", "postquizlist");
		startService(postQuizIntent);
		
		try {
			// Reports app activation to Facebook with the app id from resources; any failure is
			// ignored.
			AppEventsLogger.activateApp(this, getResources().getString(R.string.applicationId));
		}catch(Exception e){}
	}

	/**
	 * The Twitter login callback arrives as a new intent. Its data URI holds the tokens, and
	 * saveToken stores them for the same callback scheme that TweetLogin used.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Uri uri = intent.getData();
		TwitterApp.saveToken(MainActivity.this, uri, "oauth://MYAPP1");
	}

	/**
	 * Handles only Back: it closes the auction detail view or asks before leaving. Every other key
	 * goes to the default handling, and its result is returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;

		// Back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (GlobalData.gAuctionDetailView == 1) {
				// Stops the countdown before the list replaces the detail view; otherwise the
				// timer would keep posting updates for views that are gone.
				setIsIncrementing(false);
				GlobalData.gAuctionDetailView = 0;
				setAuctionListView();
			} else {

				// Exit prompt that closes only through its two buttons, since outside touches and
				// Back are turned off on it.
				final Dialog dialog = new Dialog(this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				dialog.setContentView(R.layout.exitpopup);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setCancelable(false);

				Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
				Button btnNo = (Button) dialog.findViewById(R.id.btnNo);

				btnYes.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						onDestroy();
						finish();
					}
				});

				btnNo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		} else {
			// Any key other than Back keeps its normal behaviour.
			bResult = super.onKeyDown(keyCode, event);
		}

		return bResult;
	}

	/**
	 * Called when the feed list reaches its end. The guard keeps a second end-of-list event from
	 * starting another request while one is running. The page number rises before the job runs, so
	 * DoJob, which keeps the page during load-more, requests the next page.
	 */
	public void customLoadMoreDataFromApi() {
		if ((GlobalData.isProgressive && GlobalData.gChangeActivity == 0)
				&& !isProgressiveLoadOn) {
			isProgressiveLoadOn = true;
			
			if (GlobalData.feedType == 0) {
				allStarPageNum ++;
			} else if (GlobalData.feedType == 1){
				myStarPageNum ++;
			}
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
	}
	
	/**
	 * Shop version of load-more, without a page counter; the shop URL carries ShopData.shopimgID
	 * instead.
	 */
	public void customLoadMoreShopDataFromApi() {
		if ((GlobalData.isProgressive && GlobalData.gChangeActivity == 1)
				&& !isProgressiveLoadOn) {
			isProgressiveLoadOn = true;
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
	}

	/**
	 * Builds the feed tab: inflates the layout, binds the shared header views, installs
	 * end-of-list loading, and then either restores an active search or loads the current feed.
	 */
	public void onClickFeed() {	
		
		setContentView(R.layout.feedsview);
		// Load-more stays off until feed data is bound; PostJob turns it on after a good fetch,
		// and only then do end-of-list events load more.
		GlobalData.isProgressive = false;

		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.VISIBLE);
		
		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		linearQuizInfo = (LinearLayout) findViewById(R.id.llInfoQuiz);
		linearQuizInfo.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);			

		listView = (ListView) findViewById(R.id.feedList);
		listView.setCacheColorHint(Color.TRANSPARENT);

		listView.setOnScrollListener(new OnScrollListener() {			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {				
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// CHECK IF LAST ITEM IS VISIBLE
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads more once scrolling stops with the last row visible. Example: with 20
					// rows, a last visible position of 19 meets 19 >= 19.
					if (listView.getLastVisiblePosition() >= listView.getCount() - 1) {
						// REACHED THE END
						customLoadMoreDataFromApi();
					}
				}
				
			}
			
		});
		
		try
		{
		      
			// Analytics event for the feed view; any failure is only printed.
			AttributeBuilder builder = (new AttributeBuilder.Builder()).build();		 
			GlobalData.EvnoliaEvents(this,"Buzz Overall View", builder);
		}
		catch(Exception e)
		{
			  e.printStackTrace();
		}
		
			try{
				GlobalData.InsertFlurryLog("PV_buzz");	
				GlobalData.InsertApsalarLog("PV_buzz");
			}catch (Exception e) {
			}

		setAllMyButtons();

		// Tab buttons for this layout; only the feed button is marked selected below.
		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton birthdayBtn = (ImageButton) findViewById(R.id.btnBirthDay);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);
		ImageButton quizBtn = (ImageButton) findViewById(R.id.btnQuiz);
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.buzz));

		feedsBtn.setSelected(true);
		birthdayBtn.setSelected(false);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(false);
		chatBtn.setSelected(false);
		eventsBtn.setSelected(false);
		quizBtn.setSelected(false);

		// Each rebuild of the feed tab starts on the All filter.
		GlobalData.feedsFilterType = 0;
		setFeedsFilterButtons();

		linearSearchText = (LinearLayout) findViewById(R.id.linearSearchText);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);
		
		// Binds the search box first, because both branches below use myAutoComplete.
		CelebSearch();

		// Restores search mode: the search row replaces the search button, the last query is put
		// back and the stored results are shown.
		if (isSearchclick == true) {
			GlobalData.isProgressive=false;
			linearSearchText.setVisibility(View.VISIBLE);
			linearClose.setVisibility(View.VISIBLE);
			linearSearch.setVisibility(View.GONE);

			txtError = (TextView) findViewById(R.id.lblerror);
			editTextSearch = (EditText) findViewById(R.id.editSearcText);
			editTextSearch.setText(strSearchText);
			
			myAutoComplete = (CustomAutoCompleteView)findViewById(R.id.editSearcText1);
			myAutoComplete.requestFocus();			
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(myAutoComplete, 0);
			// Enter or D-pad center runs a lookup for the searched name and shows a no-result
			// toast when nothing matches. Returning true consumes the key, so the field keeps
			// focus and nothing else acts on the key.
			myAutoComplete.setOnKeyListener(new View.OnKeyListener() {
			    public boolean onKey(View v, int keyCode, KeyEvent event) {
			        if (event.getAction() == KeyEvent.ACTION_DOWN) {
			            switch (keyCode) {
			                case KeyEvent.KEYCODE_DPAD_CENTER:
			                case KeyEvent.KEYCODE_ENTER:
			        		try {
		        				
			    				MyObject[] strTestItem = AllCelebritiesData.mDbHelper.read(GlobalData.bSearchedCeleb);
			    				// A null result shows nothing; only an empty array gives the
			    				// toast. Exceptions from the lookup are ignored.
			    				if (strTestItem != null && strTestItem.length < 1) {
			    					MiscAlerts.ShowToast(MainActivity.this, resources.getString(R.string.msgnoresult) , 3);
			    				}
			    			} catch (Exception ex) {
			    			}
			            	myAutoComplete.requestFocus();
			                return true;
			            }
			            
			        }
			        return false;
			    }
			});

			mFeedadapter.isAll = (((GlobalData.feedType == 0) ? true : false));
						
			// Attaches the adapter on first use and otherwise only redraws it.
			if (listView.getAdapter() == null) {
				listView.setAdapter(mFeedadapter);
			} else {
				mFeedadapter.notifyDataSetChanged();
			}			
			
			Boolean bFlag = (((GlobalData.feedType == 0) ? true : false));
			// With no matching feeds, the search error text replaces the list.
			if (FeedsData.getInstance().getCount(bFlag, GlobalData.feedsFilterType) < 1) {
				txtError.setVisibility(View.VISIBLE);
				txtError.setText(String.format(resources.getString(R.string.errsearchresult,strSearchText)));
				listView.setVisibility(View.GONE);
			}			
			else {
				txtError.setVisibility(View.GONE);
				txtError.setText("");
				listView.setVisibility(View.VISIBLE);
			}

		} else {
			linearSearchText.setVisibility(View.GONE);
			linearClose.setVisibility(View.GONE);
			linearSearch.setVisibility(View.VISIBLE);
			// Normal mode fetches the feed or reuses cached data, as FeedsData decides for this
			// type and filter.
			isFeedRequired(GlobalData.feedsFilterType);
		}

	}

	/**
	 * Prepares the celebrity search box: picking a suggestion opens that celebrity's page,
	 * CustomAutoCompleteTextChangedListener handles typing, and the box starts with an empty
	 * adapter. Exceptions are swallowed, so a layout without the box leaves search unbound.
	 */
	@SuppressWarnings("unchecked")
	private void CelebSearch() {
	try{
		    myAutoComplete = (CustomAutoCompleteView)findViewById(R.id.editSearcText1); 
		    myAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
				public void onItemClick(AdapterView<?> parent,  View arg1, int pos, long id) {
				LinearLayout selected = (LinearLayout) arg1;
				// The suggestion row's second child is the name TextView, whose tag carries the
				// celebrity id.
				TextView tv = (TextView) selected.getChildAt(1);
				myAutoComplete.setText(tv.getText().toString());				
				String strCelebID = tv.getTag().toString();
				
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(myAutoComplete.getWindowToken(), 0);
				Intent intent = new Intent(MainActivity.this,PostGalleryEventActivity.class);
				intent.putExtra("celebsId",strCelebID);				
				intent.putExtra("celebsName",tv.getText().toString());
				intent.putExtra("isSub","");
				// Request code 5 makes onActivityResult redraw the feed list when the celebrity
				// page closes.
				startActivityForResult(intent,5);			
				}
			});
	
		    myAutoComplete.addTextChangedListener(new CustomAutoCompleteTextChangedListener(this)); 
		    MyObject[] strTestItem = new MyObject[0];
		    myAdapter = new AutocompleteCustomArrayAdapter(this, R.layout.celebsearchitem,strTestItem);
		 // set our adapter
		    myAutoComplete.setAdapter(myAdapter); 
		} catch(NullPointerException npe) {
		} catch(Exception ex){
		}
	}

	
	/**
	 * Besides hiding the keyboard, sets the input type to TYPE_NULL, so the input method no longer
	 * edits this field.
	 */
	protected void hideSoftKeyboard(EditText input) {		
	    input.setInputType(InputType.TYPE_NULL);
	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}
	
	/**
	 * Builds the birthday tab with three horizontal rows. Each row's click handler logs the click
	 * and forwards the position with that row's type.
	 */
	private void onClickBirthDay() {		
		setContentView(R.layout.celebsbirthday);
		

		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.GONE);

		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);
		
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.birthday));

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton birthdayBtn = (ImageButton) findViewById(R.id.btnBirthDay);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);

		feedsBtn.setSelected(false);
		birthdayBtn.setSelected(true);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(false);
		chatBtn.setSelected(false);
		eventsBtn.setSelected(false);

		// Keep Screen ON
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		todayHListView = (HorizontalListView) findViewById(R.id.hlvtoday);
		weeklyHListView = (HorizontalListView) findViewById(R.id.hlvweekly);
		monthlyHListView = (HorizontalListView) findViewById(R.id.hlvmonthly);
		
		// Row height comes from BirthDayData for the screen density; only the today and weekly
		// rows are resized here.
		int imgHeight = BirthDayData.getInstance().getImgHeightHList(GlobalData.getDPI());
		
		todayHListView.getLayoutParams().height = imgHeight;
		weeklyHListView.getLayoutParams().height = imgHeight;
		
		// On List item click call...
		todayHListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {		
				try {
					GlobalData.InsertApsalarLog("Birthday_total_clicks");
				} catch (Exception ex){}	
				onClick_BirthDayImageToday(position);
			}
		});
		weeklyHListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				try {
					GlobalData.InsertApsalarLog("Birthday_total_clicks");
				} catch (Exception ex){}					
				onClick_BirthDayImageWeekly(position);
			}
		});
		monthlyHListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {	
				try {
					GlobalData.InsertApsalarLog("Birthday_total_clicks");
				} catch (Exception ex){}	
				onClick_BirthDayImageMonthly(position);
			}
		});
		
		// Fetches birthdays or binds cached ones.
		isBirthDayRequired();
	}

	/**
	 * Builds the gallery tab as a grid and resets the gallery filter to All before loading.
	 */
	private void onClickGallery() {
		setContentView(R.layout.galleryview);
				
		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.GONE);

		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);	
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);
		
		setAllMyButtons();

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton birthdayBtn = (ImageButton) findViewById(R.id.btnBirthDay);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.gallery));

		feedsBtn.setSelected(false);
		birthdayBtn.setSelected(false);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(true);
		chatBtn.setSelected(false);
		eventsBtn.setSelected(false);

		// Keep Screen ON
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		gridView = (GridView) findViewById(R.id.gallerygrid);
		// Three columns; the gallery adapters fill cells in this grid.
		gridView.setNumColumns(3);

		GlobalData.galleryFilterType = 0;
		setGalleryFilterButtons();

		isGalleryRequired(GlobalData.galleryFilterType);
	}

	/**
	 * gAuctionDetailView 1 means a product was open, so coming back to the shop tab reopens its
	 * detail view.
	 */
	private void onClickAuction() {		
		if (GlobalData.gAuctionDetailView == 1) {
			setAuctionDetailView();
		} else {
			setAuctionListView();
		}
	}

	/**
	 * Builds the shop tab. Both lists start hidden behind the placeholder text, and the shop or
	 * auction check at the end shows one of them.
	 */
	private void setAuctionListView() {

		setContentView(R.layout.auctionlistview);
		
		GlobalData.isProgressive = false;

		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.GONE);

		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		linearQuizInfo = (LinearLayout) findViewById(R.id.llInfoQuiz);
		linearQuizInfo.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);
		
		
		try {
			GlobalData.gtmOpenScreenEvent(this,"STAR_SHOP");
			
			AttributeBuilder builder = (new AttributeBuilder.Builder()).build();		 
			GlobalData.EvnoliaEvents(this,"Shop Overall View", builder);		
		}
		catch(Exception e)
		{
			  e.printStackTrace();
		}

		setAllMyButtons();

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton birthdayBtn = (ImageButton) findViewById(R.id.btnBirthDay);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);
		ImageButton quizBtn = (ImageButton) findViewById(R.id.btnQuiz);

		feedsBtn.setSelected(false);
		quizBtn.setSelected(false);
		birthdayBtn.setSelected(false);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(false);
		chatBtn.setSelected(false);
		eventsBtn.setSelected(true);
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.starshop));

		auctionListView = (StickyListHeadersListView) findViewById(R.id.auctionList);
		shopListView = (ListView) findViewById(R.id.shopList);
		noAuctionItem = (TextView) findViewById(R.id.textComingSoon);

		// Same end-of-list rule as the feed list, but it loads more shop items.
		shopListView
				.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {	
						// CHECK IF LAST ITEM IS VISIBLE
						if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
							if (shopListView.getLastVisiblePosition() >= shopListView
									.getCount() - 1) {
								// REACHED THE END
								customLoadMoreShopDataFromApi();
							}
						}
					}
				});

		noAuctionItem.setVisibility(View.VISIBLE);
		auctionListView.setVisibility(View.GONE);
		shopListView.setVisibility(View.GONE);

		// auctionType 0 is the shop list and 1 the auction list.
		if (GlobalData.auctionType == 0) {
			isShopListRequired();
		} else if (GlobalData.auctionType == 1) {
			isAuctionListRequired();
		}		
		
	}

	/**
	 * Opens a product's detail from the auction list; the view id is the product's index. Users
	 * whose country equals gIntl get an error alert instead.
	 */
	public void onClick_AuctionListItem(View view) {
		if (GlobalData.gUserCountry != GlobalData.gIntl){			
		if (GlobalData.gChangeActivity == 1) {
			if (GlobalData.auctionType == 1) {
				// Stores the index, so setValues and notifyAuctionDataChange both read the same
				// product.
				AuctionData.getInstance().setCurSelActiveProduct(view.getId());
				GlobalData.gAuctionDetailView = 1;
				setAuctionDetailView();
			}
		}
		}else{
			MiscAlerts.ShowAlert(activity, MiscAlerts.ALERT_ERR,
					resources.getString(R.string.auction),
					resources.getString(R.string.errauctioncountry));
		}
	}

	/**
	 * Builds the auction detail view, binds the product fields and, through setValues, starts the
	 * countdown.
	 */
	private void setAuctionDetailView() {
		setContentView(R.layout.auctionview);

		// Assigned here so notifyAuctionDataChange can change its wording later.
		lblLastBid = (TextView) findViewById(R.id.lbllastbid);
		
		
		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.GONE);
		
		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);
		
		scrollAuction =(ScrollView)findViewById(R.id.svinner);
		
		relativeComingsoon=(RelativeLayout)findViewById(R.id.relativeComingsoon);

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton birthdayBtn = (ImageButton) findViewById(R.id.btnBirthDay);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);

		feedsBtn.setSelected(false);
		birthdayBtn.setSelected(false);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(false);
		chatBtn.setSelected(false);
		eventsBtn.setSelected(true);
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(resources.getString(R.string.starshop));

		imgMain = (ImageView) findViewById(R.id.celebsImageMain);
		imgPrev1 = (ImageView) findViewById(R.id.celebsImagePrev1);
		imgPrev2 = (ImageView) findViewById(R.id.celebsImagePrev2);
		imgPrev3 = (ImageView) findViewById(R.id.celebsImagePrev3);

		txtProductName = (TextView) findViewById(R.id.txtproductname);

		txtLastBid = (TextView) findViewById(R.id.txtlastbid);
		txtMinNextBid = (TextView) findViewById(R.id.txtminnextbid);
		txtYourLastBid = (TextView) findViewById(R.id.txtyourlastbid);
		txtTotalBid = (TextView) findViewById(R.id.txttotalbid);
		txtTimeLeft = (TextView) findViewById(R.id.txttimeleft);
		// Fills the views bound above, so it must run after them.
		setValues();
		
		
	}	

	/**
	 * The same two header buttons serve as All Stars and My Stars in the feed tab and as the
	 * shop's two types in the shop tab; the selection follows feedType or auctionType, and each
	 * case logs its screen.
	 */
	private void setAllMyButtons() {
		Button allStarsBtn = (Button) findViewById(R.id.btnAllStars);
		Button myStarsBtn = (Button) findViewById(R.id.btnMyStars);

		// The tab value decides what the buttons mean; in other tabs the buttons are left as the
		// layout set them.
		if (GlobalData.gChangeActivity == 0) {
			if (GlobalData.feedType == 0) {
				allStarsBtn.setSelected(true);
				myStarsBtn.setSelected(false);
				allStarsBtn.setTextColor(Color.DKGRAY);
				myStarsBtn.setTextColor(Color.DKGRAY);
				try {
					GlobalData.gtmOpenScreenEvent(this,"BUZZ_All_Stars");
				} catch (Exception ex){}				
			} else if (GlobalData.feedType == 1) {
				allStarsBtn.setSelected(false);
				myStarsBtn.setSelected(true);
				allStarsBtn.setTextColor(Color.DKGRAY);
				myStarsBtn.setTextColor(Color.DKGRAY);
				try {
					GlobalData.gtmOpenScreenEvent(this,"BUZZ_My_Stars");
				} catch (Exception ex){}				
			}
		} else if (GlobalData.gChangeActivity == 1) {
			if (GlobalData.auctionType == 0) { // Fashion
				try {
					GlobalData.InsertFlurryLog("Shop_Fashion_Clicks");
					GlobalData.InsertApsalarLog("PV_Shop_Fashion_Clicks");
			    } catch (Exception ex){}				
				allStarsBtn.setSelected(true);
				myStarsBtn.setSelected(false);
				allStarsBtn.setTextColor(Color.DKGRAY);
				myStarsBtn.setTextColor(Color.DKGRAY);
			} else if (GlobalData.auctionType == 1) { // Collectable				
					try {
						GlobalData.InsertFlurryLog("Shop_Collectables_Clicks");
						GlobalData.InsertApsalarLog("PV_Shop_Collectables_Clicks");
				    } catch (Exception ex){}	
				allStarsBtn.setSelected(false);
				myStarsBtn.setSelected(true);
				allStarsBtn.setTextColor(Color.DKGRAY);
				myStarsBtn.setTextColor(Color.DKGRAY);
			}
		}
	}

	// Feeds
	private void setFeedsFilterButtons() {
		// Marks the filter button that matches feedsFilterType (0 All, 1 Text, 2 Image, 3 Video, 4
		// Audio) and logs the view under the All Stars or My Stars name.
		ImageButton allBtn = (ImageButton) findViewById(R.id.btnAll);
		ImageButton textBtn = (ImageButton) findViewById(R.id.btnText);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.btnPhoto);
		ImageButton videoBtn = (ImageButton) findViewById(R.id.btnVideo);
		ImageButton audioBtn = (ImageButton) findViewById(R.id.btnAudio);

		if (GlobalData.feedType == 0) {
			if (GlobalData.feedsFilterType == 0) {				
				try {
					GlobalData.InsertFlurryLog("Buzz All Stars: All");
					GlobalData.InsertApsalarLog("PV_buzz_all_stars_all");
			    } catch (Exception ex){}
				allBtn.setSelected(true);
				textBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 1) {				
				try {
					GlobalData.InsertFlurryLog("Buzz All Stars: Text");
					GlobalData.InsertApsalarLog("PV_buzz_all_stars_text");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(true);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 2) {				
				try {
					GlobalData.InsertFlurryLog("Buzz All Stars: Image");
					GlobalData.InsertApsalarLog("PV_buzz_all_stars_image");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(false);
				imageBtn.setSelected(true);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 3) {				
				try {
					GlobalData.InsertFlurryLog("Buzz All Stars: Video");
					GlobalData.InsertApsalarLog("PV_buzz_all_stars_video");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(true);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 4) {				
				try {
					GlobalData.InsertFlurryLog("Buzz All Stars: Audio");
					GlobalData.InsertApsalarLog("PV_buzz_all_stars_audio");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(true);
			}
		} else if (GlobalData.feedType == 1) {
			if (GlobalData.feedsFilterType == 0) {				
				try {
					GlobalData.InsertFlurryLog("Buzz My Stars: All");
					GlobalData.InsertApsalarLog("PV_buzz_my_stars_all");
			    } catch (Exception ex){}
				allBtn.setSelected(true);
				textBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 1) {				
				try {
					GlobalData.InsertFlurryLog("Buzz My Stars: Text");
					GlobalData.InsertApsalarLog("PV_buzz_my_stars_text");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(true);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 2) {				
				try {
					GlobalData.InsertFlurryLog("Buzz My Stars: Image");
					GlobalData.InsertApsalarLog("PV_buzz_my_stars_image");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(false);
				imageBtn.setSelected(true);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 3) {				
				try {
					GlobalData.InsertFlurryLog("Buzz My Stars: Video");
					GlobalData.InsertApsalarLog("PV_buzz_my_stars_video");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(true);
				audioBtn.setSelected(false);
			} else if (GlobalData.feedsFilterType == 4) {				
				try {
					GlobalData.InsertFlurryLog("Buzz My Stars: Audio");
					GlobalData.InsertApsalarLog("PV_buzz_my_stars_audio");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				textBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(true);
			}
		}
	}

	// Gallery
	private void setGalleryFilterButtons() {
		// Gallery filters have no text type: 0 All, 1 Image, 2 Video, 3 Audio. Each call also logs
		// a total click for the gallery type.
		ImageButton allBtn = (ImageButton) findViewById(R.id.btnAll);
		ImageButton imageBtn = (ImageButton) findViewById(R.id.btnPhoto);
		ImageButton videoBtn = (ImageButton) findViewById(R.id.btnVideo);
		ImageButton audioBtn = (ImageButton) findViewById(R.id.btnAudio);

		// galleryType 0 is All Stars and 1 is My Stars, the same split that isAll uses on the
		// gallery adapter.
		if (GlobalData.galleryType == 0) {
			try {
				GlobalData.InsertApsalarLog("Gallery_allstars_clickstotal");
		    } catch (Exception ex){}
			if (GlobalData.galleryFilterType == 0) {				
				try {
					GlobalData.InsertFlurryLog("Gallery All Stars: All");
					GlobalData.InsertApsalarLog("PV_gallery_all_stars_all");
			    } catch (Exception ex){}
				allBtn.setSelected(true);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.galleryFilterType == 1) {				
				try {
					GlobalData.InsertFlurryLog("Gallery All Stars: Image");
					GlobalData.InsertApsalarLog("PV_gallery_all_stars_image");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				imageBtn.setSelected(true);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.galleryFilterType == 2) {				
				try {
					GlobalData.InsertFlurryLog("Gallery All Stars: Video");
					GlobalData.InsertApsalarLog("PV_gallery_all_stars_video");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(true);
				audioBtn.setSelected(false);
			} else if (GlobalData.galleryFilterType == 3) {				
				try {
					GlobalData.InsertFlurryLog("Gallery All Stars: Audio");
					GlobalData.InsertApsalarLog("PV_gallery_all_stars_audio");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(true);
			}
		} else if (GlobalData.galleryType == 1) {
			try {
				GlobalData.InsertApsalarLog("Gallery_mystars_totalclicks");
		    } catch (Exception ex){}
			if (GlobalData.galleryFilterType == 0) {				
				try {
					GlobalData.InsertFlurryLog("Gallery My Stars: All");
					GlobalData.InsertApsalarLog("PV_gallery_my_stars_all");
			    } catch (Exception ex){}
				allBtn.setSelected(true);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.galleryFilterType == 1) {				
				try {
					GlobalData.InsertFlurryLog("Gallery My Stars: Image");
					GlobalData.InsertApsalarLog("PV_gallery_my_stars_image");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				imageBtn.setSelected(true);
				videoBtn.setSelected(false);
				audioBtn.setSelected(false);
			} else if (GlobalData.galleryFilterType == 2) {				
				try {
					GlobalData.InsertFlurryLog("Gallery My Stars: Video");
					GlobalData.InsertApsalarLog("PV_gallery_my_stars_video");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(true);
				audioBtn.setSelected(false);
			} else if (GlobalData.galleryFilterType == 3) {				
				try {
					GlobalData.InsertFlurryLog("Gallery My Stars: Audio");
					GlobalData.InsertApsalarLog("PV_gallery_my_stars_audio");
			    } catch (Exception ex){}
				allBtn.setSelected(false);
				imageBtn.setSelected(false);
				videoBtn.setSelected(false);
				audioBtn.setSelected(true);
			}
		}
	}

	/**
	 * Follow button on a feed row. A celebrity not yet followed is followed at once through the
	 * job; a followed one gets the unfollow prompt, whose positive button runs the same job.
	 */
	public void onClick_FolloMe(View v) {
		if (GlobalData.feedType == 0) {
			dataFeeds = FeedsData.getInstance().getFeeds(v.getId(), true,
					GlobalData.feedsFilterType);
		} else {
			dataFeeds = FeedsData.getInstance().getFeeds(v.getId(), false,
					GlobalData.feedsFilterType);
		}

		// m_isSub is a text flag, compared without regard to case.
		if (dataFeeds.m_isSub.equalsIgnoreCase("false")) {
			if (GlobalData.feedType == 0) {
				GlobalData.InsertFlurryLog("Buzz All Stars: Follo icon");	
			} else {
				GlobalData.InsertFlurryLog("Buzz My Stars: Follo icon");	
			}			
			isFolloFlag = true;

			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			
			try{
			GlobalData.gtmScreenEvent(this, "Follo","Follo","Click", dataFeeds.m_Celebrity_Name);
			}catch (Exception ex){}	
			// Runs the follow branch of DoJob and PostJob because isFolloFlag is set.
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else {
			if (GlobalData.feedType == 0) {
				GlobalData.InsertFlurryLog("Buzz All Stars: Follo-ing icon");	
			} else {
				GlobalData.InsertFlurryLog("Buzz My Stars: Follo-ing icon");	
			}			
			// The unfollow prompt sets m_isFolloTask to UNFOLLOW before the user confirms.
			showNoticeDialogMain(dataFeeds.m_Celebrity_Name, false);
		}
	}

	/**
	 * Birthday types are 1 today, 2 weekly and 3 monthly. strPronoun holds the localized pronoun
	 * used in the birthday follow message. A celebrity who is not followed is followed first, and
	 * PostJob opens the wish screen once the follow succeeds.
	 */
	private void onClick_BirthDayImageToday(int pos) {
		
		iBirthdayPos = pos;
		iBirthdayType = 1;

		objBirthday = BirthDayData.getInstance().getBirthday(iBirthdayPos,
				iBirthdayType);
		
		// Any gender value other than F takes the his pronoun.
		if (objBirthday.strGender.equalsIgnoreCase("F")) {
			strPronoun = resources.getString(R.string.msgher);
		} else {
			strPronoun = resources.getString(R.string.msghis);
		}

		// Case is ignored, so TRUE also counts as followed.
		if (objBirthday.IsSub.equalsIgnoreCase("true")) {
			Intent intent = new Intent(this, BirthdayWishActivity.class);
			intent.putExtra("id", iBirthdayPos);
			intent.putExtra("iType", iBirthdayType);
			intent.putExtra("from", "mainactivity");
			startActivity(intent);
		} else {		
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			isFolloFlag = true;

			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
	}

	/**
	 * Same steps as the today row, with type 2.
	 */
	private void onClick_BirthDayImageWeekly(int pos) {

		iBirthdayPos = pos;
		iBirthdayType = 2;
		objBirthday = BirthDayData.getInstance().getBirthday(iBirthdayPos,
				iBirthdayType);
		if (objBirthday.strGender.equalsIgnoreCase("F")) {
			strPronoun = resources.getString(R.string.msgher);
		} else {
			strPronoun = resources.getString(R.string.msghis);
		}

		if (objBirthday.IsSub.equalsIgnoreCase("true")) {
			Intent intent = new Intent(this, BirthdayWishActivity.class);
			intent.putExtra("id", iBirthdayPos);
			intent.putExtra("iType", iBirthdayType);
			intent.putExtra("from", "mainactivity");
			startActivity(intent);
		} else {
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			isFolloFlag = true;
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
	}

	/**
	 * Same steps as the today row, with type 3.
	 */
	public void onClick_BirthDayImageMonthly(int pos) {

		iBirthdayPos = pos;
		iBirthdayType = 3;
		objBirthday = BirthDayData.getInstance().getBirthday(iBirthdayPos,
				iBirthdayType);
		if (objBirthday.strGender.equalsIgnoreCase("F")) {
			strPronoun = resources.getString(R.string.msgher);
		} else {
			strPronoun = resources.getString(R.string.msghis);
		}

		if (objBirthday.IsSub.equalsIgnoreCase("true")) {
			Intent intent = new Intent(this, BirthdayWishActivity.class);
			intent.putExtra("id", iBirthdayPos);
			intent.putExtra("iType", iBirthdayType);
			intent.putExtra("from", "mainactivity");
			startActivity(intent);
		} else {
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			isFolloFlag = true;
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
	}

	/**
	 * Downloads the image of a followed celebrity's feed through OpService; for a celebrity not
	 * followed it shows the follow prompt. Any exception gives the try-later toast. It acts only
	 * in the feed tab.
	 */
	public void onClick_Download(View v) {
		try {
			if (GlobalData.gChangeActivity == 0) {
				dataFeeds = FeedsData.getInstance().getFeeds(v.getId(),
						GlobalData.feedType == 0 ? true : false,
						GlobalData.feedsFilterType);

				// Only followed celebrities' images can be saved.
				if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {	
					try {						
						GlobalData.InsertApsalarLog("Celebposts_total_image_downloads");
						GlobalData.gtmScreenEvent(this, "Download","Download","Click","");
				    } catch (Exception ex){}
					MiscAlerts.ShowToast(GlobalData.gAppCtx,resources.getString(R.string.msgdownloading), 0);
					
					String strUrl = dataFeeds.m_DisplayUrl;
					// Uses the application context, so the save runs in the service independently
					// of this screen.
					Intent serviceintent = new Intent(GlobalData.gAppCtx,OpService.class);
					serviceintent.putExtra("OP_OPCODE", "save_image");
					serviceintent.putExtra("imgurl", strUrl);
					if (GlobalData.gAppCtx != null)
						GlobalData.gAppCtx.startService(serviceintent);
				} else {
					showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true,
							"download");

				}
			}
		} catch (Exception e) {
			MiscAlerts.ShowToast(GlobalData.gAppCtx,
					resources.getString(R.string.errtrylater), 0);
		}

	}

	/**
	 * Opens a followed celebrity's post: a video from youtube plays in the player, an image opens
	 * the swipe viewer and any other type opens the image view. A celebrity not followed gets the
	 * follow prompt.
	 */
	public void onClick_MainImage(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Celebrity Image");	
        } else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Celebrity Image");	
		}		

		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);

		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			// Both the content type and the source must match, ignoring case.
			if (dataFeeds.m_Content_Type.equalsIgnoreCase("video") && dataFeeds.m_Source.equalsIgnoreCase("youtube")) {
				Intent intent = new Intent(this, YoutubePlayActivity.class);
				intent.putExtra("screen", "Feeds");
				intent.putExtra("id", v.getId());
				intent.putExtra("type", GlobalData.feedsFilterType);
				startActivity(intent);
				GlobalData.insertLogActivity(dataFeeds.m_Source, dataFeeds.m_Content_Type,dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);
				
			} else if(dataFeeds.m_Content_Type.equalsIgnoreCase("image")){				
					Intent intent = new Intent(this, ContinueSwipeActivity.class);
					intent.putExtra("screen", "Feeds");
					intent.putExtra("postID", dataFeeds.m_Pid);
					intent.putExtra("celebID", dataFeeds.m_CelebId);
					// Request code 5 redraws the feed when the viewer closes, as onActivityResult
					// shows.
					startActivityForResult(intent,5);
					try {
						String strTitle = "BUZZ_ZOOM_"+dataFeeds.m_Text;
						GlobalData.gtmOpenScreenEvent(MainActivity.this, strTitle);
					} catch (Exception ex) {
						
					} 
					GlobalData.insertLogActivity(dataFeeds.m_Source, dataFeeds.m_Content_Type,dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);				
				
			} else {
				Intent intent = new Intent(this, CelebImageViewActivity.class);
				intent.putExtra("screen", "Feeds");
				intent.putExtra("id", v.getId());
				intent.putExtra("type", GlobalData.feedsFilterType);
				startActivityForResult(intent,5);
				GlobalData.insertLogActivity(dataFeeds.m_Source, dataFeeds.m_Content_Type,dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);
			}
		} else {
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "view");

		}
	}

	/**
	 * Keeps the row in GlobalData.iPos and sets FbType 1; after Facebook login, onFBLoginCompleted
	 * opens the comments screen for that row.
	 */
	public void onClick_FbComment(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: FB - Comment");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: FB - Comment");	
		}		
		GlobalData.iPos = v.getId();

		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			FbType = 1;
			if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle,
					GlobalData.gLPFBLogin)) {
				FacebookLogin.getInstance().Login();
			} else {
				FacebookLogin.getInstance().Login();
			}
		} else {
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "comment");

		}
	}

	/**
	 * Like through Facebook: only a post not yet liked starts it, and the result arrives in
	 * onFBCommentCompleted.
	 */
	public void onClick_FbLike(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: FB - Like");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: FB - Like");	
		}

		GlobalData.iPos = v.getId();

		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			// A post already liked does nothing.
			if (dataFeeds.m_isLike.equalsIgnoreCase("false")) {
				FbType = 2;
				if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle,
						GlobalData.gLPFBLogin)) {
					FacebookLogin.getInstance().Login();
				} else {
					FacebookLogin.getInstance().Login();
				}
			}
		} else {
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "like");

		}
	}

	/**
	 * Copies the post into the static share fields before logging in; onFBLoginCompleted then
	 * shares it because FbType is 3.
	 */
	public void onClick_FBShare(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: FB - Share");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: FB - Share");	
		}		
		GlobalData.iPos = v.getId();

		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);

		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			FbType = 3;

			celebName = dataFeeds.m_Celebrity_Name;
			imageLink = dataFeeds.m_Url;
			desc = dataFeeds.m_Text;

			if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle,
					GlobalData.gLPFBLogin)) {
				FacebookLogin.getInstance().Login();
			} else {
				FacebookLogin.getInstance().Login();
			}
		} else {
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "share");

		}
	}
	
	/**
	 * A reply needs a Twitter login. Without one a toast appears and the login flow starts; the
	 * reply itself does not resume afterwards.
	 */
	public void onClick_TweetReply(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Twitter - Reply");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Twitter - Reply");	
		}

		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {

			if(TwitterApp.isLogin(this)){
				Intent intent = new Intent(this, ReplyTwettActivity.class);
				intent.putExtra("id", dataFeeds.m_Pid);
				intent.putExtra("tweetID", dataFeeds.m_Socialid);				
				intent.putExtra("screenname", dataFeeds.m_Celebrity_Name);
				startActivity(intent);
			}else{
				MiscAlerts.ShowToast(this,
						resources.getString(R.string.errtweetlogin), 0);

				// Login runs on its own thread and comes back through onNewIntent.
				TweetLogin();
			}
			
			
		} else {	
			
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "reply");
		}

	}
	
	/**
	 * Retweets only when m_isCommented reads false; success updates the row through
	 * refreshReTwett.
	 */
	public void onClick_TweetRetweet(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Twitter - Retweet");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Twitter - Retweet");	
		}
	
		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			// A post already retweeted just clears the flag.
			if (dataFeeds.m_isCommented.equalsIgnoreCase("false")) {
				if(TwitterApp.isLogin(this)){
					gReTwettFlag = true;
					// A separate TweetJobInf runs this job, so the activity's own DoJob flags are
					// untouched.
					IntProgress progress = new IntProgress(
							MainActivity.this, new TweetJobInf());
					progress.execute();
				}else{
					gReTwettFlag = false;		
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.errtweetlogin), 0);


					TweetLogin();
				}
			
			} else {
				gReTwettFlag = false;
			}
		} else {
			gReTwettFlag = false;
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "retweet");
		}

	}

	
	/**
	 * Favourite follows the retweet pattern, but checks m_isLike and on success refreshes through
	 * refreshLikeFeeds.
	 */
	public void onClick_TweetFavourite(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Twitter - Favourite");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Twitter - Favourite");	
		}

		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);
		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			if (dataFeeds.m_isLike.equalsIgnoreCase("false")) {

				if(TwitterApp.isLogin(this)){
					gFavTwettFlag = true;
					IntProgress progress = new IntProgress(
							MainActivity.this, new TweetJobInf());
					progress.execute();
				}else{
					gFavTwettFlag = false;
					
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.errtweetlogin), 0);

					TweetLogin();				
				}
			} else {
				gFavTwettFlag = false;
			}
		} else {
			gFavTwettFlag = false;
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "favorite");
		}
	}

	/**
	 * Starts the Twitter login on a new thread with the callback scheme that onNewIntent also
	 * uses; failures are only printed.
	 */
	private void TweetLogin(){
		Thread thread = new Thread(new Runnable(){
		    @Override
		    public void run() {
		        try {
		        	TwitterApp.login(MainActivity.this, "oauth://MYAPP1");
		        } catch (Exception e) {
		            e.printStackTrace();		            
		        }
		    }
		});
		thread.start();
	}
	
	/**
	 * Opens the in-app comments for a followed celebrity's post, passing the row, filter and feed
	 * type so the screen can find the same item; request code 5 redraws the list on return.
	 */
	public void onClick_Comment(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Follo - Comment");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Follo - Comment");	
		}
		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);

		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			Intent intent = new Intent(this, CommentsActivity.class);
			intent.putExtra("screen", "Feeds");
			intent.putExtra("id", v.getId());
			intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
			intent.putExtra("feedType",
					((GlobalData.feedType == 0) ? true : false));
			startActivityForResult(intent, 5);
		} else {
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "comment");

		}
	}

	/**
	 * In-app like: gLikesFlag routes the next job to the like request, and a post already liked is
	 * left as it is.
	 */
	public void onClick_Heart(View v) {
		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);

		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			if (dataFeeds.m_isLike.equalsIgnoreCase("false")) {
				if (GlobalData.feedType == 0) {
					GlobalData.InsertFlurryLog("Buzz All Stars: Follo - Like");	
				} else {
					GlobalData.InsertFlurryLog("Buzz My Stars: Follo - Like");	
				}
				try{
					GlobalData.gtmScreenEvent(this, "Likes","Like","Click", dataFeeds.m_Text);
				}catch (Exception ex){}	
				gLikesFlag = true;
				IntProgress progress = new IntProgress(this);
				progress.execute();
			} else {
				gLikesFlag = false;
			}
		} else {
			gLikesFlag = false;
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "like");
		}
	}

	/**
	 * In-app share: fills the static share fields and opens ShareDialog, whose choice returns
	 * through onDialogResult.
	 */
	public void onClick_FB(View v) {

		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Follo - Share");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Follo - Share");	
		}		
		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);
		// The share event is logged before the follow check, so it is counted even when the follow
		// prompt appears.
		try{
		GlobalData.gtmScreenEvent(this, "Shares","Share","Click",dataFeeds.m_Text);
		}catch (Exception ex){}		
		if (dataFeeds.m_isSub.equalsIgnoreCase("true")) {
			celebName = dataFeeds.m_Celebrity_Name;
			imageLink = dataFeeds.m_Url;
			desc = dataFeeds.m_Text;

			// ShareDialog receives this activity as its result listener.
			sharedg = new ShareDialog(this, this);
			sharedg.init();
			sharedg.show();
		} else {
			showNoticeDialogAction(dataFeeds.m_Celebrity_Name, true, "share");
		}
	}

	/**
	 * Runs the Facebook action chosen by FbType, but only when the result code is gLPFBLogin.
	 */
	@Override
	public void onFBLoginCompleted(int resultcode) {
		if (resultcode == GlobalData.gLPFBLogin) {
			if (FbType == 0 || FbType == 3) {
				FacebookLogin.getInstance().FBShare();
				GlobalData.insertLogActivity(dataFeeds.m_Source, "facebook",dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);			
			} else if (FbType == 1) {				
				Intent intent = new Intent(this, FBCommentsActivity.class);
				intent.putExtra("screen", "Feed");
				intent.putExtra("id", GlobalData.iPos);
				intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
				intent.putExtra("feedType",
						((GlobalData.feedType == 0) ? true : false));
				startActivityForResult(intent, 5);
				GlobalData.iPos = -1;
			} else if (FbType == 2) {
				// The like answer arrives in onFBCommentCompleted, which cancels this dialog.
				progressDialog = ProgressDialog.show(this, "", resources
						.getString(R.string.pleasewait));
				progressDialog.show();
				FacebookLogin.getInstance().LikeFeed(dataFeeds.m_Socialid,
						this);
				GlobalData.iPos = -1;
			}
		}
	}

	/**
	 * Like result codes: 1 updates the row and reports the like to the server through OpService, 2
	 * shows a problem toast, and anything else shows the offline alert. Only FbType 2 acts on
	 * them.
	 */
	@Override
	public void onFBCommentCompleted(int resultcode) {
		// Cancelled first, since the like path showed it before calling LikeFeed.
		progressDialog.cancel();
		if (FbType == 2) {			
			// On success the cached row is updated before the server is told.
			if (resultcode == 1) {
				refreshLikeFeeds();

				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "FB");
				serviceintent.putExtra("saction", "like");
				serviceintent.putExtra("sfeedid", dataFeeds.m_Socialid);
				serviceintent.putExtra("feedid", dataFeeds.m_Pid);
				serviceintent.putExtra("text", "");
				serviceintent.putExtra("count", "");
				if (GlobalData.gAppCtx != null)
					GlobalData.gAppCtx.startService(serviceintent);

			} else if (resultcode == 2) {
				MiscAlerts.ShowToast(this,
						resources.getString(R.string.erroopsproblem), 5);
			} else {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroffline));
			}
		}
	}

	/**
	 * Saves the active Facebook session into the bundle that onCreate later receives.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	/**
	 * Request code 5, used by screens opened from the feeds, redraws the feed list; other codes
	 * are passed to the active Facebook session. Exceptions are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		try{
			if (requestCode == 5) {
				if(listView!=null){
					if (listView.getAdapter() == null)
						listView.setAdapter(mFeedadapter);
					else
						mFeedadapter.notifyDataSetChanged();
				}

			} else {
				// Forwards the result only while a Facebook session is active.
				if (FacebookLogin.getInstance().checkActiveSession()) {					
					Session.getActiveSession().onActivityResult(this, requestCode,
							resultCode, data);
				}
			}
		} catch (Exception ex){}
	}

	/**
	 * Switches the current tab to its first header type and acts only when the type changes; the
	 * birthday tab always reloads.
	 */
	public void onClick_AllStars(View v) {
		 
		if(listView!=null){
			listView.setVisibility(View.VISIBLE);			
		}
	
		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);

		if (GlobalData.gChangeActivity == 0) {
			// Nothing happens when All Stars is already showing.
			if (GlobalData.feedType != 0) {
				GlobalData.feedType = 0;				
				
				linearSearchText = (LinearLayout) findViewById(R.id.linearSearchText);
				linearClose = (LinearLayout) findViewById(R.id.linearClose);
				linearSearch =(LinearLayout) findViewById(R.id.linearSearch);
				editTextSearch = (EditText)findViewById(R.id.editSearcText);
				txtError =(TextView) findViewById(R.id.lblerror);
				setAllMyButtons();

				// During a search the list shows results for the new type, or the no-result
				// message when there are none.
				if (isSearchclick == true) {
					mFeedadapter.isAll = (((GlobalData.feedType == 0) ? true
							: false));
					if (listView.getAdapter() == null) {
						isFeedRequired(GlobalData.feedsFilterType);
					} else
						mFeedadapter.notifyDataSetChanged();
					
					Boolean bFlag = (((GlobalData.feedType == 0) ? true
							: false));
					if (FeedsData.getInstance().getCount(bFlag, GlobalData.feedsFilterType) < 1) {
						txtError.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						txtError.setText(String.format(resources.getString(R.string.errsearchresult,strSearchText)));
					} else{
						txtError.setVisibility(View.GONE);
						txtError.setText("");
						listView.setVisibility(View.VISIBLE);
					}

				} else {
					isFeedRequired(GlobalData.feedsFilterType);
				}
				
				try {
					
					// Scrolls the list back to the top.
					listView.setSelection(0);
				} catch (Exception ex) {}	

			}

		} else if (GlobalData.gChangeActivity == 1) {
			// In the shop tab the first button shows the shop list.
			if (GlobalData.auctionType != 0) {
				GlobalData.auctionType = 0;
				setAllMyButtons();
				isShopListRequired();
			}

		} else if (GlobalData.gChangeActivity == 3) { // Birthday
			// The birthday tab has no types, so both header buttons just reload it.
			isBirthDayRequired();
		} else if (GlobalData.gChangeActivity == 4) {
			if (GlobalData.galleryType != 0) {
				GlobalData.galleryType = 0;
				setAllMyButtons();
				setGalleryFilterButtons();
				isGalleryRequired(GlobalData.galleryFilterType);
			}
		}
	}

	/**
	 * Mirror of onClick_AllStars for the second header type: My Stars in feeds, the auction list
	 * in the shop and My Stars in the gallery.
	 */
	public void onClick_MyStars(View v) {
		
		if(listView!=null){
			listView.setVisibility(View.VISIBLE);	
			
		}	
	
		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);
      
		if (GlobalData.gChangeActivity == 0) {
			if (GlobalData.feedType != 1) {
				GlobalData.feedType = 1;
				
				linearSearchText = (LinearLayout) findViewById(R.id.linearSearchText);
				linearClose = (LinearLayout) findViewById(R.id.linearClose);
				linearSearch =(LinearLayout) findViewById(R.id.linearSearch);
				editTextSearch = (EditText)findViewById(R.id.editSearcText);
				txtError =(TextView) findViewById(R.id.lblerror);
				setAllMyButtons();

				if (isSearchclick == true) {
					mFeedadapter.isAll = (((GlobalData.feedType == 0) ? true
							: false));
					if (listView.getAdapter() == null) {
						isFeedRequired(GlobalData.feedsFilterType);
					} else
						mFeedadapter.notifyDataSetChanged();
					
					Boolean bFlag = (((GlobalData.feedType == 0) ? true
							: false));
					if (FeedsData.getInstance().getCount(bFlag, GlobalData.feedsFilterType) < 1) {
						txtError.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						txtError.setText(String.format(resources.getString(R.string.errsearchresult,strSearchText)));
					} else{
						txtError.setVisibility(View.GONE);
						txtError.setText("");
						listView.setVisibility(View.VISIBLE);
					}

				} else {
					isFeedRequired(GlobalData.feedsFilterType);
				}
				
				try {					
					listView.setSelection(0);
				} catch (Exception ex) {}	
			}
		} else if (GlobalData.gChangeActivity == 1) {
			if (GlobalData.auctionType != 1) {
				GlobalData.auctionType = 1;
				setAllMyButtons();

				isAuctionListRequired();
			}

		} else if (GlobalData.gChangeActivity == 3) {
			isBirthDayRequired();
		} else if (GlobalData.gChangeActivity == 4) {

			if (GlobalData.galleryType != 1) {
				GlobalData.galleryType = 1;
				setAllMyButtons();
				setGalleryFilterButtons();
				isGalleryRequired(GlobalData.galleryFilterType);
			}
		}

	}

	/**
	 * Leaving the shop: clears the detail-view flag and the auction data, then rebuilds the
	 * gallery only if it is not already showing.
	 */
	public void onClick_Gallery(View v) {		
		GlobalData.insertLogTemp("MainActivity onclick: Gallery");	
		GlobalData.gAuctionDetailView =0;
		AuctionData.getInstance().clearAuctionArrayList();
		AuctionData.getInstance().clearUserDataArrayList();
		if (GlobalData.gChangeActivity != 4) {
			GlobalData.gChangeActivity = 4;
			// Stops the auction countdown.
			setIsIncrementing(false);
			onClickGallery();
		}
	}

	/**
	 * Same tab switch for birthdays; the auction detail flag is left as it was.
	 */
	public void onClick_BirthDay(View v) {		
		GlobalData.insertLogTemp("MainActivity onclick: Birthday");
		AuctionData.getInstance().clearAuctionArrayList();
		AuctionData.getInstance().clearUserDataArrayList();
		if (GlobalData.gChangeActivity != 3) {
			GlobalData.gChangeActivity = 3;
			setIsIncrementing(false);
			onClickBirthDay();
		}

	}	

	/**
	 * Opens the chat help screen with request code 10.
	 */
	public void onClick_ChatHelp(View v) {
		GlobalData.insertLogTemp("MainActivity onclick: Chat Help");
		Intent intentTerms = new Intent(MainActivity.this,ChathelpActivity.class);
		startActivityForResult(intentTerms,10);

	}

	/**
	 * Empties the feed, birthday, gallery and auction stores; celebrity, shop and quiz data stay.
	 */
	private void ClearAllData() {
		FeedsData.getInstance().clearFeedsArrayList(true);
		FeedsData.getInstance().clearFeedsArrayList(false);

		BirthDayData.getInstance().clearBirthDayArrayList();

		GalleryData.getInstance().clearGalleryArrayList(true);
		GalleryData.getInstance().clearGalleryArrayList(false);

		AuctionData.getInstance().clearAuctionArrayList();
	}
	
	/**
	 * Shows the Ask Me tab. Because the quiz tab also uses value 2, isQuizShown lets a tap made
	 * while the quiz is showing still rebuild.
	 */
	public void onClick_Chat(View v) {
		GlobalData.insertLogTemp("MainActivity onclick: UpComing chat");
		try {
			GlobalData.InsertFlurryLog("Chitchat AskMe");
			GlobalData.InsertApsalarLog("PV_chitchat_Askme");
	    } catch (Exception ex){}	
		if (GlobalData.gChangeActivity != 2 || isQuizShown) {
			
			GlobalData.gChangeActivity = 2;
			GlobalData.chatType = 1;
			isQuizShown = false;
			setIsIncrementing(false);
			onClickChat();
		}
	}

	/**
	 * Builds the Ask Me layout, then either fetches the list or lays out cached data.
	 */
	private void onClickChat() {
		
		
		setContentView(R.layout.chatlistview);
		
		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.GONE);
		
		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);

		feedsBtn.setSelected(false);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(false);
		chatBtn.setSelected(true);
		eventsBtn.setSelected(false);

		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(resources.getString(R.string.msgsforaskme));
		

		linearAskMeScrollView = (ScrollView) findViewById(R.id.linearAskMeScrollView);
		setIsIncrementing(false);
		isChatAskMeListRequired();
	}

	@Override
	protected void onPause() {		

		if (bProgressDialog) {
			super.onPause();
		} else {
			super.onPause();
		}		

	}

	/**
	 * Each filter tap builds a new adapter for that filter and attaches it to the grid; data is
	 * not fetched again.
	 */
	public void onClick_GalleryAll(View v) {
		GlobalData.galleryFilterType = 0;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 0);
		mGalleryadapter.isAll = (((GlobalData.galleryType == 0) ? true
				: false));
		gridView.setAdapter(mGalleryadapter);
	}

	public void onClick_GalleryPhoto(View v) {
		GlobalData.galleryFilterType = 1;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 1);
		mGalleryadapter.isAll = (((GlobalData.galleryType == 0) ? true
				: false));
		gridView.setAdapter(mGalleryadapter);
	}

	public void onClick_GalleryVideo(View v) {
		GlobalData.galleryFilterType = 2;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 2);
		mGalleryadapter.isAll = (((GlobalData.galleryType == 0) ? true
				: false));
		gridView.setAdapter(mGalleryadapter);
	}

	public void onClick_GalleryAudio(View v) {
		GlobalData.galleryFilterType = 3;
		setGalleryFilterButtons();
		mGalleryadapter = new GalleryAdapter(this, 3);
		mGalleryadapter.isAll = (((GlobalData.galleryType == 0) ? true
				: false));
		gridView.setAdapter(mGalleryadapter);
	}

	/**
	 * Logs the menu tap for the current tab, initializes globals again as onResume does, then
	 * opens the slide-out menu.
	 */
	public void onClick_Menu(View v) {
		if (GlobalData.gChangeActivity == 0) {			
			try{
				GlobalData.InsertFlurryLog("Buzz: Menu");
				GlobalData.InsertApsalarLog("PV_buzz");	
			} catch (Exception ex) {}
		} else if (GlobalData.gChangeActivity == 1) {			
			try {
				GlobalData.InsertFlurryLog("Auctions: Menu");
				GlobalData.InsertApsalarLog("PV_auctions");
			} catch (Exception ex) {}     	
		} else if (GlobalData.gChangeActivity == 2) {			
			try {
				GlobalData.InsertFlurryLog("ChitChat: Menu");
				GlobalData.InsertApsalarLog("PV_chitchat");
			} catch (Exception ex) {}     	
		} else if (GlobalData.gChangeActivity == 3) {			
			try {
				GlobalData.InsertFlurryLog("BirthDay: Menu");
				GlobalData.InsertApsalarLog("PV_birthdays");
			} catch (Exception ex) {}     	     	
		} else if (GlobalData.gChangeActivity == 4) {			
			try {
				GlobalData.InsertFlurryLog("Gallery: Menu");
				GlobalData.InsertApsalarLog("PV_gallery");
			} catch (Exception ex) {}     	     	
		}	
		
		GlobalData.initSystem(this);
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}

		GlobalData.setLanguage(User.getInstance().getUserLanguage());

		// 100dp in pixels
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, getResources()
						.getDisplayMetrics());
		// Prepares the slide-out from R.id.inner_content with a 100dp width before MenuActivity
		// starts.
		SlideoutActivity.prepare(this, R.id.inner_content, width);
		startActivity(new Intent(this, MenuActivity.class));
		overridePendingTransition(0, 0);

	}

	/**
	 * Shows the search row and the keyboard, and turns load-more off while searching.
	 */
	public void onClick_Search(View v) {
		GlobalData.isProgressive=false;
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Search");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Search");	
		}		

		linearSearchText = (LinearLayout) findViewById(R.id.linearSearchText);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);
		linearSearch =(LinearLayout) findViewById(R.id.linearSearch);

		linearSearchText.setVisibility(View.VISIBLE);
		linearClose.setVisibility(View.VISIBLE);
		linearSearch.setVisibility(View.GONE);
		
		myAutoComplete = (CustomAutoCompleteView)findViewById(R.id.editSearcText1);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(myAutoComplete, 0);
		myAutoComplete.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        if (event.getAction() == KeyEvent.ACTION_DOWN) {
		            switch (keyCode) {		            
		                case KeyEvent.KEYCODE_DPAD_CENTER:
		                case KeyEvent.KEYCODE_ENTER:		
		        		try {        				
			    				MyObject[] strTestItem = AllCelebritiesData.mDbHelper.read(GlobalData.bSearchedCeleb);
			    				if (strTestItem != null && strTestItem.length < 1) {
			    					MiscAlerts.ShowToast(MainActivity.this, resources.getString(R.string.msgnoresult) , 3);
			    				}
			    			} catch (Exception ex) {
			    			}
		                 	myAutoComplete.requestFocus();
		                    return true;
		            }
		        }
		        return false;
		    }
		});
		
	}

	/**
	 * Opens the celebrity page for a feed row's name, with request code 5 so the feed redraws on
	 * return.
	 */
	public void OnClick_FeedCelebs(View v) {
		if (GlobalData.feedType == 0) {
			GlobalData.InsertFlurryLog("Buzz All Stars: Celebrity Name");	
		} else {
			GlobalData.InsertFlurryLog("Buzz My Stars: Celebrity Name");	
		}
		dataFeeds = FeedsData.getInstance().getFeeds(
				v.getId(),
				(((GlobalData.feedType == 0) ? true : false)),
				GlobalData.feedsFilterType);

		Intent intent = new Intent(this, PostGalleryEventActivity.class);
		intent.putExtra("celebsId", dataFeeds.m_CelebId);
		intent.putExtra("celebsName", dataFeeds.m_Celebrity_Name);
		intent.putExtra("isSub", dataFeeds.m_isSub);
		GlobalData.insertLogActivity(dataFeeds.m_Source, "celebpage",dataFeeds.m_Pid,dataFeeds.m_CelebId,"");		
		startActivityForResult(intent, 5);

	}

	/**
	 * Leaves search mode: clears the text, hides the error, shows the normal list and header again
	 * and hides the keyboard.
	 */
	public void onClick_Close(View v) {
		myAutoComplete.setText("");
		isSearchclick = false;
		// Load-more is switched back on for the normal list.
		GlobalData.isProgressive=true;
		strSearchText = "";

		txtError = (TextView) findViewById(R.id.lblerror);
		txtError.setVisibility(View.GONE);
		txtError.setText("");
		listView.setVisibility(View.VISIBLE);

		linearSearchText.setVisibility(View.GONE);
		linearClose.setVisibility(View.GONE);
		linearSearch.setVisibility(View.VISIBLE);
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(myAutoComplete.getWindowToken(), 0);	
	}

	/**
	 * Fills the auction detail for the selected product. With no products, the coming-soon view
	 * replaces the details.
	 */
	public void setValues() {		
		if (AuctionData.getInstance().getCount() <= 0){
			scrollAuction.setVisibility(View.GONE);
			relativeComingsoon.setVisibility(View.VISIBLE);	
			
			
		} else{
			scrollAuction.setVisibility(View.VISIBLE);
			relativeComingsoon.setVisibility(View.GONE);
			
		}

		// The product comes from the index stored by onClick_AuctionListItem.
		objAucProd = AuctionData.getInstance().getProduct(
				AuctionData.getInstance().getCurSelActiveProduct());

		txtProductName.setText(objAucProd.apName);	
		GlobalData.InsertFlurryLog("Shop_Collectables_"+objAucProd.apName);	
		GlobalData.InsertApsalarLog("Shop_Collectables_"+objAucProd.apName);	

		try {
			// Label choice: total bids of 0 shows the reserve price label, 7 shows the last bid
			// label, and text that isn't a number also shows the last bid label.
			int price = Integer.parseInt(objAucProd.apTotalBids);
			if (price < 1)
				lblLastBid.setText(resources.getString(R.string.reserveprice));
			else
				lblLastBid
						.setText(resources.getString(R.string.lastbidprice));
		} catch (Exception e) {
			lblLastBid.setText(resources.getString(R.string.lastbidprice));
		}

		txtLastBid.setText(objAucProd.apCurrentBID);
		txtMinNextBid.setText(objAucProd.apNextMinBID);
		if (objAucProd.apYourLastBid.trim().equals("")
				|| objAucProd.apYourLastBid == null)
			txtYourLastBid.setText(resources.getString(R.string.nil));
		else
			txtYourLastBid.setText(objAucProd.apYourLastBid);
		txtTotalBid.setText(objAucProd.apTotalBids);
		// apTimeLeft is read as whole seconds, the unit that the countdown and SecondtoTime use.
		ltime = Long.parseLong(objAucProd.apTimeLeft);
		// Starts the one-second countdown for this product.
		ShowTimeLeft();

		// Image
		imageDisplay(objAucProd.apMainImgUrl1, imgMain, ImageData.IMGBAG_MEDIUM);
		imageDisplay(objAucProd.apSmallImgUrl1, imgPrev1, ImageData.IMGBAG_SMALL);
		imageDisplay(objAucProd.apSmallImgUrl2, imgPrev2, ImageData.IMGBAG_SMALL);
		imageDisplay(objAucProd.apSmallImgUrl3, imgPrev3, ImageData.IMGBAG_SMALL);		
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds. Example: 90061 gives second
	 * 1, minute 61 / 60 = 1, hour 25 % 24 = 1 and days 25 / 24 = 1, so " 01d : 01h : 01m : 01s ".
	 */
	private String SecondtoTime(Long strmillisecond) {
		String strTime = "";

		long second = (strmillisecond % 60);
		long minute = (strmillisecond % 3600) / 60;
		long hour = (strmillisecond / 3600) % 24;
		long days = (strmillisecond / 3600) / 24;

		// Outside the shop tab the result is an empty string.
		if (GlobalData.gChangeActivity == 1) {
			strTime = String
					.format(" %02dd : %02dh : %02dm : %02ds ", days, hour,
							minute, second);
		}

		return strTime;
	}

	/**
	 * Each call starts a new thread, and the thread of an earlier call then stops. The thread also
	 * stops once setIsIncrementing(false) runs, and leaving the detail view or changing tabs does
	 * that.
	 */
	private void ShowTimeLeft() {
		// Turned on before the thread starts, so its first check passes.
		setIsIncrementing(true);

		timerThread = new Thread(new Runnable() {
			@Override
			public void run() {
				boolean continuethread = true;
				while (continuethread) {
					// A thread ends once it is no longer the current timerThread or the flag is
					// off.
					if (isIncrementing() && Thread.currentThread() == timerThread) {
						try {
							mHandler.post(updateUI);
							// Posts one tick to the main thread, then waits a second.
							Thread.sleep(1000);
						} catch (InterruptedException ex) {
						}
					} else {
						continuethread = false;
					}
				}
			}
		});
		timerThread.start();
	}

	/**
	 * One countdown tick on the main thread: shows ltime in the shop tab, then lowers it. Any
	 * exception stops the countdown.
	 */
	private final Runnable updateUI = new Runnable() {

		@Override
		public void run() {
			try {
				if (GlobalData.gChangeActivity == 1)
					txtTimeLeft.setText(SecondtoTime(ltime));

				// Example: from 3 it shows 3, 2 and 1, and at 1 it stops without ever showing 0.
				if (ltime > 1) {
					ltime = ltime - 1;
				} else {
					setIsIncrementing(false);
				}
			} catch (final Exception e) {
				setIsIncrementing(false);
			}
		}
	};

	/**
	 * Synchronized accessors for continueIncrementing, shared by the main thread and the countdown
	 * thread.
	 */
	private synchronized boolean isIncrementing() {
		return continueIncrementing;
	}

	synchronized void setIsIncrementing(boolean b) {
		continueIncrementing = b;
	}

	/**
	 * Thumbnail tap: the view tag 1, 2 or 3 picks the matching main image URL, and any other
	 * number shows the first.
	 */
	public void onClick_changeImage(View view) {
		ImageView sender = (ImageView) view;

		int iID = Integer.parseInt(sender.getTag().toString());
		if (iID == 1) {
			GlobalData.InsertFlurryLog("Auctions inner: Small Thumbnail 1");
			imageDisplay(objAucProd.apMainImgUrl1, imgMain,
					ImageData.IMGBAG_MEDIUM);
		} else if (iID == 2) {
			GlobalData.InsertFlurryLog("Auctions inner: Small Thumbnail 2");			
			imageDisplay(objAucProd.apMainImgUrl2, imgMain,
					ImageData.IMGBAG_MEDIUM);
		} else if (iID == 3) {
			GlobalData.InsertFlurryLog("Auctions inner: Small Thumbnail 3");			
			imageDisplay(objAucProd.apMainImgUrl3, imgMain,
					ImageData.IMGBAG_MEDIUM);
		} else {			
			imageDisplay(objAucProd.apMainImgUrl1, imgMain,
					ImageData.IMGBAG_MEDIUM);
		}
	}

	/**
	 * Small images get the thumbnail placeholder, others the large default image.
	 */
	private void imageDisplay(String strUrl, ImageView img, int imgSize) {
		if (imgSize == ImageData.IMGBAG_SMALL)
			GlobalData.imageloaderwork
					.DisplayImage(strUrl, img, R.drawable.auction_thumb, false);
		else
			GlobalData.imageloaderwork.DisplayImage(strUrl, img,
					R.drawable.auction_defaul_img, false);
	}

	/**
	 * Only verified users may bid. The dialog gets refreshHandler, so it can redraw the bid
	 * figures.
	 */
	public void onClick_Bid(View v) {
		GlobalData.InsertFlurryLog("Auctions inner: Bid Now");
		if (User.getInstance().getVerifn()) {
		
			AuctionPopupDlg dialog = new AuctionPopupDlg(this, activity);
			dialog.init(refreshHandler);
			dialog.show();
			
		} else{
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_ERR, resources.getString(R.string.info),resources.getString(R.string.errauctionverify));
		}
	}

	/**
	 * Shows the product description and selects its title, hiding the how-to-play text.
	 */
	public void OnClick_ProductDesc(View view) {
		GlobalData.InsertFlurryLog("Auctions inner: Product Description");
		textProdTitle = (TextView) findViewById(R.id.prodTitle);
		textHowtoplayTitle = (TextView) findViewById(R.id.playBidTitle);
		textProdDesc = (TextView) findViewById(R.id.prodTextDesc);
		textHowtoplay = (TextView) findViewById(R.id.playTextDesc);

		textProdDesc.setVisibility(View.VISIBLE);
		textHowtoplay.setVisibility(View.GONE);
		textProdTitle.setSelected(true);
		textHowtoplayTitle.setSelected(false);

		textProdDesc.setText(objAucProd.apDescription);

	}

	/**
	 * Other half of the toggle: shows the fixed how-to-play text from resources.
	 */
	public void OnClick_HowToPlay(View view) {
		GlobalData.InsertFlurryLog("Auctions inner: How to Play");
		textProdTitle = (TextView) findViewById(R.id.prodTitle);
		textHowtoplayTitle = (TextView) findViewById(R.id.playBidTitle);
		textProdDesc = (TextView) findViewById(R.id.prodTextDesc);
		textHowtoplay = (TextView) findViewById(R.id.playTextDesc);

		textProdDesc.setVisibility(View.GONE);
		textHowtoplay.setVisibility(View.VISIBLE);
		textProdTitle.setSelected(false);
		textHowtoplayTitle.setSelected(true);

		textHowtoplay.setText(resources.getString(R.string.howtoplay));

	}

	/**
	 * Prompt for following (isFollo true) or unfollowing. The task word set here is what the job
	 * sends when the positive button is pressed.
	 */
	public void showNoticeDialogMain(String celebName, boolean isFollo) {

		String msg = "";
		int btnId;

		if (isFollo) {	
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			btnId = R.drawable.recbtnfollobtn;
								
			msg = String.format(resources.getString(R.string.msgfeedaccess, celebName, celebName));			
			
		} else {
			m_isFolloStr = "Un-Follo";
			m_isFolloTask = "UNFOLLOW";
			
			btnId = R.drawable.recbtnunfollobtn;

			// Kept for later logging of the unfollow.
			celebNameForGTMUnFollo = celebName;
			msg  =  resources.getString(R.string.msgunfollo1) + celebName + resources.getString(R.string.msgunfollo2) + "!";
		}

		CustomDialog dialog = new CustomDialog(this, m_isFolloStr + " celebrity", msg, "", true, btnId, R.drawable.cancel_btn, this);
		dialog.show();
	}

	/**
	 * Follow prompt shown when an action needs the celebrity followed; strType picks the message
	 * text, and false gives the unfollow wording instead.
	 */
	public void showNoticeDialogAction(String celebName, boolean isFollo,
			String strType) {
	
		int btnId;
		String msg = "";

		if (isFollo) {
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			btnId = R.drawable.recbtnfollobtn;

			if (strType.equalsIgnoreCase("view")) {
				msg = String.format(resources.getString(R.string.msgfolloview),
						celebName);
			} else if (strType.equalsIgnoreCase("share")) {
				msg = String.format(
						resources.getString(R.string.msgfolloshare), celebName);
			} else if (strType.equalsIgnoreCase("like")) {
				msg = String.format(resources.getString(R.string.msgfollolike),
						celebName);
			} else if (strType.equalsIgnoreCase("comment")) {
				msg = String.format(
						resources.getString(R.string.msgfollocoment), celebName);
			}
			else if (strType.equalsIgnoreCase("favorite")) {
				msg = String.format(
						resources.getString(R.string.msgfollofavorite), celebName);
			} 
			else if (strType.equalsIgnoreCase("retweet")) {
				msg = String.format(
						resources.getString(R.string.msgfolloretweet), celebName);
			}			
			else if (strType.equalsIgnoreCase("reply")) {
				msg = String.format(
						resources.getString(R.string.msgfolloreply), celebName);
			}
			else if (strType.equalsIgnoreCase("chat")) {
				// The chat messages place the name twice.
				msg = String.format(
	                     resources.getString(R.string.msgchatfollow), celebName,
	                     celebName);		
			}else if (strType.equalsIgnoreCase("chatupcoming")) {
				msg = String.format(
	                    resources.getString(R.string.msgchatfollowupcoming), celebName,
	                    celebName);	
			}else if (strType.equalsIgnoreCase("birthday")) {
				// Uses strPronoun from the latest birthday click.
				msg = String.format(resources.getString(R.string.msgfollowish),
						celebName, strPronoun);	
			}
			else if (strType.equalsIgnoreCase("download")) {
				msg = String.format(resources.getString(R.string.msgfollodownload),celebName);
			}
			else if (strType.equalsIgnoreCase("askquestion")) {
				msg = String.format(resources.getString(R.string.msgfolloquestion),celebName);
			}
			else {
				// Fallback for an unlisted type. Example: "pin" gives "Follo <name> to pin this
				// feed."
				msg = "Follo " + celebName + " to " + strType + " this feed.";
			}
		} else {
			m_isFolloStr = "Un-Follo";
			m_isFolloTask = "UNFOLLOW";
			btnId = R.drawable.recbtnunfollobtn;

			msg = resources.getString(R.string.msgunfollo1) + celebName
					+ resources.getString(R.string.msgunfollo2) + "!";
		}

		CustomDialog dialog = new CustomDialog(this, m_isFolloStr
				+ " celebrity", msg, "", true, btnId, R.drawable.cancel_btn,
				this);
		dialog.show();
	}

	/**
	 * Generic prompt; the update handler uses it with update and cancel buttons.
	 */
	public void showNoticeDialog(String lable, String textMsg,
			String textMsg1, boolean isBtn, int leftBtn, int rightBtn) {

		CustomDialog dialog = new CustomDialog(this, lable, textMsg, textMsg1,
				isBtn, leftBtn, rightBtn, this);
		dialog.show();
	}

	/**
	 * The update prompt sends the user to the market details page for this package; any other
	 * prompt is a follow or unfollow confirmation and runs the follow job.
	 */
	@Override
	public void onDialogPositiveClick(Dialog dialog) {
		dialog.dismiss();
		if (isAppUpgrade) {
			isAppUpgrade = false;
			// Storing 0 makes the next launch of onCreate treat the check as fresh.
			User.getInstance().saveAppUpdateDialogStatus(0);
			String packagename = getPackageName();
			try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packagename)));
			} catch (ActivityNotFoundException e) {
				// no app handles store links
			}
		} else {
			// m_isFolloTask was set when the prompt was built, so the job follows or unfollows as
			// the prompt said.
			isFolloFlag = true;
			try{
				GlobalData.gtmScreenEvent(MainActivity.this, "Unfollo","Unfollo","Click", "");
			}catch (Exception ex){}	
			IntProgress progress = new IntProgress(this);
			progress.execute();
		}
	}

	/**
	 * Declining the update stores the check time, so the next prompt waits at least a day.
	 */
	@Override
	public void onDialogNegativeClick(Dialog dialog) {
		if (isAppUpgrade) {
			isAppUpgrade = false;
			User.getInstance().saveAppUpdateDialogStatus(date_firstLaunch);
		}
		dialog.dismiss();
	}

	/**
	 * Fetches the feed when FeedsData reports that this type and filter need it; otherwise binds a
	 * new adapter to the cached data.
	 */
	public void isFeedRequired(int type) {
		if (FeedsData.getInstance().isFeedFetchRequired(
				(GlobalData.feedType == 0), type)) {
			// Also makes PostJob show fetch errors as alerts, since it shows toasts only while
			// load-more is on.
			GlobalData.isProgressive=false;
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else {
			// Cached data is already complete, so load-more may start right away.
			GlobalData.isProgressive = true;
			mFeedadapter = new FeedListAdapter(this, this, type);
			mFeedadapter.isAll = ((GlobalData.feedType == 0) ? true
					: false);
			listView.setAdapter(mFeedadapter);
		}
	}

	/**
	 * Gallery version: fetch, or bind cached data and attach the click handler.
	 */
	public void isGalleryRequired(int type) {
		if (GalleryData.getInstance().isGalleryFetchRequired(
				(GlobalData.galleryType == 0), type)) {
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else {
			mGalleryadapter = new GalleryAdapter(this, type);
			mGalleryadapter.isAll = (((GlobalData.galleryType == 0) ? true
					: false));
			gridView.setAdapter(mGalleryadapter);
			clickGallery();
		}
	}

	/**
	 * Fetches when the today list needs it; otherwise each of the three rows is bound and shown
	 * only if it has items.
	 */
	public void isBirthDayRequired() {

		TextView lblErrtoday = (TextView) findViewById(R.id.lblerrortoday);
		TextView lblErrweek = (TextView) findViewById(R.id.lblerrorweek);
		TextView lblErrmonth = (TextView) findViewById(R.id.lblerrormonth);

		LinearLayout lltoday = (LinearLayout) findViewById(R.id.lltoday);
		LinearLayout llmontly = (LinearLayout) findViewById(R.id.llmonthly);
		LinearLayout llweekly = (LinearLayout) findViewById(R.id.llweekly);

		// Only type 1 is checked; the fetch loads all three rows together.
		if (BirthDayData.getInstance().isBirthdayListFetchRequired(1)) {
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else {

			mTodayBirthDayadapter = new BirthDayAdapter(this, this, 1);
			mWeeklyBirthDayadapter = new BirthDayAdapter(this, this, 2);
			mMonthlyBirthDayadapter = new BirthDayAdapter(this, this, 3);
			

			if (BirthDayData.getInstance().getCount(1) > 0) {
				todayHListView.setAdapter(mTodayBirthDayadapter);
				lltoday.setVisibility(View.VISIBLE);
			} else {
				lltoday.setVisibility(View.GONE);
			}

			if (BirthDayData.getInstance().getCount(2) > 0) {
				weeklyHListView.setAdapter(mWeeklyBirthDayadapter);
				llweekly.setVisibility(View.VISIBLE);
			} else {
				llweekly.setVisibility(View.GONE);
			}

			if (BirthDayData.getInstance().getCount(3) > 0) {
				monthlyHListView.setAdapter(mMonthlyBirthDayadapter);
				llmontly.setVisibility(View.VISIBLE);
			} else {
				llmontly.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles grid taps: looks up the gallery item by position with the current type and filter,
	 * then opens the player, the image view or the follow prompt.
	 */
	private void clickGallery() {
		// On List item click call...
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// Kept in galleryobj, so a follow from the prompt can find its celebrity.
				galleryobj = GalleryData.getInstance().getGallery(position,(GlobalData.galleryType==0?true:false),GlobalData.galleryFilterType);
				if (galleryobj.galleryIsSub.equalsIgnoreCase("true")) {
					if (galleryobj.galleryType.equalsIgnoreCase("video") && galleryobj.SOURCE.equalsIgnoreCase("youtube")) {
						Intent intent = new Intent(MainActivity.this,
								YoutubePlayActivity.class);
						intent.putExtra("screen", "Feeds");
						intent.putExtra("id", position);
						intent.putExtra("type", GlobalData.galleryFilterType);
						startActivity(intent);	
						GlobalData.insertLogActivity("", galleryobj.galleryType,galleryobj.galleryId,galleryobj.galleryCId,"");						
					} else {
						Intent intent = new Intent(MainActivity.this,
								CelebImageViewActivity.class);
						intent.putExtra("screen", "Feeds");
						intent.putExtra("id", position);
						intent.putExtra("type", GlobalData.galleryFilterType);
						startActivity(intent);
						GlobalData.insertLogActivity("", galleryobj.galleryType,galleryobj.galleryId,galleryobj.galleryCId,"");
					}
				} else {
					showNoticeDialogAction(galleryobj.galleryName, true, "view");
					
				}
			}
		});
	}

	/**
	 * Fetches, shows the no-auction text, or binds the cached list; the shop list is hidden first
	 * in every case.
	 */
	public void isAuctionListRequired() {
		shopListView.setVisibility(View.GONE);
		if (AuctionData.getInstance().isAuctionListFetchRequired()) {
			noAuctionItem.setVisibility(View.GONE);
			auctionListView.setVisibility(View.VISIBLE);
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else if (AuctionData.getInstance().getCount() <= 0) {
			noAuctionItem.setText(getResources().getString(
					R.string.noauction_item));
			noAuctionItem.setVisibility(View.VISIBLE);
			auctionListView.setVisibility(View.GONE);
		} else {
			noAuctionItem.setVisibility(View.GONE);
			auctionListView.setVisibility(View.VISIBLE);
			auctionListView.setAdapter(mAuctionListAdapter);

		}
	}

	/**
	 * Shop version of isAuctionListRequired, with the no-shop text.
	 */
	public void isShopListRequired() {
		auctionListView.setVisibility(View.GONE);
		if (ShopData.getInstance().isShopFetchRequired()) {
			noAuctionItem.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else if (ShopData.getInstance().getCount() <= 0) {
			noAuctionItem.setText(getResources()
					.getString(R.string.noshop_item));
			noAuctionItem.setVisibility(View.VISIBLE);
			shopListView.setVisibility(View.GONE);
		} else {
			noAuctionItem.setVisibility(View.GONE);
			shopListView.setVisibility(View.VISIBLE);
			shopListView.setAdapter(mShopAdapter);

		}
	}
	
	/**
	 * Quiz version: fetch, show the no-quiz text and hide the banner, or bind cached data with the
	 * first contest's banner.
	 */
	public void isQuizListRequired() {
		quizListView.setVisibility(View.GONE);
		
		if (QuizListData.getInstance().isQuizListFetchRequired()) {
			txtError.setVisibility(View.GONE);
			quizListView.setVisibility(View.VISIBLE);
			IntProgress progress = new IntProgress(this);
			progress.execute();
		} else if (QuizListData.getInstance().getCount() <= 0) {
			txtError.setText(getResources().getString(R.string.noquiz_item));
			txtError.setVisibility(View.VISIBLE);
			quizListView.setVisibility(View.GONE);
			contestBanner.setVisibility(View.GONE);
		} else {
			if(QuizListData.getInstance().getContestCount()>0){								
				contestBanner.setVisibility(View.VISIBLE);				
				GlobalData.imageloaderwork.DisplayImage(QuizListData.getInstance().getQuizContestItem(0).contestBanner, contestBanner,R.drawable.quiz_banner_palceholder, false);
			}
			txtError.setVisibility(View.GONE);
			quizListView.setVisibility(View.VISIBLE);
			if (quizListView.getAdapter()==null){
				quizListView.setAdapter(quizListAdapter);
			}else{
				mFeedadapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Uses AskMeJob, so the activity's own job flags are untouched.
	 */
	public void isChatAskMeListRequired() {
		if (ChatData_AskMe.getInstance().isChatAskMeListFetchRequired()) {
			IntProgress progress = new IntProgress(MainActivity.this,
					new AskMeJob());
			progress.execute();
		} else {			
				setAskmeLayout();			
		}
	}

	/**
	 * Updates the row of dataFeeds after a retweet and redraws the list.
	 */
	public void refreshReTwett() {
		FeedsData.getInstance().refreshCommentFeedsArrayList(dataFeeds.m_Pid);
		if (null == listView.getAdapter()) {
			listView.setAdapter(mFeedadapter);
		} else {
			mFeedadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Updates the row of dataFeeds after a like and redraws the list.
	 */
	public void refreshLikeFeeds() {
		FeedsData.getInstance().refreshLikeFeedsArrayList(dataFeeds.m_Pid);
		if (null == listView.getAdapter()) {
			listView.setAdapter(mFeedadapter);
		} else {
			mFeedadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Applies a follow or unfollow to every cached list for the celebrity. "Follo" in any case
	 * means follow, and any other word, such as "Un-Follo", means unfollow.
	 */
	public void refreshFolloMeFeeds(String m_isFolloStr) {
		boolean isFollo = false;
		if (m_isFolloStr.equalsIgnoreCase("Follo")) {
			isFollo = true;
		}

		// The feed tab updates feeds and birthdays by dataFeeds; the gallery tab also updates the
		// gallery, by galleryobj.
		if (GlobalData.gChangeActivity == 0) {
			mFeedadapter.isAll = ((GlobalData.feedType == 0) ? true
					: false);
			FeedsData.getInstance().refreshFolloMeFeedsArrayList(
					dataFeeds.m_CelebId, mFeedadapter.isAll, isFollo);
			BirthDayData.getInstance().refreshFolloMeBirthDayArrayList(
					dataFeeds.m_CelebId, isFollo);

			if (null == listView.getAdapter()) {
				listView.setAdapter(mFeedadapter);
			} else {
				mFeedadapter.notifyDataSetChanged();
			}
		} else if (GlobalData.gChangeActivity == 4) {
			FeedsData.getInstance().refreshFolloMeFeedsArrayList(
					galleryobj.galleryCId, mFeedadapter.isAll, isFollo);
			GalleryData.getInstance().refreshFolloMeGalleryArrayList(
					galleryobj.galleryCId, mGalleryadapter.isAll, isFollo);
			BirthDayData.getInstance().refreshFolloMeBirthDayArrayList(
					galleryobj.galleryCId, isFollo);

			if (null == gridView.getAdapter()) {
				gridView.setAdapter(mGalleryadapter);
			} else {
				mGalleryadapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void PreJob() { }

	/**
	 * Runs the request chosen by the flags, or else the fetch for the current tab, and only stores
	 * a result that PostJob reads.
	 */
	@Override
	public void DoJob() {
		// Fetching of data is done here
		if (gLikesFlag) {
			bLikesResult = false;
			
			String url = String.format(Urls.insertLikeUrl, User.getInstance().getRegUserEmail(), dataFeeds.m_Pid, dataFeeds.m_Content_Type, dataFeeds.m_CelebId,GlobalData.getDPIText());
			bLikesResult = GlobalData.insertLike(url);
		} else if (isSearchFlag) {			
			bLikesResult = false;			

			// The search text comes from editTextSearch and the language name from the user's
			// language index.
			String url = String.format(Urls.getSearchFeedUrl, User.getInstance().getRegUserEmail(),GlobalData.getDPIText(),editTextSearch.getText().toString(),User.LanguageName[User.getInstance().getUserLanguage()]);
			
			iProgressResult = FeedsData.getInstance().fetchSearchFeedDetails(url);			
		} else if (isFolloFlag) {
			bProgressResult = false;
			// The celebrity id depends on the tab: feeds, gallery, birthday or Ask Me.
			String cId = "";
			if (GlobalData.gChangeActivity == 0) {
				cId = dataFeeds.m_CelebId;
			} else if (GlobalData.gChangeActivity == 4) {
				cId = galleryobj.galleryCId;
			} else if (GlobalData.gChangeActivity == 3) {
				cId = objBirthday.stCelebID;
			} else if (GlobalData.gChangeActivity == 2) {
				cId = chatDataAskMe.celebid;
			}
			String url = String.format(Urls.folloUnFolloUrl, m_isFolloTask, User.getInstance().getRegUserEmail(), cId, GlobalData.getDeviceId(this));
			bProgressResult = GlobalData.folloCelebrity(url);
		}

		else if (GlobalData.gChangeActivity == 0) { // Feeds action
			
			iProgressResult = -1;
			if (GlobalData.feedType == 0) {
				// A first-page load resets the page; during load-more the raised page is kept.
				if (!isProgressiveLoadOn) {
					allStarPageNum = 1;
				}
				String url = String.format(Urls.getFeedUrlAll, GlobalData.getDPIText(), User.LanguageName[User.getInstance().getUserLanguage()], User.getInstance().getRegUserEmail(), allStarPageNum);
				iProgressResult = FeedsData.getInstance().fetchFeedDetails(url, true);
				
			} else if (GlobalData.feedType == 1) {
				if (!isProgressiveLoadOn) {
					myStarPageNum = 1;
				}
				String url = String.format(Urls.getFeedUrlMy, GlobalData.getDPIText(), User.LanguageName[User.getInstance().getUserLanguage()], User.getInstance().getRegUserEmail(), myStarPageNum);
				iProgressResult = FeedsData.getInstance().fetchFeedDetails(url, false);
			}
		} else if (GlobalData.gChangeActivity == 1) {
			
			iProgressResult = -1;
			if (GlobalData.auctionType == 0) { // StarShop
				String fId;
				// A shop push id is used once and then cleared, so later fetches send 0.
				if (GlobalData.isStarShopPush) {
					fId = GlobalData.feedId_StarShopPush;
					GlobalData.isStarShopPush = false;
				} else {
					fId = "0";
				}
				
				// Email and user name are URL-encoded before they go into the URL.
				String url = String.format(Urls.GetStarShopList, GlobalData.getDPIText(), User.LanguageName[User.getInstance().getUserLanguage()], Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName()), fId, ShopData.shopimgID);
				iProgressResult = ShopData.getInstance().fetchShopDetails(url);		
			} else if (GlobalData.auctionType == 1) { // Auctions
				String url = String.format(Urls.gAuctionProductUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail(), GlobalData.getDeviceId(this), User.LanguageName[User.getInstance().getUserLanguage()]);
				iProgressResult = AuctionData.getInstance().fetchAuctionProduct(url);
			}
		} else if (GlobalData.gChangeActivity == 2) {
			
			iProgressResult = -1;
			// The quiz list fetch takes its values directly rather than a formatted URL.
			iProgressResult = QuizListData.getInstance().fetchQuizList(GlobalData.getDPIText(), User.getInstance().getRegUserEmail(),GlobalData.getDeviceId(this), User.getInstance().getRegFbID());
						
		} else if (GlobalData.gChangeActivity == 3) {
			iProgressResult = BirthDayData.getInstance().fetchBirthDayCelebrity(String.format(Urls.getBirthDayUrl, GlobalData.getDPIText(), User.getInstance().getRegUserEmail()));
		} else if (GlobalData.gChangeActivity == 4) {
			// The URL follows galleryType, and the store is told which list it fills.
			String url = String.format(GlobalData.galleryType == 0 ? Urls.getGalleryUrlAll : Urls.getGalleryUrlMy, User.getInstance().getRegUserEmail(), GlobalData.getDPIText(), User.LanguageName[User.getInstance().getUserLanguage()]);
			iProgressResult = GalleryData.getInstance().fetchGallery(url, GlobalData.galleryType == 0);
		}
	}
	
	// Verify Processing end and assign data
	@Override
	public void PostJob() {

		// Handles DoJob's result in the same flag order and clears the flag it handled.
		if (gLikesFlag) {
			gLikesFlag = false;
			if (bLikesResult) {
				refreshLikeFeeds();
				GlobalData.gUpdatedValue = "0";
			} else {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroffline));
			}

		} else if (isSearchFlag) {
			isSearchFlag = false;

			mFeedadapter.isAll = (((GlobalData.feedType == 0) ? true
					: false));
			if (listView.getAdapter() == null) {
				listView.setAdapter(mFeedadapter);
			} else
				mFeedadapter.notifyDataSetChanged();
			
			try {
				listView.setSelection(0);
			} catch (Exception ex) {}

			// Search result codes: 0 offline, -1 problem, otherwise the results or the no-result
			// text.
			if (iProgressResult == 0) {
				MiscAlerts
						.ShowAlert(
								this,
								MiscAlerts.ALERT_INF,
								resources.getString(R.string.warning),
								resources.getString(R.string.erroffline));
			} else if (iProgressResult == -1) {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources
						.getString(R.string.warning), resources
						.getString(R.string.erroopsproblem));
			} else {

				// The list is redrawn and scrolled to the top before this count check.
				Boolean bFlag = (((GlobalData.feedType == 0) ? true
						: false));
				if (FeedsData.getInstance().getCount(bFlag,
						GlobalData.feedsFilterType) < 1) {
					txtError = (TextView) findViewById(R.id.lblerror);
					txtError.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					txtError.setText(String.format(resources.getString(R.string.errsearchresult,strSearchText)));
				}
				else{
					txtError.setVisibility(View.GONE);
					txtError.setText("");
					listView.setVisibility(View.VISIBLE);
				}
				

			}

		} else if (isFolloFlag) {
			isFolloFlag = false;

			// In the Ask Me tab, upcomfollotype picks the next screen.
			if (GlobalData.gChangeActivity == 2) {
				if (GlobalData.chatType == 1) { // Ask Me
					if (upcomfollotype == 0) {
						Intent intent = new Intent(MainActivity.this,PostGalleryEventActivity.class);						
						if (isChatDataAskMe) {
							intent.putExtra("celebsId", chatDataAskMe.celebid);
							intent.putExtra("celebsName",chatDataAskMe.celebrity_name);
							intent.putExtra("isSub",chatDataAskMe.userstatus);	
						}						
						startActivityForResult(intent,5);
					} else if (upcomfollotype == 1) {
						Intent intent = new Intent(MainActivity.this,ChatQuestionActivity.class);
	
						if(isChatDataAskMe){
							// Marks the celebrity as followed in the cached Ask Me data before the
							// question screen opens.
							ChatData_AskMe.getInstance().refreshFolloMeChatArrayList(chatDataAskMe.celebid);
							intent.putExtra("id", chatIndx);
							intent.putExtra("type", "askmeTab");
							intent.putExtra("subType", askMeSubType);
							intent.putExtra("keyType", askMeKeyType);    	    
							startActivity(intent);
						}
						// Ends the pending Ask Me follow.
						isChatDataAskMe = false;
					}
				}
			} else if (GlobalData.gChangeActivity == 3 && bProgressResult && User.getInstance().getVerifn()) {
				// Birthday
				BirthDayData.getInstance().refreshFolloMeBirthDayArrayList(
						objBirthday.stCelebID, true);
				// Feeds
				FeedsData.getInstance().clearFeedsArrayList(true);
				FeedsData.getInstance().clearFeedsArrayList(false);
				// Gallery
				GalleryData.getInstance().clearGalleryArrayList(true);
				GalleryData.getInstance().clearGalleryArrayList(false);

				// The feed and gallery caches were cleared above so those tabs fetch again with
				// the new follow; then the wish screen opens.
				Intent intent = new Intent(MainActivity.this,BirthdayWishActivity.class);
				intent.putExtra("id", iBirthdayPos);
				intent.putExtra("iType", iBirthdayType);
				intent.putExtra("from", "mainactivity");
				startActivity(intent);

			} else if (User.getInstance().getVerifn()) {
				if (bProgressResult) {

					refreshFolloMeFeeds(m_isFolloStr);
					String strcbname = "";
					if (GlobalData.gChangeActivity == 0) {
						strcbname = dataFeeds.m_Celebrity_Name;
					} else if (GlobalData.gChangeActivity == 4) {
						strcbname = galleryobj.galleryName;
					}

					// The success message uses the first word of the name: "First Last" gives
					// "First".
					String strCelebname[] = strcbname.split(" ");

					// An unfollow shows no message.
					if (m_isFolloStr.toUpperCase().startsWith("UN")) {
					} else {
						MiscAlerts
								.ShowAlert(
										this,
										MiscAlerts.ALERT_INF,
										resources.getString(R.string.info),
										resources
												.getString(R.string.errfollosuccess1)
												+ strcbname
												+ resources
														.getString(R.string.errfollosuccess2)
												+ strCelebname[0].toString()
												+ resources
														.getString(R.string.errfollosuccess3));
					}

				} else {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources
							.getString(R.string.info), resources
							.getString(R.string.errunablefollo));

				}
			} else {
				// Unverified users get a verify-email alert, worded for a follow or an unfollow.
				if (m_isFolloStr.equalsIgnoreCase("follo")) {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources
							.getString(R.string.info), resources
							.getString(R.string.erremailverify));
				} else {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources
							.getString(R.string.info), resources
							.getString(R.string.erremailverifyforUnFollo));
				}

			}

		} else if (GlobalData.gChangeActivity == 0) { // Feeds
			mFeedadapter.isAll = (((GlobalData.feedType == 0) ? true
					: false));
			
			if (iProgressResult == 1) {
					if (iProgressResult == 1) {
						// After a good feed fetch, top stories are fetched when none are cached,
						// and BollywoodJobInf then redraws the list.
						if (TopStoryData.getInstance().getCount() <= 0) {	
							IntProgress newIntProgress = new IntProgress(this, new BollywoodJobInf());
							newIntProgress.execute();
						} else {
							if (null == listView.getAdapter()) {
								listView.setAdapter(mFeedadapter);
							} else {
								mFeedadapter.notifyDataSetChanged();
							}
						}
						// Load-more is turned on after each good feed fetch.
						GlobalData.isProgressive = true;
					}
			} else if (iProgressResult == -1) {
				// While load-more is on, a failure is a toast and the list stays; otherwise it is
				// an alert and the list hides.
				if (GlobalData.isProgressive) {
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.erroopsproblem), 1);
				} else {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
							resources.getString(R.string.warning),
							resources.getString(R.string.erroopsproblem));
					if (null == listView.getAdapter()) {
						listView.setAdapter(mFeedadapter);
					} else {
						mFeedadapter.notifyDataSetChanged();
					}
					listView.setVisibility(View.GONE);
				}
			} else if (iProgressResult == 0) {
				if (GlobalData.isProgressive) {
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.erroffline), 1);
				} else {
					MiscAlerts
							.ShowAlert(
									this,
									MiscAlerts.ALERT_INF,
									resources.getString(R.string.warning),
									resources.getString(R.string.erroffline));
					if (null == listView.getAdapter()) {
						listView.setAdapter(mFeedadapter);
					} else {
						mFeedadapter.notifyDataSetChanged();
					}

					listView.setVisibility(View.GONE);
				}
			}		
			
			// A failed load-more page is given back. Example: page 3 fails and goes back to 2, so
			// the next end-of-list event asks for 3 again.
			if (iProgressResult != 1 && isProgressiveLoadOn) {
				if (GlobalData.feedType == 0) {
					allStarPageNum--;
				} else if (GlobalData.feedType == 1) {
					myStarPageNum--;
				}
			}
			// Cleared last, after the page check above has read it.
			isProgressiveLoadOn = false;

		} else if (GlobalData.gChangeActivity == 3) { // Birthday Feeds

			// Birthday rows: new adapters are built, and each row is shown only when its count is
			// above 0.
			if (iProgressResult == 1) {
				mTodayBirthDayadapter = new BirthDayAdapter(this, this, 1);
				mWeeklyBirthDayadapter = new BirthDayAdapter(this, this, 2);
				mMonthlyBirthDayadapter = new BirthDayAdapter(this, this, 3);

				TextView lblErrtoday = (TextView) findViewById(R.id.lblerrortoday);
				TextView lblErrweek = (TextView) findViewById(R.id.lblerrorweek);
				TextView lblErrmonth = (TextView) findViewById(R.id.lblerrormonth);

				LinearLayout lltoday = (LinearLayout) findViewById(R.id.lltoday);
				LinearLayout llmontly = (LinearLayout) findViewById(R.id.llmonthly);
				LinearLayout llweekly = (LinearLayout) findViewById(R.id.llweekly);

				// Count per type: 1 today, 2 weekly, 3 monthly.
				if (BirthDayData.getInstance().getCount(1) > 0) {
					if (null == todayHListView.getAdapter()) {
						todayHListView.setAdapter(mTodayBirthDayadapter);
					} else {
						mTodayBirthDayadapter.notifyDataSetChanged();
					}
					
					lltoday.setVisibility(View.VISIBLE);
				} else {
					lltoday.setVisibility(View.GONE);
				}

				if (BirthDayData.getInstance().getCount(2) > 0) {
					if (null == weeklyHListView.getAdapter()) {
						weeklyHListView.setAdapter(mWeeklyBirthDayadapter);
					} else {
						mWeeklyBirthDayadapter.notifyDataSetChanged();
					}
					llweekly.setVisibility(View.VISIBLE);
				} else {
					llweekly.setVisibility(View.GONE);
				}

				if (BirthDayData.getInstance().getCount(3) > 0) {
					if (null == monthlyHListView.getAdapter()) {
						monthlyHListView.setAdapter(mMonthlyBirthDayadapter);
					} else {
						mMonthlyBirthDayadapter.notifyDataSetChanged();
					}
					llmontly.setVisibility(View.VISIBLE);
				} else {
					llmontly.setVisibility(View.GONE);
				}

			} else if (iProgressResult == -1) {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroopsproblem));
			} else if (iProgressResult == 0) {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroffline));
			}

		} else if (GlobalData.gChangeActivity == 4) { // Gallery
			// The grid is redrawn and the click handler attached whatever the result; errors also
			// show an alert.
			mGalleryadapter.isAll = (((GlobalData.galleryType == 0) ? true
					: false));
			if (null == gridView.getAdapter()) {
				gridView.setAdapter(mGalleryadapter);
			} else {
				mGalleryadapter.notifyDataSetChanged();
			}

			clickGallery();

			if (iProgressResult == -1) {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroopsproblem));
			} else if (iProgressResult == 0) {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroffline));
			}

		} else if (GlobalData.gChangeActivity == 1) { // Auctions
			// Shop result: an empty list shows the no-shop or no-auction text, otherwise the list
			// is bound.
			if (iProgressResult == 1) {
				if (GlobalData.auctionType == 0) { // StarShop
					if (ShopData.getInstance().getCount() <= 0) {
						noAuctionItem.setText(getResources().getString(
								R.string.noshop_item));
						noAuctionItem.setVisibility(View.VISIBLE);
						shopListView.setVisibility(View.GONE);
					} else {
						noAuctionItem.setVisibility(View.GONE);
						shopListView.setVisibility(View.VISIBLE);
						if (null == shopListView.getAdapter()) {
							shopListView.setAdapter(mShopAdapter);
						} else {
							mShopAdapter.notifyDataSetChanged();
						}
						// Load-more is allowed again only when shop items exist.
						GlobalData.isProgressive = true;
					}
					// Also cleared below for every outcome of this tab.
					isProgressiveLoadOn = false;
				} else if (GlobalData.auctionType == 1) { // Auctions
					if (AuctionData.getInstance().getCount() <= 0) {
						noAuctionItem.setText(getResources().getString(
								R.string.noauction_item));
						noAuctionItem.setVisibility(View.VISIBLE);
						auctionListView.setVisibility(View.GONE);
					} else {
						mAuctionListAdapter = new AuctionGalleryAdapter(this);
						noAuctionItem.setVisibility(View.GONE);
						auctionListView.setVisibility(View.VISIBLE);
						if (null == auctionListView.getAdapter()) {
							auctionListView.setAdapter(mAuctionListAdapter);
						} else {
							mAuctionListAdapter.notifyDataSetChanged();
						}
					}
				}
			} else if (iProgressResult == -1) {
				// In the shop tab, a failure while load-more is on turns it off and shows a toast.
				if (GlobalData.isProgressive) {
					GlobalData.isProgressive = false;
					
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.erroopsproblem), 1);
				} else {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
							resources.getString(R.string.warning),
							resources.getString(R.string.erroopsproblem));
				}
			} else if (iProgressResult == 0) {
				if (GlobalData.isProgressive) {
					GlobalData.isProgressive = false;
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.erroffline), 1);
				} else {
					MiscAlerts
							.ShowAlert(
									this,
									MiscAlerts.ALERT_INF,
									resources.getString(R.string.warning),
									resources.getString(R.string.erroffline));
				}
			}

			// Ends the load-more request for every result in the shop tab.
			isProgressiveLoadOn = false;
		} else if (GlobalData.gChangeActivity == 2) { // Quiz List
			// Quiz result: no items shows the no-quiz text; otherwise the first contest's banner
			// shows and a new list adapter is built.
			if (iProgressResult == 1) {
				if (QuizListData.getInstance().getCount() <= 0) {
					txtError.setText(getResources().getString(R.string.noquiz_item));
					txtError.setVisibility(View.VISIBLE);
					quizListView.setVisibility(View.GONE);
					contestBanner.setVisibility(View.GONE);
				} else {
					if(QuizListData.getInstance().getContestCount()>0){
						contestBanner.setVisibility(View.VISIBLE);
						GlobalData.imageloaderwork.DisplayImage(QuizListData.getInstance().getQuizContestItem(0).contestBanner, contestBanner,R.drawable.quiz_banner_palceholder, false);
					}
					quizListAdapter = new QuizListAdapter(this);
					txtError.setVisibility(View.GONE);
					quizListView.setVisibility(View.VISIBLE);
					if (null == quizListView.getAdapter()) {
						quizListView.setAdapter(quizListAdapter);
					} else {
						quizListAdapter.notifyDataSetChanged();

					}
				}					
			} else if (iProgressResult == -1) {
				if (GlobalData.isProgressive) {
					GlobalData.isProgressive = false;
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.erroopsproblem), 1);
				} else {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
							resources.getString(R.string.warning),
							resources.getString(R.string.erroopsproblem));
				}
			} else if (iProgressResult == 0) {
				if (GlobalData.isProgressive) {
					GlobalData.isProgressive = false;
					MiscAlerts.ShowToast(this,
							resources.getString(R.string.erroffline), 1);
				} else {
					MiscAlerts
							.ShowAlert(
									this,
									MiscAlerts.ALERT_INF,
									resources.getString(R.string.warning),
									resources.getString(R.string.erroffline));
				}
			}

		}
	}

	/**
	 * Redraws the bid labels for the selected product, using the same label rule as setValues. It
	 * is static so the static RefreshHandler can call it.
	 */
	static private void notifyAuctionDataChange() {

		try {
			int price = Integer.parseInt(AuctionData.getInstance()
					.getProduct(AuctionData.getInstance().getCurSelActiveProduct()).apTotalBids);
			if (price < 1)
				lblLastBid.setText(resources.getString(R.string.reserveprice));
			else
				lblLastBid.setText(resources.getString(R.string.lastbidprice));
		} catch (Exception e) {
			lblLastBid.setText(resources.getString(R.string.lastbidprice));
		}

		txtLastBid.setText(AuctionData.getInstance().getProduct(AuctionData.getInstance().getCurSelActiveProduct()).apCurrentBID);
		txtMinNextBid.setText(AuctionData.getInstance().getProduct(AuctionData.getInstance().getCurSelActiveProduct()).apNextMinBID);
		txtYourLastBid.setText(AuctionData.getInstance().getProduct(AuctionData.getInstance().getCurSelActiveProduct()).apYourLastBid);
		txtTotalBid.setText(AuctionData.getInstance().getProduct(AuctionData.getInstance().getCurSelActiveProduct()).apTotalBids);

	}

	/**
	 * Handles the ShareDialog choice for dataFeeds, and each choice is logged. The static share
	 * fields are set first, because the Facebook choice shares them after login with FbType 0.
	 */
	@Override
	public void onDialogResult(String result) {
		imageLink = dataFeeds.m_Url;
		desc = dataFeeds.m_Text;
		strContentType = dataFeeds.m_Content_Type;
		celebName = dataFeeds.m_Celebrity_Name;

		if (result.equals("FBSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Facebook");
			FbType = 0;
			if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle,
					GlobalData.gLPFBLogin)) {
				FacebookLogin.getInstance().Login();
			} else {
				FacebookLogin.getInstance().Login();
			}
		} else if (result.equals("SMSSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: SMS");
			GlobalData.insertLogActivity(dataFeeds.m_Source, "sms",dataFeeds.m_Pid,dataFeeds.m_CelebId,strContentType);

			String msgText;
			// Text posts send their text, other types their URL. Example: content type "image"
			// gives "A image from <name> on Follo:" followed by the URL.
			if (strContentType.toUpperCase().equals("TEXT")) {
				msgText = "A " + strContentType + " from " + dataFeeds.m_Celebrity_Name + " on Follo: \n" + dataFeeds.m_Text;
			} else {
				msgText = "A " + strContentType + " from " + dataFeeds.m_Celebrity_Name + " on Follo: \n" + dataFeeds.m_Url;
			}

			Uri smsUri = Uri.parse("tel:123456");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			// The body goes in sms_body, and the type marks the intent for a messaging app; a
			// missing app gives a toast.
			intent.putExtra("sms_body", msgText);
			intent.setType("vnd.android-dir/mms-sms");
			try {
				startActivityForResult(Intent.createChooser(intent, "Send Message"), 2);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, resources.getString(R.string.errsmsclient), Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("MAILSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Email");
			GlobalData.insertLogActivity(dataFeeds.m_Source, "email",dataFeeds.m_Pid,dataFeeds.m_CelebId,strContentType);

			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			// An empty recipient list leaves the address to the user.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });

			String strbody;
			if (dataFeeds.m_Content_Type.toUpperCase().equals("TEXT")) {
				strbody = dataFeeds.m_Text + " \n\nDownload follo app: \nhttp://app-download.example/a/d.aspx";
			} else {
				strbody = dataFeeds.m_Url + " \n\nDownload follo app: \nhttp://app-download.example/a/d.aspx";
			}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "A " + dataFeeds.m_Content_Type + " from " + dataFeeds.m_Celebrity_Name + " on Follo");
			emailIntent.putExtra(Intent.EXTRA_TEXT, strbody);
			try {
				startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"), 3);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, resources.getString(R.string.errgmailclient), Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("WHATSAPP")) {
			GlobalData.InsertFlurryLog("Follo share: What's App");
			GlobalData.insertLogActivity(dataFeeds.m_Source, "whatsapp",dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);

			String strbody;
			if (dataFeeds.m_Content_Type.toUpperCase().equals("TEXT")) {
				strbody = dataFeeds.m_Text + " \n\nDownload follo app: \nhttp://app-download.example/a/d.aspx";
			} else {
				strbody = dataFeeds.m_Url + " \n\nDownload follo app: \nhttp://app-download.example/a/d.aspx";
			}

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, strbody);

			// Look for an installed WhatsApp activity that can take the text
			PackageManager pm = getApplicationContext().getPackageManager();
			// Searches the apps that accept plain text and pins the intent to the first one whose
			// package starts with the WhatsApp prefix.
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			boolean temWhatsApp = false;
			for (ResolveInfo info : matches) {
				if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
					ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
					sendIntent.setComponent(name);
					temWhatsApp = true;
					break;
				}
			}

			// Without a matching app, only a toast is shown.
			if (temWhatsApp) {
				startActivityForResult(sendIntent, 4);
			} else {
				Toast.makeText(this, resources.getString(R.string.errwhatsappclient), Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("GOOGLESHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Google+");
			GlobalData.insertLogActivity(dataFeeds.m_Source, "gplus",dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);

			if (!dataFeeds.m_Content_Type.toUpperCase().equals("TEXT")) {
				// Non-text posts add the type, name and link to the shared text.
				desc = desc + "\n" + dataFeeds.m_Content_Type + " from " + celebName + "\n " + imageLink + "\n\n" + resources.getString(R.string.msgfolloavail);
			} else {
				desc = desc + "\n\n" + resources.getString(R.string.msgfolloavail);
			}

			// Builds a text share pinned to one package; if that package can't take it, the toast
			// shows.
			Intent shareIntent = ShareCompat.IntentBuilder.from(this)
					.setSubject("A " + dataFeeds.m_Content_Type + " from " + dataFeeds.m_Celebrity_Name + " on Follo")
					.setType("text/*")
					.setText(desc)
					.getIntent()
					.setPackage("com.google.android.apps.plus");
			try {
				startActivityForResult(shareIntent, 0);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, resources.getString(R.string.errgoogleclient), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Static, so it holds no reference to the activity; it redraws through the static
	 * notifyAuctionDataChange.
	 */
	private static class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			notifyAuctionDataChange();
			super.handleMessage(msg);
		}
	}

	/**
	 * The email and user name are URL-encoded, so "First Last" is sent as "First%20Last". This URL
	 * takes the language index itself, while the feed URLs take User.LanguageName for that index.
	 */
	private class BollywoodJobInf implements JobInf {

		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			// Top stories fetch; the result is kept for PostJob.
			bBollywoodResult = false;
			String url = String.format(Urls.gTopStoryList, GlobalData.getDPIText(), User.getInstance().getUserLanguage(), Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim()), "0");
			bBollywoodResult = TopStoryData.getInstance().fetchTopStory(url);
		}

		@Override
		public void PostJob() {

			// Success redraws the feed list, failure shows a toast.
			if (bBollywoodResult) {

				if (null == listView.getAdapter()) {
					listView.setAdapter(mFeedadapter);
				} else {
					mFeedadapter.notifyDataSetChanged();
				}
			} else {
				Toast toast = Toast.makeText(MainActivity.this, resources.getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	/**
	 * Loads the Ask Me list without touching the activity's own job flags; success lays it out
	 * with setAskmeLayout.
	 */
	private class AskMeJob implements JobInf {

		@Override
		public void PreJob() {
			bAskMeCelebResult = false;
		}

		@Override
		public void DoJob() {
			bAskMeCelebResult = false;
			String url = String.format(Urls.getAskMeListUrl, GlobalData.getDPIText(), User.getInstance().getUserLanguage(), Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName()));
			bAskMeCelebResult = ChatData_AskMe.getInstance().fetchChatAskMeCelebrity(url);
		}

		@Override
		public void PostJob() {
			if (bAskMeCelebResult) {
				setAskmeLayout();
			} else {
				Toast toast = Toast.makeText(MainActivity.this, resources.getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	private class TweetJobInf implements JobInf {
		/**
		 * Twitter outcome: 1 means success and refreshes the row, 0 shows the connection error,
		 * other values show nothing.
		 */
		int iResult = 0;

		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			// Retweet wins when both flags are set.
			if (gReTwettFlag) {
				iResult = TwitterApp.reTweet(dataFeeds.m_Socialid, dataFeeds.m_Pid);
			} else if (gFavTwettFlag) {
				iResult = TwitterApp.favTweet(dataFeeds.m_Socialid, dataFeeds.m_Pid);
			}
		}

		@Override
		public void PostJob() {
			// PostJob clears whichever flag it handled.
			if (gReTwettFlag) {
				gReTwettFlag = false;
				if (iResult == 1) {
					refreshReTwett();
				} else if (iResult == 0) {
					MiscAlerts.ShowAlert(MainActivity.this, MiscAlerts.ALERT_INF,
							resources.getString(R.string.info),
							resources.getString(R.string.errtweetconnect));
				}
			} else if (gFavTwettFlag) {
				gFavTwettFlag = false;
				if (iResult == 1) {
					refreshLikeFeeds();
				} else if (iResult == 0) {
					MiscAlerts.ShowAlert(MainActivity.this, MiscAlerts.ALERT_INF,
							resources.getString(R.string.info),
							resources.getString(R.string.errtweetconnect));
				}
			}
		}
	}
	
	/**
	 * Ask Me question tap: finds the item in the featured list, or in the category list named by
	 * keyType, at index id. A celebrity not followed gets the follow prompt and the index stays
	 * for PostJob; otherwise the question screen opens at once.
	 */
	public void onClickAskMeQuestion(int id,String subType,String keyType){
		GlobalData.insertLogTemp("MainActivity onclick: AskMe chat Question");
		GlobalData.InsertFlurryLog("Chitchat AskMe: Ask a Question");
		chatIndx = id;	
		upcomfollotype = 1;
		
		askMeSubType = subType;
		askMeKeyType = keyType;
		
		if(subType.trim().equalsIgnoreCase("featured")){
		// Featured items come from the "Featured Stars" list.
		ArrayList<ChatData_AskMe.ChatAskMeData>  chatAskMeObjArrayList = ChatData_AskMe.getInstance().getChatAskMeFeaturedList("Featured Stars");
		chatDataAskMe = chatAskMeObjArrayList.get(id);
		}else{
			HashMap<String, ArrayList<ChatAskMeData>> chatAskMeObj = ChatData_AskMe.getInstance().getChatAskMeOtherList();
		    ArrayList<ChatAskMeData> chatArrayList = chatAskMeObj.get(keyType);
		    chatDataAskMe = chatArrayList.get(id);
		}                      	     
		// isChatDataAskMe tells PostJob that this follow came from Ask Me.
		if (!chatDataAskMe.ISSUB.equalsIgnoreCase("true")) {
			isChatDataAskMe = true;
			showNoticeDialogAction(chatDataAskMe.celebrity_name, true, "askquestion");
			return;
		}
        Intent intent = new Intent(MainActivity.this,ChatQuestionActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("type", "askmeTab");  
        intent.putExtra("subType", subType);
		intent.putExtra("keyType", keyType); 
        startActivity(intent);
        chatIndx = -1;
	}

	/**
	 * Builds the Ask Me screen by hand: a FEATURED STARS header with one cell per featured item,
	 * then a MORE STARS header with one row per category holding a horizontal strip of
	 * celebrities. Views are appended to linearAskMe.
	 */
	public void setAskmeLayout(){
		linearAskMeScrollView = (ScrollView) findViewById(R.id.linearAskMeScrollView);
		LinearLayout linearAskMe = (LinearLayout) findViewById(R.id.linearAskMe);
		linearAskMeScrollView.setVisibility(View.VISIBLE);
		
		ArrayList<ChatData_AskMe.ChatAskMeData>  chatAskMeObjArrayList = ChatData_AskMe.getInstance().getChatAskMeFeaturedList("Featured Stars");
		if(chatAskMeObjArrayList != null){
		if (chatAskMeObjArrayList.size() > 0 ){
			LayoutInflater inflater1 = LayoutInflater.from(this);
			View convertView1 = inflater1.inflate(R.layout.chatheaderitem, null);
			TextView tvHeader = (TextView)convertView1.findViewById(R.id.lblHeader);
			tvHeader.setText("FEATURED STARS");
			tvHeader.setTextColor(getResources().getColor(R.color.upcoming_chat_text));	
			linearAskMe.addView(convertView1);
		for(int i=0;i< chatAskMeObjArrayList.size();i++){
		
				LayoutInflater inflater = LayoutInflater.from(this);
				View convertView = inflater.inflate(R.layout.chatlistitem_askme_cell1, null);
				FolloImageView imgceleb = (FolloImageView)convertView.findViewById(R.id.imgceleb);
				TextView tvcategory = (TextView)convertView.findViewById(R.id.tvcategory);
				TextView tvcelebname = (TextView)convertView.findViewById(R.id.tvcelebname);
				TextView tvcelebdesc = (TextView)convertView.findViewById(R.id.tvcelebdesc);
				ImageView imgquestion = (ImageView)convertView.findViewById(R.id.imgquestion);
				
				// Only items whose chat_status reads Featured Stars get their fields filled in.
				if(chatAskMeObjArrayList.get(i).chat_status.trim().equalsIgnoreCase("Featured Stars")){
				GlobalData.imageloaderwork.DisplayImage(chatAskMeObjArrayList.get(i).thumburl, imgceleb, R.drawable.upcming_default, false);
				tvcategory.setText(chatAskMeObjArrayList.get(i).CategoryName);		
				tvcelebname.setText(chatAskMeObjArrayList.get(i).celebrity_name);
				if(chatAskMeObjArrayList.get(i).description.equalsIgnoreCase("")){
					tvcelebdesc.setVisibility(View.GONE);	
				}else{
					tvcelebdesc.setVisibility(View.VISIBLE);	
				}
				
				tvcelebdesc.setText(chatAskMeObjArrayList.get(i).description);

				if (imgquestion != null) {
					// The view id becomes the item's index, which the click handler reads back.
					imgquestion.setId(i);
				}
				} 
				
				imgquestion.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						onClickAskMeQuestion(v.getId(),"featured","");
					}
				});
			
				linearAskMe.addView(convertView);
			}
		}
		
		 // Category order follows HashMap key order, which Java doesn't fix.
		 HashMap<String, ArrayList<ChatAskMeData>> chatAskMeObj = ChatData_AskMe.getInstance().getChatAskMeOtherList();
         Iterator<String> ir = chatAskMeObj.keySet().iterator();
         ArrayList<String> key = new ArrayList<String>();
         while (ir.hasNext()) {
                 key.add(ir.next());
         }
         
         LayoutInflater inflater11 = LayoutInflater.from(this);
			View convertView11 = inflater11.inflate(R.layout.chatheaderitem, null);
			TextView tvHeader = (TextView)convertView11.findViewById(R.id.lblHeader);
			tvHeader.setText("MORE STARS");		
			tvHeader.setTextColor(getResources().getColor(R.color.popular_chat_text));
			linearAskMe.addView(convertView11);
		 
         for(int i=0;i<key.size();i++){
        	 LayoutInflater inflater = LayoutInflater.from(this);
    			View convertView = inflater.inflate(R.layout.chatlistitem_askme_cell2_bg, null);
    			TextView textViewRedCelebsName = (TextView)convertView.findViewById(R.id.textViewRedCelebsName);
    			TextView textViewBlueCelebsName = (TextView)convertView.findViewById(R.id.textViewBlueCelebsName);
    			LinearLayout linearHorizontalView = (LinearLayout)convertView.findViewById(R.id.linearHorizontalView);
    			
    			// Rows alternate colours by index: 0 red, 1 blue, 2 red.
    			if(i%2 == 0){
    				textViewRedCelebsName.setVisibility(View.VISIBLE);
    				textViewBlueCelebsName.setVisibility(View.GONE);
    				textViewRedCelebsName.setText(key.get(i));

    			    final ArrayList<ChatAskMeData> chatArrayList = chatAskMeObj.get(key.get(i));
    			      for(int j=0;j<chatArrayList.size();j++){
    			              LayoutInflater inflater1 = (LayoutInflater) LayoutInflater .from(this);
    			              View convertViewList = inflater1.inflate(R.layout.chatlistitem_askme_cell2, null);
    			              ImageViewRounded imageCelebs = (ImageViewRounded)convertViewList .findViewById(R.id.imageCelebs);
    			              TextView textViewCelebsName = (TextView)convertViewList .findViewById(R.id.textViewCelebsName);
    			              ImageView imageViewRedAskMe = (ImageView)convertViewList .findViewById(R.id.imageViewRedAskMe);
    			              ImageView imageViewBlueAskMe = (ImageView)convertViewList .findViewById(R.id.imageViewBlueAskMe);
    			              GlobalData.imageloaderwork.DisplayImage(chatArrayList.get(j).thumburl, imageCelebs, R.drawable.default_3, false);
    			              imageViewRedAskMe.setVisibility(View.VISIBLE);
    			              imageViewBlueAskMe.setVisibility(View.GONE);
    			              textViewCelebsName.setText(chatArrayList.get(j).celebrity_name);
    			              if(imageViewRedAskMe != null){
    			            	  // The id j is the position in this category's list, and the
    			            	  // click uses it with the category name as the key.
    			            	  imageViewRedAskMe.setId(j);
    			            	  }
    			              
    			              imageViewRedAskMe.setOnClickListener(new OnClickListener() {      			                  
                                  @Override
                                  public void onClick(View v) {
                                                       // The index comes from the view id. The item's
                                                       // trimmed CategoryName is passed as the key that
                                                       // onClickAskMeQuestion uses to find the same list
                                                       // again.
                                                       onClickAskMeQuestion(v.getId(),"",chatArrayList.get(v.getId()).CategoryName.trim());
                                   }
                        });    			              
    			              linearHorizontalView.addView(convertViewList);

    			      }
    			}else{
    				textViewRedCelebsName.setVisibility(View.GONE);
    				textViewBlueCelebsName.setVisibility(View.VISIBLE);
    				textViewBlueCelebsName.setText(key.get(i));

    			    final ArrayList<ChatAskMeData> chatArrayList = chatAskMeObj.get(key.get(i));
    			      for(int j=0;j<chatArrayList.size();j++){
    			              LayoutInflater inflater1 = (LayoutInflater) LayoutInflater .from(this);
    			              View convertViewList = inflater1.inflate(R.layout.chatlistitem_askme_cell2, null);
    			              ImageViewRounded imageCelebs = (ImageViewRounded)convertViewList .findViewById(R.id.imageCelebs);
    			              TextView textViewCelebsName = (TextView)convertViewList .findViewById(R.id.textViewCelebsName);
    			              ImageView imageViewRedAskMe = (ImageView)convertViewList .findViewById(R.id.imageViewRedAskMe);
    			              ImageView imageViewBlueAskMe = (ImageView)convertViewList .findViewById(R.id.imageViewBlueAskMe);
    			              GlobalData.imageloaderwork.DisplayImage(chatArrayList.get(j).thumburl, imageCelebs, R.drawable.default_3, false);
    			              imageViewRedAskMe.setVisibility(View.GONE);
    			              imageViewBlueAskMe.setVisibility(View.VISIBLE);
    			              textViewCelebsName.setText(chatArrayList.get(j).celebrity_name);
    			              if(imageViewBlueAskMe != null){
    			            	  imageViewBlueAskMe.setId(j);
    			            	  }
    			              
    			              imageViewBlueAskMe.setOnClickListener(new OnClickListener() {      			                  
                                  @Override
                                  public void onClick(View v) {
                                                       onClickAskMeQuestion(v.getId(),"",chatArrayList.get(v.getId()).CategoryName.trim());
                                   }
                        });    			              
    			              linearHorizontalView.addView(convertViewList);

    			      }
    			}
    			// Each category row is appended after its strip is filled.
    			linearAskMe.addView(convertView);
         }		
			
		}
	
	}
	
	/**
	 * Builds the quiz tab, opens the quiz database and loads or binds the quiz list.
	 */
	public void onClickQuiz() {
				
		setContentView(R.layout.layout_quiz_view);
		isQuizShown = true;
		// The quiz download job writes into this database.
		db = DataBaseFollo.getInstance(this);		
		
		GlobalData.isProgressive = false;

		linearSearch = (LinearLayout) findViewById(R.id.linearSearch);
		linearSearch.setVisibility(View.GONE);
		
		llchathelp = (LinearLayout) findViewById(R.id.llchathelp);
		llchathelp.setVisibility(View.GONE);
		
		linearQuizInfo = (LinearLayout) findViewById(R.id.llInfoQuiz);
		linearQuizInfo.setVisibility(View.VISIBLE);
		
		textbeta = (TextView) findViewById(R.id.txtbeta);
		textbeta.setVisibility(View.GONE);
		
		contestBanner = (FolloImageView)findViewById(R.id.quiz_banner);
		quizListView = (StickyListHeadersListView) findViewById(R.id.quizList);
		quizListView.setDivider(null);
		txtError=(TextView)findViewById(R.id.lblerror);		

		ImageButton feedsBtn = (ImageButton) findViewById(R.id.btnFeeds);
		ImageButton birthdayBtn = (ImageButton) findViewById(R.id.btnBirthDay);
		ImageButton celebBtn = (ImageButton) findViewById(R.id.btnCeleb);
		ImageButton galleryBtn = (ImageButton) findViewById(R.id.btnGallery);
		ImageButton chatBtn = (ImageButton) findViewById(R.id.btnChat);
		ImageButton eventsBtn = (ImageButton) findViewById(R.id.btnEvents);
		ImageButton quizBtn = (ImageButton) findViewById(R.id.btnQuiz);
		TextView nameText = (TextView) findViewById(R.id.titleTextView);
		nameText.setText(getString(R.string.quiz));

		quizBtn.setSelected(true);
		feedsBtn.setSelected(false);
		birthdayBtn.setSelected(false);
		celebBtn.setSelected(false);
		galleryBtn.setSelected(false);
		chatBtn.setSelected(false);
		eventsBtn.setSelected(false);
		
		linearSearchText = (LinearLayout) findViewById(R.id.linearSearchText);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);		

		try {
			GlobalData.gtmOpenScreenEvent(this,"QUIZ");
		} catch (Exception ex){}
		isQuizListRequired();
	}
	
	/**
	 * Starts a quiz: the view id indexes the quiz list, and GetQuizJobInf downloads the quiz
	 * before the start screen opens.
	 */
	public void onClick_QuizListItem(View view) {
		try{
			GlobalData.InsertApsalarLog("PV_Quiz_Play");
			GlobalData.InsertFlurryLog("PV_Quiz_Play");
		}catch(Exception ex){}
		quizListDataFields = QuizListData.getInstance().getQuizItem(view.getId());
		
		IntProgress progress = new IntProgress(MainActivity.this, new GetQuizJobInf());
		progress.execute();
			
	}
	
	private class GetQuizJobInf implements JobInf {
		
		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {			
			quizResult = false;	
			// Downloads the quiz into db; on success, PostJob opens the start screen with the
			// celebrity and quiz ids.
			quizResult = RequestConnection.getQuiz(db,User.getInstance().getRegUserEmail(), quizListDataFields.quizID, GlobalData.getDPIText(), User.getInstance().getRegFbID(),quizListDataFields.celebID);
		}

		@Override
		public void PostJob() {
			if (quizResult) {
				Intent intent = new Intent(MainActivity.this, GetSetGoActivity.class);	
				intent.putExtra("celebID", quizListDataFields.celebID);
				intent.putExtra("quizID", quizListDataFields.quizID);
				startActivity(intent);									
			} else {
				Toast.makeText(MainActivity.this,resources.getString(R.string.erroopsproblem),Toast.LENGTH_SHORT).show();
			}
		}
	}	

	public void onClick_QuizInfo(View v) {
		GlobalData.insertLogTemp("MainActivity onclick: Quiz Help");
		Intent intentTerms = new Intent(MainActivity.this, QuizInfoActivity.class);
		startActivity(intentTerms);
	}
	
	/**
	 * Sets isFetch on the performance data before the leaderboard opens.
	 */
	public void onClick_QuizStat(View v) {
        QuizPerformanceData.getInstance().isFetch = true;		
		GlobalData.insertLogTemp("MainActivity onclick: Quiz Stats");
		Intent intentTerms = new Intent(MainActivity.this, QuizLeaderBoardActivity.class);
		startActivity(intentTerms);
	}
	
}
