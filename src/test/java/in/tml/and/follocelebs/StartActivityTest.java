package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void freshInstallOpensStarSelectionWithTheStars() {
		Host.launch(StartActivity.class);
		Activity next = Host.follow(5000);
		assertTrue(next instanceof SelectStarsActivity);
		Host.waitFor(() -> ((GridView) next.findViewById(R.id.starGridView)).getAdapter() != null, 5000);
		assertEquals(15, ((GridView) next.findViewById(R.id.starGridView)).getAdapter().getCount());
		System.out.println(Host.texts(next));
	}
}
