/*
 * Builds and posts push notifications from a push payload Bundle, and createNotification picks one
 * of three paths: a normal notification in big-picture or big-text style, a product carousel in an
 * expanded custom layout, or a redraw of one carousel frame. Carousel frames are built once from
 * the payload's image, deep-link and price arrays and kept in a static field, so a later instance
 * can redraw a frame without rebuilding them. Every carousel view is posted under one fixed id, so
 * each redraw replaces the one before. Tile, next and previous taps each carry a copy of the push
 * extras to VizIntentService through a PendingIntent.
 */
package com.evnolia.mobile.Push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.evnolia.mobile.ConfigManager;
import com.evnolia.mobile.ImageUtil;
import com.evnolia.mobile.R;
import com.evnolia.mobile.VizConstants;
import com.evnolia.mobile.VizLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationBuilder extends NotificationCompat.Builder {
    //private member fields
    private static boolean showingFrame = false;
    private Context context;
    /**
     * Static, so frames built by one instance stay visible to later instances;
     * showCarouselNotification clears it before each new carousel.
     */
    private static JSONArray carouselFrames;
    /**
     * Expanded carousel layout, created lazily by initCarouselNotification and then reused for
     * every frame drawn by this instance.
     */
    private RemoteViews remoteViews = null;
    /**
     * Fixed id shared by every carousel post and cancel, so each new frame replaces the previous
     * notification.
     */
    private final int notificationId = 452;

    /**
     * Set by generateCarouselFrameList to the number of payload images whose bitmap could be
     * loaded; it decides whether a carousel is shown at all.
     */
    private int downloadedCount = 0;

    public NotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Method to set / configure notification builder props and try to flash it.
     * Sets props according to push from server and notification type supported.
     */
    public boolean createNotification(Bundle extras) throws Throwable {
        VizLog.debug("NotificationBuilder.createNotification.");
        // Ends up true when a normal notification or a carousel is posted, and false on the
        // frame-redraw path or when a carousel is not shown.
        boolean showingCarousel = false;    // whether carousel is showing or not , track this and return it
        setSubText(getSubText(extras));
        setNotificationIcons();
        setContentTitle(getTitle(extras));
        setContentText(getMessage(extras));
        // Both intents come from getPendingIntent, which writes packageName into the extras Bundle
        // itself, so every intent built later in this call also carries it.
        setContentIntent(getPendingIntent(VizConstants.ACTION_NOTIFICATION_CLICK, extras));
        setDeleteIntent(getPendingIntent(VizConstants.ACTION_NOTIFICATION_DELETED, extras));
        setPriority(Notification.PRIORITY_DEFAULT);

        //to show any type of notification
        if (Build.VERSION.SDK_INT >= 16 &&
                extras.containsKey(VizConstants.GCM_EVNOLIA_PUSH_TYPE)
                && extras.getString(VizConstants.GCM_EVNOLIA_PUSH_TYPE).compareToIgnoreCase(VizConstants.GCM_PUSh_TYPE_DISPLAY_FRAME) == 0
                ) {
            // Frame redraws and carousels are limited to API 16 and up because the expanded layout
            // is set through Notification.bigContentView.
            VizLog.debug("createNotification. Display carousel frame");
            if (!showingFrame) {
                showingFrame = true;
                try {
                    showCarouselFrame(extras);
                } finally {
                    // Resets the guard even when showCarouselFrame throws, so one failed redraw
                    // does not block all later ones.
                    showingFrame = false;
                }
            } else {
                VizLog.debug("createNotification. already showing frame . will not show new one");
            }
            // handle carousel push
        } else if (Build.VERSION.SDK_INT >= 16 &&
                extras.containsKey(VizConstants.GCM_EVNOLIA_PUSH_TYPE)
                && extras.getString(VizConstants.GCM_EVNOLIA_PUSH_TYPE).compareToIgnoreCase(VizConstants.GCM_PUSH_TYPE_CAROUSEL) == 0
                ) {
            VizLog.debug("createNotification. show carousel push");
            showingCarousel = showCarouselNotification(extras);

        } else { // anything else
            VizLog.debug("createNotification. show normal push");

            createNormalNotification(extras);
            showingCarousel = true; // cause whenever normal push is used , we want to show normal notification
        }

        return showingCarousel;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showCarouselFrame(Bundle extras) throws Throwable {
        JSONArray carouselFramesList = getCarouselFramesList(extras);
        int position = extras.getInt(VizConstants.CAROUSEL_FRAME_POSITION);
        VizLog.debug("showCarouselFrame with position " + position);
        // A null list means the frames could not be rebuilt with enough loaded images, so the
        // carousel already on screen is removed.
        if (carouselFramesList == null) {
            VizLog.error("carouselFramesList is empty. cancelling the notification");
            NotificationManagerCompat.from(context).cancel(notificationId);
        } else {
            // Wraps the requested position into range: with 4 frames, position -1 gives (-1 + 4) %
            // 4 = 3 and position 4 gives 8 % 4 = 0, so stepping past either end cycles around.
            int currentIndex = (position + carouselFramesList.length()) % carouselFramesList.length();
            initCarouselNotification(context, extras, carouselFramesList.getJSONArray(currentIndex), currentIndex);
            // A redraw gets the silent ringtone URI and only default lights, so moving between
            // frames does not replay the sound or vibration of the first post.
            setSound(Uri.parse("android.intent.extra.ringtone.SHOW_SILENT"));
            setDefaults(Notification.DEFAULT_LIGHTS);
            Notification notification = build();
            // The custom layout goes in as the expanded view after build(), so the collapsed view
            // still uses title, text and icons from the builder.
            notification.bigContentView = remoteViews;
            try {
                NotificationManagerCompat.from(context).notify(
                        notificationId, notification);
            }catch (RuntimeException e){
                VizLog.error("showCarouselFrame RuntimeException "+e);
            }

        }

    }

    //checks if app version supports carousel notifications and displays them
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean showCarouselNotification(Bundle extras) throws Throwable {
        boolean success = false;
        VizLog.debug("showCarouselNotification. called");
        // Removes any earlier carousel and drops its cached frames and layout, so the new
        // payload's frame count and layout take effect.
        NotificationManagerCompat.from(context).cancel(notificationId);
        this.carouselFrames = null;
        remoteViews = null;
        String number_of_frames = extras.getString(VizConstants.CAROUSEL_FRAMES);
        JSONObject payload = new JSONObject(extras.getString(VizConstants.CAROUSEL_PAYLOAD));
        // can be 2 / 3 only
        int frame_len = Integer.parseInt(number_of_frames);
        // Building the list also loads every image, which sets downloadedCount as a side effect.
        JSONArray carouselFramesList = generateCarouselFrameList(payload, frame_len);
        // Needs strictly more loaded images than products per view: with 3 products per view, at
        // least 4 images must load, otherwise nothing is posted and false is returned.
        if (this.downloadedCount <= frame_len) {
            VizLog.debug("number of downloaded images is less than number of frames. Will not show push notification");
        } else {
            setCarouselFramesList(carouselFramesList);
            JSONArray notification = null;
            notification = carouselFramesList.getJSONArray(0);
            initCarouselNotification(context, extras, notification, 0);
            // Unlike a redraw, the first carousel post uses default sound, lights and vibration.
            setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
            Notification notificationBuilt = build();
            notificationBuilt.bigContentView = remoteViews;

            try {
                NotificationManagerCompat.from(context).notify(notificationId, notificationBuilt);
            }catch (RuntimeException e){
                VizLog.error("showCarouselNotification RuntimeException "+e);
                return false;
            }

            VizLog.debug("showCarouselNotification. finished showing  notification with frames " + frame_len);
            success = true;
        }
        return success;
    }

    //creates a normal notification without carousel
    public void createNormalNotification(Bundle extras) {
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        setAutoCancel(true);
        setSound(uri);
        setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND
                | Notification.DEFAULT_VIBRATE);
        setNotificationStyle(context, extras);
        Notification notification = build();

        // Normal notifications use the server's notificationid as their id, so different pushes
        // stack and a repeated id replaces: "42" gives 42, while an empty or non-numeric value
        // such as "abc" falls back to 1.
        String notificationId = extras.getString(VizConstants.GCM_NOTIFICATION_ID);

        int msgId = 1;

        //sometimes wrong input is got from server,
        //fall back to a default id
        if (!TextUtils.isEmpty(notificationId)) {
            try {
                msgId = Integer.parseInt(notificationId);
            } catch (NumberFormatException e) {
                VizLog.error("PushHandler getPendingIntent. NumberFormatException " + e.getMessage());
            }
        }

        NotificationManagerCompat.from(context).notify(msgId, notification);
    }

    public void setCarouselFramesList(JSONArray carouselFramesList) {
        this.carouselFrames = carouselFramesList;
    }

    public JSONArray getCarouselFramesList(Bundle extras) throws Exception {
        // Frames are rebuilt from the extras only when the static list is empty, applying the same
        // more-images-than-frames rule as showCarouselNotification.
        if (this.carouselFrames == null) {
            String number_of_frames = extras.getString(VizConstants.CAROUSEL_FRAMES);
            JSONObject payload = new JSONObject(extras.getString(VizConstants.CAROUSEL_PAYLOAD));
            // can be 2 / 3 only
            int frame_len = Integer.parseInt(number_of_frames);
            JSONArray carouselList = generateCarouselFrameList(payload, frame_len);
            if (this.downloadedCount <= frame_len) {
                VizLog.debug("number of downloaded images is less than number of frames. Will not show push notification");
                return null;
            } else {
                setCarouselFramesList(carouselList);
            }
        }
        return this.carouselFrames;
    }

    private JSONArray generateCarouselFrameList(JSONObject payload, int frame_len) throws Exception {
        VizLog.debug("generateCarouselFrameList");
        JSONArray imagesList = payload.optJSONArray(VizConstants.CAROUSEL_IMAGES);
        JSONArray deepLinksList = payload.optJSONArray(VizConstants.CAROUSEL_DEEP_LINKS);
        JSONArray pricesList = payload.optJSONArray(VizConstants.CAROUSEL_PRICES);
        JSONArray carouselFrames = new JSONArray();

        // Reset first so the count reflects only this payload's images.
        this.downloadedCount = 0;
        JSONArray images2D = new JSONArray();
        JSONArray deepLinks2D = new JSONArray();
        JSONArray prices2D = new JSONArray();
        // keep only the products whose images could be loaded before creating frames
        for (int i = 0; i < imagesList.length(); i++) {
            // if image already exists then proceed
            if (ImageUtil.getInstance(context).getImageBitmap(imagesList.getString(i), frame_len, context) != null) {
                // Kept images, deep links and prices are appended at the same moment, so one index
                // in the three filtered arrays refers to one product.
                this.downloadedCount++;
                images2D.put(imagesList.getString(i));
                deepLinks2D.put(deepLinksList.getString(i));

                // Prices are optional; when the payload has no price array, frames carry no price
                // entry.
                if (pricesList != null)
                    prices2D.put(pricesList.getString(i));
            }
        }

        // Builds one frame per kept image, each holding frame_len consecutive products: with kept
        // images A, B, C, D and frame_len 3, frame 0 is A, B, C and frame 3 is D, A, B.
        for (int i = 0; i < images2D.length(); i++) {
            JSONArray frame = new JSONArray();
            for (int j = 0; j < frame_len; j++) {
                JSONObject obj = new JSONObject();
                // The modulo wraps back to the first product so that every frame is full.
                int currentIndex = (i + j) % images2D.length();
                obj.put(VizConstants.CAROUSEL_PROD_IMAGE, images2D.getString(currentIndex));
                obj.put(VizConstants.CAROUSEL_PROD_DL, deepLinks2D.getString(currentIndex));

                if (pricesList != null)
                    obj.put(VizConstants.CAROUSEL_PROD_PRICE, prices2D.get(currentIndex));

                frame.put(obj);
            }
            carouselFrames.put(frame);
        }

        return carouselFrames;
    }

    public void initCarouselNotification(Context context, Bundle extras, JSONArray payload, int frame_position) throws Throwable {
        int number_of_frames = Integer.parseInt(extras.getString(VizConstants.CAROUSEL_FRAMES));

        // The layout is chosen by frame count only when it is first created, using
        // carousel2products for 2 and carousel3products for 3.
        if (this.remoteViews == null) {
            if (number_of_frames == 2) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.carousel2products);
            } else if (number_of_frames == 3) {
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.carousel3products);
            }
        }
        remoteViews.setTextViewText(R.id.notification_title, getTitle(extras));
        remoteViews.setTextViewText(R.id.notification_message, getMessage(extras));
        remoteViews.setImageViewResource(R.id.app_icon_image, ConfigManager.getInstance(context).getNotificationIcon());

        // Tiles get request codes 1, 2 and 3, so each keeps its own deep-link PendingIntent.
        initSubFrame(payload.getJSONObject(0), R.id.imageView1, R.id.textView1, R.id.relativelayout1, extras, number_of_frames, 1);
        initSubFrame(payload.getJSONObject(1), R.id.imageView2, R.id.textView2, R.id.relativelayout2, extras, number_of_frames, 2);

        if (number_of_frames == 3) {
            initSubFrame(payload.getJSONObject(2), R.id.imageView3, R.id.textView3, R.id.relativelayout3, extras, number_of_frames, 3);
        }

        // Next and previous carry the index of the frame being drawn, so the redraw they trigger
        // knows where to step from.
        remoteViews.setOnClickPendingIntent(R.id.next_button, getFramePendingIntent(VizConstants.ACTION_CAROUSEL_NEXT, extras, frame_position, VizConstants.ACTION_NEXT_NOTIFICATION_ID));
        remoteViews.setOnClickPendingIntent(R.id.prev_button, getFramePendingIntent(VizConstants.ACTION_CAROUSEL_PREV, extras, frame_position, VizConstants.ACTION_PREV_NOTIFICATION_ID));
    }

    public void initSubFrame(JSONObject frame, int imageId, int textId, int frameId, Bundle extras, int frameCount, int requestCode) throws Throwable {
        Bitmap bitmap = ImageUtil.getInstance(context).getImageBitmap(frame.getString(VizConstants.CAROUSEL_PROD_IMAGE), frameCount, context);
        if (bitmap != null) {
            remoteViews.setImageViewBitmap(imageId, bitmap);
        }
        remoteViews.setOnClickPendingIntent(frameId, getDeepLinkPendingIntent(VizConstants.ACTION_NOTIFICATION_CLICK, extras, frame.getString(VizConstants.CAROUSEL_PROD_DL), requestCode));

        // A missing or empty price makes the text view INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (frame.has(VizConstants.CAROUSEL_PROD_PRICE) && !frame.getString(VizConstants.CAROUSEL_PROD_PRICE).isEmpty()) {
            remoteViews.setTextViewText(textId, frame.getString(VizConstants.CAROUSEL_PROD_PRICE));
        } else {
            remoteViews.setViewVisibility(textId, View.INVISIBLE);
        }
    }

    private PendingIntent getDeepLinkPendingIntent(String actionName, Bundle extras, String deepLink, int requestCode) {
        // Works on a copy, so the deep link and packageName added here do not leak into the
        // caller's extras or into other tiles.
        Bundle bundle = new Bundle(extras);
        bundle.putString("packageName", context.getPackageName());
        bundle.putString(VizConstants.GCM_DEEP_LINK, deepLink);
        Intent vIntent = new Intent(context, VizIntentService.class);
        // The data keeps tile intents apart from the content intent with the same request code.
        vIntent.setData(Uri.parse(deepLink));
        vIntent.setAction(actionName).putExtras(bundle);
        // FLAG_UPDATE_CURRENT lets an existing intent for this tile take the new deep link and
        // extras when the frame changes.
        return PendingIntent.getService(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getFramePendingIntent(String actionName, Bundle extras, int currentframe, int requestCode) {
        Bundle bundle = new Bundle(extras);
        bundle.putString("packageName", context.getPackageName());
        bundle.putInt(VizConstants.CAROUSEL_CURRENT_FRAME, currentframe);
        Intent vIntent = new Intent(context, VizIntentService.class);
        vIntent.setAction(actionName).putExtras(bundle);
        // Next and previous always use request codes 67 and 68, so with FLAG_UPDATE_CURRENT each
        // redraw updates the current frame stored in the same two PendingIntents.
        return PendingIntent.getService(context, requestCode, vIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /*
     * Wrapper method for pending intent creation ..creates pending intent which
     * starts VizIntentService with the given action.
     * */
    private PendingIntent getPendingIntent(String actionName, Bundle extra) {
        // The request code follows the notificationid parse used in createNormalNotification, with
        // 1 as the fallback.
        String notificationId = extra.getString(VizConstants.GCM_NOTIFICATION_ID);
        int msgId = 1;

        if (!TextUtils.isEmpty(notificationId)) {
            try {
                msgId = Integer.parseInt(notificationId);
            } catch (NumberFormatException e) {
                VizLog.error("PushHandler getPendingIntent. NumberFormatException " + e.getMessage());
            }
        }
        //adding packageName in the extras to handle deeplinks.
        extra.putString("packageName", context.getPackageName());
        Intent intent = new Intent(context, VizIntentService.class);
        intent.setAction(actionName).putExtras(extra);
        // FLAG_CANCEL_CURRENT drops any earlier intent with this request code, so click and delete
        // always deliver this push's extras.
        return PendingIntent.getService(context, msgId, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /*
     * utility method to resolve the notification icon based on android version
     * */
    private void setNotificationIcons() {
        // From Lollipop on, the small icon comes from the small-icon setting and the full icon is
        // decoded as the large icon; older versions use the full icon as the small one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.setSmallIcon(ConfigManager.getInstance(context).getNotificationIconSmall());
            int resId = ConfigManager.getInstance(context).getNotificationIcon();
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, null);
            if (bitmap != null) {
                this.setLargeIcon(bitmap);
            }
        } else {
            this.setSmallIcon(ConfigManager.getInstance(context).getNotificationIcon());
        }
    }


    /**
     * Picks big picture when the push has an image URL and its bitmap loads, otherwise big text
     * with the message.
     */
    private void setNotificationStyle(Context context, Bundle extras) {
        VizLog.debug("PushHandler.setNotificationStyle");
        //check to show big view..when gcm push has imageURL
        if (hasImageUrl(extras)) {
            //check whether there is some gcm_subtext, if not then fall back to
            //TEXTMESSAGE
            String gcmSubText = getSubText(extras);
            // Empty subtext falls back to the message as the picture's summary line.
            if (TextUtils.isEmpty(gcmSubText)) {
                gcmSubText = getMessage(extras);
            }

            //get the bitmap for the image URL (from the imagecache)
            Bitmap imageGcm = ImageUtil.getInstance(context).getImageBitmap(getImageUrl(extras), 1, context);
            //check if bitmap is > 0
            if (imageGcm != null) {
                //scaling the images to device density
                imageGcm = ImageUtil.getInstance(context).scaleBitmapToDeviceSpecs(imageGcm, context);
                //set style for BigPictureStyle
                setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(imageGcm).setSummaryText(gcmSubText));
            } else {
                //if there is no image bitmap found then fall back to be
                //bigtext style
                setStyle(new NotificationCompat.BigTextStyle().bigText(
                        getMessage(extras) + " "));
            }
        } else {
            //don't have image: use the bigText Style
            setStyle(new NotificationCompat.BigTextStyle().bigText(
                    getMessage(extras) + " "));
        }
    }

    private boolean hasImageUrl(Bundle extras) {
        return extras.containsKey(VizConstants.GCM_IMAGE_URL);
    }

    private String getTitle(Bundle extras) {
        return extras.getString(VizConstants.GCM_TITLE);
    }

    private String getSubText(Bundle extras) {
        return extras.getString(VizConstants.GCM_SUBTEXT);
    }

    private String getMessage(Bundle extras) {
        return extras.getString(VizConstants.GCM_MESSAGE);
    }

    private String getImageUrl(Bundle extras) {
        return extras.getString(VizConstants.GCM_IMAGE_URL);
    }
}
