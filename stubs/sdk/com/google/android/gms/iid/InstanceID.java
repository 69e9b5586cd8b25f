// Stand-in for the Google Play services InstanceID (push registration token); not the real SDK.
// A token is random on first use and kept in SharedPreferences, one per install and
// (sender, scope) pair.
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static final String PREFS = "instance_id_stand_in";

    private final SharedPreferences prefs;

    private InstanceID(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String key = authorizedEntity + "|" + scope;
        synchronized (InstanceID.class) {
            String token = prefs.getString(key, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString(key, token).commit();
            }
            return token;
        }
    }

    /** Drops every token, so the next getToken makes new ones (a token refresh). */
    void deleteTokens() {
        synchronized (InstanceID.class) {
            prefs.edit().clear().commit();
        }
    }
}
