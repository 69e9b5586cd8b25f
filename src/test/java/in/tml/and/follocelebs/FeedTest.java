/*
 * Tests the feed list of the main activity and provides helpers that the other test classes
 * import. The helpers open the feed as a logged-in user, read or tap rows by their visible text,
 * filter the recorded backend requests and trigger the next page load. openFeed goes through the
 * start screen, takes the main-activity intent it starts, launches it and waits for more than one
 * row, since row 0 is the top-stories header. The tests cover paging to a second page, the All and
 * My Stars filters, offline and server-failure messages, top-story retries, and the celebrity
 * search.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The feed tab (tab 0 of MainActivity): All and My Stars, paging, top stories and search. */
public class FeedTest extends AppTest {

	/** Logs the user in as a past session would have and starts the app; returns the feed list. */
	static ListView openFeed(String email, String name) {
		return waitForFeed((MainActivity) Host.launch(startFor(email, name)));
	}

	/** The MainActivity intent that the start screen sends the logged-in user to. */
	static Intent startFor(String email, String name) {
		// The app context and login must be set before the start screen runs, so that it moves
		// straight on to the main activity. nextStarted then returns that intent without launching
		// it.
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus(email, name, "", "", 2);
		Host.launch(StartActivity.class);
		return Host.nextStarted(5000);
	}

