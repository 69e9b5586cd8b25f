/*
 * Robolectric tests of work that runs without any tap: push token registration, analytics events
 * from the bundled SDK with caching while offline, the fetches started behind StartActivity, and
 * the install-referrer report. @Before signs in fan1 before every test. arrived polls the
 * backend's recorded requests and returns those that match, and the tests assert on their fields.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;

import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.RijndaelCrypt;
import in.tml.and.follocelebs.utils.SDCard;

/** Push registration, the bundled SDK's events, OpService's background fetches, the referrer. */
public class BackgroundTest extends AppTest {

	@Before
	public void loggedIn() {
		// The context must be in place before User.getInstance stores the login.
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
	}

	private static List<Map<String, String>> arrived(Predicate<Map<String, String>> which, int atLeast) {
		// The wait's result is ignored. Whatever has matched by then is returned, and the caller's
		// get(0) or size check fails the test; with atLeast 0 it returns at once.
		Host.waitFor(() -> backend.Backend.requests().stream().filter(which).count() >= atLeast, 10000);
		return backend.Backend.requests().stream().filter(which).collect(Collectors.toList());
	}

	private static String event(Map<String, String> r) {
		// Event names arrive URL-encoded; the one-argument URLDecoder.decode uses the platform's
		// default charset.
		return r.get("vizard_event_name") == null ? null : java.net.URLDecoder.decode(r.get("vizard_event_name"));
	}

	@Test
	public void pushRegistrationHandsTheTokenToTheServerAndTheSdk() {
		Host.launch(MainActivity.class);
		// The token from the SETREGID call is kept to check that the SDK later reports the same
		// value as gcmid.
		String regid = arrived(r -> "SETREGID".equals(r.get("task")), 1).get(0).get("regid");
		assertTrue(regid.length() > 0);
		assertTrue(Host.waitFor(() -> User.getInstance().getRegIdSaveStatus() == User.REGIDSTATUS_SAVED, 20000));
		EvnoliaHelper.getInstance(Host.app()).logEvent("Buzz Overall View", new AttributeBuilder.Builder().build());
		assertTrue(arrived(r -> regid.equals(r.get("gcmid")), 1).size() > 0);
	}

	@Test
	public void evnoliaEventsGoToItsServerAndAFailedOneIsResentAfterTheNextSuccess() {
		EvnoliaHelper sdk = EvnoliaHelper.getInstance(Host.app());
		sdk.init();
		// Only analytics posts that carry an event name count as events.
		Predicate<Map<String, String>> event = r -> r.get(":path").equals("/analyze") && r.get("vizard_event_name") != null;
		sdk.logEvent("App Open", new AttributeBuilder.Builder().build());
		Map<String, String> open = arrived(event, 1).get(0);
		assertEquals("follocelebs", open.get("package_id"));
		assertEquals("App Open", event(open));

		// While the backend is down the event can't be delivered, so the SDK keeps it under
		// cacheMessages in the EVNOLIA preferences. The next event that goes through after
		// recovery must carry the cached one along.
		backend.Backend.setDown("true");
		sdk.logEvent("Shop Overall View", new AttributeBuilder.Builder().build());
		assertTrue(Host.waitFor(() -> Host.app().getSharedPreferences("EVNOLIA", 0).contains("cacheMessages"), 20000));
		backend.Backend.setDown("false");
		sdk.logEvent("Buzz Overall View", new AttributeBuilder.Builder().build());
		assertTrue(arrived(r -> "Shop Overall View".equals(event(r)), 1).size() > 0);
	}

	@Test
	public void backgroundFetchesStoreWhatTheServerSent() {
		assertFalse(User.getInstance().getVerifn());
		Host.launch(StartActivity.class);
		// the worker thread starts the fetches after it has opened the next screen
		assertTrue(Host.waitFor(() -> SDCard.checkFile(SDCard.FILE_SPLASH) && User.getInstance().getVerifn(), 20000));
		// The second launch finds the splash image stored by the first run and uses it as a bitmap
		// background.
		StartActivity start = Host.launch(StartActivity.class);
		assertTrue(start.findViewById(R.id.splash).getBackground() instanceof BitmapDrawable);
		AllCelebritiesData.mDbHelper.open();
		// The celebrity list fetched in the background is stored in the local database, and a
		// prefix search on "Arj" finds it.
		assertEquals("Arjun Mehra", AllCelebritiesData.mDbHelper.read("Arj")[0].celebName);
		AllCelebritiesData.mDbHelper.close();
	}

	@Test
	public void installReferrerReportsTheDownloadWithTheCampaignEncrypted() {
		Host.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(Host.app().getPackageName()).putExtra("referrer", "utm_source=store&utm_campaign=launch"));
		Host.idle();
		Map<String, String> report = arrived(r -> "APPDOWNLOAD".equals(r.get("task")), 1).get(0);
		assertEquals("store", report.get("utm_source"));
		// utm_source is sent as plain text, while the campaign value is encrypted with
		// RijndaelCrypt.
		assertEquals("launch", new RijndaelCrypt().decrypt(report.get("utm_campaign")));

		// A pair with no value is passed on, and the rest of the referrer is still reported.
		Host.app().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(Host.app().getPackageName()).putExtra("referrer", "utm_medium=&utm_campaign=sale"));
		Host.idle();
		// Waits for a second APPDOWNLOAD report and takes that one.
		report = arrived(r -> "APPDOWNLOAD".equals(r.get("task")), 2).get(1);
		assertEquals("sale", new RijndaelCrypt().decrypt(report.get("utm_campaign")));
		// With atLeast 0 there is no wait; the error task must not have been sent at all.
		assertTrue(arrived(r -> "APPDOWNLOADERR".equals(r.get("task")), 0).isEmpty());
	}
}
