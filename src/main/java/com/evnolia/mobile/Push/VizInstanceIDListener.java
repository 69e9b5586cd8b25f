package com.evnolia.mobile.Push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.evnolia.mobile.VizLog;

/**
 * Called when the gcmId of the device is changed or regenerated
 */
public class VizInstanceIDListener extends InstanceIDListenerService {

    /**
     * Starts the service that registers the device for gcm again
     */
    @Override
    public void onTokenRefresh() {
        VizLog.info("VizInstanceIDListener.onTokenRefresh");
        Intent intent = new Intent(this, VizIntentService.class);
        intent.setAction("register_gcm");
        startService(intent);
    }
}
