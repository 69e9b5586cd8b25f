package in.tml.and.follocelebs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part under Robolectric: starts activities and services the way Android would
 * (each started intent is followed), lets background work and the main looper run, and reads
 * what a screen shows.
 */
public class Host {
	static {
		backend.Backend.start();
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Creates, starts and resumes an activity for the intent, as the launcher or a caller would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
			idle();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(new Intent(app(), cls));
	}

	/** Runs the main looper and every started service until nothing more is queued. */
	public static void idle() {
		Intent service;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			service = shadowOf(app()).getNextStartedService();
			if (service != null)
				runService(service);
		} while (service != null);
	}

	@SuppressWarnings("unchecked")
	static void runService(Intent intent) {
		try {
			Class<?> cls = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(cls))
				Robolectric.buildIntentService((Class<IntentService>) cls, intent).create().handleIntent().destroy();
			else
				Robolectric.buildService((Class<Service>) cls, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits up to the timeout for the condition, running the looper and services meanwhile. */
	public static boolean waitFor(BooleanSupplier condition, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** The next activity intent that was started, waiting up to the timeout; null if none. */
	public static Intent nextStarted(long timeoutMs) {
		Intent[] found = new Intent[1];
		waitFor(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null, timeoutMs);
		return found[0];
	}

	/** Launches the next started activity, or returns null when none is started in time. */
	public static Activity follow(long timeoutMs) {
		Intent intent = nextStarted(timeoutMs);
		return intent == null || intent.getComponent() == null ? null : launch(intent);
	}

	/** The texts a user sees on the activity's screen, one per line. */
	public static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}
}
