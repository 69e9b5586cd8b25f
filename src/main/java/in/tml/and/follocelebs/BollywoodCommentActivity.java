/*
 * Shows one story with its image, text, counts and relative post time, plus its comment thread,
 * and lets the user post a comment. onCreate looks the story up by the int "id" extra, fills the
 * views and runs getCommentJob through IntProgress to load the comments. onClick_PostText runs
 * postCommentJob; on success it sets iscommented and runs getCommentJob again, whose PostJob then
 * passes the fetched comment count to refreshCommentsFeeds. The jobs share state through activity
 * fields: the result flags, commentStr and iscommented.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import in.tml.and.follocelebs.Data.CommentsData;
import in.tml.and.follocelebs.Data.TopStoryDetailsData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.Typefaces;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.ShareDialog;

public class BollywoodCommentActivity extends Activity {
	
	// Service call request results
	boolean bStoryLikeResult = false;
	/**
	 * Each job's DoJob resets its flag to false before calling the service, so PostJob reads false
	 * whenever the call did not report success.
	 */
	boolean bGetCommentResult = false;
	boolean bPostCommentResult = false;
	
	private ShareDialog sharedg = null;
	
	/**
	 * Story being shown; both jobs read its ID and refreshCommentsFeeds reads its COMMENTS count.
	 */
	TopStoryDetailsData.TopStoryDetailsDataFields topStoryDetailData;
	
	Bundle bundle;
	Bundle saveBundle;
	
    TextView txtcomment;
    LinearLayout linearComment;
    EditText editComment;
    
	/**
	 * Trimmed text taken from editComment in onClick_PostText and sent by postCommentJob.
	 */
	String commentStr = "";
	/**
	 * True only between a successful post and the next comment fetch, so the count label is
	 * refreshed exactly once per post.
	 */
	boolean iscommented = false;
	private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own backgrounds
        // show.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    	setContentView(R.layout.bollywood_comment_layout);
    	
    	activity = BollywoodCommentActivity.this;
    	saveBundle = savedInstanceState;
        
        // The extras must carry an int "id"; if it is absent, getInt returns 0 and that is the id
        // looked up.
        bundle = getIntent().getExtras();
        
        // Keeps the soft keyboard shown so the comment box is ready for typing.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        
        // initialize the View elements
    	ImageView textBack = (ImageView) findViewById(R.id.textBack);
    	FolloImageView imageViewImage = (FolloImageView) findViewById(R.id.imageViewImage);
    	ImageView playViewImage = (ImageView) findViewById(R.id.videoImage);
    	TextView headerTitle = (TextView) findViewById(R.id.titleTextView);
    	
        TextView textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        TextView textViewDesc = (TextView) findViewById(R.id.textViewDesc);
        TextView txtheart = (TextView) findViewById(R.id.txtlike);
        txtcomment = (TextView) findViewById(R.id.txtcomment);
        TextView textBollyTimeStamp = (TextView) findViewById(R.id.textBollyTimeStamp);
        
        editComment = (EditText)findViewById(R.id.editComment);
        linearComment = (LinearLayout)findViewById(R.id.linearComment);

        // Details of the selected story
        topStoryDetailData = TopStoryDetailsData.getInstance().getTopStoryDetails(bundle.getInt("id"));
        
        // Check if the content is video or text
		if(topStoryDetailData.contentype.equalsIgnoreCase("video")) {
			// Video stories show the YouTube preview image and a visible play button; every other
			// content type shows the story image and hides the button.
			GlobalData.imageloaderwork.DisplayImage(topStoryDetailData.ytubeimgprev, imageViewImage, R.drawable.follo_default_bg, false);
			playViewImage.setVisibility(View.VISIBLE);
		}
		else {
			GlobalData.imageloaderwork.DisplayImage(topStoryDetailData.STORYIMAGEURL, imageViewImage, R.drawable.follo_default_bg, false);
			playViewImage.setVisibility(View.GONE);
		}
		
		playViewImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the player with the same story id and a screen tag naming this section.
				Intent intent = new Intent(BollywoodCommentActivity.this, YoutubePlayActivity.class);
				intent.putExtra("screen", "BollyMasalaTopStory");
				intent.putExtra("id", bundle.getInt("id"));
				startActivity(intent);
			}
		});
        
        // Title and body may contain HTML markup, which Html.fromHtml renders as styled text.
        textViewTitle.setText(Html.fromHtml(topStoryDetailData.STORYNAME));
        textViewDesc.setText(Html.fromHtml(topStoryDetailData.Text));
        
        // Counts are joined directly to localized suffix strings, so each suffix must carry its
        // own leading space.
        txtheart.setText(topStoryDetailData.LIKES + getResources().getString(R.string.likes));
        txtcomment.setText(topStoryDetailData.COMMENTS + getResources().getString(R.string.comments));
        
        // Posttime is in minutes; show it as the largest fitting unit
        if (topStoryDetailData.Posttime.trim().equals("")
				|| !topStoryDetailData.Posttime.trim().matches("-?\\d+")) {

		} else {
			// Reached only when Posttime is an optional minus sign followed by digits; blank or
			// other text leaves the label as laid out. Negative values fall into the under-1
			// branch and show the moments-ago text.
			long postTimen = Integer.parseInt(topStoryDetailData.Posttime.trim());
			if (postTimen < 60) {
				if (postTimen < 1)
					textBollyTimeStamp.setText(activity.getResources()
							.getString(R.string.momentsago));
				else if (postTimen == 1)
					textBollyTimeStamp.setText(postTimen
							+ activity.getResources()
									.getString(R.string.minago));
				else
					textBollyTimeStamp.setText(postTimen
							+ activity.getResources()
									.getString(R.string.minsago));
			} else if (postTimen > 59) {
				// Integer division truncates: 150 minutes becomes 2 and uses the plural hours
				// text, while 119 becomes 1 and uses the singular.
				postTimen /= 60;
				if (postTimen < 24) {
					if (postTimen <= 1)
						textBollyTimeStamp.setText(postTimen
								+ activity.getResources().getString(
										R.string.hourago));
					else
						textBollyTimeStamp.setText(postTimen
								+ activity.getResources().getString(
										R.string.hoursago));
				} else if (postTimen > 23) {
					// For example 3000 minutes gives 50 hours, then 2 days.
					postTimen /= 24;
					if (postTimen < 30) {
						if (postTimen <= 1)
							textBollyTimeStamp.setText(postTimen
									+ activity.getResources().getString(
											R.string.dayago));
						else
							textBollyTimeStamp.setText(postTimen
									+ activity.getResources().getString(
											R.string.daysago));
					} else if (postTimen > 29) {
						// Months are counted as 30 days, so 365 days gives 12 months and falls
						// through to the year branch.
						postTimen /= 30;
						if (postTimen < 12) {
							if (postTimen <= 1)
								textBollyTimeStamp.setText(postTimen
										+ activity.getResources().getString(
												R.string.monthago));
							else
								textBollyTimeStamp.setText(postTimen
										+ activity.getResources().getString(
												R.string.monthsago));
						} else if (postTimen > 11) {
							// Years are 12 of those months; 24 months gives 2 and the plural years
							// text.
							postTimen /= 12;
							if (postTimen == 1)
								textBollyTimeStamp.setText(postTimen
										+ activity.getResources().getString(
												R.string.yearago));
							else
								textBollyTimeStamp.setText(postTimen
										+ activity.getResources().getString(
												R.string.yearsago));
						}
					}
				}
			}
        }
      //applying the font-family to TextView section
		Typefaces.setBollyMasalaFont(activity, textViewDesc);
		Typefaces.setBollyMasalaFont(activity, txtheart);
		Typefaces.setBollyMasalaFont(activity, txtcomment);
		Typefaces.setBollyMasalaFont(activity, textBollyTimeStamp);
		Typefaces.setBollyMasalaFont(activity, editComment);
		Typefaces.setBollyMasalaFont(activity, headerTitle);
        
        // Comments are loaded only after the story views are filled, so a failed fetch still
        // leaves the story readable.
        IntProgress progress = new IntProgress(this, new getCommentJob());
        progress.execute();
                
        textBack.setOnClickListener(new View.OnClickListener() {           
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
    }
    
    /**
     * To refresh the comment array list
     */
    public void refreshCommentsFeeds(String comments) {

		// Asks the shared story store to update the comment count for this ID, then redraws the
		// label from topStoryDetailData.COMMENTS.
		String id = topStoryDetailData.ID;
		TopStoryDetailsData.getInstance().refreshCommentTopStoryArrayList(id, comments);

		txtcomment
				.setText(topStoryDetailData.COMMENTS + getResources().getString(R.string.comments));
	}
    
    public void onClick_PostText(View view) {
    	GlobalData.InsertFlurryLog("Follo Bollywood Comment: Post");
		InputMethodManager inputManager = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard before validating, so the alert or toast that follows is not covered.
		inputManager.hideSoftInputFromWindow(BollywoodCommentActivity.this.getWindow().getDecorView()
				.getWindowToken(), 0);
		
		commentStr = editComment.getText().toString().trim();
		// Only non-blank trimmed text is posted; an empty or all-whitespace entry shows the
		// blank-comment info alert instead.
		if (!commentStr.equals("") && commentStr != null) {
			IntProgress progress = new IntProgress(this, new postCommentJob());
			progress.execute();
		} else {
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, getResources()
					.getString(R.string.info), getResources().getString(
					R.string.errcommentblk));
		}
	}
    
    public class getCommentJob implements JobInf {
		
		public getCommentJob()
		{
			
		}
		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			//fetching the comment service url
			bGetCommentResult = false;
			// Fills Urls.getCommentsUrl with the user's email, the DPI text and the story ID, in
			// that order.
			String id = topStoryDetailData.ID;
			String url = String.format(Urls.getCommentsUrl, User.getInstance()
					.getRegUserEmail(), GlobalData.getDPIText(), id);

			bGetCommentResult = CommentsData.getInstance().fetchCommentsDetails(url);

		}

		@Override
		public void PostJob() {
			if (bGetCommentResult) {
				// Removing old rows first lets the fetch that follows a post rebuild the list
				// without duplicating entries.
				linearComment.removeAllViews();
				
				// One row is inflated per comment, in the order CommentsData holds them.
				for (int i = 0; i < CommentsData.getInstance().getCount(); i++) {
					View view = LayoutInflater.from(BollywoodCommentActivity.this)
							.inflate(R.layout.bollywoodcommentitem, null);
					ImageView imageComment = (ImageView) view.findViewById(R.id.imageComment);
					TextView lblName = (TextView) view.findViewById(R.id.lblName);
					TextView lblTime = (TextView) view.findViewById(R.id.lblTime);
					TextView textViewMsg = (TextView) view.findViewById(R.id.textViewMsg);
					
					CommentsData.CommentsObj commentsObj = CommentsData.getInstance().getComments(i);
					lblName.setText(commentsObj.m_UserName);
					lblTime.setText(commentsObj.m_dateTime);
					textViewMsg.setText(commentsObj.m_CommentedText);
					
					Typefaces.setBollyMasalaFont(activity, lblName);
					Typefaces.setBollyMasalaFont(activity, lblTime);
					Typefaces.setBollyMasalaFont(activity, textViewMsg);
					
					GlobalData.imageloaderwork.DisplayImage(commentsObj.m_UserPic, imageComment, R.drawable.default_1, false);
					
					linearComment.addView(view);
				}
				
				// After a post, the number of fetched comments becomes the new count, passed as a
				// string.
				if(iscommented) {
					iscommented = false;
					refreshCommentsFeeds(String.valueOf(CommentsData.getInstance().getCount()));
				}
			} else {
				// On failure the offline warning is shown and any rows already in the list are
				// kept.
				MiscAlerts.ShowAlert(BollywoodCommentActivity.this, MiscAlerts.ALERT_INF, getResources()
						.getString(R.string.warning), getResources()
						.getString(R.string.erroffline));
			}
		}
    }
    
    private class postCommentJob implements JobInf {
		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			bPostCommentResult = false;

			String id = topStoryDetailData.ID;
			// Posts the text as a TEXTUPLOAD of type STORY for this story ID, under the registered
			// user's email.
			bPostCommentResult = GlobalData.postComment(
					"TEXTUPLOAD", User.getInstance().getRegUserEmail(), "",
					id, commentStr, "STORY");
		}

		@Override
		public void PostJob() {
			if (bPostCommentResult) {

				// The global flag is set only on success, before the input box is cleared.
				GlobalData.isCommented = true;
				editComment.setText("");
				Toast msg = Toast.makeText(BollywoodCommentActivity.this,
						getResources().getString(
								R.string.msgcommentsuccess),
						Toast.LENGTH_SHORT);
				msg.show();
				// An analytics error is caught here, so it cannot stop the comment list from being
				// refreshed below.
				try {
					GlobalData.gtmScreenEvent(BollywoodCommentActivity.this,
							"Comments", "Comment", "Click",
							topStoryDetailData.STORYNAME);

				} catch (Exception e) {
					e.printStackTrace();
				}

				// Must be set before the refetch starts so that its PostJob updates the count
				// label.
				iscommented = true;
				IntProgress progress = new IntProgress(activity,
						new getCommentJob());
				progress.execute();
			} else {
				// On failure the typed text stays in the box, so the user can try again.
				Toast msg = Toast
						.makeText(
								BollywoodCommentActivity.this,
								getResources()
										.getString(
												R.string.errcommentunsuccess),
								Toast.LENGTH_SHORT);
				msg.show();
			}
		}
	}
    
    @Override
    public void onBackPressed() {
			super.onBackPressed();
			// Returns RESULT_OK with an empty intent to the caller.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
    }
}
