package com.evnolia.mobile;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.evnolia.mobile.Push.GCMRegistrationListener;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Core of SDK functionality
 * Provides the interface with the host app
 */
public class EvnoliaHelper {

    /**
     * Static, and set only on the first getInstance call. Contexts passed in later calls are
     * ignored.
     */
    private static EvnoliaHelper instance = null;
    private static Context context = null;

    //private constructor to avoid client applications to use constructor
    private EvnoliaHelper(Context ctx) {
        // A null context is only logged and still stored. logEvent then returns without sending
        // anything.
        if (ctx == null) {
            VizLog.error("Context passed is null");
        }
        context = ctx;
    }

    public static synchronized EvnoliaHelper getInstance(Context context) {
        if (instance == null) {
            instance = new EvnoliaHelper(context);
        }
        return instance;
    }

    /**
     * Method to initialize the Evnolia SDK on app launch
     */
    public void init() {
        VizLog.debug("EvnoliaHelper.init");
        // Not forced. setGCMToken forces a reload after it stores a new token.
        loadConfigInBackground(false);
    }

    /**
     * Method to handle setting of GCM token related credentials
     *
     * @param gcmToken string token received after GCM registration
     */
    //called when gcm token created / refreshed
    //could be called multiple times during app's lifecycle
    public void setGCMToken(String gcmToken) {
        VizLog.debug("EvnoliaHelper.setGCMToken");
        try {
            // The token is stored before the reload starts, so the background init can see it.
            ConfigManager.getInstance(context).setGCMToken(gcmToken);
            loadConfigInBackground(true);
        } catch (Throwable e) {
            VizLog.error("Error in EvnoliaHelper.setGCMToken. " + e.getMessage());
        }
    }

    /**
     * Method to return the parameters to be passed to Evnolia JavaScript plugin
     *
     * @return parameters to be passed to Evnolia JavaScript plugin
     */
    public String getWebViewString() {
        return ConfigManager.getInstance(context).getPackageParams();
    }

    /**
     * Method to log an event to the Evnolia service.
     * Not generally to be used by client applications
     *
     * @param eventAttributes attributes of the events tracked by Evnolia for logging in its backend
     * @throws Exception
     */
    protected void logEvent(HashMap<String, String> eventAttributes) throws Exception {
        if (context == null) {
            VizLog.error("logEvent. context is null");
            return;
        }
        sendEventDataToServer(eventAttributes);
    }

    //loads the config from server to local layer
    private void loadConfigInBackground(final boolean force) {
        VizLog.debug("EvnoliaHelper.loadConfigInBackground");

        // Runs off the calling thread. Any failure is logged and swallowed, so init never throws
        // into the host app.
        executeTask(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                //honestly if an exception is thrown while initializing, we don't care
                try {
                    ConfigManager.getInstance(context).init(force);
                } catch (Throwable e) {
                    VizLog.error("Exception in loadConfigInBackground " + e);
                }
                return null;
            }
        });
    }

    private void sendEventDataToServer(final HashMap<String, String> eventAttrs) {
        VizLog.debug("EvnoliaHelper.sendEventDataToServer");

        executeTask(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return buildEventRequest(params);
            }

            protected String buildEventRequest(Object[] params) {
                try {
                    String baseUrl = ConfigManager.getInstance(context).getAnalyzeUrl();
                    String pkgId = ConfigManager.getInstance(context).getPackageId();
                    String analyzeEndpoint = ConfigManager.getInstance(context).getAnalyzeUrl();

                    // These values come from config loaded in the background. An event logged
                    // before that load finishes is dropped with an error, not queued.
                    if (!TextUtils.isEmpty(baseUrl) && !TextUtils.isEmpty(pkgId) && !TextUtils.isEmpty(analyzeEndpoint)) {
                        baseUrl += "?account_id=VIZARD&vizard=1&vizard_pt=event&package_id=" + pkgId;

                        baseUrl += "&adv_id=" + Utils.getInstance(context).getAdvertisingId()
                                + Utils.getInstance(context).getStandardParams();

                        //if GCM token not yet sent to server. we send this parameter
                        if (!ConfigManager.getInstance(context).isGCMTokenSentToServer()) {
                            VizLog.debug("Will send config to server");
                            baseUrl += "&gcmid=" + Utils.getInstance(context).encodeString(ConfigManager.getInstance(context).getGcmToken(), "");
                        }

                        Iterator<String> itr = eventAttrs.keySet().iterator();
                        String extras = "";
                        while (itr.hasNext()) {
                            String curKey = itr.next();
                            // Attributes with null or empty values are left out, and keys and
                            // values go through encodeString. For example, {"a":"1","b":""}
                            // contributes only the pair for a.
                            if (eventAttrs.get(curKey) != null && !eventAttrs.get(curKey).equals("")) {
                                extras += "&" + Utils.getInstance(context).encodeString(curKey, "") + "=" + Utils.getInstance(context).encodeString(eventAttrs.get(curKey), "");
                            }
                        }

                        baseUrl += extras;

                        boolean result = ConnectionManager.getInstance().sendDataToServer(baseUrl);

                        if (result) {
                            // update server if GCM token is sent.
                            if (!ConfigManager.getInstance(context).isGCMTokenSentToServer()) {
                                ConfigManager.getInstance(context).setGCMTokenSentToServer(true);
                            }
                        }

                        //only when caching enabled
                        if (ConfigManager.getInstance(context).isDataCachingEnabled() && !TextUtils.isEmpty(extras)) {
                            VizLog.debug("Data caching enabled. Will check for cached data");
                            AnalyzeCaching cacheInst = AnalyzeCaching.getInstance(context);
                            if (result) {
                                //the data was successfully uploaded. will check for if any cached data present.
                                //if yes, then upload that too.
                                cacheInst.sendCachedMessages();
                            } else {
                                //a failure was encountered while uploading the data to server
                                cacheInst.cacheMessage(extras);
                            }
                        }
                    } else {
                        VizLog.error("Evnolia sdk not properly initialized");
                    }
                } catch (Throwable e) {
                    VizLog.error("Exception in sendEventDataToServer " + e);
                }
                return null;
            }

        });
    }

    //runs the AsyncTask. handles older API compatibility.
    @TargetApi(11)
    private void executeTask(AsyncTask asyncTask) {
        //runs on the parallel thread pool where executeOnExecutor is available,
        //falls back to execute() on older API levels
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncTask.execute();
            }
        } catch (Throwable e) {
            VizLog.error("Exception in parallelExecute " + e);
        }
    }

    /**
     * Method to set the GCM registration listener
     *
     * @param listener listener which is notified when data is sent to server
     */
    public void setGCMRegistrationListener(GCMRegistrationListener listener) {
        ConfigManager.getInstance(context).setGCMRegistrationListener(listener);
    }

    /**
     * Method to log an event to the Evnolia service for analytics
     *
     * @param eventName  name of event
     * @param attributes attributes of the event
     */
    public void logEvent(String eventName, AttributeBuilder attributes) {
        try {
            HashMap<String, String> attr;
            if (attributes != null) {
                attr = attributes.getAttributeMap();
            } else {
                attr = new HashMap<String, String>();
            }

            // Put after the builder's attributes, so an attribute named "vizard_event_name" is
            // overwritten by eventName.
            attr.put("vizard_event_name", eventName);

            logEvent(attr);

        } catch (Throwable e) {
            // Errors are only logged, so this call never throws into the host app.
            VizLog.error("Exception in logEvent " + e);
        }
    }
}
