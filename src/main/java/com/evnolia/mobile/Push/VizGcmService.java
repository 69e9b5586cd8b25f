package com.evnolia.mobile.Push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.gcm.GcmListenerService;
import com.evnolia.mobile.ConfigManager;
import com.evnolia.mobile.Utils;
import com.evnolia.mobile.VizLog;

/**
 * Listens for GCM notification from evnolia
 */
public class VizGcmService extends GcmListenerService {

    /**
     * Called when a push message is received
     * @param from The sender id
     * @param data The data in the message as a key-value pair
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        VizLog.debug("VizGcmService.onMessageReceived. from "+from);
        if(data == null) {
            VizLog.error("VizGcmService.onMessageReceived.Bundle received in null");
        }
        else {
            if (Utils.getInstance(getApplicationContext()).isPushFromEvnolia(data)) {
                PushHandler.getInstance(getApplicationContext()).handleNotificationReceived(data);
            } else {
                VizLog.debug("VizGcmService.Message recieved is not from evnolia.");
                passNotificationReceivedToClient(data);
            }
        }
    }

    /**
     * Passes gcm to client service if message received is not from evnolia
     * @param data The data in the message
     */
    public void passNotificationReceivedToClient(Bundle data) {
        Context ctx = getApplicationContext();
        try {
            String pushServiceClass = ConfigManager.getInstance(ctx).getAppGCMService();
            if(!TextUtils.isEmpty(pushServiceClass)) {
                Intent intentService = new Intent(ctx, Class.forName(pushServiceClass));
                intentService.putExtras(data);
                ctx.startService(intentService);
            }
        } catch (Throwable e) {
            //ignore exception. do not crash the app because of this
            VizLog.error("passNotificationReceivedtoClient.Exception while starting client service for handling gcm message with error "+e);
        }
    }
}
