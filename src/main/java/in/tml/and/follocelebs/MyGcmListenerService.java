/*
 * Receives cloud push messages and routes each one. Messages that the push library's Utils
 * recognises go to its PushHandler. All others are parsed as a JSON array from the "message"
 * field. Only a single-element array is used, and its object becomes a notification through
 * PushNotif.genNotif only when its id is "101", "109" or "110". For "101" the last argument is
 * pid; for the other two it is p3.
 */
package in.tml.and.follocelebs;

import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.evnolia.mobile.Push.PushHandler;
import com.evnolia.mobile.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyGcmListenerService extends GcmListenerService {
	private static final String TAG = "MyGcmListenerService";

	@Override
	public void onMessageReceived(String from, Bundle data) {
		
		// Evnolia pushes go to its own handler. Everything else is read as an app message.
		if ( Utils.getInstance( getApplicationContext() ).isPushFromEvnolia(data)) {
			PushHandler.getInstance( getApplicationContext() ).handleNotificationReceived(data);
		}else {
			// A missing key or malformed JSON throws into the empty catch below, so the message is
			// dropped without a notification.
			try {
				JSONArray greetarray = new JSONArray(data.getString("message"));
				if (greetarray.length() == 1) {
					JSONObject jgreetobj = greetarray.getJSONObject(0);
					if (jgreetobj != null) {
						if (jgreetobj.getString("id").toString().equals("101")) {
							PushNotif.genNotif(this.getApplicationContext(), jgreetobj.getString("id").toString(), jgreetobj.getString("p1").toString(), jgreetobj.getString("p2").toString(), jgreetobj.getString("pid").toString());
						} else if (jgreetobj.getString("id").toString().equals("109")) {
							PushNotif.genNotif(this.getApplicationContext(), jgreetobj.getString("id").toString(), jgreetobj.getString("p1").toString(), jgreetobj.getString("p2").toString(), jgreetobj.getString("p3").toString());
						} else if (jgreetobj.getString("id").toString().equals("110")) {
							PushNotif.genNotif(this.getApplicationContext(), jgreetobj.getString("id").toString(), jgreetobj.getString("p1").toString(), jgreetobj.getString("p2").toString(), jgreetobj.getString("p3").toString());
						}
					}
				}
			} catch (Exception e) {

			}
		}
		
	}
}