	static ListView waitForFeed(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.feedList);
		// A count above 1 means at least one feed row has loaded beside the header row.
		assertTrue(Host.waitFor(() -> list.getCount() > 1, 20000));
		return list;
	}

	/** Row i of the list as the adapter draws it (rows off the small screen included). */
	static View row(ListView list, int i) {
		// Asking the adapter with no recycled view builds a fresh row, which can be read or tapped
		// even when the list has not laid it out. That row is not the view the list itself shows.
		return list.getAdapter().getView(i, null, list);
	}

	static String text(ListView list, int i) {
		return Host.texts(row(list, i));
	}

	/** Taps the view showing exactly this text, or its nearest clickable parent. */
	static void tap(View root, String text) {
		assertTrue("no tappable " + text, tapIn(root, text));
	}

	private static boolean tapIn(View v, String text) {
		// From a TextView with the exact text, the search climbs to the first clickable ancestor
		// and clicks it. If no ancestor is clickable, or the click reports no handler, the match
		// counts as a miss and the search moves on to the siblings.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null)
				if (a.isClickable())
					return a.performClick();
		// The search is depth-first, in child order, so the first matching view in drawing order
		// wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (tapIn(((ViewGroup) v).getChildAt(i), text))
					return true;
		return false;
	}

	/** The first view showing exactly this text. */
	static TextView find(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return (TextView) v;
		// The search is depth-first in child order and returns null when no view shows the text.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			TextView found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The requests that reached the stand-in with this parameter value (such as task=FOLLOW). */
	static List<Map<String, String>> requests(String key, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		// Matching ignores case, and a request without the key never matches, because
		// equalsIgnoreCase(null) is false.
		for (Map<String, String> r : backend.Backend.requests())
			if (value.equalsIgnoreCase(r.get(key)))
				found.add(r);
		return found;
	}

	static void scrollToEnd(ListView list) {
		// Selecting the last row and then sending an idle scroll state reproduces the end of a
		// scroll, which is what makes the list ask for the next page in these tests.
		list.setSelection(list.getCount() - 1);
		Host.idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	static String alert() {
		// Returns null until some alert dialog has been shown. After that it gives the message of
		// the latest one, even if that dialog was already dismissed.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void allAndMyStarsShowTheFeedsPagedWithTheTopStoriesOnTop() {
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();

		assertTrue(text(list, 0).startsWith("Top stories"));
		// Six rows: the header plus five feed posts from page one.
		assertEquals(6, list.getAdapter().getCount());
		String image = text(list, 1);
		assertTrue(image, image.contains("Arjun Mehra\n1521 Folloers\nFollo-ing\nSample photo post: on set today"));
		assertTrue(image, image.contains("40 Like\n2 Comment\n12 mins ago"));
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.relativeFeedImage).getVisibility());
		assertTrue(text(list, 2).contains("Sample text post: thank you all for the wishes\n12 Like\n1 Comment\n35 mins ago"));
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.relativeFeedImage).getVisibility());
		assertTrue(text(list, 3).contains("Sample audio post: a short hello"));
		assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.relativeFeedImage).getVisibility());
		assertTrue(text(list, 3).contains("Follo me"));
		assertTrue(text(list, 3).contains("1 hour ago"));
		// Child 1 of the media frame in the video row must be visible.
		View video = ((ViewGroup) row(list, 4).findViewById(R.id.relativeFeedImage)).getChildAt(1);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertTrue(text(list, 4).contains("Sample video post: trailer\nShare\n88 Like"));

		scrollToEnd(list);
		// The second page raises the count from 6 to 11, and it is the second call to the All
		// endpoint, with pageno 2.
		assertTrue(Host.waitFor(() -> list.getCount() == 11, 20000));
		assertEquals("2", requests(":path", "/CelebAppService.asmx/GetAllFeedProgressiveApp").get(1).get("pageno"));
		assertTrue(text(list, 10).contains("Sample text post: a quiet evening"));

		list.setSelection(0);
		Host.idle();
		ViewPager stories = (ViewPager) list.getChildAt(0).findViewById(R.id.viewPager);
		assertEquals(2, stories.getAdapter().getCount());
		// Swiping to story page 1 and back to 0 makes the pager ask once for stories with pagenum
		// 1.
		stories.setCurrentItem(1);
		stories.setCurrentItem(0);
		assertTrue(Host.waitFor(() -> requests("pagenum", "1").size() == 1, 20000));
		assertEquals("/CelebAppService.asmx/GetBollyWoodStory", requests("pagenum", "1").get(0).get(":path"));

		// The My Stars filter shows 5 rows, and none of them offers the Follo me button.
		main.findViewById(R.id.btnMyStars).performClick();
		assertTrue(Host.waitFor(() -> list.getCount() == 5, 20000));
		StringBuilder my = new StringBuilder();
		for (int i = 1; i < 5; i++)
			my.append(text(list, i));
		assertFalse(my.toString().contains("Follo me"));
		assertTrue(my.toString().contains("Anika Bose"));
		assertTrue(my.toString().contains("Sample photo post: travel day"));
		assertEquals("1", requests(":path", "/CelebAppService.asmx/GetMyFeedProgressiveApp").get(0).get("pageno"));
	}

	@Test
	public void failedFetchesShowTheOfflineAndProblemMessages() {
		// startFor stores the login and returns the main-activity intent without launching it, so
		// the network can be cut before the first fetch.
		Intent start = startFor("fan1@example.com", "Fan One");
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so that later steps can go back online by setting it
		// again.
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity main = Host.launch(start);
		ListView list = (ListView) main.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> alert() != null, 20000));
		assertEquals(main.getString(R.string.erroffline), alert());
		assertEquals(View.GONE, list.getVisibility());

		// Back online, but the server cannot be reached.
		shadowOf(cm).setActiveNetworkInfo(network);
		// The offline alert is kept so the wait can tell a new dialog from it; alert() alone would
		// already be non-null.
		AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
		backend.Backend.setDown("true");
		main.findViewById(R.id.btnMyStars).performClick();
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offline, 20000));
		// The backend is restored before the asserts so that the later fetches reach it.
		backend.Backend.setDown("false");
		assertEquals(main.getString(R.string.erroopsproblem), alert());
		assertEquals(View.GONE, list.getVisibility());

		main.findViewById(R.id.btnAllStars).performClick();
		waitForFeed(main);
		assertEquals(View.VISIBLE, list.getVisibility());
		int rows = list.getCount();
		// Paging while offline shows a toast instead of an alert and leaves the row count
		// unchanged.
		shadowOf(cm).setActiveNetworkInfo(null);
		scrollToEnd(list);
		assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null, 20000));
		assertEquals(main.getString(R.string.erroffline), ShadowToast.getTextOfLatestToast());
		assertEquals(rows, list.getCount());

		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// A like while offline raises the offline alert, sends no INSERTLIKE and keeps the count
		// at 40.
		tap(row(list, 1), "Like");
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000));
		assertEquals(main.getString(R.string.erroffline), alert());
		assertTrue(requests("task", "INSERTLIKE").isEmpty());
		assertTrue(text(list, 1).contains("40 Like"));

		shadowOf(cm).setActiveNetworkInfo(network);
		scrollToEnd(list);
		// Back online, the same scroll loads page 2 and the last All request carries pageno 2.
		assertTrue(Host.waitFor(() -> list.getCount() == 11, 20000));
		List<Map<String, String>> pages = requests(":path", "/CelebAppService.asmx/GetAllFeedProgressiveApp");
		assertEquals("2", pages.get(pages.size() - 1).get("pageno"));

		// A top-story page that failed offline is asked for again once back online.
		shadowOf(cm).setActiveNetworkInfo(null);
		list.setSelection(0);
		Host.idle();
		ViewPager stories = (ViewPager) list.getChildAt(0).findViewById(R.id.viewPager);
		stories.setCurrentItem(1);
		stories.setCurrentItem(0);
		// Idling while still offline lets the failed story fetch end before the network comes
		// back.
		Host.idle();
		shadowOf(cm).setActiveNetworkInfo(network);
		stories.setCurrentItem(1);
		stories.setCurrentItem(0);
		// Only one pagenum 1 request is recorded, which shows that the offline attempt never
		// reached the backend and the online swipe did.
		assertTrue(Host.waitFor(() -> requests("pagenum", "1").size() == 1, 20000));
	}

	@Test
	public void searchSuggestsCelebritiesFromTheLocalListAndOpensThePickedOne() {
		ListView list = openFeed("fan1@example.com", "Fan One");
		MainActivity main = (MainActivity) list.getContext();
		// The celebrity list is fetched once while the feed opens.
		assertEquals(1, requests("task", "GETCELEBLIST").size());

		main.findViewById(R.id.linearSearch).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearSearchText).getVisibility());
		AutoCompleteTextView search = (AutoCompleteTextView) main.findViewById(R.id.editSearcText1);
		// "ee" gives two suggestions; texts() ends each row's text with a newline.
		search.setText("ee");
		assertEquals(2, search.getAdapter().getCount());
		assertEquals("Meera Sethi\n", Host.texts(search.getAdapter().getView(0, null, null)));
		View sameer = search.getAdapter().getView(1, null, null);
		assertEquals("Sameer Khanna\n", Host.texts(sameer));
		// Calling the listener with position 1 makes the same pick the dropdown would. The started
		// page carries that celebrity's id, 30, and name.
		search.getOnItemClickListener().onItemClick(null, sameer, 1, 1);
		Intent page = Host.nextStarted(1000);
		assertEquals(PostGalleryEventActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("30", page.getStringExtra("celebsId"));
		assertEquals("Sameer Khanna", page.getStringExtra("celebsName"));

		search.setText("zzz");
		// Enter with no matching name shows the no-result toast.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(main.getString(R.string.msgnoresult), ShadowToast.getTextOfLatestToast());

		// Closing hides the search bar, shows the search button again and empties the text.
		main.findViewById(R.id.linearClose).performClick();
		assertEquals(View.GONE, main.findViewById(R.id.linearSearchText).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearSearch).getVisibility());
		assertEquals("", search.getText().toString());
	}
}
