/*
 * Binds notification feed rows for a list from the NotificationData singleton, which supplies both
 * the row count and each row's data by position. Each row is inflated once and its child views are
 * cached in a ViewHolder set as the row's tag, so recycled rows skip the lookups. For each row,
 * getView turns a minute count into a relative-time label, then shows either a text-only section
 * or a media section chosen by content type. Media images come from the ImageData cache, or else
 * are handed to the adapter's own ImageLoader. The owner calls shutdownImageLoader to release that
 * loader.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.Data.NotificationData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.utils.GlobalData;

public class NotificationListAdapter extends BaseAdapter {
	
	/**
	 * Built once from the constructor's context and reused for every row inflated in getView.
	 */
	private LayoutInflater inflater = null;
	
	private Context myContext;
	/**
	 * Created once per adapter on the global application context rather than on the passed
	 * context, and released only through shutdownImageLoader.
	 */
	private ImageLoader imageLoader;

	public NotificationListAdapter(Context _MyContext) {
		myContext = _MyContext;
		inflater = LayoutInflater.from(myContext);
		this.imageLoader = new ImageLoader(GlobalData.gAppCtx);
	}

	/**
	 * Reports two view types, but getItemViewType returns 0 for every position, so all rows share
	 * one recycling pool and one layout.
	 */
	public int getViewTypeCount() {
		return 2;
		
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// On the recycled path this fresh holder is replaced by the one stored in the row's tag.
		ViewHolder holder = new ViewHolder();

		
		// findViewById runs only on a freshly inflated row, before any child id is overwritten
		// with the position further down; recycled rows reach their views through the holder
		// instead.
		if (convertView == null) {	
			convertView = inflater.inflate(R.layout.notificationlistitem, null);
			holder.vg = (ViewGroup) convertView.findViewById(R.id.linearMain);
			holder.vgLinearCelebs = (ViewGroup) convertView.findViewById(R.id.linearCeleb);
			holder.mainImage = (ImageView) convertView.findViewById(R.id.mainFeedImage);
			holder.vplayImage = (ImageView) convertView.findViewById(R.id.videoImage);
			holder.heartImage = (TextView) convertView.findViewById(R.id.imageHeart);
			holder.commentImage = (TextView) convertView.findViewById(R.id.imagecomments);			
			holder.fbImage = (TextView) convertView.findViewById(R.id.imageFB);
			holder.timetext = (TextView) convertView.findViewById(R.id.textTime);
			holder.desctext = (TextView) convertView.findViewById(R.id.textDesc);
			holder.vgLinearFolloMe = (ViewGroup) convertView.findViewById(R.id.linearFolloMe);
			holder.vgRelativeFeed = (ViewGroup) convertView.findViewById(R.id.relativeFeedImage);
			holder.vgRelativeDesc = (ViewGroup) convertView.findViewById(R.id.relativeDesc);
			holder.descheartImage = (TextView) convertView.findViewById(R.id.descimageHeart);
			holder.desccommentImage = (TextView) convertView.findViewById(R.id.descimagecomment);			
			holder.descFBImage = (TextView) convertView.findViewById(R.id.descimageFB);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Returns null for a position with no feed, in which case the row is returned with
		// whatever a recycled view last showed.
		NotificationData.FeedObj dataFeeds = NotificationData.getInstance()
				.getFeeds(position);
		
		if(dataFeeds != null) {
			
			// m_PTime holds elapsed minutes as text. Integer.parseInt throws NumberFormatException
			// for anything non-numeric, and an empty value leaves the previous time label in
			// place.
			if(!dataFeeds.m_PTime.trim().equals("") && dataFeeds.m_PTime.trim() != null) {
				int mins = Integer.parseInt(dataFeeds.m_PTime);
				
				// Each unit is floor-divided from the one before. For example, 150 minutes gives 2
				// hrs and "2 hours ago", 1440 minutes gives 24 hrs, so day 1 and "1 day ago", and
				// 525600 minutes gives 365 days, 12 months, so years 1 and "1 year ago". A
				// negative or zero count shows "a moment ago".
				if (mins < 60){
					if(mins < 1){
						holder.timetext.setText("a moment ago");
					} else if (mins != 1){
				holder.timetext.setText(mins+" "+"mins ago");
					} else{
						holder.timetext.setText(mins+" "+"min ago");
					}
				} else if(mins > 59){
					int hrs = mins / 60;
					if (hrs < 24){
						if(hrs <= 1){
							holder.timetext.setText(hrs+" "+"hour ago");
						} else{
							holder.timetext.setText(hrs+" "+"hours ago");
						}
					} else if(hrs > 23){
						int day = hrs / 24;
						if (day < 30){
							if (day <= 1){
								holder.timetext.setText(day+" "+"day ago");
							} else {
								holder.timetext.setText(day+" "+"days ago");
							}
						} else if (day > 29){
							// A month is counted as 30 days here, so 59 days still reads "1 month
							// ago" and 360 days reads "1 year ago".
							int months = day / 30;
							if(months < 12){
								if(months <= 1){
									holder.timetext.setText(months+" "+"month ago");
								} else{
									holder.timetext.setText(months+" "+"months ago");
								}
							} else if(months > 11){
								int years = months / 12;
								if(years == 1){
									holder.timetext.setText(years+" "+"year ago");
								} else{
									holder.timetext.setText(years+" "+"years ago");
								}
							}
						}
					}
				}
			}
			
			holder.desctext.setText(dataFeeds.m_Text);
			
			if(dataFeeds.m_isSub.equalsIgnoreCase("true")){
			}
		
			// Text posts hide the media section and show the description section with its own like
			// and comment counters. Any content type other than Text, Image, Audio or Video
			// matches neither branch, so both sections keep the visibility of a recycled row.
			if(dataFeeds.m_Content_Type.equalsIgnoreCase("Text")) {
				
				holder.vgRelativeFeed.setVisibility(View.GONE);
				holder.vgRelativeDesc.setVisibility(View.VISIBLE);		
				holder.descheartImage.setText(dataFeeds.m_Likes);
				holder.desccommentImage.setText(dataFeeds.m_Comment);
				
				// The like and comment flags are strings compared case-insensitively with "true".
				// A filled icon with white text marks the user's own like or comment, and the
				// outline icon with black text marks none.
				if(dataFeeds.m_isLike.equalsIgnoreCase("true")){
					holder.descheartImage.setBackgroundResource(R.drawable.ic_heart_fill);
					holder.descheartImage.setTextColor(Color.WHITE);
				} else {
					holder.descheartImage.setBackgroundResource(R.drawable.ic_heart);
					holder.descheartImage.setTextColor(Color.BLACK);
				}
				
				if(dataFeeds.m_isCommented.equalsIgnoreCase("true")){
					holder.desccommentImage.setBackgroundResource(R.drawable.ic_comment_fill);
					holder.desccommentImage.setTextColor(Color.WHITE);
				} else {
					holder.desccommentImage.setBackgroundResource(R.drawable.ic_comment);
					holder.desccommentImage.setTextColor(Color.BLACK);
				}
				
				// Each clickable child's id is set to the row position; these ids no longer match
				// the layout's R.id values once a row has been bound.
				if(holder.descFBImage != null) {
					holder.descFBImage.setId(position);
				}
				
				if(holder.descheartImage != null) {
					holder.descheartImage.setId(position);
				}
				
				if(holder.desccommentImage != null) {
					holder.desccommentImage.setId(position);
				}
			} else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Image") ||
						dataFeeds.m_Content_Type.equalsIgnoreCase("Audio") ||
						dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
				
				holder.vgRelativeFeed.setVisibility(View.VISIBLE);
				holder.vgRelativeDesc.setVisibility(View.GONE);
				// The play overlay is hidden by default and shown again only in the Video branch,
				// so a recycled video row does not keep it for an image or audio row.
				holder.vplayImage.setImageResource(R.drawable.play_overlay);
				holder.vplayImage.setVisibility(View.GONE);
				
				if (dataFeeds.m_Content_Type.equalsIgnoreCase("Image")) {
					holder.vgRelativeFeed.setBackgroundResource(R.drawable.default_trans);
					// Images are looked up by m_Url in the medium-size bag. On a miss, the
					// placeholder is shown first so a recycled row does not keep its old picture
					// while the loader works.
					Bitmap bmpMainImage = ImageData.getInstance().getImage(dataFeeds.m_Url, ImageData.IMGBAG_MEDIUM);
					
					if (bmpMainImage == null) {
						holder.mainImage.setImageResource(R.drawable.follo_default_bg);
						imageLoader.DisplayImage(dataFeeds.m_Url, holder.mainImage, true, ImageData.IMGBAG_MEDIUM); 
						
					} else {
						holder.mainImage.setImageBitmap(bmpMainImage);
					}
				} else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Audio")) {
					// Audio rows get no frame background and a fixed equalizer picture, with no
					// network image.
					holder.vgRelativeFeed.setBackgroundDrawable(null);
					holder.mainImage.setImageResource(R.drawable.equalizer_play_img);
				} else if(dataFeeds.m_Content_Type.equalsIgnoreCase("Video")) {
					holder.vgRelativeFeed.setBackgroundResource(R.drawable.img_frame);
					
					// Video rows load their thumbnail from m_DisplayUrl, not m_Url, through the
					// same cache-then-loader path as images.
					Bitmap bmpMainImage = ImageData.getInstance().getImage(dataFeeds.m_DisplayUrl, ImageData.IMGBAG_MEDIUM);
					
					if(bmpMainImage == null) {
						holder.mainImage.setImageResource(R.drawable.default_trans);
						imageLoader.DisplayImage(dataFeeds.m_DisplayUrl, holder.mainImage, true, ImageData.IMGBAG_MEDIUM); 
						
					} else {
						holder.mainImage.setImageBitmap(bmpMainImage);
					}
					
					holder.vplayImage.setVisibility(View.VISIBLE);
				}
				
				holder.heartImage.setText(dataFeeds.m_Likes);
				holder.commentImage.setText(dataFeeds.m_Comment);
				
				if(dataFeeds.m_isLike.equalsIgnoreCase("true")){
					holder.heartImage.setBackgroundResource(R.drawable.ic_heart_fill);
					holder.heartImage.setTextColor(Color.WHITE);
				} else {
					holder.heartImage.setBackgroundResource(R.drawable.ic_heart);
					holder.heartImage.setTextColor(Color.BLACK);
				}
				
				if(dataFeeds.m_isCommented.equalsIgnoreCase("true")){
					holder.commentImage.setBackgroundResource(R.drawable.ic_comment_fill);
					holder.commentImage.setTextColor(Color.WHITE);
				} else {
					holder.commentImage.setBackgroundResource(R.drawable.ic_comment);
					holder.commentImage.setTextColor(Color.BLACK);
				}
								
				if(holder.mainImage != null) {
					holder.mainImage.setId(position);
				}
				
				// The overlay gets the position id only when it is visible, which only the Video
				// branch does.
				if(holder.vplayImage != null && holder.vplayImage.getVisibility() == View.VISIBLE) {
					holder.vplayImage.setId(position);
				}
				
				if(holder.fbImage != null) {
					holder.fbImage.setId(position);
				}		
				
				if(holder.heartImage != null) {
					holder.heartImage.setId(position);
				}
				
				if(holder.commentImage != null) {
					holder.commentImage.setId(position);
				}
				
			}
			
			// These container ids are set for every non-null feed, whatever its content type.
			if(holder.vg != null) {
				holder.vg.setId(position);
			}
			
			if(holder.vgLinearCelebs != null) {
				holder.vgLinearCelebs.setId(position);
			}
			
			if(holder.vgLinearFolloMe != null) {
				holder.vgLinearFolloMe.setId(position);
			}
			
		}

		return convertView;
	}	
	

	@Override
	public int getCount() {
		// Must agree with the data getView reads by position, which is the same singleton.
		return NotificationData.getInstance().getCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Holds the child views found once per inflated row. Fields stay null if the layout lacks the
	 * id, which is why several uses check for null.
	 */
	private static class ViewHolder {
		ViewGroup vg = null;	
		ViewGroup vgLinearCelebs = null;
		ImageView mainImage = null;
		ImageView vplayImage = null;		
		TextView heartImage = null;
		TextView commentImage = null;
		TextView fbImage = null;		
		TextView timetext = null;
		TextView desctext = null;
		ViewGroup vgLinearFolloMe =null;
		ViewGroup vgRelativeFeed = null;
		ViewGroup vgRelativeDesc = null;
		TextView descheartImage = null;
		TextView desccommentImage = null;
		TextView descFBImage =null;
	}
	
	/**
	 * Passes the shutdown to the loader created in the constructor; the null check makes the call
	 * harmless if that field was never set.
	 */
	public void shutdownImageLoader() {
		if(this.imageLoader != null) {
			this.imageLoader.shutdownImageLoader();
		}
	}
}
