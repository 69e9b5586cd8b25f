/*
 * Shows a splash layout for four seconds on a background thread, then opens SelectStarsActivity
 * and finishes.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import in.tml.and.follocelebs.utils.GlobalData;

public class SplashScreenBeforeStarSelectionActivity extends Activity implements  Runnable{
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashviewmain);
		GlobalData.insertLogTemp("SplashScreenBeforeStarSelectionActivity onCreate()");
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			// The sleep runs on the thread started in onCreate, so the UI thread is not blocked;
			// an interruption just ends the wait early.
			Thread.sleep(4000);
		} catch (Exception e) {
		}
		Intent intent = new Intent();
		intent.setClass(SplashScreenBeforeStarSelectionActivity.this,SelectStarsActivity.class);
		startActivity(intent);
		finish();
	}
	//---------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back finishes the activity, and the key is still passed on to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
