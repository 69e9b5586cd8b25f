package in.tml.and.follocelebs;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the tests: each test begins on a fresh install, with the backend at its seed. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void freshInstall() {
		Host.reset();
	}
}
