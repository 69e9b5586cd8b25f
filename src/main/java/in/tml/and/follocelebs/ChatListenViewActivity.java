/*
 * Streams the media at the "URLS" extra in a VideoView with playback controls, behind a
 * cancellable loading dialog. Once the player is prepared, the dialog closes and playback starts;
 * cancelling the dialog or pressing Back finishes the activity. The error listener acts only while
 * the dialog is still showing: it picks a toast from the error codes and closes the screen.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.flurry.android.FlurryAgent;

public class ChatListenViewActivity  extends Activity
{
    VideoView videoView;
    String contentUrl = "";
    ProgressDialog progressDialog ;	
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.celebimageview);
        FlurryAgent.onPageView();
        videoView = (VideoView)findViewById(R.id.celebsVideoView);
        // The indeterminate dialog is shown before the URI is set, so it covers the whole time the
        // stream is preparing.
        progressDialog = ProgressDialog.show(this, "", "Loading...", true);
	    progressDialog.setCancelable(true);
	    progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			public void onCancel(DialogInterface dialog)
			{
				finish();
			}
		});
      
        // Callers must pass the stream address under "URLS"; without any extras getExtras()
        // returns null and this line throws.
        contentUrl = getIntent().getExtras().getString("URLS");		            
        videoView.setVisibility(View.VISIBLE);
        videoView.setBackgroundResource(R.drawable.equalizer_img);
        MediaController mc = new MediaController(ChatListenViewActivity.this);
		videoView.setMediaController(mc);
		videoView.setVideoURI(Uri.parse(contentUrl));
        videoView.requestFocus();
        
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			@Override
			public void onPrepared(MediaPlayer mp)
			{
				progressDialog.dismiss();
				videoView.start(); 
			}
		});
        
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() 
		{
			public boolean onError(MediaPlayer mp, int what, int extra) 
			{
				// Errors after the dialog is gone, that is once playback has started, are ignored.
				// The method still returns true, which tells MediaPlayer the error was handled, so
				// no completion callback follows.
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
					// Each known extra code, and the unknown and server-died what codes, get their
					// own message, and any other code gets the generic one.
					if(extra==-1004)
					{
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "You are currently offline, please check your internet connection and try again.", Toast.LENGTH_SHORT); 
						toast.show();
					}
					else if(what==1 && extra!=-110 && extra!=-1010 && extra!=-1007)
					{
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "Oops! Cannot playback the stream file, please try again later.", Toast.LENGTH_SHORT); 
						toast.show();
					}
					else if(extra==-110)
					{
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "The operation could not be completed, please try again.", Toast.LENGTH_SHORT); 
						toast.show();
					}
					else if(extra==-1010)
					{
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "Sorry, the file format you want to play is not supported.", Toast.LENGTH_SHORT); 
						toast.show();
					}
					else if(extra==-1007)
	                {
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "The file selected cannot be played currently, please try again.", Toast.LENGTH_SHORT); 
						toast.show();
	                }
					else if(what==MediaPlayer.MEDIA_ERROR_SERVER_DIED)
					{
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "There seems to be some problem connecting to the server, please try again later.", Toast.LENGTH_SHORT);
						toast.show();
					}
					else
					{
						Toast toast = Toast .makeText(ChatListenViewActivity.this, "Sorry, this file cannot be played!", Toast.LENGTH_SHORT); 
						toast.show();
					}
					// Every branch leads here, so any error before playback closes the screen
					// after its toast.
					ChatListenViewActivity.this.finish();
				}
				return true;
			}
		});
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the screen at once, even while the loading dialog is still showing.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
        	finish();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }
}
