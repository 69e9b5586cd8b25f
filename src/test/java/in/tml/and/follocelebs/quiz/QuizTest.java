/*
 * Drives the star quiz through MainActivity under Robolectric. A notification extra opens the quiz
 * tab for a signed-in user, and rows are tapped through the adapter's view holders. The main
 * looper's clock is advanced to run the countdown and the question timers. play() carries one quiz
 * from the countdown to the last answer but leaves the final Next to each test, so a test can
 * change the network or inspect local state before the result is sent. Outcomes are checked on
 * screen, in the local quiz database and in backend.Backend's request log, which posted() reads
 * back by path. quizTab must run first because it sets main, which list(), tapQuiz() and play()
 * all use.
 */
package in.tml.and.follocelebs.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.tml.and.follocelebs.AppTest;
import in.tml.and.follocelebs.Host;
import in.tml.and.follocelebs.MainActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.TermsActivity;
import in.tml.and.follocelebs.StickyListView.StickyListHeadersListView;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The star quiz: the list, taking a quiz, the certificate and the leaderboard. */
public class QuizTest extends AppTest {
	/** Quiz 301 of the seed: the right option of each question, and its points. */
	private static final int[] RIGHT = { 0, 1, 2, 3, 0 };
	/** Q1 runs out of time (its right option is the first), then right, wrong, right, right. */
	private static final int[] PICKS = { -1, 1, 0, 3, 0 };
	/**
	 * Set by quizTab; tests call pause() and resume() on it to reach what MainActivity does when
	 * it is covered or comes back.
	 */
	private ActivityController<MainActivity> main;
	/** What each answered question concluded with, as play saw it. */
	private String seen = "";
	/**
	 * The active network found on the first online() call, kept so that online(true) can put it
	 * back after online(false) has set none.
	 */
	private NetworkInfo network;

