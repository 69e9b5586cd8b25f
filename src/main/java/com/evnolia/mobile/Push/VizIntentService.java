package com.evnolia.mobile.Push;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.iid.InstanceID;
import com.evnolia.mobile.ConfigManager;
import com.evnolia.mobile.ConnectionManager;
import com.evnolia.mobile.Utils;
import com.evnolia.mobile.VizLog;

/**
 * Evnolia Intent service which receives and handles the request from evnolia services.
 */
public class VizIntentService extends IntentService {

    public VizIntentService() {
        super("VizIntentService");
    }

    /**
     * Called to handle any action
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras();
        VizLog.debug("VizIntentService.onHandleIntent, with action "+action);
        try {
            if (action.compareTo("register_gcm") ==
                    0) {
                registerForGCM(getApplicationContext());
            } else if (action.compareTo("notification_clicked") ==
                    0) {
                // closes the notification tray before opening the deeplink
                Intent broadcastIntent= new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                getApplicationContext().sendBroadcast(broadcastIntent);
                handleNotificationClicked(intent);
            } else if (action.compareTo("notification_deleted") ==
                    0) {
                handleNotificationDeleted(intent);
            } else if (action.compareToIgnoreCase("nextFrame") == 0) {
                //this action comes when user clicks on the next button on the DF
                extras.putInt("position",extras.getInt("currentframe")-1);
                extras.putString("viz_push_type","df");
                PushHandler.getInstance(getApplicationContext()).handleNotificationReceived(extras);
            } else if (action.compareToIgnoreCase("prevFrame") == 0) {
                //this action comes when user clicks on the prev button on the DF
                extras.putInt("position",extras.getInt("currentframe")+1);
                extras.putString("viz_push_type","df");
                PushHandler.getInstance(getApplicationContext()).handleNotificationReceived(extras);
            }
        } catch (Throwable e) {
            //ignore error
            VizLog.error("VizIntentService.onHandleIntent"+e);
        }
        VizLog.debug("VizIntentSevice. Finished onhandleIntent");
    }

    /**
     * Register the device for gcm
     */
    public void registerForGCM(Context ctx) {
        VizLog.debug("VizIntentService.registerForGCM");
        InstanceID instanceID = InstanceID.getInstance(ctx);
        String projectID = ConfigManager.getInstance(ctx).getGoogleProjectId();
        if(TextUtils.isEmpty(projectID)) {
            VizLog.info("registerForGCM. ProjectID not provided. Skipping registering for gcm");
        } else {
            try {
                String token = instanceID.getToken(projectID, "GCM", null);
                VizLog.debug("The gcmID is " + token);
                if (!TextUtils.isEmpty(token)) {
                    ConfigManager.getInstance(ctx).setGCMToken(token);
                    ConfigManager.getInstance(ctx).init(true);
                }
            } catch (Exception e) {
                //ignore error
                VizLog.error("Exception in registerForGCM " + e);
            }
        }
    }

    /**
     * Called when the user clicks on a notification. Starts the deeplink and sends the
     * click acknowledgement to evnolia servers
     * @param intent The intent for starting the deeplink contained in the notification.
     */
    public void handleNotificationClicked(Intent intent) {
        Intent intentToStart;
        //if keyguard is active, we call Vizactivity so that it can unlock and then do the actions like opening up deeplink revelant to the notification
        KeyguardManager km = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardActive = km.inKeyguardRestrictedInputMode();
        if(isKeyguardActive) {
            VizLog.debug("handleNotificationClicked.keyguard active");
            intentToStart = new Intent(getApplicationContext(), VizActivity.class);
            intentToStart.putExtras(intent.getExtras());
            intentToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        } else {
            VizLog.debug("handleNotificationClicked.keyguard not present");
            //if no keyguard active, we start up the deeplink directly
            intentToStart = new Intent(Intent.ACTION_VIEW);
            if(intent.hasExtra("deeplink") && !TextUtils.isEmpty(intent.getStringExtra("deeplink"))) {
                intentToStart.setData(Uri.parse(intent.getStringExtra("deeplink")));
            }
            //if the deeplink data is empty then we get the package name and open up that app
            if(intentToStart.getData() == null || intentToStart.resolveActivity(getPackageManager()) == null) {
                VizLog.error("Activity not present for intent "+intentToStart);
                intentToStart = getApplicationContext().getPackageManager().getLaunchIntentForPackage(intent.getStringExtra("packageName"));
            }

            intentToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            VizLog.debug("VizIntentService.handleNotificationClicked. Deeplink is "+intentToStart.getData());
        }

        String campaignID ="", placementID="", notificationID="";
        if(intent.hasExtra("bannerid")) {
            campaignID = intent.getStringExtra("bannerid");
        }
        if(intent.hasExtra("zoneid")) {
            placementID = intent.getStringExtra("zoneid");
        }
        if(intent.hasExtra("notificationid")) {
            notificationID = intent.getStringExtra("notificationid");
        }
        String dataToServer = "http://www.evnolia.com/vizserver//www/delivery/ck.php"+ "?vizardPN=1&bannerid=" +
                campaignID +
                "&zoneid=" +
                placementID +
                "&deviceid=" +
                Utils.getInstance(getApplicationContext()).getAdvertisingId()+
                "&reqid="+
                notificationID;

        getApplicationContext().startActivity(intentToStart);

        try {
           ConnectionManager.getInstance().sendDataToServer(dataToServer);
        } catch (Throwable e) {
            VizLog.error("handleNotificationClicked. Exception while sending click data "+e.getMessage());
        }
    }

    /**
     * Called when the user dismisses a special notification.
     * @param intent The intent.
     */
    public void handleNotificationDeleted(Intent intent) {
        return;
    }
}
