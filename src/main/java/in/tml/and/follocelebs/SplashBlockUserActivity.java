/*
 * Blocking screen whose single button sends the user to another app. launchApp opens that app if
 * it is installed, and otherwise opens its Play Store page.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

public class SplashBlockUserActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_block_single);

        findViewById(R.id.rl_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchApp(SplashBlockUserActivity.this, "in.til.popkorn");
            }
        });
    }

    public static void launchApp(Context mContext, String packageId) {
        // A null or blank package id does nothing.
        if (packageId != null && packageId.trim().length() > 0) {
            if (checkAppExist(mContext, packageId)) {
                Intent LaunchIntent = mContext.getPackageManager()
                        .getLaunchIntentForPackage(packageId);
                mContext.startActivity(LaunchIntent);
            } else {
                // The packageId parameter of openAppInPlayStore receives this full URL, not a
                // package id.
                String playStoreUrl = "https://play.google.com/store/apps/details?id="+packageId;
                openAppInPlayStore(mContext, playStoreUrl);
            }
        }
    }

    private static boolean checkAppExist(Context mContext, String packageId) {
        PackageManager packageManager = mContext.getPackageManager();
        boolean app_installed = false;
        try {
            // Only the outcome of this lookup matters: a NameNotFoundException means the package
            // isn't installed.
            packageManager.getPackageInfo(packageId, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    private static void openAppInPlayStore(Context mContext, String packageId) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageId)));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }
    }
}
