/*
 * Shows one media item full-screen and lets the user save downloaded images. onCreate reads the
 * "screen" extra to choose which data singleton supplies the item, fills the shared contentType
 * and contentUrl fields, and logs an analytics event through GlobalData. For images it starts
 * IntProgress with this activity as its JobInf: DoJob downloads the picture into the static
 * bmpMainImage, and PostJob shows it and offers to save it as a JPEG. Audio and video play in the
 * VideoView instead. The loading dialog stays up until the player is prepared or fails.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.BirthDayCommentData;
import in.tml.and.follocelebs.Data.BirthDayGreetData;
import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.CommentsData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.GalleryData;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.SDCard;
import in.tml.and.follocelebs.widgets.TouchImageViewNew;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CelebImageViewActivity extends Activity implements JobInf {
	Bundle bundle;
	ProgressDialog progressDialog;
	TouchImageViewNew imageView;
	ImageView downloadImageView;
	VideoView videoView;
	FeedsData.FeedObj dataFeeds;
	CelebsPostData.PostObj dataPost;
	/**
	 * Both start empty, so when no branch below recognises the screen or type, none of the
	 * Image/Audio/Video cases match and only the cancellable loading dialog is left.
	 */
	String contentType="",contentUrl="";
	/**
	 * Static and assigned in onCreate; the error listeners and saveBitmap read strings from it.
	 */
	static Resources resources;
	/**
	 * Static, so the downloaded picture outlives this instance; PostJob and the save button both
	 * read it rather than a local copy.
	 */
	public static Bitmap bmpMainImage;
	public static String celebName = "";
	public static String desc = "";
	public static String imageLink = "";
	private Bundle saveBundle = null;
	boolean isAll = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celebimageview);
		resources = getResources();
		saveBundle = savedInstanceState;
		videoView = (VideoView) findViewById(R.id.celebsVideoView);
		imageView = (TouchImageViewNew) findViewById(R.id.celebsImageView);
		downloadImageView=(ImageView)findViewById(R.id.imgdwnd);
		// Cancelling the loading dialog, for example with Back, finishes the activity instead of
		// leaving a blank screen behind it.
		progressDialog =ProgressDialog.show(this, "",
					resources.getString(R.string.loading), true);
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			 @Override
			 public void onCancel(DialogInterface dialog) {
				 finish();
			 }
		});
		 
		// The extras must carry "screen", and every branch except Push also reads an int "id".
		// Each branch sets contentType and contentUrl, which everything after the chain depends
		// on.
		bundle = getIntent().getExtras();
		if(bundle.getString("screen").equalsIgnoreCase("Feeds"))
		{
			// Inside the Feeds screen, GlobalData.gChangeActivity selects the source: 0 reads the
			// feeds list and 4 reads the gallery list. Any other value leaves both fields empty.
			if(GlobalData.gChangeActivity==0)
			{
				// The boolean argument is true when GlobalData.feedType is 0. The same test picks
				// the "All Stars" or "My Stars" event label below.
				dataFeeds = FeedsData.getInstance().getFeeds(bundle.getInt("id"),(GlobalData.feedType==0),GlobalData.feedsFilterType);
				contentType = dataFeeds.m_Content_Type;
				// Image items use the display URL because getBitmap decodes it. Audio and video
				// use the main link, which is handed to the VideoView.
				if(contentType.equalsIgnoreCase("Image"))
					contentUrl = dataFeeds.m_DisplayUrl;
				else
					contentUrl = dataFeeds.m_Url;
				
				if(GlobalData.feedType==0)
				{
					isAll = true;
					if(contentType.equalsIgnoreCase("Image"))
					{
						GlobalData.InsertFlurryLog("Buzz All Stars: Image View");
					}
					else if(contentType.equalsIgnoreCase("Audio"))
					{
						GlobalData.InsertFlurryLog("Buzz All Stars: Audio listened");
					}
					else if(contentType.equalsIgnoreCase("Video"))
					{
						GlobalData.InsertFlurryLog("Buzz All Stars: Video View");
					}
				}
				else
				{
					isAll = false;
					if(contentType.equalsIgnoreCase("Image"))
					{
						GlobalData.InsertFlurryLog("Buzz My Stars: Image View");
					}
					else if(contentType.equalsIgnoreCase("Audio"))
					{
						GlobalData.InsertFlurryLog("Buzz My Stars: Audio listened");
					}
					else if(contentType.equalsIgnoreCase("Video"))
					{
						GlobalData.InsertFlurryLog("Buzz My Stars: Video View");
					}
				}
			}
			else if(GlobalData.gChangeActivity==4)
			{
				// Follows the same pattern as the feed case, keyed on GlobalData.galleryType and
				// galleryFilterType.
				GalleryData.GalleryObj galleryobj = GalleryData.getInstance().getGallery(bundle.getInt("id"),(GlobalData.galleryType==0),GlobalData.galleryFilterType);
				contentType = galleryobj.galleryType;
				if(contentType.equalsIgnoreCase("Image"))
					contentUrl = galleryobj.galleryDisplayUrl;
				else
					contentUrl = galleryobj.galleryMainUrl;
				
				if(GlobalData.galleryType==0)
				{
					if(contentType.equalsIgnoreCase("Image"))
					{
						GlobalData.InsertFlurryLog("Gallery All Stars: Image View");
					}
					else if(contentType.equalsIgnoreCase("Audio"))
					{
						GlobalData.InsertFlurryLog("Gallery All Stars: Audio listened");
					}
					else if(contentType.equalsIgnoreCase("Video"))
					{
						GlobalData.InsertFlurryLog("Gallery All Stars: Video View");
					}
				}
				else
				{
					if(contentType.equalsIgnoreCase("Image"))
					{
						GlobalData.InsertFlurryLog("Gallery My Stars: Image View");
					}
					else if(contentType.equalsIgnoreCase("Audio"))
					{
						GlobalData.InsertFlurryLog("Gallery My Stars: Audio listened");
					}
					else if(contentType.equalsIgnoreCase("Video"))
					{
						GlobalData.InsertFlurryLog("Gallery My Stars: Video View");
					}
					
				}
			}
		}
		else if(bundle.getString("screen").equalsIgnoreCase("MyPost"))
		{
			// Items from the celebrity Post and Gallery tabs use the same split: the display URL
			// for images and the content link otherwise.
			dataPost = CelebsPostData.getInstance().getMyPost(bundle.getInt("id"));
			contentType = dataPost.m_Feedtype;
			if(contentType.equalsIgnoreCase("Image"))
				contentUrl = dataPost.m_DisplayUrl;
			else
				contentUrl = dataPost.m_ContentLink;
			
			if(contentType.equalsIgnoreCase("Image"))
			{
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Image View");
			}
			else if(contentType.equalsIgnoreCase("Audio"))
			{
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Audio listened");
			}
			else if(contentType.equalsIgnoreCase("Video"))
			{
				GlobalData.InsertFlurryLog("Celebrity page Post tab: Video View");
			}
		}
		else if(bundle.getString("screen").equalsIgnoreCase("MyGallery"))
		{
			CelebsGalleryData.GalleryObj dataGallery = CelebsGalleryData.getInstance().getMyGallery(bundle.getInt("id"));
			contentType = dataGallery.m_ContentType;
			if(contentType.equalsIgnoreCase("Image"))
				contentUrl = dataGallery.m_DisplayUrl;
			else
				contentUrl = dataGallery.m_Url;
			
			if(contentType.equalsIgnoreCase("Image"))
			{
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Image View");
			}
			else if(contentType.equalsIgnoreCase("Audio"))
			{
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Audio listened");
			}
			else if(contentType.equalsIgnoreCase("Video"))
			{
				GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Video View");
			}
		}
		else if(bundle.getString("screen").equalsIgnoreCase("Comments"))
		{
			// Comment and birthday items take the stored type and URL as they are, with no
			// separate display URL for images.
			CommentsData.CommentsObj dataComments = CommentsData.getInstance().getComments(bundle.getInt("id"));
			contentType = dataComments.m_CommentType;
			contentUrl = dataComments.m_CommentURL;
		}
		else if(bundle.getString("screen").equalsIgnoreCase("birthdaycomment"))
		{
			BirthDayCommentData.CommentData dataComments = BirthDayCommentData.getInstance().getComment(bundle.getInt("id"));
			contentType = dataComments.strCOMMENTTYPE;
			contentUrl = dataComments.strCOMMENTURL;
		}
		else if(bundle.getString("screen").equalsIgnoreCase("birthdaygreet"))
		{
			// The second argument to getGreet is fixed at 2 for this screen.
			BirthDayGreetData.BirthDayCelebData dataComments = BirthDayGreetData.getInstance().getGreet(bundle.getInt("id"),2);
			contentType = dataComments.strType;
			contentUrl = dataComments.strPath;
		}
		else if(bundle.getString("screen").equalsIgnoreCase("Push"))
		{
			// Image(102) Video(103) Audio(104)
			if(bundle.getString("NotifID").equals("102"))
			{
				contentType = "Image";
				contentUrl = bundle.getString("URLS");
			}
			else if(bundle.getString("NotifID").equals("103"))
			{
				contentType = "Video";
				contentUrl = bundle.getString("URLS");
			}
			else if(bundle.getString("NotifID").equals("104"))
			{
				contentType = "Audio";
				contentUrl = bundle.getString("URLS");
			}
		}
		
		// The type check ignores case, so "image" and "IMAGE" both match. For images the dialog is
		// dismissed at once, and the TouchImageViewNew stays empty until PostJob sets the bitmap.
		if(contentType.equalsIgnoreCase("Image"))
		{
			videoView.setVisibility(View.GONE);
			progressDialog.dismiss();
			imageView.setVisibility(View.VISIBLE);
			// IntProgress receives this activity as its JobInf. The fetch lives in DoJob and the
			// display in PostJob.
			IntProgress progress=new IntProgress(this);
			progress.execute();
		}
		else if (contentType.equalsIgnoreCase("Audio"))
		{
			imageView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			// Audio reuses the VideoView, with the equalizer drawable as its only picture.
			videoView.setBackgroundResource(R.drawable.equalizer_img);
			MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(Uri.parse(contentUrl));
			videoView.requestFocus();
			// Playback starts only after preparation, so the loading dialog covers the whole
			// buffering period.
			videoView.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                	progressDialog.dismiss();
                    videoView.start();
                }
            });
			videoView.setOnErrorListener(new OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// The message branch runs only while the loading dialog is still showing,
					// which means before preparation finished. Later errors skip it. Returning
					// true marks every error as handled, so VideoView shows no dialog of its own
					// and does not call a completion listener.
					if (progressDialog.isShowing()) {
						// The order of the chain matters. For what=MEDIA_ERROR_UNKNOWN with
						// extra=MEDIA_ERROR_TIMED_OUT, the stream branch is skipped and the
						// timed-out message is shown. For what=MEDIA_ERROR_SERVER_DIED with an
						// extra that matches none of the four codes, the server message is shown.
						progressDialog.dismiss();
						// The detail code in extra is compared; the unknown and server-died codes
						// come in what.
						if (extra == MediaPlayer.MEDIA_ERROR_IO) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra != MediaPlayer.MEDIA_ERROR_TIMED_OUT && extra != MediaPlayer.MEDIA_ERROR_UNSUPPORTED && extra != MediaPlayer.MEDIA_ERROR_MALFORMED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplaystream), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayoperation), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayformat), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplay), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else {
		   					Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.erraudio), Toast.LENGTH_SHORT);
   				                toast.show();
	 				    }
						// The activity closes after any early playback error. The toast is already
						// queued and still appears.
						finish();
	 				}
					return true;
				}
			});
			
		}
		else if (contentType.equalsIgnoreCase("Video"))
		{
			// Works like the audio case, but with no background drawable and with errvideo as the
			// fallback message.
			imageView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			MediaController mc = new MediaController(this);
			videoView.setMediaController(mc);
			videoView.setVideoURI(Uri.parse(contentUrl));
			videoView.requestFocus();
			videoView.setOnPreparedListener(new OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                	progressDialog.dismiss();
                    videoView.start();
                }
            });
			// Uses the same before-preparation guard and the same order of error codes as the
			// audio listener.
			videoView.setOnErrorListener(new OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						if (extra == MediaPlayer.MEDIA_ERROR_IO) {
   				    		Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.erroffline), Toast.LENGTH_SHORT);
   				    			toast.show();
   				    	} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN && extra != MediaPlayer.MEDIA_ERROR_TIMED_OUT && extra != MediaPlayer.MEDIA_ERROR_UNSUPPORTED && extra != MediaPlayer.MEDIA_ERROR_MALFORMED) {
   				    		Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplaystream), Toast.LENGTH_SHORT);
   				    			toast.show();
   				    	} else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
	   				    	Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayoperation), Toast.LENGTH_SHORT);
	   				        	toast.show();
	   				    } else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayformat), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplay), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
		   				    Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errplayserver), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				} else {
		   						Toast toast = Toast.makeText(CelebImageViewActivity.this, resources.getString(R.string.errvideo), Toast.LENGTH_SHORT);
		   				        toast.show();
		   				}
						finish();
	 				}
					return true;
				}
			});
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // Reports a page view to FlurryAgent on every resume, not just on the first creation.
        FlurryAgent.onPageView();

        // saveBitmap shows its toasts through GlobalData.gAppCtx, so this makes sure that context
        // exists before the save button can be pressed.
        if(GlobalData.gAppCtx == null)
			  GlobalData.gAppCtx = getApplicationContext();
        
		// The user's stored language is applied again on each resume.
		GlobalData.setLanguage(User.getInstance().getUserLanguage());
    }
	
	public void saveBitmap(Bitmap bitmap) {
		// The name has one-second resolution, in yyyyMMdd_HHmmss form, and always ends in .jpg.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "Follo_" + timeStamp;
		
		// When SDCard.isSDPresent fails, nothing is written and only the errimagesd toast is
		// shown.
		if(SDCard.isSDPresent()) {
			File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES +"/follocelebs");
			
			// mkdirs also creates the public Pictures folder when it is missing.
			if (!storageDir.exists())
				storageDir.mkdirs();
			
			String filePath = storageDir + "/" + imageFileName + ".jpg";
			File imagePath = new File(filePath);
	   
	   		FileOutputStream fos = null;
	   		try {
	   			fos = new FileOutputStream(imagePath);
	   			// Writes the bitmap as a JPEG at quality 90 of 100.
	   			bitmap.compress(Bitmap.CompressFormat.JPEG,90, fos);
	   			fos.flush();
	   			fos.close();
	   			Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.msgimagesaved), Toast.LENGTH_SHORT);
	   			toast.show();
	   			// The saved path goes to GlobalData.scanFile only after the write and the success
	   			// toast.
	   			GlobalData.scanFile(GlobalData.gAppCtx, filePath,null);
	   		}
	   		catch (FileNotFoundException e) {
	   			Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errimagelater), Toast.LENGTH_SHORT);
	   			toast.show();
	   		} 
	   		catch (IOException e) {
	   			Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errtrylater), Toast.LENGTH_SHORT);
	   			toast.show();
	   		}
	   		finally {
	   			// Closes the stream again if it was opened, whether or not the write succeeded,
	   			// and ignores any error from close.
	   			if (fos != null) {
	   				try { fos.close(); } catch (IOException e) { }
	   			}
	   		}
		}
		else {
			Toast toast = Toast.makeText(GlobalData.gAppCtx, resources.getString(R.string.errimagesd), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
	
	@Override
	public void PreJob() {
	}
	
	@Override
	public void DoJob() {
		// Stores null when the download or the decode fails. PostJob relies on that to choose the
		// error path.
		bmpMainImage=getBitmap(contentUrl);
	}
	
	@Override
	public void PostJob() {
		// A null bitmap is reported with the offline message and the activity closes, whatever the
		// real cause was.
		if (bmpMainImage != null) {
			imageView.setImageBitmap(bmpMainImage);
			// Limits pinch zoom to three times the fitted size.
			imageView.setMaxZoom(3f);
			// The download icon appears only once a bitmap is shown, so saveBitmap always has an
			// image to write.
			downloadImageView.setVisibility(View.VISIBLE);
			downloadImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A confirmation dialog is built from the exitpopup layout, with its message
					// and yes/no buttons relabelled for saving.
					final Dialog dialog = new Dialog(CelebImageViewActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setContentView(R.layout.exitpopup);
					// Touching outside and pressing Back are both disabled, so the user has to
					// press Save or Cancel to close it.
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					
					TextView textview=(TextView)dialog.findViewById(R.id.lblmsg);
					Button btnSave = (Button) dialog.findViewById(R.id.btnYes);
					Button btnCancel = (Button) dialog.findViewById(R.id.btnNo);
					textview.setText(resources.getString(R.string.msgsavephoto));
					btnSave.setText(resources.getString(R.string.save));
					btnCancel.setText(resources.getString(R.string.cancel));

		            btnSave.setOnClickListener(new View.OnClickListener() {
	                   @Override
					   public void onClick(View v) {
		            	   // The dialog is dismissed before the save runs, so the result toasts
		            	   // appear over the image.
		            	   dialog.dismiss();
		            	   GlobalData.InsertApsalarLog("Celebposts_total_image_downloads");
		            	   // Saves the static bitmap that PostJob displayed, logging the download
		            	   // event through GlobalData.InsertApsalarLog first.
		            	   saveBitmap(bmpMainImage);
					   }
	                 });
		            btnCancel.setOnClickListener(new View.OnClickListener() {
	                   @Override
					   public void onClick(View v) {
		            	   dialog.dismiss(); 
					   }
	                 });
	            	 dialog.show();
				}
			});
	   	}
	   	else {
	   	  	// MiscAlerts.ShowToast is passed the value 2 as its last argument.
	   	  	MiscAlerts.ShowToast(this, getResources().getString(R.string.erroffline),
	   			2);
	   	  	this.finish();
	   	}
	}
	
	/**
	 * Fetches src over HTTP and decodes it in one pass. Any failure, including a malformed URL or
	 * a non-success status thrown from getInputStream, results in null.
	 */
	private Bitmap getBitmap(String src)
	{
		URL url;
		HttpURLConnection connection = null;
		InputStream input = null;
		Bitmap bmp = null;
		
		try
		{
			url = new URL(src);
			connection = (HttpURLConnection) url.openConnection();
			// Timeouts are in milliseconds: 3 seconds to connect and 6 seconds between reads. A
			// stalled server therefore fails in seconds rather than hanging.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(6000);
			connection.setDoInput(true);
			connection.connect();
			input = connection.getInputStream();
			
			if (input != null)
			{
				// decodeStream returns null when the bytes are not a decodable image, and that
				// null reaches PostJob unchanged.
				bmp = BitmapFactory.decodeStream(input);
				input.close();
			}
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			bmp = null;
		}
		finally
		{
			// Closes the stream a second time, ignoring any error, and disconnects, whether the
			// fetch succeeded or not.
			if (input != null)
			{
				try { input.close(); } catch (IOException e) { }
			}
			if (connection != null)
				connection.disconnect();
		}

		// The result is either a fully decoded bitmap or null.
		return bmp;
	}
}
