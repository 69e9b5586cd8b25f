/*
 * Robolectric tests of the birthday tab and BirthdayWishActivity: loading the today, week and
 * month strips, following a celebrity before the wish screen opens, sending text, sticker and
 * audio wishes, likes, and sharing by mail. The helpers reuse AskMeChatTest's onTab, request,
 * sent, toasted and at. birthdayTab signs in fan2 and waits for the today strip, and wish taps a
 * tile and takes over the screen that tap starts. sendWish opens the greeting panel, focuses the
 * box, types and taps Send. Tests check the recorded requests and the texts of views, joined by
 * newlines.
 */
package in.tml.and.follocelebs;

import static in.tml.and.follocelebs.AskMeChatTest.at;
import static in.tml.and.follocelebs.AskMeChatTest.onTab;
import static in.tml.and.follocelebs.AskMeChatTest.request;
import static in.tml.and.follocelebs.AskMeChatTest.sent;
import static in.tml.and.follocelebs.AskMeChatTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import in.tml.and.follocelebs.widgets.HorizontalListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The birthday strips and wishing a celebrity. */
public class BirthdayTest extends AppTest {

	/** fan2 (who follows Sameer Khanna alone) on the birthday tab, with the strips loaded. */
	static MainActivity birthdayTab() {
		// The tab counts as loaded once the today strip has an adapter.
		return onTab("fan2@example.com", "Fan Two", R.id.btnBirthDay, m -> ((HorizontalListView) m.findViewById(R.id.hlvtoday)).getAdapter() != null);
	}

	/** Taps the tile of the strip and opens the wish screen that follows, with its wishes loaded. */
	static BirthdayWishActivity wish(MainActivity main, int strip, int tile) {
		HorizontalListView list = main.findViewById(strip);
		// The tile view must already be laid out as a child of the strip; the id passed is 0.
		list.performItemClick(list.getChildAt(tile), tile, 0);
		// Waits up to 5 s for the activity the tap started; the cast assumes it is the wish
		// screen.
		BirthdayWishActivity wish = (BirthdayWishActivity) Host.follow(5000);
		ListView wishes = wish.findViewById(R.id.lvwishlist);
		assertTrue(Host.waitFor(() -> wishes.getAdapter() != null, 20000));
		return wish;
	}

	static String row(Activity wish, int i) {
		ListView wishes = wish.findViewById(R.id.lvwishlist);
		// Builds the row fresh from the adapter, with no view to reuse, and joins its texts.
		return Host.texts(wishes.getAdapter().getView(i, null, wishes));
	}

	/** Taps "Send a wish" until the greeting panel shows (after a post the panel's toggle stays on). */
	static void openPanel(Activity wish) {
		// Two taps at most. If the panel is hidden but its toggle is still on, the first tap turns
		// the toggle off and the second shows the panel.
		for (int i = 0; i < 2 && wish.findViewById(R.id.rlwishes).getVisibility() != View.VISIBLE; i++)
			wish.findViewById(R.id.imgwishoption).performClick();
	}

	/** Types the wish into the greeting panel's box and taps Send. */
	static void sendWish(Activity wish, String text) {
		openPanel(wish);
		EditText et = wish.findViewById(R.id.txtwish);
		// The box is given focus as if the user were typing in it; aWishIsSentWhenNoViewHasFocus
		// covers the case with no focus.
		shadowOf(wish).setCurrentFocus(et);
		et.setText(text);
		// The Send button is found by child positions 0, 2, 1 inside the panel.
		at(wish.findViewById(R.id.rlwishes), 0, 2, 1).performClick();
	}

