/*
 * Builds a slide-out menu list with three row kinds. Position 0 is a header with the registered
 * user's name and profile image. Position 1 is a row of three section links for quiz, buzz and
 * shop. Every later position is a plain icon-and-text row. The row count comes from
 * GlobalData.menuListItem, so the menu string array and GlobalData.menuListItemImage need at least
 * that many entries. A section link records its choice in GlobalData, closes the slide-out, starts
 * MainActivity and finishes the current activity, so the context must be a MenuActivity.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.MainActivity;
import in.tml.and.follocelebs.MenuActivity;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.preferences.User;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.ImageViewRounded;

public class MenuAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater = null;

	/**
	 * Indexed by absolute position, so entries 0 and 1 are never shown as text by this adapter.
	 */
	String[] menuStrArr = null;
	/**
	 * Shared field that each getView call overwrites with a new holder.
	 */
	ViewHolder holder = null;
	
	private ImageLoader imageLoader;

	public MenuAdapter(Context c) {
		context = c;
		menuStrArr = c.getResources().getStringArray(R.array.menu);
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		return GlobalData.menuListItem.length;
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

		holder = new ViewHolder();
		// i stays 0, so every plain row is inflated anew rather than reusing convertView.
		int i = 0;

		// The header and section rows ignore convertView and are inflated fresh on every call,
		// with no tag set.
		if (position == 0) {
			convertView = inflater.inflate(R.layout.list_item_menu_header, null);
			holder.vg = (ViewGroup) convertView.findViewById(R.id.itemView);
			holder.imageRound = (ImageViewRounded) convertView.findViewById(R.id.thumbImage);
			holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
			// A blank name is replaced by the registered user's name and written back to
			// GlobalData, so later calls reuse it.
			if(GlobalData.menuListItem[0].trim().equals("")) {
				GlobalData.menuListItem[0] = User.getInstance().getRegUserName();
			}
			holder.itemText.setText(GlobalData.menuListItem[0]);
			holder.itemText.setTextColor(context.getResources().getColor(R.color.profileNameFontColor));
	
			holder.itemText.setTypeface(Typeface.DEFAULT_BOLD);
			// setTextSize with a plain float uses scaled-pixel units.
			holder.itemText.setTextSize(18);	
			holder.vg.setBackgroundColor(context.getResources().getColor(R.color.profileBgColor));
			
			GlobalData.imageloaderwork.DisplayImage(User.getInstance().getProfileImagePath(), holder.imageRound, R.drawable.profile_default_thumb, false);
			

		} else if (position == 1) {
			convertView = inflater.inflate(R.layout.list_item_category_header_menu, null);
			holder.vg = (ViewGroup) convertView.findViewById(R.id.itemView);
			holder.starQuiz = (TextView) convertView.findViewById(R.id.starQuizTextView);
			holder.buzz = (TextView) convertView.findViewById(R.id.buzzTextView);
			holder.starShop = (TextView) convertView.findViewById(R.id.starshopTextView);

			// highlight the currently selected section: 2 = quiz, 0 = buzz, 1 = shop
			if (GlobalData.gChangeActivity == 2) {
				holder.starQuiz.setTextColor(context.getResources().getColor(R.color.profileBgColor));
				holder.starQuiz.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_red, 0, 0, 0);
			}
			else if (GlobalData.gChangeActivity == 0) {
				holder.buzz.setTextColor(context.getResources().getColor(R.color.profileBgColor));
				holder.buzz.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_red, 0, 0, 0);
			}
			else if (GlobalData.gChangeActivity == 1) {
				holder.starShop.setTextColor(context.getResources().getColor(R.color.profileBgColor));
				holder.starShop.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow_red, 0, 0, 0);
			}

			holder.starQuiz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both globals are set before MainActivity starts so they are already in place
					// when it runs.
					GlobalData.MainActivityRefresh = true;
					GlobalData.gChangeActivity = 2;
					((MenuActivity) context).mSlideoutHelper.close();
					// The casts assume the adapter was built with a MenuActivity; any other
					// context throws ClassCastException on click.
					Intent objIntent = new Intent((MenuActivity) context,
							MainActivity.class);
					((MenuActivity) context).startActivity(objIntent);
					((MenuActivity) context).finish();
				}
			});

			// Same sequence as the quiz link, recording 0 for buzz.
			holder.buzz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GlobalData.MainActivityRefresh = true;
					GlobalData.gChangeActivity = 0;
					((MenuActivity) context).mSlideoutHelper.close();
					Intent objIntent = new Intent((MenuActivity) context,
							MainActivity.class);
					((MenuActivity) context).startActivity(objIntent);
					((MenuActivity) context).finish();
				}
			});

			// Same sequence again, recording 1 for shop.
			holder.starShop.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GlobalData.MainActivityRefresh = true;
					GlobalData.gChangeActivity = 1;
					((MenuActivity) context).mSlideoutHelper.close();
					Intent objIntent = new Intent((MenuActivity) context,
							MainActivity.class);
					((MenuActivity) context).startActivity(objIntent);
					((MenuActivity) context).finish();
				}
			});

		} else {
			if (i == 0) {
				convertView = inflater.inflate(R.layout.list_item_menu, null);
				holder.vg = (ViewGroup) convertView.findViewById(R.id.itemView);
				holder.image = (ImageView) convertView.findViewById(R.id.thumbImage);
				holder.itemText = (TextView) convertView.findViewById(R.id.itemText);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Both the icon and the label use the absolute position, e.g. position 4 reads
			// menuListItemImage[4] and menuStrArr[4].
			holder.image.setImageResource(GlobalData.menuListItemImage[position]);
			holder.itemText.setText(menuStrArr[position]);
			if (holder.vg != null) {
				// The row container's id becomes its position, as in the gallery list.
				holder.vg.setId(position);
			}
		}
		return convertView;
	}

	/**
	 * Holds the union of views for all three row kinds; only the fields for the row being built
	 * are set.
	 */
	private class ViewHolder {
		ViewGroup vg = null;
		ImageView image = null;
		ImageViewRounded imageRound = null;
		TextView itemText = null;
		TextView starQuiz = null;
		TextView buzz = null;
		TextView starShop = null;

	}
}
