/*
 * Shows one celebrity's screen in two tabs: a paged post list and a horizontal media gallery. The
 * global GlobalData.gChangeCelecbsActivity picks the tab, 0 for posts and 1 for the gallery.
 * Network work runs through IntProgress with a JobInf, and the activity itself is the default job.
 * The flags gLikesFlag and isFolloFlag, set before execute(), decide whether DoJob sends a like, a
 * follow or unfollow, or a page fetch, and PostJob reads the stored result to refresh views or
 * show alerts. Row clicks find their post by using the clicked view's id as an index into the
 * CelebsPostData singleton and keep it in postData, which later dialog, share and Facebook
 * callbacks read, as they read dataGallery in the gallery tab.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.evnolia.mobile.AttributeBuilder;

import in.tml.and.follocelebs.Data.CelebStoryData;
import in.tml.and.follocelebs.Data.CelebsEventsData;
import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.adapter.MyPostListAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FBCommentResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.TwitterApp;
import in.tml.and.follocelebs.widgets.CustomDialog;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.util.List;

/**
 * The implemented interfaces bring in the callbacks below: the JobInf steps, the Facebook login
 * and like results, the share dialog result and the follow prompt buttons.
 */
public class PostGalleryEventActivity extends Activity implements FacebookResult,DialogResult,JobInf,CustomDialog.DialogListener,FBCommentResult{

