/*
 * Shows the detailed stories behind one celebrity story entry as swipeable pages and lets the user
 * like, comment on and share each one. onCreate starts an IntProgress job: DoJob fetches the first
 * page of details for the entry chosen by the "index" extra, and PostJob binds the pager adapter.
 * Selecting the second-to-last page asks OpService for the next page, and the reply comes back to
 * the handler. The like, comment and share handlers save the tapped story in storyDetailData and
 * the pager page in position. LikeJob, the share dialog, the Facebook login result and the comment
 * screen's result then act on that story and return to that page.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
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

import in.tml.and.follocelebs.Data.CelebStoryData;
import in.tml.and.follocelebs.Data.CelebStoryDetailsData;
import in.tml.and.follocelebs.adapter.CelebStoryDetailViewPagerAdapter;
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
import in.tml.and.follocelebs.utils.Typefaces;
import in.tml.and.follocelebs.widgets.ShareDialog;

import java.util.List;

public class CelebStoryActivity extends Activity implements JobInf, DialogResult, FacebookResult 
{
	Bundle bundle;
    ViewPager viewPager;
    CelebStoryDetailViewPagerAdapter viewPagerAdapter;
    /**
     * Kept from onCreate so the Facebook login check in onDialogResult gets the restored state,
     * which onSaveInstanceState fills with the active session.
     */
    private Bundle saveBundle = null;
    /**
     * Story last tapped for a like or a share; LikeJob, refreshLikeFeeds, onFBLoginCompleted and
     * onDialogResult all read it, so a later tap changes what they act on.
     */
    CelebStoryDetailsData.CelebStoryDetailsDataFields storyDetailData;
	ImageView textBack;
	/**
	 * Pager page saved before a like or a comment, so the pager can return to it after its adapter
	 * is set again.
	 */
	int position = 0;
	boolean bStoryResult = false;
	boolean bStoryLikeResult = false;
    private ShareDialog sharedg = null;
    /**
     * Page number of the last extra page requested; it starts at 0 to match the page the initial
     * fetch asks for.
     */
    int topStoryCount = 0;
    /**
     * Story count at which the last extra page was requested, or -1 when a request may be sent
     * again; it stops repeated selection of the same page from sending duplicate requests.
     */
    int requestedAtCount = -1;
    /**
     * Set in DoJob and sent with every later page request, so the extra pages belong to the same
     * entry.
     */
    String storyId = "";
    
    @Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, because the framework
		// refuses feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.story_detail_layout);
		saveBundle = savedInstanceState;
		bundle = getIntent().getExtras();
		textBack = (ImageView)this.findViewById(R.id.textBack);
		TextView headerTitle = (TextView)this.findViewById(R.id.titleTextView);
		viewPager = (ViewPager)findViewById(R.id.viewPager);

		Typefaces.setBollyMasalaFont(this, textBack);
		Typefaces.setBollyMasalaFont(this, headerTitle);
		
		// The pager has no adapter until this job's PostJob succeeds, so it stays empty while the
		// fetch runs.
		IntProgress intProgress = new IntProgress(this);
		intProgress.execute();
	
        textBack.setOnClickListener(new View.OnClickListener()
        {
    		@Override
    		public void onClick(View v)
    		{
    			finish();
    		}
    	});
        
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
			@Override
			public void onPageScrollStateChanged(int state){}
			@Override
			public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels){}
			
			@Override
			public void onPageSelected(int currentPosition) 
			{
				// This fires on the second-to-last page, e.g. page 8 of 10 stories. topStoryCount
				// goes up once for each story count at which that page is selected (again after a
				// failed request), so the first extra request asks for page 1. The initial fetch in DoJob asked for page "0".
				int storyCount = CelebStoryDetailsData.getInstance().getCelebStoryCount();
				if (currentPosition == storyCount - 2 && storyCount != requestedAtCount)
				{
					// Near the end of the list: request the next page of stories
					requestedAtCount = storyCount;
					topStoryCount++;
					Intent serviceintent = new Intent(CelebStoryActivity.this,OpService.class);
					serviceintent.putExtra("OP_OPCODE","celebtopstorydetails");
					// The Messenger wraps the handler below, which is how the service reports
					// whether the extra page arrived.
					serviceintent.putExtra("messenger",new Messenger(handler));		
					serviceintent.putExtra("storyId", storyId);
					serviceintent.putExtra("pageNum", "" + topStoryCount);
					startService(serviceintent);	
				}
				
        		// Tracking sits in a try block so a missing story at this position, or any
        		// tracking failure, cannot break paging.
        		try
        		{
	        		GlobalData.gtmOpenScreenEvent(CelebStoryActivity.this,
	        				"B20_ZOOM_" + CelebStoryDetailsData.getInstance().getCelebStoryDetails(currentPosition).STORYNAME);
        		}
        			catch(Exception e){}
			}
        });
	}
	
	@Override
	public void PreJob()
	{
		
	}

	@Override
	public void DoJob()
	{
		bStoryResult = false;
		// The "index" extra picks the entry in CelebStoryData, and its ID identifies the story
		// details to fetch.
		CelebStoryData.CelebStoryDataFields topStoryDataFields = CelebStoryData.getInstance().getCelebStory(bundle.getInt("index"));
		
		this.storyId = topStoryDataFields.ID;
		
		// The email and user name are encoded because they are placed inside the URL. The last
		// argument "0" is the first page.
		String url = String.format(Urls.gStoryDetails, GlobalData.getDPIText(),User.getInstance().getUserLanguage(),
				Uri.encode(User.getInstance().getRegUserEmail()),Uri.encode(User.getInstance().getRegUserName().toString().trim()),topStoryDataFields.ID,"0");
		// PostJob reads this flag to decide between binding the pager and showing an error.
		bStoryResult = CelebStoryDetailsData.getInstance().fetchCelebStoryDetails(url);
	}

	@Override
	public void PostJob()
	{
		if( bStoryResult )
		{
			// A new adapter makes the pager read the freshly fetched details, and the first story
			// is shown.
			viewPagerAdapter = new CelebStoryDetailViewPagerAdapter(CelebStoryActivity.this);
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setCurrentItem(0);
		}
		else
		{
			// On failure the pager keeps no adapter, so the screen stays blank apart from the
			// toast.
			Toast toast = Toast.makeText(this,this.getResources().getString(R.string.erroopsproblem) , Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	protected void onResume() 
	{
	    super.onResume();
	}
	
	public void onClick_Heart(View v)
	{
		// The tapped view's id is used as the index into the story details; onClick_Comment and
		// onClick_FB do the same.
		storyDetailData = CelebStoryDetailsData.getInstance().getCelebStoryDetails(v.getId());
		
		// Only stories not yet liked send a like: any ISLIKE value other than "true" in any letter
		// case, empty included, counts as not liked.
		if (!storyDetailData.ISLIKE.equalsIgnoreCase("true"))
		{
			// gtm Like
			try {
            	GlobalData.gtmScreenEvent(this,"Likes","Like","Click",storyDetailData.STORYNAME);
            } catch (Exception e) {}

			
			// Saved before the job runs, so refreshLikeFeeds can return to this page.
			position = viewPager.getCurrentItem();
			IntProgress progress = new IntProgress(CelebStoryActivity.this,new LikeJob());
			progress.execute();
		}
	}

    public void onClick_Comment(View v)
    {
    	position = viewPager.getCurrentItem();
    	Intent intent = new Intent(this,CelebBollywoodCommentActivity.class);
    	// The comment screen gets the story index as "id"; its result returns with request code
    	// 1111, which onActivityResult handles.
    	intent.putExtra("id",v.getId());
    	startActivityForResult(intent,1111);
    }
    
    public void onClick_FB(View v)
    {
    	storyDetailData = CelebStoryDetailsData.getInstance().getCelebStoryDetails(v.getId());
    	// gtm Share
		try {
        	GlobalData.gtmScreenEvent(this,"Shares","Share","Click",storyDetailData.STORYNAME);
        } catch (Exception e) {}

    	// The dialog reports the chosen share target through onDialogResult.
    	sharedg = new ShareDialog(this, this);
    	sharedg.init();
    	sharedg.show();
    }
    
    public void refreshLikeFeeds()
    {
		// Marks the story as liked in the shared list, then sets the same adapter again so the
		// pages redraw, and returns to the page saved in onClick_Heart.
		CelebStoryDetailsData.getInstance().refreshLikeCelebStoryArrayList(storyDetailData.ID);
		viewPager.setAdapter(viewPagerAdapter);	
		viewPager.setCurrentItem(position);
    }
    
	@Override
	public void onFBLoginCompleted(int resultcode)
	{
		// Acts only on the login request code that onDialogResult passes, and shares the url and
		// name of the last tapped story.
		if( resultcode == GlobalData.gLPFBLogin)
			FacebookLogin.getInstance().FBShareBollywoodStory(storyDetailData.shareurl, storyDetailData.STORYNAME);
	}
	
    @Override
	protected void onSaveInstanceState(Bundle outState)
	{
        super.onSaveInstanceState(outState);
        // Stores the active Facebook session in the saved state, which comes back as saveBundle
        // when the activity is recreated.
        Session session = Session.getActiveSession();
        Session.saveSession(session, outState);
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1111 is the comment screen; the pager is rebuilt so that changed comment data
		// shows, then returned to the saved page.
		if( requestCode == 1111)
		{
			viewPagerAdapter = new CelebStoryDetailViewPagerAdapter(CelebStoryActivity.this);
			viewPager.setAdapter(viewPagerAdapter);
			viewPager.setCurrentItem(position);
		}

		try
		{
			// Every result, including those of the share intents sent with codes 0, 2, 3 and 4, is
			// passed to the active Facebook session; any exception is ignored.
			if(FacebookLogin.getInstance().checkActiveSession())
			{
	        	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
			}
		}
		catch(Exception e){}

	}

    @Override
	public void onDialogResult(String result) 
    {
		
		// The strings come from ShareDialog; "CANCEL" and any unknown string do nothing.
		if (result.equals("FBSHARE")) 
		{
			GlobalData.InsertFlurryLog("Follo share: Facebook");
			// Both outcomes of the check start Login; the share itself is sent from
			// onFBLoginCompleted.
			if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle, GlobalData.gLPFBLogin)) 
    		{
				FacebookLogin.getInstance().Login();
    		}
    		else
    			FacebookLogin.getInstance().Login();
    		
		} 
		else if (result.equals("SMSSHARE")) 
		{
			GlobalData.InsertFlurryLog("Follo share: SMS");
			// Every share text joins the story's share url with the app download link.
			String msgText = "B20 Masala: \n" + storyDetailData.shareurl + "\nDownload Follo App now: \nhttp://www.share.example/app/";
			Uri smsUri = Uri.parse("tel:123456");
			Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
			intent.putExtra("sms_body", msgText);
			intent.setType("vnd.android-dir/mms-sms");
			try {
				// The chooser lets the user pick the messaging app; when no app can take the
				// intent, a toast is shown instead.
				startActivityForResult(Intent.createChooser(intent,"Send Message"), 2);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, this.getResources().getString(R.string.errsmsclient), Toast.LENGTH_SHORT).show();
			}

		} 
		else if (result.equals("MAILSHARE")) 
		{
			GlobalData.InsertFlurryLog("Follo share: Email");
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			// A single empty address leaves the recipient for the user to fill in.
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String [] {""});
			String strbody = "B20 Masala: \n" + storyDetailData.shareurl +"\nDownload Follo App now: \nhttp://www.share.example/app/";
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "B20 Masala");
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strbody);
			try {
				startActivityForResult(Intent.createChooser(emailIntent,"Send Mail"), 3);
			} catch (ActivityNotFoundException e) 
			{
				Toast.makeText(this,this.getResources().getString(R.string.errgmailclient), Toast.LENGTH_SHORT).show();
			}

		} 
		else if (result.equals("WHATSAPP"))
		{
			GlobalData.InsertFlurryLog("Follo share: What's App");
			String strbody = "B20 Masala: \n" + storyDetailData.shareurl +"\nDownload Follo App now: \nhttp://www.share.example/app/";
			Intent sendIntent = new Intent(Intent.ACTION_SEND); 
			sendIntent.setType("text/plain"); 
			sendIntent.putExtra(Intent.EXTRA_TEXT,strbody);
			// Among the activities that accept a plain-text send, the first whose package name
			// starts with the prefix is targeted directly, so no chooser appears; with no match
			// only a toast is shown.
			PackageManager pm = getApplicationContext().getPackageManager(); 
			List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);
			boolean temWhatsApp = false;
			for (ResolveInfo info : matches) 
			{
				if (info.activityInfo.packageName.startsWith("com.whatsapp"))
				{
					ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
					sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
					sendIntent.setComponent(name);
					temWhatsApp = true;
					break;
				}
			}
			
			if (temWhatsApp) 
			{
				startActivityForResult(sendIntent,4);
			}
			else
				Toast.makeText(this,this.getResources().getString(R.string.errwhatsappclient), Toast.LENGTH_SHORT).show();

		} 
		else if (result.equals("GOOGLESHARE"))
		{
			GlobalData.InsertFlurryLog("Follo share: Google+");
			String desc = "B20 Masala: \n" + storyDetailData.shareurl+ "\nDownload Follo App now: \nhttp://www.share.example/app/";
			// The send intent is limited to one package, so an ActivityNotFoundException means
			// that app is not installed, and the toast reports it.
			Intent shareIntent = ShareCompat.IntentBuilder.from(CelebStoryActivity.this)
											   			  .setSubject("B20 Masala")
											   			  .setType("text/*")
											   			  .setText(desc)
											   			  .getIntent()
											   			  .setPackage("com.google.android.apps.plus");
			
	    	try
	        {
	    		startActivityForResult(shareIntent,0);
	        }
	        catch(ActivityNotFoundException e) 
	        {
	        	Toast.makeText(this,this.getResources().getString(R.string.errgoogleclient), Toast.LENGTH_SHORT).show();	
	        }
		} 
		else if( result.equals("CANCEL"))
		{
			return;
		}
	}
    
    // Refreshes the pager once the next page of stories has been loaded
    Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// what 1 is success and only makes the adapter re-read the shared story data. Any
			// other reply clears requestedAtCount. For example, with 10 stories, a failed request
			// lets a later selection of page 8 send the request again.
			if (msg.what == 1)
			{
				viewPagerAdapter.notifyDataSetChanged();
			}
			else
				requestedAtCount = -1;
		}
	};
	
    /**
     * Runs the like request through IntProgress the same way the initial fetch runs, sharing
     * bStoryLikeResult and storyDetailData with the activity.
     */
    private class LikeJob implements JobInf
	{
		public void PreJob()
		{
			
		}

		public void DoJob()
		{
			bStoryLikeResult = false;
			String url = String.format(Urls.insertLikeUrl,User.getInstance().getRegUserEmail(),storyDetailData.ID,
						"Story","0",GlobalData.getDPIText());
			// PostJob reads this flag, so it must be set before the job ends.
			bStoryLikeResult = GlobalData.insertLike(url);
		}

		public void PostJob()
		{
			if(bStoryLikeResult)
			{
				refreshLikeFeeds();
				GlobalData.gUpdatedValue = "0";	
			}
			else
			{
				// On failure the story list and the pager are left as they were, and only the
				// alert is shown.
				MiscAlerts.ShowAlert(CelebStoryActivity.this, MiscAlerts.ALERT_INF, 
						CelebStoryActivity.this.getResources().getString(R.string.warning), 
						CelebStoryActivity.this.getResources().getString(R.string.erroffline));
				return;
			}
		}
	};
}
