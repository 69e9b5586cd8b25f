// Stand-in for the Google Tag Manager (v4) DataLayer (analytics); not the real SDK. Pushed events
// only go to the Android log when verbose logging is on; nothing is sent anywhere.
package com.google.android.gms.tagmanager;

import android.util.Log;

import java.util.Map;

public class DataLayer {
    boolean verbose;

    DataLayer() {
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
        if (verbose) {
            Log.v("DataLayer", "event " + eventName + " " + update);
        }
    }
}
