/*
 * Tests the language screen and the favourite-category screen against the test backend, and every
 * test starts from the same logged-in user. The language tests pick a radio button and call
 * onClick_Language, then check the stored language, the next intent started and whether the screen
 * finishes. The category tests wait for the list, toggle tiles and call onClick_SetFav, then read
 * the FAVOURITE request that was sent. Backend requests and alert texts are read through helpers
 * imported from OnboardingTest. The private helpers reach screens through the menu and read each
 * tile's checked state from the drawn ListView.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.OnboardingTest.alertMessage;
import static in.tml.and.follocelebs.OnboardingTest.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import in.tml.and.follocelebs.Data.CelebsCatData;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import org.junit.Before;
import org.junit.Test;

/** Choosing the content language and the favourite categories. */
public class LanguageCategoryTest extends AppTest {

	@Before
	public void signedIn() {
		// Runs before every test, so each test begins with the app context set and the same
		// account logged in; the trailing 2 is passed as it stands.
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
	}

	@Test
	public void firstRunLanguageIsStoredAndOpensTheCategories() {
		LanguageActivity lang = Host.launch(
				new Intent(Host.app(), LanguageActivity.class).putExtra("fromactivity", "LoginActivity"));
		// On first run no language has been chosen, so English is the checked default.
		assertTrue(((RadioButton) lang.findViewById(R.id.langenglish)).isChecked());
		lang.findViewById(R.id.langhindi).performClick();
		// The handler is called directly with a null view, so it must get its choice from the
		// radio buttons and not from the argument.
		lang.onClick_Language(null);
		Intent next = Host.nextStarted(5000);
		assertEquals(FavCategoryActivity.class.getName(), next.getComponent().getClassName());
		// The category screen is told it came from the language screen; the last test shows that
		// this extra makes it drop its cached list.
		assertEquals("LanguageActivity", next.getStringExtra("fromactivity"));
		assertEquals(User.USERLANG_HINDI, User.getInstance().getUserLanguage());
		assertTrue(lang.isFinishing());
		// Confirming a language also makes the app ask the backend for the celebrity list.
		assertNotNull(request("GETCELEBLIST"));
	}

	@Test
	public void aChangedLanguageFromTheMenuClearsTheListsAndReopensTheFeed() {
		// Stores Hindi first so the language screen opened from the menu starts with Hindi
		// checked.
		User.getInstance().saveLanguagePref(User.USERLANG_HINDI);
		// Row 4 of the side menu is the category screen and row 3 is the language screen.
		FavCategoryActivity cats = (FavCategoryActivity) fromMenu(4);
		assertTrue(Host.waitFor(() -> request("GETCELEBCATEGORY") != null, 20000));
		// The category request names the stored language in words, not by its index.
		assertEquals("Hindi", request("GETCELEBCATEGORY").get("lang"));
		// The sample backend has four categories, so the shared cache counts 4 once they have
		// loaded.
		assertTrue(Host.waitFor(() -> CelebsCatData.getInstance().getCount() == 4, 20000));
		cats.onClick_HomeIcon(null);

		LanguageActivity lang = (LanguageActivity) fromMenu(3);
		assertTrue(((RadioButton) lang.findViewById(R.id.langhindi)).isChecked());
		lang.findViewById(R.id.langenglish).performClick();
		lang.onClick_Language(null);
		Intent next = Host.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Exact equality means the feed is reopened with these two flags and no others.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next.getFlags());
		assertEquals(User.USERLANG_ENGLISH, User.getInstance().getUserLanguage());
		// Changing the language empties the cached categories, so the next category screen must
		// load them again.
		assertEquals(0, CelebsCatData.getInstance().getCount());
		assertTrue(lang.isFinishing());

