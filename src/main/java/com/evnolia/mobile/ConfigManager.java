package com.evnolia.mobile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnolia.mobile.Push.GCMRegistrationListener;
import com.evnolia.mobile.Push.VizIntentService;

import java.util.HashMap;
import java.util.Map;

/**
 * The class provides information that is coming from external developer in the
 * application AndroidManifest.xml. Few of the configuration variable such as
 * gcmTokenSentToServer and dataCachingEnabled too are handled in this class.<br>
 * This class is responsible for getting the information from the application
 * manifest file, and provide for the lib classes.
 *
 */
public class ConfigManager {

    private static ConfigManager instance = null;
    /**
     * State is static and shared by all callers. The context is taken from the first getInstance
     * call only.
     */
    private static Context appContext = null;
    /**
     * map which contain user's configuration value
     */
    private static Map<String, Object> configValues = new HashMap<String, Object>();
    /**
     * boolean to check whether the configValues hashmap is loaded, or it needs
     * to be loaded or updated
     */
    private static boolean configLoaded = false;
    /**
     * this boolean tells whether the registered gcm token is sent to evnolia
     * server or not
     */
    private static boolean gcmTokenSentToServer = false;
    /**
     * checks whether the data caching is enabled
     */
    private static boolean dataCachingEnabled = false;
    private static final Object configLock = new Object();

    private GCMRegistrationListener gcmRegistrationListener;

    private ConfigManager(Context appConext) {
        ConfigManager.appContext = appConext;
    }

    /**
     * The method is made as a singleton
     *
     * @return the single instance of ConfigManager class
     */
    public static synchronized ConfigManager getInstance(Context appConext) {
        if (instance == null)
            instance = new ConfigManager(appConext);
        return instance;
    }

    /**
     * Loads once unless reloadConfig is true. configLoaded takes the result of loadConfig, so
     * after a failed load every getter calls init again.
     */
    public void init(boolean reloadConfig) {
        VizLog.debug("ConfigurationManger.init reloadConfig =" + reloadConfig);
		try {
			synchronized (configLock) {
				if (!configLoaded || reloadConfig) {
					configLoaded = loadConfig();
				}
			}
		} catch (Throwable e) {
			VizLog.error("Exception in ConfigManager.init with error " + e);
		}
    }

