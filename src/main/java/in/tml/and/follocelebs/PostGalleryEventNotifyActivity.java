/*
 * Shows the posts and gallery of one celebrity after a push notification is opened, with like,
 * comment, share, download, follow and Twitter actions on each item. The celebrity and post ids
 * come from the launching intent, and GlobalData.gChangeCelecbsActivity records which tab is shown
 * (0 posts, 1 gallery); logging, DoJob, PostJob and the share handler all branch on it. Network
 * work goes through IntProgress, which runs the PreJob, DoJob and PostJob of this activity or of
 * the inner TweetJobInf and BollywoodJobInf, and the flags gLikesFlag and isFolloFlag must be set
 * before execute() so DoJob sends the right request. Post and gallery items live in the
 * CelebsPostData and CelebsGalleryData singletons, which are emptied on create, on back and on
 * destroy. Facebook actions store the step to resume in FbType, start a login, and continue in
 * onFBLoginCompleted.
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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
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

public class PostGalleryEventNotifyActivity extends Activity
		implements FacebookResult,DialogResult,JobInf,CustomDialog.DialogListener,FBCommentResult
{
	/**
	 * Extras of the launching intent, read in onCreate and again each time a tab layout is built.
	 */
	Bundle bundle;
	/**
	 * The savedInstanceState given to onCreate, handed to FacebookLogin.isFBLogedin by every
	 * Facebook action; it is null on a fresh start.
	 */
	Bundle saveBundle;
	Resources resources;
	/**
	 * Story fetch result, written by BollywoodJobInf.DoJob and read by its PostJob.
	 */
	boolean bBollywoodResult = false;
	/**
	 * Result of the last post or gallery fetch or follow request, set in DoJob and read in
	 * PostJob; DoJob resets it to false first, so a like run leaves it false.
	 */
	boolean bProgressResult = false;

	/**
	 * These are static, so they outlive this instance. celebName is replaced by the first post's
	 * name after a load, and onDialogResult overwrites celebName, imageLink and desc from the
	 * chosen item.
	 */
	public static String celebName="";
	public static String strcelebID="";
	/**
	 * Post id from the notification, sent with the post request until the first successful load,
	 * when PostJob sets it to "".
	 */
	public static String strpostID="";
	public static String desc="";
	public static String imageLink="";
	/**
	 * Lets the scroll listener request more pages. PostJob sets it to false when a post fetch
	 * fails, and nothing in this class sets it back to true. Because it is static, that state
	 * carries into any later instance.
	 */
	public static boolean isProgressiveLoadOn=true;

	Gallery gallery = null;
	private ListView listView = null;
	private MyPostListAdapter mMyPostListAdapter = null;
	private MyGalleryAdapter mMyGalleryAdapter = null;
	/**
	 * Either "Follo" or "Un-Follo", set by the dialog builders and onClick_FolloMe and read in
	 * PostJob to pick the refresh and the message.
	 */
	private String m_isFolloStr="";
	/**
	 * Either "FOLLOW" or "UNFOLLOW", the task word DoJob puts into Urls.folloUnFolloUrl.
	 */
	private String m_isFolloTask="";
	/**
	 * Set true before a follow or unfollow run. PostJob clears it after reading the result.
	 */
	private boolean isFolloFlag=false;
	/**
	 * When true, the next DoJob sends a like, for postData on the post tab or for dataGallery on
	 * the gallery tab, instead of fetching. PostJob clears it.
	 */
	private boolean gLikesFlag=false;
	private boolean bLikesResult=false;
	private ShareDialog sharedg = null;
	/**
	 * The post last acted on, looked up from the clicked view's id. DoJob, TweetJobInf, the
	 * Facebook callbacks and onDialogResult all read this shared field, so it must be set before
	 * they run.
	 */
	CelebsPostData.PostObj postData = null;
	
	/**
	 * Choose retweet or favourite for TweetJobInf. DoJob tests retweet first, and PostJob clears
	 * whichever flag it handled.
	 */
	private boolean gReTwettFlag=false;
	private boolean gFavTwettFlag=false;
	
	RelativeLayout relativeImage;
	ImageView imageView;
	TextView textViewtitle;
	TextView textViewDesc;
	TextView textHeart;
	TextView textComment;
	TextView textFB;
	/**
	 * Action to resume after a Facebook login: 1 comment, 2 like, 3 share. The start value 0 is
	 * also handled as share in onFBLoginCompleted.
	 */
	private int FbType=0;
	/**
	 * Gallery item shown in the large preview. It starts as item 0 in selectGallery and changes on
	 * each tap in the strip.
	 */
	CelebsGalleryData.GalleryObj dataGallery;
	/**
	 * Created only in onFBLoginCompleted for a Facebook like (FbType 2), and cancelled in
	 * onFBCommentCompleted.
	 */
	ProgressDialog progressDialog=null;
	/**
	 * Page of posts to request, starting at 1. The scroll listener raises it before each further
	 * fetch.
	 */
	private int pageNUM=1; 
	
	/**
	 * Position of the gallery item last tapped in the strip, passed as "id" to the viewer and
	 * comments screens.
	 */
	int pos=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(GlobalData.gAppCtx==null)GlobalData.gAppCtx = getApplicationContext();
        
    	CelebsPostData.getInstance().clearPostArrayList();
    	CelebsGalleryData.getInstance().clearGalleryArrayList();
        bundle = getIntent().getExtras();
        saveBundle = savedInstanceState;
        resources = getResources();
        GlobalData.gChangeCelecbsActivity = 0;

        // Both ids are static and go into every request URL built in DoJob and BollywoodJobInf.
        strcelebID = bundle.getString("celebid");
        strpostID= bundle.getString("postid");
        GlobalData.insertLogActivity("","notificationpage",strpostID,strcelebID,"");
        // The push-click log is wrapped in a try, so a failure there, for example a missing extra,
        // does not stop the screen from opening.
        try {
        	GlobalData.insertLogPushClick(bundle.getString("msg"),bundle.getString("notificationid"),bundle.getString("celebid"),bundle.getString("postid"));
        }
        catch(Exception e)
        {
        	
        }
        onClickPost();
    }
	@Override
    protected void onResume() {
		super.onResume();
  	  FlurryAgent.onPageView();
		GlobalData.initSystem(this);

      if(GlobalData.gAppCtx==null)GlobalData.gAppCtx = getApplicationContext();
		GlobalData.setLanguage(User.getInstance().getUserLanguage());

      if(GlobalData.imageloaderwork==null) GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);
    }
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
		super.onNewIntent(intent);

        Uri uri = intent.getData();
        TwitterApp.saveToken(this,uri,"oauth://MYAPP3");
	}
	

	@Override
	protected void onDestroy() 
	{
		// The back event is logged under the tab in use, then both stores are emptied so they hold
		// none of this screen's items after it closes.
		super.onDestroy();
		if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.InsertFlurryLog("Celebrity page Post tab: Back");
		else GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Back");
		
		CelebsPostData.getInstance().clearPostArrayList();
    	CelebsGalleryData.getInstance().clearGalleryArrayList();
	}
    
    /**
     * Rebuilds the post tab. setContentView replaces the whole layout, so the list, the adapter
     * and the tab buttons are looked up again on every tab switch. isMyPostRequired then either
     * starts a fetch or attaches the adapter.
     */
    private void onClickPost()
    {
    	GlobalData.InsertFlurryLog("Celebrity page Post tab tab: Post tab");

    	setContentView(R.layout.celebsmypostnotify);
        bundle = getIntent().getExtras();
        
        // The analytics event is wrapped in a try, so a failure while building or sending it is
        // only printed.
        try {
        	AttributeBuilder objAttributes = new AttributeBuilder.Builder()
        	.addAttribute("CatID",strcelebID)
        	.build();
        	GlobalData.EvnoliaEvents(this,"Buzz Celeb news View", objAttributes);
		} catch (Exception e) {
			e.printStackTrace();
		}

        
        listView = (ListView)findViewById(R.id.feedList);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() 
        {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) 
			{
				// Paging runs only when scrolling has stopped and the last row is visible.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					int loadmore = listView.getLastVisiblePosition();

					// load the next page once the list is scrolled to its end
					if(loadmore >= (listView.getCount()-1) && isProgressiveLoadOn){
						// pageNUM is raised before the fetch so DoJob asks for the next page; for
						// example, after page 1 loads, reaching the last row requests page 2. If
						// that fetch fails, the number stays raised and PostJob turns progressive
						// loading off.
						pageNUM++;
						IntProgress progress =  new IntProgress(PostGalleryEventNotifyActivity.this);
						progress.execute();
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
			{
				
			}
		});
        // A new adapter is built for each new layout. It reads its rows from CelebsPostData.
        mMyPostListAdapter = new MyPostListAdapter(this,this,celebName,strcelebID);
        ImageButton btn = (ImageButton)findViewById(R.id.btnMyPost);
        btn.setSelected(true);
        btn = (ImageButton)findViewById(R.id.btnMyGallery);
        btn.setSelected(false);
        
        TextView nameText = (TextView)findViewById(R.id.nameTextView);
        nameText.setText(resources.getString(R.string.lblnotification));

        isMyPostRequired();
		// Screen and install analytics are wrapped in a try, so failures are ignored.
		try { 
			GlobalData.gtmOpenScreenEvent(this,"CELEBRITY_"+celebName);
			GlobalData.InsertApsalarLog("Celebposts_total_clicks");
		}
		 catch(Exception ex)
		{
			
		}
    }
    
    /**
     * Rebuilds the gallery tab with its own layout. The preview area stays hidden until
     * isMyGalleryRequired or PostJob finds data. The preview views are looked up here because
     * selectGallery, onActivityResult and refreshLikeGallery use them.
     */
    private void onClickGallery()
    {
    	GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Gallery tab");

    	setContentView(R.layout.celebsmypostgallerynotify);
        bundle = getIntent().getExtras();
        
        gallery = (Gallery)findViewById(R.id.myGallery);
        mMyGalleryAdapter = new MyGalleryAdapter(this);
        
		DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
        // Gallery centres its selected item, so this negative left margin pulls the strip left by
        // half the screen width plus 50 px. On a 720-px-wide screen the margin becomes -410.
        mlp.setMargins(-((displayMetrics.widthPixels/2)+50), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
        gallery.setLayoutParams(mlp);
       
        TextView nameText = (TextView)findViewById(R.id.nameTextView);
        nameText.setText(celebName);

        ImageButton btn = (ImageButton)findViewById(R.id.btnMyPost);
        btn.setSelected(false);
        btn = (ImageButton)findViewById(R.id.btnMyGallery);
        btn.setSelected(true);

        
        relativeImage = (RelativeLayout)findViewById(R.id.relativeImage);
        relativeImage.setVisibility(View.GONE);
        
        imageView = (ImageView)findViewById(R.id.ImageView01);
        textHeart = (TextView)findViewById(R.id.imageHeart);
        textComment = (TextView)findViewById(R.id.imageComment);
        textFB = (TextView)findViewById(R.id.imageFB);
        isMyGalleryRequired();
    }

    /**
     * If the post store asks for a fetch, DoJob runs through IntProgress. Otherwise the stored
     * posts are shown at once. The adapter is attached only when the list has none; otherwise the
     * existing one is told its data changed.
     */
    public void isMyPostRequired()
    {
    	if(CelebsPostData.getInstance().isMyPostFetchRequired())
        {
        	IntProgress newIntProgress = new IntProgress(this);
        	newIntProgress.execute();
        }
        else
        {
        	if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
        	else mMyPostListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Makes the same choice for the gallery. When data is already stored, it shows the preview
     * area, binds the strip and selects the first item through selectGallery.
     */
    public void isMyGalleryRequired()
    {
    	if(CelebsGalleryData.getInstance().isMyGalleryFetchRequired())
        {
        	IntProgress newIntProgress = new IntProgress(this);
        	newIntProgress.execute();
        }
        else
        {
        	relativeImage.setVisibility(View.VISIBLE);
        	if(gallery.getAdapter() == null) 
        	{
        		gallery.setAdapter(mMyGalleryAdapter);
        	}
        	else 
        	{
        		mMyGalleryAdapter.notifyDataSetChanged();
        	}
        	selectGallery();
        }
    }
    
    //Following two are for Tab Change Target.
    
    public void onClick_MyPost(View v)
    {
    	// The tab must be set before the layout is built, because isMyPostRequired may start a job
    	// whose DoJob and PostJob branch on it.
    	GlobalData.gChangeCelecbsActivity = 0;
    	onClickPost();
    }
    
    public void onClick_MyGallery(View v)
    {
    	// Setting tab 1 first sends any fetch started by isMyGalleryRequired down the gallery
    	// branch of DoJob and PostJob.
    	GlobalData.gChangeCelecbsActivity = 1;
    	onClickGallery();
    }
    
    /**
     * Logs the tap for the current tab, prepares the slide-out menu over R.id.inner_content, then
     * opens MenuActivity with the transition animation turned off.
     */
    public void onClick_Menu(View v)
    {
    	if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab tab: Menu");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Menu");
    	}
    	
    	final int targetId = R.id.inner_content;
		final int percent = 100;				
		// Converts 100 dp to pixels for the slide-out padding; at a display density of 2.0 this is
		// 200 px. The value is a length in dp, whatever the variable is called.
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, percent, getResources().getDisplayMetrics()); 		
		SlideoutActivity.prepare(this, targetId, padding);
		startActivity(new Intent(this, MenuActivity.class));
		overridePendingTransition(0, 0);	
    }
    
    
    /**
     * A Facebook comment needs the celebrity to be followed. For a followed post, FbType 1 is set
     * and a login starts, and onFBLoginCompleted then opens FBCommentsActivity for the position
     * saved in GlobalData.iPos. An unfollowed post shows the follow dialog instead.
     */
    public void onClick_FbComment(View v)
    {
    	try {
			GlobalData.InsertApsalarLog("Celebposts_total_comments");
		} catch (Exception e) {
		}
		
		if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab tab: FB - Comment");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab: FB - Comment");
    	}
    	
    	GlobalData.iPos = v.getId();
    	// The clicked view's id is used as the post's position in CelebsPostData, so the row views
    	// must carry their row position as id.
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
			FbType =1;
			// Login() is called in both branches. The FbType set above decides what
			// onFBLoginCompleted does once the login reports back.
			if(FacebookLogin.getInstance().isFBLogedin(this, saveBundle,GlobalData.gLPFBLogin))
			{
				FacebookLogin.getInstance().Login();
			}
			else
			{
				FacebookLogin.getInstance().Login();
			}
		}
    	else
    	{
    		showNoticeDialogAction(postData.m_CelebName, true, "comment");
    	}
    }
    
    /**
     * A Facebook like is sent only for a followed post whose m_isLike is "false"; a post already
     * liked does nothing. With FbType 2, the flow continues through onFBLoginCompleted,
     * FacebookLogin.LikeFeed and then onFBCommentCompleted.
     */
    public void onClick_FbLike(View v)
    {
    	try {
			GlobalData.InsertApsalarLog("Celebposts_total_likes");
		} catch (Exception e) {
		}
		
		if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Like");
    	else GlobalData.InsertFlurryLog("Celebrity page Gallery tab: FB - Like");

    	GlobalData.iPos = v.getId();
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
    		if(postData.m_isLike.equalsIgnoreCase("false"))
    		{
    			FbType =2;
    			if(FacebookLogin.getInstance().isFBLogedin(this, saveBundle,GlobalData.gLPFBLogin))
    			{
    				FacebookLogin.getInstance().Login();
    			}
    			else
    			{
    				FacebookLogin.getInstance().Login();
    			}
    		}
		}
    	else
    	{
    		showNoticeDialogAction(postData.m_CelebName, true, "like");
    	}
    }
    
    /**
     * Copies the post's display URL and description into MainActivity's statics for the later
     * FacebookLogin.FBShare, then starts a login with FbType 3.
     */
    public void onClick_FBShare(View v)
    {
    	try {
			GlobalData.InsertApsalarLog("Celebposts_total_share");
		} catch (Exception e) {
		}
		
		if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Share");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab: FB - Share");
    	}
    	
    	GlobalData.iPos = v.getId();
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
    		FbType =3;
    		MainActivity.celebName = celebName;
			MainActivity.imageLink = postData.m_DisplayUrl;
			MainActivity.desc = postData.m_Description;

			
			if(FacebookLogin.getInstance().isFBLogedin(this, saveBundle,GlobalData.gLPFBLogin))
			{
				FacebookLogin.getInstance().Login();
			}
			else
			{
				FacebookLogin.getInstance().Login();
			}
			
		}
    	else
    	{
    		showNoticeDialogAction(postData.m_CelebName, true, "share");
    	}
    		
    }
        
    /**
     * With a Twitter session, opens ReplyTwettActivity with the post id, tweet id and screen name.
     * Without one, shows a toast and starts TweetLogin. Unfollowed posts show the follow dialog.
     */
    public void onClick_TweetReply(View v)
    {
    	if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab: Twitter - Reply");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Twitter - Reply");
    	}
    	
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
    		if (TwitterApp.isLogin(this)) 
    		{
				Intent intent = new Intent(this,ReplyTwettActivity.class);
				intent.putExtra("id",postData.m_PostId);
				intent.putExtra("tweetID",postData.m_Socialid);	
				intent.putExtra("screenname",postData.m_CelebName);
				startActivity(intent);
			}
			else
			{
				MiscAlerts.ShowToast(this, resources.getString(R.string.errtweetlogin), Toast.LENGTH_SHORT);
				TweetLogin();
			}
		}
    	else
    	{
    		showNoticeDialogAction(postData.m_CelebName, true, "reply");
    	}
    	
    }
    
    /**
     * The retweet runs only for a followed post whose m_isCommented is "false"; refreshReTwett
     * later updates that same state in the stores. gReTwettFlag is cleared on every other path so
     * TweetJobInf cannot take a stale retweet for a favourite.
     */
    public void onClick_TweetRetweet(View v)
    {
		if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab: Twitter - Retweet");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Twitter - Retweet");
    	}
    	
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
    		if(postData.m_isCommented.equalsIgnoreCase("false"))
    		{
    			if (TwitterApp.isLogin(this)) 
        		{
        			gReTwettFlag = true;
        			IntProgress newProgressIntProgress = new  IntProgress(this,new TweetJobInf());
        			newProgressIntProgress.execute();
        		}
        		else
    			{
    				gReTwettFlag= false;
    				MiscAlerts.ShowToast(this, resources.getString(R.string.errtweetlogin), Toast.LENGTH_SHORT);
    				TweetLogin();
    			}
    		}
    		else
    		{
    			gReTwettFlag= false;
    		}
		}
    	else
    	{
    		gReTwettFlag= false;
    		showNoticeDialogAction(postData.m_CelebName, true, "retweet");
    	}
    }
    
    /**
     * Favourites only posts whose m_isLike is "false". On success TweetJobInf calls
     * refreshLikePost, so the favourite is recorded as a like in all three stores.
     */
    public void onClick_TweetFavourite(View v)
    {
    	if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab: Twitter - Favourite");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Twitter - Favourite");
    	}
    	
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
    		if(postData.m_isLike.equalsIgnoreCase("false"))
    		{
    			if (TwitterApp.isLogin(this)) 
        		{
    				gFavTwettFlag = true;
    				IntProgress newProgressIntProgress = new  IntProgress(this,new TweetJobInf());
        			newProgressIntProgress.execute();
        		}
        		else
    			{
    				gFavTwettFlag = false;
    				MiscAlerts.ShowToast(this, resources.getString(R.string.errtweetlogin), Toast.LENGTH_SHORT);
    				TweetLogin();
    			}
    		}
    		else
    		{
    			gFavTwettFlag = false;
    		}
		}
    	else
    	{
    		gFavTwettFlag = false;
    		showNoticeDialogAction(postData.m_CelebName, true, "favorite");
    	}
    }
    
	/**
	 * Runs TwitterApp.login on a new thread, away from the UI thread, with the callback string
	 * that onNewIntent passes to saveToken. Errors are only printed.
	 */
	private void TweetLogin()
    {
    	  Thread thread = new Thread(new Runnable()
    	  { 
    	    @Override
    	    public void run() 
    	    {
    	      try 
    	      { 
    	    	  TwitterApp.login(PostGalleryEventNotifyActivity.this,"oauth://MYAPP3"); 
    	      } 
    	      catch (Exception e) 
    	      { 
    	        e.printStackTrace();
    	      } 
    	     } 
    	  });
    	  thread.start(); 
    }
    
    /**
     * Job for the retweet or favourite of postData, run by IntProgress. DoJob stores the
     * TwitterApp result in iResult. PostJob treats 1 as success and refreshes, shows a connection
     * error for 0, and shows nothing for any other value.
     */
    private class TweetJobInf implements JobInf
    {
    	int iResult=0;
    	@Override
		public void PreJob() 
		{		
		}

		@Override
		public void DoJob() 
		{
			if(gReTwettFlag) 
	    	{	
	    		iResult = TwitterApp.reTweet(postData.m_Socialid,postData.m_PostId);
	    	}
	    	else if(gFavTwettFlag)
	    	{
	    		iResult = TwitterApp.favTweet(postData.m_Socialid,postData.m_PostId);
	    	}
		}
		
		@Override
		public void PostJob() 
		{
			// The flag is cleared before the result is checked, so the next tap starts clean even
			// after a failure.
			if(gReTwettFlag) 
	    	{	
				gReTwettFlag = false;
				if(iResult==1)
				{
					refreshReTwett();
				}
				else if(iResult == 0)
				{
					MiscAlerts.ShowAlert(PostGalleryEventNotifyActivity.this,MiscAlerts.ALERT_ERR,resources.getString(R.string.error), resources.getString(R.string.errtweetconnect));
				}
	    	}
	    	else if(gFavTwettFlag)
	    	{
	    		gFavTwettFlag = false;
	    		if(iResult==1)
				{
	    			refreshLikePost();
				}
				else if(iResult == 0)
				{
					MiscAlerts.ShowAlert(PostGalleryEventNotifyActivity.this,MiscAlerts.ALERT_ERR,resources.getString(R.string.error), resources.getString(R.string.errtweetconnect));
				}
	    	}
			
		}
    	
    }
    
    /**
     * Opens the app's own comments screen for a followed post. Request code 6 makes
     * onActivityResult refresh the post list on return.
     */
    public void onClick_Comment(View v)
    {
		try {
			GlobalData.InsertApsalarLog("Celebposts_total_comments");
		} catch (Exception e) {
		}
		
		if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Comment");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  FB - Comment");
    	}
    	
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
    	if(postData.m_isSub.equalsIgnoreCase("true"))
		{
			Intent intent = new Intent(this,CommentsActivity.class);
			intent.putExtra("screen","MyPost");
			intent.putExtra("id",v.getId());
			intent.putExtra("feedType",postData.m_Feedtype);
			startActivityForResult(intent,6);
		}
    	else
    	{
    		showNoticeDialogAction(postData.m_CelebName, true, "comment");
    	}
    }
    
    /**
     * Sends a like to the app's server for a followed post not yet liked. gLikesFlag makes DoJob
     * call Urls.insertLikeUrl for postData, and PostJob then calls refreshLikePost. Analytics are
     * logged only when a like is actually sent.
     */
    public void onClick_Heart(View v)
    {
		postData = CelebsPostData.getInstance().getMyPost(v.getId());
		if(postData.m_isSub.equalsIgnoreCase("true"))
		{
			if(postData.m_isLike.equalsIgnoreCase("false"))
			{
				try {
					GlobalData.InsertApsalarLog("Celebposts_total_likes");
				} catch (Exception e) {
				}
				
				if(GlobalData.gChangeCelecbsActivity ==0)
		    	{
		    		GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Like");
		    	}
		    	else
		    	{
		    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  FB - Like");
		    	}
				
				try {
					GlobalData.gtmScreenEvent(this,"Likes","Like","Click",postData.m_Description);
				} 
				catch (Exception e) {
				}
				gLikesFlag = true;
				IntProgress newIntProgress = new  IntProgress(this);
				newIntProgress.execute();
			}
			else
			{
				gLikesFlag = false;
			}
			
		}
		else
		{
			gLikesFlag = false;
			showNoticeDialogAction(postData.m_CelebName, true, "like");
		}
    }
    
    /**
     * Opens the share dialog for a post or a gallery item, chosen by the active tab. The item's
     * name, link and text are first copied into MainActivity's statics; gallery items get an empty
     * text. The chosen channel comes back through onDialogResult.
     */
    public void onClick_FB(View v)
    {
    	try {
			GlobalData.InsertApsalarLog("Celebposts_total_share");
		} catch (Exception e) {
		}
		
		try {
			GlobalData.gtmScreenEvent(this,"Shares","Share","Click",postData.m_Description);
		} 
		catch (Exception e) {
		}
		if(GlobalData.gChangeCelecbsActivity ==0)
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Share");
    	}
    	else
    	{
    		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  FB - Share");
    	}
    	
    	 if(GlobalData.gChangeCelecbsActivity ==0)
         {
         	postData = CelebsPostData.getInstance().getMyPost(v.getId());
         	MainActivity.celebName = celebName;
			MainActivity.imageLink = postData.m_DisplayUrl;
			MainActivity.desc = postData.m_Description;
			if(postData.m_isSub.equalsIgnoreCase("true"))
			{
				showSharePopup();
			}
			else
	    	{
	    		showNoticeDialogAction(postData.m_CelebName, true, "share");
	    	}
         }
         else
         {
         	// On the gallery tab the view id is taken as the item's position in CelebsGalleryData.
         	CelebsGalleryData.GalleryObj galleryData;
         	galleryData = CelebsGalleryData.getInstance().getMyGallery(v.getId());
         	MainActivity.celebName = galleryData.m_CelebrityName;
			MainActivity.imageLink = galleryData.m_Url;
			MainActivity.desc = "";
			if(galleryData.m_isSub.equalsIgnoreCase("true"))
			{
				showSharePopup();
			}
			else
	    	{
	    		showNoticeDialogAction(galleryData.m_CelebrityName, true, "share");
	    	}
         }
    }
    

    /**
     * Callback of FacebookLogin.LikeFeed, which onFBLoginCompleted starts for FbType 2. Result 1
     * marks the post liked in every store and asks OpService to record the Facebook like with the
     * social and post ids. Result 2 shows a problem toast, and any other result shows the offline
     * warning.
     */
    @Override
	public void onFBCommentCompleted(int resultcode) 
	{
		// The dialog is created in onFBLoginCompleted just before LikeFeed is called, so this
		// cancel depends on that order.
		progressDialog.cancel();
		if(FbType==2)
		{
			if(resultcode==1)
			{
				refreshLikePost();
				Intent serviceintent = new Intent(GlobalData.gAppCtx,OpService.class);
				serviceintent.putExtra("OP_OPCODE","saction");
				serviceintent.putExtra("stype","FB");
				serviceintent.putExtra("saction","like");
				serviceintent.putExtra("sfeedid",postData.m_Socialid);
				serviceintent.putExtra("feedid",postData.m_PostId);
				serviceintent.putExtra("text","");
				serviceintent.putExtra("count","");
				if (GlobalData.gAppCtx != null) GlobalData.gAppCtx.startService(serviceintent);
			}
			else if(resultcode==2)
			{
				MiscAlerts.ShowToast(this,resources.getString(R.string.erroopsproblem),5);
			}
			else
			{
				MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_WAR,resources.getString(R.string.warning), resources.getString(R.string.erroffline));
			}
		}
		
	}
    
    /**
     * Continues the action saved in FbType once the login reports gLPFBLogin. FbType 0 or 3 shares
     * and logs the share for the active tab, 1 opens FBCommentsActivity with request code 6, and 2
     * shows a wait dialog and likes the feed. GlobalData.iPos is set to -1 after a comment or a
     * like.
     */
    @Override
	public void onFBLoginCompleted(int resultcode) 
	{
		if(resultcode==GlobalData.gLPFBLogin)
		{
			if(FbType==0 || FbType==3)
			{
				FacebookLogin.getInstance().FBShare();
				if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.insertLogActivity(postData.m_Source,"facebook",postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
	 			if(GlobalData.gChangeCelecbsActivity ==1) GlobalData.insertLogActivity("","facebook",dataGallery.m_PId, dataGallery.m_CelebrityName,dataGallery.m_ContentType);
			}
			else if(FbType==1)
			{
				Intent intent = new Intent(this,FBCommentsActivity.class);
				intent.putExtra("screen","MyPost");
				intent.putExtra("id",GlobalData.iPos);
				intent.putExtra("feedType",postData.m_Feedtype);
				startActivityForResult(intent,6);
				GlobalData.iPos = -1;
			}
			else if(FbType==2)
			{
				progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.pleasewait));
				progressDialog.show(); 
				FacebookLogin.getInstance().LikeFeed(postData.m_Socialid,this);
				GlobalData.iPos = -1;
			}
			
		}
	}
    
    /**
     * Writes the active Facebook session into the state bundle, which comes back to onCreate as
     * saveBundle when the activity is recreated.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) 
	{
    	super.onSaveInstanceState(outState);
    	Session session = Session.getActiveSession();
    	Session.saveSession(session, outState);
    }
    
    /**
     * Shows gallery item 0 in the preview and attaches the handlers for the strip, preview image,
     * comment count, heart and share views. All handlers read the shared dataGallery and pos, so
     * tapping another item in the strip changes what every later action works on.
     */
    private void selectGallery()
    {
        new ImageLoader(this);
        dataGallery = CelebsGalleryData.getInstance().getMyGallery(0);
        // Audio and video items show a fixed overlay instead of loading their URL. Other types
        // load m_Url at the width and height FeedsData gives for the current DPI.
        if(dataGallery.m_ContentType.equalsIgnoreCase("Audio"))
        {
        	imageView.setImageResource(R.drawable.audio_overlay);
        }
        else if(dataGallery.m_ContentType.equalsIgnoreCase("Video"))
        {
        	imageView.setImageResource(R.drawable.play_overlay);
        }
        else
        {
        	int imgWidth= FeedsData.getInstance().getImgWidthTwett(GlobalData.getDPI());
            int imgHeight=FeedsData.getInstance().getImgHeightTwett(GlobalData.getDPI());
            imageView.getLayoutParams().width = imgWidth;
            imageView.getLayoutParams().height = imgHeight;
        	GlobalData.imageloaderwork.DisplayImage(dataGallery.m_Url,imageView,R.drawable.follo_default_bg,false);
        }
        
        textComment.setText(dataGallery.m_Comments);
		textHeart.setText(dataGallery.m_Likes);

    	if(dataGallery.m_isLikes.equalsIgnoreCase("true")) 
    	{
    		textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
    		textHeart.setTextColor(Color.WHITE);
    	}
    	else
    	{
    		textHeart.setBackgroundResource(R.drawable.ic_heart);
    		textHeart.setTextColor(Color.BLACK);
    	}
    	
    	if(dataGallery.m_isComments.equalsIgnoreCase("true")) 
    	{
    		textComment.setBackgroundResource(R.drawable.ic_comment_fill);
    		textComment.setTextColor(Color.WHITE);
    	}
    	else
    	{
    		textComment.setBackgroundResource(R.drawable.ic_comment);
    		textComment.setTextColor(Color.BLACK);
    	}
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The image size is reset to wrap content first, so an audio or video overlay is
				// not drawn at the fixed size left by an earlier image.
				dataGallery = CelebsGalleryData.getInstance().getMyGallery(position);
				pos = position;
				imageView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
	            imageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				if(dataGallery.m_ContentType.equalsIgnoreCase("Audio"))
		        {
		        	imageView.setImageResource(R.drawable.audio_overlay);
		        }
		        else if(dataGallery.m_ContentType.equalsIgnoreCase("Video"))
		        {
		        	imageView.setImageResource(R.drawable.play_overlay);
		        }
		        else
		        {
		        	int imgWidth= FeedsData.getInstance().getImgWidthTwett(GlobalData.getDPI());
		            int imgHeight=FeedsData.getInstance().getImgHeightTwett(GlobalData.getDPI());
		            imageView.getLayoutParams().width = imgWidth;
		            imageView.getLayoutParams().height = imgHeight;
		        	GlobalData.imageloaderwork.DisplayImage(dataGallery.m_Url,imageView,R.drawable.follo_default_bg,false);
		        }
		        
				textComment.setText(dataGallery.m_Comments);
				textHeart.setText(dataGallery.m_Likes);
				if(dataGallery.m_isLikes.equalsIgnoreCase("true"))
		    	{
		    		textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
		    		textHeart.setTextColor(Color.WHITE);
		    	}
		    	else
		    	{
		    		textHeart.setBackgroundResource(R.drawable.ic_heart);
		    		textHeart.setTextColor(Color.BLACK);
		    	}
				if(dataGallery.m_isComments.equalsIgnoreCase("true")) 
				{
					textComment.setBackgroundResource(R.drawable.ic_comment_fill);
		    		textComment.setTextColor(Color.WHITE);
				}
		    	else
		    	{
		    		textComment.setBackgroundResource(R.drawable.ic_comment);
		    		textComment.setTextColor(Color.BLACK);
		    	}
			}
		});
		
		imageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// An unfollowed celebrity gets the follow dialog. For a followed one, YouTube
				// videos open in YoutubePlayActivity and everything else in
				// CelebImageViewActivity; both screens get "MyGallery" and the tapped position,
				// and the view is logged.
				if(dataGallery.m_isSub.equalsIgnoreCase("true"))
				{
					if(dataGallery.m_ContentType.equalsIgnoreCase("video") && dataGallery.SOURCE.equalsIgnoreCase("youtube"))
					{
						Intent intent = new Intent(PostGalleryEventNotifyActivity.this,YoutubePlayActivity.class);
						intent.putExtra("screen","MyGallery");
						intent.putExtra("id",pos);
						startActivity(intent);
						GlobalData.insertLogActivity("",dataGallery.m_ContentType,dataGallery.m_PId,strcelebID,"");
					}
					else
					{
						Intent intent = new Intent(PostGalleryEventNotifyActivity.this,CelebImageViewActivity.class);
						intent.putExtra("screen","MyGallery");
						intent.putExtra("id",pos);
						startActivity(intent);
						GlobalData.insertLogActivity("",dataGallery.m_ContentType,dataGallery.m_PId,strcelebID,"");
					}
				}
				else
				{
					showNoticeDialogAction(dataGallery.m_CelebrityName, true, "view");
				}
				
			}
			
		});
		
		textComment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Follo - Comment");

				if(dataGallery.m_isSub.equalsIgnoreCase("true"))
				{
					Intent intent = new Intent(PostGalleryEventNotifyActivity.this,CommentsActivity.class);
					intent.putExtra("screen","MyGallery");
					intent.putExtra("id",pos);
					// Request code 5 makes onActivityResult redraw the comment count and icon from
					// dataGallery.
					startActivityForResult(intent,5);
				}
				else
				{
					showNoticeDialogAction(dataGallery.m_CelebrityName, true, "comment");
				}
			}
		});
		
		textHeart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Follo - Like");

				if(dataGallery.m_isSub.equalsIgnoreCase("true"))
				{
					// Only an item not yet liked sends a like. DoJob's gallery branch then uses
					// dataGallery's id and content type.
					if(dataGallery.m_isLikes.equalsIgnoreCase("false"))
					{
						gLikesFlag = true;
						IntProgress newIntProgress = new  IntProgress(PostGalleryEventNotifyActivity.this);
						newIntProgress.execute();
					}
					else
					{
						gLikesFlag = false;
					}
				}
				else
				{
					gLikesFlag = false;
					showNoticeDialogAction(dataGallery.m_CelebrityName, true, "like");
				}
			}
		});
		
		textFB.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Follo - Share");

				if(dataGallery.m_isSub.equalsIgnoreCase("true"))
				{
					showSharePopup();
				}
				else
				{
					showNoticeDialogAction(dataGallery.m_CelebrityName, true, "share");
				}
			}
		});
    }
    
    /**
     * Builds a new ShareDialog with this activity as its listener on every call. The user's choice
     * comes back through onDialogResult.
     */
    private void showSharePopup()
    {	
    	sharedg = new ShareDialog(this,this);
    	sharedg.init();
    	sharedg.show();
    }
    
    /**
     * For a followed post, hands the display URL to OpService with the opcode "save_image". Any
     * exception here, such as an id with no matching post, shows the try-later toast.
     */
    public void onClick_Download(View v)
    {
    	try {
			GlobalData.InsertApsalarLog("Celebposts_total_image_downloads");
		} catch (Exception e) {
		}
		
    	try
    	{
    		postData = CelebsPostData.getInstance().getMyPost(v.getId());
            if(postData.m_isSub.equalsIgnoreCase("true"))
            {
                MiscAlerts.ShowToast(GlobalData.gAppCtx,"Downloading....",Toast.LENGTH_SHORT);
            	String strUrl = postData.m_DisplayUrl;
            	Intent serviceintent = new Intent(GlobalData.gAppCtx,OpService.class);
            	serviceintent.putExtra("OP_OPCODE","save_image");
            	serviceintent.putExtra("imgurl",strUrl);
            	if (GlobalData.gAppCtx != null) GlobalData.gAppCtx.startService(serviceintent);
            }
            else
        	{
        		showNoticeDialogAction(postData.m_CelebName, true, "download");
        	}
    	}
    	catch(Exception e)
    	{
    		MiscAlerts.ShowToast(GlobalData.gAppCtx,resources.getString(R.string.errtrylater),Toast.LENGTH_SHORT);
    	}
    }
    
    /**
     * Picks a viewer by feed type and source. YouTube videos go to YoutubePlayActivity, images to
     * ContinueSwipeActivity with the post and celebrity ids, and anything else to
     * CelebImageViewActivity. The last two use request code 6 so the list refreshes on return, and
     * every open is logged.
     */
    public void onClick_MainImage(View v)
    {
    	postData = CelebsPostData.getInstance().getMyPost(v.getId());
        if(postData.m_isSub.equalsIgnoreCase("true"))
        {
	    	if(postData.m_Feedtype.equalsIgnoreCase("video") && postData.m_Source.equalsIgnoreCase("youtube"))
	    	{
	    		Intent intent = new Intent(this,YoutubePlayActivity.class);
	    		intent.putExtra("screen","MyPost");
	    		intent.putExtra("id",v.getId());
	    		startActivity(intent);
	    		GlobalData.insertLogActivity(postData.m_Source,postData.m_Feedtype,postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
	    	}
	    	else if(postData.m_Feedtype.equalsIgnoreCase("image"))
	    	{
	    		Intent intent = new Intent(this,ContinueSwipeActivity.class);
	    		intent.putExtra("screen","MyPost");
	    		intent.putExtra("postID",postData.m_PostId);
	    		intent.putExtra("celebID",postData.m_CelebId);
	    		startActivityForResult(intent,6);
	    		
	    		try { 
	    			GlobalData.gtmOpenScreenEvent(this,"CELEBRITY_ZOOM_"+postData.m_Description);
	    		}
	    		 catch(Exception ex)
	    		{
	    			
	    		}
	    		
	    		GlobalData.insertLogActivity(postData.m_Source,postData.m_Feedtype,postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
	    	}
	    	else
	    	{
	    		Intent intent = new Intent(this,CelebImageViewActivity.class);
	    		intent.putExtra("screen","MyPost");
	    		intent.putExtra("id",v.getId());
	    		startActivityForResult(intent,6);
	    	
	    		GlobalData.insertLogActivity(postData.m_Source,postData.m_Feedtype,postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
	    	}
        }
        else
    	{
    		showNoticeDialogAction(postData.m_CelebName, true, "view");
    	}
    }
    
    /**
     * Code 5, from gallery comments, redraws the comment count and icon from the shared
     * dataGallery, so any change made to that object is shown. Code 6, from post screens,
     * refreshes the list. Every other code, including those of the share choosers, is passed to
     * the active Facebook session if there is one.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==5)
		{
			textComment.setText(dataGallery.m_Comments);
			if(dataGallery.m_isComments.equalsIgnoreCase("true")) 
	    	{
	    		textComment.setBackgroundResource(R.drawable.ic_comment_fill);
	    		textComment.setTextColor(Color.WHITE);
	    	}
	    	else
	    	{
	    		textComment.setBackgroundResource(R.drawable.ic_comment);
	    		textComment.setTextColor(Color.BLACK);
	    	}
		}
		else if(requestCode==6)
		{
			if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
        	else mMyPostListAdapter.notifyDataSetChanged();
			
		}
		else
		{
			if(FacebookLogin.getInstance().checkActiveSession())
			{
				Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
		}
	}

    
    /**
     * Updates the heart after a gallery like. If gUpdatedValue is "0" or empty, the stored count
     * plus one is shown, so "12" becomes "13", and m_Likes must then parse as an int. Otherwise
     * gUpdatedValue itself is shown. The item is also marked liked in the post, gallery and feed
     * stores.
     */
    public void refreshLikeGallery()
	{
		if(GlobalData.gUpdatedValue.equals("0") || GlobalData.gUpdatedValue.equals(""))
		{
			textHeart.setText(String.valueOf(Integer.parseInt(dataGallery.m_Likes)+1));
		}
		else
		{
			textHeart.setText(GlobalData.gUpdatedValue);
		}
		textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
		textHeart.setTextColor(Color.WHITE);
		CelebsPostData.getInstance().refreshLikePostArrayList(dataGallery.m_PId);
		CelebsGalleryData.getInstance().refreshLikeGalleryArrayList(dataGallery.m_PId);
		FeedsData.getInstance().refreshLikeFeedsArrayList(dataGallery.m_PId);
	}
    
    /**
     * isFollo is true only for "Follo" in any letter case, so "Un-Follo" counts as an unfollow.
     * MainActivityRefresh is set so the main screen can reload.
     */
    public void refreshFolloMeGallery(String m_isFolloStr)     
	{
		boolean isFollo=false;
		if(m_isFolloStr.equalsIgnoreCase("Follo") ) isFollo=true;
		CelebsGalleryData.getInstance().refreshFolloMeGalleryArrayList();
		
			// For the gallery, the feed store is refreshed with the all-feeds flag always true,
			// whereas refreshFolloMePost takes it from GlobalData.feedType.
			FeedsData.getInstance().refreshFolloMeFeedsArrayList(strcelebID,true,isFollo);
		
		
		GlobalData.MainActivityRefresh=true;
	}

    /**
     * Marks postData as retweeted in all three stores through their comment-refresh methods, then
     * redraws the post list.
     */
    public void refreshReTwett()
    {
    	CelebsPostData.getInstance().refreshCommentPostArrayList(postData.m_PostId);
		CelebsGalleryData.getInstance().refreshCommentGalleryArrayList(postData.m_PostId);
		FeedsData.getInstance().refreshCommentFeedsArrayList(postData.m_PostId);
		
		if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
		else mMyPostListAdapter.notifyDataSetChanged();
    }
    
    /**
     * Marks postData as liked in the post, feed and gallery stores, then attaches or refreshes the
     * list adapter.
     */
    public void refreshLikePost()
	{
		CelebsPostData.getInstance().refreshLikePostArrayList(postData.m_PostId);
		FeedsData.getInstance().refreshLikeFeedsArrayList(postData.m_PostId);
		CelebsGalleryData.getInstance().refreshLikeGalleryArrayList(postData.m_PostId);
		if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
		else mMyPostListAdapter.notifyDataSetChanged();
	}
    
    /**
     * isAll is true when GlobalData.feedType is 0, and isFollo only for "Follo". Both the post
     * store and the feed store are updated, and MainActivityRefresh is set.
     */
    public void refreshFolloMePost(String m_isFolloStr)
	{
		boolean isFollo=false;
		boolean isAll=false;
		if(GlobalData.feedType==0 ) isAll=true;
		if(m_isFolloStr.equalsIgnoreCase("Follo") ) isFollo=true;
		
		CelebsPostData.getInstance().refreshFolloMePostArrayList(isFollo);
		FeedsData.getInstance().refreshFolloMeFeedsArrayList(strcelebID,isAll,isFollo);
		GlobalData.MainActivityRefresh=true;
		if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
		else mMyPostListAdapter.notifyDataSetChanged();
	}

    /**
     * Thumbnail adapter for the gallery strip that reads its count and items directly from
     * CelebsGalleryData. getItem and getItemId return fixed values, so callers go by the position.
     */
    public class MyGalleryAdapter extends BaseAdapter
    {
    	private LayoutInflater inflater = null;
    	private Context context;
    	private ImageLoader imageLoader;
    	
        public MyGalleryAdapter(Context c)
        {
            context = c;
            inflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader(context);
        }

        private class ViewHolder
        {
    		ViewGroup vg = null;
    		ImageView image=null;
			
        }
        
        @Override
        public int getCount() 
        {
        	return CelebsGalleryData.getInstance().getCount();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
        	// A new holder is made on each call, but it is replaced by the one stored in the tag
        	// when a recycled view is passed in.
        	ViewHolder holder = new ViewHolder();
			if (convertView == null) 
            {
				convertView = inflater.inflate(R.layout.celebsmygalleryitem, null);
				holder.vg =(ViewGroup)convertView.findViewById(R.id.linearView);
				holder.image =(ImageView)convertView.findViewById(R.id.imageView);
				
				convertView.setTag(holder);
            } 
            else  holder = (ViewHolder)convertView.getTag();
        	
        	CelebsGalleryData.GalleryObj dataGallery = CelebsGalleryData.getInstance().getMyGallery(position);
        	if (dataGallery != null)
            {
        		if(dataGallery.m_ContentType.equalsIgnoreCase("Audio"))
                {
                	holder.image.setImageResource(R.drawable.audio_overlay);
                }
                else if(dataGallery.m_ContentType.equalsIgnoreCase("Video"))
                {
                	holder.image.setImageResource(R.drawable.play_overlay);
                }
                else
                {
                	// The small cached thumbnail is tried first. On a miss a default image is
                	// shown while imageLoader loads m_Thumb into the same view.
                	Bitmap bmpThumbImage = ImageData.getInstance().getImage(dataGallery.m_Thumb,ImageData.IMGBAG_SMALL);
                	if(bmpThumbImage==null)
                	{
                		holder.image.setImageResource(R.drawable.default_3);
                		imageLoader.DisplayImage(dataGallery.m_Thumb, holder.image, true,ImageData.IMGBAG_SMALL);
                	}
                	else 
                	{
                		holder.image.setImageBitmap(bmpThumbImage);
                	}
                }
            	// The item layout's id is set to its position.
            	if (holder.vg != null) holder.vg.setId(position);
            }
        	return convertView;
        }
        
        /**
         * Stops this adapter's own ImageLoader, if one exists.
         */
        public void shutdownImageLoader()
        {
        	if (imageLoader !=null) imageLoader.shutdownImageLoader();
        }
    }
    
    /**
     * Thumbnail adapter over CelebsEventsData, built like MyGalleryAdapter but without audio or
     * video overlays. Each event's m_Thumb is shown from the cache or loaded into the view.
     */
    public class MyEventsAdapter extends BaseAdapter
    {
    	private LayoutInflater inflater = null;
    	private Context context;
    	private ImageLoader imageLoader;
    	
        public MyEventsAdapter(Context c)
        {
            context = c;
            inflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader(context);
        }

        private class ViewHolder
        {
    		ViewGroup vg = null;
    		ImageView image=null;
			
        }
        
        @Override
        public int getCount() 
        {
        	return CelebsEventsData.getInstance().getCount();
        }
        
        @Override
        public Object getItem(int position)
        {
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
        	ViewHolder holder = new ViewHolder();
			if (convertView == null) 
            {
				convertView = inflater.inflate(R.layout.celebsmygalleryitem, null);
				holder.vg =(ViewGroup)convertView.findViewById(R.id.linearView);
				holder.image =(ImageView)convertView.findViewById(R.id.imageView);
				convertView.setTag(holder);
            } 
            else  holder = (ViewHolder)convertView.getTag();
        	
        	CelebsEventsData.EventsObj dataEvents = CelebsEventsData.getInstance().getMyEvents(position);
            if (dataGallery != null)
            {
            	Bitmap bmpThumbImage = ImageData.getInstance().getImage(dataEvents.m_Thumb,ImageData.IMGBAG_SMALL);
            	if(bmpThumbImage==null)
            	{
            		holder.image.setImageResource(R.drawable.default_3);
            		imageLoader.DisplayImage(dataEvents.m_Thumb, holder.image, true,ImageData.IMGBAG_SMALL);
            	}
            	else holder.image.setImageBitmap(bmpThumbImage);
            	
            	if (holder.vg != null) holder.vg.setId(position);
            }
        	return convertView;
        }
        
        public void shutdownImageLoader()
        {
        	if (imageLoader !=null) imageLoader.shutdownImageLoader();
        }
    }
    
	/**
	 * No preparation step is needed before this activity's jobs.
	 */
	@Override
	public void PreJob() 
	{
			
	}

	/**
	 * Builds and sends one request, chosen first by tab and then by flag. gLikesFlag sends a like,
	 * isFolloFlag sends a follow or unfollow, and otherwise it fetches post page pageNUM or the
	 * gallery. The outcome goes to bLikesResult or bProgressResult for PostJob.
	 */
	@Override
	public void DoJob() 
	{
		bProgressResult = false;
		
		if(GlobalData.gChangeCelecbsActivity ==0) 
        {
        	if(gLikesFlag)
        	{
        		bLikesResult = false;
    			String url = String.format(Urls.insertLikeUrl,User.getInstance().getRegUserEmail(),postData.m_PostId,postData.m_Feedtype,strcelebID,GlobalData.getDPIText());
    			bLikesResult = GlobalData.insertLike(url);
        	}
        	else if(isFolloFlag)
        	{
        		bProgressResult = false;
        		String url = String.format(Urls.folloUnFolloUrl,m_isFolloTask,User.getInstance().getRegUserEmail(),strcelebID,GlobalData.getDeviceId(this));
        		bProgressResult = GlobalData.folloCelebrity(url);
        	}
        	else
        	{
    			// The post URL takes the DPI text, the language name, the user email, the page,
    			// the celebrity id and the notified post id, which is "" once the first load
    			// succeeds.
    			String url =String.format(Urls.getCelebsPostUrl,GlobalData.getDPIText(),User.LanguageName[User.getInstance().getUserLanguage()],User.getInstance().getRegUserEmail(),pageNUM,strcelebID,strpostID);
    			bProgressResult = CelebsPostData.getInstance().fetchMyPostDetails(url,true);
        	}
        }
        else if(GlobalData.gChangeCelecbsActivity ==1)
        {
        	if(gLikesFlag)
        	{
        		bLikesResult = false;
    			String url = String.format(Urls.insertLikeUrl,User.getInstance().getRegUserEmail(),dataGallery.m_PId,dataGallery.m_ContentType,strcelebID,GlobalData.getDPIText());
    			bLikesResult = GlobalData.insertLike(url);
        	}
        	else if(isFolloFlag)
        	{
        		bProgressResult = false;
        		String url = String.format(Urls.folloUnFolloUrl,m_isFolloTask,User.getInstance().getRegUserEmail(),strcelebID,GlobalData.getDeviceId(this));
        		bProgressResult = GlobalData.folloCelebrity(url);
        	}
        	else
        	{
        		String url = String.format(Urls.getCelebsGalleryUrl,User.getInstance().getRegUserEmail(),strcelebID,GlobalData.getDPIText(),User.LanguageName[User.getInstance().getUserLanguage()]);
        		bProgressResult = CelebsGalleryData.getInstance().fetchMyGalleryDetails(url);
        	}
        }
	}
	
	/**
	 * Runs after page 1 of posts loads successfully. It fetches the celebrity's stories into
	 * CelebStoryData, then refreshes the post list or shows a problem toast.
	 */
	private class BollywoodJobInf implements JobInf
	{
		@Override
		public void PreJob() 
		{
				
		}

		@Override
		public void DoJob() 
		{
			bBollywoodResult = false;
			
			// The email and user name are URL-encoded, for example "ab cd" gives "ab%20cd".
			// This URL takes the language index, not LanguageName.
			String url = String.format(Urls.gCelebStoryList,GlobalData.getDPIText(),User.getInstance().getUserLanguage(),Uri.encode(User.getInstance().getRegUserEmail()),Uri.encode(User.getInstance().getRegUserName().toString().trim()),strcelebID,"0");
			bBollywoodResult= CelebStoryData.getInstance().fetchCelebStory(url);
		}
		
		@Override
		public void PostJob() 
		{
			if(bBollywoodResult)		
			{
				if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
	        	else mMyPostListAdapter.notifyDataSetChanged();
			}
			else
			{
				Toast toast = Toast.makeText(PostGalleryEventNotifyActivity.this,resources.getString(R.string.erroopsproblem),Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

	
	/**
	 * Handles DoJob's result for the active tab and clears the flag it served. Follow results
	 * depend on User.getVerifn(): unverified users get an email-verification alert worded for a
	 * follow or an unfollow.
	 */
	@Override
	public void PostJob() 
	{
		 if(GlobalData.gChangeCelecbsActivity ==0)
		 {
			if(isFolloFlag)
            {
	       		 isFolloFlag =false;
	    		 if(User.getInstance().getVerifn())
	    		 {
		    		 if(bProgressResult)
					 {
		    		 	refreshFolloMePost(m_isFolloStr);
			    		// The first word of the name is used in the message, so "Ab Cd" gives
			    		// "Ab".
			    		String[] strCelebname = celebName.split(" ");

		    		 	// "Un-Follo" upper-cased starts with "UN", so only a follow shows the
		    		 	// success alert.
		    		 	if(!m_isFolloStr.toUpperCase().startsWith("UN"))
		    		 	{
		    		 		MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.errfollosuccess1)+celebName+resources.getString(R.string.errfollosuccess2) + strCelebname[0].toString() + resources.getString(R.string.errfollosuccess3));
		    		 	}
					 }
					 else 
					 {
						 isFolloFlag =false;
						 MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.errunablefollo));
					 }
	    		 }
	    		 else 
	    		 {
	    			 if(m_isFolloStr.equalsIgnoreCase("follo"))MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erremailverify));
	    			 else  MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erremailverifyforUnFollo));
	    			 
	    		 }
			 }
        	else if(gLikesFlag)
        	{
        		gLikesFlag = false;
        		if(bLikesResult)
        		{
        			refreshLikePost();
			    	// gUpdatedValue is set back to "0" after use, so refreshLikeGallery falls back
			    	// to the stored count plus one unless it is set again.
			    	GlobalData.gUpdatedValue="0";
        		}
        		else MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erroffline));
        	}
        	else
        	{
        		if(bProgressResult)
 			    {
        			// After a successful load the notified post id is dropped and the name is
        			// taken from the first post. Page 1 then starts the story fetch, while later
        			// pages only redraw the list.
        			strpostID="";
        			celebName=CelebsPostData.getInstance().getMyPost(0).m_CelebName;
        			if(pageNUM==1)
        			{
        				IntProgress newIntProgress = new  IntProgress(this,new BollywoodJobInf());
        				newIntProgress.execute();
        			}
        			else
        			{
        				if (listView.getAdapter() == null) 	listView.setAdapter(mMyPostListAdapter);
                    	else mMyPostListAdapter.notifyDataSetChanged();
        			}
 			    }
 			    else 
 			    {
 			    	// A failed fetch stops further paging through the static flag.
 			    	isProgressiveLoadOn=false;
 			    	MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erroffline));
 			    }
        	}
			 
		 }
		 else if(GlobalData.gChangeCelecbsActivity ==1)
         {
			 if(gLikesFlag)
	        	{
        			gLikesFlag = false;
        			if(bLikesResult)
        			{
        				refreshLikeGallery();
        				GlobalData.gUpdatedValue="0";
        			}
        			else MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erroffline));
	        	}
			 else if(isFolloFlag)
	         {
	    		  isFolloFlag =false;
	    		 if(User.getInstance().getVerifn())
	    		 {
	    		 if(bProgressResult)
				 {
			    		 refreshFolloMeGallery(m_isFolloStr);
			    		 String[] strCelebname = celebName.split(" ");
			    		 if(!m_isFolloStr.toUpperCase().startsWith("UN"))
			    		 {
			    			 	MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.errfollosuccess1)+celebName+resources.getString(R.string.errfollosuccess2) + strCelebname[0].toString() + resources.getString(R.string.errfollosuccess3));
			    		 }
				 }
	    		 else 
				 {
					 MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.errunablefollo));
				 }
	    		 }
				 else 
				 {
					 if(m_isFolloStr.equalsIgnoreCase("follo"))MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erremailverify));
					 else  MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.info), resources.getString(R.string.erremailverifyforUnFollo));
					 
				 }
	         }
			 else if(bProgressResult)
	         {
				 // Shows the preview only when the gallery store holds items, then attaches or
				 // refreshes the adapter and selects item 0.
				 if (CelebsGalleryData.getInstance().getCount()<=0) relativeImage.setVisibility(View.GONE);
	        	 else relativeImage.setVisibility(View.VISIBLE);
	        	 if(gallery.getAdapter() == null) {gallery.setAdapter(mMyGalleryAdapter);
	        	 }
	        	 else {mMyGalleryAdapter.notifyDataSetChanged();} selectGallery();
	         }
			 else 
	    	 {
	    	 	MiscAlerts.ShowAlert(this,MiscAlerts.ALERT_INF,resources.getString(R.string.warning), resources.getString(R.string.erroffline));
	    	 }
        	 
         }	
	}
	
    /**
     * Builds the follow or unfollow confirmation dialog. The strings chosen here set m_isFolloStr
     * and m_isFolloTask, which onDialogPositiveClick, DoJob and PostJob use next.
     */
    public void showNoticeDialogMain(String celebName,boolean isFollo) 
    {
    	
    	int btnId;
    	String msg;
    	
    	
    	if(isFollo)
    	{
    		m_isFolloStr ="Follo";
    		m_isFolloTask = "FOLLOW";
    		btnId=R.drawable.recbtnfollobtn;
    		msg = String.format(resources.getString(R.string.msgfeedaccess,celebName,celebName));
    	}
    	else
    	{
    		m_isFolloStr="Un-Follo";
    		m_isFolloTask = "UNFOLLOW";
    		btnId=R.drawable.recbtnunfollobtn;
    		msg =resources.getString(R.string.msgunfollo1) + celebName + resources.getString(R.string.msgunfollo2) + "!" ;
    	}
		 
        CustomDialog dialog = new CustomDialog(this,m_isFolloStr+" celebrity",msg,"",true,btnId,R.drawable.cancel_btn, this);
        dialog.show();
        
    }
    
    /**
     * Works like showNoticeDialogMain, but for a follow it picks a message matching the blocked
     * action. An unknown action gets a sentence built in English; strType "rate" for celebrity X
     * gives "Follo X to rate this feed.".
     */
    public void showNoticeDialogAction(String celebName,boolean isFollo,String strType) 
    {
    	
    	int btnId;
    	String msg;
    	
    	
    	if(isFollo)
    	{
    		m_isFolloStr ="Follo";
    		m_isFolloTask = "FOLLOW";
    		btnId=R.drawable.recbtnfollobtn;
    		if(strType.equalsIgnoreCase("view"))	msg = String.format(resources.getString(R.string.msgfolloview),celebName);
    		else if(strType.equalsIgnoreCase("share"))	msg = String.format(resources.getString(R.string.msgfolloshare),celebName);
    		else if(strType.equalsIgnoreCase("like"))	msg = String.format(resources.getString(R.string.msgfollolike),celebName);
    		else if(strType.equalsIgnoreCase("comment"))	msg = String.format(resources.getString(R.string.msgfollocoment),celebName);
    		else if(strType.equalsIgnoreCase("favorite"))	msg = String.format(resources.getString(R.string.msgfollofavorite),celebName);
    		else if(strType.equalsIgnoreCase("retweet"))	msg = String.format(resources.getString(R.string.msgfolloretweet),celebName);
    		else if(strType.equalsIgnoreCase("reply"))	msg = String.format(resources.getString(R.string.msgfolloreply),celebName);
    		else if(strType.equalsIgnoreCase("download"))	msg = String.format(resources.getString(R.string.msgfollodownload),celebName);
    		else msg = "Follo "+celebName+" to "+strType+" this feed.";
    	}
    	else
    	{
    		m_isFolloStr="Un-Follo";
    		m_isFolloTask = "UNFOLLOW";
    		btnId=R.drawable.recbtnunfollobtn;
    		msg =resources.getString(R.string.msgunfollo1) + celebName + resources.getString(R.string.msgunfollo2) + "!" ;
    		
    	}
		 
        CustomDialog dialog = new CustomDialog(this,m_isFolloStr+" celebrity",msg,"",true,btnId,R.drawable.cancel_btn, this);
        dialog.show();
        
    }
    
    /**
     * Confirming the dialog starts the follow or unfollow: isFolloFlag makes DoJob call
     * Urls.folloUnFolloUrl with m_isFolloTask. The analytics call reads postData, which may not be
     * set yet on the gallery tab; the try keeps any failure from stopping the request.
     */
    @Override
	public void onDialogPositiveClick(Dialog dialog) 
    {
		dialog.dismiss();
		isFolloFlag=true;
		
		try {
			GlobalData.gtmScreenEvent(this,"Unfollo","Unfollo","Click",postData.m_CelebName);
		} 
		catch (Exception e) {
		}
		IntProgress newIntProgress = new  IntProgress(this);
		newIntProgress.execute();
		
	}
    
    @Override
	public void onDialogNegativeClick(Dialog dialog) 
    {
		
		dialog.dismiss();
	}
    
    
    /**
     * Back empties both stores and finishes here, and returns true so the default back handling
     * does not also run.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
        {
			CelebsPostData.getInstance().clearPostArrayList();
			CelebsGalleryData.getInstance().clearGalleryArrayList();
			finish();
			return true;
        }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles the share dialog's choice. The name, link, text and content type are first copied by
	 * tab from postData or dataGallery into this class's and MainActivity's statics, so each call
	 * starts from the chosen item. Text items send their text and other types send their link; an
	 * image from X gives "A image from X on Follo: ", a line break, and the link.
	 */
	@Override
	public void onDialogResult(String result)
	{
		String strContentType ="";
		if(GlobalData.gChangeCelecbsActivity ==0)
		{
			celebName = postData.m_CelebName;
			imageLink = postData.m_DisplayUrl;
			desc = postData.m_Description;
			strContentType = postData.m_Feedtype;
			
			MainActivity.celebName = celebName;
			MainActivity.desc = desc;
			MainActivity.imageLink = imageLink;
			MainActivity.strContentType = postData.m_Feedtype;
			
		}
		if(GlobalData.gChangeCelecbsActivity==1)
		{
			celebName=dataGallery.m_CelebrityName;
			imageLink=dataGallery.m_Url;
			desc=dataGallery.m_Comments;
			strContentType=dataGallery.m_ContentType;
			MainActivity.celebName = celebName;
			MainActivity.desc = desc;
			MainActivity.imageLink = imageLink;
			MainActivity.strContentType = dataGallery.m_ContentType;
		}
		
		// Facebook shares go through a login. onFBLoginCompleted calls FBShare only when FbType is
		// 0 or 3.
		if(result.equals("FBSHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: Facebook");

			if(FacebookLogin.getInstance().isFBLogedin(this, saveBundle,GlobalData.gLPFBLogin))
			{
				FacebookLogin.getInstance().Login();
			}
			else
			{
				FacebookLogin.getInstance().Login();
			}
		}
		else if(result.equals("SMSSHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: SMS");
			if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.insertLogActivity(postData.m_Source,"sms",postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
 			else if(GlobalData.gChangeCelecbsActivity ==1) GlobalData.insertLogActivity("","sms",dataGallery.m_PId,strcelebID,dataGallery.m_ContentType);
			String msgText="";
			if(strContentType.toUpperCase().equals("TEXT")) msgText="A " +strContentType + " from "+celebName+" on Follo: \n"+desc;
			else msgText="A " +strContentType + " from "+celebName+" on Follo: \n"+imageLink;
			// The SMS intent is sent through a chooser with request code 2, and a missing SMS app
			// shows a toast.
			Uri smsUri = Uri.parse("tel:123456");
		    Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
		    intent.putExtra("sms_body", msgText);
		    intent.setType("vnd.android-dir/mms-sms");
		    
		    try
		    {
		    	startActivityForResult(Intent.createChooser(intent,"Send Message"), 2);
		    }
		    catch (android.content.ActivityNotFoundException ex) 
		    {
	            Toast.makeText(this, resources.getString(R.string.errsmsclient),Toast.LENGTH_SHORT).show();
	        }
		}
		else if(result.equals("WHATSAPP"))
		{
			GlobalData.InsertFlurryLog("Follo share: What's App");
			if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.insertLogActivity(postData.m_Source,"whatsapp",postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
   			else if(GlobalData.gChangeCelecbsActivity ==1) GlobalData.insertLogActivity("","whatsapp",dataGallery.m_PId, strcelebID, dataGallery.m_ContentType);
			String msgText="";
			if(strContentType.toUpperCase().equals("TEXT")) msgText="A " +strContentType + " from "+celebName+" on Follo: \n"+desc;
			else msgText="A " +strContentType + " from "+celebName+" on Follo: \n"+imageLink;
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, msgText);
			PackageManager pm = getApplicationContext().getPackageManager();
			// Lists the activities that accept a plain-text ACTION_SEND and targets the first
			// whose package starts with "com.whatsapp". If none matches, a toast is shown instead.
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			boolean temWhatsApp=false;
			for (final ResolveInfo info : matches)
			{
				if (info.activityInfo.packageName.startsWith("com.whatsapp"))
				{
					final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
					sendIntent.setComponent(name);
					temWhatsApp=true;
					break;
				}
			}
			if(temWhatsApp)	startActivityForResult(sendIntent,4);
			else Toast.makeText(this, resources.getString(R.string.errwhatsappclient),Toast.LENGTH_SHORT).show();
		}
		else if(result.equals("MAILSHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: Email");
			if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.insertLogActivity(postData.m_Source,"email",postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
   			else if(GlobalData.gChangeCelecbsActivity ==1) GlobalData.insertLogActivity("","email",dataGallery.m_PId, strcelebID, dataGallery.m_ContentType);
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{""});
			String strbody="";
			// The mail body carries the text for text items and the link for other types, followed
			// by the app download link.
			if(strContentType.toUpperCase().equals("TEXT")) {strbody = desc+" \n\nDownload follo app: \n"+"http://share.example/a/d.aspx";}
			else {strbody =imageLink+" \n\nDownload follo app: \n"+"http://share.example/a/d.aspx";}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT,"A " +strContentType + " from "+celebName+" on Follo");
			emailIntent.putExtra(Intent.EXTRA_TEXT,strbody);
			try 
			{
			    startActivityForResult(Intent.createChooser(emailIntent,"Send Mail"), 3);
			}  
			catch (android.content.ActivityNotFoundException ex) 
			{
			    Toast.makeText(this, resources.getString(R.string.errgmailclient),Toast.LENGTH_SHORT).show();
			}
			
		}
		else if(result.equals("GOOGLESHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: Google+");
			if(GlobalData.gChangeCelecbsActivity ==0) GlobalData.insertLogActivity(postData.m_Source,"gplus",postData.m_PostId,postData.m_CelebId,postData.m_Feedtype);
   			else if(GlobalData.gChangeCelecbsActivity ==1) GlobalData.insertLogActivity("","gplus",dataGallery.m_PId, strcelebID, dataGallery.m_ContentType);
			// Appending to desc is safe across calls because desc is reset from the item at the
			// top of this method.
			if(!strContentType.toUpperCase().equals("TEXT")) {desc+="\n"+strContentType + " from "+celebName + "\n "+ imageLink + "\n\n" + resources.getString(R.string.msgfolloavail);}
			else {desc +="\n\n" + resources.getString(R.string.msgfolloavail);}
			// The intent is bound to the Google+ package. If that package is missing,
			// startActivityForResult throws ActivityNotFoundException, which is caught below.
			Intent shareIntent = ShareCompat.IntentBuilder.from(this).setSubject("A " +strContentType + " from "+celebName+" on Follo").setType("text/*").setText(desc).getIntent().setPackage("com.google.android.apps.plus");
		    
			try
			{
				startActivityForResult(shareIntent,0);
		    }
		    catch (android.content.ActivityNotFoundException ex) 
			{
			    Toast.makeText(this, resources.getString(R.string.errgoogleclient),Toast.LENGTH_SHORT).show();
			}
		}
		else if(result.equals("CANCEL"))
		{
			
		}
	}
	
	/**
	 * Uses the first loaded post to decide. If the celebrity is not followed, a follow starts at
	 * once without a dialog; if followed, the unfollow confirmation opens. With no posts loaded,
	 * nothing happens.
	 */
	public void onClick_FolloMe(View v)
	{
		if(CelebsPostData.getInstance().getCount()>0)
		{
			postData = CelebsPostData.getInstance().getMyPost(0);
			if(postData.m_isSub.equalsIgnoreCase("false"))
			{
				isFolloFlag=true;
	    		m_isFolloStr = "Follo";
	    		m_isFolloTask ="FOLLOW";
	    		
	    		try {
					GlobalData.gtmScreenEvent(this,"Follo","Follo","Click",postData.m_CelebName);
				} 
				catch (Exception e) {
				}
	    		IntProgress newIntProgress = new  IntProgress(this);
	    		newIntProgress.execute();
				
			}
			else
			{
				showNoticeDialogMain(postData.m_CelebName, false);
			}
		}
	}
	
	
}
