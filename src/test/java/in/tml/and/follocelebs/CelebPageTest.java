/*
 * Robolectric tests of a celebrity's page (PostGalleryEventActivity): its posts, paging, the
 * gallery with an image viewer, stories, the follow prompt on posts of unfollowed celebrities, and
 * the bottom buttons. openFromFeed taps a name on a feed row and waits for the page's posts. The
 * other helpers come from MediaTest and TopStoryTest. Tests check the requests the backend
 * recorded and the text shown in rows, dialogs and toasts.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.MediaTest.feed;
import static in.tml.and.follocelebs.MediaTest.page;
import static in.tml.and.follocelebs.MediaTest.request;
import static in.tml.and.follocelebs.MediaTest.row;
import static in.tml.and.follocelebs.MediaTest.shareByMail;
import static in.tml.and.follocelebs.MediaTest.shows;
import static in.tml.and.follocelebs.MediaTest.string;
import static in.tml.and.follocelebs.MediaTest.tap;
import static in.tml.and.follocelebs.MediaTest.tappable;
import static in.tml.and.follocelebs.MediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.youtube.player.YouTubePlayerView;

import in.tml.and.follocelebs.widgets.FolloImageView;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The celebrity page, its posts, gallery and stories. */
public class CelebPageTest extends AppTest {