    /**
     * The method loads the configuration value provided by the user in the
     * application manifest.
     *
     * @return true if the configuration was loaded, false otherwise
     */
    private boolean loadConfig() {
        // Returns false at the first missing required item. Values already put into the static map
        // before that point stay there, because the map is never cleared.
        String packageId = "";
        String advertisingId = "";
        String analyzeUrl = "";
        boolean skipGCMRegistration = false;

        if (appContext == null) {
            VizLog.error("ConfigManager.loadConfig. Context is null");
            return false;
        }

		ApplicationInfo appInfo;
		try {
			appInfo = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			VizLog.error("ConfigManager.NameNotFoundException. " + e.getMessage());
			return false;
		}

        Bundle bundle = appInfo.metaData;
        
        // Google Play services must be available, or no configuration is read at all.
        boolean playServicesAvailable = Utils.getInstance(appContext).checkPlayServices();
		if (!playServicesAvailable) {
			VizLog.error("ConfigManager.loadConfig. GooglePlayService Error");
			return false;
		}
		
        if (bundle.containsKey("Evnolia.DEBUG_MODE")) {
            boolean isDebug = bundle.getBoolean("Evnolia.DEBUG_MODE");
            VizLog.debug("loadConfig : setting the debug mode to " + isDebug);
            // Applied before the rest of the load so the debug dump at the end follows the
            // manifest value.
            VizConstants.DEBUG = isDebug;
        }
        
		// 1 start - packageId. packageId, which is needed to identify the
		// mobile app
		packageId = bundle.get("Evnolia.VRM_ID") == null ? "" : String.valueOf(bundle.get("Evnolia.VRM_ID"));
        if (TextUtils.isEmpty(packageId)) {
            VizLog.error("ConfigManager.loadConfig. packageId not found");
            return false;
        }
        // String.valueOf also accepts numeric meta-data, so an integer 1234 is stored as "1234".
        configValues.put("packageId", packageId);
        // 1 end - packageId

        // 2 start - advertisingId from GooglePlay services
        advertisingId = Utils.getInstance(appContext).getAdvertisingId();
        if (!TextUtils.isEmpty(advertisingId))
            configValues.put("advertisingId", advertisingId);
        // 2 end - advertisingId

        // 3 start - Collect and store the Analyze server configuration
        // parameters
        analyzeUrl = bundle.getString("Evnolia.SERVER_URL");
        if (TextUtils.isEmpty(analyzeUrl)) {
            VizLog.error("ConfigManager.loadConfig. endPointURL not found");
            return false;
        }
        configValues.put("analyzeURL", analyzeUrl);
        // 3 end - Collect and store the Analyze server configuration parameters

        // 4 start - whether the user wants to enable data caching
        if (bundle.containsKey("Evnolia.DATA_CACHING")) {
            // When the key is absent, the previous value is kept (initially false).
            ConfigManager.dataCachingEnabled = bundle.getBoolean("Evnolia.DATA_CACHING");
        }
        // 4 end - dataCaching

        // 5 start - check whether GCM registration is skipped
        skipGCMRegistration = bundle.getBoolean("Evnolia.SKIP_GCM_REGISTRATION");
        // Bundle.getBoolean gives false for an absent key, so registration is on by default. It is
        // overridden to true below when no project id is given.
        configValues.put("skipGCMRegistration", skipGCMRegistration);

        // strip the optional "id:" prefix from the project id
        String projectID = bundle.getString("Evnolia.PROJECT_ID");
        if (!TextUtils.isEmpty(projectID)) {
            if (projectID.startsWith("id:")) {
                // For example, "id:123456" becomes "123456".
                projectID = projectID.substring("id:".length());
            }
            configValues.put("projectID", projectID);
        } else
            configValues.put("skipGCMRegistration", true);
        // Registration runs asynchronously in VizIntentService. The token read just below is the
        // one stored earlier and can be empty on first run.
        if (configValues.containsKey("skipGCMRegistration")
                && !(Boolean) configValues.get("skipGCMRegistration")) {
            //check whether gcm registration has to be done or not
            if (shouldRegisterGcm()) {
                Intent registerIntent = new Intent(appContext, VizIntentService.class);
                registerIntent.setAction("register_gcm");
                appContext.startService(registerIntent);
            }
        }
        String gcmTokenFromProvider = Utils.getInstance(appContext).getStringFromSharedPrefs("gcmToken");
        if (!TextUtils.isEmpty(gcmTokenFromProvider))
            configValues.put("gcmToken", gcmTokenFromProvider);
        // 5 end - notifications

        // 6 start - get notification icon resource Id
        int smallIconId = bundle.getInt("Evnolia.NOTIFICATION_ICON");
        // A value of 0 means the key is absent. Unknown ids fall back to the app icon, which is
        // itself 0 if the lookup fails.
        if (smallIconId == 0 || !isValidResourceId(appContext, smallIconId)) {
            int appIcon = getAppIcon(appContext);
            smallIconId = appIcon;
        }
        configValues.put("notification_icon", smallIconId);
        // 6 end

        // 7 start - get small icon resource Id
        int smallIconIdForPush = bundle.getInt("Evnolia.NOTIFICATION_ICON_SMALL");
        if (smallIconIdForPush == 0 || !isValidResourceId(appContext, smallIconIdForPush)) {
            int appIcon = getAppIcon(appContext);
            smallIconIdForPush = appIcon;
        }
        configValues.put("notification_icon_small", smallIconIdForPush);
        // 7 end

        // 8 start - get gcm service from manifest

        if (bundle.containsKey("Evnolia.APP_GCM_SERVICE")) {
            String appGcmService = bundle.getString("Evnolia.APP_GCM_SERVICE");
            configValues.put("appGcmService", appGcmService);
        }
        // 8 end

        if (VizConstants.DEBUG)
            Utils.printHashmap(configValues);

        return true;
    }

    /**
     * getResourceName throws NotFoundException for an id that does not exist, so it serves only as
     * an existence probe.
     */
    private boolean isValidResourceId(Context context, int resourceId) {
        boolean validResourceID = false;
        try {
            @SuppressWarnings("unused")
			String resName = context.getResources().getResourceName(resourceId);
            validResourceID = true;
        } catch (Resources.NotFoundException e) {
            validResourceID = false;
        }
        return validResourceID;
    }

