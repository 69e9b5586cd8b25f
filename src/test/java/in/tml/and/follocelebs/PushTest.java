/*
 * Feeds GCM-style RECEIVE intents to MyGcmListenerService and inspects the notifications it posts
 * and the intents their taps would send. By default a launcher is listed as the top task, so each
 * push arrives while another app is in front. The app's own pushes are JSON arrays whose "id"
 * picks the target screen. Pushes tagged push_from=evnolia go to that library's handler, which
 * covers plain, silent and carousel forms.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

/** Pushes as GCM delivers them to the one registered listener. */
public class PushTest extends AppTest {

	/**
	 * The notification manager whose posted notifications deliver() compares before and after each
	 * push.
	 */
	NotificationManager nm;

	@Before
	public void anotherAppInFront() {
		GlobalData.gAppCtx = Host.app();
		// Lists one running task topped by a launcher activity.
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		nm = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The notification that the message posted, or null. */
	private Notification deliver(String... data) {
		// The varargs are read as key, value pairs, so they must come in an even count.
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "123456789012");
		for (int i = 0; i < data.length; i += 2)
			intent.putExtra(data[i], data[i + 1]);
		// A snapshot of the notifications already posted, so that only the ones this push adds are
		// returned.
		List<Notification> before = shadowOf(nm).getAllNotifications();
		MyGcmListenerService listener = Robolectric.buildService(MyGcmListenerService.class, intent).create()
				.startCommand(0, 1).get();
		// The listener stops itself once it has handled the message. Waiting for that makes the
		// notification list final.
		assertTrue(Host.waitFor(() -> shadowOf(listener).isStoppedBySelf(), 20000));
		// The list is copied before removeAll so the shadow's own list is left unchanged. The
		// first new notification, if any, is returned.
		List<Notification> after = new ArrayList<>(shadowOf(nm).getAllNotifications());
		after.removeAll(before);
		return after.isEmpty() ? null : after.get(0);
	}

	private static Intent tap(Notification n) {
		// The last intent saved in the content PendingIntent is the one a tap would send.
		return shadowOf(n.contentIntent).getSavedIntents()[shadowOf(n.contentIntent).getSavedIntents().length - 1];
	}

	@Test
	public void appPushOpensTheScreenOfItsId() {
		// A push with id 101 shows p1 as its text and opens the post page with pid as the post id.
		Notification post = deliver("message", "[{\"id\":\"101\",\"p1\":\"New post\",\"p2\":\"282\",\"pid\":\"1001\"}]");
		assertEquals("New post", shadowOf(post).getContentText());
		Intent open = tap(post);
		assertEquals(PostGalleryEventNotifyActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("postid"));

		// A push with id 109 and an image URL in p3 gets a big picture and opens TopStoryActivity.
		Notification story = deliver("message", "[{\"id\":\"109\",\"p1\":\"A story\",\"p2\":\"5001\",\"p3\":\"http://app.celebfeed.example/media/stories/5001.png\"}]");
		assertNotNull(story.extras.get(Notification.EXTRA_PICTURE));
		assertEquals(TopStoryActivity.class.getName(), tap(story).getComponent().getClassName());

		// A push with id 110 opens MainActivity and passes the push id on.
		Notification quiz = deliver("message", "[{\"id\":\"110\",\"p1\":\"Quiz time\",\"p2\":\"282\",\"p3\":\"\"}]");
		assertEquals(MainActivity.class.getName(), tap(quiz).getComponent().getClassName());
		assertEquals("110", tap(quiz).getStringExtra("notificationid"));

		// A push with id 106 leads to no notification.
		assertNull(deliver("message", "[{\"id\":\"106\",\"p1\":\"x\",\"p2\":\"1\",\"p3\":\"\"}]"));
	}

	@Test
	public void aPushIsShownAndOpensItsScreenWhenNoTaskIsListed() {
		// With no running task listed, the post push still posts and opens the post page.
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		Notification post = deliver("message", "[{\"id\":\"101\",\"p1\":\"New post\",\"p2\":\"282\",\"pid\":\"1001\"}]");
		assertEquals(PostGalleryEventNotifyActivity.class.getName(), tap(post).getComponent().getClassName());
	}

