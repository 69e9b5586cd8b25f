/*
 * Supplies a ViewPager with one full-screen page per image path, each an inflated layout holding a
 * zoomable image view and a close button. For each page it first asks the shared ImageData cache
 * for a medium-size bitmap. On a miss it shows a default drawable and passes the path to the
 * adapter's own ImageLoader to fill the view. The close button finishes the hosting activity, and
 * owners call shutdownImageLoader to shut down the loader this adapter created.
 */
package in.tml.and.follocelebs.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import in.tml.and.follocelebs.Data.ImageData;
import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.imageloading.ImageLoader;
import in.tml.and.follocelebs.widgets.TouchImageViewNew;

import java.util.ArrayList;

public class FullScreenImageAdapter extends PagerAdapter {
	private ImageLoader imageLoader;
	private Activity _activity;
	private ArrayList<String> _imagePaths;
	private LayoutInflater inflater;

	// constructor
	public FullScreenImageAdapter(Activity activity, ArrayList<String> imagePaths) {
		this._activity = activity;
		this._imagePaths = imagePaths;
		imageLoader = new ImageLoader(_activity);
	}

	@Override
	public int getCount() {
		// The caller's list is kept by reference, so changes to it must be followed by
		// notifyDataSetChanged to keep the pager in step.
		return this._imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page's root view itself, so identity
		// comparison matches a page to its view; the cast assumes the layout root is a
		// RelativeLayout.
		return view == ((RelativeLayout) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		inflater = (LayoutInflater) _activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container, false);

		TouchImageViewNew imgDisplay = (TouchImageViewNew) viewLayout.findViewById(R.id.imgDisplay);
		Button btnClose = (Button) viewLayout.findViewById(R.id.btnClose);

		Bitmap bmpThumb = ImageData.getInstance().getImage(_imagePaths.get(position), ImageData.IMGBAG_MEDIUM);
		// Null means the path is not cached at medium size, so the placeholder stays visible until
		// the loader finishes.
		if (bmpThumb == null) {
			imgDisplay.setImageResource(R.drawable.default_1);
			imageLoader.DisplayImage(_imagePaths.get(position), imgDisplay, true, ImageData.IMGBAG_MEDIUM);
		} else {
			imgDisplay.setImageBitmap(bmpThumb);
		}

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_activity.finish();
			}
		});

		((ViewPager) container).addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);

	}
	
	public void shutdownImageLoader() {
		if(imageLoader != null) {
			imageLoader.shutdownImageLoader();
		}
	}
}
