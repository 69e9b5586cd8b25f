/*
 * Acts as the splash and routing screen of the app. onCreate prepares shared state in GlobalData,
 * the database and the user's country, applies an optional splash image from storage, then starts
 * a thread that executes run(). run waits two seconds, checks the app context and network, and
 * picks the next screen from the stored login status, deep-link path segments or notification
 * extras, then finishes. For a logged-in user it also starts an advertising-id lookup and several
 * OpService jobs, each chosen by an OP_OPCODE extra.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.apsalar.sdk.Apsalar;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.quiz.DataBaseFollo;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.SDCard;

import java.io.IOException;
import java.util.List;

public class StartActivity extends Activity implements Runnable {
	/**
	 * Extras of the launching intent; null when it carried none, which routes a logged-in user to
	 * a plain MainActivity.
	 */
	Bundle bundle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startview);

		bundle = getIntent().getExtras();

		/* Setup Global Data */
		if (GlobalData.gAppCtx == null)
			GlobalData.gAppCtx = getApplicationContext();
		// Called only for its side effect; the returned instance is discarded.
		DataBaseFollo.getInstance(getApplicationContext());
		/* Set Language */
		GlobalData.setLanguage(User.getInstance().getUserLanguage());

		/* Logs to write */
		GlobalData.insertLogTemp("StartActivity onCreate()");
		// A stored splash image replaces the layout background only when the file exists; any
		// error while loading it keeps the default.
		if (SDCard.checkFile(SDCard.FILE_SPLASH)) {
			try {
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.splash);
				BitmapDrawable bd = new BitmapDrawable(SDCard.getFileName(SDCard.FILE_SPLASH));
				rl.setBackgroundDrawable(bd);
			} catch (Exception e) {
			}
		}

		try {
			GlobalData.gtmOpenScreenEvent(this,"SPLASH");
		} catch (Exception e) {
		}
		//Evnolia Tracking
		try {
			EvnoliaHelper helper = EvnoliaHelper.getInstance(getApplicationContext());
			helper.init();
			AttributeBuilder eventProperties = new AttributeBuilder.Builder().build();
			GlobalData.EvnoliaEvents(this,"App Open", eventProperties);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// A logged-in user whose stored country is "Old" is moved to "India"; a user not logged in
		// gets the country from GlobalData.getCountryName on each launch.
		if(User.getInstance().getUserLoginStatus() == User.LOGINSTATUS_IN){
			if(User.getInstance().getUserCountry().equals("Old"))
				User.getInstance().saveCountryPref("India");
		}else{
			User.getInstance().saveCountryPref(GlobalData.getCountryName(this));
		}
		
		// Only the value "Other", in any letter case, selects the international setting; every
		// other country, including "India", selects the India setting.
		if(User.getInstance().getUserCountry().equalsIgnoreCase("Other")){
			GlobalData.gUserCountry = GlobalData.gIntl;				
		}else{
			GlobalData.gUserCountry = GlobalData.gIndia;
		}
		
		// Set the progress bar visibility
		ProgressBar aProgressright = (ProgressBar) findViewById(R.id.startprogressbar);
		aProgressright.setVisibility(View.VISIBLE);

		// Routing runs off the UI thread so the two-second wait in run() does not block the splash
		// from drawing.
		new Thread(this).start();
	}

	@Override
	public void onStart() {
		super.onStart();

		
		try {
			// Both analytics sessions share one try, so a failure starting the first also skips
			// the second.
			FlurryAgent.onStartSession(this, GlobalData.mFlurryApiKey[GlobalData.gBuild]);
			GlobalData.InsertFlurryLog("Start Page");
			
			Apsalar.startSession(this, "APSALAR_API_KEY", "APSALAR_SECRET");
			GlobalData.InsertApsalarLog("Start_Page");
		} catch (Exception e) {
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    try {
	    	// Errors while unregistering are ignored so the activity still pauses.
	    	Apsalar.unregisterApsalarReceiver();
		} catch (Exception e) {
		}
	    
	    
	  }
	
	@Override
	public void run() {
		try {
			// Keeps the splash on screen for at least two seconds before any routing.
			Thread.sleep(2000);
		} catch (Exception e) {
		}

		int counter = 0;
		// Retries fetching the application context up to five times; if it is still null the user
		// is sent to the error screen.
		while (GlobalData.gAppCtx == null && counter < 5) {
			GlobalData.gAppCtx = getApplicationContext();
			counter++;
		}
		if (GlobalData.gAppCtx == null) {
			Intent intent = new Intent();
			intent.setClass(this, HttpErrorActivity.class);
			startActivity(intent);
			finish();
		} else {
			SDCard.checkDirs();
			GlobalData.initSystem(this);
			
			// Without a network connection the error screen is shown and no background service is
			// started.
			if (GlobalData.checkNetworkConnection(this)) {

				// Get Login Status
				int loginStatus = User.getInstance().getUserLoginStatus();

				// LOGINSTATUS_NEW goes to star selection, LOGINSTATUS_IN is routed below, and any
				// other status starts nothing and leaves this activity open.
				switch (loginStatus) {
				case User.LOGINSTATUS_NEW: // Select Stars
					Intent intent = new Intent();
					intent.setClass(StartActivity.this, SelectStarsActivity.class);
					startActivity(intent);
					finish();
					break;

				case User.LOGINSTATUS_IN:	
					try {
						User.getInstance().setSessionId(this, GlobalData.getSessionId());
						

						// Runs the advertising-id lookup on its own thread, so routing continues
						// without waiting for it.
						startAppAfterPermission();
					Intent gettingintent=getIntent();
					// A VIEW intent with a data URI is a deep link; its first path segment names
					// the target and the later segments carry its arguments.
					if (Intent.ACTION_VIEW.equals(gettingintent.getAction())) {
						
						Uri uri = gettingintent.getData();

						if (uri != null) {
							uri.getScheme();
							uri.getHost();
							List<String> params = uri.getPathSegments();
							if(params.size()>0) {

								String template=params.get(0);
								String imageid="";
								String imageUrl="";
								// A starshop link needs at least five segments: feed id, celeb id,
								// a text for the left label and an image id; for example a path of
								// starshop/12/7/Sale/200000 opens StarShopActivity for feed 12 and
								// celeb 7. With fewer segments it falls through to the plain
								// MainActivity branch.
								if(template.equalsIgnoreCase("starshop") && params.size()>=5){

									String feedid=params.get(1);
									String celebid=params.get(2);
									String string=params.get(3);

									imageid=params.get(4);
									GlobalData.isStarShopPush=true;
									GlobalData.feedId_StarShopPush=feedid.trim();

									String tempDPI="";
									// Maps the screen density to the size suffix of the image
									// file; XHDPI, XXHDPI and any unknown density all use 544x484.
									if(GlobalData.getDPIText().equalsIgnoreCase("LDPI")){
										tempDPI="204x182";
									} else if(GlobalData.getDPIText().equalsIgnoreCase("MDPI")){
										tempDPI="272x242";
									} else if(GlobalData.getDPIText().equalsIgnoreCase("HDPI")){
										tempDPI="408x363";
									} else if(GlobalData.getDPIText().equalsIgnoreCase("XHDPI")){
										tempDPI="544x484";
									} else if(GlobalData.getDPIText().equalsIgnoreCase("XXHDPI")){
										tempDPI="544x484";
									} else {
										tempDPI="544x484";
									}
									// Image folder depends on the image id range
									if( !(imageid.equals("")) || imageid != null){
										try {
											// The image id picks the folder by range: 200000 lies
											// in 178001–209750 and takes the second branch, while
											// 100 is below 147263 and takes the final else. A
											// non-numeric id throws, is caught and leaves imageUrl
											// empty, as does an id of zero or less, and the empty
											// value is still passed on.
											int currentID=Integer.parseInt(imageid);
											if(currentID>0){
												if((currentID >= 147263) && (currentID <= 178000))
													imageUrl="http://images1.celebapp.example/media/images/"+currentID+"/"+currentID+"_"+tempDPI+".jpg";
												else if((currentID >= 178001) && (currentID <= 209750))
													imageUrl="http://images1.celebapp.example/media/images1/"+currentID+"/"+currentID+"_"+tempDPI+".jpg";
												else if((currentID > 209750) && (currentID <= 240000))
													imageUrl="http://images1.celebapp.example/media/images2/"+currentID+"/"+currentID+"_"+tempDPI+".jpg";
												else if((currentID > 240000) && (currentID <= 270000))
													imageUrl="http://images1.celebapp.example/media/images3/"+currentID+"/"+currentID+"_"+tempDPI+".jpg";
												else if(currentID > 270000)
													imageUrl="http://images1.celebapp.example/media/images4/"+currentID+"/"+currentID+"_"+tempDPI+".jpg";
												else
													imageUrl="http://images1.celebapp.example/media/images5/"+currentID+"/"+currentID+"_"+tempDPI+".jpg";
											
												
												
											}
										}catch (Exception e) {
											e.printStackTrace();
										}
									}

									Intent intent1 = new Intent(StartActivity.this, StarShopActivity.class);
									intent1.putExtra("feed_id",feedid.trim());
									intent1.putExtra("left_text", string);									
									intent1.putExtra("image_url", imageUrl);
									intent1.putExtra("celebID",celebid.trim());
									startActivity(intent1);
									finish();


								}else if(template.equalsIgnoreCase("starshophome") && params.size()>=2){
									String feedid=params.get(1);
									GlobalData.gChangeActivity = 1;
									GlobalData.isStarShopPush=true;
									GlobalData.feedId_StarShopPush=feedid.trim();
									Intent intent1 = new Intent(StartActivity.this,MainActivity.class);
									startActivity(intent1);
									finish();
								}else{
									GlobalData.gChangeActivity = 0;
									Intent intent1 = new Intent(StartActivity.this,MainActivity.class);
									startActivity(intent1);
									finish();
								}
							}else{
								GlobalData.gChangeActivity = 0;
								Intent intent1 = new Intent(StartActivity.this,MainActivity.class);
								startActivity(intent1);
								finish();
							}

						}else{
							// Reached for a VIEW intent without data; a notification id in the
							// extras forwards the notification fields to MainActivity, reusing an
							// existing instance through CLEAR_TOP and SINGLE_TOP.
							if(bundle!=null){
								if(bundle.getString("notificationid")!=null)
								{
									Intent myIntent=new Intent(StartActivity.this,MainActivity.class);
									myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP) ;
									myIntent.putExtra("celebid", bundle.getString("celebid"));
									myIntent.putExtra("postid", bundle.getString("postid"));
									myIntent.putExtra("notificationid", bundle.getString("notificationid"));
									myIntent.putExtra("msg", bundle.getString("msg"));
									startActivity(myIntent);
									finish();
								}else
								{

									Intent myIntent=new Intent(StartActivity.this,MainActivity.class);

									startActivity(myIntent);
									finish();
								}
							}else{
								Intent myIntent=new Intent(StartActivity.this,MainActivity.class);
								startActivity(myIntent);
								finish();
							}
						}

					}else{
						// Same notification routing as above, for launches that are not VIEW
						// intents.
						if(bundle!=null){
							if(bundle.getString("notificationid")!=null)
							{
								Intent myIntent=new Intent(StartActivity.this,MainActivity.class);
								myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP) ;
								myIntent.putExtra("celebid", bundle.getString("celebid"));
								myIntent.putExtra("postid", bundle.getString("postid"));
								myIntent.putExtra("notificationid", bundle.getString("notificationid"));
								myIntent.putExtra("msg", bundle.getString("msg"));
								startActivity(myIntent);
								finish();
							}else
							{

								Intent myIntent=new Intent(StartActivity.this,MainActivity.class);

								startActivity(myIntent);
								finish();
							}
						}else{
							Intent myIntent=new Intent(StartActivity.this,MainActivity.class);
							startActivity(myIntent);
							finish();
						}

					}
					
					
				}catch (Exception e) {
						}
				
				// Start background services for quiz list, celeb list, splash and verification
				Intent serviceintent = new Intent(getApplicationContext(), OpService.class);
				// Any exception in the routing above is swallowed by the empty catch and these
				// services still start, after finish() has already been called on this activity.
				serviceintent.putExtra("OP_OPCODE", "postquizlist");
				startService(serviceintent);

				// The celebrity list is fetched only when AllCelebritiesData reports it is
				// required; the other three jobs start on every logged-in launch that has a
				// network.
				if(AllCelebritiesData.getInstance().isCelebritiesListFetchRequired()){
					
					Intent serviceintentnew = new Intent(getApplicationContext(), OpService.class);
					serviceintentnew.putExtra("OP_OPCODE", "celebrity_list");
					startService(serviceintentnew);
					
				}
				Intent serviceintentsplash = new Intent(getApplicationContext(), OpService.class);
				serviceintentsplash.putExtra("OP_OPCODE", "fetch_splash");
				startService(serviceintentsplash);				
				Intent serviceintentverified = new Intent(getApplicationContext(), OpService.class);
				serviceintentverified.putExtra("OP_OPCODE", "is_verified");
				startService(serviceintentverified);
				
				break;

				default:
					break;
				}
			} else {
				Intent intent = new Intent();
				intent.setClass(this, HttpErrorActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	public void startAppAfterPermission(){
		
		// The advertising-id lookup blocks, so it runs on a separate thread rather than the
		// routing thread.
		Thread threadAddId = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					AdvertisingIdClient.Info adInfo = null;
					try {
						adInfo = AdvertisingIdClient.getAdvertisingIdInfo(StartActivity.this);
					} catch (GooglePlayServicesNotAvailableException e) {
						e.printStackTrace();
					} catch (GooglePlayServicesRepairableException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						// If the lookup threw, adInfo is still null and the resulting
						// NullPointerException is caught, so no id is stored.
						User.getInstance().setAdvertisingId(StartActivity.this, adInfo.getId());
					} catch (NullPointerException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		threadAddId.start();
		
	
	}
}
