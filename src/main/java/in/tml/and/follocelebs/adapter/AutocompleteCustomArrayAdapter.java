/*
 * Builds rows for a celebrity autocomplete list, each showing a name and a thumbnail from a
 * MyObject array. Every row sets the image size from the device density, starts the shared image
 * loader and tags the name and image views with the celebrity id. Views are inflated with the
 * layout inflater of the MainActivity passed in as the context.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.MainActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.dataset.MyObject;
import in.tml.and.follocelebs.utils.GlobalData;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<MyObject> {

	final String TAG = "AutocompleteCustomArrayAdapter.java";
	Context mContext;
	int layoutResourceId;
	MyObject data[] = null;

	/**
	 * Keeps its own reference to data so getView indexes the same array handed to ArrayAdapter.
	 */
	public AutocompleteCustomArrayAdapter(Context mContext,
			int layoutResourceId, MyObject[] data) {

		super(mContext, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		try {
			
			
			if (convertView == null) {
				// inflate the layout
				LayoutInflater inflater = ((MainActivity) mContext)
						.getLayoutInflater();
				convertView = inflater.inflate(layoutResourceId, parent, false);
			}

			// object item based on the position
			MyObject objectItem = data[position];

			// get the TextView and then set the text (item name) and tag (item
			// ID) values
			TextView textViewItem = (TextView) convertView
					.findViewById(R.id.tvcelebname);
			textViewItem.setText(objectItem.celebName);

			ImageView imgCeleb = (ImageView) convertView
					.findViewById(R.id.imgceleb);

			// Thumbnails are 100x100 pixels on xxhdpi devices and 70x70 on every other density;
			// the params assume a LinearLayout parent.
			if (GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi) {
				
				LinearLayout.LayoutParams llpram = new LinearLayout.LayoutParams(100, 100);
				imgCeleb.setLayoutParams(llpram);
			} else {
				LinearLayout.LayoutParams llpram = new LinearLayout.LayoutParams(70, 70);
				imgCeleb.setLayoutParams(llpram);
			}
			imgCeleb.setPadding(2, 2, 2, 2);
			
			GlobalData.imageloaderwork.DisplayImage(objectItem.celebURL,
					imgCeleb, R.drawable.default_1,false);

			// The celebrity id on both views lets whatever handles the chosen row read it back
			// from either one.
			if (textViewItem != null) {
				textViewItem.setTag(objectItem.CelebID);
			}

			if (imgCeleb != null) {
				imgCeleb.setTag(objectItem.CelebID);
			}

		} catch (NullPointerException e) {

			e.printStackTrace();

		}

		catch (Exception e) {

			e.printStackTrace();

		}

		return convertView;
	}

}
