/*
 * Reads the form in onClick_Register, then runs two jobs in turn through IntProgress. First the
 * activity itself is the JobInf, and its DoJob saves the registration. On success a
 * SetFavStarJobInf follows the stars in GlobalData.SelectedStarsIDs. Each DoJob only stores a
 * boolean in a field, and the matching PostJob reads that field to choose between the next step
 * and a warning alert, so these fields carry state from one phase of a job to the next.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.interfaces.JobInf;
import in.tml.and.follocelebs.networkservices.IntProgress;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.MiscAlerts;

/**
 * Mobile sign-in: registers the name, mobile number, gender and email the user enters, follows
 * the stars chosen before, then opens the first-run language screen.
 */
public class LoginActivity extends Activity implements JobInf {
	/**
	 * Result of the last registration request, written by DoJob and read by PostJob.
	 */
	boolean bProgressResult = false;
	/**
	 * Result of the last follow request, written by SetFavStarJobInf.DoJob and read by its
	 * PostJob.
	 */
	boolean bProgressResultForCelebs = false;
	/**
	 * Form values kept from onClick_Register so that DoJob can send them; each one is trimmed.
	 */
	String name = "";
	String mobile = "";
	String gender = "";
	String email = "";
	Resources resources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginview);
		resources = getResources();
		// Set only while still null, so an application context stored earlier is kept.
		if (GlobalData.gAppCtx == null)
			GlobalData.gAppCtx = getApplicationContext();
	}

	public void onClick_Register(View v) {
		name = ((EditText) findViewById(R.id.loginName)).getText().toString().trim();
		mobile = ((EditText) findViewById(R.id.loginMobile)).getText().toString().trim();
		email = ((EditText) findViewById(R.id.loginEmail)).getText().toString().trim();
		int genderId = ((RadioGroup) findViewById(R.id.loginGender)).getCheckedRadioButtonId();
		// getCheckedRadioButtonId gives -1 when nothing is checked, which matches neither id and
		// leaves gender empty.
		gender = genderId == R.id.loginMale ? "Male" : genderId == R.id.loginFemale ? "Female" : "";

		// Because of trim, whitespace-only input counts as blank, and any blank field stops here
		// with an alert before a request is made.
		if (name.equals("") || mobile.equals("") || email.equals("") || gender.equals("")) {
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_INF, resources.getString(R.string.info),
					resources.getString(R.string.errloginblk));
			return;
		}
		IntProgress progress = new IntProgress(this);
		progress.execute();
	}

	@Override
	public void PreJob() {
	}

	@Override
	public void DoJob() {
		// No Facebook id and no photo, so User sends the plain registration request.
		bProgressResult = User.getInstance().saveRegisteredUser(name, mobile, gender, email, "",
				GlobalData.getDeviceId(LoginActivity.this), "", "MOBILE");
	}

	@Override
	public void PostJob() {
		// Following starts only after registration, because its URL uses the registered email
		// taken from User.
		if (bProgressResult) {
			IntProgress newIntProgress = new IntProgress(LoginActivity.this, new SetFavStarJobInf());
			newIntProgress.execute();
		} else {
			MiscAlerts.ShowAlert(this, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning),
					resources.getString(R.string.erroopsproblem));
		}
	}

	/**
	 * Follows the stars picked on the star selection screen. A failure sets the user back to new.
	 */
	private class SetFavStarJobInf implements JobInf {
		@Override
		public void PreJob() {
		}

		@Override
		public void DoJob() {
			// The values fill the format's placeholders in this order: email, selected star ids,
			// device id, DPI text, language. A change to Urls.followMultipleStar has to keep that
			// order.
			String url = String.format(Urls.followMultipleStar,
					User.getInstance().getRegUserEmail(),
					GlobalData.SelectedStarsIDs,
					GlobalData.getDeviceId(LoginActivity.this),
					GlobalData.getDPIText(),
					User.getInstance().getUserLanguage());
			bProgressResultForCelebs = GlobalData.saveFavStars(url);
		}

		@Override
		public void PostJob() {
			if (bProgressResultForCelebs) {
				Intent intent = new Intent(LoginActivity.this, LanguageActivity.class);
				intent.putExtra("fromactivity", "LoginActivity");
				startActivity(intent);
				// finish drops the login screen, so Back from the language screen does not come
				// back here.
				finish();
			} else {
				// Registration has already succeeded at this point, yet the login status goes back
				// to new and the user stays on this screen.
				User.getInstance().setUserLoginStatusASNEW();
				MiscAlerts.ShowAlert(LoginActivity.this, MiscAlerts.ALERT_WAR, resources.getString(R.string.warning),
						resources.getString(R.string.erroopsproblem));
			}
		}
	}
}
