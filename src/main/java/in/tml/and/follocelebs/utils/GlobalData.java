/*
 * Most static fields here are plain flags, indexes and strings with no logic of their own, while
 * the helpers depend on gAppCtx, which initSystem sets once from the first activity passed in.
 * Until gAppCtx is set, OpService logging and language changes do nothing, timeDiplay returns its
 * input unchanged, and isDataConnected reports a connection. Server calls either return only
 * success or, through sendCounted and readCount, also leave the count from an "OK|n" reply in
 * gUpdatedValue for the caller to read right after.
 */
package in.tml.and.follocelebs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.apsalar.sdk.Apsalar;
import com.evnolia.mobile.AttributeBuilder;
import com.evnolia.mobile.EvnoliaHelper;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.tagmanager.TagManager;

import in.tml.and.follocelebs.R;
import in.tml.and.follocelebs.constants.Urls;
import in.tml.and.follocelebs.imageloading.ImageLoaderWork;
import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.networkservices.UrlProcessor;
import in.tml.and.follocelebs.preferences.User;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * Process-wide state shared by the screens, and the small helpers they call: device info,
 * language, logging (server breadcrumbs through OpService, Flurry, Apsalar, Tag Manager, Evnolia)
 * and the simple server calls whose replies are read here.
 */
public class GlobalData {
	/* Application context; set by the first screen that runs. */
	public static Context gAppCtx;

	/* Density buckets, in the order of the size rows of the data classes (index 0 to 4). */
	public enum dpi { ldpi, mdpi, hdpi, xhdpi, xxhdpi }
	/**
	 * Set by initSystem, or filled lazily by getDPI if that runs first.
	 */
	public static dpi gDeviceDPI;
	public static ImageLoaderWork imageloaderwork;

	/* Country */
	public static final int gIndia = 0;
	public static final int gIntl = 1;
	/**
	 * Starts as India until something assigns gIntl.
	 */
	public static int gUserCountry = gIndia;

	/* Screen switching: 0 feeds, 1 shop/auctions, 2 chat & quiz, 3 birthdays, 4 gallery */
	public static int gChangeActivity = 0;
	/* The first resume of MainActivity draws its screen only while this is true. */
	public static boolean MainActivityRefresh = true;
	public static int gChangeCelecbsActivity = 0;
	public static int feedType = 0;
	public static int feedsFilterType = 0;
	public static int galleryType = 0;
	public static int galleryFilterType = 0;
	public static int auctionType = 0;
	public static int chatType = 0;
	public static int celebType = 0;
	public static int gAuctionDetailView = 0;
	public static int iPos = -1;
	public static int gChatPlayIndex = -1;
	public static boolean isProgressive = false;
	public static boolean isStarShopPush = false;
	public static String feedId_StarShopPush = "";
	public static boolean isCommented = false;
	public static boolean isCertificate = false;
	public static String scored = "";
	public static String SelectedStarsIDs = "";
	public static String bSearchedCeleb = "";
	/* Count returned by the last like, comment, retweet or favourite; "0" when there is none. */
	public static String gUpdatedValue = "0";

	/* Side menu rows: 0 the profile header (the user name once known), 1 the section switcher,
	 * then one row per entry of R.array.menu from index 2 on. */
	public static String[] menuListItem = { "", "", "", "", "", "", "" };
	/**
	 * Icons line up by index with menuListItem, so the two header rows have 0, meaning no icon.
	 */
	public static int[] menuListItemImage = { 0, 0, android.R.drawable.ic_popup_reminder,
			android.R.drawable.ic_menu_sort_alphabetically, android.R.drawable.btn_star_big_on,
			android.R.drawable.ic_menu_preferences, android.R.drawable.ic_menu_info_details };

	/* Keys and build variant */
	public static final String CONSUMER_KEY = "TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "TWITTER_CONSUMER_SECRET";
	public static final String PREFERENCE_NAME = "PrefTwitter";
	public static final int gLPFBLogin = 1;
	public static final int gBuild = 0;
	public static final String[] mFlurryApiKey = { "FLURRY_API_KEY" };
	public static final String[] mPartnerId = { "PARTNER_ID" };

