package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.MediaTest.request;
import static in.tml.and.follocelebs.MediaTest.row;
import static in.tml.and.follocelebs.MediaTest.shareByMail;
import static in.tml.and.follocelebs.MediaTest.shows;
import static in.tml.and.follocelebs.MediaTest.tap;
import static in.tml.and.follocelebs.MediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.Map;

import org.junit.Test;

/** J19: a post opened from a push. */
public class PushPostTest extends AppTest {

	/** The extras a post push (id 101) carries for the post of the celebrity. */
	static Intent push(Class<?> screen, String celeb, String post) {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
		return new Intent(Host.app(), screen).putExtra("notificationid", "101").putExtra("celebid", celeb)
				.putExtra("postid", post).putExtra("msg", "A new photo from Arjun Mehra");
	}

	@Test
	public void pushedPostLeadsTheCelebsPostsLogsTheClickAndOffersTheActions() {
		Activity page = Host.launch(push(PostGalleryEventNotifyActivity.class, "282", "1007"));
		ListView list = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null, 5000));
		Map<String, String> posts = request("GetCelebFeedProgressiveApp");
		assertEquals("1007", posts.get("postid"));
		assertEquals("282", posts.get("celebid"));
		assertTrue(Host.texts(list.getAdapter().getView(1, null, list)).contains("behind the scenes"));
		Map<String, String> click = request("LOGNOTIFICATION");
		assertEquals("101", click.get("notificationid"));
		assertEquals("1007", click.get("feedid"));
		assertEquals("A new photo from Arjun Mehra", click.get("notificationtxt"));

		tap(row(list, "behind the scenes"), text("Like"));
		assertEquals("1007", request("INSERTLIKE").get("feedid"));
		shows(() -> row(list, "behind the scenes"), "52 Like");
		tap(row(list, "behind the scenes"), text("Comment"));
		assertEquals("MyPost", Host.nextStarted(2000).getStringExtra("screen"));
		tap(row(list, "behind the scenes"), text("Share"));
		assertTrue(shareByMail().getStringExtra(Intent.EXTRA_TEXT).contains("/media/posts/1007.png"));
	}

	@Test
	public void programStartedByThePushOpensThePostPage() {
		Host.launch(push(StartActivity.class, "282", "1007"));
		assertTrue(Host.follow(5000) instanceof MainActivity);
		Intent next = Host.nextStarted(5000);
		assertEquals(PostGalleryEventNotifyActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1007", next.getStringExtra("postid"));
		assertEquals("282", next.getStringExtra("celebid"));
		assertEquals("101", next.getStringExtra("notificationid"));
	}
}
