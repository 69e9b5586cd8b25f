package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.MediaTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.GraphStore;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.TwitterApp;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Facebook and Twitter actions on a post: on the feed, the celebrity page and the
 * post notification page of the fan who follows Sameer Khanna, whose audio post "a short hello"
 * is tweet 900000000000001003 (2 retweets, 6 favourites) and Graph object of the same id.
 */
public class SocialActionsTest extends AppTest {
	private static final String POST = "a short hello", SOCIAL = "900000000000001003";

	@Before
	public void emptyGraph() {
		GraphStore.clear();
	}

	@Test
	public void facebookLikeShareAndCommentOnTheFeed() {
		MainActivity main = feed();
		ListView list = (ListView) main.findViewById(R.id.feedList);
		tap(row(list, POST), "FB Like");
		assertEquals(1, GraphStore.getEdge(SOCIAL + "/likes").size());
		View row = row(list, POST);
		assertTrue(Host.texts(row).contains("26 Like"));
		assertEquals(0xFFFFFFFF, FeedTest.find(row, "Like").getCurrentTextColor());
		assertEquals("like", logged("LOGSOCIALACTIVITY", "FB").get("actiontype"));

		tap(row(list, POST), "FB Share");
		assertEquals("Post of Sameer Khanna.", GraphStore.getEdge("me/feed").get(0).optString("name"));
		assertEquals(text(R.string.errpostsuccesswall), ShadowToast.getTextOfLatestToast());
		assertEquals("facebook", logged("LOGFEEDACTIVITY", "follo").get("actiontype"));

		tap(row(list, POST), "FB Comment");
		Activity comments = Host.follow(5000);
		comment(comments, "What a voice");
		assertEquals(text(R.string.msgpostsuccess), ShadowToast.getTextOfLatestToast());
		row((ListView) comments.findViewById(R.id.commentList), "What a voice");
		assertEquals("What a voice", GraphStore.getEdge(SOCIAL + "/comments").get(0).optString("message"));
		Map<String, String> log = logged("LOGSOCIALACTIVITY", "FB");
		assertEquals("comment", log.get("actiontype"));
		assertEquals("1003", log.get("feedid"));

		// Opened again, the screen lists the post's comments as the Graph gives them back.
		comments.finish();
		tap(row(list, POST), "FB Comment");
		ListView again = (ListView) Host.follow(5000).findViewById(R.id.commentList);
		assertTrue(Host.waitFor(() -> again.getAdapter() != null, 20000));
		assertTrue(Host.texts(row(again, "What a voice")).contains("Test User"));
	}