	/**
	 * Indexed by the dpi ordinal, so its order must match the enum's.
	 */
	private static final String[] dpiText = { "LDPI", "MDPI", "HDPI", "XHDPI", "XXHDPI" };

	/**
	 * Only the first activity's application context is kept, but the density is read again on
	 * every call.
	 */
	public static void initSystem(Activity act) {
		if (gAppCtx == null)
			gAppCtx = act.getApplicationContext();
		gDeviceDPI = dpiOf(act.getResources());
	}

	/**
	 * Thresholds are inclusive: 160 gives mdpi, 213 gives hdpi, and 480 or anything above 320
	 * gives xxhdpi.
	 */
	private static dpi dpiOf(Resources res) {
		int d = res.getDisplayMetrics().densityDpi;
		return d <= 120 ? dpi.ldpi : d <= 160 ? dpi.mdpi : d <= 240 ? dpi.hdpi : d <= 320 ? dpi.xhdpi : dpi.xxhdpi;
	}

	/**
	 * If no context is known yet, the system resources supply the density, and the result is
	 * cached in gDeviceDPI either way.
	 */
	public static int getDPI() {
		if (gDeviceDPI == null)
			gDeviceDPI = dpiOf(gAppCtx != null ? gAppCtx.getResources() : Resources.getSystem());
		return gDeviceDPI.ordinal();
	}

	public static String getDPIText() {
		return dpiText[getDPI()];
	}

