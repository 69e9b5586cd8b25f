/*
 * Opens a post page as a tap on a post push would, for a fan who is already signed in. It checks
 * the feed and notification-log requests and the Like, Comment and Share actions. It also checks
 * that a post of a star the fan does not follow asks the fan to follow before it plays. The
 * helpers come from MediaTest and match recorded backend requests and visible row texts.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.MediaTest.request;
import static in.tml.and.follocelebs.MediaTest.row;
import static in.tml.and.follocelebs.MediaTest.shareByMail;
import static in.tml.and.follocelebs.MediaTest.shows;
import static in.tml.and.follocelebs.MediaTest.string;
import static in.tml.and.follocelebs.MediaTest.tap;
import static in.tml.and.follocelebs.MediaTest.tappable;
import static in.tml.and.follocelebs.MediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A post opened from a push. */
public class PushPostTest extends AppTest {

	/** Starts the program as a tap on a post push (id 101) does; returns the post page it opens. */
	static Activity openPush(String celeb, String post) {
		// The app-wide context is set before the User call, which stores the signed-in state that
		// lets StartActivity skip onboarding.
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
		// These extras copy what a push tap delivers: the push id, the celebrity, the post and the
		// message text.
		Host.launch(new Intent(Host.app(), StartActivity.class).putExtra("notificationid", "101").putExtra("celebid", celeb)
				.putExtra("postid", post).putExtra("msg", "A new post"));
		// StartActivity goes to MainActivity, which then asks for the post page. Robolectric only
		// records that request, so the page is launched from the recorded intent.
		assertTrue(Host.follow(5000) instanceof MainActivity);
		Intent next = Host.nextStarted(5000);
		assertEquals(PostGalleryEventNotifyActivity.class.getName(), next.getComponent().getClassName());
		Activity page = Host.launch(next);
		ListView list = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 20000));
		return page;
	}

	@Test
	public void pushedPostLeadsTheCelebsPostsLogsTheClickAndOffersTheActions() {
		ListView list = (ListView) openPush("282", "1007").findViewById(R.id.feedList);
		// The feed request must name the pushed post and its celebrity.
		Map<String, String> posts = request("GetCelebFeedProgressiveApp");
		assertEquals("1007", posts.get("postid"));
		assertEquals("282", posts.get("celebid"));
		assertTrue(Host.texts(list.getAdapter().getView(1, null, list)).contains("behind the scenes"));
		// The push click is logged with its id, the post id and the push text.
		Map<String, String> click = request("LOGNOTIFICATION");
		assertEquals("101", click.get("notificationid"));
		assertEquals("1007", click.get("feedid"));
		assertEquals("A new post", click.get("notificationtxt"));

		// A Like sends INSERTLIKE for this post, and the row then shows the updated count.
		tap(row(list, "behind the scenes"), text("Like"));
		assertEquals("1007", request("INSERTLIKE").get("feedid"));
		shows(() -> row(list, "behind the scenes"), "52 Like");
		tap(row(list, "behind the scenes"), text("Comment"));
		// Comment opens the comment screen, tagged with its "screen" extra.
		assertEquals("MyPost", Host.nextStarted(2000).getStringExtra("screen"));
		tap(row(list, "behind the scenes"), text("Share"));
		// Sharing by mail puts a link to the post's image in the body.
		assertTrue(shareByMail().getStringExtra(Intent.EXTRA_TEXT).contains("/media/posts/1007.png"));
	}

	@Test
	public void pushedPostOfAnUnfollowedCelebAsksToFollowBeforeItPlays() {
		ListView list = (ListView) openPush("269", "1004").findViewById(R.id.feedList);
		// Tapping the video thumbnail of a star the fan does not follow brings up a follow prompt
		// with the star's name.
		tap(row(list, "video post: trailer"), tappable(FolloImageView.class));
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(String.format(string(R.string.msgfolloview), "Vikram Rao")));
		// The left button accepts the prompt and sends FOLLOW for that celebrity. A success dialog
		// follows asynchronously.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick());
		assertEquals("269", request("FOLLOW").get("celebid"));
		assertTrue(Host.waitFor(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(string(R.string.errfollosuccess1) + "Vikram Rao"), 20000));

		// Once the fan follows the star, the same tap opens the player on the post's video.
		tap(row(list, "video post: trailer"), tappable(FolloImageView.class));
		Activity player = Host.follow(5000);
		assertEquals("ytSample0001", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
	}
}
