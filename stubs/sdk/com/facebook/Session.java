// Stand-in for the Facebook Android SDK 3.x Session (sign-in service); not the real SDK.
// Opening a session acts as if the user agreed at once: the state change is posted on the main
// looper and then reported to the StatusCallback. The user is the one in /signin.properties.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session implements Serializable {
    private static final String SAVED_SESSION_KEY = "com.facebook.Session";
    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private final ArrayList<String> permissions = new ArrayList<String>();
    private transient StatusCallback callback;

    /**
     * currentContext is ignored here, while the SDK's constructor reads the application id from it
     * and fails without one.
     */
    public Session(Context currentContext) {
    }

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    public static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /** Returns the session that saveSession put into bundle, or null. No token cache is kept. */
    public static Session restoreSession(Context context, Object tokenCachingStrategy,
            StatusCallback callback, Bundle bundle) {
        // A null bundle throws NullPointerException here, while the SDK returns null for it;
        // context and tokenCachingStrategy are ignored.
        Session session = (Session) bundle.getSerializable(SAVED_SESSION_KEY);
        if (session != null) {
            session.callback = callback;
        }
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        if (session != null) {
            bundle.putSerializable(SAVED_SESSION_KEY, session);
        }
    }

    /** Reuses the active session if it is open, else opens a new one (only with allowLoginUI). */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI,
            StatusCallback callback) {
        Session session = getActiveSession();
        // With allowLoginUI false the SDK can still open from a cached token; this stub gives null
        // for any session not already open.
        if (session == null || !session.isOpened()) {
            if (!allowLoginUI) {
                return null;
            }
            session = new Session(activity);
            setActiveSession(session);
        }
        session.open(callback, Collections.singletonList("public_profile"));
        return session;
    }

    public void openForPublish(OpenRequest openRequest) {
        open(openRequest.callback, openRequest.permissions);
    }

    private void open(StatusCallback newCallback, final List<String> requested) {
        if (newCallback != null) {
            callback = newCallback;
        }
        if (state == SessionState.OPENING) {
            return; // the pending open reports to the callback
        }
        if (!isOpened()) {
            state = SessionState.OPENING;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (state == SessionState.OPENING) {
                    accessToken = UUID.randomUUID().toString();
                    grant(requested);
                    state = SessionState.OPENED;
                }
                notifyCallback();
            }
        });
    }

    public void requestNewPublishPermissions(final NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: the session is not open");
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (isOpened()) {
                    grant(request.permissions);
                    state = SessionState.OPENED_TOKEN_UPDATED;
                }
                notifyCallback();
            }
        });
    }

    /** The stand-in's sign-in never goes through an activity, so there is nothing to handle. */
    public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode,
            Intent data) {
        return false;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<String>(permissions));
    }

    public void closeAndClearTokenInformation() {
        // No state change is reported here, unlike the SDK, which tells its callbacks of CLOSED.
        state = SessionState.CLOSED;
        accessToken = null;
        permissions.clear();
    }

    private void grant(List<String> requested) {
        for (String permission : requested) {
            if (!permissions.contains(permission)) {
                permissions.add(permission);
            }
        }
    }

    private void notifyCallback() {
        if (isOpened() && callback != null) {
            callback.call(this, state, null);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static final class OpenRequest {
        private List<String> permissions = Collections.emptyList();
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            this.callback = statusCallback;
            return this;
        }
    }

    public static final class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> permissions) {
            this.permissions = permissions;
        }
    }
}
