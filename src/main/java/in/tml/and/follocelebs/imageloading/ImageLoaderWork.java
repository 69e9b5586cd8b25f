package in.tml.and.follocelebs.imageloading;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * The app-wide image loader. DisplayImage shows the placeholder at once, then loads the image (a
 * URL or a local file path) on a small pool of threads, keeps it in a memory cache and sets it on
 * the view on the main thread, unless the view has been bound to another image meanwhile. A null,
 * empty or unloadable source leaves the placeholder.
 */
public class ImageLoaderWork {
	private final LruCache<String, Bitmap> memoryCache;
	// The image each view should show now. Views are recycled, so a late result for another
	// image is dropped.
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final Handler handler = new Handler(Looper.getMainLooper());
	private ExecutorService executorService;

	public ImageLoaderWork(Context ctx) {
		// An eighth of the heap, counted in kilobytes.
		memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	/**
	 * The last argument is not used.
	 */
	public void DisplayImage(String url, ImageView imageView, int defaultResId, boolean flag) {
		if (url == null)
			url = "";
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageResource(defaultResId);
		if (url.trim().length() > 0)
			queue(url, imageView);
	}

	/**
	 * Stops the threads. A later DisplayImage starts new ones.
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

	private void queue(final String url, final ImageView imageView) {
		try {
			executor().submit(new Runnable() {
				@Override
				public void run() {
					if (!url.equals(imageViews.get(imageView)))
						return;
					final Bitmap bitmap = load(url);
					if (bitmap == null)
						return;
					memoryCache.put(url, bitmap);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (url.equals(imageViews.get(imageView)))
								imageView.setImageBitmap(bitmap);
						}
					});
				}
			});
		} catch (RejectedExecutionException e) {
			// shut down at this very moment; the placeholder stays
		}
	}

	/**
	 * Decodes a local file or downloads a URL, sampled down to about the screen size.
	 */
	private Bitmap load(String url) {
		try {
			InputStream in;
			File file = new File(url);
			if (file.isFile()) {
				in = new FileInputStream(file);
			} else {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				in = conn.getInputStream();
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;)
					out.write(buffer, 0, n);
			} finally {
				in.close();
			}
			byte[] data = out.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
			int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
			int scale = 1;
			while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= screen)
				scale *= 2;
			options = new BitmapFactory.Options();
			options.inSampleSize = scale;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Throwable e) {
			return null;
		}
	}
}
