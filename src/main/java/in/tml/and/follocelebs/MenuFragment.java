/*
 * Shows the side menu as a list backed by MenuAdapter. A tap on any row past the first two opens
 * MenuAllItemActivity, passing the row position as the "id" extra. setParent must be called before
 * a tap, because the intent is built from the stored parent activity.
 */
package in.tml.and.follocelebs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import in.tml.and.follocelebs.adapter.MenuAdapter;

public class MenuFragment extends ListFragment {

    private Activity parentactivity = null;
    
    
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		MenuAdapter adapter = new MenuAdapter(getActivity());
		setListAdapter(adapter);
		// A transparent cache hint keeps the list background from being painted over while the
		// list scrolls.
		getListView().setCacheColorHint(Color.TRANSPARENT);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// the first two rows open nothing
		switch(position) {		
			case 0:
				break;
			case 1 :
				break;
			default : 
				Intent intent = new Intent(parentactivity,MenuAllItemActivity.class);		
				// CLEAR_TOP with SINGLE_TOP reuses an existing MenuAllItemActivity rather than
				// stacking another one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("id", position);
				startActivity(intent);		
		}
	}

	public void setParent(Activity parent) {
		parentactivity = parent;
	}
}
