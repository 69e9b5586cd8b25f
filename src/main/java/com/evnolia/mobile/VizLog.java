package com.evnolia.mobile;

import android.util.Log;

/**
 * Class to hide android's Log so that we can suppress logs in production
 */
public class VizLog {
	/**
	 * Tag used by the one-argument overloads.
	 */
	private static final String TAG = VizConstants.TAG;

	/**
	 * Error messages are always logged, while warn, info and debug are dropped unless
	 * VizConstants.DEBUG is true; any exception from logging is swallowed.
	 */
	public static void error(String tag, String message) {
		try {
				Log.e(tag, message);

		} catch (Throwable e) {

		}
	}

	public static void warn(String tag, String message) {
		try {
			if (VizConstants.DEBUG)
				Log.w(tag, message);
		} catch (Throwable e) {

		}
	}

	public static void info(String tag, String message) {
		try {
			if (VizConstants.DEBUG)
				Log.i(tag, message);
		} catch (Throwable e) {

		}
	}

	/**
	 * Debug messages go out at info level.
	 */
	public static void debug(String tag, String message) {
		try {
			if (VizConstants.DEBUG)
				Log.i(tag, message);
		} catch (Throwable e) {

		}
	}

	public static void error(String message) {
		error(TAG, message);
	}

	public static void warn(String message) {
		warn(TAG, message);
	}

	public static void info(String message) {
		info(TAG, message);
	}

	public static void debug(String message) {
		debug(TAG, message);
	}
}