	/**
	 * A null ANDROID_ID becomes an empty string, so callers never get null.
	 */
	public static String getDeviceId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	/**
	 * If the package lookup throws, the version built into Urls.strAppVer is returned instead.
	 */
	public static String getAppVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return Urls.strAppVer;
		}
	}

	/* "4.0.4" becomes 4000004, so that versions order as numbers. */
	public static long value(String version) {
		// Every part must be digits and below 1000, and versions compare correctly only when they
		// have the same number of parts: "4.1" gives 4001, which is less than 4000004.
		long v = 0;
		for (String part : version.trim().split("\\."))
			v = v * 1000 + Long.parseLong(part.trim());
		return v;
	}

	/**
	 * Each call returns a new random id, so callers must keep the value if they need it again.
	 */
	public static String getSessionId() {
		return UUID.randomUUID().toString();
	}

	public static int GenerateNotifNumber(int digits) {
		// For digits 4, low is 1000 and nextInt(9000) adds 0 to 8999, giving 1000 to 9999; digits
		// must be 1 to 9, since 0 makes low 0 and 10 overflows low * 9.
		int low = (int) Math.pow(10, digits - 1);
		return low + new Random().nextInt(low * 9);
	}

	public static void setLanguage(int lang) {
		if (gAppCtx == null)
			return;
		// An index outside LanguageCode falls back to English rather than throwing.
		if (lang < 0 || lang >= User.LanguageCode.length)
			lang = User.USERLANG_ENGLISH;
		// Each LanguageCode entry must have the form language_COUNTRY, because code[1] is read
		// without a check.
		String[] code = User.LanguageCode[lang].split("_");
		Locale locale = new Locale(code[0].toLowerCase(), code[1]);
		// Setting the default also changes process-wide locale formatting, not just the app's
		// string resources.
		Locale.setDefault(locale);
		Resources res = gAppCtx.getResources();
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	/* A language is supported when it is one the app offers and the device has a locale for it. */
	public static boolean isLangSupport(int lang) {
		// Only the language part of the code is compared, so any country variant on the device
		// counts.
		if (lang < 0 || lang >= User.LanguageCode.length)
			return false;
		String code = User.LanguageCode[lang].split("_")[0].toLowerCase();
		for (Locale locale : Locale.getAvailableLocales())
			if (locale.getLanguage().equals(code))
				return true;
		return false;
	}

	public static String getCountryName(Context ctx) {
		String iso = "";
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		// The network country comes first, and the device locale is used only when that is empty;
		// the test ignores case because the two sources differ in case.
		if (tm != null && tm.getNetworkCountryIso() != null)
			iso = tm.getNetworkCountryIso();
		if (iso.equals(""))
			iso = Locale.getDefault().getCountry();
		return iso.equalsIgnoreCase("IN") ? User.USER_IND : User.USER_DEF;
	}

	/* Logging */
	private static void startOp(String opcode, String... extras) {
		if (gAppCtx == null)
			return;
		Intent intent = new Intent(gAppCtx, OpService.class);
		intent.putExtra("OP_OPCODE", opcode);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		gAppCtx.startService(intent);
	}

	public static void insertLogTemp(String message) {
		startOp(OpService.OP_LOGTEMP, "message", message);
	}

	public static void insertLogActivity(String stype, String action, String postid, String celebid, String feedtype) {
		startOp(OpService.OP_LOGFEEDACTIVITY, "stype", stype, "action", action, "postid", postid, "celebid", celebid,
				"feedtype", feedtype);
	}

	public static void insertLogPushClick(String message, String notifid, String celebid, String feedid) {
		startOp(OpService.OP_LOGPUSHCLICK, "message", message, "notifid", notifid, "celebid", celebid, "feedid", feedid);
	}

	public static void InsertFlurryLog(String event) {
		// Every Throwable is swallowed so that an analytics failure never reaches the screen that
		// logged the event.
		try {
			FlurryAgent.logEvent(event);
		} catch (Throwable e) {
		}
	}

	public static void InsertApsalarLog(String event) {
		try {
			Apsalar.event(event);
		} catch (Throwable e) {
		}
	}

	/**
	 * Pushes an "openScreen" event to the Tag Manager data layer with the name under "screenName".
	 */
	public static void gtmOpenScreenEvent(Context ctx, String screenName) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("screenName", screenName);
		TagManager.getInstance(ctx).getDataLayer().pushEvent("openScreen", map);
	}

	public static void gtmScreenEvent(Context ctx, String event, String category, String action, String label) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("eventCategory", category);
		map.put("eventAction", action);
		map.put("eventLabel", label);
		TagManager.getInstance(ctx).getDataLayer().pushEvent(event, map);
	}

	public static void EvnoliaEvents(Context ctx, String eventName, AttributeBuilder attrs) {
		EvnoliaHelper.getInstance(ctx.getApplicationContext()).logEvent(eventName, attrs);
	}

	/* Network */
	public static boolean isDataConnected() {
		// With no context yet, this counts as connected, so the request is still attempted.
		return gAppCtx == null || checkNetworkConnection(gAppCtx);
	}

	public static boolean checkNetworkConnection(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sends a GET and returns only success; when offline, no request is made and the result is
	 * false.
	 */
	private static boolean get(String url) {
		if (!isDataConnected())
			return false;
		UrlProcessor up = new UrlProcessor(url);
		up.execute();
		return up.isSuccessful();
	}

	/* Keeps n of an "OK|n" reply in gUpdatedValue, else "0". */
	private static boolean readCount(boolean ok, String reply) {
		// For "OK|12", gUpdatedValue becomes "12"; a plain "OK" or any failure leaves "0".
		String[] res = reply.split("\\|");
		gUpdatedValue = ok && res.length > 1 ? res[1].trim() : "0";
		return ok;
	}

	/* Sends a GET whose "OK|n" reply carries a new like or comment total. */
	private static boolean sendCounted(String url) {
		if (!isDataConnected())
			return readCount(false, "");
		UrlProcessor up = new UrlProcessor(url);
		up.execute();
		return readCount(up.isSuccessful(), up.m_response);
	}

	public static boolean insertLike(String url) {
		return sendCounted(url);
	}

	public static boolean folloCelebrity(String url) {
		return get(url);
	}

	public static boolean pushEnable(String url) {
		return get(url);
	}

	public static boolean saveFavStars(String url) {
		return get(url);
	}

	/**
	 * The comment is URL-encoded before it is formatted into commentsUploadUrl, so the argument
	 * order must match that format's placeholders.
	 */
	public static boolean postComment(String task, String userId, String fileName, String feedId, String comment,
			String commentType) {
		return sendCounted(String.format(Urls.commentsUploadUrl, task, userId, fileName, feedId,
				Uri.encode(comment), commentType));
	}

	public static boolean postCommentWithFileUpload(String task, String userId, String fileName, String feedId,
			String comment, String commentType, String filePath, int mediaType, String fileExt) {
		if (!isDataConnected())
			return readCount(false, "");
		try {
			// Any spaces left in the URL are turned into %20, because HttpPost parses the string
			// as a URI and rejects raw spaces.
			String url = String.format(Urls.commentsUploadUrl, task, userId, fileName, feedId,
					Uri.encode(comment), commentType).replace(" ", "%20");
			HttpParams params = new BasicHttpParams();
			// Connecting may take 5 s, and each read may wait 10 s.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			HttpPost post = new HttpPost(url);
			// mediaType picks the MIME family, so 1 with "mp3" sends "audio/mp3"; any index
			// outside 0 to 2 throws and ends in the catch below, returning false.
			String[] kind = { "image", "audio", "video" };
			post.setEntity(new FileEntity(new File(filePath), kind[mediaType] + "/" + fileExt));
			DefaultHttpClient client = new DefaultHttpClient(params);
			try {
				HttpResponse response = client.execute(post);
				String reply = EntityUtils.toString(response.getEntity()).trim();
				// Success needs both HTTP 200 and a body starting with "OK"; the body is trimmed
				// first so that leading whitespace does not hide the "OK".
				return readCount(response.getStatusLine().getStatusCode() == 200 && reply.startsWith("OK"), reply);
			} finally {
				// Shutting down in finally releases the connection even when reading the reply
				// throws.
				client.getConnectionManager().shutdown();
			}
		} catch (Exception e) {
			return readCount(false, "");
		}
	}

	public static Bitmap getBitmapFromURL(String url) {
		// Both timeouts are 16 s; any Throwable, including a bad URL or running out of memory,
		// gives null, and an undecodable stream also gives null from decodeStream.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(16000);
			conn.setReadTimeout(16000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Throwable e) {
			return null;
		}
	}

	/* UI helpers */
	public static String toTitleCase(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		// An empty word still adds a separator, so "hELLO  wORLD" becomes "Hello  World" with both
		// spaces kept, while leading and trailing spaces are dropped.
		for (String word : s.split(" ")) {
			if (sb.length() > 0)
				sb.append(' ');
			if (word.length() > 0)
				sb.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
		}
		return sb.toString();
	}

	/* Minutes since posting as "moments ago", "5 mins ago", ... as the feed rows show them. */
	public static String timeDiplay(String time) {
		int mins;
		try {
			// Input that is not a whole number, such as an already formatted string, is returned
			// as it is.
			mins = Integer.parseInt(time.trim());
		} catch (Exception e) {
			return time;
		}
		if (gAppCtx == null)
			return time;
		Resources r = gAppCtx.getResources();
		if (mins < 1)
			return r.getString(R.string.momentsago);
		if (mins < 60)
			return mins + r.getString(mins == 1 ? R.string.minago : R.string.minsago);
		// 150 minutes gives 2 hours, shown with hoursago; 1500 minutes gives 25 hours, which is 1
		// day, shown with dayago.
		int hrs = mins / 60;
		if (hrs < 24)
			return hrs + r.getString(hrs <= 1 ? R.string.hourago : R.string.hoursago);
		int day = hrs / 24;
		if (day < 30)
			return day + r.getString(day <= 1 ? R.string.dayago : R.string.daysago);
		int months = day / 30;
		if (months < 12)
			return months + r.getString(months <= 1 ? R.string.monthago : R.string.monthsago);
		int years = months / 12;
		return years + r.getString(years == 1 ? R.string.yearago : R.string.yearsago);
	}

	public static void scanFile(Context ctx, String path, String mimeType) {
		// With no MIME type, null is passed instead of a one-element array.
		MediaScannerConnection.scanFile(ctx, new String[] { path }, mimeType == null ? null : new String[] { mimeType },
				null);
	}
}
