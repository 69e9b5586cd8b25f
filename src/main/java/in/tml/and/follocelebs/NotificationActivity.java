/*
 * Lists the user's notifications as feed items and lets the user open, comment on, like, share, or
 * follow the celebrity behind each item. Network work is started through IntProgress with this
 * class as its JobInf. gLikesFlag and isFolloFlag decide whether DoJob posts a like, changes a
 * follow, or fetches the notification list, and PostJob reads the same flags and results to
 * refresh the list or show an alert. Each click handler looks up its item by the clicked view's id
 * and keeps it in feedData, which later callbacks reuse. The shared notification list is cleared
 * on create, on back and on destroy.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;

import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.adapter.NotificationListAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.widgets.CustomDialog;
import in.tml.and.follocelebs.widgets.ShareDialog;

public class NotificationActivity extends Activity implements FacebookResult, DialogResult, JobInf,CustomDialog.DialogListener {

	Gallery gallery = null;
	private ListView listView=null;
	private NotificationListAdapter mNotificationListAdapter=null;
	RelativeLayout relativeImage;
	/**
	 * Label checked in PostJob, either "Follo" or "Un-Follo". It is set together with
	 * m_isFolloTask, the verb sent in the follow URL, by showNoticeDialog.
	 */
	private String m_isFolloStr="";
	private String m_isFolloTask="";
	/**
	 * Set by a confirmed follow dialog so the next job handles a follow change. PostJob clears it.
	 */
	private boolean isFolloFlag = false;
	/**
	 * Set by onClick_Heart for an unliked item from a followed celebrity. DoJob checks it before
	 * isFolloFlag.
	 */
	private boolean gLikesFlag = false;
	boolean bProgressResult = false;
	private boolean bLikesResult = false;

	private ShareDialog sharedg=null;
	/**
	 * Item from the most recent click. DoJob, PostJob, both refresh methods and onDialogResult all
	 * act on it, so a click must set it before any of them runs.
	 */
	NotificationData.FeedObj feedData = null;
	  /**
	   * Static share fields, filled from feedData before a share dialog is shown or its result is
	   * handled.
	   */
	  public static String celebName = "";
		public static String strcelebID = "";
		public static String desc = "";
		public static String imageLink = "";
	
		TextView textViewtitle;
		TextView textViewDesc;		
		ImageView imageView;
		TextView textHeart;
		TextView textComment;
		
		TextView textFB;

			
		int pos=0;
		/**
		 * Kept for the Facebook login check in onDialogResult.
		 */
		Bundle saveBundle;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.notificationview);
			
			// Starts from an empty list so items from an earlier visit are not shown before the
			// fetch finishes.
			NotificationData.getInstance().clearFeedsArrayList();
			listView = (ListView)this.findViewById(R.id.feedList);

			saveBundle=savedInstanceState;
			// A zero here lets DoJob fetch the notification list and lets PostJob treat the result
			// as a list refresh.
			GlobalData.gChangeCelecbsActivity = 0;
			IntProgress progress = new IntProgress(this);
		    // Both flags are still false, so this first job fetches the notifications.
		    progress.execute();

		}
		
		@Override
		protected void onResume() {
			super.onResume();
			if(GlobalData.gAppCtx == null){
				GlobalData.gAppCtx = this.getApplicationContext();
			}			
			
			// Attaches the adapter on the first pass; after that, it only redraws the rows from
			// the shared data.
			if (listView.getAdapter() == null) {
				listView.setAdapter(mNotificationListAdapter);
			} else {
				mNotificationListAdapter.notifyDataSetChanged();
			}		
			
		}
		@Override
		protected void onDestroy() {
		super.onDestroy();
		CelebsPostData.getInstance().clearPostArrayList();
		CelebsGalleryData.getInstance().clearGalleryArrayList();
		NotificationData.getInstance().clearFeedsArrayList();
		}
		
		public void onClick_MainImage(View v) {	
			 // The view id doubles as the item's index in NotificationData.
			 feedData  = (NotificationData.FeedObj)NotificationData.getInstance().getFeeds(v.getId());
				// An item whose celebrity is not followed opens the follow prompt instead of the
				// image view.
				if(feedData.m_isSub.equalsIgnoreCase("true")){
					Intent intent = new Intent(this, CelebImageNotifyViewActivity.class);
					intent.putExtra("screen", "Notification");	
					intent.putExtra("id",v.getId());
					startActivity(intent);
				} else {
					showNoticeDialog(feedData.m_Celebrity_Name,true);
				}
		}
		
		public void onClick_Comment(View v) {	
			 feedData  = (NotificationData.FeedObj)NotificationData.getInstance().getFeeds(v.getId());
				if(feedData.m_isSub.equalsIgnoreCase("true")){
					Intent intent = new Intent(this, CommentsActivity.class);
					intent.putExtra("screen", "Notification");	
					intent.putExtra("id",v.getId());
					intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
					// feedType 0 is passed as true and any other value as false.
					intent.putExtra("feedType", GlobalData.feedType==0?true:false);
					 
					// Request code 5 makes onActivityResult redraw the list when the comments
					// screen returns.
					startActivityForResult(intent,5);
				} else {
					showNoticeDialog(feedData.m_Celebrity_Name,true);
				}
		
		}

		public void onClick_Heart(View v) {	
			feedData  = (NotificationData.FeedObj)NotificationData.getInstance().getFeeds(v.getId());
			if(feedData.m_isSub.equalsIgnoreCase("true")){
				// Only an item not yet liked starts a like job. Tapping an item that is already
				// liked does nothing.
				if(feedData.m_isLike.equalsIgnoreCase("false")){
					gLikesFlag = true;
					IntProgress progress = new IntProgress(this);
				    progress.execute();	    
				} else {
					gLikesFlag = false;
				}
			} else {
				 gLikesFlag = false;
				showNoticeDialog(feedData.m_Celebrity_Name,true);
			}
		}
		public void onClick_FB(View v) {	
			feedData  = (NotificationData.FeedObj)NotificationData.getInstance().getFeeds(v.getId());
			if(feedData.m_isSub.equalsIgnoreCase("true")){
				celebName = feedData.m_Celebrity_Name;
				imageLink = feedData.m_Url;
				desc = feedData.m_Text;
				sharedg = new ShareDialog(this,this);
				sharedg.init();
				sharedg.show();
			} else {
				showNoticeDialog(feedData.m_Celebrity_Name,true);
			}
		}
		public void onClick_MainFB(View v) {			
			feedData  = (NotificationData.FeedObj)NotificationData.getInstance().getFeeds(v.getId());
			MainActivity.celebName = celebName;
			MainActivity.imageLink = feedData.m_Url;
			MainActivity.desc = feedData.m_Text;
			if(feedData.m_isSub.equalsIgnoreCase("true")){
				showSharePopup();
			} else {
				showNoticeDialog(feedData.m_Celebrity_Name,true);
			}
		}
		
		@Override
	    public void onFBLoginCompleted(int resultcode){
	    	// The share runs only when the login that finished is the one started for sharing.
	    	if(resultcode == GlobalData.gLPFBLogin ){
	    		FacebookLogin.getInstance().FBShare();
	    	}
	    }
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// The Facebook session is stored in the bundle so it survives the activity being
			// recreated.
			Session session = Session.getActiveSession();
			Session.saveSession(session, outState);
		}
		
		 private void showSharePopup() {
			sharedg = new ShareDialog(this,this);
			sharedg.init();
			sharedg.show();
		 }
		 
			
			 @Override
			   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				super.onActivityResult(requestCode, resultCode, data); 
				// Code 5 is the comments screen. Every other code, including the share chooser
				// codes 0, 2 and 3, goes to the Facebook session when one is active.
				if(requestCode == 5) {
					if (listView.getAdapter() == null) {
						listView.setAdapter(mNotificationListAdapter);
					} else {
						mNotificationListAdapter.notifyDataSetChanged();
					}	
				} else {
					if(FacebookLogin.getInstance().checkActiveSession() == true){
						Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
					}
				}
		 }
			 
		public void refreshLikeGallery(){
			// The like is marked by post id in both the main feed cache and the notification
			// cache, so both screens show the same state.
			FeedsData.getInstance().refreshLikeFeedsArrayList(feedData.m_Pid);
			NotificationData.getInstance().refreshLikeFeedsArrayList(feedData.m_Pid);
			
			if (listView.getAdapter() == null) {
				listView.setAdapter(mNotificationListAdapter);
			} else {
				mNotificationListAdapter.notifyDataSetChanged();
			}			
		}
		
		public void refreshFolloMeGallery(String isFolloStr){	
			
			boolean folloStr = false;
			// "Follo" in any case means the celebrity is now followed; "Un-Follo" means it is not.
			if ( isFolloStr.equalsIgnoreCase("Follo") ) {
				folloStr = true;
			}else {
				folloStr = false;
			}
			
			// The follow state changes by celebrity id in both caches, so every item from that
			// celebrity updates at once.
			FeedsData.getInstance().refreshFolloMeFeedsArrayList(feedData.m_CelebId,true, folloStr);
			NotificationData.getInstance().refreshFolloMeFeedsArrayList(feedData.m_CelebId,folloStr);
			
			if (listView.getAdapter() == null) {
				listView.setAdapter(mNotificationListAdapter);
			} else {
				mNotificationListAdapter.notifyDataSetChanged();
			}			}


		@Override
		public void PreJob() {

		}

		@Override
		public void DoJob() {
			// The result is reset first, so a skipped or failed request reads as failure in
			// PostJob.
			bProgressResult = false;		
			
			if(gLikesFlag == true){
				bLikesResult = false;
				String url = String.format(Urls.insertLikeUrl,User.getInstance().getRegUserEmail(),feedData.m_Pid,feedData.m_Content_Type,feedData.m_CelebId,GlobalData.getDPIText());
				bLikesResult = GlobalData.insertLike(url);
			} else if ( isFolloFlag==true ) {
				bProgressResult = false;
				String url = String.format(Urls.folloUnFolloUrl, m_isFolloTask,User.getInstance().getRegUserEmail(), feedData.m_CelebId, GlobalData.getDeviceId(this));
				bProgressResult = GlobalData.folloCelebrity(url);
				
			} else {
				// When gChangeCelecbsActivity is not zero, no request is made and bProgressResult
				// stays false.
				if(GlobalData.gChangeCelecbsActivity == 0){
					String url = String.format(Urls.getNotificationUrl,User.getInstance().getRegUserEmail(),GlobalData.getDPIText());
					bProgressResult = NotificationData.getInstance().fetchFeedDetails(url);		
				}
			}
		}

		@Override
		public void PostJob() {
			
			// isFolloFlag is checked before gLikesFlag here, and each branch clears its own flag
			// so the next job falls through to the list fetch.
			if ( isFolloFlag == true ) {
				isFolloFlag = false;
				
				// An unverified user sees a verification notice whatever the request returned.
				if(User.getInstance().getVerifn()){				
					if (bProgressResult ) {
						refreshFolloMeGallery(m_isFolloStr);				
						// The first word of the name goes into the success text: a name "A B"
						// gives "A".
						String[] strCelebname = feedData.m_Celebrity_Name.split(" ");
						// Only a follow, whose label does not start with "UN" in any case, shows
						// the success alert. An unfollow only refreshes the list.
						if(!m_isFolloStr.toUpperCase().startsWith("UN")){
							MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, "Info", "Yipee! You are now connected to "+feedData.m_Celebrity_Name+". Stay tuned to get "+strCelebname[0].toString()+"\ufffds latest updates." );
						}
					} else {
						MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, "Info", "You are unable to follo this celebrity right now! Please try again later.");
					}
				} else {
					if(m_isFolloStr.equalsIgnoreCase("follo")){
						MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, getResources().getString(R.string.info), getResources().getString(R.string.erremailverify));
					} else {
						MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, getResources().getString(R.string.info), getResources().getString(R.string.erremailverifyforUnFollo));
					}
				}
			} else if ( gLikesFlag == true ){
				gLikesFlag = false;
				if(bLikesResult){
					refreshLikeGallery();
					GlobalData.gUpdatedValue = "0";
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, "Info", "You have successfully liked this feed!");
				} else {
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, "Info", "You are currently offline, please check your internet connection and try again.");
				}
				
			} else if(GlobalData.gChangeCelecbsActivity == 0){
			
				if(bProgressResult){

					// The adapter is created once, after the first successful fetch, and later
					// fetches only notify it.
					if(mNotificationListAdapter == null){
						mNotificationListAdapter = new NotificationListAdapter(this);		
					}
					if (listView.getAdapter() == null) {
						listView.setAdapter(mNotificationListAdapter);
					} else {
						mNotificationListAdapter.notifyDataSetChanged();
					}		

				}
				else 
				{
					MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, "Warning", "You are currently offline, please check your internet connection and try again.");
				}
			} else {
				MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, "Warning", " You are currently offline, please check your internet connection and try again.");
			}
		}
		
		
		 /**
		  * isFollo picks the labels, the task verb and the button image for a follow or an
		  * unfollow. Every caller in this class passes true.
		  */
		 public void showNoticeDialog(String celebName, boolean isFollo) {

		    	int btnId;
		    	String msg;
		    	if(isFollo){
		    		m_isFolloStr="Follo";
		    		m_isFolloTask = "FOLLOW";
		    		btnId = R.drawable.recbtnfollobtn;
		    		msg = "To access latest feeds, images, videos, trivia, gossips about "+celebName+", you need to "+m_isFolloStr+" "+celebName+"!";
		    	} else {
		    		m_isFolloStr="Un-Follo";
		    		m_isFolloTask = "UNFOLLOW";
		    		btnId = R.drawable.recbtnunfollobtn;
		    		msg = "Are you sure you want to unfollo "+celebName+"!";
		    	}
		        // Build the follow/unfollow confirmation dialog and show it
		    	CustomDialog dialog = new CustomDialog(this,m_isFolloStr+" celebrity",msg,"",true,btnId,R.drawable.cancel_btn,this);
		    	dialog.show();
		    }

			@Override
			public void onDialogPositiveClick(Dialog dialog) {
				 dialog.dismiss();
				 // The follow job runs only after confirmation. The negative button just closes
				 // the dialog.
				 isFolloFlag = true;
				 IntProgress progress = new IntProgress(this);
				 progress.execute();	    
			}

			@Override
			public void onDialogNegativeClick(Dialog dialog) {

				 dialog.dismiss();
			}
			
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean onBackDown = false;
				// Back clears the shared notification list and finishes, then returns true so the
				// default back handling does not also run.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					onBackDown = true;
					NotificationData.getInstance().clearFeedsArrayList();
					finish();
				}
				if(onBackDown == false ){
					return super.onKeyDown(keyCode, event);
				} else {
					return true;
				}
			}
			
			@Override
			public void onDialogResult(String result) {
				 // The static share fields are reloaded from feedData on every result, so each
				 // share uses the most recently tapped item.
				 celebName = feedData.m_Celebrity_Name;
				 imageLink = feedData.m_Url;
				 desc = feedData.m_Text;
				 
				if  ( result .equals("FBSHARE")) {
					if ( FacebookLogin.getInstance().isFBLogedin( this, saveBundle, GlobalData.gLPFBLogin ) ) {
						FacebookLogin.getInstance().Login( );
					} else {
						FacebookLogin.getInstance().Login( );
					}		
				} else if ( result .equals("SMSSHARE")) {
					String msgText = "";
					// A text item shares its comment; any other content type shares its URL.
					if(feedData.m_Content_Type.toUpperCase().equals("TEXT")){
						msgText = "A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo: "+feedData.m_Comment;
							} else {
								msgText = "A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo:"+feedData.m_Url;
							}
					Uri smsUri = Uri.parse("tel:123456");
					   Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
		 
					intent.putExtra("sms_body", msgText);
		 
					// setType("vnd.android-dir/mms-sms"), only SMS apps respond to this.
					intent.setType("vnd.android-dir/mms-sms");
		 
					// A missing message app is reported with a toast instead of an uncaught
					// ActivityNotFoundException.
					try {
						startActivityForResult(Intent.createChooser(intent,"Send Message"), 2);
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(this, "There are no message clients installed.", Toast.LENGTH_SHORT).show();
					}
				} else if ( result .equals("MAILSHARE")) {
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			 		emailIntent.setType("text/html");
					// The recipient list holds one empty address, leaving the user to fill it in.
					emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
							new String[] { "" });
					String strbody = "";
					if(feedData.m_Content_Type.toUpperCase().equals("TEXT")){
						strbody = feedData.m_Comment +" \n\nDownload follo app: \nhttp://follo.example/a/d.aspx" ; 
					} else {
						strbody = feedData.m_Url+" \n\nDownload follo app: \nhttp://follo.example/a/d.aspx" ; 
					}
					
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strbody);
		 
					try {
						startActivityForResult(Intent.createChooser(emailIntent,"Send Mail"), 3);
					} catch (android.content.ActivityNotFoundException ex) {
						Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					}
				} else if( result.equals("GOOGLESHARE")){
					// desc was reset from feedData at the top of this method, so the trailer is
					// added only once per share.
					if(feedData.m_Content_Type.toUpperCase().equals("TEXT")){
						desc = desc+"\n\nFollo app is now available on Android  iOS and Windows." ;
					} else {
						desc = desc+"\n"+feedData.m_Content_Type+" from "+celebName+"\n "+imageLink+"\n\nFollo app is now available on Android and ios." ;
					}
					// setPackage limits the share to the Google+ app. If that app is not
					// installed, startActivityForResult throws and the toast below is shown.
					Intent shareIntent = ShareCompat.IntentBuilder.from(this)
					.setSubject("A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo")
					.setType("text/*")
					.setText(desc )
					.getIntent()
					.setPackage("com.google.android.apps.plus");
				try {
					startActivityForResult(shareIntent,0);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "There are no google+ clients installed.", Toast.LENGTH_SHORT).show();
				}
					
				} else if ( result .equals("CANCEL")) {
					
				}
			}
}
