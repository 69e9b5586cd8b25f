/*
 * Launches, under Robolectric, screens that no other screen starts, giving each the intent extras
 * it reads, and checks what it shows and which screen or intent comes next. Each test uses the
 * Host helper to launch, wait and read texts, and the backend request log to see which tasks a
 * screen sent. Some tests depend on state set up by MenuJobsTest helpers, such as a signed-in user
 * with a stored splash image and celebrity list.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.VideoView;

import in.tml.and.follocelebs.utils.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** The screens of the first commit that nothing else starts, each started with the extras it reads. */
public class SpareScreensTest extends AppTest {

	@Test
	public void splashScreenMainShowsTheStoredSplashThenOpensMainAndStartsItsFetches() {
		MenuJobsTest.signedIn(); // an earlier start stored the splash image and the celebrity list
		// Records the request count first, so that only requests sent from this launch on are
		// checked and those made by signedIn are skipped through subList.
		int before = backend.Backend.requests().size();
		Activity splash = Host.launch(SplashScreenMain.class);
		assertTrue(splash.findViewById(R.id.splash).getBackground() instanceof BitmapDrawable);
		// The splash must hand over to MainActivity within five seconds and then finish itself;
		// waitFor polls for up to twenty seconds.
		assertEquals(MainActivity.class.getName(), Host.nextStarted(5000).getComponent().getClassName());
		assertTrue(Host.waitFor(splash::isFinishing, 20000));
		// Drains the main looper so that fetches posted after the hand-off reach the backend
		// before the task names are read.
		Host.idle();
		String tasks = "";
		// Joins the task names of the new requests with spaces, so one string can be searched and
		// also shown as the failure message.
		for (java.util.Map<String, String> r : backend.Backend.requests().subList(before, backend.Backend.requests().size()))
			tasks += r.get("task") + " ";
		assertTrue(tasks, tasks.contains("CHECKSPLASH") && tasks.contains("ISUSERVERIFIED"));
		// The celebrity list was already stored by signedIn, so this start must not ask for it
		// again, while the splash and verification checks still go out.
		assertFalse(tasks, tasks.contains("GETCELEBLIST"));
	}

	@Test
	public void splashBeforeStarSelectionOpensStarSelection() {
		Activity splash = Host.launch(SplashScreenBeforeStarSelectionActivity.class);
		// The screen's only text is the app name; texts ends each text it collects with a newline.
		assertEquals(Host.app().getString(R.string.app_name) + "\n", Host.texts(splash));
		assertEquals(SelectStarsActivity.class.getName(), Host.nextStarted(6000).getComponent().getClassName());
		assertTrue(Host.waitFor(splash::isFinishing, 20000));
	}

	@Test
	public void landingShowsItsLayout() {
		Activity landing = Host.launch(LandingActivity.class);
		assertTrue(Host.texts(landing).contains("All Stars\nMy Stars\n"));
		assertEquals(Host.app(), GlobalData.gAppCtx);
	}

	@Test
	public void blockUserButtonOpensTheAppOrItsStorePageWhenMissing() {
		// The package the button targets is not installed at first, so the first click opens its
		// store page as a VIEW intent.
		String app = "in.til.popkorn";
		Activity block = Host.launch(SplashBlockUserActivity.class);
		block.findViewById(R.id.rl_button).performClick();
		Intent store = Host.nextStarted(1000);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=" + app, store.getDataString());

		// Installs the package with a launcher activity in the shadow package manager, so the
		// second click resolves a launch intent and starts that component directly instead of the
		// store page.
		PackageInfo info = new PackageInfo();
		info.packageName = app;
		ComponentName main = new ComponentName(app, app + ".Main");
		shadowOf(Host.app().getPackageManager()).installPackage(info);
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(main, launcher);
		block.findViewById(R.id.rl_button).performClick();
		assertEquals(main, Host.nextStarted(1000).getComponent());
	}

	@Test
	public void chatListenPlaysTheStreamWithTheLoadingDialogUntilReady() throws Exception {
		String url = "http://app.celebfeed.example/media/posts/1003.wav";
		Activity listen = Host.launch(new Intent(Host.app(), ChatListenViewActivity.class).putExtra("URLS", url));
		VideoView video = listen.findViewById(R.id.celebsVideoView);
		assertEquals(url, shadowOf(video).getVideoURIString());
		// The loading dialog stays up from launch until the player reports that it is prepared;
		// prepare fires that callback, after which playback is started.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		MenuJobsTest.prepare(video);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

		// a stream that fails before it is ready: a message, and the screen closes
		listen = Host.launch(new Intent(Host.app(), ChatListenViewActivity.class).putExtra("URLS", url));
		video = listen.findViewById(R.id.celebsVideoView);
		// Fires the error listener before any prepare, which makes the screen show the offline
		// toast and close.
		shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
		assertEquals("You are currently offline, please check your internet connection and try again.",
				ShadowToast.getTextOfLatestToast());
		assertTrue(listen.isFinishing());
	}

	@Test
	public void tncLoadsTheHelpOrTermsPageChosenByDest() {
		// The Dest extra picks the page: "help" loads the help page and "tandc" the terms page;
		// the help screen still carries a Terms of Use title.
		Activity help = Host.launch(new Intent(Host.app(), TncActivity.class).putExtra("Dest", "help"));
		assertTrue(Host.texts(help).contains("Terms of Use"));
		assertEquals("http://docs.greetapp.example/festival/help_festival.html",
				shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl());
		Activity tandc = Host.launch(new Intent(Host.app(), TncActivity.class).putExtra("Dest", "tandc"));
		assertEquals("http://docs.greetapp.example/festival/tnc_festival.html",
				shadowOf((WebView) tandc.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void updateActivityShowsItsExtrasAndOpensThisAppsStorePage() {
		String bg = "http://app.celebfeed.example/media/update/bg.png";
		Activity update = Host.launch(new Intent(Host.app(), UpdateActivity.class).putExtra("title", "Follo 4.1")
				.putExtra("desc", "Faster feeds").putExtra("strBGUrl", bg));
		assertTrue(Host.texts(update).startsWith("Follo 4.1\nFaster feeds\nUpdate\n"));
		// The background begins as the default drawable and changes once the image named by
		// strBGUrl has downloaded; the next check confirms that it was fetched exactly once.
		assertTrue(Host.waitFor(() -> shadowOf(update.findViewById(R.id.imgbg).getBackground())
				.getCreatedFromResId() != R.drawable.default_img, 20000));
		assertEquals(1, MenuJobsTest.sent("/media/update/bg.png").size());

		// Clicking Update opens this app's own store page through the market scheme and finishes
		// the update screen.
		MenuJobsTest.text(update, "Update").performClick();
		Intent store = Host.nextStarted(1000);
		assertEquals("market://details?id=in.tml.and.follocelebs", store.getDataString());
		assertTrue(update.isFinishing());
	}
}
