/*
 * Shows the feeds layout and, on each creation, stores the application context in
 * GlobalData.gAppCtx and logs a Flurry page view.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;

import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.OptionMenu;

public class LandingActivity extends Activity {

    FrameLayout fm;



    private OptionMenu optionMenu = null;
    private String name = "";
    private String mobile = "";
    private String pinsent = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.feedsview);

        // Assigned unconditionally here, whereas the other activities set it only when it is null.
        GlobalData.gAppCtx = getApplicationContext();
        FlurryAgent.onPageView();


    }


}
