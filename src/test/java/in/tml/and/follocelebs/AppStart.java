package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Starts the program under Robolectric, its host here: launches StartActivity as the launcher
 * does, follows each activity that is started, and prints each screen reached with its texts.
 * Run by the README's start command; the default test run skips it by its name.
 */
@RunWith(AppTest.Runner.class)
public class AppStart {

	@Test
	public void start() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(Host.app(), StartActivity.class);
		Activity screen = Host.launch(launcher);
		while (screen != null) {
			System.out.println("== " + screen.getClass().getSimpleName() + "\n" + Host.texts(screen));
			screen = Host.follow(5000);
		}
	}
}
