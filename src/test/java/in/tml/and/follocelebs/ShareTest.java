/*
 * Checks the feed's image download and share actions, reaching the feed through FeedTest.openFeed.
 * Downloading stays refused until external storage is mounted, then writes one JPEG under
 * Pictures/Follo. share() taps Share on row 1, presses one share-dialog button and returns the
 * intent started, if any. This intent is checked for SMS, mail, the messaging client and Google+,
 * and Facebook posts to the Graph store without starting anything. When client activities cannot
 * be resolved, each button shows its own error toast instead.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.FeedTest.openFeed;
import static in.tml.and.follocelebs.FeedTest.requests;
import static in.tml.and.follocelebs.FeedTest.row;
import static in.tml.and.follocelebs.FeedTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;

import com.facebook.GraphStore;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Downloading a post image and sharing a post from the feed. */
public class ShareTest extends AppTest {

	/** Taps Share on feed row 1, then the share dialog's button, and returns what was started. */
	static Intent share(MainActivity main, ListView list, int button) {
		// Returns null when the button starts nothing, which is the case for Facebook and for a
		// missing client.
		tap(row(list, 1), "Share");
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		Host.idle();
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void downloadSavesThePostImageUnderPictures() {
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();
		ViewGroup media = (ViewGroup) row(list, 1).findViewById(R.id.relativeFeedImage);

		// The third child of the media container is the download control. Without mounted storage
		// it only shows the SD-card error toast.
		media.getChildAt(2).performClick();
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.errimagesd)), 20000));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		media.getChildAt(2).performClick();
		assertTrue(ShadowToast.showedToast(main.getString(R.string.msgdownloading)));
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.msgimagesaved)), 20000));
		// Exactly one file must be saved, named Follo_ followed by eight digits, an underscore and
		// six digits, ending .jpg, and it must not be empty.
		File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Follo").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Follo_\\d{8}_\\d{6}\\.jpg") && saved[0].length() > 0);
	}

	@Test
	public void theShareButtonsSendThePostThroughEachClient() throws Exception {
		// Registers an activity for the messaging client that accepts plain-text SEND, so the app
		// finds it installed.
		ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
		shadowOf(Host.app().getPackageManager()).addActivityIfNotPresent(whatsapp);
		IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
		send.addDataType("text/plain");
		shadowOf(Host.app().getPackageManager()).addIntentFilterForActivity(whatsapp, send);
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();
		String link = "http://app.celebfeed.example/media/posts/1001.png";

		// The SMS and mail shares are wrapped in a chooser, so the real intent is read from
		// EXTRA_INTENT.
		Intent sms = share(main, list, R.id.imgmsg).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("A Image from Arjun Mehra on Follo: \n" + link, sms.getStringExtra("sms_body"));

		Intent mail = share(main, list, R.id.imgmail).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("A Image from Arjun Mehra on Follo", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(link + " \n\nDownload follo app: \nhttp://app-download.example/a/d.aspx", mail.getStringExtra(Intent.EXTRA_TEXT));

		// The messaging share goes straight to the registered activity, with the same body as the
		// mail.
		Intent wa = share(main, list, R.id.imgwhatsapp);
		assertEquals(whatsapp, wa.getComponent());
		assertEquals(mail.getStringExtra(Intent.EXTRA_TEXT), wa.getStringExtra(Intent.EXTRA_TEXT));

		Intent plus = share(main, list, R.id.imggoogle);
		assertEquals("com.google.android.apps.plus", plus.getPackage());
		assertEquals("Sample photo post: on set today\nImage from Arjun Mehra\n " + link + "\n\n" + main.getString(R.string.msgfolloavail),
				plus.getStringExtra(Intent.EXTRA_TEXT));

		// The Facebook share starts no activity. It posts one entry to the me/feed edge and then
		// shows the wall-success toast.
		assertNull(share(main, list, R.id.imgfb));
		assertTrue(Host.waitFor(() -> GraphStore.getEdge("me/feed").size() == 1, 20000));
		assertEquals("Post of Arjun Mehra.", GraphStore.getEdge("me/feed").get(0).getString("name"));
		assertEquals(link, GraphStore.getEdge("me/feed").get(0).getString("picture"));
		assertTrue(Host.waitFor(() -> ShadowToast.showedToast(main.getString(R.string.errpostsuccesswall)), 20000));
		// The five shares above leave five LOGFEEDACTIVITY logs in all.
		assertEquals(5, requests("task", "LOGFEEDACTIVITY").size());
	}

	@Test
	public void aMissingClientShowsItsToast() {
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();
		// With activity checking on, starting an intent that nothing resolves fails, which makes
		// the app fall back to its toast.
		shadowOf(Host.app()).checkActivities(true);

		// The two arrays are parallel: each share button is paired with the error toast it must
		// show.
		int[] buttons = { R.id.imgmsg, R.id.imgmail, R.id.imgwhatsapp, R.id.imggoogle };
		int[] toasts = { R.string.errsmsclient, R.string.errgmailclient, R.string.errwhatsappclient, R.string.errgoogleclient };
		for (int i = 0; i < buttons.length; i++) {
			assertNull(share(main, list, buttons[i]));
			assertEquals(main.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
		}
	}
}
