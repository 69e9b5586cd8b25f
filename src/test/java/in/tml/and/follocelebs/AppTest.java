package in.tml.and.follocelebs;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Base of the tests: each test begins on a fresh install, with the backend at its seed. */
@RunWith(AppTest.Runner.class)
public abstract class AppTest {

	/**
	 * Robolectric, with the Apache HTTP client taken whole from its own jar, which the pom lists
	 * before Android's: Android's jar holds an older part of it (such as its SSLSocketFactory),
	 * which breaks the client's https connections.
	 */
	public static class Runner extends RobolectricTestRunner {
		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
			return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
					.doNotAcquirePackage("org.apache.http.").build();
		}
	}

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