	@Test
	public void birthdayTabShowsTodayWeekAndMonthStrips() {
		MainActivity main = birthdayTab();
		// The first GETBIRTHDAYS call must carry fan2's id.
		request("GETBIRTHDAYS", 0, "userid", "fan2@example.com");
		// Each strip reads as its heading, then a name and any one line for each tile, in this
		// exact order.
		assertTrue(Host.texts(main.findViewById(R.id.lltoday)).matches("Today\nMeera Sethi\n.*\nSameer Khanna\n.*\n"));
		assertTrue(Host.texts(main.findViewById(R.id.llweekly)).matches("This week\nNisha Varma\n.*\nKaran Gill\n.*\n"));
		assertTrue(Host.texts(main.findViewById(R.id.llmonthly)).matches("This month\nVikram Rao\n.*\nRiya Menon\n.*\n"));

		// Going to the gallery and back must not fetch again, so only one GETBIRTHDAYS call is
		// sent.
		main.findViewById(R.id.btnGallery).performClick();
		assertTrue(Host.waitFor(() -> ((GridView) main.findViewById(R.id.gallerygrid)).getAdapter() != null, 20000));
		main.findViewById(R.id.btnBirthDay).performClick();
		Host.idle();
		assertTrue(Host.texts(main).contains("Vikram Rao"));
		assertEquals(1, sent("GETBIRTHDAYS").size());
	}

	@Test
	public void aTileFollowsTheCelebrityWhenNeededAndOpensTheWishScreen() {
		MainActivity main = birthdayTab();
		BirthdayWishActivity wish = wish(main, R.id.hlvtoday, 0);
		// fan2 doesn't follow Meera Sethi, so the tap first sends FOLLOW for 1630 and then opens
		// the screen with iType 1.
		request("FOLLOW", 0, "celebid", "1630");
		assertEquals(1, wish.getIntent().getIntExtra("iType", 0));
		request("FETCHBDAYCOMMENTS", 0, "feedid", "6001");
		assertEquals("MEERA SETHI", ((TextView) wish.findViewById(R.id.celebNameText)).getText().toString());
		assertEquals("London", ((TextView) wish.findViewById(R.id.tvlocation)).getText().toString());
		assertEquals("120 Like", ((TextView) wish.findViewById(R.id.txtlike)).getText().toString());
		assertEquals("Fan One:\nHappy birthday!\nLike\n3 Like\n", row(wish, 0));

		// Opening Meera again, now followed, and Sameer, already followed, must send no further
		// FOLLOW.
		wish.finish();
		wish(main, R.id.hlvtoday, 0).finish();
		BirthdayWishActivity followed = wish(main, R.id.hlvtoday, 1);
		assertEquals(1, sent("FOLLOW").size());
		assertEquals("Sameer Khanna", ((TextView) followed.findViewById(R.id.tvcelebname)).getText().toString());
		assertEquals(View.VISIBLE, followed.findViewById(R.id.birthdaylayout).getVisibility());
	}

	@Test
	public void textWishIsSentAndShownAndABlankWishIsRefused() {
		BirthdayWishActivity wish = wish(birthdayTab(), R.id.hlvtoday, 1);
		// A wish of only spaces is refused with a toast, and no request is sent.
		sendWish(wish, "   ");
		assertEquals(wish.getString(R.string.msgblankwish), ShadowToast.getTextOfLatestToast());
		assertTrue(sent("INSERTBDAYWISH").isEmpty());

		sendWish(wish, "Have a lovely day #HBD");
		assertTrue(toasted(wish, R.string.msgsuccesswish));
		// The wish is sent as Text with its feed and celebrity ids.
		request("INSERTBDAYWISH", 0, "tabtype", "Text", "comment", "Have a lovely day #HBD", "feedid", "6002", "celebid", "30");
		assertEquals(View.GONE, wish.findViewById(R.id.rlwishes).getVisibility());
		// After sending, the panel hides and the new wish is first in the list with 0 likes and a
		// Share action.
		assertEquals("Fan Two:\nHave a lovely day #HBD\nLike\n0 Like\nShare\n", row(wish, 0));
	}

	@Test
	public void aWishIsSentWhenNoViewHasFocus() {
		BirthdayWishActivity wish = wish(birthdayTab(), R.id.hlvtoday, 1);
		openPanel(wish);
		((EditText) wish.findViewById(R.id.txtwish)).setText("Have a lovely day");
		// The same Send button as in sendWish, tapped without setting focus first.
		at(wish.findViewById(R.id.rlwishes), 0, 2, 1).performClick();
		assertTrue(toasted(wish, R.string.msgsuccesswish));
	}

