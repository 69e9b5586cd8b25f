/*
 * Shows a swipeable pager of posts tied to one post ID and celebrity ID, fetching more pages from
 * a background service as the user nears the end, and handles download, like, comment and share
 * actions on the items. On creation an IntProgress runs ContinueSwipeJobInf, which loads the first
 * page into the ContinueSwipeData singleton; its PostJob then installs the adapter. Later pages
 * are requested from OpService with a Messenger around the handler, and a reply with what == 1
 * refreshes the pager. Likes set gLikesFlag and run IntProgress with the activity itself as the
 * JobInf, so the activity's own DoJob and PostJob send the like and refresh the data. The click
 * handlers store the tapped item in dataFeeds, which DoJob, refreshLikeFeeds and
 * onFBLoginCompleted later read.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.ContinueSwipeData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.adapter.ContinueSwipeAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.util.List;

public class ContinueSwipeActivity extends Activity implements JobInf,DialogResult, FacebookResult
{
	private ViewPager viewPager;
	private ContinueSwipeAdapter adapter;
	/**
	 * Kept so onDialogResult can pass the restored state to FacebookLogin.isFBLogedin.
	 */
	private Bundle saveBundle = null;
	/**
	 * Written by ContinueSwipeJobInf.DoJob and read by its PostJob to choose between installing
	 * the adapter and showing an error toast.
	 */
	public boolean isResult = false;
	private String postID = "";
	private String celebID = "";
	private String screen = "";
	/**
	 * Gates the activity's DoJob and PostJob: only OnClick_like sets it true, just before starting
	 * IntProgress, and PostJob clears it.
	 */
	private boolean gLikesFlag = false;
	private boolean bLikesResult = false;
	/**
	 * Page index sent with each request; the first fetch uses 0, and it is incremented before each
	 * further service request.
	 */
	int pageNum = 0;
	/**
	 * Item count at the time of the last page request, or -1 when none is pending, so that
	 * reaching the same threshold position twice does not send duplicate requests.
	 */
	private int lastRequestCount = -1;
	/**
	 * Static so that OnClick_Share can fill them and onDialogResult can build the share text from
	 * them after the dialog closes.
	 */
	public static String celebName = "";
	public static String desc = "";
	public static String imageLink = "";
	private ContinueSwipeData.ContinueSwipeDataFields dataFeeds;
	int position = 0;
	Intent intent = null;
	private ShareDialog sharedg = null;

	/**
	 * Receives OpService replies through the Messenger built in onPageSelected. Any reply other
	 * than 1 resets lastRequestCount, which lets a later visit to the threshold position send the
	 * request again.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// More items were loaded by the service
			if(msg.what == 1) {
				viewPager.getAdapter().notifyDataSetChanged();
			}
			else
				lastRequestCount = -1;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_continue_swipe);

		saveBundle = savedInstanceState;
		intent = getIntent();
		postID = intent.getStringExtra("postID");
		celebID = intent.getStringExtra("celebID");
		screen = intent.getStringExtra("screen");
		viewPager = (ViewPager) findViewById(R.id.zoomImageViewPager);

		// The adapter stays null until this fetch succeeds in ContinueSwipeJobInf.PostJob, so
		// nothing is shown before then.
		IntProgress progress = new IntProgress(this, new ContinueSwipeJobInf());
		progress.execute();

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ContinueSwipeData.ContinueSwipeDataFields dataFeeds = ContinueSwipeData.getInstance().getContinueSwipeItem(position);

				// Request the next page shortly before the end of the list is reached
				if(position == ContinueSwipeData.getInstance().getCount()-3 && lastRequestCount != ContinueSwipeData.getInstance().getCount()){
					// Example: with 20 items, selecting position 17 sends the request and records
					// 20; selecting 17 again sends nothing until the count changes or the handler
					// resets the value to -1.
					lastRequestCount = ContinueSwipeData.getInstance().getCount();
					pageNum++;

					Intent serviceintent = new Intent(ContinueSwipeActivity.this, OpService.class);
					serviceintent.putExtra("OP_OPCODE", "continueswipe");
					serviceintent.putExtra("messenger", new Messenger(handler));
					serviceintent.putExtra("pageNum", ""+pageNum);
					serviceintent.putExtra("feedID", postID);
					serviceintent.putExtra("celebID", celebID);
					startService(serviceintent);
				}
				// Runs on every page selection, including the ones that also trigger a page
				// request.
				GlobalData.insertLogActivity("follo",dataFeeds.m_Content_Type,dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);
				// If the "screen" extra was absent, screen is null and equalsIgnoreCase throws;
				// the empty catch swallows that as well as any analytics error.
				try {
					if (screen.equalsIgnoreCase("MyPost")) {
						GlobalData.gtmOpenScreenEvent(ContinueSwipeActivity.this, "CELEBRITY_ZOOM_" + dataFeeds.m_Text);
					} else {
						GlobalData.gtmOpenScreenEvent(ContinueSwipeActivity.this, "BUZZ_ZOOM_" + dataFeeds.m_Text);
					}
				}catch(Exception ex){}
			}



			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		FlurryAgent.onPageView();
		// onClick_Download sends its toast and service intent through gAppCtx, so it is filled
		// here when still null.
		if(GlobalData.gAppCtx==null)
			GlobalData.gAppCtx = getApplicationContext();
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
	}

	/**
	 * Acts only on the gLPFBLogin result code, and then shares and logs using the item that
	 * OnClick_Share stored in dataFeeds.
	 */
	public void onFBLoginCompleted(int resultcode)
	{
		if (resultcode != GlobalData.gLPFBLogin)
			return;
		FacebookLogin.getInstance().FBShareForViewImages();
		GlobalData.insertLogActivity("follo","facebook",dataFeeds.m_Pid,dataFeeds.m_CelebId,dataFeeds.m_Content_Type);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

        // Stores the active Facebook session in the state bundle so it can be restored with the
        // activity.
        Session session = Session.getActiveSession();
        Session.saveSession(session, outState);
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		try
		{
			// Code 5 is the comments screen started by OnClick_Comment; whatever its result, the
			// pager is redrawn so new comment data shows. All other codes, including the share
			// chooser codes 0, 2, 3 and 4, go to the Facebook session when one is active, and any
			// exception is ignored.
			if ( requestCode == 5 )
			{
				adapter.notifyDataSetChanged();
			}
			else
			{
				if( FacebookLogin.getInstance().checkActiveSession())
					Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}

		}
		catch (Exception e)
		{

		}
	}

	@Override
	public void PreJob() {}

	@Override
	public void DoJob()
	{
		// Runs when IntProgress executes with the activity as its JobInf; the like URL is built
		// from the user's email, the item's pid, content type and celebrity ID, and the DPI text.
		if( gLikesFlag )
		{
			bLikesResult = false;
			String url = String.format(Urls.insertLikeUrl, User.getInstance().getRegUserEmail(), dataFeeds.m_Pid, dataFeeds.m_Content_Type,
					dataFeeds.m_CelebId, GlobalData.getDPIText());
			bLikesResult = GlobalData.insertLike(url);
		}
	}

	@Override
	public void PostJob()
	{
		// On success the like state is refreshed in every data list and gUpdatedValue is set to
		// "0"; on failure an offline alert is shown.
		if( gLikesFlag )
		{
			gLikesFlag = false;
			if( bLikesResult )
			{
				refreshLikeFeeds();
				GlobalData.gUpdatedValue = "0";
			}
			else
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, getResources().getString(R.string.info), getResources().getString(R.string.erroffline));
		}
	}

	public void onClick_Download(View view)
	{
		try
		{
			// Each analytics call sits in its own try so that a failure there cannot stop the
			// download below.
			GlobalData.InsertApsalarLog("Celebposts_total_image_downloads");
		}
		catch (Exception e)
		{
		}
		try
		{
			GlobalData.gtmScreenEvent(this, "Download", "Download", "Click", "");
		}
		catch (Exception e) {
		}

		try
		{
			// The clicked view's ID is used as the item's index in ContinueSwipeData, the same
			// scheme the like, comment and share handlers use.
			dataFeeds = ContinueSwipeData.getInstance().getContinueSwipeItem(view.getId());

			MiscAlerts.ShowToast(GlobalData.gAppCtx, getResources().getString(R.string.msgdownloading), Toast.LENGTH_SHORT);

			String strUrl = dataFeeds.m_DisplayUrl;
			Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
			serviceintent.putExtra("OP_OPCODE", "save_image");
			serviceintent.putExtra("imgurl", strUrl);
			// The save_image request is only started when the application context is set;
			// otherwise the toast still shows but nothing is downloaded.
			if(GlobalData.gAppCtx!=null)
				GlobalData.gAppCtx.startService(serviceintent);
		}
		catch(Exception exp)
		{
			MiscAlerts.ShowToast(GlobalData.gAppCtx, getResources().getString(R.string.errtrylater), Toast.LENGTH_SHORT);
		}
	}

	public void OnClick_like(View view)
	{
		position = viewPager.getCurrentItem();
		// The like is sent only when m_isLike is "false"; for an item already liked the flag is
		// just cleared. On the Feeds screen it also requires gChangeActivity to be 0, and any
		// other screen value does nothing.
		dataFeeds = ContinueSwipeData.getInstance().getContinueSwipeItem(view.getId());
		if (intent.getStringExtra("screen").equalsIgnoreCase("Feeds"))
		{
			if (GlobalData.gChangeActivity == 0)
			{
				if(dataFeeds.m_isLike.equalsIgnoreCase("false"))
				{
					try
					{
						GlobalData.InsertApsalarLog("Buzzposts_total_likes");
					}
					catch (Exception e)
					{
					}
					if (GlobalData.feedType == 0)
						GlobalData.InsertFlurryLog("Buzz All Stars: Follo - Like");
					else
						GlobalData.InsertFlurryLog("Buzz My Stars: Follo - Like");

					try
					{
						GlobalData.gtmScreenEvent(this, "Likes", "Like", "Click", dataFeeds.m_Text);
					}
					catch (Exception e) {
					}

			        gLikesFlag = true;
			        IntProgress progress = new IntProgress(this);
			        progress.execute();
				}
				else
					gLikesFlag = false;
			}
        }else if (intent.getStringExtra("screen").equalsIgnoreCase("MyPost"))
        {
	        if(dataFeeds.m_isLike.equalsIgnoreCase("false")){
	        	try
	        	{
	        		GlobalData.InsertApsalarLog("Celebposts_total_likes");
				}
	        	catch (Exception e) {
				}
	        	
	        	GlobalData.InsertFlurryLog("Celebrity page Post Like");
	        	try
				{
					GlobalData.gtmScreenEvent(this, "Likes", "Like", "Click", dataFeeds.m_Text);
				}
				catch (Exception e) {
				}
		        gLikesFlag = true;
		        IntProgress progress = new IntProgress(this);
		        progress.execute();
	        }else
	        	gLikesFlag = false;
        }
	}

	public void OnClick_Comment(View view)
	{
		if (intent.getStringExtra("screen").equalsIgnoreCase("Feeds")) {
			if (GlobalData.gChangeActivity == 0) {
				try {
					GlobalData.InsertApsalarLog("Buzzposts_total_comments");
				}
				catch (Exception e) {
				}
				if (GlobalData.feedType == 0)
					GlobalData.InsertFlurryLog("Buzz All Stars: Follo - Comment");
				else
					GlobalData.InsertFlurryLog("Buzz My Stars: Follo - Comment");
			}
		} else if (intent.getStringExtra("screen").equalsIgnoreCase("MyPost"))
		{
			try {
				GlobalData.InsertApsalarLog("Celebposts_total_comments");
			} catch (Exception e) {
			}

			if (GlobalData.gChangeCelecbsActivity == 0) {
				GlobalData.InsertFlurryLog("Celebrity page Post tab: FB - Comment");
			} else {
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  FB - Comment");
			}
		}

        // This local intent shadows the field; the view ID is passed as "id" and request code 5
        // makes onActivityResult redraw the pager on return.
        Intent intent = new Intent(this,CommentsActivity.class);
        intent.putExtra("screen", "ZoomImage");
	    intent.putExtra("id", view.getId());
	    startActivityForResult(intent, 5);
	}

	public void OnClick_Share(View view)
	{
		position = viewPager.getCurrentItem();
		dataFeeds = ContinueSwipeData.getInstance().getContinueSwipeItem(view.getId());

		try {
			GlobalData.gtmScreenEvent(this, "Shares", "Share", "Click", dataFeeds.m_Text);
		}
		catch (Exception e) {}

		if (intent.getStringExtra("screen").equalsIgnoreCase("Feeds"))
		{
			if (GlobalData.gChangeActivity == 0)
			{
				try
				{
					GlobalData.InsertApsalarLog("Buzzposts_total_share");
				}
				catch (Exception e) {}

				if (GlobalData.feedType == 0)
					GlobalData.InsertFlurryLog("Buzz All Stars: Follo - Share");
				else
					GlobalData.InsertFlurryLog("Buzz My Stars: Follo - Share");
			}
		} else if (intent.getStringExtra("screen").equalsIgnoreCase("MyPost"))
		{
			try
			{
				GlobalData.InsertApsalarLog("Celebposts_total_share");
			}
			catch (Exception e){}


      	if (GlobalData.gChangeCelecbsActivity == 0)
      		GlobalData.InsertFlurryLog("Celebrity page Post tab: Share");
      	else
      		GlobalData.InsertFlurryLog("Celebrity page Gallery tab:  Share");
		}
		// Copied into the static fields before the dialog opens, so each share starts from the
		// current item's values.
		celebName = dataFeeds.m_Celebrity_Name;
		imageLink=dataFeeds.m_DisplayUrl;
		desc = dataFeeds.m_Text;

		// The activity is passed in as the callback, so the user's choice arrives in
		// onDialogResult as one of the result strings checked there.
		sharedg = new ShareDialog(this, this);
		sharedg.init();
		sharedg.show();
	}

	@Override
	public void onDialogResult(String result)
	{
		if ( result.equals("FBSHARE") )
		{
			GlobalData.InsertFlurryLog("Follo share: Facebook");
			// Login is called whichever way isFBLogedin answers; the outcome reaches
			// onFBLoginCompleted.
			if(FacebookLogin.getInstance().isFBLogedin( this, saveBundle, GlobalData.gLPFBLogin))
				FacebookLogin.getInstance().Login();
			else
				FacebookLogin.getInstance().Login();
		}
		else if ( result.equals("SMSSHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: SMS");
			// The SMS body holds only the celebrity name and the image link.
			String msgText = "A Image from " + celebName + " on Follo: \n"+imageLink;

			Uri smsUri = Uri.parse("tel:123456");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			intent.putExtra("sms_body", msgText);
			intent.setType("vnd.android-dir/mms-sms");

			try
			{
				startActivityForResult(Intent.createChooser(intent, "Send Message"), 2);
			}
			catch(ActivityNotFoundException ex)
			{
				Toast.makeText(this, getResources().getString(R.string.errsmsclient), Toast.LENGTH_SHORT).show();
			}
		}
		else if ( result.equals("MAILSHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: Email");
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			// The recipient list holds a single empty address, so the user fills in the recipient
			// in the mail app.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			String strbody = imageLink+" \n\nDownload follo app: \nhttp://download.example/a/d.aspx";
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "A Image from " + celebName+" on Follo");
			emailIntent.putExtra(Intent.EXTRA_TEXT, strbody);

			try
			{
				startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"), 3);
			}
			catch(ActivityNotFoundException ex)
			{
				Toast.makeText(this, getResources().getString(R.string.errgmailclient), Toast.LENGTH_SHORT).show();
			}
		}
		else if ( result.equals("WHATSAPP"))
		{
			GlobalData.InsertFlurryLog("Follo share: What's App");
			String strbody = imageLink+" \n\nDownload follo app: \nhttp://download.example/a/d.aspx";
		    Intent sendIntent = new Intent(Intent.ACTION_SEND);
		    sendIntent.setType("text/plain");
		    sendIntent.putExtra(Intent.EXTRA_TEXT, strbody);

		    PackageManager pm = getApplicationContext().getPackageManager();
		    List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
		    // Walks the activities that accept the plain-text send and takes the first whose
		    // package name starts with the given prefix; the intent is then made explicit for that
		    // component and started directly, without a chooser.
		    boolean temWhatsApp = false;
		    for ( ResolveInfo info : matches )
		    {
		        if (info.activityInfo.packageName.startsWith("com.whatsapp"))
		        {
		        	ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);

		        	sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		        	sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
		        	sendIntent.setComponent(name);

		            temWhatsApp= true;
		            break;
		        }
		    }

		    if( temWhatsApp )
		    {
		    	startActivityForResult(sendIntent, 4);
		    }
		    else
		    	Toast.makeText(this, getResources().getString(R.string.errwhatsappclient), Toast.LENGTH_SHORT).show();
		}
		else if(  result.equals("GOOGLESHARE") )
		{
			GlobalData.InsertFlurryLog("Follo share: Google+");
			// desc is rewritten in place with the name, link and availability text; OnClick_Share
			// resets it from the item before each dialog.
			desc = desc+"\nImage from "+celebName+"\n "+ imageLink +"\n\n"+getResources().getString(R.string.msgfolloavail);
			Intent shareIntent = ShareCompat.IntentBuilder.from(this)
		    .setSubject("A Image from "+celebName+" on Follo")
		    .setType("text/*")
		    .setText(desc).getIntent()
		    .setPackage("com.google.android.apps.plus");

			try
			{
				startActivityForResult(shareIntent, 0);
			}
			catch(ActivityNotFoundException ex)
			{
				Toast.makeText(this, getResources().getString(R.string.errgoogleclient), Toast.LENGTH_SHORT).show();
			}
		}
		else if ( result.equals("CANCEL") )
		{

		}
	}

	/**
	 * Marks the liked pid in up to three data singletons: the swipe list (then redraws the pager),
	 * the feeds list every time, and the celebrity post list only when the screen extra is
	 * "MyPost".
	 */
	public void refreshLikeFeeds()
	{
		ContinueSwipeData.getInstance().refreshLikeFeedsArrayList(dataFeeds.m_Pid);
		adapter.notifyDataSetChanged();

		FeedsData.getInstance().refreshLikeFeedsArrayList(dataFeeds.m_Pid);
		if (intent.getStringExtra("screen").equalsIgnoreCase("MyPost"))
		{
			CelebsPostData.getInstance().refreshLikePostArrayList(dataFeeds.m_Pid);
		}
	}

	/**
	 * A separate JobInf for the list fetch, so the activity's own DoJob and PostJob stay reserved
	 * for likes.
	 */
	private class ContinueSwipeJobInf implements JobInf
	{
		@Override
		public void PreJob() {}

		@Override
		public void DoJob()
		{
			// The email and user name are percent-encoded before they are put into the URL, and
			// leading and trailing blanks are trimmed from the name.
			String url = String.format(Urls.gContinueSwipeList,GlobalData.getDPIText(),postID,User.getInstance().getUserLanguage(),
					celebID, Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim()),pageNum);
			// pageNum is 0 when this runs from onCreate, so this loads the first page; later pages
			// go through OpService instead.
			isResult = ContinueSwipeData.getInstance().fetchContinueSwipe(url);

		}

		@Override
		public void PostJob()
		{
			if (isResult)
			{

				// The adapter is created only after a successful fetch; on failure the pager keeps
				// no adapter and only the toast is shown.
				adapter = new ContinueSwipeAdapter(ContinueSwipeActivity.this);
				viewPager.setAdapter(adapter);
			}
			else
			{
				Toast toast = Toast.makeText(ContinueSwipeActivity.this, getResources().getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
				toast.show();
			}
		}
	}

}
