/*
 * Wraps an activity's title bar: the constructor caches the title TextView used by setTitle, and
 * getLocation reports the bar's screen position and height.
 */
package in.tml.and.follocelebs.widgets;

import android.app.Activity;
import android.widget.TextView;

import in.tml.and.follocelebs.R;

public class TitleBar {
	
	private TextView m_titletext = null;
	
	/**
	 * pos needs at least three entries: x in pos[0], y in pos[1], height in pos[2]; both stay 0
	 * before layout.
	 */
	public static void getLocation(Activity parent,int []pos){
		parent.findViewById(R.id.linearlayouttitle).getLocationOnScreen(pos);
		pos[2] = parent.findViewById(R.id.linearlayouttitle).getHeight();		
	}
	
	/**
	 * The activity's content view must already be set, or the lookup returns null.
	 */
	public TitleBar (Activity parent){
		m_titletext = (TextView) parent.findViewById(R.id.titletext);
	}
	
	public void setTitle(String titletext){
		m_titletext.setText(titletext);
	}
}
