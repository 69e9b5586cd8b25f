/*
 * Plays one YouTube video and reports the view to a tracking URL. onCreate starts player
 * initialization, then uses the intent's screen and id extras to look up the item in the matching
 * data singleton. From that item it takes the video id and the values formatted into misURL. When
 * the player is ready, onInitializationSuccess loads that video id, and if the YouTube service is
 * missing or outdated the user is asked to install or update it. An IntProgress task drives this
 * activity as a JobInf: DoJob requests misURL and PostJob logs whether that succeeded.
 */
package in.tml.and.follocelebs;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.RelativeLayout;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.tml.and.follocelebs.Data.CelebStoryDetailsData;
import in.tml.and.follocelebs.Data.CelebsGalleryData;
import in.tml.and.follocelebs.Data.CelebsPostData;
import in.tml.and.follocelebs.Data.CommentsData;
import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.Data.GalleryData;
import in.tml.and.follocelebs.Data.TopStoryDetailsData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

public class YoutubePlayActivity extends YouTubeFailureRecoveryActivity
        implements YouTubePlayer.OnInitializedListener, YouTubePlayer.OnFullscreenListener,JobInf {

    public static final String YOUTUBE_DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String YOUTUBE_POST_ID = "YOUTUBE_POST_ID";	

    /**
     * SCREEN_ORIENTATION_SENSOR_PORTRAIT exists only from API level 9, so older devices get fixed
     * portrait instead.
     */
    private static final int PORTRAIT_ORIENTATION = Build.VERSION.SDK_INT < 9
            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;

    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    /**
     * Last state reported by onFullscreen; doLayout reads it to size the player.
     */
    private boolean fullscreen;
    RelativeLayout baseLayout;

    /**
     * Set to true when player initialization fails.
     */
    boolean isVideoId=false;
    /**
     * contentUrl holds the video id passed to loadVideo and stays empty when no branch below
     * matches, in which case no video is loaded. misURL is the tracking request sent by DoJob.
     */
    String contentType = "",contentUrl = "",misURL="";

    Bundle saveBundle,bundle;
    /**
     * Written by DoJob and read by PostJob, so PostJob only reports a real outcome after DoJob has
     * run.
     */
    private boolean bProgressResult = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.youtubeplayer_layout);
        saveBundle = savedInstanceState;
        bundle=getIntent().getExtras();
        baseLayout = (RelativeLayout) findViewById(R.id.relative_view);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        // onInitializationSuccess later reads contentUrl, which the branches below fill from the
        // intent extras.
        playerView.initialize(YOUTUBE_DEVELOPER_KEY, this);
        bundle=getIntent().getExtras();
        // The intent must carry a "screen" string and an "id" int; without "screen", getString
        // returns null and equalsIgnoreCase throws.
        if (bundle.getString("screen").equalsIgnoreCase("Feeds"))
        {
            // On the Feeds screen, GlobalData.gChangeActivity picks the source: 0 reads feeds, 4
            // reads gallery items, and any other value leaves contentUrl empty. A feedType of 0
            // selects the all-stars list, as the logged label shows.
            if(GlobalData.gChangeActivity==0)
            {
                FeedsData.FeedObj dataFeeds = FeedsData.getInstance().getFeeds(bundle.getInt("id"),
                        GlobalData.feedType==0 ? true:false,GlobalData.feedsFilterType);
                contentType = dataFeeds.m_Content_Type;
                contentUrl = dataFeeds.m_Socialid;
                // Urls.youtubeMISURL is filled with the registered email, the item's own id and
                // its video id, in that order; every branch formats it the same way.
                misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                        dataFeeds.m_Pid,dataFeeds.m_Socialid);
                if(GlobalData.feedType==0)
                    GlobalData.InsertFlurryLog("Buzz All Stars: Video View");
                else
                    GlobalData.InsertFlurryLog("Buzz My Stars: Video View");

            }
            else if(GlobalData.gChangeActivity==4)
            {
                GalleryData.GalleryObj galleryobj = GalleryData.getInstance().getGallery(bundle.getInt("id"),
                        GlobalData.galleryType==0 ? true:false,GlobalData.galleryFilterType);
                contentType = galleryobj.galleryType;
                contentUrl = galleryobj.SOCIALID;
                misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                        galleryobj.galleryId,galleryobj.SOCIALID);
                if(GlobalData.galleryType==0)
                    GlobalData.InsertFlurryLog("Gallery All Stars: Video View");
                else
                    GlobalData.InsertFlurryLog("Gallery My Stars: Video View");

            }

        }
        else if(bundle.getString("screen").equalsIgnoreCase("MyPost"))
        {
            CelebsPostData.PostObj dataPost = CelebsPostData.getInstance().
                    getMyPost(bundle.getInt("id"));      
            contentType = dataPost.m_Feedtype;
            contentUrl = dataPost.m_Socialid;
            misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                    dataPost.m_PostId,dataPost.m_Socialid);
            GlobalData.InsertFlurryLog("Celebrity page Post tab: Video View");
        }
        else if(bundle.getString("screen").equalsIgnoreCase("MyGallery"))
        {
            CelebsGalleryData.GalleryObj dataGallery = CelebsGalleryData.getInstance()
                    .getMyGallery(bundle.getInt("id"));
            contentType = dataGallery.m_ContentType;
            contentUrl = dataGallery.SOCIALID;
            misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                    dataGallery.m_PId,dataGallery.SOCIALID);
            GlobalData.InsertFlurryLog("Celebrity page Gallery tab: Video View");
        }
        else if(bundle.getString("screen").equalsIgnoreCase("Comments"))
        {
            // The Comments screen and the two story screens log no analytics event, unlike the
            // branches above.
            CommentsData.CommentsObj dataComments = CommentsData.getInstance().
                    getComments(bundle.getInt("id"));
            contentType = dataComments.m_CommentType;
            contentUrl = dataComments.m_CommentURL;
            misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                    dataComments.m_FeedId,dataComments.m_CommentURL);
        }
        else if(bundle.getString("screen").equalsIgnoreCase("BollyMasalaTopStory"))
        {
            TopStoryDetailsData.TopStoryDetailsDataFields storyDataField =
                    TopStoryDetailsData.getInstance().getTopStoryDetails(bundle.getInt("id"));

            contentType = storyDataField.contentype;
            contentUrl = storyDataField.youtubeid;
            misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                    storyDataField.ID,storyDataField.youtubeid);
        }
        else if(bundle.getString("screen").equalsIgnoreCase("BollyMasalaCelebStory"))
        {
            CelebStoryDetailsData.CelebStoryDetailsDataFields storyDataField =
                    CelebStoryDetailsData.getInstance().getCelebStoryDetails(bundle.getInt("id"));

            contentType = storyDataField.contentype;
            contentUrl = storyDataField.youtubeid;
            misURL = String.format(Urls.youtubeMISURL,User.getInstance().getRegUserEmail(),
                    storyDataField.ID,storyDataField.youtubeid);
        }



        // Started unconditionally, so the tracking request is sent whether or not the player ever
        // initializes.
        IntProgress progress = new IntProgress(this, false);
        progress.execute();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        this.player = player;

        // With this flag, turning the device to landscape switches the player to fullscreen, which
        // is reported through onFullscreen.
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
        player.setOnFullscreenListener(this);
        if(contentUrl != null && !contentUrl.equalsIgnoreCase(""))
        {
            // A restored player keeps its loaded video, so it only resumes; a fresh player loads
            // contentUrl, which also starts playback.
            if (!wasRestored) {
                player.loadVideo(contentUrl);
            } 
            else
            {
                player.play();
            }
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        isVideoId = true;
        // Only a missing or outdated YouTube service gets a prompt; any other failure result shows
        // nothing.
        if (result == YouTubeInitializationResult.SERVICE_MISSING) {
            alertDialog("Please install Youtube App to play video?"); 
        }
        else if (result == YouTubeInitializationResult.SERVICE_VERSION_UPDATE_REQUIRED) {

            alertDialog("Please update Youtube App to play video?");
        }
    }

    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return playerView;
    }

    private void doLayout() {
        RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        // Fullscreen fills both dimensions; otherwise the width fills and the height wraps, in
        // either orientation.
        if (fullscreen) {
            playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            playerParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        		} else{

            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                playerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            } else {
                playerParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                playerParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    /**
     * Called by the player when it enters or leaves fullscreen.
     */
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
 
        doLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        doLayout();

    }
	/**
	 * Shows a dialog the user can't dismiss by cancelling; Yes opens the YouTube app's store page
	 * and No only closes the dialog.
	 */
	private void alertDialog(String message)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Info");

		// set dialog message
		alertDialogBuilder
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
            {
			    public void onClick(DialogInterface dialog,int id) 
			    {
			        dialog.dismiss();
                    Intent i = new Intent(Intent.ACTION_VIEW, 
                            Uri.parse("market://details?id=com.google.android.youtube"));
                    try {
                    startActivity(i); 
                    } catch (ActivityNotFoundException e) {
                        // no app handles store links
                    }
			    }
			  })
			.setNegativeButton("No",new DialogInterface.OnClickListener() 
            {
			    public void onClick(DialogInterface dialog,int id) 
			    {
			        dialog.dismiss();
			    }
			  });
			
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

     
	/**
	 * Nothing needs to be prepared before the tracking request.
	 */
	public void PreJob() {

	}

	@Override
	public void DoJob() {
		try
		{
			UrlProcessor urlPro = new UrlProcessor(misURL);
			urlPro.execute();
			bProgressResult = urlPro.isSuccessful();
		}
		catch(Exception ex)
		{
			bProgressResult = false;
		}		
	}

	@Override
	public void PostJob() {
		if(bProgressResult)
		{
			Log.v("track youtube video", "true");
		}
		else
		{
			Log.v("track youtube video", "false");
		}
	}
}
