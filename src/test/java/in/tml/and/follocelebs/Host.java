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

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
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
		try {
			// As on Android, URL.getContent() gives the body's stream for every content type (the
			// JDK would turn images into AWT image producers).
			java.net.URLConnection.setContentHandlerFactory(mime -> new java.net.ContentHandler() {
				@Override
				public Object getContent(java.net.URLConnection c) throws java.io.IOException {
					return c.getInputStream();
				}
			});
		} catch (Error alreadySet) {
		}
	}

	private static Map<Field, Object> pristine;

	/**
	 * A fresh install: puts every static field of the project's and the stand-ins' classes back
	 * to its first value (Robolectric keeps them between tests) and the backend to its seed.
	 */
	public static void reset() {
		backend.Backend.reset();
		if (pristine == null) {
			pristine = new HashMap<>();
			for (String root : new String[] { "in", "com/evnolia", "com/facebook", "com/google", "com/flurry",
					"com/apsalar", "sdkstub" })
				snapshot(new File("target/classes/" + root), root.replace('/', '.'));
			return;
		}
		for (Map.Entry<Field, Object> e : pristine.entrySet()) {
			try {
				e.getKey().set(null, copy(e.getValue()));
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
	}

	private static void snapshot(File dir, String pkg) {
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			String name = pkg + "." + f.getName();
			if (f.isDirectory()) {
				snapshot(f, name);
				continue;
			}
			try {
				Class<?> cls = Class.forName(name.substring(0, name.length() - 6), true, Host.class.getClassLoader());
				for (Field field : cls.getDeclaredFields()) {
					int m = field.getModifiers();
					if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !field.isSynthetic()) {
						field.setAccessible(true);
						pristine.put(field, copy(field.get(null)));
					}
				}
			} catch (Throwable e) {
				// a class that cannot load here keeps no state
			}
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object copy(Object v) {
		if (v instanceof Object[])
			return ((Object[]) v).clone();
		if (v instanceof int[])
			return ((int[]) v).clone();
		if (v instanceof java.util.List)
			return new java.util.ArrayList((java.util.List) v);
		if (v instanceof Map)
			return new HashMap((Map) v);
		return v;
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