	@Test
	public void stickerAndAudioGreetingsAreSentAndPlayOpensTheViewer() {
		BirthdayWishActivity wish = wish(birthdayTab(), R.id.hlvtoday, 1);
		openPanel(wish);
		GridView grid = wish.findViewById(R.id.gvwish);
		assertTrue(Host.waitFor(() -> grid.getAdapter() != null, 20000));
		// The sticker grid holds three greetings; tapping item 1 sends an Image wish with greetid
		// 8002.
		assertEquals(3, grid.getAdapter().getCount());
		at(grid.getAdapter().getView(1, null, grid), 0).performClick();
		assertTrue(toasted(wish, R.string.msgsuccesswish));
		request("INSERTBDAYWISH", 0, "tabtype", "Image", "greetid", "8002", "comment", "Many happy returns");
		assertEquals("Fan Two:\nLike\n0 Like\nShare\n", row(wish, 0));

		openPanel(wish);
		// The audio tab switches the grid to two greetings, each with Play and Send.
		wish.findViewById(R.id.imgaudio).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		View cheers = grid.getAdapter().getView(1, null, grid);
		assertEquals("Cheers\nPlay\nSend\n", Host.texts(cheers));
		at(cheers, 1, 0, 0).performClick();
		Intent play = shadowOf(wish).getNextStartedActivity();
		// Play only opens the player for greeting 1 and sends no wish.
		assertEquals("birthdaygreet", play.getStringExtra("screen"));
		assertEquals(1, play.getIntExtra("id", -1));
		at(cheers, 1, 1, 0).performClick();
		assertTrue(Host.waitFor(() -> sent("INSERTBDAYWISH").size() == 2, 20000));
		request("INSERTBDAYWISH", 1, "tabtype", "Audio", "greetid", "8102");
		// The wait's result isn't checked; the assertEquals below fails if the row never updated.
		Host.waitFor(() -> row(wish, 0).contains("Cheers"), 20000);
		assertEquals("Fan Two:\nPlay\nCheers\nLike\n0 Like\nShare\n", row(wish, 0));

		ListView wishes = wish.findViewById(R.id.lvwishlist);
		// Play inside the sent wish opens a viewer that streams the greeting's wav file.
		at(wishes.getAdapter().getView(0, null, wishes), 1, 0, 0, 0).performClick();
		Activity viewer = Host.follow(5000);
		VideoView video = viewer.findViewById(R.id.celebsVideoView);
		assertEquals("http://app.celebfeed.example/media/greetings/8102.wav", shadowOf(video).getVideoURIString());
	}

	@Test
	public void likingAWishAndTheBirthdayUpdatesTheirCountsAndAWishIsShared() {
		BirthdayWishActivity wish = wish(birthdayTab(), R.id.hlvtoday, 1);
		// Liking the birthday raises the count to 99. A second tap while it is selected sends
		// nothing, so one INSERTBDAYLIKE remains.
		wish.findViewById(R.id.imglike).performClick();
		assertTrue(Host.waitFor(() -> ((TextView) wish.findViewById(R.id.txtlike)).getText().toString().equals("99 Like"), 20000));
		request("INSERTBDAYLIKE", 0, "feedid", "6002");
		assertTrue(wish.findViewById(R.id.imglike).isSelected());
		wish.findViewById(R.id.imglike).performClick();
		Host.idle();
		assertEquals(1, sent("INSERTBDAYLIKE").size());

		sendWish(wish, "Many happy returns");
		assertTrue(toasted(wish, R.string.msgsuccesswish));
		ListView wishes = wish.findViewById(R.id.lvwishlist);
		View mine = wishes.getAdapter().getView(0, null, wishes);
		// The like action on the user's own wish, at child path 4,0,0,0, raises it to 1 Like.
		at(mine, 4, 0, 0, 0).performClick();
		assertTrue(Host.waitFor(() -> row(wish, 0).contains("1 Like"), 20000));
		request("INSERTBDAYCELEBLIKE", 0, "feedtype", "Text");

		at(mine, 4, 1, 0, 0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.imgmail).performClick();
		// The mail option starts a chooser, and the mail intent is carried inside it as
		// EXTRA_INTENT.
		Intent mail = shadowOf(wish).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share link ends with the feed id that the like request sent.
		String shareUrl = "http://www.share.example/wish/" + sent("INSERTBDAYCELEBLIKE").get(0).get("feedid");
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, I have just wished Happy Birthday to Sameer Khanna"));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(shareUrl));
	}
}
