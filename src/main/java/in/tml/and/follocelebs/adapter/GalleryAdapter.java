/*
 * Feeds gallery entries from the GalleryData singleton to a list or grid, using the public isAll
 * and isFilterType flags as the filter. getCount and getView query GalleryData with the same
 * flags, so owners that change a flag should refresh the adapter to keep count and rows in step.
 * Thumbnails load through the shared GlobalData.imageloaderwork, and audio or video entries get an
 * overlay icon.
 */
package in.tml.and.follocelebs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.tml.and.follocelebs.Data.GalleryData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.utils.GlobalData;

public class GalleryAdapter extends BaseAdapter {

	private Context myContext;

	private LayoutInflater inflater = null;

	public boolean isAll = true;
	public int isFilterType = 0;

	// Constructor
	public GalleryAdapter(Context m, int flag) {
		this.myContext = m;
		isFilterType = flag;
		inflater = LayoutInflater.from(myContext);
	}

	private static class ViewHolder {
		ViewGroup vg = null;
		ImageView thumbImage = null;
		ImageView galleryIcon = null;
		TextView nametext = null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// Rows are reused through the tagged holder; a fresh holder is only filled when a new row
		// is inflated.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.galleryitem, null);
			holder.vg = (ViewGroup) convertView.findViewById(R.id.GalleryLayMain);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.galleryimage);
			holder.galleryIcon = (ImageView) convertView.findViewById(R.id.galleryicon);
			holder.nametext = (TextView) convertView.findViewById(R.id.gallerytxt);	

			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		
		// When GalleryData returns null, the recycled row keeps whatever it showed before.
		GalleryData.GalleryObj galleryobj = GalleryData.getInstance().getGallery(position,isAll,isFilterType);
		if(galleryobj != null)
		{
			GlobalData.imageloaderwork.DisplayImage(galleryobj.gallerySmallImgUrl, holder.thumbImage, R.drawable.default_3, false);
			// Reset to visible on every bind because a recycled row may have been set to GONE for
			// an earlier non-media entry.
			holder.galleryIcon.setVisibility(View.VISIBLE);
			// Matching ignores case, so "Video" or "AUDIO" also pick an overlay.
			if (galleryobj.galleryType
					.equalsIgnoreCase("audio")) 
			{
				holder.galleryIcon
						.setImageResource(R.drawable.img_overlay_audio);
			}
			else if (galleryobj.galleryType
					.equalsIgnoreCase("video")) 
			{
				holder.galleryIcon
						.setImageResource(R.drawable.img_overlay_video);
			} 
			else
			{
				holder.galleryIcon
						.setVisibility(View.GONE);
			}
			holder.nametext.setText(galleryobj.galleryName);

			if (holder.vg != null) 
			{
				// The row container's id becomes its position, e.g. row 3 gets id 3.
				holder.vg.setId(position);
			}
		}

		return convertView;
	}

	@Override
	public int getCount() {
			return GalleryData.getInstance().getCount(isAll,isFilterType);
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Every row shares one type chosen by isAll, so after isAll flips, the ListView does not
		// reuse rows built in the other mode.
		return (isAll ? 0 : 1 );
	}
	
	public void shutdownImageLoader() {
		// This is the shared GlobalData loader, not one owned by this adapter, so shutting it down
		// affects every other user of it.
		if(GlobalData.imageloaderwork != null) {
			GlobalData.imageloaderwork.shutdownImageLoader();
		}
	}
}
