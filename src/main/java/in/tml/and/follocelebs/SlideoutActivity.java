package in.tml.and.follocelebs;

import android.app.Activity;

/**
 * Entry point of the slide-out menu: called by a screen just before it starts MenuActivity.
 */
public class SlideoutActivity {

	/**
	 * Keeps a picture of the caller's view id, which the menu shows slid right with width px
	 * still visible.
	 */
	public static void prepare(Activity activity, int id, int width) {
		SlideoutHelper.prepare(activity, id, width);
	}
}
