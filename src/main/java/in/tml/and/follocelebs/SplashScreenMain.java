/*
 * Shows the launch splash, using a background image saved on the SD card when one exists. After
 * two seconds it opens MainActivity, asks OpService for background work and finishes. The wait
 * runs on a separate thread started in onCreate. The service requests carry an OP_OPCODE extra:
 * celebrity_list only when AllCelebritiesData needs a fetch, plus fetch_splash and is_verified on
 * every launch.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.SDCard;

public class SplashScreenMain extends Activity implements Runnable {
	boolean bProgressResult = false;
	String strTitle = "";
	String strDescription = "";
	String strBGUrl = "";
	Boolean bStatus = false;
	String strVersion = "";
	String strPackage = "";
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashviewmain);
		
		GlobalData.insertLogTemp("SplashScreenMain onCreate()");
		
		// Any error while loading the saved image is swallowed, so the layout's own background
		// stays.
		if(SDCard.checkFile(SDCard.FILE_SPLASH))
		{        
			try
			{
	        	RelativeLayout rl = (RelativeLayout) findViewById(R.id.splash);
	            BitmapDrawable ob = new BitmapDrawable(SDCard.getFileName(SDCard.FILE_SPLASH));
	            rl.setBackgroundDrawable(ob);
			} catch (Exception e) {}
		}
		
		try
		{
			// Version name and package name are read into fields; if the lookup fails they stay
			// empty.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		    strVersion = pInfo.versionName;
		    strPackage = pInfo.packageName;
		} catch (Exception e) {}
		
		new Thread(this).start();
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(2000);
		} catch (Exception e) {
		}
		
		// Runs on the worker thread after the delay; MainActivity is started before the services
		// are requested, and this splash finishes last.
		Intent intent = new Intent();
		intent.setClass(SplashScreenMain.this,MainActivity.class);
		startActivity(intent);
		
		if(AllCelebritiesData.getInstance().isCelebritiesListFetchRequired())
		{
			Intent serviceintentCelebList = new Intent(getApplicationContext(), OpService.class);
			serviceintentCelebList.putExtra("OP_OPCODE", "celebrity_list");
			startService(serviceintentCelebList);
		}
		
		Intent serviceintentSplash = new Intent(getApplicationContext(), OpService.class);
		serviceintentSplash.putExtra("OP_OPCODE", "fetch_splash");
		startService(serviceintentSplash);
		
		Intent serviceintentVerified = new Intent(getApplicationContext(), OpService.class);
		serviceintentVerified.putExtra("OP_OPCODE", "is_verified");
		startService(serviceintentVerified);
		
		finish();
	}
	//---------------------------------------------------------------------------
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
}
