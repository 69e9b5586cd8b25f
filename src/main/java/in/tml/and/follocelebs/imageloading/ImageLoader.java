package in.tml.and.follocelebs.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import in.tml.and.follocelebs.Data.ImageData;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * A screen's own image loader over the ImageData bags. DisplayImage fetches the URL on a small
 * pool of threads into the given bag (under the URL as key) and sets the bitmap, or the view's
 * background, on the main thread while the view is still bound to that URL. It sets no
 * placeholder; the callers do. The threads start with the first load.
 */
public class ImageLoader {
	// The URL each view waits for. Views are recycled, so a late result for another URL is
	// dropped.
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executorService;

	public ImageLoader(Context context) {
	}

	/**
	 * A null or empty URL only cancels what the view was waiting for.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean toBeSaved, int bag) {
		queue(url, imageView, toBeSaved, bag, 0, 0, false);
	}

	/**
	 * The image is scaled to width x height pixels.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean toBeSaved, int bag, int width, int height) {
		queue(url, imageView, toBeSaved, bag, width, height, false);
	}

	/**
	 * With asBackground the image becomes the view's background.
	 */
	public void DisplayImage(String url, ImageView imageView, boolean toBeSaved, int bag, boolean asBackground) {
		queue(url, imageView, toBeSaved, bag, 0, 0, asBackground);
	}

	/**
	 * Stops the threads; safe to call more than once. A later DisplayImage starts new ones.
	 */
	public synchronized void shutdownImageLoader() {
		if (executorService != null) {
			executorService.shutdownNow();
			executorService = null;
		}
	}

	private synchronized ExecutorService executor() {
		if (executorService == null)
			executorService = Executors.newFixedThreadPool(3);
		return executorService;
	}

	private void queue(final String url, final ImageView imageView, final boolean toBeSaved, final int bag,
			final int width, final int height, final boolean asBackground) {
		if (url == null || url.length() == 0) {
			imageViews.remove(imageView);
			return;
		}
		imageViews.put(imageView, url);
		try {
			executor().submit(new Runnable() {
				@Override
				public void run() {
					if (!url.equals(imageViews.get(imageView)))
						return;
					Bitmap bmp = ImageData.getInstance().getImage(url, bag);
					if (bmp == null)
						bmp = ImageData.getInstance().FetchImage(url, toBeSaved, bag);
					if (bmp == null)
						return;
					if (width > 0 && height > 0)
						bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
					final Bitmap bitmap = bmp;
					handler.post(new Runnable() {
						@SuppressWarnings("deprecation")
						@Override
						public void run() {
							if (!url.equals(imageViews.get(imageView)))
								return;
							imageViews.remove(imageView);
							if (asBackground)
								imageView.setBackgroundDrawable(new BitmapDrawable(imageView.getResources(), bitmap));
							else
								imageView.setImageBitmap(bitmap);
						}
					});
				}
			});
		} catch (RejectedExecutionException e) {
			// shut down at this very moment; the caller's placeholder stays
		}
	}
}
