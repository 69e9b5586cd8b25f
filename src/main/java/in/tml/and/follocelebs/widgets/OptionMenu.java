/*
 * Keeps the hosting activity and a table of four option labels whose indexes match the id
 * constants 0 to 3; CreateMenu leaves the menu unchanged and OnMenuChoice reports every selected
 * item as handled.
 */
package in.tml.and.follocelebs.widgets;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

public class OptionMenu {
	
	/**
	 * Size selectors meant for the which argument of CreateMenu.
	 */
	public static final int OM_SMALL = 0;
	public static final int OM_LARGE = 1;
	
	/**
	 * Each label sits at the index of its id constant, so OM_TEXT[OM_PROFILE_ID] is "Profile".
	 */
	private static final String []OM_TEXT =
	{
        "Help",
		"T&C",
		"Profile",
		"Settings",
    };
	
    private static final int OM_HELP_ID = 0;
    private static final int OM_TANDC_ID = 1;
    private static final int OM_PROFILE_ID = 2;
    private static final int OM_SETTINGS_ID = 3;
    
    private Activity m_activity = null;
    
    public OptionMenu(Activity activity){
		m_activity = activity;
	}
    
    public void CreateMenu(Menu menu, int which){
    }
    
    public boolean OnMenuChoice(MenuItem item){
    	// Returning true tells Android the selection was consumed.
    	return true;
    }
}
