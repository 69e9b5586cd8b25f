package com.evnolia.mobile.Push;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evnolia.mobile.VizLog;

/**
 * Starts the deeplink of a clicked notification while the device is locked
 */
public class VizActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //extracting the data associated with the deeplink like campaign id etc.
        Intent launchIntent = getIntent();
        //starting the deeplink with a little delay so that the device can finish unlocking its screen first and then only the deeplink should pop up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intentToStart = new Intent(Intent.ACTION_VIEW);
                    if(launchIntent.hasExtra("deeplink") && !TextUtils.isEmpty(launchIntent.getStringExtra("deeplink"))) {
                        intentToStart.setData(Uri.parse(launchIntent.getStringExtra("deeplink")));
                    }

                    VizLog.debug("VizActivity Deeplink is "+intentToStart.getData());
                    //if null data in intent, then we get the package name associated with the app to be opened
                    if(intentToStart.getData() == null || intentToStart.resolveActivity(getPackageManager()) == null) {
                        VizLog.error("Activity not present for intent "+intentToStart);
                        intentToStart = getApplicationContext().getPackageManager().getLaunchIntentForPackage(launchIntent.getStringExtra("packageName"));
                    }
                    intentToStart.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intentToStart);
                } catch (Throwable e) {
                    //ignore error
                    VizLog.debug("Exception in handler of VizActivity "+e);
                }
            }
        }, 500);
    }
}
