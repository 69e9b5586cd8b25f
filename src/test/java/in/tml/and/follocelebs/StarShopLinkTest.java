/*
 * Follows web links into the app the way a browser would, by resolving a VIEW intent through the
 * package manager, and checks where each link lands for a logged-in user and before login. follow
 * asserts that every link resolves to StartActivity and returns the screen that activity opens
 * next. logIn must run before follow for the shop routes to be taken, and the StarShopTest helpers
 * read the shop list and the backend request log.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import org.junit.Test;

public class StarShopLinkTest extends AppTest {

	/** Opens a link as the browser would: the VIEW intent goes to the activity whose filter takes it. */
	private static Activity follow(String path) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.celebfeed.example" + path));
		ResolveInfo target = Host.app().getPackageManager().resolveActivity(view, 0);
		// Every path tested here must resolve to the start screen, which reads the path and routes
		// from it.
		assertEquals(StartActivity.class.getName(), target.activityInfo.name);
		// setClassName pins the resolved activity so that launch starts exactly that one; follow
		// then waits up to five seconds for the next started activity.
		Host.launch(view.setClassName(Host.app(), target.activityInfo.name));
		return Host.follow(5000);
	}

	private static void logIn() {
		// The login status is stored through the app context, so gAppCtx is set before it.
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
	}

	private static String firstRowText(ListView list) {
		// Builds the first row straight from the adapter, with no scrolling, and reads the left
		// text of its buy button.
		View row = list.getAdapter().getView(0, null, list);
		return ((TextView) row.findViewById(R.id.buyBtnleftText)).getText().toString();
	}

	@Test
	public void starshopLinkOpensThatFeedsProductGridAndBackOpensTheShopTab() {
		logIn();
		// The link carries a feed id, a title and an image id; the image id 200000 puts the
		// images1 folder into the image_url extra.
		Activity shop = follow("/starshop/1005/1630/Get%20this%20dress/200000");
		assertTrue(shop instanceof StarShopActivity);
		assertEquals("http://images1.celebapp.example/media/images1/200000/200000_272x242.jpg",
				shop.getIntent().getStringExtra("image_url"));
		assertTrue(Host.waitFor(() -> Host.texts(shop).contains("Showing 1 results."), 20000));
		assertTrue(Host.texts(shop).contains("Get this dress\nShowing 1 results.\nEvening gown\nBrand C\n₹ 6999\n₹ 8999\n22 OFF"));
		assertEquals("1005", StarShopTest.last("/GetStarShopItems").get("feedid"));

		// Back from a shop opened by a link goes to the shop tab of MainActivity, whose list
		// request carries the same feed id.
		shop.findViewById(R.id.textBack).performClick();
		Activity main = Host.follow(5000);
		assertTrue(main instanceof MainActivity);
		assertEquals("Get this dress", firstRowText(StarShopTest.shopList(main, 3)));
		assertEquals("1005", StarShopTest.last("/GetStarShopList").get("feedid"));
	}

	@Test
	public void starshophomeLinkOpensTheShopTabWithThatFeedFirstOnlyOnce() {
		logIn();
		// A /starshophome link with a feed id opens the shop tab with that feed's look as its
		// first row.
		Activity main = follow("/starshophome/1011");
		assertTrue(main instanceof MainActivity);
		ListView list = StarShopTest.shopList(main, 3);
		assertEquals("Shop the bag", firstRowText(list));
		assertEquals("1011", StarShopTest.last("/GetStarShopList").get("feedid"));

		// scrolling to the end asks for the page after the last image, now without the feed id
		list.setSelection(2);
		Host.idle();
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(Host.waitFor(() -> StarShopTest.last("/GetStarShopList").get("feedid").equals("0"), 20000));
		assertEquals("imageid:1005", StarShopTest.last("/GetStarShopList").get("lastid"));
		// the stand-in's feed after 1005 is added below the first page
		assertTrue(Host.waitFor(() -> list.getCount() == 4, 20000));
	}

	@Test
	public void linksElsewhereOpenTheFeedAndLinksBeforeLoginAreIgnored() {
		// Before logIn, a shop link ends on the star selection screen instead.
		assertTrue(follow("/starshop/1005/1630/Get/200000") instanceof SelectStarsActivity);

		logIn();
		Activity main = follow("/starshopping");
		assertTrue(main instanceof MainActivity);
		ListView feed = (ListView) main.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 1, 20000));
		// /starshopping opens the plain feed without asking for the shop list, and so do
		// incomplete shop links that have only a feed id or none.
		assertEquals(null, StarShopTest.last("/GetStarShopList"));
		assertTrue(follow("/starshop/1005") instanceof MainActivity);
		assertTrue(follow("/starshophome") instanceof MainActivity);
	}

	@Test
	public void imageUrlFollowsTheImageIdRange() {
		logIn();
		// The image id picks the folder: 147263 gives images, 270001 gives images4, 100 gives
		// images5 and 200000 gives images1; a non-numeric id leaves image_url empty.
		assertEquals("http://images1.celebapp.example/media/images/147263/147263_272x242.jpg",
				follow("/starshop/1005/1630/Get/147263").getIntent().getStringExtra("image_url"));
		assertEquals("http://images1.celebapp.example/media/images4/270001/270001_272x242.jpg",
				follow("/starshop/1005/1630/Get/270001").getIntent().getStringExtra("image_url"));
		assertEquals("http://images1.celebapp.example/media/images5/100/100_272x242.jpg",
				follow("/starshop/1005/1630/Get/100").getIntent().getStringExtra("image_url"));
		assertEquals("", follow("/starshop/1005/1630/Get/none").getIntent().getStringExtra("image_url"));
	}
}
