/*
 * Leaves onInitializationSuccess and getYouTubePlayerProvider to subclasses, and answers every
 * failed player start with a long toast.
 */
package in.tml.and.follocelebs;

import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

/**
 * Base of the YouTube player screens: reports a player that failed to start.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity
		implements YouTubePlayer.OnInitializedListener {

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult errorReason) {
		// The message is the result's toString text, and the screen stays open after the toast.
		Toast.makeText(this, errorReason.toString(), Toast.LENGTH_LONG).show();
	}

	protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();
}
