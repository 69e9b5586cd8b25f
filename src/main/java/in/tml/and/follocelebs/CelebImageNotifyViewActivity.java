/*
 * Shows one notification feed item full screen: its picture, or an audio or video stream started
 * on tap, with its text, like and comment counts, and share and follow actions. onCreate finds the
 * item in NotificationData by the "id" extra and draws the still view. Tapping the image or the
 * play overlay switches contentUrl and calls playAV. Likes and follows both start an IntProgress
 * with this activity as its JobInf; gLikesFlag or isFolloFlag, set before execute, picks the
 * request DoJob sends and the message PostJob shows. Share choices come back from ShareDialog
 * through onDialogResult, and items the user is not subscribed to open a follow prompt instead.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ShareCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.facebook.Session;

import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.interfaces.DialogResult;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.SDCard;
import in.tml.and.follocelebs.widgets.CustomDialog;
import in.tml.and.follocelebs.widgets.ShareDialog;
import in.tml.and.follocelebs.widgets.TouchImageViewNew;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CelebImageNotifyViewActivity extends Activity implements FacebookResult,DialogResult,JobInf,CustomDialog.DialogListener{	

	ImageView imageView;
    /**
     * Static, so saveBitmap and other classes can reach it. It is filled in onCreate from the
     * ImageData medium cache and stays null when the image was not cached yet; the image branch of
     * playAV reads it.
     */
    public static Bitmap bmpMainImage=null;
    
	VideoView videoView;	
	ImageView imgPlay;
	ProgressDialog progressDialog;
	Bundle saveBundle;
	/**
	 * Static so the static saveBitmap can read strings. It is only set in onCreate, so saveBitmap
	 * needs an instance to have been created first.
	 */
	static Resources resources=null;
	
	/**
	 * Compared case-insensitively with "Image", "Audio" and "Video"; any other value gets the
	 * overlay but playAV does nothing for it.
	 */
	String contentType="";
	/**
	 * Starts as the display URL for the thumbnail. A tap on non-image content replaces it with
	 * m_Url, the stream that playAV opens.
	 */
	String contentUrl="";
	
	TextView textViewDesc;
	TextView textHeart;
	TextView textComment;
	TextView textFB;
	
	/**
	 * Every click handler fetches this again by celebID, so each action reads the latest cached
	 * state after a refresh.
	 */
	NotificationData.FeedObj feedData=null;
	
	/**
	 * "Follo" or "Un-Follo", set by showNoticeDialog; PostJob reads it to choose its message, and
	 * refreshFolloMeGallery gets it to tell follow from unfollow.
	 */
	private String m_isFolloStr="";
	/**
	 * "FOLLOW" or "UNFOLLOW", set together with m_isFolloStr and put into the follow URL by DoJob.
	 */
	private String m_isFolloTask="";;
	/**
	 * Set by onDialogPositiveClick before the job starts, and cleared in PostJob.
	 */
	private boolean isFolloFlag=false;
	private boolean gLikesFlag=false;
	/**
	 * Result of the like request, written in DoJob and read in PostJob.
	 */
	private boolean	bLikesResult=false;
	
	/**
	 * Share field values are copied here from the feed before a share, and onDialogResult uses
	 * them to build the Google share text.
	 */
	private ShareDialog sharedg=null;
	private String desc="";
	private String imageLink="";
	private String celebName="";
	
	/**
	 * Holds the "id" extra, the key passed to NotificationData.getFeeds and forwarded to
	 * CommentsActivity. It is not feedData.m_CelebId.
	 */
	private int celebID=0;
	private boolean bProgressResult=false;
	
	LinearLayout llshare=null;
	int pos=0;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.celebimagenotifyview);        
        // Kept for FacebookLogin.isFBLogedin in onDialogResult.
        saveBundle=savedInstanceState;
        resources=getResources();		        
        textViewDesc=(TextView) findViewById(R.id.textDesc);
        textHeart=(TextView) findViewById(R.id.imageHeart);
        textComment=(TextView) findViewById(R.id.imagecomments);
        textFB=(TextView) findViewById(R.id.imageFB);
        llshare=(LinearLayout) findViewById(R.id.llshareimaget);
        imageView=(ImageView) findViewById(R.id.celebsImageView);        
        imgPlay=(ImageView) findViewById(R.id.videoImage);
        videoView=(VideoView) findViewById(R.id.celebsVideoView);
        Bundle extras = getIntent().getExtras();                		
		// The launching intent must carry an int "id" extra that NotificationData can resolve;
		// every later method dereferences feedData.
		feedData=NotificationData.getInstance().getFeeds(extras.getInt("id"));		
		celebID=extras.getInt("id");
		contentType=feedData.m_Content_Type;
		contentUrl=feedData.m_DisplayUrl;		
		// Every content type starts as a still picture; the video view stays hidden until playAV
		// runs.
		videoView.setVisibility(View.GONE);
		imgPlay.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);				
			ImageLoader imageLoaderMain=new ImageLoader(this);			
			// A cached bitmap is shown at once and gets the play overlay drawable. Otherwise a
			// placeholder goes up (follo_default_bg for images, default_trans for others) and
			// ImageLoader is asked to fill imageView from contentUrl, leaving bmpMainImage null.
			bmpMainImage=ImageData.getInstance().getImage(contentUrl, ImageData.IMGBAG_MEDIUM);
			if(bmpMainImage==null){
				if(contentType.equalsIgnoreCase("Image")){
					imageView.setImageResource(R.drawable.follo_default_bg);
				}else{
					imageView.setImageResource(R.drawable.default_trans);
				}
	            imageLoaderMain.DisplayImage(contentUrl, imageView, true, ImageData.IMGBAG_MEDIUM);
			}else{
				imageView.setImageBitmap(bmpMainImage);
				imgPlay.setImageResource(R.drawable.play_overlay);
			}			
			
			// The play overlay marks audio and video only; images are opened by tapping the
			// picture itself.
			if(contentType.equalsIgnoreCase("Image")){			
				imgPlay.setVisibility(View.GONE);
			}else{
				imgPlay.setVisibility(View.VISIBLE);
			}		
        setValues();

        // Both tap handlers do the same thing: images keep the display URL, and audio or video
        // switch to m_Url before playAV.
        imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgPlay.setVisibility(View.GONE);
				if(contentType.equalsIgnoreCase("Image")){
		            contentUrl=feedData.m_DisplayUrl;            
				}else{
		            contentUrl=feedData.m_Url;            
				}  
				playAV();
			}
		});
        imgPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgPlay.setVisibility(View.GONE);				
				if(contentType.equalsIgnoreCase("Image")){
		            contentUrl=feedData.m_DisplayUrl;            
				}else{
		            contentUrl=feedData.m_Url;            
				}        			
				playAV();
			}
		});
    }
	@Override
    protected void onResume() {
        super.onResume();
        // Fills the shared application context when it is missing; saveBitmap shows its toasts
        // through it.
        if(GlobalData.gAppCtx==null){
        	GlobalData.gAppCtx=getApplicationContext();
        }
    }
    
    @Override
    public  void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Landscape hides the text and share row. Portrait shows them again only when nothing is
        // playing and no loading dialog is up, so turning the device during playback keeps the
        // media full screen.
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
        	hidedesc();
        } else if(newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {
        	if(videoView.isPlaying()==false&&(progressDialog==null||progressDialog.isShowing()==false)){
        		showdesc();
        	}
        }
    
    }
    private void showdesc(){
		llshare.setVisibility(View.VISIBLE);
		textViewDesc.setVisibility(View.VISIBLE);
    }
    private void hidedesc(){
		llshare.setVisibility(View.GONE);
		textViewDesc.setVisibility(View.GONE);
    }    
    /**
     * hidedesc runs first for every type, so the text and share row stay hidden until a portrait
     * rotation with no playback.
     */
    private void playAV(){
    	hidedesc();
    	if(contentType.equalsIgnoreCase("Image")){    		
			// Builds a zoomable view over bmpMainImage with zoom capped at 3x.
			TouchImageViewNew img = new TouchImageViewNew(this);		    
		    img.setImageBitmap(bmpMainImage);
		    img.setMaxZoom(3f);
    	} else if(contentType.equalsIgnoreCase("Audio")){
    		// The loading dialog can be cancelled, and cancelling it closes the whole activity
    		// rather than just stopping the load.
    		progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.loading), true);
    		
    		progressDialog.setCancelable(true);
    		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

    			public void onCancel(DialogInterface dialog){
    				finish();
    			}
    		});
    		imageView.setVisibility(View.GONE);
    		videoView.setVisibility(View.VISIBLE);	
    		// Audio plays in the VideoView, so the equalizer image stands in for a picture.
    		videoView.setBackgroundResource(R.drawable.equalizer_img);
    		MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(Uri.parse(contentUrl));
			videoView.requestFocus();
			
			// Preparing can take a while on a stream; the dialog is dismissed and playback starts
			// only once the player is ready.
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				public void onPrepared(MediaPlayer mp) {
							progressDialog.dismiss();
							videoView.start();
				}				
			});
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener(){
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// Only an error that arrives while the loading dialog is still up gets a toast
					// and closes the activity. Returning true in every case marks the error
					// handled, so VideoView shows no error dialog of its own.
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
						// The error detail is read from extra; the unknown and server-died codes come
						// in what. Other codes fall back to erraudio here and errvideo in the video
						// branch.
						if(extra==MediaPlayer.MEDIA_ERROR_IO){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(what==MediaPlayer.MEDIA_ERROR_UNKNOWN && extra!=MediaPlayer.MEDIA_ERROR_TIMED_OUT && extra!=MediaPlayer.MEDIA_ERROR_UNSUPPORTED && extra!=MediaPlayer.MEDIA_ERROR_MALFORMED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplaystream), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(extra== MediaPlayer.MEDIA_ERROR_TIMED_OUT){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplayoperation), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(extra== MediaPlayer.MEDIA_ERROR_UNSUPPORTED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplayformat), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(extra== MediaPlayer.MEDIA_ERROR_MALFORMED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplay), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(what== MediaPlayer.MEDIA_ERROR_SERVER_DIED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else{
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.erraudio), Toast.LENGTH_SHORT);					
				    		toast.show();
						}
						finish();				
					}		             
					return true;
				}
			});       				
    	} else if(contentType.equalsIgnoreCase("Video")){
    		// Same steps as the audio branch, but the video view is shown before the dialog and
    		// has no background image.
    		imageView.setVisibility(View.GONE);
    		videoView.setVisibility(View.VISIBLE);
    		progressDialog = ProgressDialog.show(this, "", resources.getString(R.string.loading), true);
    		
    		progressDialog.setCancelable(true);
    		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){

    			public void onCancel(DialogInterface dialog){
    				finish();
    			}
    		});
    		MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(Uri.parse(contentUrl));
			videoView.requestFocus();
			
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
				public void onPrepared(MediaPlayer mp) {
							progressDialog.dismiss();
							videoView.start();
				}				
			});
			// Same error mapping as the audio branch, so a server-died code shows errplayserver
			// only when no earlier extra check matched.
			videoView.setOnErrorListener(new MediaPlayer.OnErrorListener(){
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if(progressDialog.isShowing()){
						progressDialog.dismiss();
						if(extra==MediaPlayer.MEDIA_ERROR_IO){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(what==MediaPlayer.MEDIA_ERROR_UNKNOWN && extra!=MediaPlayer.MEDIA_ERROR_TIMED_OUT && extra!=MediaPlayer.MEDIA_ERROR_UNSUPPORTED && extra!=MediaPlayer.MEDIA_ERROR_MALFORMED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplaystream), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(extra== MediaPlayer.MEDIA_ERROR_TIMED_OUT){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplayoperation), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(extra== MediaPlayer.MEDIA_ERROR_UNSUPPORTED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplayformat), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(extra== MediaPlayer.MEDIA_ERROR_MALFORMED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplay), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else if(what== MediaPlayer.MEDIA_ERROR_SERVER_DIED){
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);					
				    		toast.show();
						} else{
							Toast toast = Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errvideo), Toast.LENGTH_SHORT);					
				    		toast.show();
						}
						finish();				
					}		             
					return true;
				}
			});       		
    	} 
    }
    
    /**
     * m_isLike and m_isCommented are compared as strings: "true" in any case gives filled icons
     * with white text, and any other value gives outline icons with black text. The refresh
     * methods call this again to repaint.
     */
    private void setValues(){        
		textComment.setText(feedData.m_Comment);
		textHeart.setText(feedData.m_Likes);
    	textViewDesc.setText(feedData.m_Text);
    	if(feedData.m_isLike.equalsIgnoreCase("true")){
    		textHeart.setBackgroundResource(R.drawable.ic_heart_fill);
    		textHeart.setTextColor(Color.WHITE);
    	}else{
    		textHeart.setBackgroundResource(R.drawable.ic_heart);
			textHeart.setTextColor(Color.BLACK);

    	}
    	if(feedData.m_isCommented.equalsIgnoreCase("true")){
    		textComment.setBackgroundResource(R.drawable.ic_comment_fill);
    		textComment.setTextColor(Color.WHITE);
    	}else{
    		textComment.setBackgroundResource(R.drawable.ic_comment);
    		textComment.setTextColor(Color.BLACK);    		
    	}
    }
    /**
     * Subscribed items open the comment screen; others show the follow prompt.
     */
    public void onClick_Comment(View v){		
		feedData=NotificationData.getInstance().getFeeds(celebID);
		if(feedData.m_isSub.equalsIgnoreCase("true")){
			Intent intent = new Intent(CelebImageNotifyViewActivity.this, CommentsActivity.class);		
			intent.putExtra("screen", "Notification");
			intent.putExtra("id", celebID);			
			intent.putExtra("feedFilterType", GlobalData.feedsFilterType);
			// feedType is sent as true only when GlobalData.feedType is 0.
			intent.putExtra("feedType", GlobalData.feedType==0?true:false);
			/*activtiy id used inside result for msg */
			startActivityForResult(intent, 5);
		}else{
			showNoticeDialog( feedData.m_Celebrity_Name, true);
		}
    }

    /**
     * Only a post that is not yet liked sends a request; the flag must be set before execute,
     * because DoJob reads it to choose the like URL.
     */
    public void onClick_Heart(View v){
		feedData=NotificationData.getInstance().getFeeds(celebID);
		if(feedData.m_isSub.equalsIgnoreCase("true")){
			if(feedData.m_isLike.equalsIgnoreCase("false")){
				gLikesFlag=true;
	    			
				IntProgress ip = new IntProgress(this);
				ip.execute();
	    		
			}else{
				gLikesFlag=false;
			}
		}else{
			gLikesFlag=false;
			showNoticeDialog( feedData.m_Celebrity_Name, true);
		}
    }    				            

    /**
     * The share fields are filled from the feed before ShareDialog opens; the dialog reports back
     * to onDialogResult.
     */
    public void onClick_FB(View v){
		feedData=NotificationData.getInstance().getFeeds(celebID);
		if(feedData.m_isSub.equalsIgnoreCase("true")){
		celebName=feedData.m_Celebrity_Name;
		imageLink=feedData.m_Url;
		desc=feedData.m_Text;
    	
			sharedg= new ShareDialog(CelebImageNotifyViewActivity.this, CelebImageNotifyViewActivity.this);
	        sharedg.init();
	        sharedg.show();
		}else{
			showNoticeDialog( feedData.m_Celebrity_Name, true);

		}        
    }

    /**
     * Writes the share values into MainActivity's static fields even for items the user is not
     * subscribed to, then shows the share popup or the follow prompt.
     */
    public void onClick_MainFB(View v){
		feedData=NotificationData.getInstance().getFeeds(celebID);
		MainActivity.celebName=celebName;
		MainActivity.imageLink=feedData.m_Url;
		MainActivity.desc=feedData.m_Text;
		if(feedData.m_isSub.equalsIgnoreCase("true")){
    		showSharePopup();
		}else{
			showNoticeDialog( feedData.m_Celebrity_Name, true);
		}
    }
    /**
     * Shares only when the result code matches gLPFBLogin, the code passed to isFBLogedin in
     * onDialogResult.
     */
    public void onFBLoginCompleted(int resultcode) {
    	if(resultcode==GlobalData.gLPFBLogin){
    		FacebookLogin.getInstance().FBShare();            		
    	}
    }
    private void showSharePopup(){
		sharedg= new ShareDialog(CelebImageNotifyViewActivity.this, CelebImageNotifyViewActivity.this);
        sharedg.init();
        sharedg.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Request 5 is the comment screen and needs nothing here. Any other request code goes
            // to the active Facebook session when checkActiveSession reports one, so the SDK can
            // finish a login.
            if(requestCode==5){
            	
            }else{
                if(FacebookLogin.getInstance().checkActiveSession()){
                	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                }            	
            }
    }        
    /**
     * Updates the like state for this post in both the feed and notification caches, keyed by
     * m_Pid, then redraws the counters.
     */
    public void refreshLikeGallery(){
		FeedsData.getInstance().refreshLikeFeedsArrayList(feedData.m_Pid);
		NotificationData.getInstance().refreshLikeFeedsArrayList(feedData.m_Pid);
		setValues();	
    }
    
    /**
     * "Follo" in any case means follow, and anything else, such as "Un-Follo", means unfollow;
     * both caches are updated for m_CelebId.
     */
    public void refreshFolloMeGallery(String allstatus){
    	boolean isFollo=false;
		if(allstatus.equalsIgnoreCase("Follo")){
			isFollo=true;
        }else{
        	isFollo=false;
        }
    	FeedsData.getInstance().refreshFolloMeFeedsArrayList(feedData.m_CelebId, true, isFollo);
		NotificationData.getInstance().refreshFolloMeFeedsArrayList(feedData.m_CelebId, isFollo);
		setValues();	
    }    
	@Override
	public void PreJob() {
		
	}
	@Override
	public void DoJob() {
		// Like wins when both flags are set. Each URL template is filled in the order of its
		// arguments, and each result is stored for PostJob.
		bProgressResult=false;
		if(gLikesFlag){
			bLikesResult=false;
			String url=String.format(Urls.insertLikeUrl, User.getInstance().getRegUserEmail(),feedData.m_Pid,feedData.m_Content_Type, feedData.m_CelebId, GlobalData.getDPIText());
			bLikesResult=GlobalData.insertLike(url);			
		}else if(isFolloFlag){
			bProgressResult=false;
			String url=String.format(Urls.folloUnFolloUrl, m_isFolloTask,User.getInstance().getRegUserEmail(),feedData.m_CelebId,GlobalData.getDeviceId(this));
			bProgressResult=GlobalData.folloCelebrity(url);
		}
		
	}
	@Override
	public void PostJob() {
		// Each flag is cleared before its result is handled, so a later job starts clean.
		if(isFolloFlag){
		isFolloFlag=false;
		
			if(User.getInstance().getVerifn()){
				if(bProgressResult){
					refreshFolloMeGallery(m_isFolloStr);
	   				// The success text uses the full name and its first space-separated word; for
	   				// "Ann Lee" that word is "Ann".
	   				String[] strCelebname=feedData.m_Celebrity_Name.split(" ");
	   				// "Un-Follo" uppercases to a string that starts with "UN", so an unfollow that
	   				// succeeds refreshes the caches silently.
	   				if(m_isFolloStr.toUpperCase().startsWith("UN")){
	   				}else{
	   					MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.errfollosuccess1)+feedData.m_Celebrity_Name+resources.getString(R.string.errfollosuccess2)+strCelebname[0].toString()+resources.getString(R.string.errfollosuccess3));
	   				}
				}else{
					MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.errunablefollo));
				}
			}else{
				// An unverified user gets a verification notice that differs for follow and
				// unfollow.
				if(m_isFolloStr.equalsIgnoreCase("follo")){
					MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.erremailverify));
				}else{
					MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.erremailverifyforUnFollo));
				}
			}
	}else if(gLikesFlag){
		gLikesFlag=false;
		if(bLikesResult){
			refreshLikeGallery();
			// Resets the shared update marker to "0" after a like succeeds.
			GlobalData.gUpdatedValue="0";
			MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.msglikesuccess));
		}else{
			MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_INF, resources.getString(R.string.info), resources.getString(R.string.erroffline));
		}

	}else{
		// Reached when neither flag was set when the job finished.
		MiscAlerts.ShowAlert(CelebImageNotifyViewActivity.this, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning), resources.getString(R.string.erroffline));
	}
	}

	/**
	 * Every call in this class passes true. The chosen label and task stay in fields so the job
	 * started by onDialogPositiveClick knows which request to send.
	 */
	public void showNoticeDialog( String celebName, boolean isFollo) {
		
		int btnId;
		String msg;
		if(isFollo){
			m_isFolloStr="Follo";
			m_isFolloTask="FOLLOW";
			btnId=R.drawable.recbtnfollobtn;
			// msgfeedaccess is filled with the celebrity name in two places.
			msg=String.format(resources.getString(R.string.msgfeedaccess,celebName,celebName));
			
		}else{
			m_isFolloStr="Un-Follo";
			m_isFolloTask="UNFOLLOW";
			btnId=R.drawable.recbtnunfollobtn;
			msg=resources.getString(R.string.msgunfollo1)+celebName+resources.getString(R.string.msgunfollo2);
		}
	    // The title is the label plus " celebrity", and this activity gets the button callbacks.
	    CustomDialog dialog=new CustomDialog(CelebImageNotifyViewActivity.this,m_isFolloStr+" celebrity",msg, "", true, btnId,R.drawable.cancel_btn,this);
	    dialog.show(); 
	    
	}
   
	/**
	 * Sets isFolloFlag before execute so DoJob sends the follow request built from m_isFolloTask.
	 */
	@Override
	public void onDialogPositiveClick(Dialog dialog) {
	  dialog.dismiss();	    
	  isFolloFlag=true;
	  IntProgress ip = new IntProgress(this);
	  ip.execute();
	}

	@Override
	public void onDialogNegativeClick(Dialog dialog) {
		dialog.dismiss();
	}	    
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes this screen directly and consumes the key.
	    if (keyCode == KeyEvent.KEYCODE_BACK ) {
	    	finish();
	    	return true; 
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Result strings come from ShareDialog. The share fields are reset from feedData on each call,
	 * so the Google branch below appends to a fresh desc and never stacks text from earlier
	 * shares.
	 */
	@Override
	public void onDialogResult(String result) {
		celebName=feedData.m_Celebrity_Name;
		imageLink=feedData.m_Url;
		desc=feedData.m_Text;
		if(result.equals("FBSHARE")){
        	// isFBLogedin gets the saved state and the request code that onFBLoginCompleted
        	// checks; Login follows in both outcomes.
        	if(FacebookLogin.getInstance().isFBLogedin(CelebImageNotifyViewActivity.this, saveBundle, GlobalData.gLPFBLogin)){
        		FacebookLogin.getInstance().Login();
        	}else{
        		FacebookLogin.getInstance().Login();
        	}
		}else if(result.equals("SMSSHARE")){
			String msgText="";
			// Text posts share their m_Comment; all other types share m_Url.
			if(feedData.m_Content_Type.toUpperCase().equals("TEXT")){
				msgText="A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo: "+feedData.m_Comment;
			}else{
				msgText="A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo:"+feedData.m_Url;				
			}			
	        Uri smsUri = Uri.parse("tel:" + 123456);
	        Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
	        intent.putExtra("sms_body", msgText);
	        intent.setType("vnd.android-dir/mms-sms");
	        try{
	        	// The chooser throws ActivityNotFoundException when no app can take the SMS
	        	// intent; that case shows a toast instead.
	        	startActivityForResult(Intent.createChooser(intent, "Send Message"), 2);
	        }catch(ActivityNotFoundException e){
	        	Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errsmsclient), Toast.LENGTH_SHORT).show();
	        }
		}else if(result.equals("MAILSHARE")){
			// The mail intent has an empty recipient, so the user fills in the address; the body
			// is the comment or URL plus the download line.
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		     emailIntent.setType("text/html");
		     emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
		            new String[]{""});
		     String strbody="";
		     if(feedData.m_Content_Type.toUpperCase().equals("TEXT")){
		    	 strbody=feedData.m_Comment+" \n\nDownload follo app: \nhttp://downloads.example/a/d.aspx";
		     }else{
		    	 strbody=feedData.m_Url+" \n\nDownload follo app: \nhttp://downloads.example/a/d.aspx";
		     }
	         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo");
	         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, strbody);		     
		     try{
		    	 startActivityForResult(Intent.createChooser(emailIntent, "Send Mail"), 3);
		     }catch(ActivityNotFoundException e){
		    	 Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errgmailclient), Toast.LENGTH_SHORT).show();
		     }									
		}else if(result.equals("WHATSAPP")){
			// Logs the share before checking that WhatsApp is installed, so a missing app is still
			// logged.
			GlobalData.InsertFlurryLog("Follo share: What's App");
			GlobalData.insertLogActivity(feedData.m_Content_Type, "whatsapp", feedData.m_Pid, feedData.m_CelebId, feedData.m_Content_Type);
			String strbody="";
		     if(feedData.m_Content_Type.toUpperCase().equals("TEXT")){
		    	 strbody=feedData.m_Text+" \n\nDownload follo app: \nhttp://downloads.example/a/d.aspx";
		     }else{
		    	 strbody=feedData.m_Url+" \n\nDownload follo app: \nhttp://downloads.example/a/d.aspx";
		     }
		     
		     Intent sendIntent = new Intent();
		     sendIntent.setAction(Intent.ACTION_SEND);
		     sendIntent.setType("text/plain");
		     sendIntent.putExtra(Intent.EXTRA_TEXT, strbody);
		     PackageManager pm = getApplicationContext().getPackageManager();
		     // Lists apps that take a plain-text send and targets the first whose package starts
		     // with "com.whatsapp". With no match the intent is not sent and a toast is shown.
		     List<ResolveInfo> matches = pm.queryIntentActivities(sendIntent, 0);

		     boolean temWhatsApp=false;
	         for (final ResolveInfo info : matches) {
	                if (info.activityInfo.packageName.startsWith("com.whatsapp")) {
	                        final ComponentName name = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
	                        sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
	                        sendIntent.setComponent(name);
	                        temWhatsApp=true;
	                        break;
	                }
	         }
	         if(temWhatsApp){
	        	 startActivityForResult(sendIntent, 4);
	         }else{
	        	 Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errwhatsappclient), Toast.LENGTH_SHORT).show();
	         }									
		}else if(result.equals("GOOGLESHARE")){
			// Non-text posts add type, name and link before the app note; text posts add only the
			// note.
			if(!feedData.m_Content_Type.toUpperCase().equals("TEXT")){
				desc+="\n"+feedData.m_Content_Type+" from "+celebName+"\n "+imageLink+"\n\n"+ resources.getString(R.string.msgfolloavail);
			}else{
				desc+="\n\n"+ resources.getString(R.string.msgfolloavail);
			}			

        	// Pinning the intent to one package makes startActivityForResult throw when that app
        	// is missing, which shows errgoogleclient.
        	Intent shareIntent=ShareCompat.IntentBuilder.from(CelebImageNotifyViewActivity.this)
        		    .setSubject("A "+feedData.m_Content_Type+" from "+feedData.m_Celebrity_Name+" on Follo")
        		    .setType("text/*")
        		    .setText(desc)
        		    .getIntent()
        		    .setPackage("com.google.android.apps.plus");        	
        	try{
        	    startActivityForResult(shareIntent,0);
        	}catch(ActivityNotFoundException e){
	        	Toast.makeText(CelebImageNotifyViewActivity.this, resources.getString(R.string.errgoogleclient), Toast.LENGTH_SHORT).show();
	        }			
		}else if(result.equals("CANCEL")){
			
		}
	}
	
	/**
	 * Writes the bitmap as a JPEG under Downloads/follocelebs, named Follo_ plus a yyyyMMdd_HHmmss
	 * timestamp, so two saves in the same second use one name and the second overwrites the first.
	 * It needs resources and GlobalData.gAppCtx to have been set by an instance.
	 */
	public static void saveBitmap(Bitmap bitmap) {
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String  timeStamp = sdf.format(new Date());
	    String imageFileName = "Follo_"+timeStamp;
	    // When SDCard.isSDPresent reports no card, only the errimagesd toast is shown.
	    if(SDCard.isSDPresent()  == true){
	    	File storageDir= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+"/follocelebs");
	    	if(!storageDir.exists()){
	    		// mkdirs also creates the public Downloads folder when it is missing. Its result is
	    		// ignored: if it fails, opening the stream throws FileNotFoundException and the
	    		// errimagelater toast is shown.
	    		storageDir.mkdirs();
	    	}
			String urlpath=storageDir+ "/" +imageFileName + ".jpg";
	    	File imagePath=new File(urlpath);
 
	    	try {
	            FileOutputStream fos = new FileOutputStream(imagePath);
	            // JPEG at quality 90. close runs even when writing throws.
	            try {
	                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
	                fos.flush();
	            } finally {
	                fos.close();
	            }
	            
	            // After a good write the path goes to GlobalData.scanFile along with the saved
	            // toast.
	            Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.msgimagesaved), Toast.LENGTH_SHORT);
	    		toast.show();
				
				GlobalData.scanFile(GlobalData.gAppCtx, urlpath, null);	            
	    	}catch (FileNotFoundException e) {
				Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errimagelater), Toast.LENGTH_SHORT);
	    		toast.show();
	        } 
	        catch (IOException e) {
	        	Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errtrylater), Toast.LENGTH_SHORT);
	    		toast.show();
	        }	        	    	
	    }else{
	    	Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errimagesd), Toast.LENGTH_SHORT);
    		toast.show();
	    }				    
	}	
	
}
