package com.evnolia.mobile.Push;

import android.content.Context;
import android.os.Bundle;

import com.evnolia.mobile.ConnectionManager;
import com.evnolia.mobile.Utils;
import com.evnolia.mobile.VizLog;

import java.util.Map;

/**
 * Handles and process the notification received from Evnolia server.
 */
public class PushHandler {

    private static PushHandler instance = null;
    private static Context appContext = null;
    private static NotificationBuilder notificationBuilder = null;
    private static final Object notificationLock = new Object();

    private PushHandler(Context ctxt) {
        appContext = ctxt;
    }

    public static synchronized PushHandler getInstance(Context ctxt) {
        if (instance == null) {
            instance = new PushHandler(ctxt);
        }
        return instance;
    }

    /**
     * Called when a notification is received from the Evnolia server.
     * @param extras The data in the notification.
     */
    public void handleNotificationReceived(Bundle extras) {
        VizLog.debug("PushHandler.handleNotificationReceived.");
        try {
            if (extras.containsKey("viz_push_type") && extras.getString("viz_push_type").compareToIgnoreCase("silent") == 0) {
                VizLog.debug("handleNotificationReceived. Evnolia Silent push. No action required");
            } else {
                if (buildNotification(extras)) {
                    sendNotificationReceipt(extras);
                }
            }
        } catch (Throwable e) {
            //ignore error
            VizLog.error("Error in PushHandler.handleNotificationReceived "+e);
        }
    }

    /**
     * Called when a notification is received from the Evnolia server.
     * @param data The data in the notification.
     */
    public void handleNotificationReceived(Map<String,String> data) {
        if(data != null) {
            try {
                Bundle b = new Bundle();
                for (String key: data.keySet())
                {
                    b.putString(key, data.get(key));
                }
                handleNotificationReceived(b);
            } catch (Throwable e) {
                //ignore error
                VizLog.error("Error in PushHandler.handleNotificationReceived "+e);
            }
        }
    }

    /**
     * Send the acknowledgment to evnolia that the notification has been received by the device
     * @param extras The data in the notification.
     */
    private void sendNotificationReceipt(Bundle extras) throws Throwable {
        VizLog.debug("PushHandler.sendNotificationReceipt.");
        String campaignID ="", placementID="", notificationID="";
        if(extras.containsKey("bannerid")) {
            campaignID = extras.getString("bannerid");
        }
        if(extras.containsKey("zoneid")) {
            placementID = extras.getString("zoneid");
        }
        if(extras.containsKey("notificationid")) {
            notificationID = extras.getString("notificationid");
        }

        String dataToServer = "http://www.evnolia.com/campaign/showad.php"+"?vizardPN=1&bannerid=" +
                campaignID+
                "&zoneid=" +
                placementID+
                "&deviceid=" +
                Utils.getInstance(appContext).getAdvertisingId()+
                "&reqid="+
                notificationID;
        try {
            ConnectionManager.getInstance().sendDataToServer(dataToServer);
        } catch (Throwable e) {
            VizLog.error("sendNotificationReceipt. Exception while sending impression data " + e.getMessage());
        }
    }

    /**
     * Show the notification in the device notification tray
     * @param extras The data in the notification.
     */
    private boolean buildNotification(Bundle extras) throws Throwable{
        if(notificationBuilder == null) {
            notificationBuilder = new NotificationBuilder(appContext);
        }
        synchronized (notificationLock) {
            return notificationBuilder.createNotification(extras);
        }
    }
}
