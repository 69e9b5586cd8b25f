package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the screen of the side menu row given as the int extra "id", then finishes.
 */
public class MenuAllItemActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		openItem(getIntent());
	}

	/**
	 * Rows from 2 on follow R.array.menu. The screens that read "fromactivity" take their in-app
	 * path for any caller other than the first-run ones.
	 */
	private void openItem(Intent intent) {
		Class<?> screen = null;
		switch (intent.getIntExtra("id", 0)) {
		case 2:
			screen = NotificationActivity.class;
			break;
		case 3:
			screen = LanguageActivity.class;
			break;
		case 4:
			screen = FavCategoryActivity.class;
			break;
		case 5:
			screen = PushNotificationActivity.class;
			break;
		case 6:
			screen = TermsActivity.class;
			break;
		}
		if (screen != null) {
			Intent next = new Intent(this, screen);
			next.putExtra("fromactivity", "MenuAllItemActivity");
			startActivity(next);
		}
		finish();
	}
}
