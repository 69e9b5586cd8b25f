/*
 * Binds a grid of selectable stars from the SelectStarData singleton, which supplies both the
 * count and each item by position. Each cell is inflated once with a cached ViewHolder, then shows
 * the star's image and name. The cell is marked selected or unselected from the item's string
 * flag. getItem and getItemId return placeholders, so nothing reads items through the adapter.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.SelectStarData;
import in.tml.and.follocelebs.R;

public class SelectStarsAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private Context context;

	public SelectStarsAdapter(Context c) {
		context = c;		
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		return SelectStarData.getInstance().getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// Replaced by the tag's holder when a recycled cell is passed in.
		ViewHolder holder = new ViewHolder();

		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.list_item_select_stars_gridview, null);
			holder.relativeLayoutFrame = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayoutFrame);
			holder.starImage = (ImageView) convertView
					.findViewById(R.id.star_image);
			holder.starImageSelection = (ImageView) convertView
					.findViewById(R.id.star_image_selection);
			holder.starName = (TextView) convertView.findViewById(R.id.starName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SelectStarData.StarDataSet starDataSet = SelectStarData.getInstance()
				.getStarItem(position);

		// imgurl is passed straight to setImageResource, so it must be a drawable resource id, not
		// a URL.
		holder.starImage.setImageResource(starDataSet.imgurl);
		holder.starName.setText(starDataSet.celebname);
		// Selection is a string compared case-insensitively with "true"; anything else, including
		// "TRUE " with a trailing space, counts as unselected.
		if(starDataSet.isSelected.equalsIgnoreCase("true")){
			holder.starName.setTextColor(context.getResources().getColor(R.color.star_checked));
			holder.starImageSelection.setImageResource(R.drawable.selected_container);
			// Both states set the container visible, so a recycled cell always shows one of the
			// two container images.
			holder.starImageSelection.setVisibility(View.VISIBLE);
		}else{
			holder.starName.setTextColor(context.getResources().getColor(R.color.star_unchecked));
			holder.starImageSelection.setImageResource(R.drawable.grey_container);
			holder.starImageSelection.setVisibility(View.VISIBLE);
		}


		if (holder.relativeLayoutFrame != null) {
			// The frame's id becomes the cell position, overwriting its layout id after the holder
			// has already cached it.
			holder.relativeLayoutFrame.setId(position);
		}
		return convertView;
	}
	
	// Hold views of the ListView to improve its scrolling performance
	private class ViewHolder {
		RelativeLayout relativeLayoutFrame = null;
		ImageView starImage = null;
		ImageView starImageSelection = null;
		TextView starName = null;

	}

}
