/*
 * Drives the star shop from the shop list through the product grid to the product page, and
 * provides helpers that the link tests reuse. start logs a user in and runs the start screen into
 * MainActivity; openShopFromMenu then sets the GlobalData flags the menu sets and launches
 * MainActivity again on the shop tab. last and evnoliaEvent search the backend's recorded
 * requests, so they see every request the app has made so far in the test.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StarShopTest extends AppTest {

	/** Starts the app for a logged-in user; returns the feed screen it lands on. */
	static MainActivity start(String email) {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus(email, "Fan One", "", "", 2);
		Host.launch(StartActivity.class);
		return (MainActivity) Host.follow(5000);
	}

	/** What the side menu's Star Shop row does (MenuAdapter): select tab 1, ask for a redraw, start MainActivity. */
	static MainActivity openShopFromMenu() {
		// MainActivity reads these globals when it starts: the refresh flag asks it to redraw, and
		// gChangeActivity set to 1 selects the shop tab.
		GlobalData.MainActivityRefresh = true;
		GlobalData.gChangeActivity = 1;
		return Host.launch(MainActivity.class);
	}

	/** The shop list once it holds the given number of rows. */
	static ListView shopList(Activity main, int rows) {
		ListView list = (ListView) main.findViewById(R.id.shopList);
		// Waits up to twenty seconds for an adapter with exactly this row count; a list that
		// settles on more or fewer rows fails the assert.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getCount() == rows, 20000));
		return list;
	}

	/** The latest request whose path ends with the given text or whose task it names, or null. */
	static Map<String, String> last(String what) {
		Map<String, String> found = null;
		// found is overwritten on each match, so the latest request wins; a request matches by
		// path suffix or by its task parameter, with case ignored for the task.
		for (Map<String, String> r : backend.Backend.requests())
			if (r.get(":path").endsWith(what) || what.equalsIgnoreCase(r.get("task")))
				found = r;
		return found;
	}

	/** Whether the Evnolia event went out (for any product when productId is null). */
	static boolean evnoliaEvent(String name, String productId) {
		for (Map<String, String> r : backend.Backend.requests())
			if (r.get(":path").equals("/analyze") && name.equals(r.getOrDefault("vizard_event_name", "").replace('+', ' '))
					&& (productId == null || productId.equals(r.get("productid"))))
				return true;
		return false;
	}

	static String alertMessage() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null while no alert has been shown, so waitFor can poll it.
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	@Test
	public void shopListsFeedsThenTheProductGridThenTheProductPage() {
		start("fan1@example.com");
		MainActivity main = openShopFromMenu();
		ListView list = shopList(main, 3);
		// Strips everything before the feedid parameter so only the paging tail of the query is
		// compared: the first page asks with feed 0 and last image 0.
		assertEquals("feedid=0&LASTID=imageid:0", last("/GetStarShopList").get(":query").replaceAll(".*&feedid", "feedid"));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Shop this look", ((TextView) row.findViewById(R.id.buyBtnleftText)).getText().toString());
		row.findViewById(R.id.buy_btn).performClick();

		Activity shop = Host.follow(5000);
		assertTrue(shop instanceof StarShopActivity);
		assertTrue(Host.waitFor(() -> Host.texts(shop).contains("Showing 2 results."), 20000));
		assertEquals("1001", last("/GetStarShopItems").get("feedid"));
		assertTrue(Host.texts(shop).contains("Denim jacket\nBrand A\n₹ 2499\n₹ 2999\n17 OFF\nAviator sunglasses\nBrand B\n₹ 1499\n"));
		GridView grid = (GridView) shop.findViewById(R.id.star_shop_grid);
		grid.getAdapter().getView(3, null, grid).performClick(); // 0 and 1 are the header's row

		Activity page = Host.follow(5000);
		assertTrue(page instanceof StarShopBrowseActivity);
		assertTrue(Host.texts(page).contains("Aviator sunglasses"));
		assertEquals("http://app.celebfeed.example/shop/product/7002",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Opening a product logs it twice: a LogStarShopItems call with the item and feed ids, and
		// a JSON misclick post sent over https.
		assertTrue(Host.waitFor(() -> last("/misclick") != null && last("/LogStarShopItems") != null, 20000));
		assertEquals("7002", last("/LogStarShopItems").get("itemid"));
		assertEquals("1001", last("/LogStarShopItems").get("feedid"));
		assertTrue(last("/misclick").get(":body").contains("\"productid\":\"7002\""));
		assertEquals("https", last("/misclick").get(":scheme"));
		// Analytics events follow the journey: an overall view, product views for the feed and for
		// the first item, and a detail view for the opened item.
		assertTrue(Host.waitFor(() -> evnoliaEvent("Shop Overall View", null)
				&& evnoliaEvent("Shop - Product View", "1001") && evnoliaEvent("Shop - Product View", "7001")
				&& evnoliaEvent("Shop - Product Detail", "7002"), 20000));

		// Back on each screen finishes it, unwinding from the product page to the grid.
		page.findViewById(R.id.textBack).performClick();
		assertTrue(page.isFinishing());
		shop.findViewById(R.id.textBack).performClick();
		assertTrue(shop.isFinishing());
	}

	@Test
	public void offlineShopTabShowsTheOfflineAlertAndAsksNothing() {
		start("fan1@example.com");
		// Removes the active network before the tab opens, so the tab shows the offline alert and
		// no list request is recorded.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openShopFromMenu();
		assertTrue(Host.waitFor(() -> alertMessage() != null, 20000));
		assertEquals(Host.app().getString(R.string.erroffline), alertMessage());
		assertNull(last("/GetStarShopList"));
	}
}
