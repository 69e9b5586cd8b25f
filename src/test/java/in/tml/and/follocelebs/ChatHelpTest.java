/*
 * Drives the chat help screen from the chat tab. The help entry starts the help activity, whose
 * pager fills with three pages of help images. The Skip label turns into the close text on the
 * last page, and tapping it there finishes the activity.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;

/** The chat help pages. */
public class ChatHelpTest extends AppTest {

	@Test
	public void helpImagesShowInAPagerAndSkipCloses() {
		MainActivity main = AskMeChatTest.chatTab("fan1@example.com", "Fan One");
		main.onClick_ChatHelp(main.findViewById(R.id.llchathelp));
		ChathelpActivity help = (ChathelpActivity) Host.follow(5000);
		ViewPager pager = help.findViewById(R.id.myfivepanelpager);
		assertTrue(Host.waitFor(() -> pager.getAdapter() != null, 20000));
		AskMeChatTest.request("HELPCHATIMAGE", 0, "userid", "fan1@example.com", "lang", "English");
		assertEquals(3, pager.getAdapter().getCount());
		// Image loading runs in the background, so the test polls the recorded backend requests
		// instead of checking once.
		assertTrue(Host.waitFor(() -> backend.Backend.requests().stream()
				.anyMatch(q -> q.get(":path").equals("/media/help/English/MDPI/1.png")), 20000));

		TextView skip = help.findViewById(R.id.tvskip);
		pager.setCurrentItem(1);
		assertEquals("Skip", skip.getText().toString());
		// Index 2 is the last of the three pages counted above, which is why the label changes
		// here.
		pager.setCurrentItem(2);
		assertEquals(help.getString(R.string.msgclose), skip.getText().toString());
		skip.performClick();
		assertTrue(help.isFinishing());
	}
}
