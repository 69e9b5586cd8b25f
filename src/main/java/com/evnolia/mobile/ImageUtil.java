package com.evnolia.mobile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the images of pushes. The callers run on worker threads, so the download is synchronous.
 * Images are kept by URL and frame count, as a carousel asks for each one twice.
 */
public class ImageUtil {

	private static ImageUtil instance = null;
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

	private ImageUtil() {
	}

	public static synchronized ImageUtil getInstance(Context context) {
		if (instance == null)
			instance = new ImageUtil();
		return instance;
	}

	/**
	 * frameCount images share the screen width, so a wider image is scaled down to its share.
	 * Returns null when the image cannot be loaded.
	 */
	public Bitmap getImageBitmap(String url, int frameCount, Context context) {
		if (TextUtils.isEmpty(url))
			return null;
		String key = frameCount + ":" + url;
		Bitmap bitmap = cache.get(key);
		if (bitmap != null)
			return bitmap;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			VizLog.error("ImageUtil.getImageBitmap " + url + " " + e);
			return null;
		}
		if (bitmap == null)
			return null;
		int width = context.getResources().getDisplayMetrics().widthPixels / Math.max(1, frameCount);
		if (bitmap.getWidth() > width)
			bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
		cache.put(key, bitmap);
		return bitmap;
	}

	/**
	 * Scales the image to the screen width, but no taller than an expanded notification's picture
	 * (256dp).
	 */
	public Bitmap scaleBitmapToDeviceSpecs(Bitmap bitmap, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float scale = Math.min((float) metrics.widthPixels / bitmap.getWidth(), 256 * metrics.density / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}
}
