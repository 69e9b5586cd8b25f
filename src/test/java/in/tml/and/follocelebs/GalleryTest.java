/*
 * Tests the gallery tab's grid. The All Stars and My Stars filters each cause one gallery fetch,
 * while the Photo, Video, Audio and All buttons narrow the loaded tiles without a new fetch. A tap
 * on a photo tile opens the image viewer. A tap on a video from an unfollowed celebrity shows the
 * follow-first dialog, and after following, it opens the video player.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.AskMeChatTest.onTab;
import static in.tml.and.follocelebs.AskMeChatTest.request;
import static in.tml.and.follocelebs.AskMeChatTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The gallery tab. */
public class GalleryTest extends AppTest {

	/** fan1 (who follows Arjun Mehra and Anika Bose) on the gallery tab, with the grid loaded. */
	static MainActivity galleryTab() {
		// The tab counts as loaded once the grid has an adapter.
		return onTab("fan1@example.com", "Fan One", R.id.btnGallery, m -> ((GridView) m.findViewById(R.id.gallerygrid)).getAdapter() != null);
	}

	static int tiles(MainActivity main) {
		return ((GridView) main.findViewById(R.id.gallerygrid)).getAdapter().getCount();
	}

	static void tap(MainActivity main, int tile) {
		GridView grid = main.findViewById(R.id.gallerygrid);
		// performItemClick with a row built by the adapter fires the grid's item listener, whether
		// or not the grid has laid that tile out.
		grid.performItemClick(grid.getAdapter().getView(tile, null, grid), tile, 0);
	}

	@Test
	public void gridShowsAllOrMyStarsMediaByFilterInThreeColumns() {
		MainActivity main = galleryTab();
		request("GETGALLERY", 0, "which", "ALL");
		assertEquals(3, ((GridView) main.findViewById(R.id.gallerygrid)).getNumColumns());
		// The 12 All tiles split into 6 photos, 3 videos and 3 audio clips.
		assertEquals(12, tiles(main));
		main.findViewById(R.id.btnPhoto).performClick();
		assertEquals(6, tiles(main));
		main.findViewById(R.id.btnVideo).performClick();
		assertEquals(3, tiles(main));
		main.findViewById(R.id.btnAudio).performClick();
		assertEquals(3, tiles(main));

		main.findViewById(R.id.btnMyStars).performClick();
		// My Stars first empties the grid until its own gallery arrives.
		assertTrue(Host.waitFor(() -> tiles(main) == 0, 20000));
		request("GETGALLERY", 1, "which", "MY");
		main.findViewById(R.id.btnAll).performClick();
		assertEquals(3, tiles(main));
		main.findViewById(R.id.btnAllStars).performClick();
		assertEquals(12, tiles(main));
		// Only two gallery requests are counted, one per star filter, so the type buttons and the
		// return to All Stars add none.
		assertEquals(2, sent("GETGALLERY").size());
	}

	@Test
	public void aTileOpensTheViewerOrThePlayerBehindTheFollowGate() {
		MainActivity main = galleryTab();
		tap(main, 0);
		Intent view = Host.nextStarted(5000);
		assertEquals(CelebImageViewActivity.class.getName(), view.getComponent().getClassName());
		// The first tile opens the image viewer with screen Feeds and id 0.
		assertEquals("Feeds", view.getStringExtra("screen"));
		assertEquals(0, view.getIntExtra("id", -1));

		main.findViewById(R.id.btnVideo).performClick();
		tap(main, 0);
		Dialog gate = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) gate.findViewById(R.id.lblmsg)).getText().toString().contains("Vikram Rao"));
		// The gate's left button follows the video's poster, id 269, and the alert that follows
		// names them.
		gate.findViewById(R.id.btnLeft).performClick();
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		request("FOLLOW", 0, "celebid", "269");
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(Host.texts(done.getWindow().getDecorView()).contains("Vikram Rao"));

		// Once the poster is followed, the same tile starts the player with type 2, and it loads
		// the first sample video id.
		tap(main, 0);
		YoutubePlayActivity player = (YoutubePlayActivity) Host.follow(5000);
		assertEquals(2, player.getIntent().getIntExtra("type", -1));
		YouTubePlayerView video = player.findViewById(R.id.youtube_view);
		assertTrue(Host.waitFor(() -> "ytSample0001".equals(video.getVideoId()), 20000));
	}
}