	@Test
	public void postPushInTheProcessItStartedOpensThePostForTheSignedInUser() {
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
		Host.reset();
		// The post page is launched straight from the tapped intent. Its feed request carries the
		// stored user, and the click is logged.
		Activity page = Host.launch(tap(deliver("message", "[{\"id\":\"101\",\"p1\":\"New post\",\"p2\":\"282\",\"pid\":\"1007\"}]")));
		ListView list = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 20000));
		assertEquals("fan1@example.com", MediaTest.request("GetCelebFeedProgressiveApp").get("userid"));
		assertTrue(Host.texts(list.getAdapter().getView(1, null, list)).contains("behind the scenes"));
		assertEquals("1007", MediaTest.request("LOGNOTIFICATION").get("feedid"));
	}

	@Test
	public void evnoliaPushesAreShownByItsHandler() {
		// The evnolia handler shows gcm_title as the title and reports the banner through a
		// showad.php request.
		Notification shown = deliver("push_from", "evnolia", "gcm_title", "Sale", "message", "Shop the look",
				"notificationid", "7", "bannerid", "11", "zoneid", "12", "deeplink", "http://app.celebfeed.example/starshophome/3");
		assertEquals("Sale", shadowOf(shown).getContentTitle());
		assertTrue(Host.waitFor(() -> backend.Backend.requests().stream()
				.anyMatch(r -> r.get(":path").endsWith("showad.php") && "11".equals(r.get("bannerid"))), 20000));

		// A silent-type evnolia push posts nothing.
		assertNull(deliver("push_from", "evnolia", "viz_push_type", "silent", "message", "quiet"));
	}

	@Test
	public void evnoliaCarouselPagesAndItsTapOpensTheDeepLink() {
		// A carousel push with two frames uses the two-product carousel layout for its expanded
		// view.
		Notification carousel = deliver("push_from", "evnolia", "viz_push_type", "carousel", "frames", "2",
				"gcm_title", "Looks", "message", "Two looks", "notificationid", "8", "cp",
				"{\"images\":[\"http://app.celebfeed.example/media/a_200x200.png\",\"http://app.celebfeed.example/media/b_200x200.png\",\"http://app.celebfeed.example/media/c_200x200.png\"],"
						+ "\"deeplinks\":[\"http://app.celebfeed.example/starshop/3/282/Look/7001\",\"http://app.celebfeed.example/starshophome/4\",\"http://app.celebfeed.example/starshophome/5\"]}");
		assertEquals(com.evnolia.mobile.R.layout.carousel2products, carousel.bigContentView.getLayoutId());
		// The remote views are inflated into a real view so that their buttons can be clicked.
		android.view.View frame = carousel.bigContentView.apply(Host.app(), new android.widget.FrameLayout(Host.app()));
		// Next reposts the notification under id 452, keeping the same layout.
		frame.findViewById(com.evnolia.mobile.R.id.next_button).performClick();
		Host.idle();
		assertEquals(com.evnolia.mobile.R.layout.carousel2products,
				shadowOf(nm).getNotification(452).bigContentView.getLayoutId());

		// Tapping the product area sends a VIEW intent that resolves to StartActivity, and a
		// ck.php click request reaches the backend.
		frame.findViewById(com.evnolia.mobile.R.id.relativelayout1).performClick();
		Host.idle();
		Intent open = Host.nextStarted(5000);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(StartActivity.class.getName(),
				Host.app().getPackageManager().resolveActivity(open, 0).activityInfo.name);
		assertTrue(backend.Backend.requests().stream().anyMatch(r -> r.get(":path").endsWith("ck.php")));

		// While the keyguard restricts input, the same tap starts VizActivity first. Once launched
		// and idled for 600 ms, it starts the same deep link.
		shadowOf((android.app.KeyguardManager) Host.app().getSystemService(Context.KEYGUARD_SERVICE))
				.setinRestrictedInputMode(true);
		frame.findViewById(com.evnolia.mobile.R.id.relativelayout1).performClick();
		Host.idle();
		Intent unlock = Host.nextStarted(5000);
		assertEquals(com.evnolia.mobile.Push.VizActivity.class.getName(), unlock.getComponent().getClassName());
		Host.launch(unlock);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		assertEquals(open.getData(), Host.nextStarted(5000).getData());
	}
}
