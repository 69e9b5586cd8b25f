package in.tml.and.follocelebs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.utils.SDCard;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The Ask Me chat tab and the question screen of a celebrity. */
public class AskMeChatTest extends AppTest {

	/** The logged-in user on the tab of the button, once the tab shows what ready waits for. */
	static MainActivity onTab(String email, String name, int button, Predicate<MainActivity> ready) {
		GlobalData.gAppCtx = Host.app();
		User.getInstance().setLoginStatus(email, name, "", "", 2);
		Host.launch(StartActivity.class);
		MainActivity main = (MainActivity) Host.follow(5000);
		main.findViewById(button).performClick();
		assertTrue(Host.waitFor(() -> ready.test(main), 20000));
		return main;
	}

	static MainActivity chatTab(String email, String name) {
		return onTab(email, name, R.id.btnChat, m -> Host.texts(m).contains("MORE STARS"));
	}

	/** The Ask icon of the celebrity's cell in the featured block or in a "more stars" group. */
	static View ask(Activity main, String name, boolean featured) {
		ViewGroup list = main.findViewById(R.id.linearAskMe);
		List<View> cells = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View c = list.getChildAt(i);
			ViewGroup group = c.findViewById(R.id.linearHorizontalView);
			if (featured && c.getId() == R.id.rlcontent)
				cells.add(c);
			for (int j = 0; !featured && group != null && j < group.getChildCount(); j++)
				cells.add(group.getChildAt(j));
		}
		for (View cell : cells) {
			ViewGroup icons = (ViewGroup) ((ViewGroup) cell).getChildAt(2);
			if (Host.texts(cell).contains(name))
				return icons.getChildAt(0).getVisibility() == View.VISIBLE ? icons.getChildAt(0) : icons.getChildAt(1);
		}
		throw new AssertionError("no Ask icon for " + name);
	}

	/** Opens the question screen from the icon and waits for its thread. */
	static ChatQuestionActivity openQuestions(View icon) {
		icon.performClick();
		ChatQuestionActivity q = (ChatQuestionActivity) Host.follow(5000);
		assertTrue(Host.waitFor(() -> Host.texts(q).contains("Question"), 20000));
		return q;
	}

	static View at(View v, int... path) {
		for (int i : path)
			v = ((ViewGroup) v).getChildAt(i);
		return v;
	}

	static View otherRow(Activity q, int i) {
		return ((ViewGroup) q.findViewById(R.id.linearOtherQuestions)).getChildAt(i);
	}

	static List<Map<String, String>> sent(String task) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> r : backend.Backend.requests())
			if (task.equalsIgnoreCase(r.get("task")))
				out.add(r);
		return out;
	}

	/** Checks the i-th request of the task for the parameter values given as key, value pairs. */
	static Map<String, String> request(String task, int i, String... keyValues) {
		Map<String, String> r = sent(task).get(i);
		for (int k = 0; k < keyValues.length; k += 2)
			assertEquals(keyValues[k], keyValues[k + 1], r.get(keyValues[k]));
		return r;
	}

	/** Waits for the toast with the string. */
	static boolean toasted(Activity a, int string) {
		return Host.waitFor(() -> a.getString(string).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	static void hold(View mic, int action) {
		long t = SystemClock.uptimeMillis();
		mic.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5, 0));
	}

	@Test
	public void askMeListIsGroupedAndAQuestionIconOpensTheCelebritysThread() {
		MainActivity main = chatTab("fan1@example.com", "Fan One");
		String texts = Host.texts(main);
		assertEquals(1, sent("ASKMELIST").size());
		assertTrue(texts.indexOf("FEATURED STARS") < texts.indexOf("Arjun Mehra"));
		assertTrue(texts.indexOf("Anika Bose") < texts.indexOf("MORE STARS"));
		assertTrue(texts.substring(texts.indexOf("MORE STARS")).contains("Music\nSameer Khanna"));

		ChatQuestionActivity q = openQuestions(ask(main, "Arjun Mehra", true));
		Intent started = q.getIntent();
		assertEquals(0, started.getIntExtra("id", -1));
		assertEquals("askmeTab", started.getStringExtra("type"));
		assertEquals("featured", started.getStringExtra("subType"));
		request("GetQuesAnswers", 0, "chatid", "401");
		String thread = Host.texts(q);
		assertTrue(thread.startsWith("Back\nArjun Mehra\n"));
		assertTrue(thread.contains("My Question (1)\nFan One\nSample question for the star?\nSample answer from the star."));
		assertTrue(thread.contains("Other Question (1)\nFan Two\nAnother sample question?\nListen"));

		q.finish();
		ChatQuestionActivity more = openQuestions(ask(main, "Anika Bose", false));
		assertEquals("", more.getIntent().getStringExtra("subType"));
		assertEquals("Television", more.getIntent().getStringExtra("keyType"));
		assertTrue(Host.texts(more).startsWith("Back\nAnika Bose\n"));
		assertTrue(Host.texts(more).contains("Sample question about the show?"));
	}

	@Test
	public void typedQuestionIsSubmittedShowsTheMessageAndJoinsTheThread() {
		MainActivity main = chatTab("fan1@example.com", "Fan One");
		ChatQuestionActivity q = openQuestions(ask(main, "Arjun Mehra", true));
		EditText et = q.findViewById(R.id.txtquestion);
		shadowOf(q).setCurrentFocus(et);
		View send = q.findViewById(R.id.imgsendtext);

		et.setText("   ");
		assertEquals(View.GONE, send.getVisibility());
		et.setText("Why?");
		send.performClick();
		assertEquals(q.getString(R.string.msgminlengthquestion), ShadowToast.getTextOfLatestToast());
		assertTrue(sent("SUBMITQUESTION").isEmpty());

		et.setText("What is your next film about? #curious");
		send.performClick();
		assertTrue(toasted(q, R.string.msgsuccessquestiontext));
		request("SUBMITQUESTION", 0, ":method", "GET", "qtype", "Text", "qtext", "What is your next film about? #curious", "tabtype", "askme");
		assertEquals("", et.getText().toString());
		assertTrue(Host.texts(q).contains("My Questions (2)"));
		assertTrue(Host.texts(q).contains("What is your next film about? #curious\nLike\n0 Like"));

		q.finish();
		ChatQuestionActivity again = openQuestions(ask(main, "Arjun Mehra", true));
		assertTrue(Host.texts(again).contains("Fan One\nWhat is your next film about? #curious"));
	}

	@Test
	public void heldMicUploadsTheRecordingAndAShortHoldOnlyShowsTheHint() throws Exception {
		MainActivity main = chatTab("fan1@example.com", "Fan One");
		ChatQuestionActivity q = openQuestions(ask(main, "Anika Bose", true));
		View mic = q.findViewById(R.id.imgsendaudio);
		TextView timer = q.findViewById(R.id.tvqtime);
		// a typed question that was refused must not travel with the recording
		EditText et = q.findViewById(R.id.txtquestion);
		shadowOf(q).setCurrentFocus(et);
		et.setText("Hi there");
		q.findViewById(R.id.imgsendtext).performClick();
		et.setText("");

		hold(mic, MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, timer.getVisibility());
		hold(mic, MotionEvent.ACTION_UP);
		Host.idle();
		assertEquals(q.getString(R.string.msgholdrecord), ShadowToast.getTextOfLatestToast());
		assertTrue(sent("SUBMITQUESTION").isEmpty());

		hold(mic, MotionEvent.ACTION_DOWN);
		assertTrue(Host.waitFor(() -> timer.getText().toString().compareTo("00 : 04") >= 0, 20000));
		byte[] recording = "#!AMR\n recorded question".getBytes();
		File out = new File(SDCard.getFileName(SDCard.FILE_QUESTION_AUDIO));
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), recording);
		hold(mic, MotionEvent.ACTION_UP);
		assertTrue(toasted(q, R.string.msgsuccessquestionaudio));
		Map<String, String> r = request("SUBMITQUESTION", 0, ":method", "POST", "qtype", "Audio", "qfilename", "Question_95.amr", "qtext", "");
		assertTrue(Integer.parseInt(r.get("length")) >= 5);
		assertEquals(new String(recording), r.get(":body"));
	}

	@Test
	public void playingAnAnswerStartsThePlayerAndAnUnplayableOneShowsTheError() {
		MainActivity main = chatTab("fan1@example.com", "Fan One");
		ChatQuestionActivity q = openQuestions(ask(main, "Arjun Mehra", true));
		ImageView listen = (ImageView) at(otherRow(q, 0), 3, 1, 1, 0, 0);
		ProgressBar bar = (ProgressBar) listen.getTag();
		ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player[0] = shadow);

		listen.performClick();
		assertTrue(toasted(q, R.string.errplayserver));
		assertFalse(listen.isSelected());

		String url = "http://app.celebfeed.example/media/answers/4102.wav";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
		listen.performClick();
		assertTrue(Host.waitFor(listen::isSelected, 20000));
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
		assertEquals(160, bar.getMax());
		listen.performClick();
		assertFalse(listen.isSelected());
		assertEquals(ShadowMediaPlayer.State.END, player[0].getState());
	}

	@Test
	public void likeAndShareActOnTheChosenQuestion() {
		MainActivity main = chatTab("fan1@example.com", "Fan One");
		ChatQuestionActivity q = openQuestions(ask(main, "Arjun Mehra", true));
		at(otherRow(q, 0), 4, 0, 0, 0).performClick();
		assertTrue(Host.waitFor(() -> Host.texts(otherRow(q, 0)).contains("3 Like"), 20000));
		request("ASKAQUESTIONLIKE", 0, "contentid", "4102", "feedtype", "question");
		assertTrue(at(otherRow(q, 0), 4, 0, 0, 0).isSelected());
		at(otherRow(q, 0), 4, 0, 0, 0).performClick();
		Host.idle();
		assertEquals(1, sent("ASKAQUESTIONLIKE").size());

		at(otherRow(q, 0), 4, 1).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.imgmail).performClick();
		Intent chooser = shadowOf(q).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey, Fan Two has asked a question to Arjun Mehra\n Another sample question?"));
	}

	@Test
	public void aCelebrityTheUserDoesNotFollowAsksForAFollowFirst() {
		MainActivity main = chatTab("fan2@example.com", "Fan Two");
		ask(main, "Arjun Mehra", true).performClick();
		Dialog gate = ShadowDialog.getLatestDialog();
		assertEquals("Follo Arjun Mehra to ask a question.", ((TextView) gate.findViewById(R.id.lblmsg)).getText().toString());
		assertNull(shadowOf(main).getNextStartedActivity());
		gate.findViewById(R.id.btnRight).performClick();
		Host.idle();
		assertTrue(sent("FOLLOW").isEmpty());

		ask(main, "Arjun Mehra", true).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
		Intent open = Host.nextStarted(5000);
		request("FOLLOW", 0, "celebid", "282");
		assertEquals(ChatQuestionActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("featured", open.getStringExtra("subType"));
		assertEquals(0, open.getIntExtra("id", -1));

		ask(main, "Arjun Mehra", true).performClick();
		assertEquals(ChatQuestionActivity.class.getName(), Host.nextStarted(1000).getComponent().getClassName());
		assertEquals(1, sent("FOLLOW").size());
	}
}
