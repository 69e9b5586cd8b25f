package in.tml.and.follocelebs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Applies the app's fonts from the assets. Each font is loaded once. Views that are not TextViews
 * are left alone, and a font that cannot be loaded leaves the default one.
 */
public class Typefaces {
	private static final Map<String, Typeface> cache = new HashMap<String, Typeface>();

	public static void setBollyMasalaFont(Context ctx, View v) {
		apply(ctx, v, "fonts/BollyMasala.ttf");
	}

	public static void setFont(Context ctx, View v) {
		apply(ctx, v, "fonts/Follo.ttf");
	}

	private static void apply(Context ctx, View v, String asset) {
		if (!(v instanceof TextView))
			return;
		Typeface typeface = get(ctx, asset);
		if (typeface != null)
			((TextView) v).setTypeface(typeface);
	}

	/**
	 * A font that failed to load is remembered as null, so it is not tried again.
	 */
	private static synchronized Typeface get(Context ctx, String asset) {
		if (!cache.containsKey(asset)) {
			Typeface typeface = null;
			try {
				typeface = Typeface.createFromAsset(ctx.getAssets(), asset);
			} catch (Exception e) {
			}
			cache.put(asset, typeface);
		}
		return cache.get(asset);
	}
}
