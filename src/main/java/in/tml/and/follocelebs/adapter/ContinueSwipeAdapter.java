/*
 * Shows the items held by the shared ContinueSwipeData singleton as swipeable ViewPager pages.
 * Each page is inflated, filled with the item's image, text, age, like and comment counts and like
 * and comment state, then added to the pager. Its views are then re-tagged with the page position.
 * The count and items are read from the singleton on every call. Because getItemPosition reports
 * POSITION_NONE, each notifyDataSetChanged rebuilds every page from the singleton's current
 * contents.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.ContinueSwipeData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;
import in.tml.and.follocelebs.widgets.TouchImageViewNew;

public class ContinueSwipeAdapter extends PagerAdapter {
	/**
	 * Reassigned on every instantiateItem call rather than once in the constructor.
	 */
	private LayoutInflater layoutInflater;
	private Context mContext;

	public ContinueSwipeAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Read live, so positions passed to getContinueSwipeItem stay within whatever the
		// singleton currently holds.
		return ContinueSwipeData.getInstance().getCount();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page key returned by instantiateItem is the page view itself, so identity comparison
		// is enough.
		return view == ((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching, because the pager attaches it further down with addView.
		View itemView = layoutInflater.inflate(R.layout.list_item_zoom_view_pager, container, false);
		TouchImageViewNew mapperimageicon = (TouchImageViewNew) itemView.findViewById(R.id.celebsImageView);
		ImageView dwndimg = (ImageView) itemView.findViewById(R.id.imgdwnd);
		ImageView feedtypeimageicon=(ImageView)itemView.findViewById(R.id.feedtypeimageicon);
		TextView descText = (TextView) itemView.findViewById(R.id.descText);
		TextView txtlike = (TextView) itemView.findViewById(R.id.txtlike);
		TextView txtcomment = (TextView) itemView.findViewById(R.id.txtcomment);
		TextView textTime = (TextView) itemView.findViewById(R.id.textTime);
		TextView likeview = (TextView) itemView.findViewById(R.id.likeview);
		TextView commentview = (TextView) itemView.findViewById(R.id.commentview);
		TextView shareview = (TextView) itemView.findViewById(R.id.shareview);
		ContinueSwipeData continueSwipeData = ContinueSwipeData.getInstance();
		ContinueSwipeData.ContinueSwipeDataFields datafields = continueSwipeData.getContinueSwipeItem(position);
		GlobalData.imageloaderwork.DisplayImage(datafields.m_DisplayUrl,
				mapperimageicon,R.drawable.follo_default_bg,false);

		// m_Text may contain HTML markup, which is rendered rather than shown raw.
		descText.setText(Html.fromHtml(datafields.m_Text));

		// m_PTime is in minutes; show it as a relative "ago" label
		if (datafields.m_PTime != null && !datafields.m_PTime.trim().equals("")) {
			// Integer.parseInt throws on non-numeric text. Values below 1, including negatives,
			// show the moments-ago string. For example, 150 minutes gives hour 2 and the plural
			// hours string.
			int time = Integer.parseInt(datafields.m_PTime);
			if (time < 60) {
				if (time < 1)
					textTime.setText(mContext.getResources().getString(R.string.momentsago));
				else if (time == 1)
					textTime.setText(time + mContext.getResources().getString(R.string.minago));
				else
					textTime.setText(time + mContext.getResources().getString(R.string.minsago));
			} else if (time > 59) {
				// Integer division truncates, so 60 to 119 minutes all read as 1 hour.
				int hour = time / 60;
				if (hour < 24) {
					if (hour <= 1)
						textTime.setText(hour + mContext.getResources().getString(R.string.hourago));
					else
						textTime.setText(hour + mContext.getResources().getString(R.string.hoursago));
				} else if (hour > 23) {
					// For example, 2000 minutes gives 33 hours and then day 1, which uses the
					// singular day string.
					int day = hour / 24;
					if (day < 30) {
						if (day <= 1)
							textTime.setText(day + mContext.getResources().getString(R.string.dayago));
						else
							textTime.setText(day + mContext.getResources().getString(R.string.daysago));
					} else if (day > 29) {
						// A month is counted as 30 days, so a year here is 12 such months, or 360
						// days.
						int month = day / 30;
						if (month < 12) {
							if (month <= 1)
								textTime.setText(month + mContext.getResources().getString(R.string.monthago));
							else
								textTime.setText(month + mContext.getResources().getString(R.string.monthsago));
						} else if (month > 11) {
							// Year is 1 for months 12 to 23, the only case that uses the singular
							// string.
							int year = month / 12;
							if (year == 1)
								textTime.setText(year + mContext.getResources().getString(R.string.yearago));
							else
								textTime.setText(year + mContext.getResources().getString(R.string.yearsago));
						}

					}
				}
			}
		}
			feedtypeimageicon.setImageResource(R.drawable.sn_follo_btn);
		// Counts of 0 and 1 both take the singular string. m_Likes must parse as an integer or
		// parseInt throws.
		if (Integer.parseInt(datafields.m_Likes) <= 1) {
			txtlike.setText(datafields.m_Likes + mContext.getResources().getString(R.string.likes));
		} else {
			txtlike.setText(datafields.m_Likes + mContext.getResources().getString(R.string.likess));
		}
		if (Integer.parseInt(datafields.m_Comment) <= 1) {
			txtcomment.setText(datafields.m_Comment + mContext.getResources().getString(R.string.comments));
		} else {
			txtcomment.setText(datafields.m_Comment + mContext.getResources().getString(R.string.commentss));
		}

		// The action labels reuse the singular likes and comments strings.
		likeview.setText(mContext.getResources().getString(R.string.likes));
		commentview.setText(mContext.getResources().getString(R.string.comments));
		shareview.setText(mContext.getResources().getString(R.string.share));
		shareview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gal_share_icon_white, 0, 0, 0);

		// Only "true" in any letter case counts as liked. Any other value shows the inactive icon.
		if (datafields.m_isLike.equalsIgnoreCase("true")) {
			likeview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.overlay_like_active, 0, 0, 0);
		} else {
			likeview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.overlay_like, 0, 0, 0);
		}

		if (datafields.m_isCommented.equalsIgnoreCase("true")) {
			commentview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.overlay_comment_active, 0, 0, 0);
		} else {
			commentview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.overlay_comment, 0, 0, 0);
		}
		((ViewPager) container).addView(itemView);
		// tag the page's views with their position so click handlers can find the item
		if (mapperimageicon != null) {
			// From here on these views carry the page position as their id, and several views on
			// one page share it.
			mapperimageicon.setId(position);
		}
		if (dwndimg != null) {
			dwndimg.setId(position);
		}

		if (txtlike != null) {
			txtlike.setId(position);
		}

		if (txtcomment != null) {
			txtcomment.setId(position);
		}

		if (textTime != null) {
			textTime.setId(position);
		}

		if (likeview != null) {
			likeview.setId(position);
		}
		if (commentview != null) {
			commentview.setId(position);
		}
		if (shareview != null) {
			shareview.setId(position);
		}
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View item = ((View) object);
		((ViewPager) container).removeView(item);
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, so the pager keeps no adapter state across recreation.
		return null;
	}
	  @Override
	    public int getItemPosition(Object object) {
	        // POSITION_NONE makes the pager destroy and re-instantiate every page on
	        // notifyDataSetChanged, so changes in the singleton become visible.
	        return PagerAdapter.POSITION_NONE;
	    }
}
