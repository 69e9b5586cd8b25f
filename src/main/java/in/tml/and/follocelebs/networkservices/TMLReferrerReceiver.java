package in.tml.and.follocelebs.networkservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the install referrer from the store and hands it to TMLReferrerTask, which reports the
 * download to the server.
 */
public class TMLReferrerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		new TMLReferrerTask(context.getApplicationContext()).execute(intent.getStringExtra("referrer"));
	}
}
