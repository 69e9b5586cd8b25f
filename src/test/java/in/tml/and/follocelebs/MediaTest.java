/*
 * Tests what happens when a fan taps media in the feed: image posts open a swipe pager, audio
 * posts stream in a viewer, and YouTube posts need a follow before they open the player. Each test
 * starts with feed, which logs a user in and waits for feed rows. It then finds rows and pages by
 * their text and taps views through find and tap. Backend calls are checked with request, which
 * waits for the latest matching entry in the backend's request log. shareByMail drives the share
 * dialog and returns the mail intent wrapped in the chooser.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.FolloImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Viewing media from the feed: the swipe viewer, the media viewer and the YouTube player. */
public class MediaTest extends AppTest {

	// ---- helpers shared by these tests

	/** Logs the seed user in and starts the program; returns the feed once its rows are in. */
	static MainActivity feed(String email, String name) {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus(email, name, "", "", 2);
		// StartActivity hands over to the feed screen, which Host.follow returns.
		Host.launch(StartActivity.class);
		MainActivity main = (MainActivity) Host.follow(5000);
		ListView list = (ListView) main.findViewById(R.id.feedList);
		// More than one row means the backend's posts have arrived, not only whatever the adapter
		// holds before loading.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 20000));
		return main;
	}

	/** The list row (as its adapter draws it) that shows the text. */
	static View row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Drawing each row anew with a null convert view reaches rows that are off screen as
			// well as visible ones.
			View v = list.getAdapter().getView(i, null, list);
			if (Host.texts(v).contains(text))
				return v;
		}
		throw new AssertionError("no row shows " + text);
	}

	static View find(View v, Predicate<View> p) {
		// A hidden view is skipped together with all its children, so only views the user could
		// see can match.
		if (v.getVisibility() != View.VISIBLE)
			return null;
		if (p.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null)
					return f;
			}
		return null;
	}

	/** A tappable view that shows the text. */
	static Predicate<View> text(String t) {
		// The text is trimmed before comparing, and a view matches only if it has a click
		// listener.
		return v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(t) && v.hasOnClickListeners();
	}

	/** A tappable view of the class. */
	static Predicate<View> tappable(Class<?> c) {
		return v -> c.isInstance(v) && v.hasOnClickListeners();
	}

	/** Taps the first visible view that matches, as the user's finger would. */
	static void tap(View root, Predicate<View> p) {
		View v = find(root, p);
		assertNotNull("nothing to tap", v);
		// performClick returns false when no listener ran; the idle then lets the work posted by
		// the click finish.
		assertTrue(v.performClick());
		Host.idle();
	}

	/** The page of the pager that shows the text. */
	static View page(ViewPager pager, String text) {
		// Only pages the pager holds as children are searched, so a page far from the current item
		// may not be found.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (Host.texts(pager.getChildAt(i)).contains(text))
				return pager.getChildAt(i);
		throw new AssertionError("no page shows " + text);
	}

	/** The latest backend request whose path or task has the name, waiting for it. */
	static Map<String, String> request(String name) {
		// A one-slot array lets the lambda hand its match back out.
		Map<String, String>[] found = new Map[1];
		Host.waitFor(() -> {
			List<Map<String, String>> all = backend.Backend.requests();
			// Walking the log from the end returns the latest match; a request matches if its path
			// ends in "/name" or its task equals the name, ignoring case.
			for (int i = all.size() - 1; i >= 0; i--)
				if (all.get(i).get(":path").endsWith("/" + name) || name.equalsIgnoreCase(all.get(i).get("task")))
					return (found[0] = all.get(i)) != null;
			return false;
		}, 10000);
		// If the wait runs out with no match, the test fails with the name it looked for.
		assertNotNull("no request " + name, found[0]);
		return found[0];
	}

	/** Waits until the view (drawn anew each time) shows the text. */
	static void shows(Supplier<View> view, String text) {
		// The supplier is called on every check, so a row or page redrawn after a change is seen.
		assertTrue(text, Host.waitFor(() -> Host.texts(view.get()).contains(text), 5000));
	}

	/** How many requests with that task the backend received. */
	static long count(String task) {
		// Unlike request, this matches only the task field, ignoring case, and counts at once
		// without waiting.
		return backend.Backend.requests().stream().filter(r -> task.equalsIgnoreCase(r.get("task"))).count();
	}

	/** Chooses Email in the share dialog that shows now; returns the mail the chooser offers. */
	static Intent shareByMail() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// The mail button is found by id in the newest dialog.
		assertTrue(d.findViewById(R.id.imgmail).performClick());
		Intent chooser = Host.nextStarted(2000);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real mail intent as its EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	static String string(int id) {
		return Host.app().getString(id);
	}

	// ---- the jobs

	@Test
	public void imagePostPagesThroughTheCelebsImagesWithActionsOnEachPage() {
		MainActivity main = feed("fan1@example.com", "Fan One");
		tap(row((ListView) main.findViewById(R.id.feedList), "on set today"), tappable(FolloImageView.class));
		Activity swipe = Host.follow(5000);
		assertTrue(swipe instanceof ContinueSwipeActivity);
		ViewPager pager = (ViewPager) swipe.findViewById(R.id.zoomImageViewPager);
		assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 20000));
		// The images request carries the tapped post's feed id and its celeb's id.
		Map<String, String> images = request("GetCelebImages");
		assertEquals("1001", images.get("feedid"));
		assertEquals("282", images.get("celebid"));
		// The sample backend returns three images for this post.
		assertEquals(3, pager.getAdapter().getCount());
		assertTrue(Host.texts(pager.getChildAt(0)).contains("on set today"));

		// Page 1 is another post with feed id 1007, so its like, comment and share must use that
		// id and not the tapped post's.
		pager.setCurrentItem(1);
		Host.idle();
		tap(page(pager, "behind the scenes"), text("Like"));
		assertEquals("1007", request("INSERTLIKE").get("feedid"));
		// Goes through shows because the page is redrawn after the like.
		shows(() -> page(pager, "behind the scenes"), "52 Likes");

		tap(page(pager, "behind the scenes"), text("Comment"));
		Intent comments = Host.nextStarted(2000);
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		// The started intent is only recorded, so it is launched here to see the comments request
		// it makes.
		Host.launch(comments);
		assertEquals("1007", request("FETCHCOMMENTS").get("feedid"));

		// Storage is marked as mounted so the save can write; the test then expects exactly one
		// file in the app's pictures folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Follo");
		// The first tappable ImageView on the page is the one that saves the image.
		tap(page(pager, "behind the scenes"), tappable(ImageView.class));
		assertTrue(Host.waitFor(() -> dir.list() != null && dir.list().length == 1, 20000));
		assertEquals(string(R.string.msgimagesaved), ShadowToast.getTextOfLatestToast());

		tap(page(pager, "behind the scenes"), text("Share"));
		Intent mail = shareByMail();
		// The mail text holds the media path of page 1's image.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("/media/posts/1007.png"));
	}

	@Test
	public void swipeViewerAsksForTheNextPageNearTheEnd() {
		MainActivity main = feed("fan1@example.com", "Fan One");
		tap(row((ListView) main.findViewById(R.id.feedList), "on set today"), tappable(FolloImageView.class));
		ViewPager pager = (ViewPager) Host.follow(5000).findViewById(R.id.zoomImageViewPager);
		assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 20000));
		pager.setCurrentItem(1);
		Host.idle();
		// Reaching page 1 leaves only the first request, with page number 0.
		assertEquals("0", request("GetCelebImages").get("pagenum"));
		pager.setCurrentItem(0);
		// Moving to item 0 brings the next request, with page number 1 and the same feed id.
		Map<String, String> more = request("GetCelebImages");
		assertEquals("1", more.get("pagenum"));
		assertEquals("1001", more.get("feedid"));
		// The pager still holds three items after the second request.
		assertEquals(3, pager.getAdapter().getCount());
	}

	@Test
	public void audioPostStreamsInTheViewerAndAFailedStreamClosesIt() {
		MainActivity main = feed("fan2@example.com", "Fan Two");
		ListView list = (ListView) main.findViewById(R.id.feedList);
		tap(row(list, "a short hello"), tappable(FolloImageView.class));
		Activity viewer = Host.follow(5000);
		assertTrue(viewer instanceof CelebImageViewActivity);
		VideoView video = (VideoView) viewer.findViewById(R.id.celebsVideoView);
		assertEquals(View.VISIBLE, video.getVisibility());
		// Audio streams through the VideoView straight from the post's media URL.
		assertEquals("http://app.celebfeed.example/media/posts/1003.wav", shadowOf(video).getVideoURIString());
		// A progress dialog shows until the stream is prepared.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The shadow never prepares by itself, so the view's own prepared listener is called here.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		// An error after the stream was prepared leaves the viewer open.
		assertTrue(!viewer.isFinishing());

		tap(row(list, "a short hello"), tappable(FolloImageView.class));
		Activity again = Host.follow(5000);
		VideoView video2 = (VideoView) again.findViewById(R.id.celebsVideoView);
		// Here the error comes before any prepare, and the viewer shows the offline toast and
		// closes.
		shadowOf(video2).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		assertEquals(string(R.string.erroffline), ShadowToast.getTextOfLatestToast());
		assertTrue(again.isFinishing());
	}

	@Test
	public void youTubePostCuesItsVideoOnceTheUserFollowsAndLogsTheView() {
		MainActivity main = feed("fan1@example.com", "Fan One");
		ListView list = (ListView) main.findViewById(R.id.feedList);
		tap(row(list, "video post: trailer"), tappable(FolloImageView.class));
		// The post's star is not followed yet, so the first tap shows a notice asking to follow
		// instead of opening the player.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(notice.getWindow().getDecorView()).contains(String.format(string(R.string.msgfolloview), "Vikram Rao")));
		// The left button follows star 269, and the row then reads Follo-ing.
		assertTrue(notice.findViewById(R.id.btnLeft).performClick());
		assertEquals("269", request("FOLLOW").get("celebid"));
		assertTrue(Host.waitFor(() -> Host.texts(row(list, "video post: trailer")).contains("Follo-ing"), 20000));

		// Once the star is followed, the same tap opens the player.
		tap(row(list, "video post: trailer"), tappable(FolloImageView.class));
		Activity player = Host.follow(5000);
		assertTrue(player instanceof YoutubePlayActivity);
		assertEquals("ytSample0001", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
		// Opening the player also logs the view with the feed id, the YouTube id and the user.
		Map<String, String> mis = request("InsertVideoMIS");
		assertEquals("1004", mis.get("videoid"));
		assertEquals("ytSample0001", mis.get("youtubevideoid"));
		assertEquals("fan1@example.com", mis.get("userid"));

		((YoutubePlayActivity) player).onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Host.texts(prompt.getWindow().getDecorView()).contains("Please install Youtube App to play video?"));
		assertTrue(prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
		assertEquals("market://details?id=com.google.android.youtube", Host.nextStarted(2000).getDataString());
	}
}
