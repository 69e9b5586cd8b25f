/*
 * Opens top stories from the carousel at the head of the feed and checks liking, sharing,
 * commenting, paging and video play on the story pager. openStory is the entry for every test: it
 * signs in through MediaTest's feed helper, taps the carousel image whose view id equals the story
 * index, and waits for the pager adapter. Requests are read through MediaTest's request and count
 * helpers.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.MediaTest.count;
import static in.tml.and.follocelebs.MediaTest.feed;
import static in.tml.and.follocelebs.MediaTest.page;
import static in.tml.and.follocelebs.MediaTest.request;
import static in.tml.and.follocelebs.MediaTest.shareByMail;
import static in.tml.and.follocelebs.MediaTest.shows;
import static in.tml.and.follocelebs.MediaTest.string;
import static in.tml.and.follocelebs.MediaTest.tap;
import static in.tml.and.follocelebs.MediaTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.youtube.player.YouTubePlayerView;

import in.tml.and.follocelebs.widgets.FolloImageView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading top stories from the feed's carousel. */
public class TopStoryTest extends AppTest {

	/** Taps the carousel page of the story at that index; returns the story screen once loaded. */
	static TopStoryActivity openStory(int index) {
		MainActivity main = feed("fan1@example.com", "Fan One");
		// The carousel is the first child of the feed list, and its images use the story index as
		// their view id.
		View carousel = ((ListView) main.findViewById(R.id.feedList)).getChildAt(0);
		tap(carousel, v -> v instanceof FolloImageView && v.getId() == index);
		Activity story = Host.follow(5000);
		assertTrue(story instanceof TopStoryActivity);
		ViewPager pager = (ViewPager) story.findViewById(R.id.viewPager);
		assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 20000));
		return (TopStoryActivity) story;
	}

	@Test
	public void carouselPageOpensThatStoryToLikeCommentAndShare() {
		TopStoryActivity story = openStory(1);
		// Index 1 must ask for story 5002.
		assertEquals("5002", request("GetStoryDetails").get("storyid"));
		ViewPager pager = (ViewPager) story.findViewById(R.id.viewPager);
		assertTrue(Host.texts(page(pager, "The winners")).contains("Sample top story: award night"));

		likeOnceAndShare(pager, "The winners", "5111", "22 Like");
	}

	/** Types the comment in the story's comment screen and taps Post. */
	static void post(Activity comments, String comment) {
		EditText edit = (EditText) comments.findViewById(R.id.editComment);
		// Marks the comment field as the focused view, then types the text and taps the view
		// labelled Post.
		shadowOf(comments).setCurrentFocus(edit);
		edit.setText(comment);
		tap(comments.getWindow().getDecorView(), text("Post"));
	}

	/** Likes the story page (a second tap sends nothing) and shares its link by mail. */
	static void likeOnceAndShare(ViewPager pager, String pageText, String id, String likes) {
		// The first Like sends INSERTLIKE with the page id and feed type Story and raises the
		// shown count; the second tap must not send another request.
		tap(page(pager, pageText), text("Like"));
		Map<String, String> like = request("INSERTLIKE");
		assertEquals(id, like.get("feedid"));
		assertEquals("Story", like.get("feedtype"));
		shows(() -> page(pager, pageText), likes);
		tap(page(pager, pageText), text("Like"));
		assertEquals(1, count("INSERTLIKE"));

		tap(page(pager, pageText), text("Share"));
		// Share goes out by mail, and the mail text holds the story's share link built from its
		// id.
		assertTrue(shareByMail().getStringExtra(Intent.EXTRA_TEXT).contains("http://www.share.example/story/" + id));
	}

	@Test
	public void storyCommentsLoadAndAPostedCommentAppears() {
		TopStoryActivity story = openStory(0);
		ViewPager pager = (ViewPager) story.findViewById(R.id.viewPager);
		tap(page(pager, "Page one of the story"), text("Comment"));
		Intent open = Host.nextStarted(2000);
		assertEquals("topstory", open.getStringExtra("screen"));
		Activity comments = Host.launch(open);
		assertTrue(comments instanceof BollywoodCommentActivity);
		assertTrue(Host.waitFor(() -> Host.texts(comments).contains("Good story"), 20000));

		// A comment of only spaces is rejected with the blank-comment dialog and sends nothing, so
		// the count after the real post is one.
		post(comments, "  ");
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(string(R.string.errcommentblk)));
		post(comments, "What a weekend");
		assertEquals("5101", request("TEXTUPLOAD").get("feedid"));
		assertEquals(1, count("TEXTUPLOAD"));
		shows(() -> comments.findViewById(R.id.linearComment), "What a weekend");
		assertEquals(string(R.string.msgcommentsuccess), ShadowToast.getTextOfLatestToast());
		assertTrue(Host.texts(comments).contains("2 Comment"));

		// Back sets the updated count as the screen's result; the test hands that result to the
		// story screen itself through receiveResult, after which the page shows 2 Comment.
		comments.onBackPressed();
		shadowOf(story).receiveResult(open, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
		Host.idle();
		assertTrue(Host.texts(page(pager, "Page one of the story")).contains("2 Comment"));
	}

	@Test
	public void storyPagerFetchesMorePagesNearTheEndAndPlaysItsVideo() {
		TopStoryActivity story = openStory(0);
		ViewPager pager = (ViewPager) story.findViewById(R.id.viewPager);
		// The first load gives three pages; moving to page 1 fetches page number 1, which adds a
		// fourth.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		Host.idle();
		assertEquals("1", request("GetStoryDetails").get("pagenum"));
		assertTrue(Host.waitFor(() -> pager.getAdapter().getCount() == 4, 20000));

		// Tapping the video image opens the YouTube player with that video id and logs the view
		// through InsertVideoMIS.
		tap(page(pager, "Page two: the trailer"), v -> v.getId() == R.id.videoImage);
		Activity player = Host.follow(5000);
		assertEquals("ytStory0001", ((YouTubePlayerView) player.findViewById(R.id.youtube_view)).getVideoId());
		assertEquals("5102", request("InsertVideoMIS").get("videoid"));
	}
}
