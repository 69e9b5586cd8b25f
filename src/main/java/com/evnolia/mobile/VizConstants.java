package com.evnolia.mobile;

/**
 * Key names and fixed values shared across the SDK: push payload Bundle keys, shared-preference
 * keys, carousel JSON field names, intent actions and request codes, server endpoints, and
 * meta-data names for the app's settings. The push keys and carousel fields here must match what
 * the server sends, since NotificationBuilder reads the Bundle and payload JSON by exactly these
 * strings.
 */
public class VizConstants {

	/**
	 * Not final, so it can change at runtime; VizLog checks it on each warn, info and debug call.
	 */
	public static boolean DEBUG = true;
	public static String SDK_API_VER = "5.4.2";

	public static final String TAG = "Evnolia";
	public static final String PREFS_APP_VERSION_CODE = "appversion";
	public static final String PREFS_GCM_TOKEN = "gcmToken";
	public static final String PREFS_CACHED_MESSAGES = "cacheMessages";
	public static final String PREFS_ADV_ID = "advId";

	public static final String DATE_FORMAT = "yyyyMMdd-HHmmss";
	public static final String ENCODING = "UTF-8";
	public static final String VIZ_SHARED_PREFS = "EVNOLIA";

	/**
	 * Bundle key of the carousel payload, a JSON string holding the images, deeplinks and optional
	 * prices arrays listed below.
	 */
	public static final String CAROUSEL_PAYLOAD = "cp";
	public static final String CAROUSEL_IMAGES = "images";
	public static final String CAROUSEL_DEEP_LINKS = "deeplinks";
	/**
	 * Per-product field names inside each frame object built by NotificationBuilder.
	 */
	public static final String CAROUSEL_PROD_PRICE = "price";
	public static final String CAROUSEL_PROD_DL = "dl";
	public static final String CAROUSEL_PROD_IMAGE = "img";
	public static final String CAROUSEL_PRICES = "prices";
	/**
	 * Number of products shown per carousel view, read from the push as a string; only 2 and 3
	 * have layouts.
	 */
	public static final String CAROUSEL_FRAMES = "frames";
	/**
	 * Frame index read when redrawing; CAROUSEL_CURRENT_FRAME is the index that next and previous
	 * intents carry.
	 */
	public static final String CAROUSEL_FRAME_POSITION = "position";
	public static final String CAROUSEL_CURRENT_FRAME = "currentframe";

	public static final String GCM_TITLE = "gcm_title";
	public static final String GCM_SUBTEXT = "gcm_subtext";
	public static final String GCM_MESSAGE = "message";
	public static final String GCM_DEEP_LINK = "deeplink";
	public static final String GCM_NOTIFICATION_ID = "notificationid";
	public static final String GCM_IMAGE_URL = "imageURL";
	public static final String GCM_PUSH_FROM = "push_from";
	public static final String GCM_ZONE_ID = "zoneid";
	public static final String GCM_BANNER_ID = "bannerid";
	public static final String GCM_EVNOLIA_PUSH_TYPE = "viz_push_type";
	public static final String GCM_EVNOLIA_SILENT_PUSH = "silent";

	public static final String ADVERTISING_ID = "advertisingId";
	public static final String GCM_TOKEN = "gcmToken";
	public static final String SKIP_GCM_REGISTRATION = "skipGCMRegistration";
	// used for carousel push when only updating the displayed frame
	public static final String GCM_PUSh_TYPE_DISPLAY_FRAME = "df";
	public static final String GCM_PUSH_TYPE_CAROUSEL = "carousel";
	public static final String GCM_PUSH_SOURCE_EVNOLIA = "evnolia";

	public static final String NOTIFICATION_ICON_SMALL = "notification_icon_small";
	public static final String NOTIFICATION_ICON = "notification_icon";
	public static final String PACKAGE_ID = "packageId";
	public static final String APP_PROJECT_ID = "projectID";
	public static final String APP_GCM_SERVICE = "appGcmService";

	// action notification specific constants
	public static final String ACTION_NOTIFICATION_DELETED = "notification_deleted";
	public static final String ACTION_NOTIFICATION_CLICK = "notification_clicked";
	public static final String ACTION_GCM_REGISTER = "register_gcm";
	public static final String ACTION_CAROUSEL_NEXT = "nextFrame";
	public static final String ACTION_CAROUSEL_PREV = "prevFrame";
	/**
	 * Request codes for the next and previous PendingIntents; they must stay distinct from each
	 * other and from the tile codes 1 to 3.
	 */
	public static final int ACTION_NEXT_NOTIFICATION_ID = 67;
	public static final int ACTION_PREV_NOTIFICATION_ID = 68;

	public static final String CLICK_END_POINT = "http://www.adserver.example/vizserver//www/delivery/ck.php";
	public static final String IMPRESSION_END_POINT = "http://www.adserver.example/campaign/showad.php";
	public static final String ANALYZE_END_POINT = "analyzeURL";

	// meta-data booleans constants
	public static final String META_CACHING_ENABLED = "Evnolia.DATA_CACHING";
	public static final String META_SKIP_GCM_REGISTRATION = "Evnolia.SKIP_GCM_REGISTRATION";
	public static final String META_DEBUG_MODE ="Evnolia.DEBUG_MODE" ;

	// meta-data icons
	public static final String META_NOTIFICATION_ICON = "Evnolia.NOTIFICATION_ICON";
	public static final String META_NOTIFICATION_ICON_SMALL = "Evnolia.NOTIFICATION_ICON_SMALL";

	// meta-data specific constants
	public static final String META_PACKAGE_ID = "Evnolia.VRM_ID";
	public static final String META_APP_PROJECT_ID = "Evnolia.PROJECT_ID";
	public static final String META_APP_GCM_SERVICE = "Evnolia.APP_GCM_SERVICE";
	public static final String META_SERVER_URL = "Evnolia.SERVER_URL";

}