	@Test
	public void facebookCommentOnTheCelebrityPageRefusesBlankText() {
		Activity page = celebrityPage();
		tap(row((ListView) page.findViewById(R.id.feedList), POST), "FB Comment");
		Activity comments = Host.follow(5000);
		comment(comments, "   ");
		assertTrue(dialog().contains(text(R.string.errcommentblk)));
		comment(comments, "Saw it live");
		assertEquals(text(R.string.msgpostsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, GraphStore.getEdge(SOCIAL + "/comments").size());
	}

	@Test
	public void actionsOnAPostOfAStarNotFollowedAskToFolloFirst() {
		MainActivity main = feed();
		ListView list = (ListView) main.findViewById(R.id.feedList);
		tap(row(list, "on set today"), "FB Like");
		assertTrue(dialog().contains(String.format(text(R.string.msgfollolike), "Arjun Mehra")));
		tap(row(list, "on set today"), "Retweet");
		assertTrue(dialog().contains(String.format(text(R.string.msgfolloretweet), "Arjun Mehra")));
		assertTrue(GraphStore.getEdge("900000000000001001/likes").isEmpty());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void twitterSignInThenRetweetFavouriteAndReplyOnTheFeed() throws Exception {
		ListView list = signIn(feed(), "Retweet", "oauth://MYAPP1");
		assertTrue(Host.waitFor(() -> logged("LOGSOCIALUSER", "TW") != null, 20000));
		assertTrue(logged("LOGSOCIALUSER", "TW").get("socialname").startsWith("follo_fan_"));

		tap(row(list, POST), "Retweet");
		assertTrue(Host.waitFor(() -> Host.texts(row(list, POST)).contains("3 Comment"), 20000));
		assertEquals("3", logged("LOGSOCIALACTIVITY", "TW").get("count"));
		tap(row(list, POST), "Favourite");
		assertTrue(Host.waitFor(() -> Host.texts(row(list, POST)).contains("7 Like"), 20000));
		assertEquals("favourite", logged("LOGSOCIALACTIVITY", "TW").get("actiontype"));

		tap(row(list, POST), "Reply");
		Activity reply = Host.follow(5000);
		assertEquals("Reply to @Sameer Khanna", ((TextView) reply.findViewById(R.id.txtScreenName)).getText().toString());
		tweet(reply, "Lovely");
		assertEquals(text(R.string.msgtweetsuccess), ShadowToast.getTextOfLatestToast());
		Map<String, String> update = request(":path", "/1.1/statuses/update.json");
		assertEquals("@Sameer Khanna Lovely", update.get("status"));
		assertEquals(SOCIAL, update.get("in_reply_to_status_id"));
	}

	@Test
	public void celebrityPageReplyRefusesBlankTextAndDuplicates() throws Exception {
		ListView list = signIn(celebrityPage(), "Reply", "oauth://MYAPP2");

		tap(row(list, POST), "Reply");
		Activity reply = Host.follow(5000);
		((EditText) reply.findViewById(R.id.edMessage)).setText("  ");
		tap(reply.getWindow().getDecorView(), "Tweet");
		assertTrue(dialog().contains(text(R.string.errtweetblk)));
		assertFalse(reply.isFinishing());
		tweet(reply, "Encore");
		assertEquals(text(R.string.msgtweetsuccess), ShadowToast.getTextOfLatestToast());

		tap(row(list, POST), "Reply");
		tweet(Host.follow(5000), "Encore");
		assertEquals(text(R.string.errtweetduplicate), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void notificationPageSignsInFavouritesAndReportsARevokedToken() throws Exception {
		// The intent that a tap on a post push (id 101) opens, as PushNotif builds it.
		Intent push = new Intent(Host.app(), PostGalleryEventNotifyActivity.class).putExtra("notificationid", "101")
				.putExtra("celebid", "30").putExtra("postid", "1003").putExtra("msg", "New post");
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan2@example.com", "Fan Two", "", "", 2);
		Activity page = Host.launch(push);
		assertTrue(Host.waitFor(() -> ((ListView) page.findViewById(R.id.feedList)).getCount() > 0, 20000));
		ListView list = signIn(page, "Favourite", "oauth://MYAPP3");

		tap(row(list, POST), "Favourite");
		assertTrue(Host.waitFor(() -> Host.texts(row(list, POST)).contains("7 Like"), 20000));
		tap(row(list, POST), "Reply");
		assertEquals("Reply to @Sameer Khanna", ((TextView) Host.follow(5000).findViewById(R.id.txtScreenName)).getText().toString());

		// The backend forgets its tokens: the retweet is refused and the user is told.
		backend.Backend.reset();
		tap(row(list, POST), "Retweet");
		assertTrue(Host.waitFor(() -> dialog().contains(text(R.string.errtweetconnect)), 20000));
		assertTrue(Host.texts(row(list, POST)).contains("0 Comment"));
	}

	// ------------------------------------------------------------------ what the user does

	/** The fan of Sameer Khanna, on the feed reached from the start. */
	private static MainActivity feed() {
		return MediaTest.feed("fan2@example.com", "Fan Two");
	}

	/** Sameer Khanna's page, opened from his name on the feed. */
	private static Activity celebrityPage() {
		MainActivity main = feed();
		tap(row((ListView) main.findViewById(R.id.feedList), POST), "Sameer Khanna");
		Activity page = Host.follow(5000);
		ListView list = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
		return page;
	}

	/** The list row, as its adapter draws it now, that shows the text. */
	/** Taps the view labelled so (or the group around that label) and lets the app work. */
	private static void tap(View v, String label) {
		View target = FeedTest.find(v, label);
		assertNotNull(label, target);
		while (!target.performClick())
			target = (View) target.getParent();
		Host.idle();
	}

	/** Types a comment into the comment screen's box and posts it. */
	private static void comment(Activity comments, String text) {
		assertTrue(Host.waitFor(() -> comments.findViewById(R.id.editViewPost) != null, 20000));
		EditText box = (EditText) comments.findViewById(R.id.editViewPost);
		shadowOf(comments).setCurrentFocus(box);
		box.setText(text);
		tap(comments.getWindow().getDecorView(), "Post");
	}

	/** Types a reply and sends it; the screen closes once it is sent. */
	private static void tweet(Activity reply, String text) {
		((EditText) reply.findViewById(R.id.edMessage)).setText(text);
		tap(reply.getWindow().getDecorView(), "Tweet");
		assertTrue(Host.waitFor(reply::isFinishing, 20000));
	}

	/**
	 * Taps the Twitter action on the post while signed out: the app asks to log in and opens the
	 * authorisation page, which the test opens as the browser would; its redirect, the screen's
	 * own callback, reaches the running single-top activity through onNewIntent, as Android does.
	 */
	private static ListView signIn(Activity a, String action, String callbackUrl) throws Exception {
		ListView list = (ListView) a.findViewById(R.id.feedList);
		tap(row(list, POST), action);
		assertEquals(text(R.string.errtweetlogin), ShadowToast.getTextOfLatestToast());
		Intent browser;
		do
			browser = Host.nextStarted(5000);
		while (!Intent.ACTION_VIEW.equals(browser.getAction()));
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback, callback.startsWith(callbackUrl + "?"));
		Instrumentation android = InstrumentationRegistry.getInstrumentation();
		android.callActivityOnPause(a);
		android.callActivityOnNewIntent(a, new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
		android.callActivityOnResume(a);
		assertTrue(Host.waitFor(() -> TwitterApp.isLogin(a), 20000));
		return list;
	}

	// ------------------------------------------------------------------ what the user sees

	private static String text(int id) {
		return Host.app().getString(id);
	}

	/** The texts of the dialog on screen, or "" when none shows. */
	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : Host.texts(d.getWindow().getDecorView());
	}

	/** The last request the backend got with these key and value pairs; null if none. */
	private static Map<String, String> request(String... pairs) {
		Map<String, String> last = null;
		for (Map<String, String> r : backend.Backend.requests()) {
			boolean all = true;
			for (int i = 0; i < pairs.length; i += 2)
				all &= pairs[i + 1].equals(r.get(pairs[i]));
			if (all)
				last = r;
		}
		return last;
	}

	private static Map<String, String> logged(String task, String type) {
		return request("task", task, "socialtype", type);
	}
}