	// JobInf
	public void PreJob() {}
	/**
	 * Builds a request URL from the current tab and flags and stores the boolean outcome in
	 * bLikesResult or bProgressResult for PostJob. Within each tab a like request takes priority
	 * over follow, and a page fetch runs only when neither flag is set. In the post tab the post
	 * values come from postData, so a click handler must have set it first. In the gallery tab the
	 * item comes from dataGallery and the celebrity id from the intent extras.
	 */
	public void DoJob() {
		// Cleared first so PostJob does not act on a result left over from an earlier job; the
		// like branches leave it false.
		bProgressResult = false;

		if (GlobalData.gChangeCelecbsActivity == 0) {
			if (gLikesFlag) {
				bLikesResult = false;
				// Arguments fill the like URL in this order: user email, post id, feed type,
				// celebrity id and screen density text.
				String strurl = String.format(Urls.insertLikeUrl,
						User.getInstance().getRegUserEmail(),
						postData.m_PostId, postData.m_Feedtype,
						postData.m_CelebId, GlobalData.getDPIText());
				bLikesResult = GlobalData.insertLike(strurl);
			}
			else if (isFolloFlag) {
				bProgressResult = false;
				// m_isFolloTask holds FOLLOW or UNFOLLOW, set by onClick_FolloMe or by a notice
				// dialog before the job starts; the device id is sent as the last argument.
				String strurl = String.format(Urls.folloUnFolloUrl, m_isFolloTask,
						User.getInstance().getRegUserEmail(), postData.m_CelebId, GlobalData.getDeviceId(this));
				bProgressResult = GlobalData.folloCelebrity(strurl);
			}
			else {
				// pageNUM selects the page: 1 on the first load, then raised by the scroll
				// listener each time the list is scrolled to its end. The language slot takes the
				// name from User.LanguageName, indexed by the user's language number.
				String strurl = String.format(Urls.getCelebsPostUrl, GlobalData.getDPIText(), User.LanguageName[User.getInstance().getUserLanguage()],
						User.getInstance().getRegUserEmail(), pageNUM, bundle.getString("celebsId"),"");
				bProgressResult = CelebsPostData.getInstance().fetchMyPostDetails(strurl, false);
			}
		} else if (GlobalData.gChangeCelecbsActivity == 1) {
			if (gLikesFlag) {
				bLikesResult = false;
				// Same like request as in the post tab, but the id and content type come from the
				// selected gallery item and the celebrity id from the intent extras.
				String strurl = String.format(Urls.insertLikeUrl,
						User.getInstance().getRegUserEmail(),
						dataGallery.m_PId,
						dataGallery.m_ContentType,
						bundle.getString("celebsId"),
						GlobalData.getDPIText());
				bLikesResult = GlobalData.insertLike(strurl);
			}
			else if (isFolloFlag) {
				bProgressResult = false;
				String strurl = String.format(Urls.folloUnFolloUrl, m_isFolloTask,
						User.getInstance().getRegUserEmail(), bundle.getString("celebsId"),GlobalData.getDeviceId(this));
				bProgressResult = GlobalData.folloCelebrity(strurl);
			}
			else {
				// Unlike the post URL, the gallery request carries no page number.
				String strurl = String.format(Urls.getCelebsGalleryUrl, User.getInstance().getRegUserEmail(),
						bundle.getString("celebsId"), GlobalData.getDPIText(),User.LanguageName[User.getInstance().getUserLanguage()]);
				bProgressResult = CelebsGalleryData.getInstance().fetchMyGalleryDetails(strurl);
			}
		}
	}
	/**
	 * Runs after DoJob and turns its stored result into screen updates or alerts, following the
	 * same tab and flag branches. Each handled flag is cleared here, so the next job started with
	 * no flag set becomes a plain fetch.
	 */
	public void PostJob() {
		
		
		if (GlobalData.gChangeCelecbsActivity == 0) {
			if (isFolloFlag) {
				isFolloFlag = false;
				// The request was already sent in DoJob; the user's verification state only
				// decides which message appears here.
				if (User.getInstance().getVerifn()) {
					if (bProgressResult) {
						refreshFolloMePost(m_isFolloStr);
						// First word of the name, used inside the success message; for example "Ab
						// Cd" gives "Ab".
						String []strCelebname=celebName.split(" ");
						// m_isFolloStr is "Follo" or "Un-Follo". Upper-cased, only the second
						// starts with UN, so the success message is shown after a follow, and an
						// unfollow passes without a message.
						if(!m_isFolloStr.toUpperCase().startsWith("UN"))
							MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.errfollosuccess1)+celebName+resources.getString(R.string.errfollosuccess2)+strCelebname[0].toString()+resources.getString(R.string.errfollosuccess3));
					} else {
						isFolloFlag = false;
						MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.errunablefollo));
					}
				} else {
					// Picks the email-verification message that matches the follow or unfollow
					// attempt.
					if (m_isFolloStr.equalsIgnoreCase("follo"))
						MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erremailverify));
					else
						MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erremailverifyforUnFollo));
				}
		}
   		else if (gLikesFlag) {
			gLikesFlag = false;
			if (bLikesResult) {
				refreshLikePost();
				// Reset after use. refreshLikeGallery reads this value as the like count to show
				// whenever it is neither "0" nor empty.
				GlobalData.gUpdatedValue = "0";
			} else {
				MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erroffline));
			}
		}
		else if (bProgressResult) {
				// The first page also starts BollywoodJobInf, which loads the celebrity's story
				// list and binds the adapter when it finishes. Later pages only bind or refresh
				// the list.
				if (pageNUM == 1) {
					IntProgress task = new IntProgress(this,new BollywoodJobInf());
					task.execute();
				} else {
					// setAdapter is needed only once; after that, notifyDataSetChanged redraws the
					// rows from the shared data.
					if (listView.getAdapter() == null)
						listView.setAdapter(mMyPostListAdapter);
					else
						mMyPostListAdapter.notifyDataSetChanged();
				}
			} 
			else {
				// Turning progressive loading off stops the scroll listener from requesting more
				// pages after a failure. Nothing in this file sets the static flag back to true.
				isProgressiveLoadOn = false;
				MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erroffline));
			}
		}
		else if (GlobalData.gChangeCelecbsActivity == 1) {
			
			// Gallery tab: the same three outcomes, acting on the selected gallery item and the
			// preview views.
			if (gLikesFlag) {
				gLikesFlag = false;
				if (bLikesResult) {
					refreshLikeGallery();
					GlobalData.gUpdatedValue = "0";
				} else {
					MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erroffline));
				}
			} 
			else if (isFolloFlag) {
				isFolloFlag = false;
				if (User.getInstance().getVerifn()) {
					if (bProgressResult) {
						// Marks the follow change in the shared gallery and feeds lists and asks
						// MainActivity to refresh; the name for the message is then taken from the
						// selected gallery item.
						refreshFolloMeGallery(m_isFolloStr);
						if (GlobalData.gChangeCelecbsActivity == 0) 
							celebName = postData.m_CelebName;
						else if (GlobalData.gChangeCelecbsActivity == 1) 
							celebName = dataGallery.m_CelebrityName;
						String []strCelebname=celebName.split(" ");
						
						if(!m_isFolloStr.toUpperCase().startsWith("UN"))
							MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.errfollosuccess1)+celebName+resources.getString(R.string.errfollosuccess2)+strCelebname[0].toString()+resources.getString(R.string.errfollosuccess3));
					} else {
						MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.errunablefollo));
					}
				} 
				else {
		  			if (m_isFolloStr.equalsIgnoreCase("follo"))
		  				MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erremailverify));
		  			else
		  				MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info),resources.getString(R.string.erremailverifyforUnFollo));
				}
			}
			else if (bProgressResult) {
				// The large preview area stays hidden when the fetch returned no items, and is
				// shown when it returned one or more.
				if (CelebsGalleryData.getInstance().getCount() <= 0) {
					relativeImage.setVisibility(View.GONE);
				}
				else {
					relativeImage.setVisibility(View.VISIBLE);
				}
				if (gallery.getAdapter() == null) {
					gallery.setAdapter(mMyGalleryAdapter);
				} else {
					mMyGalleryAdapter.notifyDataSetChanged();
				}
				// Shows item 0 in the preview and wires the click handlers that act on the
				// selected item.
				selectGallery();
			} 
			else {
				MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.warning),resources.getString(R.string.erroffline));
			}
		}
	}

	boolean bProgressResult = false;
	
	// From onCreate()
	Bundle saveBundle;
	/**
	 * Read once in onCreate; every alert and message text in this class comes from it.
	 */
	Resources resources;
	/**
	 * Keeps the saved state for the Facebook login checks and caches the resources. It then
	 * empties both shared singleton lists, so the chosen tab starts from empty lists rather than
	 * rows left by an earlier screen, and builds the tab named by the global tab value. Values
	 * other than 0 and 1 build no layout at all.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		saveBundle = savedInstanceState;
		resources = getResources();

		// Do Not Delete this Lines
		CelebsPostData.getInstance().clearPostArrayList();
		CelebsGalleryData.getInstance().clearGalleryArrayList();
		
		if (GlobalData.gChangeCelecbsActivity == 0) {
			onClickPost();
		} else if (GlobalData.gChangeCelecbsActivity == 1) {
			onClickGallery();
		}
	}
	
	/**
	 * Sets up global state on each resume. The language is taken from the user preferences, while
	 * the application context and the shared ImageLoaderWork are created only while still null, so
	 * later resumes reuse them.
	 */
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		GlobalData.initSystem(PostGalleryEventActivity.this);
		if (GlobalData.gAppCtx == null)
			GlobalData.gAppCtx = this.getApplicationContext();
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		
		if(GlobalData.imageloaderwork == null)
			GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);
	  }
	
	
	/**
	 * Receives the Twitter OAuth callback started by TweetLogin; the returned URI and the same
	 * callback string are handed to TwitterApp.saveToken.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	    Uri uri = intent.getData();
		TwitterApp.saveToken(PostGalleryEventActivity.this,uri,"oauth://MYAPP2");
	}	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Logs which tab was open when the screen closed, then empties the shared post and gallery
		// lists.
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: Back");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Back");
		}
		CelebsPostData.getInstance().clearPostArrayList();
		CelebsGalleryData.getInstance().clearGalleryArrayList();
	}

	// Variable Declaration

	// Layout: ListView
	private ListView listView = null;
	/**
	 * Created in onClickPost; the refresh methods and job results bind or notify it.
	 */
	private MyPostListAdapter mMyPostListAdapter = null;

	// Layout: Gallery
	Gallery gallery = null;
	/**
	 * Created in onClickGallery; it reads its count and items straight from the CelebsGalleryData
	 * singleton.
	 */
	private MyGalleryAdapter mMyGalleryAdapter = null;

	// Variables for Follo / UnFollo
	private String m_isFolloStr = "";
	/**
	 * Task word put into the follow URL, FOLLOW or UNFOLLOW, always set together with
	 * m_isFolloStr.
	 */
	private String m_isFolloTask = "";
	/**
	 * Set before running this activity's job to make DoJob send a follow or unfollow; PostJob
	 * clears it.
	 */
	private boolean isFolloFlag = false;
	
	/**
	 * Set before running this activity's job to make DoJob send a like; PostJob clears it.
	 */
	private boolean gLikesFlag = false;
	private boolean bLikesResult = false;
	
	// Check Post Type
	CelebsPostData.PostObj postData = null;
	/**
	 * The gallery item shown in the preview. selectGallery and thumbnail taps set it, and the
	 * preview, like, share and dialog code read it.
	 */
	CelebsGalleryData.GalleryObj dataGallery;

	// Post: Facebook and Turnitter
	public static String celebName = "";
	/**
	 * These static fields are shared by every instance of the class. onClickPost sets celebName
	 * and celebID from the extras, and onDialogResult overwrites the share fields.
	 */
	public static String celebID = "";
	public static String desc = "";
	public static String imageLink = "";

	/**
	 * Replaced each time the share popup opens; the chosen option comes back through
	 * onDialogResult.
	 */
	private ShareDialog sharedg = null;
	/**
	 * These two flags tell TweetJobInf which Twitter call to make; they are set just before that
	 * job runs and cleared in its PostJob.
	 */
	private boolean gReTwettFlag = false;
	private boolean gFavTwettFlag = false;
	
	// MyEvents:
	boolean bBollywoodResult = false;

	// From: MyActivity Post
	Bundle bundle;
	ImageView imageView;
	/**
	 * Preview area of the gallery tab, hidden until a fetch returns at least one item.
	 */
	RelativeLayout relativeImage;
	TextView textHeart;
	TextView textComment;
	TextView textFB;
	TextView textViewDesc;
	TextView textViewtitle;
	
	/**
	 * Static gate for scroll-triggered page loads; it starts true and is switched off after a
	 * failed page fetch.
	 */
	public static boolean isProgressiveLoadOn = true;
	/**
	 * Page number sent in the post fetch; it starts at 1 and is only ever increased.
	 */
	private int pageNUM = 1;
	/**
	 * Index of the gallery item last tapped, passed as the id extra to the viewer and comment
	 * screens; its initial 0 matches the item selectGallery shows first.
	 */
	int pos = 0; // gallery position
	
	/**
	 * Builds the post tab. The intent extras must hold celebsName and celebsId, which are read
	 * here and again by DoJob and the follow refresh methods.
	 */
	private void onClickPost() {
		setContentView(R.layout.celebsmypost);

		bundle = this.getIntent().getExtras();

		celebName = bundle.getString("celebsName");
		celebID=bundle.getString("celebsId");
		GlobalData.InsertFlurryLog("Celebrity page Post tab: Post tab");
		// The analytics calls are wrapped in try blocks so that a failure in them does not stop
		// the tab from being built.
		try {
			GlobalData.gtmOpenScreenEvent(
					PostGalleryEventActivity.this, "CELEBRITY_"
							+ celebName);

			GlobalData.InsertApsalarLog("Celebposts_total_clicks");
		} catch (Exception ex) {

		}
		listView = (ListView) findViewById(R.id.feedList);

		try{
			AttributeBuilder atrrDefaultEvent = new AttributeBuilder.Builder()
		.addAttribute("CatID",celebID)
		.build();
			GlobalData.EvnoliaEvents(PostGalleryEventActivity.this, "Buzz Celeb news View", atrrDefaultEvent);
	}catch(Exception e){
		e.printStackTrace();
	}
		
		// Loads the next page only when scrolling stops with the last row in view. For example,
		// with 20 rows the last index is 19, so reaching row 19 raises pageNUM from 1 to 2 and
		// runs this activity's job, which takes the fetch branch as long as no like or follow flag
		// is set.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (listView.getLastVisiblePosition() >= listView.getCount() - 1
							&& isProgressiveLoadOn) {
						pageNUM = pageNUM + 1;
						IntProgress task = new IntProgress(PostGalleryEventActivity.this);
						task.execute();
						
					}
				}
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
		});

		// The adapter is built before isMyPostRequired, which may bind it straight away.
		mMyPostListAdapter = new MyPostListAdapter(PostGalleryEventActivity.this,PostGalleryEventActivity.this,bundle.getString("celebsName"),bundle.getString("celebsId"));

		// ListView Button
		ImageButton btnMyPost = (ImageButton) findViewById(R.id.btnMyPost);
		ImageButton btnMyGallery = (ImageButton) findViewById(R.id.btnMyGallery);

		// Marks the post button as the selected tab in the shared header.
		btnMyPost.setSelected(true);
		btnMyGallery.setSelected(false);

		TextView nameText = (TextView) findViewById(R.id.nameTextView);
		nameText.setText(bundle.getString("celebsName"));
		isMyPostRequired();
	}

	private void onClickGallery() {
		GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Gallery tab");
		setContentView(R.layout.celebsmypostgallery);

		bundle = this.getIntent().getExtras();

		gallery = (Gallery) findViewById(R.id.myGallery);
		mMyGalleryAdapter = new MyGalleryAdapter(this);

		//Shift gallery left by half of the screen width plus 50px.
		//Get screen size
		DisplayMetrics outMetrics = new DisplayMetrics (); 
	    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		// Worked example: on a screen 1080 px wide the left margin becomes -(540 + 50) = -590 px,
		// and the other margins are kept.
		mlp.setMargins(-((outMetrics.widthPixels/2)+50), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		gallery.setLayoutParams(mlp);
    		
		TextView nameText = (TextView) findViewById(R.id.nameTextView);
		nameText.setText(bundle.getString("celebsName"));

		ImageButton btnMyPost = (ImageButton) findViewById(R.id.btnMyPost);
		ImageButton btnMyGallery = (ImageButton) findViewById(R.id.btnMyGallery);

		btnMyPost.setSelected(false);
		btnMyGallery.setSelected(true);

		relativeImage = (RelativeLayout) findViewById(R.id.relativeImage);
		// Stays hidden until data is known to exist; isMyGalleryRequired or PostJob shows it.
		relativeImage.setVisibility(View.GONE);
		imageView = (ImageView) findViewById(R.id.ImageView01);
		textHeart = (TextView) findViewById(R.id.imageHeart);
		textComment = (TextView) findViewById(R.id.imageComment);
		textFB = (TextView) findViewById(R.id.imageFB);

			isMyGalleryRequired();
	}

	/**
	 * Either starts a fetch through this activity's job, when CelebsPostData reports that one is
	 * required, or binds the rows already held. It relies on mMyPostListAdapter existing, which
	 * onClickPost ensures.
	 */
	public void isMyPostRequired() {
		if (CelebsPostData.getInstance().isMyPostFetchRequired()) {
			IntProgress task = new IntProgress(PostGalleryEventActivity.this);
			task.execute();
		} else {
			if (listView.getAdapter() == null)
				listView.setAdapter(mMyPostListAdapter);
			else
				mMyPostListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Gallery counterpart of isMyPostRequired. It starts a fetch, or, with data already held,
	 * shows the preview, binds the adapter and shows the first item.
	 */
	public void isMyGalleryRequired() {
		if (CelebsGalleryData.getInstance().isMyGalleryFetchRequired()) {
			IntProgress task = new IntProgress(PostGalleryEventActivity.this);
			task.execute();
		} else {
			relativeImage.setVisibility(View.VISIBLE);
			if (gallery.getAdapter() == null) {
				gallery.setAdapter(mMyGalleryAdapter);
			} else {
				mMyGalleryAdapter.notifyDataSetChanged();
			}
			selectGallery();
		}
	}
	
	/**
	 * Switching tabs stores the tab in the global first, because DoJob, PostJob and the log
	 * messages all read it, and then rebuilds the layout with setContentView.
	 */
	public void onClick_MyPost(View view) {
		GlobalData.gChangeCelecbsActivity = 0;
		onClickPost();
	}

	public void onClick_MyGallery(View view) {
		GlobalData.gChangeCelecbsActivity = 1;
		onClickGallery();
	}

	/**
	 * gChangeActivity tells the screen underneath which section to show after finish(), by
	 * MainActivity's tab numbers: 0 feeds, 1 shop (events), 4 gallery, and 5 for the Ask Me chat list.
	 */
	public void onClick_Feeds(View view) {
			// Each navigation handler stores the section to open in GlobalData.gChangeActivity and
			// finishes this screen. All except onClick_Celebrities also set MainActivityRefresh.
			GlobalData.gChangeActivity = 0;
			GlobalData.MainActivityRefresh = true;
			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Buzz");
			} else {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Buzz");
			}
			finish();
	}

	public void onClick_Celebrities(View view) {
			// Stores the same section number, 1, as onClick_Events.
			GlobalData.gChangeActivity = 1;
			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Celebrities");
			} else {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Celebrities");
			}
			finish();
	}

	public void onClick_Chat(View view) {
			GlobalData.gChangeActivity = 5;
			GlobalData.MainActivityRefresh = true;
			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Chat");
			} else {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: chat");
			}
			finish();
	}

	public void onClick_Gallery(View view) {
			GlobalData.gChangeActivity = 4;
			GlobalData.MainActivityRefresh = true;
			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Gallery");
			} else {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Gallery");
			}
			finish();
	}

	public void onClick_Events(View view) {
			GlobalData.gChangeActivity = 1;
			GlobalData.MainActivityRefresh = true;
			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Auctions");
			} else {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Auctions");
			}
			finish();
	}
	
	public void onClick_Menu(View view) {
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: Menu");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Menu");
		}
		// Animation
		int width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 100, this.getResources()
						.getDisplayMetrics());
		// 100 dp is converted to pixels for the slide width, for example 200 px at a density of
		// 2.0. The current content is prepared for sliding before MenuActivity opens with no
		// transition animation.
		SlideoutActivity.prepare(PostGalleryEventActivity.this, R.id.inner_content, width);
		startActivity(new Intent(this, MenuActivity.class));
		overridePendingTransition(0, 0);
	}

	/**
	 * The clicked view's id is the post's index in CelebsPostData and is kept in GlobalData.iPos
	 * and postData for onFBLoginCompleted. Subscribed posts go through Facebook login with FbType
	 * 1; other posts get a follow prompt.
	 */
	public void onClick_FbComment(View v) {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_comments");
		} catch (Exception ex) {

		}
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Comment");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab: FB - Comment");
		}
		GlobalData.iPos = v.getId();
		postData = CelebsPostData.getInstance().getMyPost(v.getId());
		// m_isSub is compared as text, "true" in any letter case; any other value counts as not
		// subscribed.
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			FbType = 1;
			// Login() is called whatever isFBLogedin returns. The action then continues in
			// onFBLoginCompleted, which reads FbType.
			if (FacebookLogin.getInstance().isFBLogedin(PostGalleryEventActivity.this,
					saveBundle, GlobalData.gLPFBLogin))
				FacebookLogin.getInstance().Login();
			else {
				FacebookLogin.getInstance().Login();

			}
		} else {
			showNoticeDialogAction(postData.m_CelebName, true, "comment");
		}

	}

	public void onClick_FbLike(View v) {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_likes");
		} catch (Exception ex) {

		}
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Like");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab: FB - Like");
		}
		GlobalData.iPos = v.getId();
		postData = CelebsPostData.getInstance().getMyPost(v.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			// A post already liked does nothing.
			if (postData.m_isLike.equalsIgnoreCase("false")) {
				FbType = 2;
				if (FacebookLogin.getInstance().isFBLogedin(
						PostGalleryEventActivity.this, saveBundle,
						GlobalData.gLPFBLogin))
					FacebookLogin.getInstance().Login();
				else {
					FacebookLogin.getInstance().Login();

				}
			}
		} else {
			showNoticeDialogAction(postData.m_CelebName, true, "like");
		}
	}

	public void onClick_FBShare(View v) {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_share");
		} catch (Exception ex) {

		}
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Share");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab: FB - Share");
		}
		GlobalData.iPos = v.getId();
		postData = CelebsPostData.getInstance().getMyPost(v.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			// The share text is copied into MainActivity's static fields before login starts.
			FbType = 3;
			MainActivity.celebName = celebName;
			MainActivity.imageLink = postData.m_DisplayUrl;
			MainActivity.desc = postData.m_Description;

			if (FacebookLogin.getInstance().isFBLogedin(PostGalleryEventActivity.this,
					saveBundle, GlobalData.gLPFBLogin))
				FacebookLogin.getInstance().Login();
			else {
				FacebookLogin.getInstance().Login();

			}
		} else {
			showNoticeDialogAction(postData.m_CelebName, true, "share");
		}
	}
	
	/**
	 * Opens the reply screen with the post id, tweet id and name when a Twitter login exists.
	 * Otherwise it shows a toast and starts a login on a background thread.
	 */
	public void onClick_TweetReply(View view) {
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: Twitter - Reply");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Twitter - Reply");
		}
		// Reply Twitter
		// Check Subscription for Twitter
		postData = CelebsPostData.getInstance().getMyPost(view.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			if (TwitterApp.isLogin(PostGalleryEventActivity.this)) {
				Intent intent = new Intent(
						PostGalleryEventActivity.this,
						ReplyTwettActivity.class);
				intent.putExtra("id", postData.m_PostId);
				intent.putExtra("tweetID", postData.m_Socialid);
				intent.putExtra("screenname", postData.m_CelebName);
				startActivity(intent);
			} else {
				MiscAlerts.ShowToast(
						PostGalleryEventActivity.this,
						resources.getString(R.string.errtweetlogin),
						Toast.LENGTH_SHORT);
				TweetLogin();
			}
		} else {
			showNoticeDialogAction(postData.m_CelebName, true, "reply");
		}
	}

	public void onClick_TweetRetweet(View view) {
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: Twitter - Retweet");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Twitter - Retweet");
		}
		// Retweet Twitter
		// Check Subscription for Twitter
		postData = CelebsPostData.getInstance().getMyPost(view.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			// m_isCommented acts as the retweet state here: a post already marked does nothing,
			// and a successful retweet refreshes the comment state through refreshReTwett.
			if (postData.m_isCommented.equalsIgnoreCase("false")) {
				if (TwitterApp.isLogin(PostGalleryEventActivity.this)) {
					// The flag must be set before execute(), since TweetJobInf.DoJob reads it to
					// pick the retweet call.
					gReTwettFlag = true;
					IntProgress task = new IntProgress(PostGalleryEventActivity.this, new TweetJobInf());
					task.execute();
				} else {
					gReTwettFlag = false;
					MiscAlerts.ShowToast(PostGalleryEventActivity.this,resources.getString(R.string.errtweetlogin), Toast.LENGTH_SHORT);
					TweetLogin();
				}
			} else {
				gReTwettFlag = false;
			}
		} else {
			gReTwettFlag = false;
			showNoticeDialogAction(postData.m_CelebName, true, "retweet");
		}
	}

	public void onClick_TweetFavourite(View view) {
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: Twitter - Favourite");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Twitter - Favourite");
		}
		// Favourite Tweet
		// Check Subscription for Twitter
		postData = CelebsPostData.getInstance().getMyPost(view.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			// Only a tweet not yet liked is favourited; a successful favourite refreshes the like
			// state through refreshLikePost.
			if (postData.m_isLike.equalsIgnoreCase("false")) {
				if (TwitterApp.isLogin(PostGalleryEventActivity.this)) {
					gFavTwettFlag = true;
					IntProgress task = new IntProgress(PostGalleryEventActivity.this, new TweetJobInf());
					task.execute();
				} 
				else {
					gFavTwettFlag = false;
					MiscAlerts.ShowToast(PostGalleryEventActivity.this,resources.getString(R.string.errtweetlogin), Toast.LENGTH_SHORT);
					TweetLogin();
				}
			} else {
				gFavTwettFlag = false;
			}
           } else {
			gFavTwettFlag = false;
			showNoticeDialogAction(postData.m_CelebName, true, "favourite");
		}
}
	/**
	 * Starts the Twitter login on a new thread with the callback string that onNewIntent later
	 * passes on; exceptions are only printed.
	 */
	private void TweetLogin() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					TwitterApp.login(
							PostGalleryEventActivity.this,
							"oauth://MYAPP2");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Opens the comment list for a subscribed post with request code 6, so onActivityResult
	 * rebinds the list on return.
	 */
	public void onClick_Comment(View v) {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_comments");
		} catch (Exception ex) {

		}
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Comment");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  FB - Comment");
		}
		postData = null;
		postData = CelebsPostData.getInstance().getMyPost(v.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			Intent intent = new Intent(PostGalleryEventActivity.this,
					CommentsActivity.class);
			intent.putExtra("screen", "MyPost");
			intent.putExtra("id", v.getId());
			intent.putExtra("feedType", postData.m_Feedtype);
			startActivityForResult(intent, 6);
		} else {
			showNoticeDialogAction(postData.m_CelebName, true, "comment");
		}

	}


	/**
	 * Likes a subscribed post that is not yet liked by setting gLikesFlag and running this
	 * activity's job. The analytics calls run first, and their failures are swallowed.
	 */
	public void onClick_Heart(View v) {
		postData = null;
		postData = CelebsPostData.getInstance().getMyPost(v.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			if (postData.m_isLike.equalsIgnoreCase("false")) {

				try {
					GlobalData.InsertApsalarLog("Celebposts_total_likes");
				} catch (Exception ex) {

				}
				if (GlobalData.gChangeCelecbsActivity == 0) {
					GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Like");
				} else {
					GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  FB - Like");
				}
				try {
					GlobalData.gtmScreenEvent(PostGalleryEventActivity.this,
							"Likes", "Like", "Click", postData.m_Description);
				} catch (Exception ex) {

				}
				gLikesFlag = true;
				IntProgress task = new IntProgress(PostGalleryEventActivity.this);
				task.execute();
			} else {
				gLikesFlag = false;
			}
		} else {
			gLikesFlag = false;
			showNoticeDialogAction(postData.m_CelebName, true, "like");
		}
	}

	/**
	 * Opens the share popup for a subscribed item, or a follow prompt for an unsubscribed one,
	 * after logging the share.
	 */
	public void onClick_FB(View v) {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_share");
		} catch (Exception ex) {

		}
		try {
			GlobalData.gtmScreenEvent(PostGalleryEventActivity.this, "Shares",
					"Share", "Click", postData.m_Description);
		} catch (Exception ex) {

		}
		if (GlobalData.gChangeCelecbsActivity == 0) {
			GlobalData.InsertFlurryLog("Celebrity page Post tab: Share");
		} else {
			GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Share");
		}

		// In the post tab the share data comes from the post found by the view id; in the gallery
		// tab it comes from the gallery item at that index.
		if (GlobalData.gChangeCelecbsActivity == 0) {

			postData = null;

			postData = CelebsPostData.getInstance().getMyPost(v.getId());
			MainActivity.celebName = celebName;
			MainActivity.imageLink = postData.m_DisplayUrl;
			MainActivity.desc = postData.m_Description;
			if (postData.m_isSub.equalsIgnoreCase("true")) {
				showSharePopup();
			} else {
				showNoticeDialogAction(postData.m_CelebName, true, "share");
			}
		} else {
			// This local shadows the dataGallery field; the field, which onDialogResult reads when
			// a share option is picked, is not changed here.
			CelebsGalleryData.GalleryObj dataGallery = CelebsGalleryData
					.getInstance().getMyGallery(v.getId());

			MainActivity.celebName = dataGallery.m_CelebrityName;
			MainActivity.imageLink =  dataGallery.m_Url;
			// Gallery shares carry no description.
			MainActivity.desc = "";

			if (dataGallery.m_isSub.equalsIgnoreCase("true")) {
				showSharePopup();
			} else {
				showNoticeDialogAction(dataGallery.m_CelebrityName, true, "share");
			}
		}
	}
	/**
	 * Reports the Facebook like started in onFBLoginCompleted and closes the wait dialog opened
	 * there. Only FbType 2 is handled. Code 1 refreshes the post and asks OpService to record the
	 * like with the social and post ids, code 2 shows a toast, and any other code shows an offline
	 * alert.
	 */
	@Override
	public void onFBCommentCompleted(int resultcode) {
		progressDialog.cancel();
		if (FbType == 2) {
			if (resultcode == 1) {
				refreshLikePost();
				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "saction");
				serviceintent.putExtra("stype", "FB");
				serviceintent.putExtra("saction", "like");
				serviceintent.putExtra("sfeedid", postData.m_Socialid);
				serviceintent.putExtra("feedid", postData.m_PostId);
				serviceintent.putExtra("text", "");
				serviceintent.putExtra("count", "");
				if (GlobalData.gAppCtx != null)
					GlobalData.gAppCtx.startService(serviceintent);
			} else if (resultcode == 2) {
				MiscAlerts.ShowToast(PostGalleryEventActivity.this,resources.getString(R.string.erroopsproblem),5);
			} else {
		    	MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_WAR,resources.getString(R.string.warning),resources.getString(R.string.erroffline));
			}
		}
	}
	/**
	 * Continues the Facebook action chosen by FbType once login reports gLPFBLogin; other result
	 * codes are ignored. Types 0 and 3 share and log the share for the current tab. Type 1 opens
	 * the Facebook comment screen for the index kept in GlobalData.iPos. Type 2 shows a wait
	 * dialog and likes the post, with the result returning in onFBCommentCompleted.
	 */
	@Override
	public void onFBLoginCompleted(int resultcode) {
		if (resultcode == GlobalData.gLPFBLogin) {
			
			if (FbType == 0 || FbType ==3) {
				// Facebook Share
				FacebookLogin.getInstance().FBShare();
				if (GlobalData.gChangeCelecbsActivity == 0) {
					
					GlobalData.insertLogActivity(postData.m_Source, "facebook", postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
					
				} else if (GlobalData.gChangeCelecbsActivity == 1) {
					
					GlobalData.insertLogActivity("", "facebook",
							dataGallery.m_PId,
							celebID,
							dataGallery.m_ContentType);
				}
			} 	else if (FbType == 1) {
				// Facebook Comment
				Intent intent = new Intent(PostGalleryEventActivity.this,
						FBCommentsActivity.class);
				intent.putExtra("screen", "MyPost");
				intent.putExtra("id", GlobalData.iPos);
				intent.putExtra("feedType", postData.m_Feedtype);
				startActivityForResult(intent, 6);
				// The saved index is set to -1 once it has been used.
				GlobalData.iPos = -1;
			} else if (FbType == 2){
				// Facebook Like
				progressDialog = ProgressDialog.show(PostGalleryEventActivity.this,"", resources.getString(R.string.pleasewait));
				progressDialog.show();
				FacebookLogin.getInstance().LikeFeed(postData.m_Socialid, PostGalleryEventActivity.this);
				GlobalData.iPos = -1;
			}
		}
	}
	
	/**
	 * Opened for a Facebook like and closed in onFBCommentCompleted.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Facebook action the pending login is for: 1 comment, 2 like, 3 share; the starting value 0
	 * is handled as a share too.
	 */
	private int FbType = 0;

	/**
	 * Saves the active Facebook session into the state bundle along with the activity's own state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}
	
	/**
	 * Shows gallery item 0 in the preview and sets the listeners for thumbnails, preview, comment,
	 * like and share. Every listener reads the dataGallery field at click time, so each one acts
	 * on whichever item was selected last.
	 */
	private void selectGallery() {
		
		new ImageLoader(this);
		
		dataGallery = CelebsGalleryData.getInstance().getMyGallery(0);
		
		// Audio and video items show a fixed overlay drawable. Other types load the image from
		// m_Url at a width and height taken from FeedsData for the screen density, with a default
		// background until the image arrives.
		if (dataGallery.m_ContentType.equalsIgnoreCase("Audio")) {
			imageView.setImageResource(R.drawable.audio_overlay);
		} else if (dataGallery.m_ContentType.equalsIgnoreCase("Video")) {
			imageView.setImageResource(R.drawable.play_overlay);
		} else {
			int imgwidth = FeedsData.getInstance().getImgWidthTwett(
					GlobalData.getDPI());
			int imgheight = FeedsData.getInstance().getImgHeightTwett(
					GlobalData.getDPI());

			imageView.getLayoutParams().width = imgwidth;
			imageView.getLayoutParams().height = imgheight;

			GlobalData.imageloaderwork.DisplayImage(dataGallery.m_Url, imageView,
					R.drawable.follo_default_bg, false);
		}
		// Counts are shown as their stored text; filled icons with white text mark items the user
		// has already liked or commented on.
		textComment.setText(dataGallery.m_Comments);
		textHeart.setText(dataGallery.m_Likes);
		if (dataGallery.m_isLikes.equalsIgnoreCase("true")) {
			textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
			textHeart.setTextColor(Color.WHITE);
		} else {
			textHeart.setBackgroundResource(R.drawable.ic_heart);
			textHeart.setTextColor(Color.BLACK);
		}

		if (dataGallery.m_isComments.equalsIgnoreCase("true")) {
			textComment.setBackgroundResource(R.drawable.ic_comment_fill);
			textComment.setTextColor(Color.WHITE);
		} else {
			textComment.setBackgroundResource(R.drawable.ic_comment);
			textComment.setTextColor(Color.BLACK);
		}

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				dataGallery = CelebsGalleryData.getInstance().getMyGallery(
						position);
				pos = position;
				// The size is reset to wrap content first, so an overlay drawable is not drawn at
				// the photo size left by an earlier item; the photo branch then sets it again.
				imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

				if (dataGallery.m_ContentType.equalsIgnoreCase("Audio")) {
					imageView.setImageResource(R.drawable.audio_overlay);
				} else if (dataGallery.m_ContentType.equalsIgnoreCase("Video")) {
					imageView.setImageResource(R.drawable.play_overlay);
				} else {
					int imgwidth = FeedsData.getInstance().getImgWidthTwett(
							GlobalData.getDPI());
					int imgheight = FeedsData.getInstance().getImgHeightTwett(
							GlobalData.getDPI());

					imageView.getLayoutParams().width = imgwidth;
					imageView.getLayoutParams().height = imgheight;
					GlobalData.imageloaderwork.DisplayImage(dataGallery.m_Url, imageView,
							R.drawable.follo_default_bg, false);
				}
				textComment.setText(dataGallery.m_Comments);
				textHeart.setText(dataGallery.m_Likes);
				if (dataGallery.m_isLikes.equalsIgnoreCase("true")) {
					textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
					textHeart.setTextColor(Color.WHITE);
				} else {
					textHeart.setBackgroundResource(R.drawable.ic_heart);
					textHeart.setTextColor(Color.BLACK);
				}

				if (dataGallery.m_isComments.equalsIgnoreCase("true")) {
					textComment.setBackgroundResource(R.drawable.ic_comment_fill);
					textComment.setTextColor(Color.WHITE);
				} else {
					textComment.setBackgroundResource(R.drawable.ic_comment);
					textComment.setTextColor(Color.BLACK);
				}
			}
		});

		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Video items whose SOURCE is youtube open the player, and everything else opens
				// the image viewer. Both receive the tapped index in pos and log a view;
				// unsubscribed items get a follow prompt instead.
				if (dataGallery.m_isSub.equalsIgnoreCase("true")) {
					if (dataGallery.m_ContentType.equalsIgnoreCase("video")
							&& dataGallery.SOURCE
									.equalsIgnoreCase("youtube")) {
						Intent intent = new Intent(PostGalleryEventActivity.this,
								YoutubePlayActivity.class);
						intent.putExtra("screen", "MyGallery");
						intent.putExtra("id", pos);

						startActivity(intent);
						GlobalData.insertLogActivity("", dataGallery.m_ContentType,
								dataGallery.m_PId,
								celebID, "");
					} else {
						Intent intent = new Intent(PostGalleryEventActivity.this,
								CelebImageViewActivity.class);
						intent.putExtra("screen", "MyGallery");
						intent.putExtra("id", pos);

						startActivity(intent);
						GlobalData.insertLogActivity("", dataGallery.m_ContentType,
								dataGallery.m_PId,
								celebID, "");
					}
				} else {
					showNoticeDialogAction(dataGallery.m_CelebrityName, true,
							"view");
				}
			}
		});

		textComment.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Follo - Comment");
				if (dataGallery.m_isSub.equalsIgnoreCase("true")) {
					Intent intent = new Intent(PostGalleryEventActivity.this,
							CommentsActivity.class);
					intent.putExtra("screen", "MyGallery");
					intent.putExtra("id", pos);
					// Request code 5 makes onActivityResult redraw this item's comment count on
					// return.
					startActivityForResult(intent, 5);
				} else {
					showNoticeDialogAction(dataGallery.m_CelebrityName, true,
							"comment");
				}
			}
		});

		textHeart.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Follo - Like");
				if (dataGallery.m_isSub.equalsIgnoreCase("true")) {
					// Only an item not yet liked sends a like; the flag routes this activity's job
					// to the gallery like branch.
					if (dataGallery.m_isLikes.equalsIgnoreCase("false")) {
						gLikesFlag = true;
						IntProgress task = new IntProgress(PostGalleryEventActivity.this);
						task.execute();
					} else {
						gLikesFlag = false;
					}
				} else {
					gLikesFlag = false;
					showNoticeDialogAction(dataGallery.m_CelebrityName, true,
							"like");
				}
			}
		});

		textFB.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Follo - Share");
				if (dataGallery.m_isSub.equalsIgnoreCase("true")) {
					showSharePopup();
				} else {
					showNoticeDialogAction(dataGallery.m_CelebrityName, true,
							"share");
				}
			}
		});
	}
	
	/**
	 * The popup gets this activity as its result callback, so the chosen option arrives in
	 * onDialogResult.
	 */
	private void showSharePopup() {
		sharedg = new ShareDialog(PostGalleryEventActivity.this, PostGalleryEventActivity.this);
		sharedg.init();
		sharedg.show();
	}
	
	/**
	 * For a subscribed post, asks OpService to save the post's display image. Any exception during
	 * the lookup or the request shows a try-later toast.
	 */
	public void onClick_Download(View v) {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_image_downloads");
		} catch (Exception ex) {
		}
		try {
			postData = null;
			postData = CelebsPostData.getInstance().getMyPost(v.getId());
			if (postData.m_isSub.equalsIgnoreCase("true")) {
				MiscAlerts.ShowToast(GlobalData.gAppCtx, "Downloading....",
						Toast.LENGTH_SHORT);
				String strUrl = postData.m_DisplayUrl;

				Intent serviceintent = new Intent(GlobalData.gAppCtx,
						OpService.class);
				serviceintent.putExtra("OP_OPCODE", "save_image");
				serviceintent.putExtra("imgurl", strUrl);
				if (GlobalData.gAppCtx != null)
					GlobalData.gAppCtx.startService(serviceintent);
			} else {
				showNoticeDialogAction(postData.m_CelebName, true, "download");
			}
		} catch (Exception ex) {
			MiscAlerts.ShowToast(GlobalData.gAppCtx,
					resources.getString(R.string.errtrylater), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Opens the viewer that fits the post. YouTube videos play, image posts open the swipe viewer
	 * by post and celebrity id, and other types open the single-image viewer by index. Each
	 * opening logs the view, and request code 6 rebinds the list on return.
	 */
	public void onClick_MainImage(View view) {

		postData = null;
		postData = CelebsPostData.getInstance().getMyPost(view.getId());
		if (postData.m_isSub.equalsIgnoreCase("true")) {
			if (postData.m_Feedtype.equalsIgnoreCase("video")
					&& postData.m_Source.equalsIgnoreCase("youtube")) {
				Intent intent = new Intent(PostGalleryEventActivity.this,
						YoutubePlayActivity.class);
				intent.putExtra("screen", "MyPost");
				intent.putExtra("id", view.getId());

				startActivity(intent);
				
				GlobalData.insertLogActivity(postData.m_Source, postData.m_Feedtype, postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
				
			} else if (postData.m_Feedtype.equalsIgnoreCase("image")) {

				Intent intent = new Intent(PostGalleryEventActivity.this,
						ContinueSwipeActivity.class);
				intent.putExtra("screen", "MyPost");
				intent.putExtra("postID", postData.m_PostId);
				intent.putExtra("celebID", postData.m_CelebId);
				startActivityForResult(intent, 6);
				try {
					GlobalData
							.gtmOpenScreenEvent(PostGalleryEventActivity.this,
									"CELEBRITY_ZOOM_" + postData.m_Description);
				} catch (Exception ex) {

				}
				GlobalData.insertLogActivity(postData.m_Source, postData.m_Feedtype, postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
				
			} else {
				Intent intent = new Intent(PostGalleryEventActivity.this,
						CelebImageViewActivity.class);
				intent.putExtra("screen", "MyPost");
				intent.putExtra("id", view.getId());
				startActivityForResult(intent, 6);

				GlobalData.insertLogActivity(postData.m_Source, postData.m_Feedtype, postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
			}
		} else {
			showNoticeDialogAction(postData.m_CelebName, true, "view");
		}

	}
	
	/**
	 * Adapter over CelebsEventsData that shows each event's thumbnail in the gallery item layout,
	 * checking the small image cache before asking its own loader.
	 */
	public class MyEventsAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		private ImageLoader imageLoader;
		
		public MyEventsAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(c);
		}

		@Override
		public int getCount() {
			return CelebsEventsData.getInstance().getCount();
		}

		/**
		 * getItem and getItemId carry no data, so a row's position is the only way to reach its
		 * item.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new holder is made on each call but is replaced by the tagged holder when a row is
			// recycled.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.celebsmygalleryitem,
						null);

				holder.vg = (ViewGroup) convertView
						.findViewById(R.id.linearView);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			CelebsEventsData.EventsObj dataEvents = CelebsEventsData
					.getInstance().getMyEvents(position);

			if (dataGallery != null) {
				Bitmap bmpThumbImage = ImageData.getInstance().getImage(
						dataEvents.m_Thumb, ImageData.IMGBAG_SMALL);
				if (bmpThumbImage == null) {
					holder.image.setImageResource(R.drawable.default_3);
					imageLoader.DisplayImage(dataEvents.m_Thumb,
							holder.image, true, ImageData.IMGBAG_SMALL);
				} else {
					holder.image.setImageBitmap(bmpThumbImage);
				}
				// The row's id is set to its position, matching the id-as-index lookups that this
				// activity's click handlers use.
				if (holder.vg != null)
					holder.vg.setId(position);
			}
			return convertView;
		}

		/**
		 * Stops this adapter's own ImageLoader, which is separate from the shared GlobalData
		 * loader.
		 */
		public void shutdownImageLoader() {
			if (imageLoader != null)
				imageLoader.shutdownImageLoader();
		}

		// Holders
		private class ViewHolder {
			ViewGroup vg = null;
			ImageView image = null;
		}
	}
	/**
	 * Thumbnail adapter for the gallery strip. Its count and items come straight from
	 * CelebsGalleryData, so calling notifyDataSetChanged after a fetch is enough to show new
	 * items.
	 */
	public class MyGalleryAdapter extends BaseAdapter {
		private LayoutInflater inflater = null;
		private Context context;
		private ImageLoader imageLoader;
		
		public MyGalleryAdapter(Context c) {
			context = c;
			inflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(c);
		}

		@Override
		public int getCount() {
			return CelebsGalleryData.getInstance().getCount();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.celebsmygalleryitem,
						null);

				holder.vg = (ViewGroup) convertView
						.findViewById(R.id.linearView);
				holder.image = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			CelebsGalleryData.GalleryObj dataGallery = CelebsGalleryData
					.getInstance().getMyGallery(position);

			if (dataGallery != null) {
				// Audio and video show overlay drawables. Other types use the cached small
				// thumbnail, or show a placeholder while the loader fetches it.
				if (dataGallery.m_ContentType.equalsIgnoreCase("Audio")) {
					holder.image
							.setImageResource(R.drawable.audio_overlay);
				} else if (dataGallery.m_ContentType
						.equalsIgnoreCase("Video")) {
					holder.image.setImageResource(R.drawable.play_overlay);
				} else {
					Bitmap bmpThumbImage = ImageData.getInstance()
							.getImage(dataGallery.m_Thumb,
									ImageData.IMGBAG_SMALL);

					if (bmpThumbImage == null) {
						holder.image.setImageResource(R.drawable.default_3);
						imageLoader.DisplayImage(dataGallery.m_Thumb,
								holder.image, true, ImageData.IMGBAG_SMALL);
					} else {
						holder.image.setImageBitmap(bmpThumbImage);
					}
				}

				if (holder.vg != null)
					holder.vg.setId(position);
			}
			return convertView;
		}

		public void shutdownImageLoader() {
			if (imageLoader != null)
				imageLoader.shutdownImageLoader();
		}

		// Holders
		private class ViewHolder {
			ViewGroup vg = null;
			ImageView image = null;
		}
	}

	/**
	 * Request code 5 comes from the gallery comment screen and redraws the selected item's comment
	 * count and icon. Code 6 comes from the post screens and rebinds the list. Any other code,
	 * including those of the share choosers, is passed to the active Facebook session.
	 */
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 5)
		{
			
			textComment.setText(dataGallery.m_Comments);
			if (dataGallery.m_isComments.equalsIgnoreCase("true")) {
				textComment.setBackgroundResource(R.drawable.ic_comment_fill);
				textComment.setTextColor(Color.WHITE);
			} else {
				textComment.setBackgroundResource(R.drawable.ic_comment);
				textComment.setTextColor(Color.BLACK);
			}
		} 
		else if (requestCode == 6) {
			if (listView.getAdapter() == null)
				listView.setAdapter(mMyPostListAdapter);
			else
				mMyPostListAdapter.notifyDataSetChanged();

		} 
		else {

			if (FacebookLogin.getInstance().checkActiveSession()) {
				Session.getActiveSession().onActivityResult(this, requestCode,
						resultCode, data);
			}
		}
	}

	/**
	 * Shows the liked state of the selected gallery item. The count comes from
	 * GlobalData.gUpdatedValue unless it is "0" or empty; otherwise it is m_Likes plus one, so
	 * "12" shows 13, and m_Likes must then be numeric text or parseInt throws. The like is then
	 * marked by id in the post, gallery and feed stores.
	 */
	public void refreshLikeGallery() {
		if(false == GlobalData.gUpdatedValue.equals("0") && false == GlobalData.gUpdatedValue.equals(""))
			textHeart.setText(GlobalData.gUpdatedValue);
		else
			textHeart.setText(String.valueOf(Integer.parseInt(dataGallery.m_Likes) + 1));
		textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
		textHeart.setTextColor(Color.WHITE);
		CelebsPostData.getInstance().refreshLikePostArrayList(
				dataGallery.m_PId);
		CelebsGalleryData.getInstance().refreshLikeGalleryArrayList(
				dataGallery.m_PId);
		FeedsData.getInstance().refreshLikeFeedsArrayList(
				dataGallery.m_PId);
	}

	/**
	 * bFollo is true only for "Follo" in any letter case. The feeds list is updated for the
	 * celebrity in the extras, and MainActivity is flagged to refresh.
	 */
	public void refreshFolloMeGallery(String isfollo) {
		CelebsGalleryData.getInstance().refreshFolloMeGalleryArrayList();
		boolean bFollo = false;
		if (isfollo.equalsIgnoreCase("Follo"))
			bFollo = true;

		FeedsData.getInstance().refreshFolloMeFeedsArrayList(
				bundle.getString("celebsId"), true, bFollo);
		// Refresh MainActivity
		GlobalData.MainActivityRefresh = true;
	}

	/**
	 * Marks postData's post by id in all three shared stores after a retweet, then redraws the
	 * list.
	 */
	public void refreshReTwett() {
		// Retweet Refresh
		CelebsPostData.getInstance().refreshCommentPostArrayList(
				postData.m_PostId);
		CelebsGalleryData.getInstance().refreshCommentGalleryArrayList(
				postData.m_PostId);
		FeedsData.getInstance().refreshCommentFeedsArrayList(
				postData.m_PostId);
		if (listView.getAdapter() == null)
			listView.setAdapter(mMyPostListAdapter);
		else
			mMyPostListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Marks postData's post as liked in all three shared stores by its id, then redraws the list.
	 */
	public void refreshLikePost() {
	
		// Like Refresh
		CelebsPostData.getInstance().refreshLikePostArrayList(
				postData.m_PostId);
		FeedsData.getInstance().refreshLikeFeedsArrayList(
				postData.m_PostId);
		CelebsGalleryData.getInstance().refreshLikeGalleryArrayList(
				postData.m_PostId);

		if (listView.getAdapter() == null)
			listView.setAdapter(mMyPostListAdapter);
		else
			mMyPostListAdapter.notifyDataSetChanged();
	}

	/**
	 * bType is true when GlobalData.feedType is 0 and is passed to the feeds refresh together with
	 * the follow state.
	 */
	public void refreshFolloMePost(String strFollo) {

		boolean bFollo = false;
		if (strFollo.equalsIgnoreCase("Follo"))
			bFollo = true;

		boolean bType = false;
		if (GlobalData.feedType == 0)
			bType = true;

		CelebsPostData.getInstance().refreshFolloMePostArrayList(bFollo);
		FeedsData.getInstance().refreshFolloMeFeedsArrayList(
				bundle.getString("celebsId"), bType, bFollo);

		// Refresh MainActivity
		GlobalData.MainActivityRefresh = true;

		if (listView.getAdapter() == null)
			listView.setAdapter(mMyPostListAdapter);
		else
			mMyPostListAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the follow or unfollow confirmation and stores the label and task word that the
	 * positive button's job sends. The follow text passes the name twice to the resource string.
	 */
	public  void showNoticeDialogMain(String celebName,boolean isfollo) {
		int btnid=0;
		String msg = null;
		if(isfollo)
		{
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			btnid = R.drawable.recbtnfollobtn;
			msg=String.format(resources.getString(R.string.msgfeedaccess, celebName, celebName));
		}
		else
		{
			m_isFolloStr = "Un-Follo";
			m_isFolloTask = "UNFOLLOW";
			btnid = R.drawable.recbtnunfollobtn;
			msg=resources.getString(R.string.msgunfollo1) + celebName
					+ resources.getString(R.string.msgunfollo2) + "!";
		}
		// Create FOLLO/UNFOLLO Dialog
			CustomDialog dialog = new CustomDialog(this, 
					 m_isFolloStr + " celebrity", 
					 msg, 
					 "",
					 true,
					 btnid,
					 R.drawable.cancel_btn,
					 this);
		dialog.show();
	}

	/**
	 * Follow prompt worded for the blocked action; every call in this file passes isfollo true.
	 * Unknown action words fall back to a built sentence: strType "play" with the name "Ab" gives
	 * "Follo Ab to play this feed."
	 */
	public  void showNoticeDialogAction(String celebName, boolean isfollo, String strType){
		
		int btnid = 0;
		String msg = null;
		
		if(isfollo)	{
			m_isFolloStr = "Follo";
			m_isFolloTask = "FOLLOW";
			btnid = R.drawable.recbtnfollobtn;
			
			if (strType.equalsIgnoreCase("view")) {
				msg = String.format(resources.getString(R.string.msgfolloview) , celebName );
			}
			else if (strType.equalsIgnoreCase("share")) {
				msg = String.format(resources.getString(R.string.msgfolloshare) , celebName );
			}
			else if (strType.equalsIgnoreCase("like")) {
				msg = String.format(resources.getString(R.string.msgfollolike) , celebName );
			}
			else if (strType.equalsIgnoreCase("comment")) {
				msg = String.format(resources.getString(R.string.msgfollocoment) , celebName );
			}
			else if (strType.equalsIgnoreCase("favorite") || strType.equalsIgnoreCase("favourite")) {
				// Both spellings map to the same message; onClick_TweetFavourite passes the
				// "favourite" spelling.
				msg = String.format(resources.getString(R.string.msgfollofavorite) , celebName );
			}
			else if (strType.equalsIgnoreCase("retweet")) {
				msg = String.format(resources.getString(R.string.msgfolloretweet) , celebName );
			}
			else if (strType.equalsIgnoreCase("reply")) {
				msg = String.format(resources.getString(R.string.msgfolloreply) , celebName );
			}
			else if (strType.equalsIgnoreCase("download")) {
				msg = String.format(resources.getString(R.string.msgfollodownload) , celebName );
			}
			else 
			{
				msg= "Follo "+celebName+" to "+strType+" this feed.";
			}

		}
		else {
			m_isFolloStr = "Un-Follo";
			m_isFolloTask = "UNFOLLOW";
			btnid = R.drawable.recbtnunfollobtn;
			msg=resources.getString(R.string.msgunfollo1)+celebName+resources.getString(R.string.msgunfollo2)+"!";
		}
	
		// Create FOLLO/UNFOLLO Dialog
		CustomDialog dialog = new CustomDialog(this, 
				 m_isFolloStr + " celebrity", 
				 msg, 
				 "",
				 true,
				 btnid,
				 R.drawable.cancel_btn,
				 this);
		
		dialog.show();
	}
//////////////////////////////////////////////////////////////////////////////////////ondefaultDialog Box
	@Override
	public void onDialogPositiveClick(Dialog dialog) {
		// Confirming either prompt sets isFolloFlag and runs this activity's job, which sends
		// m_isFolloTask for the current tab. The analytics call is wrapped so that its failures do
		// not stop the request.
		dialog.dismiss();
		isFolloFlag = true;
		
		try {
			GlobalData.gtmScreenEvent(PostGalleryEventActivity.this, "Unfollo", "Unfollo", "Click", postData.m_CelebName);
		}catch(Exception ex) {}
		
		IntProgress task = new IntProgress(PostGalleryEventActivity.this);
		task.execute();
	}

	@Override
	public void onDialogNegativeClick(Dialog dialog) {
		dialog.dismiss();
	}
	
//////////////////////////////////////////////////////////////////////////////////////////DialogResult for Feed Share
	@Override
	public void onDialogResult(String result) {
		// Handles the share option chosen in ShareDialog. The current tab's item is copied into
		// this class's and MainActivity's static share fields, and then each option logs the share
		// and launches its target. Text items share their description and other types the image
		// link; for example, type "image" from "Ab" gives "A image from Ab on Follo:" followed by
		// the link.
		String strContentType = "";
		if (GlobalData.gChangeCelecbsActivity == 0) {
			celebName = postData.m_CelebName;
			imageLink = postData.m_DisplayUrl;
			desc = postData.m_Description;
			strContentType = postData.m_Feedtype;
			MainActivity.celebName = celebName;
			MainActivity.desc = desc;
			MainActivity.imageLink = imageLink;
			MainActivity.strContentType = postData.m_Feedtype;
		}
		if (GlobalData.gChangeCelecbsActivity == 1) {
			celebName = dataGallery.m_CelebrityName;
			imageLink = dataGallery.m_Url;
			desc = dataGallery.m_Comments;
			strContentType = dataGallery.m_ContentType;
			MainActivity.celebName = celebName;
			MainActivity.desc = desc;
			MainActivity.imageLink = imageLink;
			MainActivity.strContentType = dataGallery.m_ContentType;
		}

		// A Facebook share goes through login, and onFBLoginCompleted performs the share according
		// to FbType.
		if (result.equals("FBSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Facebook");
			
			if (FacebookLogin.getInstance().isFBLogedin(PostGalleryEventActivity.this,
					saveBundle, GlobalData.gLPFBLogin))
				
				
				FacebookLogin.getInstance().Login();
			else {
				FacebookLogin.getInstance().Login();
			}
		} else if (result.equals("SMSSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: SMS");
			if (GlobalData.gChangeCelecbsActivity == 0) {
				
				GlobalData.insertLogActivity(postData.m_Source, "sms", postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
				
			} else if (GlobalData.gChangeCelecbsActivity == 1) {
				
				GlobalData.insertLogActivity("", "sms", dataGallery.m_PId,
						celebID,
						dataGallery.m_ContentType);
			}
			String msgText = "";
			if (strContentType.toUpperCase().equals("TEXT"))
				msgText = "A " + strContentType + " from " + celebName
						+ " on Follo: " + "\n" + desc;
			else
				msgText = "A " + strContentType + " from " + celebName
						+ " on Follo: " + "\n" + imageLink;

			Uri smsUri = Uri.parse("tel:" + "123456");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			intent.putExtra("sms_body", msgText);
			intent.setType("vnd.android-dir/mms-sms");
			try {
				// Request code 2 has no branch of its own in onActivityResult, so it is passed on
				// to the Facebook session check there.
				startActivityForResult(
						Intent.createChooser(intent, "Send Message"), 2);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(PostGalleryEventActivity.this,
						resources.getString(R.string.errsmsclient),
						Toast.LENGTH_SHORT).show();
			}
		} else if ("WHATSAPP".equals(result)) {
			GlobalData.InsertFlurryLog("Follo share: What's App");

			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.insertLogActivity(postData.m_Source, "whatsapp", postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
			} else if (GlobalData.gChangeCelecbsActivity == 1) {
				GlobalData.insertLogActivity("", "whatsapp",
						dataGallery.m_PId,
						celebID, dataGallery.m_ContentType);
			}
			String msgText = "";
			if (strContentType.toUpperCase().equals("TEXT"))
				msgText = "A " + strContentType + " from " + celebName
						+ " on Follo: " + "\n" + desc;
			else
				msgText = "A " + strContentType + " from " + celebName
						+ " on Follo: " + "\n" + imageLink;

			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);
			PackageManager pm = getApplicationContext().getPackageManager();
			// Looks for an installed app that accepts plain-text sends and whose package starts
			// with com.whatsapp; the first match is targeted directly.
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			boolean temWhatsApp = false;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
					final ComponentName name = new ComponentName(
							info.activityInfo.applicationInfo.packageName,
							info.activityInfo.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					// The explicit component, the launcher category and the new-task and
					// no-history flags open that app's send screen directly instead of a chooser.
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_NO_HISTORY);
					sendIntent.setComponent(name);
					temWhatsApp = true;
					break;
				}
			}
			// Without a match the user sees a toast rather than the send screen.
			if (temWhatsApp) {

				startActivityForResult(sendIntent, 4);
			} else {
				Toast.makeText(
						PostGalleryEventActivity.this,
						resources.getString(R.string.errwhatsappclient),
						Toast.LENGTH_SHORT).show();
			}

		} else if (result.equals("MAILSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Email");
			if (GlobalData.gChangeCelecbsActivity == 0) {
				
				GlobalData.insertLogActivity(postData.m_Source, "email", postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
				
			} else if (GlobalData.gChangeCelecbsActivity == 1) {
				
				GlobalData.insertLogActivity("", "email",
						dataGallery.m_PId,
						celebID,
						dataGallery.m_ContentType);
			}

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "" });

			String strbody = "";
			// The body is the description for text items and the image link otherwise, followed by
			// a line inviting the reader to download the app.
			if (strContentType.toUpperCase().equals("TEXT"))
				strbody = desc
						+ " \n\nDownload follo app: \nhttp://download.example/a/d.aspx";
			else
				strbody = imageLink
						+ " \n\nDownload follo app: \nhttp://download.example/a/d.aspx";

			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"A " + strContentType + " from " + celebName
							+ " on Follo");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strbody);

			try {
				startActivityForResult(
						Intent.createChooser(emailIntent, "Send Mail"), 3);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(PostGalleryEventActivity.this,
						resources.getString(R.string.errgmailclient),
						Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("GOOGLESHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Google+");
			if (GlobalData.gChangeCelecbsActivity == 0) {
				
				GlobalData.insertLogActivity(postData.m_Source, "gplus", postData.m_PostId, postData.m_CelebId, postData.m_Feedtype);
				
			} else if (GlobalData.gChangeCelecbsActivity == 1) {
				
				GlobalData.insertLogActivity("", "gplus",
						dataGallery.m_PId,
						celebID,
						dataGallery.m_ContentType);
			}
			// Set the message
			if (!strContentType.toUpperCase().equals("TEXT")) {
				// This appends to the static desc, which was set from the item at the top of this
				// method, so repeated shares do not stack the added text.
				desc = desc
						+ "\n"
						+ strContentType
						+ " from "
						+ celebName
						+ "\n "
						+ imageLink
						+ "\n\n"
						+ resources
								.getString(R.string.msgfolloavail);
			} else {
				desc = desc
						+ "\n\n"
						+ resources.getString(R.string.msgfolloavail);
			}

			// The intent is limited to the Google+ app's package; when that app is missing, the
			// launch throws and a toast is shown.
			Intent shareIntent = ShareCompat.IntentBuilder
					.from(PostGalleryEventActivity.this)
					.setSubject(
							"A " + strContentType + " from " + celebName
									+ " on Follo").setType("text/*")
					.setText(desc).getIntent()
					.setPackage("com.google.android.apps.plus");

			// Launch the Google+ share dialog.
			try {
				startActivityForResult(shareIntent, 0);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(PostGalleryEventActivity.this,
						resources.getString(R.string.errgoogleclient),
						Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("CANCEL")) {

		}
	}
	
	/**
	 * The header follow button takes the subscription state from the first post. When
	 * unsubscribed, the follow starts at once without a dialog; when subscribed, an unfollow
	 * confirmation is shown. An empty list does nothing.
	 */
	public void onClick_FolloMe(View v) {
		if (CelebsPostData.getInstance().getCount() > 0) {
			postData = null;
			postData = CelebsPostData.getInstance().getMyPost(0);
			if (postData.m_isSub.equalsIgnoreCase("false")) {
				isFolloFlag = true;
				m_isFolloStr = "Follo";
				m_isFolloTask = "FOLLOW";
				try {
					GlobalData.gtmScreenEvent(PostGalleryEventActivity.this, "Follo", "Follo", "Click", postData.m_CelebName);
				}catch(Exception ex) {}
	
				IntProgress task = new IntProgress(PostGalleryEventActivity.this);
				task.execute();
			} else {
			showNoticeDialogMain(postData.m_CelebName, false);
			}
		}
	}
	
	/**
	 * Runs the Twitter call chosen by gReTwettFlag or gFavTwettFlag for postData, and a retweet
	 * takes priority if both are set. An iResult of 1 refreshes the post and 0 shows a connection
	 * error; other values only clear the flag.
	 */
	private class TweetJobInf implements JobInf {

		int iResult = 0;

		public void PreJob() {}

		public void DoJob() {
			if (gReTwettFlag) {// for reTwett
				iResult = TwitterApp.reTweet(postData.m_Socialid,
						postData.m_PostId);
			} else if (gFavTwettFlag) {// for FavTwett
				iResult = TwitterApp.favTweet(postData.m_Socialid,
						postData.m_PostId);
			}
		}

		public void PostJob() {
			if (gReTwettFlag) {
				gReTwettFlag = false;
				if (iResult == 1) {
					refreshReTwett();
				} else if (iResult == 0) {
					MiscAlerts.ShowAlert(
							PostGalleryEventActivity.this, MiscAlerts.ALERT_ERR,
							resources.getString(R.string.error),
							resources.getString(R.string.errtweetconnect));
				}
			} else if (gFavTwettFlag) {
				gFavTwettFlag = false;
				if (iResult == 1) {
					refreshLikePost();
				} else if (iResult == 0) {
					MiscAlerts.ShowAlert(
							PostGalleryEventActivity.this, MiscAlerts.ALERT_ERR,
							resources.getString(R.string.error),
							resources.getString(R.string.errtweetconnect));
				}
			}
		}

	}
	
	/**
	 * Second job, started after the first post page loads. It fetches the celebrity's story list
	 * for celebID with a final "0" argument, then binds or refreshes the post list, or shows a
	 * toast when the fetch fails.
	 */
	private class BollywoodJobInf implements JobInf {
		public void PreJob() {}

		public void DoJob() {
			bBollywoodResult = false;
			// The email and user name are URL-encoded, e.g. "a b" becomes "a%20b". The raw
			// language index is passed here, not the LanguageName entry used in DoJob.
			String strurl = String.format(Urls.gCelebStoryList,GlobalData.getDPIText(),User.getInstance().getUserLanguage(),Uri.encode(User.getInstance().getRegUserEmail()),Uri.encode(User.getInstance().getRegUserName().toString().trim()), celebID,"0");
			bBollywoodResult = CelebStoryData.getInstance().fetchCelebStory(strurl);
		}
		public void PostJob() {
			if (bBollywoodResult) {
				if (listView.getAdapter() == null)
					listView.setAdapter(mMyPostListAdapter);
				else
					mMyPostListAdapter.notifyDataSetChanged();
			} else {

				Toast toast = Toast.makeText(PostGalleryEventActivity.this, resources.getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}
}
