package com.evnolia.mobile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Helpers shared by the SDK classes: its preferences, app and device details, the advertising id
 * and the Play services check.
 */
public class Utils {

	private static Utils instance = null;
	private Context context = null;

	private Utils(Context context) {
		this.context = context;
	}

	public static synchronized Utils getInstance(Context context) {
		if (instance == null)
			instance = new Utils(context);
		return instance;
	}

	public static void printHashmap(Map<String, Object> map) {
		for (Map.Entry<String, Object> entry : map.entrySet())
			VizLog.debug(entry.getKey() + " = " + entry.getValue());
	}

	public boolean checkPlayServices() {
		return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
	}

	/**
	 * Blocks, so it runs on worker threads only. The id is kept in the preferences, which answer
	 * when Play services cannot. Never null: "" when no id is known.
	 */
	public String getAdvertisingId() {
		try {
			String advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
			if (!TextUtils.isEmpty(advertisingId)) {
				setStringInSharedPrefs(VizConstants.PREFS_ADV_ID, advertisingId);
				return advertisingId;
			}
		} catch (Throwable e) {
			VizLog.error("Utils.getAdvertisingId " + e);
		}
		String stored = getStringFromSharedPrefs(VizConstants.PREFS_ADV_ID);
		return stored == null ? "" : stored;
	}

	/**
	 * The SDK, app and device details sent with every event, as "&name=value" pairs.
	 */
	public String getStandardParams() {
		String appVersion = "";
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			VizLog.error("Utils.getStandardParams " + e);
		}
		return "&sdk_ver=" + encodeString(VizConstants.SDK_API_VER, "")
				+ "&app_ver=" + encodeString(appVersion, "")
				+ "&os_ver=" + encodeString(Build.VERSION.RELEASE, "")
				+ "&model=" + encodeString(Build.MODEL, "");
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(VizConstants.VIZ_SHARED_PREFS, Context.MODE_PRIVATE);
	}

	/**
	 * null when the key is absent.
	 */
	public String getStringFromSharedPrefs(String key) {
		return prefs().getString(key, null);
	}

	public void setStringInSharedPrefs(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}

	/**
	 * -1 when the key is absent.
	 */
	public int getIntFromSharedPrefs(String key) {
		return prefs().getInt(key, -1);
	}

	public void setIntInSharedPrefs(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public void removeSharedPreferences(String key) {
		prefs().edit().remove(key).commit();
	}

	@SuppressWarnings("deprecation")
	public int getAppVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			VizLog.error("Utils.getAppVersionCode " + e);
			return 0;
		}
	}

	/**
	 * The application's label, URL-encoded.
	 */
	public String getAppName() {
		return encodeString(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString(), "");
	}

	/**
	 * URL-encodes the value; gives the fallback for null or when encoding fails.
	 */
	public String encodeString(String value, String fallback) {
		if (value == null)
			return fallback;
		try {
			return URLEncoder.encode(value, VizConstants.ENCODING);
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Evnolia's pushes name it as their sender.
	 */
	public boolean isPushFromEvnolia(Bundle data) {
		return data != null
				&& VizConstants.GCM_PUSH_SOURCE_EVNOLIA.equalsIgnoreCase(data.getString(VizConstants.GCM_PUSH_FROM));
	}
}