	/** Taps the celebrity's name on the feed row that shows the text; returns the page once its posts are in. */
	static PostGalleryEventActivity openFromFeed(MainActivity main, String rowText) {
		// The first tappable LinearLayout in the row is the celebrity's name.
		tap(row((ListView) main.findViewById(R.id.feedList), rowText), tappable(LinearLayout.class));
		Activity page = Host.follow(5000);
		assertTrue(page instanceof PostGalleryEventActivity);
		ListView posts = (ListView) page.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> posts.getAdapter() != null, 20000));
		return (PostGalleryEventActivity) page;
	}

	@Test
	public void feedNameOpensThePageWithThePostsAndStoriesToLikeCommentDownloadAndShare() {
		PostGalleryEventActivity page = openFromFeed(feed("fan1@example.com", "Fan One"), "on set today");
		// The first posts request is for celebrity 282, page 1, with a stories request for the
		// same celebrity.
		Map<String, String> posts = request("GetCelebFeedProgressiveApp");
		assertEquals("282", posts.get("celebid"));
		assertEquals("1", posts.get("pageno"));
		assertEquals("282", request("GetCelebStory").get("celebid"));
		ListView list = (ListView) page.findViewById(R.id.feedList);
		// The first child of the list is the stories strip, above the posts.
		assertTrue(Host.texts(list.getChildAt(0)).contains("Sample celeb story: the new film"));
		// Both posts must be listed.
		row(list, "on set today");
		row(list, "travel day");

		tap(row(list, "behind the scenes"), text("Like"));
		assertEquals("1007", request("INSERTLIKE").get("feedid"));
		// Waits until the row shows the like count raised to 52.
		shows(() -> row(list, "behind the scenes"), "52 Like");

		tap(row(list, "behind the scenes"), text("Comment"));
		Intent comments = Host.nextStarted(2000);
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("MyPost", comments.getStringExtra("screen"));

		// Storage is mounted first so the download can write to Pictures/Follo. The download icon
		// is the one tappable ImageView that isn't a FolloImageView.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/Follo");
		tap(row(list, "behind the scenes"), tappable(ImageView.class).and(v -> !(v instanceof FolloImageView)));
		assertTrue(Host.waitFor(() -> dir.list() != null && dir.list().length == 1, 20000));

		tap(row(list, "behind the scenes"), text("Share"));
		assertTrue(shareByMail().getStringExtra(Intent.EXTRA_TEXT).contains("/media/posts/1007.png"));
	}
	@Test
	public void aStarPickedInTheSearchOpensTheirPage() {
		MainActivity main = feed("fan1@example.com", "Fan One");
		// Opens the search bar. Typing "Meera" narrows the suggestions to one, and the item click
		// is then called directly.
		tap(main.getWindow().getDecorView(), v -> v.getId() == R.id.linearSearch);
		AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.editSearcText1);
		search.setText("Meera");
		assertEquals(1, search.getAdapter().getCount());
		search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, null), 0, 0);
		Intent open = Host.nextStarted(2000);
		assertEquals("1630", open.getStringExtra("celebsId"));
		// The started page is launched by hand and must load posts for 1630.
		ListView posts = (ListView) Host.launch(open).findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> posts.getAdapter() != null, 20000));
		assertEquals("1630", request("GetCelebFeedProgressiveApp").get("celebid"));
		row(posts, "Sample photo post: red carpet");
	}

	@Test
	public void postsScrolledToTheEndAskForTheNextPage() {
		PostGalleryEventActivity page = openFromFeed(feed("fan1@example.com", "Fan One"), "on set today");
		ListView list = (ListView) page.findViewById(R.id.feedList);
		// Selecting the last row alone doesn't load more, so an idle scroll state is sent after
		// it. That makes the page request page 2, and the list grows to four rows.
		list.setSelection(list.getAdapter().getCount() - 1);
		Host.idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Host.waitFor(() -> "2".equals(request("GetCelebFeedProgressiveApp").get("pageno")), 20000));
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 4, 20000));
	}

	@Test
	public void galleryTabShowsTheCelebsMediaAndTheViewerSavesAnImageToPictures() {
		PostGalleryEventActivity page = openFromFeed(feed("fan1@example.com", "Fan One"), "on set today");
		tap(page.getWindow().getDecorView(), v -> v.getId() == R.id.btnMyGallery);
		Map<String, String> gallery = request("GETGALLERY");
		// The gallery request asks for this celebrity's items; "which" is compared
		// case-insensitively.
		assertEquals("CELEB", gallery.get("which").toUpperCase());
		assertEquals("282", gallery.get("celebid"));
		assertTrue(Host.waitFor(() -> page.findViewById(R.id.relativeImage).getVisibility() == View.VISIBLE, 20000));
		assertEquals(3, ((android.widget.Gallery) page.findViewById(R.id.myGallery)).getAdapter().getCount());
		// The heart likes gallery item 1001, and its count becomes 41.
		page.findViewById(R.id.imageHeart).performClick();
		assertEquals("1001", request("INSERTLIKE").get("feedid"));
		shows(() -> page.findViewById(R.id.imageHeart), "41");

		page.findViewById(R.id.ImageView01).performClick();
		Intent open = Host.nextStarted(2000);
		assertEquals("MyGallery", open.getStringExtra("screen"));
		Activity viewer = Host.launch(open);
		assertTrue(viewer instanceof CelebImageViewActivity);
		View save = viewer.findViewById(R.id.imgdwnd);
		assertTrue(Host.waitFor(() -> save.getVisibility() == View.VISIBLE, 20000));
		assertTrue(((ImageView) viewer.findViewById(R.id.celebsImageView)).getDrawable() != null);

		// With storage unmounted the save fails with errimagesd. After mounting, the image is
		// saved, one file, under Pictures/follocelebs.
		save.performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(string(R.string.save)));
		assertEquals(string(R.string.errimagesd), ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		save.performClick();
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text(string(R.string.save)));
		assertEquals(string(R.string.msgimagesaved), ShadowToast.getTextOfLatestToast());
		assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/follocelebs").list().length);
	}

	@Test
	public void aPostOfAnUnfollowedCelebAsksToFollowAndFollowingOpensItsYouTubeVideo() {
		PostGalleryEventActivity page = openFromFeed(feed("fan1@example.com", "Fan One"), "video post: trailer");
		ListView list = (ListView) page.findViewById(R.id.feedList);
		// Liking a post of Vikram Rao, who isn't followed, shows a dialog asking the user to
		// follow first. Its left button sends FOLLOW for 269, then a confirmation appears.
		tap(row(list, "video post: trailer"), text("Like"));
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(String.format(string(R.string.msgfollolike), "Vikram Rao")));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick());
		assertEquals("269", request("FOLLOW").get("celebid"));
		assertTrue(Host.waitFor(() -> Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.errfollosuccess1) + "Vikram Rao"), 20000));

		// Once followed, the post's image opens the YouTube player for the video and logs video
		// 1004.
		tap(row(list, "video post: trailer"), tappable(FolloImageView.class));
		Activity player = Host.follow(5000);
		assertTrue(player instanceof YoutubePlayActivity);
		assertEquals("ytSample0001", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
		assertEquals("1004", request("InsertVideoMIS").get("videoid"));
	}

	@Test
	public void storiesCarouselOpensTheCelebsStoryToLikeCommentAndShare() {
		PostGalleryEventActivity page = openFromFeed(feed("fan1@example.com", "Fan One"), "on set today");
		// The first FolloImageView in the stories strip opens story 5003.
		tap(((ListView) page.findViewById(R.id.feedList)).getChildAt(0), tappable(FolloImageView.class));
		Activity story = Host.follow(5000);
		assertTrue(story instanceof CelebStoryActivity);
		ViewPager pager = (ViewPager) story.findViewById(R.id.viewPager);
		assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 20000));
		assertEquals("5003", request("GetStoryDetails").get("storyid"));

		// TopStoryTest's check is reused with the page title, its feed id 5121 and the like text
		// expected.
		TopStoryTest.likeOnceAndShare(pager, "First look", "5121", "31 Like");

		tap(page(pager, "First look"), text("Comment"));
		Activity comments = Host.launch(Host.nextStarted(2000));
		assertTrue(comments instanceof CelebBollywoodCommentActivity);
		// The comment is uploaded against feed 5121 and then shown on the comments screen.
		TopStoryTest.post(comments, "Can't wait #FirstLook");
		assertEquals("5121", request("TEXTUPLOAD").get("feedid"));
		shows(() -> comments.findViewById(R.id.linearComment), "Can't wait #FirstLook");
	}

	@Test
	public void bottomButtonsReturnToTheMainTabTheyName() {
		MainActivity main = feed("fan1@example.com", "Fan One");
		Intent open = openFromFeed(main, "on set today").getIntent();
		// Each pair is a bottom-button label and a view id that only exists when MainActivity
		// shows that tab.
		Object[][] tabs = { { "Gallery", R.id.gallerygrid }, { "Events", R.id.auctionList }, { "Buzz", R.id.feedList },
				{ "Chat", R.id.linearAskMe } };
		for (Object[] tab : tabs) {
			// The page is launched again for each pair, because every tap finishes it.
			Activity page = Host.launch(open);
			// Main is paused and resumed around the tap, as it is while the page covers it, so the
			// tab chosen is in place when main resumes.
			InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
			tap(page.getWindow().getDecorView(), text((String) tab[0]));
			assertTrue(page.isFinishing());
			InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
			Host.idle();
			assertTrue((String) tab[0], main.findViewById((Integer) tab[1]) != null);
		}
	}
}
