/*
 * Tests following from feed rows. A follow raises the row's follower count, flips its button and
 * adds the celebrity's posts to My Stars. An unfollow asks for confirmation in the custom dialog
 * and removes those posts. A comment on an unfollowed post asks the user to follow first, and an
 * unverified user gets a verify alert while the row stays unchanged.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.FeedTest.alert;
import static in.tml.and.follocelebs.FeedTest.openFeed;
import static in.tml.and.follocelebs.FeedTest.requests;
import static in.tml.and.follocelebs.FeedTest.row;
import static in.tml.and.follocelebs.FeedTest.tap;
import static in.tml.and.follocelebs.FeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import in.tml.and.follocelebs.adapter.FeedListAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Follow and unfollow from the feed rows, and the follow-first dialog. */
public class FollowTest extends AppTest {

	/** Presses OK on the CustomDialog that is showing and returns its texts. */
	static String confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		String texts = Host.texts(d.getWindow().getDecorView());
		// The texts are read before the click, since pressing the button may dismiss the dialog.
		d.findViewById(R.id.btnLeft).performClick();
		return texts;
	}

	@Test
	public void followAndUnfollowFlipTheRowAndTheMyFeedFollows() {
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();
		assertTrue(text(list, 3).contains("Sameer Khanna\n1651 Folloers\nFollo me"));

		tap(row(list, 3), "Follo me");
		assertTrue(Host.waitFor(() -> alert() != null, 20000));
		// The request names celebrity id 30. The alert is built from three string resources placed
		// around the full name and the first name.
		assertEquals("30", requests("task", "FOLLOW").get(0).get("celebid"));
		assertEquals(main.getString(R.string.errfollosuccess1) + "Sameer Khanna" + main.getString(R.string.errfollosuccess2)
				+ "Sameer" + main.getString(R.string.errfollosuccess3), alert());
		// The count goes from 1651 to 1652 and the button now reads Follo-ing.
		assertTrue(text(list, 3).contains("Sameer Khanna\n1652 Folloers\nFollo-ing"));

		main.findViewById(R.id.btnMyStars).performClick();
		// The All list has 6 rows too, so wait for the My Stars page itself.
		assertTrue(Host.waitFor(() -> !((FeedListAdapter) list.getAdapter()).isAll, 20000));
		assertEquals(6, list.getCount());
		assertTrue(text(list, 3).contains("Sameer Khanna\n1652 Folloers\nFollo-ing\nSample audio post: a short hello"));

		tap(row(list, 3), "Follo-ing");
		assertTrue(confirm().contains(main.getString(R.string.msgunfollo1) + "Sameer Khanna"));
		// Confirming the unfollow drops My Stars from 6 rows to 5 and sends UNFOLLOW with the same
		// id.
		assertTrue(Host.waitFor(() -> list.getCount() == 5, 20000));
		assertEquals("30", requests("task", "UNFOLLOW").get(0).get("celebid"));
		for (int i = 1; i < 5; i++)
			assertFalse(text(list, i).contains("Sameer Khanna"));

		main.findViewById(R.id.btnAllStars).performClick();
		// Back on All, the row shows 1651 and Follo me again.
		assertTrue(text(list, 3).contains("Sameer Khanna\n1651 Folloers\nFollo me"));
	}

	@Test
	public void actionOnAnUnfollowedPostAsksToFolloFirst() {
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();

		tap(row(list, 4), "Comment");
		// The dialog's left button follows the poster, id 269, and the row switches to Follo-ing.
		assertTrue(confirm().contains(String.format(main.getString(R.string.msgfollocoment), "Vikram Rao")));
		assertTrue(Host.waitFor(() -> text(list, 4).contains("Vikram Rao\n1411 Folloers\nFollo-ing"), 20000));
		assertEquals("269", requests("task", "FOLLOW").get(0).get("celebid"));

		// Now that the poster is followed, Comment opens the comments screen directly, with id 4 -
		// 1 = 3 for row 4.
		tap(row(list, 4), "Comment");
		Intent comments = Host.nextStarted(1000);
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals(3, comments.getIntExtra("id", -1));
	}

	@Test
	public void anUnverifiedUserIsAskedToVerifyAndTheRowStays() {
		ListView list = openFeed("new.fan@example.com", "New Fan");
		MainActivity main = (MainActivity) list.getContext();

		// An unverified account gets the verify alert, and the row keeps 1651 and Follo me.
		tap(row(list, 3), "Follo me");
		assertTrue(Host.waitFor(() -> alert() != null, 20000));
		assertEquals(main.getString(R.string.erremailverify), alert());
		assertTrue(text(list, 3).contains("Sameer Khanna\n1651 Folloers\nFollo me"));
	}
}
