package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.MediaTest.feed;
import static in.tml.and.follocelebs.MediaTest.page;
import static in.tml.and.follocelebs.MediaTest.request;
import static in.tml.and.follocelebs.MediaTest.row;
import static in.tml.and.follocelebs.MediaTest.shareByMail;
import static in.tml.and.follocelebs.MediaTest.string;
import static in.tml.and.follocelebs.MediaTest.tap;
import static in.tml.and.follocelebs.MediaTest.tappable;
import static in.tml.and.follocelebs.MediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import in.tml.and.follocelebs.widgets.FolloImageView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** J18: the celebrity page, its posts, gallery and stories. */
public class CelebPageTest extends AppTest {

	/** Taps the celebrity's name on the feed row that shows the text; returns the page once its posts are in. */
	static PostGalleryEventActivity openFromFeed(String email, String name, String rowText) {
		MainActivity main = feed(email, name);
		tap(row((ListView) main.findViewById(R.id.feedList), rowText), tappable(LinearLayout.class));
		Activity page = Host.follow(5000);
		assertTrue(page instanceof PostGalleryEventActivity);
		ListView posts = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> posts.getAdapter() != null, 5000));
		return (PostGalleryEventActivity) page;
	}

	@Test
	public void feedNameOpensThePageWithThePostsAndStoriesToLikeCommentDownloadAndShare() {
		PostGalleryEventActivity page = openFromFeed("fan1@example.com", "Fan One", "on set today");
		Map<String, String> posts = request("GetCelebFeedProgressiveApp");
		assertEquals("282", posts.get("celebid"));
		assertEquals("1", posts.get("pageno"));
		assertEquals("282", request("GetCelebStory").get("celebid"));
		ListView list = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.texts(list.getChildAt(0)).contains("Sample celeb story: the new film"));
		row(list, "on set today");
		row(list, "travel day");

		tap(row(list, "behind the scenes"), text("Like"));
		assertEquals("1007", request("INSERTLIKE").get("feedid"));
		assertTrue(Host.texts(row(list, "behind the scenes")).contains("52"));

		tap(row(list, "behind the scenes"), text("Comment"));
		Intent comments = Host.nextStarted(2000);
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("MyPost", comments.getStringExtra("screen"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Follo");
		tap(row(list, "behind the scenes"), tappable(ImageView.class).and(v -> !(v instanceof FolloImageView)));
		assertTrue(Host.waitFor(() -> dir.list() != null && dir.list().length == 1, 10000));

		tap(row(list, "behind the scenes"), text("Share"));
		assertTrue(shareByMail().getStringExtra(Intent.EXTRA_TEXT).contains("/media/posts/1007.png"));
	}
	static void dumpDialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		if (d != null && d.isShowing()) System.out.println("DIALOG " + Host.texts(d.getWindow().getDecorView()));
	}
}
