package in.tml.and.follocelebs;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the YouTube player screens: reports a player that failed to start, and starts it again
 * when a screen opened for that comes back.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener {

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getYouTubePlayerProvider().initialize(YoutubePlayActivity.YOUTUBE_DEVELOPER_KEY, this);
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
