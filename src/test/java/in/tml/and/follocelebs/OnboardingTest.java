/*
 * Drives a fresh install through onboarding in Robolectric: choosing stars on the grid, then
 * signing in with Facebook, Google+ or a mobile-number form. Each test starts at StartActivity
 * through starScreen, and signInScreen chains onto it. The checks read the backend's recorded
 * requests through request(), the shared User and GlobalData state, and the intents the app
 * starts. The sign-in tests keep the grid's preselected stars, so their follow request must carry
 * FIRST_SIX.
 */
package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.Map;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.GooglePlusLogin;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Picking favourite stars, then signing in with Facebook, Google+ or a mobile number. */
public class OnboardingTest extends AppTest {
	/**
	 * The celebid list the follow request is expected to carry when the sign-in screen is reached
	 * without changing the preselected stars.
	 */
	static final String FIRST_SIX = "282,269,127,673,1630,375";

	/**
	 * Selection state is read from the name colour in marked(), so each toggle is followed by
	 * Host.idle() before the checks.
	 */
	@Test
	public void starsToggleSelectAllAndDoneWantsFive() {
		Activity stars = starScreen();
		GridView grid = (GridView) stars.findViewById(R.id.starGridView);
		// A fresh grid starts with some cells already marked; cell 0 is one of them and cell 6 is
		// not.
		assertTrue(marked(grid, 0));
		assertFalse(marked(grid, 6));
		grid.getChildAt(0).performClick();
		grid.getChildAt(6).performClick();
		Host.idle();
		assertFalse(marked(grid, 0));
		assertTrue(marked(grid, 6));

		// Select All works as a toggle: its first tap marks every cell and relabels it, and its
		// second tap clears every cell and restores the label.
		TextView selectAll = (TextView) stars.findViewById(R.id.textSelectAll);
		selectAll.performClick();
		Host.idle();
		assertEquals("Unselect All", selectAll.getText().toString());
		for (int i = 0; i < grid.getChildCount(); i++)
			assertTrue(marked(grid, i));
		selectAll.performClick();
		Host.idle();
		assertEquals("Select All", selectAll.getText().toString());
		for (int i = 0; i < grid.getChildCount(); i++)
			assertFalse(marked(grid, i));

		// After the clear, tapping cells 0 to 3 marks exactly four stars, one short of the
		// minimum.
		for (int i = 0; i < 4; i++)
			grid.getChildAt(i).performClick();
		stars.findViewById(R.id.textDone).performClick();
		// The refusal is an alert that may appear after a delay, so the test waits up to 20
		// seconds for it.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
		assertEquals("Please select at least 5 stars.", alertMessage());
		// The refused Done stores no selection and leaves the star screen open.
		assertEquals("", GlobalData.SelectedStarsIDs);
		assertFalse(stars.isFinishing());

		// Marking cell 6 makes five stars. The stored IDs follow grid order: the four first cells,
		// then cell 6.
		grid.getChildAt(6).performClick();
		stars.findViewById(R.id.textDone).performClick();
		Intent next = Host.nextStarted(5000);
		assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
		assertEquals("282,269,127,673,95", GlobalData.SelectedStarsIDs);
		assertTrue(stars.isFinishing());
	}

	@Test
	public void facebookSignInRegistersFollowsTheStarsAndOpensTheFeed() {
		SplashScreen splash = signInScreen();
		// The click handler is called directly with a null view, so the handler must not need its
		// View argument.
		splash.onClick_FB(null);
		assertSignedIn("FB", "Test User", "male", "https://graph.facebook.com/100000000000001/picture?width=100&height=100");
	}

	@Test
	public void googleSignInRegistersFollowsTheStarsAndOpensTheFeed() {
		SplashScreen splash = signInScreen();
		splash.findViewById(R.id.googlePlus).performClick();
		assertSignedIn("GMAIL", "Test User", "Male", "https://example.com/signin/photo.jpg?sz=200");
		// The Google+ login singleton must also hold the account's email and id after the sign-in.
		assertEquals("test.user@example.com", GooglePlusLogin.getInstance().getEmail());
		assertEquals("100000000000001", GooglePlusLogin.getInstance().getId());
	}

