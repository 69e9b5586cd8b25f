package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import org.junit.Test;

public class StartActivityTest extends AppTest {

	@Test
	public void freshInstallOpensStarSelectionWithTheStars() {
		Host.launch(StartActivity.class);
		Activity next = Host.follow(5000);
		assertTrue(next instanceof SelectStarsActivity);
		Host.waitFor(() -> ((GridView) next.findViewById(R.id.starGridView)).getAdapter() != null, 5000);
		assertEquals(15, ((GridView) next.findViewById(R.id.starGridView)).getAdapter().getCount());
	}

	@Test
	public void loggedInUserReachesTheFeedServedByTheBackend() {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("test.user@example.com", "Test User", "", "", 2);
		Host.launch(StartActivity.class);
		Activity main = Host.follow(5000);
		assertTrue(main instanceof MainActivity);
		ListView list = (ListView) main.findViewById(R.id.feedList);
		assertTrue(Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 20000));
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.append(Host.texts(list.getAdapter().getView(i, null, list)));
		assertTrue(rows.toString().contains("Sample photo post: on set today"));
		assertTrue(rows.toString().contains("Sample text post: thank you all for the wishes"));
	}
}
