/*
 * Checks how the start screen routes. With a logged-in user it passes the notification extras on
 * to MainActivity and starts OpService jobs; with no active network it opens the error screen and
 * finishes. opsUntilVerified pumps the main looper and runs each started service until the
 * verification opcode appears, so the requests those services sent can then be read.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import org.junit.Test;

/** The start routes by login status and network, and starts the background fetches. */
public class StartRouteTest extends AppTest {

	@Test
	public void loggedInStartPassesTheNotificationOnAndStartsTheFetches() throws InterruptedException {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
		// The four notification extras must reach MainActivity unchanged, together with the
		// clear-top and single-top flags.
		Host.launch(new Intent(Host.app(), StartActivity.class).putExtra("notificationid", "110")
				.putExtra("celebid", "282").putExtra("postid", "7").putExtra("msg", "Hello"));
		List<String> ops = opsUntilVerified();
		assertTrue(ops.containsAll(List.of("postquizlist", "celebrity_list", "fetch_splash", "is_verified")));

		Intent main = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
		assertEquals("110", main.getStringExtra("notificationid"));
		assertEquals("282", main.getStringExtra("celebid"));
		assertEquals("7", main.getStringExtra("postid"));
		assertEquals("Hello", main.getStringExtra("msg"));
		// Each of these backend tasks must carry the logged-in email as userid.
		for (String task : new String[] { "GETCELEBLIST", "CHECKSPLASH", "ISUSERVERIFIED" })
			assertEquals("fan1@example.com", OnboardingTest.request(task).get("userid"));

		// The next start finds today's celebrity list and does not fetch it again.
		Host.launch(StartActivity.class);
		ops = opsUntilVerified();
		assertFalse(ops.contains("celebrity_list"));
		assertTrue(ops.contains("fetch_splash"));
	}

	@Test
	public void withoutNetworkTheErrorScreenOpensAndCloseFinishesIt() {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity start = Host.launch(StartActivity.class);
		Activity error = Host.follow(5000);
		assertTrue(error instanceof HttpErrorActivity);
		assertTrue(start.isFinishing());
		assertTrue(Host.texts(error).contains("NETWORK ERROR"));
		((HttpErrorActivity) error).onClick_Close(null);
		assertTrue(error.isFinishing());
	}

	/** The OpService opcodes started until "is_verified", the last one the start sends; each runs. */
	private static List<String> opsUntilVerified() throws InterruptedException {
		List<String> ops = new ArrayList<>();
		// Gives up after ten seconds, so a start that never sends is_verified ends the loop and
		// the caller's asserts fail instead of hanging.
		long end = System.currentTimeMillis() + 10000;
		while (!ops.contains("is_verified") && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			// Takes every started service intent in turn, recording its opcode and running it
			// before reading the next; a running service may start further ones.
			for (Intent s; (s = shadowOf(Host.app()).getNextStartedService()) != null; Host.runService(s))
				ops.add(s.getStringExtra("OP_OPCODE"));
			// The short sleep lets background work started by the services post back to the main
			// looper.
			Thread.sleep(20);
		}
		return ops;
	}
}
