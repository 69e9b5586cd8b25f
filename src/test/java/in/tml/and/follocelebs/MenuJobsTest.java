/*
 * Tests the side menu, the notification list and its viewer, the notification settings, the terms
 * page, the update prompt and the exit dialog, each against the test backend. Most tests start
 * from signedIn, which logs the user in and returns the screen StartActivity hands over to. The
 * helpers find views by predicate or text, read the latest dialog or alert, and list backend
 * requests by task or path. prepare plays the media player's part so a VideoView can reach its
 * prepared state. olderThanTheStore and prompt set up and detect the update check, which compares
 * the installed version name with the store page's.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;

import in.tml.and.follocelebs.Data.FeedsData;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Side menu, notification list, notification settings, terms, update prompt and leaving the app. */
public class MenuJobsTest extends AppTest {
	/**
	 * The profile picture URL stored in the first test; the menu is expected to fetch it once.
	 */
	private static final String PIC = "http://app.celebfeed.example/media/profile/fan1.png";

	/** fan1 (follows 282 and 95) signed in on an earlier run, back on the Buzz screen. */
	static MainActivity signedIn() {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
		Host.launch(StartActivity.class);
		return (MainActivity) Host.follow(5000);
	}

	/**
	 * Unlike MediaTest.find, this also searches hidden views, so callers that need a visible view
	 * check that themselves.
	 */
	static View find(View root, Predicate<View> p) {
		if (p.test(root))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), p);
			if (v != null)
				return v;
		}
		return null;
	}

	static View text(View root, String text) {
		// Delegates to FeedTest's text search.
		return FeedTest.find(root, text);
	}

	static View text(Activity a, String text) {
		return text(a.getWindow().getDecorView(), text);
	}

	private static String getString(int id) {
		return Host.app().getString(id);
	}

	static String dialogTexts() {
		return Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** The message of the next alert that shows, waiting for background work. */
	static String nextAlert() {
		// Clears earlier alerts first so a stale one is not returned; gives null if none shows
		// within the bound.
		ShadowAlertDialog.reset();
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 10000);
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		return a == null ? null : shadowOf(a).getMessage().toString();
	}

	/**
	 * Keeps requests in the order received whose task matches, ignoring case, or whose path is
	 * exactly the argument.
	 */
	static List<Map<String, String>> sent(String task) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : backend.Backend.requests())
			if (task.equalsIgnoreCase(r.get("task")) || r.get(":path").equals(task))
				out.add(r);
		return out;
	}

	static void back(Activity a) {
		// Goes through onKeyDown, the path a hardware back key takes, not onBackPressed.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Does the platform player's part for a VideoView: prepares its stream, then tells the view. */
	static void prepare(VideoView v) throws Exception {
		String uri = shadowOf(v).getVideoURIString();
		// Registers a 5000 ms clip for the view's URI so the shadow player can prepare it instead
		// of failing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
		MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(uri);
		// The view's own prepared listener is given to this player, so preparing here counts as
		// the view's stream being ready.
		mp.setOnPreparedListener(shadowOf(v).getOnPreparedListener());
		mp.prepareAsync();
		Host.idle();
	}

	private static MenuActivity openMenu(Activity from) {
		// The screen's "Menu" view opens the menu, which Host.follow returns.
		text(from, "Menu").performClick();
		return (MenuActivity) Host.follow(5000);
	}

	@Test
	public void sideMenuShowsProfileSectionsAndRowsThatOpenTheirScreens() {
		MainActivity main = signedIn();
		User.getInstance().saveProfileImagePath(PIC);
		MenuActivity menu = openMenu(main);
		ListView list = menu.findViewById(android.R.id.list);
		// Seven rows: the profile row, the sections row and five screen rows.
		assertEquals(7, list.getCount());
		assertEquals("Fan One\n", Host.texts(list.getChildAt(0)));
		// The thumbnail leaves the default drawable only once the stored picture has been
		// downloaded.
		assertTrue(Host.waitFor(() -> shadowOf(((ImageView) list.getChildAt(0)
				.findViewById(R.id.thumbImage)).getDrawable()).getCreatedFromResId() != R.drawable.profile_default_thumb, 20000));
		// The picture is fetched exactly once.
		assertEquals(1, sent("/media/profile/fan1.png").size());
		assertEquals("Star Quiz\nBuzz\nStar Shop\n", Host.texts(list.getChildAt(1)));

		String[] names = { "Notifications", "Language", "Favourite Categories", "Notification Settings", "Terms" };
		Class<?>[] screens = { NotificationActivity.class, LanguageActivity.class, FavCategoryActivity.class,
				PushNotificationActivity.class, TermsActivity.class };
		// Rows 2 to 6 map to names[row - 2]; for example, row 3 is Language.
		for (int row = 2; row < 7; row++) {
			View v = list.getAdapter().getView(row, null, list);
			assertEquals(names[row - 2] + "\n", Host.texts(v));
			assertNotNull(((ImageView) v.findViewById(R.id.thumbImage)).getDrawable());
			list.performItemClick(v, row, row);
			// A row tap starts an intermediate activity with the row as its "id".
			Intent item = Host.nextStarted(1000);
			assertEquals(row, item.getIntExtra("id", -1));
			Activity all = Host.launch(item);
			assertEquals(screens[row - 2].getName(), Host.nextStarted(1000).getComponent().getClassName());
			// That activity starts the row's screen and finishes itself.
			assertTrue(all.isFinishing());
		}
	}

	@Test
	public void menuSlidesOverTheScreenSwitchesSectionAndClosesOnBack() {
		MainActivity main = signedIn();
		MenuActivity menu = openMenu(main);
		ViewGroup root = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(((ImageView) root.getChildAt(1)).getDrawable());
		menu.onBackPressed();
		assertFalse(menu.isFinishing());
		// Back does not close the menu at once; only after 300 ms of main looper time has it
		// finished.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(menu.isFinishing());

		menu = openMenu(main);
		ListView list = menu.findViewById(android.R.id.list);
		// The sections row's Star Shop opens a new MainActivity showing the shop and closes the
		// menu.
		text(list.getChildAt(1), "Star Shop").performClick();
		Activity shop = Host.follow(5000);
		assertTrue(shop instanceof MainActivity);
		assertTrue(menu.isFinishing());
		assertTrue(Host.waitFor(() -> Host.texts(shop).contains("Shop this look"), 20000));
		assertEquals(getString(R.string.starshop), ((TextView) shop.findViewById(R.id.titleTextView)).getText());
	}

	@Test
	public void notificationListFromItsPushIdOpensTheViewerThatPlaysLikesCommentsAndShares() {
		signedIn();
		// A notification id extra sends MainActivity on to the notification list.
		Host.launch(new Intent(Host.app(), MainActivity.class).putExtra("notificationid", "106"));
		NotificationActivity list = (NotificationActivity) Host.follow(5000);
		ListView lv = list.findViewById(R.id.feedList);
		// The sample holds three notifications, and the request is made for the logged-in user.
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getCount() == 3, 20000));
		assertEquals("fan1@example.com", sent("NOTIFICATIONLIST").get(0).get("userid"));
		assertEquals("11 mins ago\nSample photo post: on set today\n40\nlikes\n2\ncomments\nShare\n", Host.texts(lv.getChildAt(0)));
		assertTrue(Host.texts(lv.getChildAt(1)).contains("Sample video post: trailer"));
		// Row 2 is drawn through the adapter because the list may not hold it as a child.
		assertTrue(Host.texts(lv.getAdapter().getView(2, null, lv)).contains("Sample text post: a quiet evening"));

		// Tapping the first row's ImageView with id 0 asks for the viewer, marked as coming from
		// Notification.
		find(lv.getChildAt(0), v -> v instanceof ImageView && v.getId() == 0).performClick();
		Intent open = Host.nextStarted(1000);
		assertEquals("Notification", open.getStringExtra("screen"));
		Activity viewer = Host.launch(open);
		assertTrue(Host.texts(viewer).startsWith("Sample photo post: on set today\n40\n2\n"));
		viewer.findViewById(R.id.celebsImageView).performClick();
		// Tapping the image hides the description text.
		assertEquals(View.GONE, viewer.findViewById(R.id.textDesc).getVisibility());

		viewer.findViewById(R.id.imageHeart).performClick();
		assertEquals(getString(R.string.msglikesuccess), nextAlert());
		assertEquals("1001", sent("INSERTLIKE").get(0).get("feedid"));
		// The like raises the heart's count from 40 to 41 after the success alert.
		assertEquals("41", ((TextView) viewer.findViewById(R.id.imageHeart)).getText());

		viewer.findViewById(R.id.imagecomments).performClick();
		Intent comments = Host.nextStarted(1000);
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("Notification", comments.getStringExtra("screen"));
		viewer.findViewById(R.id.imageFB).performClick();
		// The share button opens a dialog that offers WhatsApp among its choices.
		assertTrue(dialogTexts().contains("WhatsApp"));
	}

	@Test
	public void notificationRowsLikeCommentShareAndAskToFolloFirst() throws Exception {
		signedIn();
		NotificationActivity list = Host.launch(NotificationActivity.class);
		ListView lv = list.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> lv.getAdapter() != null && lv.getCount() == 3, 20000));

		// Tapping the like count likes the post, and the row then shows 41.
		text(lv.getChildAt(0), "40").performClick();
		assertEquals("You have successfully liked this feed!", nextAlert());
		assertTrue(Host.texts(lv.getChildAt(0)).contains("41"));
		text(lv.getChildAt(0), "41").performClick();
		Host.idle();
		// A second tap on the liked count sends nothing more.
		assertEquals(1, sent("INSERTLIKE").size());
		text(lv.getChildAt(0), "2").performClick();
		assertEquals(CommentsActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
		text(lv.getChildAt(0), "Share").performClick();
		assertTrue(dialogTexts().contains("Message"));

		// the video's star is not followed: a like asks to follo first
		text(lv.getChildAt(1), "88").performClick();
		assertTrue(dialogTexts().contains("you need to Follo Vikram Rao"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		assertTrue(nextAlert().startsWith("Yipee! You are now connected to Vikram Rao"));
		assertEquals("269", sent("FOLLOW").get(0).get("celebid"));
		// Accepting the follow sends FOLLOW but not the like that was tapped.
		assertEquals(1, sent("INSERTLIKE").size());

		// Picks the visible ImageView with id 1 in the video row, which opens the viewer.
		find(lv.getChildAt(1), v -> v instanceof ImageView && v.getId() == 1 && v.getVisibility() == View.VISIBLE).performClick();
		Activity viewer = Host.follow(1000);
		viewer.findViewById(R.id.videoImage).performClick();
		VideoView video = viewer.findViewById(R.id.celebsVideoView);
		// The viewer plays the post's media URL exactly as the backend gives it.
		assertEquals("http://app.celebfeed.example/media/posts/1004.png", shadowOf(video).getVideoURIString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		prepare(video);
		// The progress dialog closes once the stream is prepared, and the view is then in its
		// START state.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void notificationSettingsStartFromStoredStateAndStoreOnlyAcceptedChanges() {
		signedIn();
		PushNotificationActivity a = Host.launch(PushNotificationActivity.class);
		ToggleButton push = a.findViewById(R.id.tbpush), bday = a.findViewById(R.id.tbbirthday);
		// Both toggles start on, read from the stored state.
		assertTrue(push.isChecked() && bday.isChecked());

		push.performClick();
		assertTrue(Host.waitFor(() -> getString(R.string.msgpushclose).equals(ShadowToast.getTextOfLatestToast()), 20000));
		// Turning push off sends isactive "0", and the off state is stored only after that.
		assertEquals("0", sent("PUSHNOTIFICATION").get(0).get("isactive"));
		assertFalse(User.getInstance().getPushNotifcation());
		bday.performClick();
		assertTrue(Host.waitFor(() -> getString(R.string.msgbirthdaypushclose).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertEquals("0", sent("BDAYNOTIFICATION").get(0).get("isactive"));
		assertFalse(User.getInstance().getBirthDayNotification());

		// offline: the change is not accepted, so the stored state stays off
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app refuses the change, shows its error toast and sends no
		// request.
		shadowOf(cm).setActiveNetworkInfo(null);
		push.performClick();
		assertTrue(Host.waitFor(() -> getString(R.string.errpustendislater).equals(ShadowToast.getTextOfLatestToast()), 20000));
		assertFalse(User.getInstance().getPushNotifcation());
		assertEquals(1, sent("PUSHNOTIFICATION").size());

		PushNotificationActivity again = Host.launch(PushNotificationActivity.class);
		// A new screen reads the stored state, so both toggles stay off.
		assertFalse(((ToggleButton) again.findViewById(R.id.tbpush)).isChecked());
		assertFalse(((ToggleButton) again.findViewById(R.id.tbbirthday)).isChecked());
	}

	@Test
	public void termsShowTheTextAndThePageWithProgressUntilLoaded() {
		TermsActivity a = Host.launch(TermsActivity.class);
		WebView wv = a.findViewById(R.id.webview);
		assertTrue(Host.texts(a).contains(getString(R.string.term)));
		// The terms text is shown, and the web view loads the terms page.
		assertEquals("http://app.celebapp.example/Terms.aspx", shadowOf(wv).getLastLoadedUrl());
		assertEquals(View.INVISIBLE, wv.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.loadprogress).getVisibility());
		// The page stays hidden behind the progress bar until onPageFinished swaps their
		// visibility.
		shadowOf(wv).getWebViewClient().onPageFinished(wv, shadowOf(wv).getLastLoadedUrl());
		assertEquals(View.VISIBLE, wv.getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.loadprogress).getVisibility());
	}

	/** Installs this app as an older version than the store page's. */
	private static void olderThanTheStore() {
		// Only the version name is changed, which is enough to make the store's version count as
		// newer.
		shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).versionName = "4.0.3";
	}

	/** The update prompt when it shows, waiting for the check to end. */
	private static Dialog prompt() {
		// Scans the shown dialogs for one still showing the new-version message; returns the last
		// match, or null if none shows within the bound.
		Dialog[] found = new Dialog[1];
		Host.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs())
				if (d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(getString(R.string.msgnewver)))
					found[0] = d;
			return found[0] != null;
		}, 3000);
		return found[0];
	}

	@Test
	public void updatePromptShowsWhenTheStoreHasANewerVersionAndOpensTheStore() {
		signedIn();
		// Starting the app checks the store page once; with the same version, no prompt shows.
		assertEquals(1, sent("/store/apps/details").size());
		assertNull(prompt());

		olderThanTheStore();
		Host.launch(MainActivity.class);
		// Each launch of MainActivity checks again while no snooze is stored.
		assertEquals(2, sent("/store/apps/details").size());
		prompt().findViewById(R.id.btnLeft).performClick();
		Intent store = Host.nextStarted(1000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=in.tml.and.follocelebs", store.getDataString());
		// Accepting the update leaves the snooze status at 0.
		assertEquals(0, User.getInstance().getAppUpdateDialogStatus());
	}

	@Test
	public void updateCancelSnoozesTheCheckForADay() {
		olderThanTheStore();
		signedIn();
		Dialog prompt = prompt();
		prompt.findViewById(R.id.btnRight).performClick();
		assertFalse(prompt.isShowing());
		// Cancel stores the current time, so the value is within the last minute.
		assertTrue(User.getInstance().getAppUpdateDialogStatus() > System.currentTimeMillis() - 60000);

		Host.launch(MainActivity.class);
		// Within a day of that cancel, a new launch skips the store check entirely.
		assertEquals(1, sent("/store/apps/details").size());
		assertNull(prompt());

		// 2 * 86400000 ms is two days, so the stored cancel is past the one-day snooze and the
		// check runs again.
		User.getInstance().saveAppUpdateDialogStatus(System.currentTimeMillis() - 2 * 86400000L);
		Host.launch(MainActivity.class);
		assertEquals(2, sent("/store/apps/details").size());
		assertNotNull(prompt());
	}

	@Test
	public void backAsksBeforeLeavingNoStaysYesClearsTheCachesAndEnds() {
		MainActivity main = signedIn();
		// Waits for cached feed rows so the exit test can show that they are cleared.
		assertTrue(Host.waitFor(() -> FeedsData.getInstance().getCount(true, 0) > 0, 20000));
		back(main);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(dialogTexts().contains("Do you want to exit?"));
		// No closes the dialog and keeps the screen.
		exit.findViewById(R.id.btnNo).performClick();
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		back(main);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
		// Yes kills the process, empties the feed cache and finishes the screen.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(0, FeedsData.getInstance().getCount(true, 0));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backInTheAuctionDetailReturnsToTheList() {
		MainActivity main = signedIn();
		MenuActivity menu = openMenu(main);
		text(((ListView) menu.findViewById(android.R.id.list)).getChildAt(1), "Star Shop").performClick();
		MainActivity shop = (MainActivity) Host.follow(5000);
		text(shop, "Collectables").performClick();
		assertTrue(Host.waitFor(() -> Host.texts(shop).contains("Signed film poster"), 20000));
		// Opens the detail of the first auction by calling the handler directly with the list's
		// ImageView whose id is 0.
		shop.onClick_AuctionListItem(find(shop.findViewById(R.id.auctionList), v -> v instanceof ImageView && v.getId() == 0));
		assertTrue(Host.texts(shop).contains("Bid Now"));
		// Clears earlier dialogs so that any exit dialog after back would be a new one.
		ShadowDialog.reset();
		back(shop);
		// Back in the detail returns to the list instead of asking to exit.
		assertTrue(Host.waitFor(() -> Host.texts(shop).contains("Signed film poster"), 20000));
		assertFalse(Host.texts(shop).contains("Bid Now"));
		assertFalse(Host.texts(shop).contains("Do you want to exit?"));
		assertFalse(shop.isFinishing());
	}
}
