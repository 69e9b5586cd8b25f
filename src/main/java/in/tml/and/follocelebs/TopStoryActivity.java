/*
 * Shows top-story details in a ViewPager and handles liking, commenting on and sharing the story
 * on the current page. On create, an IntProgress is handed this activity as a JobInf: DoJob
 * fetches the story details into the shared TopStoryDetailsData, and PostJob attaches the pager
 * adapter. When the page before last is selected, OpService is started with a Messenger wrapping
 * this activity's handler, which later refreshes the adapter. The heart and share buttons record
 * the tapped story in storyDetailData, which LikeJob, the share dialog callback and the Facebook
 * login callback then read.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.ShareCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.TopStoryData;
import in.tml.and.follocelebs.Data.TopStoryDetailsData;
import in.tml.and.follocelebs.adapter.StoryDetailViewPagerAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.Typefaces;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.util.List;

public class TopStoryActivity extends Activity implements JobInf, DialogResult, FacebookResult {
	/**
	 * Intent extras; onCreate and DoJob both read its "from" key, so every launch has to supply
	 * it.
	 */
	Bundle bundle;
	/**
	 * Kept so onDialogResult can pass the saved state to FacebookLogin.isFBLogedin.
	 */
	private Bundle saveBundle = null;
	ImageView textBack;
	ViewPager viewPager;
	StoryDetailViewPagerAdapter viewPagerAdapter;
	/**
	 * Story of the last heart or share tap; LikeJob, refreshLikeFeeds, onFBLoginCompleted and
	 * onDialogResult all act on it, not on the visible page.
	 */
	TopStoryDetailsData.TopStoryDetailsDataFields storyDetailData;
	/**
	 * Pager page captured before a like or comment, restored once the adapter has been reset.
	 */
	int position = 0;
	boolean bStoryResult = false;
	boolean bStoryLikeResult = false;
	private ShareDialog sharedg = null;
	/**
	 * Page counter sent to the service as pageNum; it is incremented before each request, so the
	 * first extra request asks for page 1.
	 */
	int topStoryCount = 0;
	/**
	 * Keeps at most one load-more request pending; set when a request starts and cleared by the
	 * handler's reply.
	 */
	boolean bLoadingMore = false;
	String storyId = "";
	// Refreshes the pager when the service reports that more stories were loaded
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The service replies with what == 1 when more stories are ready; other codes only
			// end the pending request.
			bLoadingMore = false;
			if (msg.what == 1) {
				viewPagerAdapter.notifyDataSetChanged();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Global context is set here too, since this activity can be opened straight from a
		// notification.
		if (GlobalData.gAppCtx == null) GlobalData.gAppCtx = getApplicationContext();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.story_detail_layout);
		saveBundle = savedInstanceState;
		bundle = getIntent().getExtras();
		// Launches from a notification are logged with the story id before the layout is used.
		if ((bundle.getString("from").equalsIgnoreCase("notification"))) {
			GlobalData.insertLogActivity("", "Bollynotificationpage",	bundle.getString("story_id"), "109", "");
			// Push-click logging failures are swallowed so the story still opens.
			try {
				GlobalData.insertLogPushClick(bundle.getString("story_title"),
						bundle.getString("notificationid"),bundle.getString("story_id"), bundle.getString("story_id"));
			} catch (Exception e) {
			}
		}
		textBack = (ImageView) findViewById(R.id.textBack);
		TextView headerTitle = (TextView) findViewById(R.id.titleTextView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		Typefaces.setBollyMasalaFont(this, textBack);
		Typefaces.setBollyMasalaFont(this, headerTitle);
		// Must run after viewPager is found, because PostJob attaches the adapter to it.
		IntProgress intProgress = new IntProgress(this);
		intProgress.execute();
		textBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { finish(); }
		});		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The parameter shadows the position field. With 10 stories loaded, selecting
				// index 8 triggers the request, so the next page is fetched one swipe before the
				// last page.
				if(position == TopStoryDetailsData.getInstance().getTopStoryCount() - 2 && !bLoadingMore){
				
					bLoadingMore = true;
					topStoryCount++;
					
					Intent serviceintent = new Intent(TopStoryActivity.this,OpService.class);
                     serviceintent.putExtra("OP_OPCODE","topstorydetails");
                     //Messenger using the created handler  
                     Handler handler = TopStoryActivity.this.handler;
                     // The Messenger lets the service reply to this activity's handler, which
                     // clears bLoadingMore.
                     serviceintent.putExtra("messenger",new Messenger(handler));
                     serviceintent.putExtra("pageNum",""+topStoryCount);	
                     serviceintent.putExtra("storyId",storyId);				
                     //start the OpService to load the next page of stories
                     startService(serviceintent);

				}
				try{
					// Screen event named after the selected story; any lookup or tracking failure
					// is ignored.
					GlobalData.gtmOpenScreenEvent(TopStoryActivity.this,"B20_ZOOM_"+TopStoryDetailsData.getInstance().getTopStoryDetails(position).STORYNAME);
				}catch(Exception e){	}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}

	@Override
	public void PreJob() {}

	@Override
	public void DoJob() {
		// Reset so a failed fetch leaves PostJob on its error path.
		bStoryResult = false;
		TopStoryData.TopStoryDataFields topStoryDataFields;
		// Notification launches carry the story id directly; other launches give an index into the
		// TopStoryData list.
		if ((bundle.getString("from").equalsIgnoreCase("notification"))) {
			storyId = bundle.getString("story_id");
		}
		else{
		topStoryDataFields = TopStoryData.getInstance().getTopStory(bundle.getInt("index"));
		storyId = topStoryDataFields.ID;
		}
		// The email and user name are URL-encoded. For example, "Ann Lee" becomes "Ann%20Lee".
		String url = String.format(Urls.gStoryDetails, GlobalData.getDPIText(),User.getInstance().getUserLanguage(), Uri.encode(User.getInstance().getRegUserEmail()), Uri.encode(User.getInstance().getRegUserName().toString().trim()), storyId, "0");
		bStoryResult = TopStoryDetailsData.getInstance().fetchTopStoryDetails(url);
	}

	@Override
	public void PostJob() {	
		   // On failure only a toast is shown and the pager gets no adapter.
		   if (bStoryResult) {	    	   
		    	viewPagerAdapter = new StoryDetailViewPagerAdapter(this);
		    	viewPager.setAdapter(viewPagerAdapter);
		    	viewPager.setCurrentItem(0);
		    	} else {
		            Toast toast = Toast.makeText(this, getResources().getString(R.string.erroopsproblem), Toast.LENGTH_SHORT);
		            toast.show();
		    	}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryAgent.onPageView();
		// Global settings, language and the shared image loader are re-established on every
		// resume.
		GlobalData.initSystem(this);
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		if (GlobalData.imageloaderwork == null) {
			GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);
		}

	}

	// Button on CLick event
	public void onClick_Heart(View v) {
		// The tapped view's id is used as the index into TopStoryDetailsData.
		storyDetailData = TopStoryDetailsData.getInstance().getTopStoryDetails(v.getId());
		// Only stories whose ISLIKE is not "true" (case-insensitive) start a like; taps on a liked
		// story do nothing.
		if (!storyDetailData.ISLIKE.equalsIgnoreCase("true")) {
			try{
				GlobalData.gtmScreenEvent(TopStoryActivity.this, "Likes", "Like","Click", storyDetailData.STORYNAME);
			}catch(Exception e){}
			// Saved before the background like so refreshLikeFeeds can return to this page.
			position = viewPager.getCurrentItem();
			IntProgress progress = new IntProgress(this, new LikeJob());
			progress.execute();
		}
	}

	public void onClick_Comment(View v) {
        // Saved so onActivityResult can return the pager to this page after commenting.
        position = viewPager.getCurrentItem();
		Intent intent = new Intent(this, BollywoodCommentActivity.class);
		intent.putExtra("id", v.getId());
		intent.putExtra("screen", "topstory");
		// Request code 1111 is what onActivityResult matches to rebuild the pager.
		startActivityForResult(intent, 1111);	
	}

	public void onClick_FB(View v) {
		storyDetailData = TopStoryDetailsData.getInstance().getTopStoryDetails(v.getId());
		try
		{
			GlobalData.gtmScreenEvent(TopStoryActivity.this,"Shares", "Share","Click", storyDetailData.STORYNAME);
		}
		catch(Exception exs)
		{
			
		}
		// ShareDialog gets this activity as its DialogResult, so the chosen option comes back
		// through onDialogResult.
		sharedg = new ShareDialog(this, this);
		sharedg.init();
		sharedg.show();
	}

	/**
	 * Background job that sends a like for storyDetailData and updates the pager on success.
	 */
	private class LikeJob implements JobInf {

		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			bStoryLikeResult = false;
			// The email, story id, "Story", "0" and DPI text fill the Urls.insertLikeUrl
			// placeholders in order.
			String url = String.format(Urls.insertLikeUrl, User.getInstance().getRegUserEmail(), storyDetailData.ID, "Story", "0", GlobalData.getDPIText());
			bStoryLikeResult = GlobalData.insertLike(url);
		}

		@Override
		public void PostJob() {
			if (bStoryLikeResult) {
				refreshLikeFeeds();
				GlobalData.gUpdatedValue = "0";
			} else {
				MiscAlerts.ShowAlert(TopStoryActivity.this, MiscAlerts.ALERT_INF, getResources().getString(R.string.warning), getResources().getString(R.string.erroffline));
			}
		}
	}

	/**
	 * Updates the like state of storyDetailData in the shared list, then sets the same adapter
	 * again so the pages are rebuilt, and moves back to the saved position.
	 */
	public void refreshLikeFeeds() {
		TopStoryDetailsData.getInstance().refreshLikeTopStoryArrayList(storyDetailData.ID);
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onFBLoginCompleted(int resultcode) {
		// Shares only when the login result code equals GlobalData.gLPFBLogin.
		if (resultcode == GlobalData.gLPFBLogin) {
			FacebookLogin.getInstance().FBShareBollywoodStory(storyDetailData.shareurl,storyDetailData.STORYNAME);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the active Facebook session in the saved state.
		Session session = Session.getActiveSession();
		Session.saveSession(session, outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from comments rebuilds the adapter so updated story data shows, then restores
		// the page.
		if (requestCode == 1111) {
			viewPagerAdapter = new StoryDetailViewPagerAdapter(this);
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setCurrentItem(position);
		} 
		try {
			// Results are forwarded to the Facebook session only while one is active; errors here
			// are ignored.
			if (FacebookLogin.getInstance().checkActiveSession()) {
				Session.getActiveSession().onActivityResult(this,requestCode, resultCode, data);
			}
		}catch(Exception e){}
	}
	
	@Override
	public void onDialogResult(String result) {
		// The strings compared below are the options ShareDialog reports; the Facebook post itself
		// happens later in onFBLoginCompleted.
		if (result.equals("FBSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: Facebook");
			if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle, GlobalData.gLPFBLogin)) {
				FacebookLogin.getInstance().Login();
			} else {
				FacebookLogin.getInstance().Login();
			}
		} else if (result.equals("SMSSHARE")) {
			GlobalData.InsertFlurryLog("Follo share: SMS");
			String msgText = "B20 Masala: \n" +storyDetailData.shareurl + "\nDownload Follo App now: \nhttp://www.app.example/app/";

			Uri smsUri = Uri.parse("tel:123456");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			intent.putExtra("sms_body", msgText);
			intent.setType("vnd.android-dir/mms-sms");

			try {
				// The chooser lets the user pick among the available message apps.
				startActivityForResult(Intent.createChooser(intent, "Send Message"),2);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this, getResources().getString(R.string.errsmsclient),Toast.LENGTH_SHORT).show();
			}

		} else if (result.equals("MAILSHARE")) {

			GlobalData.InsertFlurryLog("Follo share: Email");

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { "" });
			String strbody = "B20 Masala: \n" +storyDetailData.shareurl  + "\nDownload Follo App now: \nhttp://www.app.example/app/";
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"B20 Masala ");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,strbody);

			try {
				// If no app can handle the send intent, a toast is shown instead.
				startActivityForResult( Intent.createChooser(emailIntent, "Send Mail"), 3);
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this,getResources().getString(R.string.errgmailclient),Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("WHATSAPP")) {

			GlobalData.InsertFlurryLog("Follo share: What's App");
			String strbody = "B20 Masala: \n" +storyDetailData.shareurl  + "\nDownload Follo App now: \nhttp://www.app.example/app/";

			// Create the text message with a string
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, strbody);
			boolean temWhatsApp = false;
			PackageManager pm = getApplicationContext().getPackageManager();
			// Lists apps that accept a plain-text send; the first whose package starts with
			// "com.whatsapp" is targeted explicitly.
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
					final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_NO_HISTORY);
					sendIntent.setComponent(name);
					temWhatsApp = true;
					break;
				}
			}
			// If no matching app is installed, only a toast is shown.
			if (temWhatsApp) {
				startActivityForResult(sendIntent,4);
			} else {
				Toast.makeText(this,getResources().getString(R.string.errwhatsappclient),Toast.LENGTH_SHORT).show();
			}
		} else if (result.equals("GOOGLESHARE")) {

			GlobalData.InsertFlurryLog("Follo share: Google+");
			String desc = "";
			desc = desc + "B20 Masala: \n" +storyDetailData.shareurl + "\nDownload Follo App now: \nhttp://www.app.example/app/";
			ShareCompat.IntentBuilder mIntentBuilder = ShareCompat.IntentBuilder.from(this)
					.setSubject("B20 Masala")
					.setType("text/*").setText(desc);
			// setPackage limits the share to the Google+ app; when it is missing, the caught
			// ActivityNotFoundException shows a toast.
			Intent shareIntent = mIntentBuilder.getIntent().setPackage(
					"com.google.android.apps.plus");
			try {
				startActivityForResult(shareIntent, 0);
			} catch (android.content.ActivityNotFoundException ex) {		
				Toast.makeText(this, getResources().getString(R.string.errgoogleclient),Toast.LENGTH_SHORT).show();
			}

		} else if (result.equals("CANCEL")) {

		}

	}

}
