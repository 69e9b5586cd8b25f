/*
 * Shows the comments of one post and lets the user add a text, image, audio or video comment. The
 * launching Intent's "screen" and "id" extras pick the data store that supplies the post id,
 * content type and source. The activity passes itself to IntProgress and implements JobInf. DoJob
 * picks a network call from the post flags, and PostJob reads the same flags and bCommentResult to
 * update the list and notify the user. With no flag set, as on creation, the call fetches the
 * comment list. A media comment goes from an upload button to a chooser dialog, then to
 * onActivityResult, which resolves a local file path, checks its size and starts the upload.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.CommentsData;
import in.tml.and.follocelebs.Data.ContinueSwipeData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.adapter.CommentListAdapter;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;

public class CommentsActivity extends Activity implements JobInf {

	Resources resources;
	private ListView listView = null;
	private CommentListAdapter mCommentadapter = null;
	/**
	 * Post flags: the upload buttons set at most one media flag, and PostJob clears each flag
	 * after its result is shown. DoJob and PostJob check the text flag first, so it wins if it is
	 * set together with a media flag.
	 */
	boolean gPostTextFlag = false;
	boolean gPostAudioFlag = false;
	boolean gPostImageFlag = false;
	boolean gPostVideoFlag = false;
	/**
	 * DoJob sets this to false before every request, so PostJob sees false unless the last request
	 * reported success.
	 */
	boolean bCommentResult = false;
	Bundle bundle;
	/**
	 * Only the record for the current screen is loaded; the others stay null.
	 */
	FeedsData.FeedObj dataFeeds = null;
	ContinueSwipeData.ContinueSwipeDataFields swipeDataFields = null;
	CelebsPostData.PostObj dataPost = null;
	CelebsGalleryData.GalleryObj dataGallery = null;

	/**
	 * Local path, lower-cased file name and extension of the media picked for upload, filled in
	 * onActivityResult and sent by DoJob; after a successful media post, finalPath is also stored
	 * as the comment URL.
	 */
	String finalPath = "";
	String finalFileName = "";
	String fileExt = "";
	/**
	 * Taken from the screen's record in onCreate; a value stays empty when that record does not
	 * supply it, as contentType and sourceType do for Notification.
	 */
	String pid = "";
	String contentType = "";
	String sourceType = "";
	String feedDescForGtm = "";

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult; they share values
	 * with the SELECT_ constants below, but the two sets are never compared with each other.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int PICK_FROM_GALLERY = 2;
	/**
	 * Media kinds: chosen by the upload buttons, stored in type and passed to the upload call
	 * along with the file.
	 */
	private static final int SELECT_IMAGE = 0;
	private static final int SELECT_AUDIO = 1;
	private static final int SELECT_VIDEO = 2;

	/**
	 * Output URI handed to a capture app; setupImage writes to its file and otherImageProcessing
	 * reads from it.
	 */
	Uri mImageCaptureUri;
	/**
	 * Fixed target file under external storage, set by startDialog for the chosen media kind.
	 */
	File finalFile;
	/**
	 * Media kind of the last dialog shown, -1 before any; onActivityResult and getRealPathFromURI
	 * branch on it.
	 */
	int type = -1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentview);
		resources = getResources();
		// Sets the shared context only when none exists yet, so an earlier one is kept.
		if (GlobalData.gAppCtx == null) {
			GlobalData.gAppCtx = getApplicationContext();
		}

		GlobalData.setLanguage(User.getInstance().getUserLanguage());
		if (null == GlobalData.imageloaderwork)
			GlobalData.imageloaderwork = new ImageLoaderWork(GlobalData.gAppCtx);

		// Precondition: the launching Intent must carry extras with a "screen" string and an "id"
		// int; a missing bundle or screen value throws at the comparisons below.
		bundle = getIntent().getExtras();
		// Cleared on every open and set only after a successful text comment in PostJob.
		GlobalData.isCommented = false;
		if (bundle.getString("screen").equalsIgnoreCase(
				"MyPost")) {
			dataPost = CelebsPostData.getInstance().getMyPost(
					bundle.getInt("id"));
			this.pid = dataPost.m_PostId;
			this.contentType = dataPost.m_Feedtype;
			this.sourceType = dataPost.m_Source;
			this.feedDescForGtm = dataPost.m_Description;
		} else if (bundle.getString("screen").equalsIgnoreCase(
				"Feeds")) {
			dataFeeds = FeedsData.getInstance().getFeeds(
					bundle.getInt("id"),
					bundle.getBoolean("feedType"),
					bundle.getInt("feedFilterType"));
			this.pid = dataFeeds.m_Pid;
			this.feedDescForGtm = dataFeeds.m_Text;
			this.contentType = dataFeeds.m_Content_Type;
			this.sourceType = dataFeeds.m_Source;
		} else if (bundle.getString("screen").equalsIgnoreCase(
				"ZoomImage")) {
			swipeDataFields = ContinueSwipeData.getInstance()
					.getContinueSwipeItem(bundle.getInt("id"));
			this.pid = swipeDataFields.m_Pid;
			this.feedDescForGtm = swipeDataFields.m_Text;
			this.contentType = swipeDataFields.m_Content_Type;
			// Swipe items supply no source field here, so the source is fixed.
			this.sourceType = "follo";
		} else if (bundle.getString("screen").equalsIgnoreCase(
				"MyGallery")) {
			dataGallery = CelebsGalleryData.getInstance().getMyGallery(
					bundle.getInt("id"));
			this.pid = dataGallery.m_PId;
			this.contentType = dataGallery.m_ContentType;
			this.sourceType = dataGallery.SOURCE;
		} else if (bundle.getString("screen").equalsIgnoreCase(
				"MyGallery")) {
			dataGallery = CelebsGalleryData.getInstance().getMyGallery(
					bundle.getInt("id"));
			this.pid = dataGallery.m_PId;
			this.contentType = dataGallery.m_ContentType;
			this.sourceType = dataGallery.SOURCE;
		} else if (bundle.getString("screen").equalsIgnoreCase(
				"Notification")) {
			// A local variable that shadows the dataFeeds field, which stays null; only the post
			// id is taken from it.
			NotificationData.FeedObj dataFeeds = NotificationData.getInstance()
					.getFeeds(bundle.getInt("id"));
			this.pid = dataFeeds.m_Pid;
		}

		ImageView back = (ImageView) findViewById(R.id.textBack);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		listView = (ListView) findViewById(R.id.commentList);
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		listView.setCacheColorHint(0);
		listView.setItemsCanFocus(true);
		listView.setClickable(true);
		listView.setFocusable(true);

		// The adapter is built now but attached only when a fetch completes in PostJob or
		// refreshCommentFeeds runs, so the list is empty until then.
		mCommentadapter = new CommentListAdapter(this, bundle
				.getInt("id"), bundle.getString("screen"),
				this, bundle.getInt("feedFilterType"));

		// No post flag is set yet, so the DoJob of this run fetches the comment list.
		IntProgress progresstask = new IntProgress(this);
		progresstask.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view on every resume, including the first one after onCreate.
		FlurryAgent.onPageView();
	}

	/**
	 * Opens the player only for video posts whose source is "youtube"; any other post, including
	 * Notification posts whose type stays empty, does nothing.
	 */
	public void onClick_MainImage(View v) {
		if (contentType.equalsIgnoreCase("video")
				&& sourceType.equalsIgnoreCase("youtube")) {

			Intent intent = new Intent(CommentsActivity.this,
					YoutubePlayActivity.class);
			intent.putExtra("screen", bundle
					.getString("screen"));
			intent.putExtra("id", bundle.getInt("id"));
			startActivity(intent);

		}
	}

	// Code to make a webservice call to post the comment on server
	public void onClick_PostText(View v) {

		GlobalData.InsertFlurryLog("Follo Comment: Post");
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				getWindow().getDecorView().getWindowToken(),
				0);
		// Reads the text shared through CommentListAdapter's static field; text that is only
		// whitespace counts as blank and shows an alert instead of posting.
		String strbio = CommentListAdapter.commentText.trim();

		if (strbio.equals("") || null == strbio) {
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF,
					resources.getString(R.string.info),
					resources.getString(R.string.errcommentblk));
		} else {
			// Media flags are left as they are; the text flag is checked first, so this run posts
			// text.
			gPostTextFlag = true;
			IntProgress progresstask = new IntProgress(this);
			progresstask.execute();
		}

	}

	/**
	 * Each upload button sets its own media flag and clears the other two before opening the
	 * chooser; the upload starts only after onActivityResult accepts a file.
	 */
	public void onClick_UploadImage(View v) {
		FlurryAgent.logEvent("Comment Image");
		gPostAudioFlag = gPostVideoFlag = false;
		gPostImageFlag = true;
		startDialog(SELECT_IMAGE);
	}

	public void onClick_UploadVideo(View v) {
		FlurryAgent.logEvent("Comment Video");
		gPostImageFlag = gPostAudioFlag = false;
		gPostVideoFlag = true;
		startDialog(SELECT_VIDEO);
	}

	public void onClick_UploadAudio(View v) {
		FlurryAgent.logEvent("Comment Audio");
		gPostImageFlag = gPostVideoFlag = false;
		gPostAudioFlag = true;
		startDialog(SELECT_AUDIO);
	}

	/**
	 * Appends a local copy of the just-posted comment so it appears without a refetch. Time.month
	 * counts from 0, hence the +1, and %-l gives the 12-hour hour without padding, so 3:05:09 in
	 * the afternoon of month index 2 becomes "3/<day>/<year> 3:05:09 PM".
	 */
	public void addCommentData(String commnetType, String commentUrl) {
		Time t = new Time(Time.getCurrentTimezone());
		t.setToNow();

		boolean isAfternoon = false;
		String strAMPM = "AM";
		// The AM or PM marker comes from Calendar, not from t.
		int amPm = Calendar.getInstance().get(Calendar.AM_PM);
		if (amPm == Calendar.PM) {
			isAfternoon = true;
		}

		if (isAfternoon) {
			strAMPM = "PM";
		} else {
			strAMPM = "AM";
		}

		String finalDate = (t.month + 1) + "/" + t.monthDay + "/" + t.year
				+ " " + t.format("%-l:%M:%S") + " " + strAMPM;

		CommentsData.CommentsObj commentsData = new CommentsData.CommentsObj();
		commentsData.m_Msisdn = User.getInstance().getRegUserEmail();
		commentsData.m_UserFBId = User.getInstance().getRegFbID();
		commentsData.m_UserName = User.getInstance().getRegUserName();
		commentsData.m_UserPic = User.getInstance().getProfileImagePath();
		commentsData.m_FeedId = pid;
		// The text comes from the shared adapter field, so a media comment also carries whatever
		// caption was typed.
		commentsData.m_CommentedText = CommentListAdapter.commentText;
		commentsData.m_CommentType = commnetType;
		commentsData.m_CommentURL = commentUrl;
		commentsData.m_dateTime = finalDate;
		CommentsData.getInstance().addCommentData(commentsData);

		// Tells the screen's data store to refresh the post's comment data, then redraws the list.
		refreshCommentFeeds();
		GlobalData.gUpdatedValue = "0";
	}

	/**
	 * Refreshes the store that matches the current screen. FeedsData is refreshed for every screen
	 * and is the only store used for "Feeds". The adapter is then attached on first use, or
	 * notified of changes after that.
	 */
	public void refreshCommentFeeds() {
		if (bundle.getString("screen").equalsIgnoreCase(
				"MyPost"))
			CelebsPostData.getInstance().refreshCommentPostArrayList(pid);
		else if (bundle.getString("screen").equalsIgnoreCase(
				"MyGallery"))
			CelebsGalleryData.getInstance().refreshCommentGalleryArrayList(pid);
		else if (bundle.getString("screen").equalsIgnoreCase(
				"Notification"))
			NotificationData.getInstance().refreshCommentFeedsArrayList(pid);
		else if (bundle.getString("screen").equalsIgnoreCase(
				"ZoomImage"))
			ContinueSwipeData.getInstance().refreshCommentFeedsArrayList(pid);
		FeedsData.getInstance().refreshCommentFeedsArrayList(pid);
		if (listView.getAdapter() == null)
			listView.setAdapter(mCommentadapter);
		else
			mCommentadapter.notifyDataSetChanged();
	}

	@Override
	public void PreJob() {

	}

	@Override
	public void DoJob() {
		// Only one branch runs per call, in the same order PostJob checks the flags.
		if (gPostTextFlag) {
			bCommentResult = false;
			bCommentResult = GlobalData.postComment(
					"TEXTUPLOAD", User.getInstance()
							.getRegUserEmail(), "", pid,
					CommentListAdapter.commentText,
					"TEXT");
		} else if (gPostImageFlag) {
			bCommentResult = false;
			// A media upload sends the trimmed file name, local path, media kind and extension set
			// in onActivityResult, with the typed text as the caption.
			bCommentResult = GlobalData.postCommentWithFileUpload(
					"IMAGEUPLOAD", User.getInstance()
							.getRegUserEmail(), finalFileName.trim(), pid,
					CommentListAdapter.commentText,
					"IMAGE", finalPath,
					SELECT_IMAGE, fileExt);
		}

		else if (gPostAudioFlag) {
			bCommentResult = false;
			bCommentResult = GlobalData.postCommentWithFileUpload(
					"AUDIOUPLOAD", User.getInstance()
							.getRegUserEmail(), finalFileName.trim(), pid,
					CommentListAdapter.commentText,
					"AUDIO", finalPath,
					SELECT_AUDIO, fileExt);
		} else if (gPostVideoFlag) {
			bCommentResult = false;
			bCommentResult = GlobalData.postCommentWithFileUpload(
					"VIDEOUPLOAD", User.getInstance()
							.getRegUserEmail(), finalFileName.trim(), pid,
					CommentListAdapter.commentText,
					"VIDEO", finalPath,
					SELECT_VIDEO, fileExt);
		} else {

			bCommentResult = false;

			// With no flag set, the comments URL is filled with the user's email, the
			// GlobalData.getDPIText() value and the post id, in that order.
			String url = String.format(Urls.getCommentsUrl, User.getInstance()
					.getRegUserEmail(), GlobalData.getDPIText(), pid);

			bCommentResult = CommentsData.getInstance().fetchCommentsDetails(
					url);
		}
	}

	@Override
	public void PostJob() {
		// Mirrors DoJob's branch order, so the flag that drove the request also picks the message.
		// On success the comment is added locally and an event is logged; the flag is cleared
		// either way.
		if (gPostTextFlag) {
			if (bCommentResult) {
				addCommentData("TEXT",
						"");
				GlobalData.isCommented = true;
				Toast sHToast = Toast.makeText(this, resources
						.getString(R.string.msgcommentsuccess),
						Toast.LENGTH_SHORT);
				sHToast.show();
				// The event call is wrapped so that a logging failure cannot stop the rest of
				// PostJob.
				try {
					GlobalData.gtmScreenEvent(
							this,
							"Comments",
							"Comment",
							"Click", feedDescForGtm);
				} catch (Exception gtmExcep) {
					gtmExcep.printStackTrace();
				}
			} else {
				Toast sHToast = Toast.makeText(this, resources
						.getString(R.string.errcommentunsuccess),
						Toast.LENGTH_SHORT);
				sHToast.show();
			}
			gPostTextFlag = false;
		} else if (gPostImageFlag) {
			if (bCommentResult) {
				// The local file path is stored as the comment URL of the local record.
				addCommentData("IMAGE", finalPath);
				Toast sHToast = Toast
						.makeText(
								this,
								"Your image post has been posted successfully!",
								Toast.LENGTH_SHORT);
				sHToast.show();
				try {
					GlobalData.gtmScreenEvent(
							this,
							"Comments",
							"Comment",
							"Click", feedDescForGtm);
				} catch (Exception gtmExcep) {
					gtmExcep.printStackTrace();
				}

			} else {
				Toast sHToast = Toast
						.makeText(
								this,
								"Your image post has been failed! Please check your wi-fi/mobile network.",
								Toast.LENGTH_SHORT);
				sHToast.show();
			}
			gPostImageFlag = false;

		}

		else if (gPostAudioFlag) {
			if (bCommentResult) {
				addCommentData("AUDIO", finalPath);
				Toast sHToast = Toast
						.makeText(
								this,
								"Your audio post has been posted successfully!",
								Toast.LENGTH_SHORT);
				sHToast.show();
				try {
					GlobalData.gtmScreenEvent(
							this,
							"Comments",
							"Comment",
							"Click", feedDescForGtm);
				} catch (Exception gtmExcep) {
					gtmExcep.printStackTrace();
				}

			} else {
				Toast sHToast = Toast
						.makeText(
								this,
								"Your audio post has been failed! Please check your wi-fi/mobile network.",
								Toast.LENGTH_SHORT);
				sHToast.show();
			}
			gPostAudioFlag = false;

		} else if (gPostVideoFlag) {
			if (bCommentResult) {
				addCommentData("VIDEO", finalPath);
				Toast sHToast = Toast
						.makeText(
								this,
								"Your video post has been posted successfully!",
								Toast.LENGTH_SHORT);
				sHToast.show();
				try {
					GlobalData.gtmScreenEvent(
							this,
							"Comments",
							"Comment",
							"Click", feedDescForGtm);
				} catch (Exception gtmExcep) {
					gtmExcep.printStackTrace();
				}

			} else {
				Toast sHToast = Toast
						.makeText(
								this,
								"Your video post has been failed! Please check your wi-fi/mobile network.",
								Toast.LENGTH_SHORT);
				sHToast.show();
			}
			gPostVideoFlag = false;
		}

		else {

			// A fetch run attaches the adapter the first time; later runs only notify it that its
			// data changed.
			if (listView.getAdapter() == null)
				listView.setAdapter(mCommentadapter);
			else
				mCommentadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Records the media kind and its fixed target file, then shows a one-list dialog. Image offers
	 * only the gallery, so its single item at index 0 goes to the gallery branch. Audio and video
	 * list a capture option first.
	 */
	private void startDialog(final int mediaType) {
		ArrayAdapter<String> adapter = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if (mediaType == SELECT_IMAGE) {
			String[] items = new String[] { "Select from gallery" };
			finalFile = new File(
					Environment.getExternalStorageDirectory(),
					"/folloceleb/follo_image.jpg");
			builder.setTitle("Image");
			type = SELECT_IMAGE;
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, items);

		} else if (mediaType == SELECT_AUDIO) {
			String[] items = new String[] { "Record New", "Select from gallery" };
			finalFile = new File(
					Environment.getExternalStorageDirectory(),
					"/folloceleb/follo_audio.3gpp");
			builder.setTitle("Audio");
			type = SELECT_AUDIO;
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, items);

		} else if (mediaType == SELECT_VIDEO) {
			String[] items = new String[] { "Capture New", "Select from gallery" };
			finalFile = new File(
					Environment.getExternalStorageDirectory(),
					"/folloceleb/follo_video.mp4");
			builder.setTitle("Video");
			type = SELECT_VIDEO;
			adapter = new ArrayAdapter<String>(this,
					android.R.layout.select_dialog_item, items);

		}

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 means a new capture only for audio and video.
				if (which == 0 && mediaType != SELECT_IMAGE) {

					Intent iIntent = null;

					if (mediaType == SELECT_IMAGE) {
						iIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					} else if (mediaType == SELECT_AUDIO) {
						iIntent = new Intent(
								"android.provider.MediaStore.RECORD_SOUND");
					} else if (mediaType == SELECT_VIDEO) {
						iIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
						// Video capture is limited to 15 seconds, quality 0 and 3145728 bytes,
						// which is 3 × 1024 × 1024.
						iIntent.putExtra("android.intent.extra.durationLimit",
								15);
						iIntent.putExtra("android.intent.extra.videoQuality", 0);
						iIntent.putExtra("android.intent.extra.sizeLimit",
								3145728);
					}

					// The capture app is asked to write to finalFile; for audio, onActivityResult
					// takes the path from the returned Intent's data rather than from this file.
					mImageCaptureUri = Uri.fromFile(finalFile);
					iIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							mImageCaptureUri);
					try {
						iIntent.putExtra("return-data", true);
						startActivityForResult(iIntent,
								PICK_FROM_CAMERA);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						cancelMediaPost("No application found to complete this action.");
					}
				} else {
					Intent iIntent = new Intent();
					if (mediaType == SELECT_IMAGE) {
						iIntent.setType("image/*");

					} else if (mediaType == SELECT_AUDIO) {
						iIntent.setType("audio/*");

					} else if (mediaType == SELECT_VIDEO) {
						iIntent.setType("video/*");

					}
					// ACTION_GET_CONTENT through a chooser lets the user pick from any app that
					// offers content of the MIME type set above.
					iIntent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(
							Intent.createChooser(iIntent,
									"Complete action using"),
							PICK_FROM_GALLERY);
				}
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.show();

	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A capture uses finalFile, except audio, whose path comes from the returned URI; a
			// null path cancels the post.
			case PICK_FROM_CAMERA:
				if (type == SELECT_IMAGE) {
					finalPath = finalFile.getAbsolutePath();
					setupImage();
					finalFileName = finalFile.getName().toLowerCase();
				} else if (type == SELECT_AUDIO) {
					String audioPath = getRealPathFromURI(data.getData(), type);
					if (audioPath == null) {
						cancelMediaPost("Could not read the selected file. Please try again.");
						return;
					}
					File audioFile = new File(audioPath);
					finalPath = audioFile.getAbsolutePath();
					finalFileName = audioFile.getName().toLowerCase();
				} else if (type == SELECT_VIDEO) {
					finalPath = finalFile.getAbsolutePath();
					finalFileName = finalFile.getName().toLowerCase();
				}
				try {
					// This stores the file extension, e.g. "mp4" for
					// follo_video.mp4. The name is encoded first so that characters such as spaces
					// do not make the extension lookup come back empty.
					fileExt = MimeTypeMap.getFileExtensionFromUrl(Uri
							.encode(finalFileName));

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case PICK_FROM_GALLERY:
				// A gallery pick is resolved through the content resolver to a file path, and the
				// post is cancelled if that fails.
				Uri fileUri = data.getData();
				String pickedPath = getRealPathFromURI(fileUri, type);
				if (pickedPath == null) {
					cancelMediaPost("Could not read the selected file. Please try again.");
					return;
				}
				File audioFile = new File(pickedPath);
				finalPath = audioFile.getAbsolutePath();
				finalFileName = audioFile.getName().toLowerCase();
				try {
					fileExt = MimeTypeMap.getFileExtensionFromUrl(Uri
							.encode(finalFileName));

				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			// Only a file that passes the size check starts the upload run, where DoJob sees the
			// media flag set by the button; otherwise the flags are cleared and the user is told.
			if (isFileSize(finalPath)) {
				IntProgress progresstask = new IntProgress(CommentsActivity.this);
				progresstask.execute();
			} else {
				gPostImageFlag = gPostAudioFlag = gPostVideoFlag = false;
				Toast sHToast = Toast
						.makeText(
								this,
								"File you are uploading is too large! Please try again later.",
								Toast.LENGTH_SHORT);
				sHToast.show();

			}
		}
	}

	public String getRealPathFromURI(Uri contentUri, int type) {
		Cursor cursor = this.getContentResolver().query(contentUri, null, null,
				null, null);
		if (cursor == null)
			return null;
		// Reads the media _data path from the first row; type must be SELECT_IMAGE, SELECT_AUDIO
		// or SELECT_VIDEO, otherwise column 0 is read. Returns null when no path is available.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		int idx = 0;
		if (type == SELECT_IMAGE) {
			idx = cursor
					.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
		} else if (type == SELECT_AUDIO) {
			idx = cursor
					.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
		} else if (type == SELECT_VIDEO) {
			idx = cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
		}
		// getColumnIndex gives -1 when the cursor lacks the column, and the method then returns
		// null.
		String path = idx < 0 ? null : cursor.getString(idx);
		cursor.close();
		return path;
	}

	/**
	 * Returns a name for the URI: the last path segment for file URIs, or the TITLE column of the
	 * first row for content URIs of the given kind. It returns "" for other schemes, other kinds
	 * or a query with no rows.
	 */
	public String getFilename(Uri uri, int type) {
		String fileName = "";
		Context context = getApplicationContext();
		String scheme = uri.getScheme();
		if (scheme.equals("file")) {
			fileName = uri.getLastPathSegment();
		} else if (scheme.equals("content")) {

			if (type == SELECT_IMAGE) {
				String[] proj = { MediaStore.Images.ImageColumns.TITLE };
				Cursor cursor = context.getContentResolver().query(uri,
						proj, // Which columns to return
						null, // WHERE clause; which rows to return (all rows)
						null, // WHERE clause selection arguments (none)
						null); // Order-by clause (ascending by name)
				if (cursor != null && cursor.getCount() != 0) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.TITLE);
					cursor.moveToFirst();
					fileName = cursor.getString(columnIndex);
				}
			} else if (type == SELECT_AUDIO) {
				String[] proj = { MediaStore.Audio.AudioColumns.TITLE };
				Cursor cursor = context.getContentResolver().query(uri,
						proj, // Which columns to return
						null, // WHERE clause; which rows to return (all rows)
						null, // WHERE clause selection arguments (none)
						null); // Order-by clause (ascending by name)
				if (cursor != null && cursor.getCount() != 0) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE);
					cursor.moveToFirst();
					fileName = cursor.getString(columnIndex);
				}
			} else if (type == SELECT_VIDEO) {
				String[] proj = { MediaStore.Video.VideoColumns.TITLE };
				Cursor cursor = context.getContentResolver().query(uri,
						proj, // Which columns to return
						null, // WHERE clause; which rows to return (all rows)
						null, // WHERE clause selection arguments (none)
						null); // Order-by clause (ascending by name)
				if (cursor != null && cursor.getCount() != 0) {
					int columnIndex = cursor
							.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
					cursor.moveToFirst();
					fileName = cursor.getString(columnIndex);
				}
			}

		}
		return fileName;
	}

	/**
	 * Re-encodes the image at finalPath as JPEG at quality 50 into the file of the capture URI. If
	 * decoding gives null, compress throws NullPointerException and otherImageProcessing decodes
	 * the file again with the sample size. Any other exception leaves the result null.
	 */
	public Bitmap setupImage() {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Used only by the fallback; the decoder rounds a sample size down to a power of two, so 5
		// acts as 4 and each side shrinks fourfold.
		options.inSampleSize = 5;
		try {

			Bitmap tempBitmap = BitmapFactory.decodeFile(finalPath);

			FileOutputStream fout = new FileOutputStream(mImageCaptureUri.getPath());
			tempBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fout);
			bitmap = tempBitmap;

		} catch (NullPointerException e) {
			bitmap = otherImageProcessing(options);
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * Decodes the file of the capture URI through a buffered stream with the given options;
	 * returns null if opening or decoding fails.
	 */
	private Bitmap otherImageProcessing(BitmapFactory.Options options) {
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(
					mImageCaptureUri.getPath());
			BufferedInputStream bis = new BufferedInputStream(fis);
			bitmap = BitmapFactory.decodeStream(bis, null, options);

			fis.close();
			bis.close();
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * Each division truncates, so the limit falls just under 4 MB: 4,194,303 bytes gives 4095 KB
	 * and 3 MB and passes, while 4,194,304 bytes gives 4 MB and fails. A missing file has length 0
	 * and passes.
	 */
	private boolean isFileSize(String filePath) {
		boolean bReturn = false;
		File file = new File(filePath);
		long fileSizeInBytes = file.length();
		// Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
		long fileSizeInKB = fileSizeInBytes / 1024;
		// Convert the KB to MegaBytes (1 MB = 1024 KBytes)
		long fileSizeInMB = fileSizeInKB / 1024;

		if (fileSizeInMB <= 3) {
			bReturn = true;
		} else {
			bReturn = false;
		}
		return bReturn;
	}

	/**
	 * Clears every media flag so a later DoJob run does not upload a file from an abandoned pick,
	 * then shows the message.
	 */
	private void cancelMediaPost(String message) {
		gPostImageFlag = gPostAudioFlag = gPostVideoFlag = false;
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

}
