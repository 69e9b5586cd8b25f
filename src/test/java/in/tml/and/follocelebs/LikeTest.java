/*
 * Checks that a like on a feed row sends INSERTLIKE, shows the count the server returns rather
 * than one added locally, turns the heart text white, and that a second tap sends nothing.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.FeedTest.openFeed;
import static in.tml.and.follocelebs.FeedTest.requests;
import static in.tml.and.follocelebs.FeedTest.row;
import static in.tml.and.follocelebs.FeedTest.tap;
import static in.tml.and.follocelebs.FeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

/** The Follo heart on a feed row. */
public class LikeTest extends AppTest {

	@Test
	public void aLikeShowsTheServersCountAndFillsTheHeart() throws Exception {
		ListView list = openFeed("fan1@example.com", "Fan One");
		assertTrue(text(list, 1).contains("40 Like"));
		// Another fan likes the post meanwhile, so the server's count is one ahead of the row.
		try (InputStream in = new URL("http://app.celebfeed.example/AppRes.aspx?Task=INSERTLIKE&UserID=fan2@example.com&FeedID=1001").openStream()) {
			in.readAllBytes();
		}

		tap(row(list, 1), "Like");
		// 40 on the row, plus 1 from the direct request, plus 1 from this tap makes 42; adding one
		// locally would show 41.
		assertTrue(Host.waitFor(() -> text(list, 1).contains("42 Like"), 20000));
		assertEquals(2, requests("task", "INSERTLIKE").size());
		// Entry 0 is the direct request made above, so entry 1 is the app's own.
		assertEquals("1001", requests("task", "INSERTLIKE").get(1).get("feedid"));
		assertEquals(Color.WHITE, FeedTest.find(row(list, 1), "Like").getCurrentTextColor());

		tap(row(list, 1), "Like");
		Host.idle();
		// The count stays at 2, so a post already liked is not liked again.
		assertEquals(2, requests("task", "INSERTLIKE").size());
	}
}