	@Test
	public void mobileSignInChecksTheFormIsRefusedForABadEmailThenRegisters() {
		SplashScreen splash = signInScreen();
		// The mobile path finishes the sign-in screen and replaces it with LoginActivity.
		splash.onClick_Mobile(null);
		Activity login = Host.follow(5000);
		assertTrue(login instanceof LoginActivity);
		assertTrue(splash.isFinishing());

		((LoginActivity) login).onClick_Register(null);
		Host.idle();
		assertEquals("Please fill in your name, mobile number, gender and email.", alertMessage());
		assertNull(request("USERLOGIN"));

		((EditText) login.findViewById(R.id.loginName)).setText("Asha Rao");
		((EditText) login.findViewById(R.id.loginMobile)).setText("9800000001");
		((EditText) login.findViewById(R.id.loginEmail)).setText("asha.example.com");
		// Gender comes from the radio-style view, and the request sends it as "Female".
		login.findViewById(R.id.loginFemale).performClick();
		((LoginActivity) login).onClick_Register(null);
		// An email without "@" is turned away with an "Oops!" alert. The status stays NEW, no
		// follow request is sent and no screen is started.
		assertTrue(Host.waitFor(() -> alertMessage().startsWith("Oops!"), 20000));
		assertEquals(User.LOGINSTATUS_NEW, User.getInstance().getUserLoginStatus());
		assertNull(request("SubcribeMultipleCelebs"));
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		((EditText) login.findViewById(R.id.loginEmail)).setText("asha@example.com");
		((LoginActivity) login).onClick_Register(null);
		// A valid form leads to LanguageActivity, tagged with the screen it came from.
		Intent next = Host.nextStarted(10000);
		assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("LoginActivity", next.getStringExtra("fromactivity"));
		Map<String, String> reg = request("USERLOGIN");
		assertEquals("Asha Rao", reg.get("username"));
		assertEquals("9800000001", reg.get("phone"));
		assertEquals("Female", reg.get("gender"));
		assertEquals("asha@example.com", reg.get("userid"));
		assertEquals("MOBILE", reg.get("source"));
		// Recorded requests hold the HTTP pseudo-header ":scheme" beside the form fields.
		assertEquals("https", reg.get(":scheme"));
		assertEquals(FIRST_SIX, request("SubcribeMultipleCelebs").get("celebid"));
		assertEquals(User.LOGINSTATUS_IN, User.getInstance().getUserLoginStatus());
		assertEquals("asha@example.com", User.getInstance().getRegUserEmail());
	}

	/** The star screen, as a fresh install starts. */
	private static Activity starScreen() {
		// StartActivity sends a fresh install on to SelectStarsActivity. The grid fills
		// asynchronously, so the helper waits until it has children.
		Host.launch(StartActivity.class);
		Activity stars = Host.follow(5000);
		assertTrue(stars instanceof SelectStarsActivity);
		GridView grid = (GridView) stars.findViewById(R.id.starGridView);
		assertTrue(Host.waitFor(() -> grid.getChildCount() > 0, 20000));
		return stars;
	}

	/** The sign-in screen, reached from the star screen with its six preselected stars. */
	private static SplashScreen signInScreen() {
		// Done is pressed on the untouched grid, so the six preselected stars are the ones kept.
		starScreen().findViewById(R.id.textDone).performClick();
		return (SplashScreen) Host.follow(5000);
	}

	/**
	 * Both social sign-ins must send the same userid and facebookid; only source, name, gender
	 * spelling and photo URL differ between them.
	 */
	private static void assertSignedIn(String source, String name, String gender, String photo) {
		Intent next = Host.nextStarted(10000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Map<String, String> reg = request("USERLOGIN");
		assertEquals(source, reg.get("source"));
		assertEquals(name, reg.get("username"));
		assertEquals(gender, reg.get("gender"));
		assertEquals("test.user@example.com", reg.get("userid"));
		assertEquals("100000000000001", reg.get("facebookid"));
		assertEquals(photo, reg.get("filename"));
		Map<String, String> follow = request("SubcribeMultipleCelebs");
		assertEquals("test.user@example.com", follow.get("userid"));
		assertEquals(FIRST_SIX, follow.get("celebid"));
		assertEquals(User.LOGINSTATUS_IN, User.getInstance().getUserLoginStatus());
		assertEquals(name, User.getInstance().getRegUserName());
	}

	/**
	 * A cell counts as selected when its name text has the star_checked colour.
	 */
	private static boolean marked(GridView grid, int i) {
		int colour = ((TextView) grid.getChildAt(i).findViewById(R.id.starName)).getCurrentTextColor();
		return colour == Host.app().getResources().getColor(R.color.star_checked);
	}

	static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The last request of the backend whose task or method is the given one, or null. */
	static Map<String, String> request(String task) {
		Map<String, String> found = null;
		for (Map<String, String> r : backend.Backend.requests())
			if (task.equalsIgnoreCase(r.getOrDefault("task", "")) || r.get(":path").endsWith("/" + task))
				found = r;
		return found;
	}
}
