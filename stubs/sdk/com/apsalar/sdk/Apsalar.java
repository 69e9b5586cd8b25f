// Stand-in for the Apsalar analytics SDK; not the real SDK. Events only go to the Android log;
// nothing is sent anywhere.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

public final class Apsalar {
    private static final String TAG = "Apsalar";

    private Apsalar() {
    }

    public static void startSession(Context context, String apiKey, String secret) {
        Log.d(TAG, "session start");
    }

    public static void unregisterApsalarReceiver() {
        Log.d(TAG, "receiver unregistered");
    }

    public static void event(String eventName) {
        Log.d(TAG, "event " + eventName);
    }
}
