/*
 * Shows the app's push notifications and passes device registration changes to OpService.
 * saveGcmRegId hands a registration id to OpService with a register or unregister opcode. genNotif
 * turns an incoming push (numeric id, message, celeb id, post id) into a system notification, and
 * the id picks which screen a tap opens. For ids 109 and 110 an image is first downloaded from
 * strpostid and shown in big-picture style, while other ids show the message in big-text style.
 * isAppInFront decides whether a tap should open a screen at all.
 */
package in.tml.and.follocelebs;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import in.tml.and.follocelebs.networkservices.OpService;
import in.tml.and.follocelebs.utils.GlobalData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class PushNotif	
{
	/** The push ids that genNotif routes on. */
	public static final int NOTIFID_DEFAULT 				= 0;
	public static final int NOTIFID_NOTIFICATIONCELEBID 	= 101;
	public static final int NOTIFID_AUCTION 				= 105;
	public static final int NOTIFID_NOTIFICATION 			= 106;
	public static final int NOTIFID_CHITCHAT 				= 107;
	public static final int NOTIFID_NOTIFICATIONBIRTHDAY = 108;
	public static final int NOTIFID_BOLLYMASALA 		= 109;
	public static final int NOTIFID_QUIZ				= 110;
	
	public static boolean saveGcmRegId(String gcmregid, int isactive) 
	{
		// Returns false before starting anything if the application context isn't set yet or the
		// id is null or empty. True only means the service start was requested, not that the
		// server accepted the id.
		boolean bretval = true;
		
		try
		{
			if ((GlobalData.gAppCtx == null) || (gcmregid == null) || (gcmregid.equals("")))
				return false;
			
			Intent serviceintent = new Intent(GlobalData.gAppCtx, OpService.class);
		
			// Any isactive value other than 0 or 1 still starts the service, carrying only the
			// regid extra and no opcode.
			if (isactive == 0)
				serviceintent.putExtra("OP_OPCODE", "unregisterregid");
			else if(isactive == 1)
				serviceintent.putExtra("OP_OPCODE", "registerregid");
			
			serviceintent.putExtra("regid", gcmregid);
			GlobalData.gAppCtx.startService(serviceintent);
		}
		catch(Exception e){bretval = false;}

		return bretval;
	}

	/**
	 * notifid must be a decimal string; a non-numeric value throws inside the try and is
	 * caught and logged, so no notification appears. For 109 and 110, strpostid is read as an
	 * image URL rather than a post id.
	 */
	public static void genNotif(Context ctx,String notifid,String msg,String strcid,String strpostid)
	{
		try
		{
			NotificationCompat.BigPictureStyle notiStyle = null;
			Notification notif = null;
			NotificationManager nm = null;
			// The stack builder collects the target's declared parent activities along with the
			// target intent, so back navigation from the opened screen goes through those parents.
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
			Bitmap remote_picture = null;		
			// The image is fetched synchronously on the calling thread. An IOException only leaves
			// remote_picture null, and the notification is still built.
			if(Integer.parseInt(notifid) == NOTIFID_BOLLYMASALA || Integer.parseInt(notifid) == NOTIFID_QUIZ)
			{
				try {
					   URL url = new URL(strpostid);
					   InputStream picstream = (InputStream)url.getContent();
					   // The stream is closed in finally, so it is released even if decoding
					   // throws.
					   try { remote_picture = BitmapFactory.decodeStream(picstream); } finally { picstream.close(); }
					  }catch (IOException e) {    e.printStackTrace();}  
			}
			
			Intent intentnotif = null;
			if (ctx!=null)
			{
				// A target screen is chosen unless this app's activity is on top and its process is
				// in the foreground. While this app is in front, an empty intent is used, so a tap
				// just dismisses the notification.
				if(!isAppInFront(ctx))
				{
					
				    if(Integer.parseInt(notifid) == NOTIFID_NOTIFICATION)
				    {
				    	intentnotif = new Intent(ctx, NotificationActivity.class);
				   		stackBuilder.addParentStack(NotificationActivity.class);
				    }
					else if(Integer.parseInt(notifid) == NOTIFID_NOTIFICATIONCELEBID)
					{
						// Celeb-event taps pass all four inputs, including the raw notifid string,
						// so the target screen can tell which push opened it.
						intentnotif = new Intent(ctx, PostGalleryEventNotifyActivity.class);
						intentnotif.putExtra("notificationid",notifid);
						intentnotif.putExtra("celebid", strcid);
						intentnotif.putExtra("postid", strpostid);
						intentnotif.putExtra("msg", msg);
						stackBuilder.addParentStack(PostGalleryEventNotifyActivity.class);
					}
					else if(Integer.parseInt(notifid) == NOTIFID_AUCTION || Integer.parseInt(notifid) == NOTIFID_CHITCHAT)
					{
						// Auction and chitchat share this branch, and it adds no parent stack.
						intentnotif = new Intent(ctx, MainActivity.class);
						intentnotif.putExtra("notificationid",notifid);
						intentnotif.putExtra("celebid", strcid);
						intentnotif.putExtra("postid", strpostid);
						intentnotif.putExtra("msg", msg);
					}
					else if(Integer.parseInt(notifid) == NOTIFID_NOTIFICATIONBIRTHDAY)
					{
						intentnotif = new Intent(ctx, BirthdayWishActivity.class);
						intentnotif.putExtra("celebid", strcid);
						intentnotif.putExtra("from", "notification");
						intentnotif.putExtra("notificationid",notifid);
						intentnotif.putExtra("postid", strpostid);
						intentnotif.putExtra("msg", msg);	
						stackBuilder.addParentStack(BirthdayWishActivity.class);
					}
					else if(Integer.parseInt(notifid) == NOTIFID_BOLLYMASALA)
					{
						// For 109, strcid is sent as the story id and msg as the story title.
						// strpostid was only used as the image URL.
						intentnotif = new Intent(ctx, TopStoryActivity.class);
						intentnotif.putExtra("story_id", strcid);
						intentnotif.putExtra("from", "notification");
						intentnotif.putExtra("notificationid",notifid);
						intentnotif.putExtra("story_title", msg);
						stackBuilder.addParentStack(TopStoryActivity.class);
					}
					else if(Integer.parseInt(notifid) == NOTIFID_QUIZ)
					{
						// Quiz taps go to MainActivity with the same extras as auction and
						// chitchat, but this branch also adds MainActivity's parent stack.
						intentnotif = new Intent(ctx, MainActivity.class);
						intentnotif.putExtra("celebid", strcid);
						intentnotif.putExtra("postid", strpostid);
						intentnotif.putExtra("notificationid",notifid);
						intentnotif.putExtra("msg", msg);
						stackBuilder.addParentStack(MainActivity.class);
					}
				
				}
				else
				{
					intentnotif = new Intent();
				}
			}
			else 
			{
				intentnotif = new Intent(ctx, StartActivity.class);
				intentnotif.putExtra("celebid", strcid);
				intentnotif.putExtra("postid", strpostid);
				intentnotif.putExtra("notificationid",notifid);
				intentnotif.putExtra("msg", msg);
			}
			
			// The same flags apply to every branch. The target starts in a new task when needed,
			// activities above an existing instance are cleared, and an instance already on top
			// receives the intent instead of being recreated.
			intentnotif.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			stackBuilder.addNextIntent(intentnotif);
			// One number serves as both the PendingIntent request code and the notification id.
			// With FLAG_UPDATE_CURRENT, a repeated number replaces the earlier notification and
			// updates its intent extras, while a different number adds a separate notification.
			int iNotifNumber = GlobalData.GenerateNotifNumber(4);
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(iNotifNumber,
				        PendingIntent.FLAG_UPDATE_CURRENT);
			
			// Id 109 uses the picture style only when its download succeeded. Id 110 always takes
			// this path, even when remote_picture is null.
			if( (remote_picture != null && Integer.parseInt(notifid) == NOTIFID_BOLLYMASALA) || (Integer.parseInt(notifid) == NOTIFID_QUIZ))
			{
				notiStyle = new NotificationCompat.BigPictureStyle();
				notiStyle.setBigContentTitle("Follo");
				notiStyle.setSummaryText(msg);
				notiStyle.bigPicture(remote_picture);
				notif = new NotificationCompat.Builder(ctx)
		        .setContentTitle("Follo")
		        .setContentText(msg)
		        .setContentIntent(pendingIntent)
		        .setSmallIcon(R.drawable.ts_follo_logo)
		        .setStyle(notiStyle)
		        .setWhen(System.currentTimeMillis())
		        .setAutoCancel(true)
		        .setDefaults(Notification.DEFAULT_SOUND)
		        .build();	
				nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(iNotifNumber, notif);
			}
			else
			{
				
				notif = new NotificationCompat.Builder(ctx)
		        .setContentTitle("Follo")
		        .setContentText(msg)
		        .setContentIntent(pendingIntent)
		        .setSmallIcon(R.drawable.ts_follo_logo)
		        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
		        .setWhen(System.currentTimeMillis())
		        .setAutoCancel(true)
		        .setDefaults(Notification.DEFAULT_SOUND)
		        .build();
				
				nm = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify(iNotifNumber, notif);
			}
		}
		catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Two checks must both pass: the top activity of the most recent task must belong to this
	 * package, and this process must report foreground importance. An empty task list counts as
	 * not in front.
	 */
	private static boolean isAppInFront(Context ctx)
	{
		List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		if (tasks.isEmpty() || !ctx.getPackageName().equalsIgnoreCase(tasks.get(0).topActivity.getPackageName()))
			return false;
		ActivityManager.RunningAppProcessInfo me = new ActivityManager.RunningAppProcessInfo();
		ActivityManager.getMyMemoryState(me);
		return me.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
	}
}
