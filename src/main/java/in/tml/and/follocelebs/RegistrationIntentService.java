package in.tml.and.follocelebs;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.evnolia.mobile.ConfigManager;
import com.evnolia.mobile.EvnoliaHelper;
import com.google.android.gms.iid.InstanceID;

import in.tml.and.follocelebs.preferences.User;

/**
 * Gets the push token for the project id of the manifest, registers it with the app server
 * unless that was done already, and hands it to the Evnolia SDK.
 */
public class RegistrationIntentService extends IntentService {

	public RegistrationIntentService() {
		super("RegistrationIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			String projectId = ConfigManager.getInstance(getApplicationContext()).getGoogleProjectId();
			if (TextUtils.isEmpty(projectId))
				return;
			String token = InstanceID.getInstance(this).getToken(projectId, "GCM", null);
			if (TextUtils.isEmpty(token))
				return;
			if (User.getInstance().getRegIdSaveStatus() != User.REGIDSTATUS_SAVED)
				PushNotif.saveGcmRegId(token, 1);
			EvnoliaHelper.getInstance(getApplicationContext()).setGCMToken(token);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
