package com.evnolia.mobile;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;

/**
 * This class caches all the messages in SharedPreferences if the server is not reachable. It also resend all
 * the cached messages to the server when the messages comes in.
 *
 */
public class AnalyzeCaching {

    /**
     * One shared instance holds the cache logic; the messages themselves live in shared
     * preferences under "cacheMessages", so they persist beyond this object.
     */
    private static AnalyzeCaching instance = null;
    private Context context = null;
    private final int maxCachedMessages = 20;
    
    private Utils utils;

    private AnalyzeCaching(Context context) {
        this.context = context;
        this.utils = Utils.getInstance(context);
    }

    public static synchronized AnalyzeCaching getInstance(Context context) {
        if (instance == null)
            instance = new AnalyzeCaching(context);
        return instance;
    }

    /**
     * Appends one event to the stored JSON array. When 20 entries are already held, the new event
     * is dropped and the stored ones are kept.
     */
    void cacheMessage(String eventString) {
        VizLog.debug("AnalyzeCaching. cacheMessage " + eventString);

        // Locking on this keeps the read-modify-write atomic with sendCachedMessages, which locks
        // the same object, so concurrent calls do not lose entries.
        synchronized (this) {
            try {
                JSONArray cachedMessages = null;
                String messages = utils.getStringFromSharedPrefs("cacheMessages");
                //if there is no message in cache, create a new JSONArray and add the given message to it.
                if (messages == null) {
                    cachedMessages = new JSONArray();
                } else {
                    cachedMessages = new JSONArray(messages);
                }
              //Add new messages to cache only if the number of messages in cache is less than constant value.
                if (cachedMessages.length() < maxCachedMessages) {
                    cachedMessages.put(eventString);
                    utils.setStringInSharedPrefs("cacheMessages", cachedMessages.toString());
                }
            } catch (Exception e) {
            	// If the stored text is not a valid JSON array, the new event is not cached
            	// either.
            	VizLog.error("Exception while caching messages " + e);
            }
        }

    }

    /**
     * Sends the cached messages to the server. Messages that could not be
     * sent stay in the cache.
     */
    void sendCachedMessages() {
        VizLog.debug("AnalyzeCaching.sendCachedMessages");
        
        String endPointUrl = ConfigManager.getInstance(context).getAnalyzeUrl();
        String packageId = ConfigManager.getInstance(context).getPackageId();
        String analyzeUrl = ConfigManager.getInstance(context).getAnalyzeUrl();
        //go ahead and send message to server only if endPointurl, packageid and serviceUrl is set
        if (TextUtils.isEmpty(endPointUrl) || TextUtils.isEmpty(packageId)
				|| TextUtils.isEmpty(analyzeUrl)) {
			VizLog.error("Evnolia sdk not properly initialized");
		} else {
			// Each cached event is appended verbatim to this URL, so stored events are
			// query-string fragments.
			String serviceUrl = endPointUrl + "?account_id=VIZARD&vizard=1&vizard_pt=event&package_id=" + packageId
					+ "&adv_id=" + utils.getAdvertisingId() + utils.getStandardParams(); 
			// The lock is held across all network sends, so cacheMessage blocks until the whole
			// batch has been tried.
			synchronized (this) {
				String cachedMessages = utils.getStringFromSharedPrefs("cacheMessages");
				if (cachedMessages == null) {
					return;
				}
				try {
					JSONArray eventsToSend = new JSONArray(cachedMessages);
					JSONArray failedEvents = new JSONArray();
					// Events are sent one by one in stored order, and a failure does not stop the
					// loop. Failed events keep their relative order.
					for (int i = 0; i < eventsToSend.length(); i++) {
						String event = eventsToSend.getString(i);
						String url = serviceUrl + event;
						boolean success = ConnectionManager.getInstance().sendDataToServer(url);
						if (!success) {
							failedEvents.put(event);
						}
					}
					// The cache is replaced by only the failed events. If all succeed, the key is
					// removed, so the next read returns null and starts a fresh array.
					if (failedEvents.length() != 0) {
						utils.setStringInSharedPrefs("cacheMessages", failedEvents.toString());
					} else {
						utils.removeSharedPreferences("cacheMessages");
					}
				} catch (Exception e) {
					VizLog.error("Exception while sending cached messages " + e);
				}
			}
		}
    }
}