		// Confirming the language already stored only closes the screen.
		lang = (LanguageActivity) fromMenu(3);
		// English is now stored and still checked, so this confirm changes nothing.
		lang.onClick_Language(null);
		assertTrue(lang.isFinishing());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void aLanguageTheAppDoesNotOfferShowsErrlangAndTheScreenStays() {
		// A language index stored by a version that offered more languages than these four.
		User.getInstance().saveLanguagePref(4);
		// Index 4 matches none of the four radio buttons, so English is checked by default.
		LanguageActivity lang = (LanguageActivity) fromMenu(3);
		assertTrue(((RadioButton) lang.findViewById(R.id.langenglish)).isChecked());
		lang.onClick_Language(null);
		// Lets the queued alert show before its text is read.
		Host.idle();
		assertEquals("This language is not supported yet.", alertMessage());
		assertFalse(lang.isFinishing());
		// The refused choice leaves the stored index unchanged.
		assertEquals(4, User.getInstance().getUserLanguage());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void firstRunCategoriesLoadToggleAndSaveThenOpenTheFeed() {
		FavCategoryActivity cats = Host.launch(
				new Intent(Host.app(), FavCategoryActivity.class).putExtra("fromactivity", "LanguageActivity"));
		// Returns only after the tiles are drawn, because the list fills from the backend.
		ListView list = shownList(cats);
		String shown = Host.texts(list);
		for (String name : new String[] { "Bollywood", "Television", "Music", "Sports" })
			assertTrue(shown.contains(name));
		// Tiles 0 and 2 are turned on, and tile 3 is turned on and off again, which checks that a
		// second tap clears the mark.
		assertFalse(checked(tile(list, 0)));
		tile(list, 0).performClick();
		tile(list, 2).performClick();
		tile(list, 3).performClick();
		tile(list, 3).performClick();
		assertTrue(checked(tile(list, 0)));
		assertTrue(checked(tile(list, 2)));
		assertFalse(checked(tile(list, 3)));
		cats.onClick_SetFav(null);
		Intent next = Host.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Tiles 0 and 2 are sent as "|1,3|", so in this sample each category id is one more than
		// its tile index, and the pipes wrap the comma list.
		assertEquals("|1,3|", request("FAVOURITE").get("category"));
		assertEquals("fan1@example.com", request("FAVOURITE").get("userid"));
		assertTrue(cats.isFinishing());
	}

	@Test
	public void savedCategoriesComeBackCheckedAndSavingNoneIsRefused() {
		FavCategoryActivity cats = (FavCategoryActivity) fromMenu(4);
		tile(shownList(cats), 1).performClick();
		cats.onClick_SetFav(null);
		// Saving from the menu path finishes the screen without opening the feed.
		assertTrue(Host.waitFor(() -> cats.isFinishing(), 20000));
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		// Coming from the language screen drops the cached list, so the saved marks come from the server.
		FavCategoryActivity again = Host.launch(
				new Intent(Host.app(), FavCategoryActivity.class).putExtra("fromactivity", "LanguageActivity"));
		ListView list = shownList(again);
		// Tile 1 comes back checked, which shows the saved choice was read back from the server.
		assertFalse(checked(tile(list, 0)));
		assertTrue(checked(tile(list, 1)));
		// Clearing the only checked tile leaves nothing selected.
		tile(list, 1).performClick();
		again.onClick_SetFav(null);
		Host.idle();
		assertEquals("Please select at least one category.", alertMessage());
		assertFalse(again.isFinishing());
		// There is still only one FAVOURITE request, so the refused save sends nothing.
		assertEquals(1, backend.Backend.requests().stream().filter(r -> "FAVOURITE".equals(r.get("task"))).count());
	}

	/** Opens the screen of the side menu's row, as a tap on that row does. */
	private static Activity fromMenu(int row) {
		// The row number goes in the "id" extra; the screen that row opens is returned by
		// Host.follow.
		Host.launch(new Intent(Host.app(), MenuAllItemActivity.class).putExtra("id", row));
		return Host.follow(5000);
	}

	private static ListView shownList(Activity cats) {
		ListView list = (ListView) cats.findViewById(R.id.favList);
		// Four categories at two per row make two rows, so a count of 2 means every tile is drawn.
		assertTrue(Host.waitFor(() -> list.getChildCount() == 2, 20000));
		return list;
	}

	/** The tile of category i: two to a row, left then right. */
	private static View tile(ListView list, int i) {
		// Example: i = 3 gives row 3 / 2 = 1 and position 3 % 2 = 1, the right tile of the second
		// row.
		return ((ViewGroup) list.getChildAt(i / 2)).getChildAt(i % 2);
	}

	private static boolean checked(View tile) {
		// Child 1 of the tile is the check mark, and the tile counts as checked only while it
		// shows the cat_selected drawable.
		ImageView mark = (ImageView) ((ViewGroup) tile).getChildAt(1);
		return shadowOf(mark.getDrawable()).getCreatedFromResId() == R.drawable.cat_selected;
	}
}
