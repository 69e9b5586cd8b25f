package in.tml.and.follocelebs;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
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

	/** A job still running would post its result into the next test, after the reset. */
	@After
	public void backgroundJobsEnd() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 1000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++)
			Thread.sleep(20);
	}
}
