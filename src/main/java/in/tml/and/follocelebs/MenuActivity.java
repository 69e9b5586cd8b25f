package in.tml.and.follocelebs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * The side menu screen: MenuFragment under the slid-out picture of the screen that opened it.
 */
public class MenuActivity extends FragmentActivity {
	/* MenuAdapter closes the menu through this before it switches sections. */
	public SlideoutHelper mSlideoutHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideoutHelper = new SlideoutHelper(this);
		mSlideoutHelper.activate();
		// A recreated activity gets its fragment back from the fragment manager.
		MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager()
				.findFragmentById(SlideoutHelper.MENU_CONTAINER_ID);
		if (menuFragment == null) {
			menuFragment = new MenuFragment();
			getSupportFragmentManager().beginTransaction()
					.add(SlideoutHelper.MENU_CONTAINER_ID, menuFragment).commit();
		}
		menuFragment.setParent(this);
		mSlideoutHelper.open();
	}

	@Override
	public void onBackPressed() {
		mSlideoutHelper.close();
	}
}
