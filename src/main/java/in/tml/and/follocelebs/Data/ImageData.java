/*
 * Holds two in-memory bitmap caches, small and medium, keyed by image URL, and builds
 * density-specific image URLs from the device's DPI class. FetchImage downloads and may cache a
 * bitmap, and getImage reads it back using the same URL string as the key.
 */
package in.tml.and.follocelebs.Data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import in.tml.and.follocelebs.utils.GlobalData;

public class ImageData 
{
	private static ImageData theInstance = null;
	public static int IMGBAG_SMALL = 0;
	public static int IMGBAG_MEDIUM = 1;
	private LruCache<String, Bitmap> imageListSmall = null;
	private LruCache<String, Bitmap> imageListMedium = null;
			
	private ImageData()
	{
		// The support LruCache counts entries by default, so these hold up to 100 small and 20
		// medium bitmaps, evicting the least recently used one.
		this.imageListSmall = new LruCache<String, Bitmap>(100); 
		this.imageListMedium = new LruCache<String, Bitmap>(20);
	}
	public static synchronized ImageData getInstance()
	{
		if( theInstance == null)
			theInstance = new ImageData();
		return theInstance;
	}
	
	/**
	 * Returns null on a cache miss or for a bag other than the two constants.
	 */
	public Bitmap getImage(String key, int bag)
	{
		Bitmap bmp = null;
		if( bag == IMGBAG_SMALL)
		{
			synchronized (this.imageListSmall) 
			{
				bmp = this.imageListSmall.get(key);
			}
		}
		else if( bag == IMGBAG_MEDIUM)
		{
			synchronized (this.imageListMedium) 
			{
				bmp = this.imageListMedium.get(key);
			}
		}
		return bmp;
	}
	
	public Bitmap FetchImage( String url, boolean toBeSaved, int bag)
	{
		Bitmap bmp = GlobalData.getBitmapFromURL( url );
		// A null download or toBeSaved false leaves both caches unchanged.
		if( bmp != null && toBeSaved)
		{
			if( bag == IMGBAG_SMALL)
			{
				synchronized (this.imageListSmall) 
				{
					this.imageListSmall.put(url, bmp);
				}
			}
			else if( bag == IMGBAG_MEDIUM)
			{
				synchronized (this.imageListMedium) 
				{
					this.imageListMedium.put(url, bmp);
				}
			}
		}
		return bmp;
	}
	
	/**
	 * urlRoot is a format string that receives the rewritten name; ".png" becomes a density suffix
	 * plus fileType, so "star.png" with "jpg" on an hdpi device gives "star_hdpi.jpg". A name
	 * without ".png" passes through unchanged, and an unlisted density uses the ldpi suffix.
	 */
	public String makeImageUrl(String urlRoot, String imageName, String fileType)
	{
		String url = "";
		if( GlobalData.gDeviceDPI == GlobalData.dpi.ldpi )
			url = String.format(urlRoot, imageName.replace(".png", "_ldpi."+fileType));
		else if( GlobalData.gDeviceDPI == GlobalData.dpi.mdpi )
			url = String.format(urlRoot, imageName.replace(".png", "_mdpi."+fileType));
		else if( GlobalData.gDeviceDPI == GlobalData.dpi.hdpi )
			url = String.format(urlRoot, imageName.replace(".png", "_hdpi."+fileType));
		else if( GlobalData.gDeviceDPI == GlobalData.dpi.xhdpi )
			url = String.format(urlRoot, imageName.replace(".png", "_xhdpi."+fileType));
		else if( GlobalData.gDeviceDPI == GlobalData.dpi.xxhdpi )
			url = String.format(urlRoot, imageName.replace(".png", "_xxhdpi."+fileType));
		else
			url = String.format(urlRoot, imageName.replace(".png", "_ldpi."+fileType));
		return url;
	}
	
}
