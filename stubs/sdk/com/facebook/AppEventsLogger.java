// Stand-in for the Facebook Android SDK 3.x AppEventsLogger (analytics); not the real SDK. The
// activation only goes to the Android log.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.d("AppEventsLogger", "app activated");
    }
}