	/** A push with id 110 opens MainActivity on the quiz tab for a logged-in user. */
	private MainActivity quizTab(boolean waitForList) {
		// The app context and the logged-in user are set before the activity is built, because
		// setup() runs create, start and resume at once.
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus("fan1@example.com", "Fan One", "", "", 2);
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Host.app(), MainActivity.class).putExtra("notificationid", "110")).setup();
		Host.idle();
		// The offline test passes false, since there the list never gets an adapter until the
		// network is back.
		if (waitForList)
			assertTrue(Host.waitFor(() -> list().getAdapter() != null, 20000));
		return main.get();
	}

	private StickyListHeadersListView list() {
		return (StickyListHeadersListView) main.get().findViewById(R.id.quizList);
	}

	private void tapQuiz(int position) {
		// A null convertView makes the adapter build a fresh row for that position, and the row's
		// tag holds its ViewHolder, so the click runs the same handler a real tap would.
		View row = list().getAdapter().getView(position, null, list());
		((QuizListAdapter.ViewHolder) row.getTag()).playQuizBtn.performClick();
	}

	private void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept only from the first call, so a later online(false) followed by online(true) does
		// not store and restore null.
		if (network == null)
			network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	private static void clock(int seconds) {
		// Advancing the looper's clock runs every delayed runnable that falls due within that
		// time, such as the countdown and a question's timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		Host.idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Indexed by the values in RIGHT and PICKS: 0 is the first option and 3 the fourth.
	 */
	private static final int[] OPTIONS = { R.id.radioButton1, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4 };

	/** Taps quiz 301, waits out the countdown and answers every question but the last Next. */
	private QuizActivity play(int[] picks) {
		// Row 0 is quiz 301, the first TODAY'S QUIZ row.
		tapQuiz(0);
		Activity go = Host.follow(5000);
		assertTrue(go instanceof GetSetGoActivity);
		// MainActivity is now covered, so it is paused here; a test resumes it later to see what
		// it does on return.
		main.pause();
		// Five seconds lets the countdown end and start QuizActivity, which the next follow
		// returns.
		clock(5);
		QuizActivity quiz = (QuizActivity) Host.follow(5000);
		for (int i = 0; i < picks.length; i++) {
			String number = "Q" + (i + 1) + ". ";
			// The "Qn. " label shows that question n has loaded; checking it keeps the next tap
			// off the previous question.
			assertTrue(Host.waitFor(() -> text(quiz, R.id.QNoText).equals(number), 20000));
			// A negative pick answers nothing: 12 seconds lets the timer run down to "TIME LEFT: 0
			// sec".
			if (picks[i] < 0)
				clock(12);
			else {
				quiz.findViewById(OPTIONS[picks[i]]).performClick();
				clock(3);
			}
			assertEquals(View.VISIBLE, quiz.findViewById(R.id.conclusionSection).getVisibility());
			// The timer text is added only for a time-out. For PICKS the first entry is "TIME
			// LEFT: 0 sec, Time is up; " and the later ones are just the conclusion, such as
			// "Right answer!; ".
			seen += (picks[i] < 0 ? text(quiz, R.id.timerText) + ", " : "") + text(quiz, R.id.conclusionText) + "; ";
			// The last Next submits the result, so it is left to the caller.
			if (i < picks.length - 1)
				quiz.findViewById(R.id.btnNext).performClick();
		}
		return quiz;
	}

	private static boolean toast(String text) {
		return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	private static List<JSONObject> posted(String path) throws Exception {
		List<JSONObject> bodies = new ArrayList<>();
		// Collects, in request-log order, the parsed body of each request whose path ends with the
		// given suffix.
		for (Map<String, String> r : backend.Backend.requests())
			if (r.get(":path").endsWith(path))
				bodies.add(new JSONObject(r.get(":body")));
		return bodies;
	}

	@Test
	public void quizListShowsTheSectionsTheBannerAndTheInfo() throws Exception {
		MainActivity m = quizTab(true);
		QuizListAdapter adapter = (QuizListAdapter) list().getAdapter();
		// Three quizzes: two under TODAY'S QUIZ and one under POPULAR QUIZZES, each with its own
		// header.
		assertEquals(3, adapter.getCount());
		String rows = "";
		for (int i = 0; i < 3; i++)
			rows += Host.texts(adapter.getHeaderView(i, null, list())) + Host.texts(adapter.getView(i, null, list()));
		assertEquals("TODAY'S QUIZ\nKnow your star\nPlay\nTODAY'S QUIZ\nMusic round\nPlay\nPOPULAR QUIZZES\nSports trivia\nPlay\n", rows);
		assertEquals(View.VISIBLE, m.findViewById(R.id.quiz_banner).getVisibility());
		assertEquals("fan1@example.com", posted("getquiz/quiz").get(0).getString("userid"));
		// Every request to a /quizapi/ path must have gone over https.
		assertTrue(backend.Backend.requests().stream()
				.allMatch(r -> !r.get(":path").startsWith("/quizapi/") || r.get(":scheme").equals("https")));

		((ViewGroup) m.findViewById(R.id.llInfoQuiz)).getChildAt(0).performClick();
		Activity info = Host.follow(5000);
		assertTrue(info instanceof QuizInfoActivity);
		info.findViewById(R.id.crossImage).performClick();
		assertTrue(info.isFinishing());

		m.findViewById(R.id.btnChat).performClick();
		assertTrue(Host.waitFor(() -> Host.texts(m).contains("MORE STARS"), 20000));
	}

	@Test
	public void takingAQuizShowsEachQuestionOnItsTimerAndPostsTheAnswers() throws Exception {
		quizTab(true);
		QuizActivity quiz = play(PICKS);
		// PICKS traced against RIGHT: Q1 times out, Q2 picks 1 (right), Q3 picks 0 where 2 is
		// right, and Q4 and Q5 are right.
		assertEquals("TIME LEFT: 0 sec, Time is up; Right answer!; Wrong answer; Right answer!; Right answer!; ", seen);
		assertEquals("SCORE : 40", text(quiz, R.id.scoreText));
		// Nothing is posted before the final Next; until then the quiz is kept under "0", the list
		// these tests use for results not yet sent.
		assertTrue(posted("answer/result").isEmpty());
		assertEquals(1, DataBaseFollo.getInstance(quiz).getQuizList("0").size());

		quiz.findViewById(R.id.btnNext).performClick();
		assertTrue(Host.waitFor(quiz::isFinishing, 20000));
		// The certificate flag set here is what makes MainActivity open QuizCertificate when it
		// resumes in the next tests.
		assertEquals("40/5", GlobalData.scored);
		assertTrue(GlobalData.isCertificate);
		JSONObject body = posted("answer/result").get(0);
		assertEquals("301", body.getString("quizid"));
		JSONArray answers = body.getJSONArray("answers");
		assertEquals(5, answers.length());
		// The time-out keeps the first option with no points and no attempt.
		assertEquals("30111 0 0", answers.getJSONObject(0).getString("answerid") + " "
				+ answers.getJSONObject(0).getString("points") + " " + answers.getJSONObject(0).getString("isattempt"));
		// Answer ids are question id plus option number: Q2 of 301 is 3012, and its second option
		// (pick 1) is 30122.
		assertEquals("30122 10 1", answers.getJSONObject(1).getString("answerid") + " "
				+ answers.getJSONObject(1).getString("points") + " " + answers.getJSONObject(1).getString("isattempt"));
		// Q3 with pick 0 gives 30131, its first option, although the right one is the third.
		assertEquals("30131", answers.getJSONObject(2).getString("answerid"));
		assertEquals("301", DataBaseFollo.getInstance(quiz).getQuizList("1").get(0).quizID);
		// After sending, the quiz moves to list "1", and the quiz list drops from three rows to
		// two.
		assertEquals(2, QuizListData.getInstance().getCount());
	}

	@Test
	public void theCertificateOpensOnceAndSharesTheScore() throws Exception {
		quizTab(true);
		QuizActivity quiz = play(RIGHT);
		quiz.findViewById(R.id.btnNext).performClick();
		assertTrue(Host.waitFor(quiz::isFinishing, 20000));
		// MainActivity opens the certificate when it resumes; the pause and resume further down
		// check that it does not open a second time.
		main.resume();
		Activity certificate = Host.follow(5000);
		assertTrue(certificate instanceof QuizCertificate);
		// The certificate image is fetched from a path that starts with the quiz id 301.
		assertTrue(Host.waitFor(() -> backend.Backend.requests().stream()
				.anyMatch(r -> r.get(":path").startsWith("/media/certificates/301_")), 20000));
		certificate.findViewById(R.id.quizCertificate).performClick();
		Intent share = Host.nextStarted(2000).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// With RIGHT every question is answered correctly, and the app shares 60/5.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("I just scored 60/5 playing a quiz on follo."));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://www.share.example/quiz/301_"));
		assertTrue(certificate.isFinishing());
		main.pause().resume();
		Host.idle();
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		// A result that may not be shared: the tap only closes.
		QuizResultDataSet.getInstance().setIsShare("0");
		Activity again = Host.launch(QuizCertificate.class);
		again.findViewById(R.id.quizCertificate).performClick();
		assertTrue(again.isFinishing());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void theLeaderboardShowsTheContestTheWinnersAndThePerformance() throws Exception {
		MainActivity m = quizTab(true);
		QuizActivity quiz = play(PICKS);
		quiz.findViewById(R.id.btnNext).performClick();
		assertTrue(Host.waitFor(quiz::isFinishing, 20000));
		main.resume();
		// The certificate started on resume is taken from the queue here, so that the next follow
		// returns the leaderboard.
		assertTrue(Host.nextStarted(5000).getComponent().getClassName().endsWith("QuizCertificate"));

		((ViewGroup) m.findViewById(R.id.llInfoQuiz)).getChildAt(1).performClick();
		Activity board = Host.follow(5000);
		assertTrue(board instanceof QuizLeaderBoardActivity);
		assertTrue(Host.waitFor(() -> text(board, R.id.userNameText).length() > 0, 20000));
		String contest = Host.texts(board.findViewById(R.id.contestSection));
		// The user's 40 appears as "You" alongside the players seeded by the backend, in
		// descending order of points.
		assertTrue(contest.contains("Play the quizzes this week to win\nLeaderboard\n"
				+ "Quiz Player One\n140\nQuiz Player Two\n90\nQuiz Player Three\n40\nYou\n40\n"));
		assertTrue(contest.contains("Previous winners\nQuiz Player One\nLast week's contest\nlast week\n"));
		// The time-out on a right first option scored nothing at the backend either.
		assertEquals("Hi, Fan One\nCorrect\n3\nIncorrect\n2\nPlayed\n1\nScore\n40\nPlay more\n",
				Host.texts(board.findViewById(R.id.performanceSection)));
		// The previous winners are requested only once while the board is open.
		assertEquals(1, posted("leaderboard/previouswinners").size());

		board.findViewById(R.id.termsText).performClick();
		assertEquals(TermsActivity.class.getName(), Host.nextStarted(2000).getComponent().getClassName());
	}

	@Test
	public void leavingTheCountdownEarlyClearsTheLocalQuiz() throws Exception {
		quizTab(true);
		tapQuiz(1);
		Activity go = Host.follow(5000);
		DataBaseFollo db = DataBaseFollo.getInstance(go);
		assertEquals(5, db.getQuestionsForQuiz("302").size());
		main.pause();
		// Two seconds is short of the five-second countdown, so back is pressed before the quiz
		// starts; the clock(5) afterwards shows that no delayed start remains.
		clock(2);
		go.onBackPressed();
		assertTrue(go.isFinishing());
		clock(5);
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		// Leaving early removes both the quiz and its questions and answers from the local
		// database.
		assertTrue(db.getQuizList("0").isEmpty() && db.getQuizList("1").isEmpty());
		assertTrue(db.getQuestionsForQuiz("302").isEmpty() && db.getAnswerForQuizQuestion("302", "3021").isEmpty());
		main.resume();
		Host.idle();
		assertTrue(posted("answer/result").isEmpty());
	}

	@Test
	public void anUnsentResultStaysUnsentAndIsSentOnReturn() throws Exception {
		quizTab(true);
		QuizActivity quiz = play(RIGHT);
		// Offline at the final Next, sending fails: a toast appears, the quiz stays open, and the
		// result stays in list "0".
		online(false);
		quiz.findViewById(R.id.btnNext).performClick();
		assertTrue(toast(quiz.getString(R.string.erroopsproblem)));
		assertFalse(quiz.isFinishing());
		assertEquals("301", DataBaseFollo.getInstance(quiz).getQuizList("0").get(0).quizID);
		online(true);

		// Back asks for confirmation: No keeps the quiz open, and Yes closes it.
		quiz.onBackPressed();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(Host.texts(confirm.getWindow().getDecorView()).startsWith("Do you want to quit the quiz?"));
		confirm.findViewById(R.id.no).performClick();
		assertFalse(confirm.isShowing() || quiz.isFinishing());
		quiz.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(quiz.isFinishing());

		// When MainActivity resumes it sends the stored result once and moves it to list "1",
		// without opening a certificate.
		main.resume();
		Host.idle();
		assertEquals(1, posted("answer/result").size());
		assertEquals(1, DataBaseFollo.getInstance(quiz).getQuizList("1").size());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void offlineTheQuizScreensSayWhatWentWrong() {
		online(false);
		// Offline, opening the tab shows the offline alert instead of the list.
		MainActivity m = quizTab(false);
		assertEquals(m.getString(R.string.erroffline),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Back to the quiz tab from the menu's Star Quiz once the network is back.
		online(true);
		// Both globals are set before the resume, which is what brings the quiz list back here.
		GlobalData.MainActivityRefresh = true;
		GlobalData.gChangeActivity = 2;
		main.pause().resume();
		assertTrue(Host.waitFor(() -> list().getAdapter() != null, 20000));

		online(false);
		// Offline, tapping a quiz shows a toast and starts nothing.
		tapQuiz(0);
		assertTrue(toast(m.getString(R.string.erroopsproblem)));
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		((ViewGroup) m.findViewById(R.id.llInfoQuiz)).getChildAt(1).performClick();
		Activity board = Host.follow(5000);
		// Offline, the leaderboard finishes by itself.
		assertTrue(Host.waitFor(board::isFinishing, 20000));
	}
}
