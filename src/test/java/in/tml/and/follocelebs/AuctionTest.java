/*
 * Robolectric tests of the auction flow in MainActivity: the list, the detail screen, the bid
 * dialog, the checks that stop some users from bidding, and the relay of a stored purchase.
 * auctions signs in through StarShopTest and waits until five rows are listed. open taps a row's
 * bid button, and bid opens an AuctionPopupDlg through onClick_Bid, types an amount and taps its
 * bid button. Each test then checks what the backend recorded (StarShopTest.last), the texts on
 * screen and GlobalData.gAuctionDetailView.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.AuctionData;
import in.tml.and.follocelebs.StickyListView.StickyListHeadersListView;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.AuctionPopupDlg;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuctionTest extends AppTest {

	/** Logs in, opens the shop from the menu and taps Collectables; returns once the auctions are listed. */
	private static MainActivity auctions(String email) {
		StarShopTest.start(email);
		MainActivity main = StarShopTest.openShopFromMenu();
		main.findViewById(R.id.btnMyStars).performClick();
		StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.auctionList);
		// The test backend's data must fill the list with exactly five rows within 20 s; any other
		// count fails here.
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5, 20000));
		return main;
	}

	/** Taps the bid button of the auction in that row. */
	private static void open(MainActivity main, int row) {
		StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.auctionList);
		// Each row's bid button uses the row position as its view id, so findViewById(row) finds
		// it inside the row view that getView builds.
		list.getAdapter().getView(row, null, list).findViewById(row).performClick();
		Host.idle();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static AuctionPopupDlg bid(MainActivity main, String amount) {
		// The view argument is null here, and the dialog is read back as the latest shown; the
		// cast fails unless the click opened an AuctionPopupDlg.
		main.onClick_Bid(null);
		AuctionPopupDlg dlg = (AuctionPopupDlg) ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.edamount)).setText(amount);
		dlg.findViewById(R.id.btnbid1).performClick();
		return dlg;
	}

	@Test
	public void auctionDetailAndAValidBidLeadAnUnpaidUserToThePackPicker() {
		MainActivity main = auctions("fan1@example.com");
		assertEquals("fan1@example.com", StarShopTest.last("getauctiondetails").get("email"));
		StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.auctionList);
		// Row 3 is an upcoming item: its label is "Script copy" and its bid button (id 3) is
		// hidden, so it can't be bid on.
		View upcoming = list.getAdapter().getView(3, null, list);
		assertEquals("Script copy", text(upcoming, R.id.buy_bid_Text));
		assertEquals(View.GONE, upcoming.findViewById(3).getVisibility());

		open(main, 1);
		String detail = Host.texts(main);
		// With no bids yet, the minimum next bid equals the reserve price, 300, and the user's
		// last bid reads Nil.
		assertTrue(detail, detail.contains("Match-worn cap\nReserve price\n300\nMinimum next bid\n300\nYour last bid\nNil\nTotal bids\n0\n"));
		TextView timeLeft = (TextView) main.findViewById(R.id.txttimeleft);
		String shown = timeLeft.getText().toString();
		// The countdown shows days, then two-digit hours, minutes and seconds, padded by spaces;
		// the wait that follows checks that it ticks.
		assertTrue(shown, shown.matches(" 01d : \\d\\dh : \\d\\dm : \\d\\ds "));
		assertTrue(Host.waitFor(() -> !timeLeft.getText().toString().equals(shown), 20000));
		main.findViewById(R.id.celebsImagePrev2).performClick();
		// Tapping the second thumbnail makes the app fetch its 480x480 image, which shows up as a
		// backend request.
		assertTrue(Host.waitFor(() -> StarShopTest.last("/9002_2_480x480.png") != null, 20000));
		main.findViewById(R.id.prodTitle).performClick();
		assertEquals("A cap worn in a match", text(main.getWindow().getDecorView(), R.id.prodTextDesc));
		main.findViewById(R.id.playBidTitle).performClick();
		assertEquals(main.getString(R.string.howtoplay), text(main.getWindow().getDecorView(), R.id.playTextDesc));

		// 299 is one below the minimum of 300, so the bidamount error is shown. An empty box gives
		// errbidblk, and 300 passes.
		AuctionPopupDlg dlg = bid(main, "299");
		assertEquals(main.getString(R.string.bidamount), text(dlg.getWindow().getDecorView(), R.id.lblerrorbid));
		((EditText) dlg.findViewById(R.id.edamount)).setText("");
		dlg.findViewById(R.id.btnbid1).performClick();
		assertEquals(main.getString(R.string.errbidblk), text(dlg.getWindow().getDecorView(), R.id.lblerrorbid));
		((EditText) dlg.findViewById(R.id.edamount)).setText("300");
		dlg.findViewById(R.id.btnbid1).performClick();
		// A valid bid from a user without a pack swaps the bid form for the pack picker instead of
		// sending a bid, so after cancel no insertbid request exists.
		assertEquals(View.GONE, dlg.findViewById(R.id.llmain).getVisibility());
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.llinappbilling).getVisibility());
		assertTrue(text(dlg.getWindow().getDecorView(), R.id.lblheadingappbilling).contains("Match-worn cap"));
		Spinner packs = (Spinner) dlg.findViewById(R.id.spinner);
		assertEquals("6 MONTH PACK / $ 2.99", packs.getAdapter().getItem(1));
		assertEquals("12 MONTH PACK / $ 4.99", packs.getAdapter().getItem(2));
		dlg.findViewById(R.id.btncancel3).performClick();
		assertFalse(dlg.isShowing());
		assertNull(StarShopTest.last("insertbid"));

		// Back from the detail screen resets the detail flag to 0 and returns to the list.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(0, GlobalData.gAuctionDetailView);
		assertTrue(Host.waitFor(() -> Host.texts(main).contains("Signed film poster"), 20000));
	}

	@Test
	public void aPaidUsersBidGoesOutAndTheDetailShowsIt() {
		// With a 12-month pack on record the bid goes straight to the server.
		backend.Backend.setPaid("fan1@example.com", "um12monthpack");
		MainActivity main = auctions("fan1@example.com");
		open(main, 0);
		// The next minimum is 100 above the last bid (800 to 900). After a bid of 1000 it becomes
		// 1100, and the total goes from 2 to 3.
		assertTrue(Host.texts(main).contains("Signed film poster\nLast bid price\n800\nMinimum next bid\n900\nYour last bid\n600\nTotal bids\n2\n"));
		Dialog dlg = bid(main, "1000");
		assertTrue(Host.waitFor(() -> !dlg.isShowing(), 20000));
		Host.idle();
		assertEquals(main.getString(R.string.errbidsuccess), ShadowToast.getTextOfLatestToast());
		assertEquals("1000", StarShopTest.last("insertbid").get("amount"));
		assertEquals("9001", StarShopTest.last("insertbid").get("pid"));
		assertTrue(Host.texts(main).contains("Last bid price\n1000\nMinimum next bid\n1100\nYour last bid\n1000\nTotal bids\n3\n"));
	}

	@Test
	public void anUnverifiedUserIsAskedToVerifyBeforeBidding() {
		MainActivity main = auctions("new.fan@example.com");
		open(main, 0);
		main.onClick_Bid(null);
		// An unverified account gets this alert, and no bid dialog opens.
		assertEquals(main.getString(R.string.errauctionverify), StarShopTest.alertMessage());
		assertFalse(ShadowDialog.getLatestDialog() instanceof AuctionPopupDlg);
	}

	@Test
	public void anInternationalUserGetsNoAuctionDetail() {
		// The context is set before User is used, because the preference is saved before any
		// screen starts.
		GlobalData.gAppCtx = Host.app();
		// USER_DEF marks the user as outside the home country, so opening a row shows the country
		// alert and no detail view.
		User.getInstance().saveCountryPref(User.USER_DEF);
		MainActivity main = auctions("fan1@example.com");
		open(main, 0);
		assertEquals(main.getString(R.string.errauctioncountry), StarShopTest.alertMessage());
		assertEquals(0, GlobalData.gAuctionDetailView);
		assertNull(main.findViewById(R.id.txtproductname));
	}

	@Test
	public void aPendingPurchaseIsRelayedAtStartAndClearedOnceTheServerHasIt() {
		GlobalData.gAppCtx = Host.app();
		// A 6-month pack's receipt is stored as pending. At start it must go out as a payment with
		// isconsumed 0, and the stored value must then be cleared to an empty string.
		User.getInstance().savePackToSave(AuctionData.AUCTIONPACK_6MONTH, "{\"orderId\":\"GPA.1\"}");
		StarShopTest.start("fan1@example.com");
		assertTrue(Host.waitFor(() -> StarShopTest.last("payment") != null, 20000));
		assertEquals(AuctionData.AUCTIONPACK_6MONTH, StarShopTest.last("payment").get("pid"));
		assertEquals("{\"orderId\":\"GPA.1\"}", StarShopTest.last("payment").get("appresponse"));
		assertEquals("0", StarShopTest.last("payment").get("isconsumed"));
		assertEquals("", User.getInstance().getPackToSave());
	}
}
