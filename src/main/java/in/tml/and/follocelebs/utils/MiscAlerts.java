/*
 * Static helpers for user messages: an OK-only alert dialog whose icon is picked from a severity
 * constant, and a centered toast whose length comes from a seconds count.
 */
package in.tml.and.follocelebs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import in.tml.and.follocelebs.R;

public class MiscAlerts {
	public static final int ALERT_ERR = 1;
	public static final int ALERT_WAR = 2;
	public static final int ALERT_INF = 3;
	
	public static void ShowAlert(final Activity thethis, int alertType, String title, String text) {
		AlertDialog.Builder alert = new AlertDialog.Builder(thethis);
		alert.setTitle(title);
		alert.setMessage(text);
		// Default to error
		int andAlertType = android.R.drawable.ic_dialog_alert;
		// Warnings and info share the info icon; an unknown value keeps the alert icon.
		switch(alertType) {
		case ALERT_ERR:
			andAlertType = android.R.drawable.ic_dialog_alert; 
			break;
			
		case ALERT_WAR:
			andAlertType = android.R.drawable.ic_dialog_info; 
			break;

		case ALERT_INF:
			andAlertType = android.R.drawable.ic_dialog_info; 
			break;
		}
		alert.setIcon(andAlertType);
		// A null listener means OK only dismisses; the label needs GlobalData.gAppCtx to be set
		// already.
		alert.setPositiveButton(GlobalData.gAppCtx.getString(R.string.ok), null);
		
		
		alert.show();
		
	}
	
	public static void ShowToast(Context thecontext, String text, int secs) {
		
		// Only two durations exist: secs of 3 or more gives LENGTH_LONG, 2 or less LENGTH_SHORT.
		Toast toast = Toast.makeText(thecontext, text, secs > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		// Centered, then shifted 30 px left and 100 px down.
		toast.setGravity(Gravity.CENTER,-30,100); 
		toast.show();
	}
}