    private int getAppIcon(Context context) {
        int appIcon = 0;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            appIcon = appInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
        	VizLog.error("ConfigurationProvider:getAppIcon: nameNotFoundException" + e);
        }
        return appIcon;
    }

    /**
     * Check to see if we need to do GCM registration
     *
     * @return true if GCM token is not stored or current app version is not
     *         matching app version which is sent last, false otherwise
     */
    private boolean shouldRegisterGcm() {
        String gcmToken = Utils.getInstance(appContext).getStringFromSharedPrefs("gcmToken");
        boolean shouldRegister = false;
        if (TextUtils.isEmpty(gcmToken))
            shouldRegister = true;
        else {
            int storedAppVersion = Utils.getInstance(appContext).getAppVersionCode();
            int appversion = Utils.getInstance(appContext).getIntFromSharedPrefs("appversion");
            if (appversion != storedAppVersion) {
                shouldRegister = true;
            } else
                shouldRegister = false;
        }
        return shouldRegister;
    }

    boolean isGCMTokenSentToServer() {
        return gcmTokenSentToServer;
    }

    void setGCMTokenSentToServer(boolean gcmTokenSentToServer) {
        VizLog.debug("setIsGCMTokenSentToServer to " + gcmTokenSentToServer);
        synchronized (this) {
            ConfigManager.gcmTokenSentToServer = gcmTokenSentToServer;
        }

    }

    boolean isDataCachingEnabled() {
        return dataCachingEnabled;
    }

    /**
     * Unlike the other getters, this does not trigger init. It uses whatever the map holds at the
     * time.
     */
    String getPackageParams() {
		String packageParams = "&package_id=" + (String) configValues.get("packageId")
				+ "&adv_id=" + (String) configValues.get("advertisingId")
				+ "&app_name=" + Utils.getInstance(appContext).getAppName();
        return packageParams;
    }

    String getPackageId() {
        if (!configLoaded)
            init(false);
        String packageId = (String) configValues.get("packageId");
        return packageId;
    }

    String getAnalyzeUrl() {
        if (!configLoaded)
            init(false);
        String analyzeUrl = (String) configValues.get("analyzeURL");
        return analyzeUrl;
    }

    /**
     * Never returns null. An empty token with registration enabled forces a full reload, which may
     * start registration again.
     */
    String getGcmToken() {
        if (!configLoaded)
            init(false);
        String gcmToken = (String) configValues.get("gcmToken");
        if (TextUtils.isEmpty(gcmToken)) {
            if (configValues.containsKey("skipGCMRegistration")
                    && !(Boolean) configValues.get("skipGCMRegistration")) {
                init(true);
            }
            gcmToken = "";
        }
        return gcmToken;
    }

    public String getGoogleProjectId() {
        if (!configLoaded)
            init(false);
        String googleProjectId = (String) configValues.get("projectID");
        return googleProjectId;
    }

    public int getNotificationIcon() {
        if (!configLoaded)
            init(false);
        // Requires a successful load. If the key is missing, unboxing the null value throws
        // NullPointerException.
        int smallIcon = (Integer) configValues.get("notification_icon");
        return smallIcon;
    }

    public int getNotificationIconSmall() {
        if (!configLoaded)
            init(false);
        int smallIconSmall = (Integer) configValues.get("notification_icon_small");
        return smallIconSmall;
    }

    public String getAppGCMService() {
        if (!configLoaded)
            init(false);
        String appGCMService = (String) configValues.get("appGcmService");
        return appGCMService;
    }

    /**
     * Saves the current version code with the token, so shouldRegisterGcm stays false until the
     * app version changes. The sent flag is reset so the new token is sent again. configValues
     * picks up the token only on the next load.
     */
    public void setGCMToken(String token) {
        Utils.getInstance(appContext).setStringInSharedPrefs("gcmToken", token);
        Utils.getInstance(appContext).setIntInSharedPrefs("appversion",
                Utils.getInstance(appContext).getAppVersionCode());
        setGCMTokenSentToServer(false);
        if(gcmRegistrationListener != null){
        	VizLog.debug("sending gcm token to GCMRegistrationListener");
        	gcmRegistrationListener.onGCMRegistration(token);
        }
    }

	/**
	 * Set the GCMRegistrationListener listener. This listener is called when
	 * gcmtoken is fetched.
	 * 
	 * @see GCMRegistrationListener
	 * @param listener
	 *            the listener
	 */
    void setGCMRegistrationListener(GCMRegistrationListener listener){
		this.gcmRegistrationListener = listener;
	}
}
