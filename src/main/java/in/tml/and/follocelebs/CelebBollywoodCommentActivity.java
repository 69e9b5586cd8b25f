/*
 * Shows one celebrity story in a transparent, title-less window and lets the user read and post
 * comments on it. onCreate looks the story up in the CelebStoryDetailsData singleton by the "id"
 * intent extra, fills the header views and starts getCommentJob through IntProgress. A post goes
 * from onClick_PostText to postCommentJob; on success that job sets iscommented and starts
 * getCommentJob again, whose PostJob rebuilds the comment list and then updates the stored comment
 * count. Each job's DoJob stores its outcome in a boolean field that its PostJob reads afterwards,
 * so the two must run in that order.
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

import in.tml.and.follocelebs.Data.CelebStoryDetailsData;
import in.tml.and.follocelebs.Data.CommentsData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;
import in.tml.and.follocelebs.utils.Typefaces;
import in.tml.and.follocelebs.widgets.FolloImageView;
import in.tml.and.follocelebs.widgets.ShareDialog;

public class CelebBollywoodCommentActivity  extends Activity {
    private Activity activity;
    Bundle bundle, saveBundle;
    boolean bStoryLikeResult=false;
    /**
     * Written by getCommentJob.DoJob and read by its PostJob to choose between rebuilding the list
     * and showing the offline alert.
     */
    boolean bGetCommentResult=false;
    /**
     * Written by postCommentJob.DoJob and read by its PostJob; it starts each post as false.
     */
    boolean bPostCommentResult = false;
    LinearLayout linearComment;
    TextView txtcomment;
    /**
     * Story shown on this screen, taken from the shared CelebStoryDetailsData cache rather than
     * fetched here.
     */
    CelebStoryDetailsData.CelebStoryDetailsDataFields topStoryDetailData;
    EditText editComment;
    private ShareDialog sharedg = null;
    /**
     * Trimmed comment text captured in onClick_PostText before postCommentJob runs; the job sends
     * this value, not the live EditText contents.
     */
    String commentStr ="";
    /**
     * Set only after a successful post, so that the next comment reload also pushes the new
     * comment count to the story cache; getCommentJob clears it once used.
     */
    boolean iscommented = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.bollywood_comment_layout);
        activity = this;
        saveBundle = savedInstanceState;
        bundle = getIntent().getExtras();
        // Opens the keyboard as soon as the screen appears, since the screen is centred on writing
        // a comment.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ImageView textBack = (ImageView)findViewById(R.id.textBack);
        FolloImageView imageViewImage = (FolloImageView)findViewById(R.id.imageViewImage);
        ImageView playViewImage = (ImageView)findViewById(R.id.videoImage);
        TextView headerTitle = (TextView) findViewById(R.id.titleTextView);
        TextView textViewTitle = (TextView)findViewById(R.id.textViewTitle);
        TextView textViewDesc= (TextView)findViewById(R.id.textViewDesc);
        TextView txtheart = (TextView)findViewById(R.id.txtlike);
        txtcomment = (TextView)findViewById(R.id.txtcomment);
        TextView textBollyTimeStamp = (TextView)findViewById(R.id.textBollyTimeStamp);
        editComment = (EditText)findViewById(R.id.editComment);
        Typefaces.setFont(activity,editComment);
        linearComment = (LinearLayout)findViewById(R.id.linearComment);
        // getInt returns 0 when the intent has no "id" extra, so callers must always pass the
        // story id.
        topStoryDetailData = CelebStoryDetailsData.getInstance().getCelebStoryDetails(bundle.getInt("id"));
        // A contentype of "video", in any letter case, shows the YouTube preview image with the
        // play overlay; any other value shows the story image and hides the overlay.
        if(topStoryDetailData.contentype.equalsIgnoreCase("video")){
            GlobalData.imageloaderwork.DisplayImage(topStoryDetailData.ytubeimgprev, imageViewImage,
                    R.drawable.follo_default_bg, false);
            playViewImage.setVisibility(View.VISIBLE);

        }else{
            GlobalData.imageloaderwork.DisplayImage(topStoryDetailData.STORYIMAGEURL, imageViewImage,
                    R.drawable.follo_default_bg, false);
            playViewImage.setVisibility(View.GONE);
        }
        // The listener is attached in every case but can only be tapped for videos, where the
        // overlay is visible.
        playViewImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CelebBollywoodCommentActivity.this, YoutubePlayActivity.class);
                // The player receives a screen tag and the same story id so it can look up the
                // same cached story.
                intent.putExtra("screen", "BollyMasalaCelebStory");
                intent.putExtra("id", bundle.getInt("id"));
                startActivity(intent);

            }
        });
        textViewTitle.setText(Html.fromHtml(topStoryDetailData.STORYNAME));
        textViewDesc.setText(Html.fromHtml(topStoryDetailData.Text));

        // The count is joined directly to a localised suffix string, so 12 likes shows "12"
        // followed by the likes text.
        txtheart.setText(topStoryDetailData.LIKES+getResources().getString(R.string.likes));
        txtcomment.setText(topStoryDetailData.COMMENTS +getResources().getString(R.string.comments));
        // Posttime is read as a whole number of minutes; a blank or non-integer value leaves the
        // timestamp label unchanged. Each unit uses integer division, so 150 minutes shows "2" plus
        // hoursago, 2000 minutes gives 33 hours and shows "1" plus dayago, and 600 days gives 20
        // months.
        if ((!topStoryDetailData.Posttime.trim().equals("")) && topStoryDetailData.Posttime.trim().matches("-?\\d+")){
            int mins = Integer.parseInt(topStoryDetailData.Posttime.trim());
            // Negative values pass the pattern check and land here too, so "-5" shows the
            // moments-ago text just like 0.
            if(mins<60){
                if (mins < 1){
                    textBollyTimeStamp.setText(activity.getResources().getString(R.string.momentsago));
                }else if(mins == 1){
                    textBollyTimeStamp.setText(mins + activity.getResources().getString(R.string.minago));
                }else{
                    textBollyTimeStamp.setText(mins+  activity.getResources().getString(R.string.minsago));
                }
            }else if(mins>59){
                int hrs = mins/60;
                if(hrs<24){
                    if(hrs<=1){
                        textBollyTimeStamp.setText(hrs +activity.getResources().getString(R.string.hourago));
                    }else{
                        textBollyTimeStamp.setText(hrs +activity.getResources().getString(R.string.hoursago));
                    }
                }else if(hrs>23){
                    int day = hrs/24;
                    if(day<30){
                        if(day<=1){
                            textBollyTimeStamp.setText(day +activity.getResources().getString(R.string.dayago));
                        }else{
                            textBollyTimeStamp.setText(day +activity.getResources().getString(R.string.daysago));
                        }
                    }else if(day>29){
                        int months = day/30;
                        if(months<12){
                            if(months<=1){
                                textBollyTimeStamp.setText(months +activity.getResources().getString(R.string.monthago));
                            }else{
                                textBollyTimeStamp.setText(months +activity.getResources().getString(R.string.monthsago));
                            }
                        }else if(months>11){
                            int years = months/12;
                            // Years alone test for exactly one: 12 to 23 months give years 1 and
                            // the singular text, while 24 months give 2 and the plural.
                            if(years == 1){
                                textBollyTimeStamp.setText(years +activity.getResources().getString(R.string.yearago));
                            }else{
                                textBollyTimeStamp.setText(years +activity.getResources().getString(R.string.yearsago));
                            }
                        }
                    }
                }
            }



        }
        Typefaces.setBollyMasalaFont(activity, textViewDesc);
        Typefaces.setBollyMasalaFont(activity, txtheart);
        Typefaces.setBollyMasalaFont(activity, txtcomment);
        Typefaces.setBollyMasalaFont(activity,textBollyTimeStamp);
        Typefaces.setBollyMasalaFont(activity,editComment);
        Typefaces.setBollyMasalaFont(activity,headerTitle);
        // Loads the existing comments as soon as the story has been drawn.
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
     * Hands the new count for this story id to the story cache, then redraws the label from
     * topStoryDetailData.COMMENTS.
     */
    public void refreshCommentsFeeds(String noOfComments) {
        String id = topStoryDetailData.ID;
        CelebStoryDetailsData.getInstance().refreshCommentCelebStoryArrayList(id, noOfComments);
        txtcomment.setText(topStoryDetailData.COMMENTS + getResources().getString(R.string.comments));
    }

    public void onClick_PostText (View v) {
        GlobalData.InsertFlurryLog("Follo Bollywood Comment: Post");
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the text is checked, so it also closes when the
        // blank-comment alert appears.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        commentStr = editComment.getText().toString().trim();
        // Trimming first means a comment made only of spaces counts as empty and shows the alert
        // instead of being posted.
        if (!commentStr.equals("") && commentStr != null) {
            IntProgress progress = new IntProgress(this, new postCommentJob());
            progress.execute();
        } else {
            MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, getResources().getString(R.string.info), getResources().getString(R.string.errcommentblk));
        }
    }

    /**
     * Back always returns RESULT_OK with an empty intent, while the header back arrow only calls
     * finish, which leaves the default RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        Intent intent=new Intent();
        setResult(RESULT_OK,intent);
        super.onBackPressed();
        finish();
    }

    private class postCommentJob implements JobInf {
        @Override
        public void PreJob() {
        }

        @Override
        public void DoJob() {
            bPostCommentResult = false;
            String id = topStoryDetailData.ID;
            // The comment goes out under the registered user's email, with the story id and the
            // fixed "TEXTUPLOAD" and "STORY" arguments.
            bPostCommentResult = GlobalData.postComment("TEXTUPLOAD", User.getInstance()
                    .getRegUserEmail(), "", id, commentStr, "STORY");
        }

        @Override
        public void PostJob() {
            if (bPostCommentResult) {
                // The flag is set on the shared GlobalData, so it stays set after this activity
                // closes.
                GlobalData.isCommented=true;
                // Clearing the box only on success keeps the user's text after a failed post, so
                // they can try again.
                editComment.setText("");
                Toast toast = Toast.makeText(CelebBollywoodCommentActivity.this,
                        getResources().getString(R.string.msgcommentsuccess),
                        Toast.LENGTH_SHORT);
                toast.show();
                // The analytics event sits in a try block so that a failure there cannot stop the
                // comment reload below.
                try {
                    GlobalData.gtmScreenEvent(CelebBollywoodCommentActivity.this,"Comments","Comment","Click",
                            topStoryDetailData.STORYNAME);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This must be set before the reload starts so that its PostJob also refreshes the
                // stored count.
                iscommented=true;
                IntProgress progress = new IntProgress(activity, new getCommentJob());
                progress.execute();
            } else {
                Toast toast = Toast.makeText(CelebBollywoodCommentActivity.this,
                        getResources().getString(R.string.errcommentunsuccess),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    public class getCommentJob implements JobInf {
        public getCommentJob() {
        }

        @Override
        public void PreJob() {
        }

        @Override
        public void DoJob() {
            bGetCommentResult = false;
            String id = topStoryDetailData.ID;
            // The comments URL template is filled in this order: user email, screen density text,
            // story id.
            String urlStr = String.format(Urls.getCommentsUrl, User.getInstance().getRegUserEmail(),
                    GlobalData.getDPIText(), id);
            // The fetched comments replace the contents of the shared CommentsData singleton,
            // which PostJob then reads by index.
            bGetCommentResult = (CommentsData.getInstance().fetchCommentsDetails(urlStr));
        }

        @Override
        public void PostJob() {
            if (bGetCommentResult) {
                // Old rows are removed first so a reload after posting replaces the list rather
                // than appending a second copy.
                linearComment.removeAllViews();
                for(int i=0;i<CommentsData.getInstance().getCount();i++){
                    LayoutInflater inflater = LayoutInflater.from(CelebBollywoodCommentActivity.this);
                    // Inflating without a parent means any layout params on the row's root are
                    // ignored, and the LinearLayout applies its own defaults when the row is
                    // added.
                    View convertView = inflater.inflate(R.layout.bollywoodcommentitem, null);
                    ImageView imageComment = (ImageView) convertView.findViewById(R.id.imageComment);
                    TextView lblName = (TextView) convertView.findViewById(R.id.lblName);
                    TextView lblTime = (TextView) convertView.findViewById(R.id.lblTime);
                    TextView textViewMsg = (TextView) convertView.findViewById(R.id.textViewMsg);
                    CommentsData.CommentsObj commentsObj = CommentsData.getInstance().getComments(i);
                    lblName.setText(commentsObj.m_UserName);
                    lblTime.setText(commentsObj.m_dateTime);
                    textViewMsg.setText(commentsObj.m_CommentedText);
                    Typefaces.setBollyMasalaFont(activity,lblName);
                    Typefaces.setBollyMasalaFont(activity,lblTime);
                    Typefaces.setBollyMasalaFont(activity,textViewMsg);
                    // Commenters without a usable picture URL fall back to the default_1 drawable.
                    GlobalData.imageloaderwork.DisplayImage(commentsObj.m_UserPic, imageComment,
                            R.drawable.default_1, false);
                    linearComment.addView(convertView);

                }
                if(iscommented){
                    iscommented=false;
                    // The number of fetched comments becomes the new stored count, so five rows
                    // returned after a post store "5".
                    refreshCommentsFeeds(String.valueOf(CommentsData.getInstance().getCount()));
                }
            }
            else {
                // A failed fetch leaves the earlier rows on screen and shows the offline warning.
                MiscAlerts.ShowAlert(CelebBollywoodCommentActivity.this, MiscAlerts.ALERT_INF,
                        getResources().getString(R.string.warning),
                        getResources().getString(R.string.erroffline));
            }
        }
    }
}
