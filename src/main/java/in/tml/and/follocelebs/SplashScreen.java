/*
 * Runs the login screen that signs a user in with Facebook or Google, registers them, follows
 * their chosen stars and then opens MainActivity. A Google sign-in goes through GoogleApiClient. A
 * failed connection that has a resolution launches the resolution screen, its result reconnects,
 * and onConnected reads the profile into the GooglePlusLogin singleton. Either login then hands
 * this activity, as a JobInf, to IntProgress. DoJob registers the user for the current loginType,
 * and PostJob, on success, chains a second IntProgress with SetFavStarJobInf. The result flags
 * live on the activity, so a repeated login can skip straight to following stars.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.facebook.Session;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import in.tml.and.follocelebs.Data.AllCelebritiesData;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.dataset.LoginStatusDataset;
import in.tml.and.follocelebs.interfaces.FacebookResult;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.FacebookLogin;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.GooglePlusLogin;
import in.tml.and.follocelebs.utils.MiscAlerts;

public class SplashScreen extends Activity implements JobInf, FacebookResult,
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	public static boolean isUpcomingListVisible = true;
	/**
	 * Set by DoJob for a Facebook registration and reset after a successful star-follow; while it
	 * is true, a new Facebook login skips registration.
	 */
	boolean bProgressResult = false;
	/**
	 * Google counterpart of bProgressResult, checked by getProfileInformation in the same way.
	 */
	boolean bProgressResultGoogle = false;
	/**
	 * Outcome of the star-follow request, read only in SetFavStarJobInf.PostJob.
	 */
	boolean bProgressResultForCelebs = false;
	/**
	 * Static handle to the latest instance, set in onCreate and used for IntProgress and alerts
	 * from callbacks.
	 */
	private static SplashScreen gSplashScreen = null;
	private Bundle saveBundle = null;
	private Button googlePlus;
	Resources resources;
	ProgressBar progressBar;
	private static final int RC_SIGN_IN = 0;
	private GoogleApiClient mGoogleApiClient;
	private boolean mIntentInProgress;
	private boolean mSignInClicked;
	private ConnectionResult mConnectionResult;
	/**
	 * Set to "FB" or "GMAIL" by the two sign-in paths before their jobs run; DoJob picks its data
	 * source from it.
	 */
	String loginType="";
	private static final int PROFILE_PIC_SIZE = 400;
	private static final String KEY_SHOULD_RESOLVE = "should_resolve";
	private static final String KEY_IS_RESOLVING = "is_resolving";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashview);
		saveBundle = savedInstanceState;
		resources = getResources();
		gSplashScreen = this;
		GlobalData.insertLogTemp("SplashScreenActivity onCreate()");
		googlePlus=(Button)findViewById(R.id.googlePlus);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
	    
		// Restores the resolution flags written by onSaveInstanceState, so a resolution started
		// before the activity was recreated is not launched a second time.
		if (savedInstanceState != null) {
            mIntentInProgress = savedInstanceState.getBoolean(KEY_IS_RESOLVING);
            mSignInClicked = savedInstanceState.getBoolean(KEY_SHOULD_RESOLVE);
        }
 
        // The client is built but not connected here; connect is called only from the button, a
        // resolution result, a suspension or a failed resolution send.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(Plus.API)
                .addScope(new Scope("profile")).build();
        
        googlePlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				progressBar.setVisibility(View.VISIBLE);
				FlurryAgent.logEvent("Login with GMAIL");
				loginType = "GMAIL";
				mSignInClicked = true;
				// Disconnecting first forces a fresh connection attempt, so a failure reaches
				// onConnectionFailed again with mSignInClicked now true and the resolution can be
				// launched.
				mGoogleApiClient.disconnect();
				mGoogleApiClient.connect();			
			}
		});
        
		try {
			GlobalData.gtmOpenScreenEvent(this, "LOGIN");
		}
		catch (Exception e) {			
		}
	}
	
	public void onClick_FB(View v) {
		loginType="FB";
		// onFBLoginCompleted treats only GlobalData.gLPFBLogin, the code passed here, as success.
		if (FacebookLogin.getInstance().isFBLogedin(this, saveBundle,
				GlobalData.gLPFBLogin)) {
			FacebookLogin.getInstance().Login();
		} else
			FacebookLogin.getInstance().Login();
	}

	public void onClick_Mobile(View v) {
		Intent intent = new Intent(SplashScreen.this, LoginActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing LoginActivity in the task and drops any
		// activities above it, instead of stacking a new copy.
		intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
		SplashScreen.this.startActivity(intent);
		SplashScreen.this.finish();
	}

	@Override
	public void onFBLoginCompleted(final int result) {
		// Any result other than the login code shows a warning and returns, leaving the flags
		// untouched.
		if (result != GlobalData.gLPFBLogin) {
			MiscAlerts.ShowAlert(gSplashScreen, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning),
					resources.getString(R.string.erroopsproblem));
			return;
		}
		User.getInstance().saveVerifnPref(true);
		FlurryAgent.logEvent("Login with Facebook");
		SplashScreen.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If an earlier Facebook registration succeeded but following stars failed,
				// bProgressResult is still true, so only the star-follow job is run again.
				if (!bProgressResult) {
					IntProgress progress = new IntProgress(gSplashScreen);
					progress.execute();
				} else {
					IntProgress newIntProgress = new IntProgress(gSplashScreen,
							new SetFavStarJobInf());
					newIntProgress.execute();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Disconnecting on stop means the next sign-in starts from a new connection.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save facebook session
		Session currentSession = Session.getActiveSession();
		// Both the Facebook session and the Google resolution flags are kept so they survive
		// recreation, for example a rotation while the resolution screen is open.
		Session.saveSession(currentSession, outState);

		outState.putBoolean(KEY_IS_RESOLVING, mIntentInProgress);
		outState.putBoolean(KEY_SHOULD_RESOLVE, mSignInClicked);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook and Google results share this callback, so the active Facebook session gets
		// each result first and the RC_SIGN_IN branch handles Google's.
		if(FacebookLogin.getInstance().checkActiveSession()){
			Session.getActiveSession().onActivityResult(SplashScreen.this, requestCode, resultCode, data);
		}
		
		if (requestCode == RC_SIGN_IN) {
			// A cancelled resolution clears mSignInClicked, so the reconnect below cannot launch
			// the resolution screen again by itself.
			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
			}
			mIntentInProgress = false;

			// Reconnecting after the resolution either reaches onConnected or reports a fresh
			// failure.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}
		}
	}

	@Override
	public void PreJob() {
	}

	@Override
	public void DoJob() {
		// The comparison ignores case, so "FB" from onClick_FB matches; "GMAIL" and the empty
		// default take the Google branch.
		if(loginType.equalsIgnoreCase("fb"))
		{
		// For an id 123 the path becomes 123/picture?width=100&height=100 on the Graph host.
		String profilePicUrl = "https://graph.facebook.com/"
				+ User.getInstance().getRegFbID() + "/picture?width=100&height=100";
		bProgressResult = User
				.getInstance()
				.saveRegisteredUser(
						FacebookLogin.getInstance().getLogedinUserName(), "",
						FacebookLogin.getInstance().getLogedinUserGender(),
						FacebookLogin.getInstance().getLogedinUserEmail(),
						FacebookLogin.getInstance().getLogedinUserID(),
						GlobalData.getDeviceId(SplashScreen.this), profilePicUrl,loginType);
		}
		else
		{
			bProgressResultGoogle = User
						.getInstance()
						.saveRegisteredUser(
								GooglePlusLogin.getInstance().getPersonName(), "",
								GooglePlusLogin.getInstance().getGender(),
								GooglePlusLogin.getInstance().getEmail(),
								GooglePlusLogin.getInstance().getId(),
								GlobalData.getDeviceId(SplashScreen.this), GooglePlusLogin.getInstance().getPersonPhotoUrl(),loginType);
		}
	}

	@Override
	public void PostJob() {
		// Success from either login path moves on to following the selected stars.
		if (bProgressResult || bProgressResultGoogle) { 
			// A status of "OK:" from the registration is also logged as a successful registration.
			if (LoginStatusDataset.getInstance().getIsUserExist()
					.equalsIgnoreCase("OK:")) {
				GlobalData.InsertApsalarLog("Registration Successfull.");
			}
			IntProgress newIntProgress = new IntProgress(SplashScreen.this,
					new SetFavStarJobInf());
			newIntProgress.execute();
		} else {
			MiscAlerts.ShowAlert(gSplashScreen, MiscAlerts.ALERT_WAR,
					resources.getString(R.string.warning),
					resources.getString(R.string.erroopsproblem));
		}
	}

	
	
	/**
	 * Second job after registration: it sends the stars in GlobalData.SelectedStarsIDs for the
	 * registered email and, when that succeeds, leaves for MainActivity.
	 */
	private class SetFavStarJobInf implements JobInf {
		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			// The placeholders are filled in the order email, selected star ids, device id, DPI
			// text, language, so they must match Urls.followMultipleStar.
			String url = String.format(
					Urls.followMultipleStar,
					User.getInstance().getRegUserEmail(),
					GlobalData.SelectedStarsIDs,
					GlobalData.getDeviceId(gSplashScreen),
					GlobalData.getDPIText(),
					User.getInstance().getUserLanguage());
			bProgressResultForCelebs = GlobalData.saveFavStars(url);
		}

		@Override
		public void PostJob() {
			// All three flags are reset so that a later login on this instance registers again
			// instead of skipping to the follow step.
			if (bProgressResultForCelebs) {
				bProgressResult = false;
				bProgressResultForCelebs = false;
				bProgressResultGoogle = false;
				Intent intent = new Intent();
				intent.setClass(SplashScreen.this, MainActivity.class);
				SplashScreen.this.startActivity(intent);
				SplashScreen.this.finish();
				// The celebrity list fetch is handed to OpService only when AllCelebritiesData
				// reports that it is needed.
				if(AllCelebritiesData.getInstance().isCelebritiesListFetchRequired())
				{
					Intent serviceintentCelebList = new Intent(
							getApplicationContext(),
							OpService.class);
					serviceintentCelebList.putExtra(
							"OP_OPCODE",
							"celebrity_list");
					SplashScreen.this.startService(serviceintentCelebList);
				}
			} else {
				// On failure the login status is reset to new and the flags stay as they were, so
				// another login attempt retries just the follow step.
				User.getInstance().setUserLoginStatusASNEW();
				MiscAlerts.ShowAlert(gSplashScreen, MiscAlerts.ALERT_WAR,
						resources.getString(R.string.warning),
						resources.getString(R.string.erroopsproblem));
			}
		}
	}
	
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		progressBar.setVisibility(View.GONE);

		// Without a resolution there is nothing to launch, so the Play services error dialog is
		// shown instead.
		if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(), this,
                    0).show();
            return;
        }

        // The resolution is started only after the user pressed the button and when none is
        // already open; otherwise the failure is ignored.
        if (!mIntentInProgress && mSignInClicked) {
            // Store the ConnectionResult for later usage
            mConnectionResult = result;

            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to
                // resolve all
                // errors until the user is signed in, or they cancel.
                resolveSignInError();
            }
        }
    }
		
	@Override
	public void onConnected(Bundle arg0) {
		 // Clearing the click flag stops later failures from relaunching the resolution by
		 // themselves.
		 mSignInClicked = false;
		 getProfileInformation();
	}
	
	@Override
	public void onConnectionSuspended(int arg0) {
		// Reconnects at once and hides the spinner started by the button.
		mGoogleApiClient.connect();
		progressBar.setVisibility(View.GONE);
	}
	private void signInWithGplus() {
		if (!mGoogleApiClient.isConnecting()) {
			mSignInClicked = true;
			resolveSignInError();
		}
	}
	
	private void resolveSignInError() {
		// Uses the ConnectionResult stored by onConnectionFailed.
		if (mConnectionResult.hasResolution()) {
			try {
				mIntentInProgress = true;
				// mIntentInProgress is set first so onConnectionFailed does not start a second
				// resolution while this one is open; onActivityResult clears it.
				mConnectionResult.startResolutionForResult(this,RC_SIGN_IN);
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent.  Return to the default
	             // state and attempt to connect to get an updated ConnectionResult.
				mIntentInProgress = false;
				mGoogleApiClient.connect();
			}
		}
	}
	
	private void getProfileInformation() {
		try {
			// A null person means no profile is available; both flags are then reset so the next
			// button press starts over.
			if (Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {
				Person currentPerson = Plus.PeopleApi
						.getCurrentPerson(mGoogleApiClient);
				String id = currentPerson.getId();
				String personName = currentPerson.getDisplayName();
				String personPhotoUrl = currentPerson.getImage().getUrl();
				String personGooglePlusProfile = currentPerson.getUrl();
				String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
				String gender;
				// Gender code 0 is stored as "Male", 1 as "Female" and any other value as
				// "Others".
				if(currentPerson.getGender()==0)
				{
					gender="Male";
				}
				else if(currentPerson.getGender()==1)
				{
					gender="Female";	
				}
				else
				{
					gender="Others";
				}
				// A URL such as .../photo.jpg?sz=50 is cut at the first "?" and becomes
				// .../photo.jpg?sz=200; URLs without "?sz" are kept as they are.
				if (personPhotoUrl.contains("?sz")) {
					personPhotoUrl = personPhotoUrl.substring(0, personPhotoUrl.indexOf("?"));
					personPhotoUrl = personPhotoUrl + "?sz=" + 200;
				}
				GooglePlusLogin.getInstance().setId(id);
				GooglePlusLogin.getInstance().setPersonName(personName);
				GooglePlusLogin.getInstance().setPersonPhotoUrl(personPhotoUrl);
				GooglePlusLogin.getInstance().setPersonGooglePlusProfile(personGooglePlusProfile);
				GooglePlusLogin.getInstance().setEmail(email);
				GooglePlusLogin.getInstance().setGender(gender);
				progressBar.setVisibility(View.GONE);
				// Same choice as in onFBLoginCompleted: a Google registration that already
				// succeeded only reruns the star-follow job.
				SplashScreen.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!bProgressResultGoogle) {
							IntProgress progress = new IntProgress(gSplashScreen);
							progress.execute();
						} else {
							IntProgress newIntProgress = new IntProgress(gSplashScreen,
									new SetFavStarJobInf());
							newIntProgress.execute();
						}
					}
				});	
			}
			else{
				mIntentInProgress=false;
				mSignInClicked=false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
