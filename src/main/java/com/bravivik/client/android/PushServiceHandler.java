/*
 * Turns each push message into one system notification: the alert becomes the text, the badge
 * becomes the number, and a tap launches the app. Every message uses the same notification id, so
 * a new message replaces the one shown, and a removal request cancels it.
 */
package com.bravivik.client.android;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.bravivik.client.android.push.GCMServiceHandler;
import com.bravivik.client.android.push.IGCMNotification;
import com.bravivik.nl.maastricht.de.stad.maastricht.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The push intent service named by GCMCustomBroadcastReceiver: shows each push message as a
 * notification that opens the app.
 */
public class PushServiceHandler extends GCMServiceHandler {
	private static final Logger LOG = LoggerFactory.getLogger(PushServiceHandler.class);
	private static final String CHANNEL = "push";
	private static final int NOTIFICATION_ID = 1;

	public PushServiceHandler() {
		super();
	}

	@Override
	public void onReceiveNotification(Context context, IGCMNotification notification) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Android 8.0 and later need a channel before a notification can be shown; creating a
			// channel whose id already exists only updates it, so this runs on every message.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		// The launcher intent of this app's own package, so a tap opens the app as it would from
		// the home screen.
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// FLAG_IMMUTABLE is required for PendingIntents from Android 12 on, and
		// FLAG_UPDATE_CURRENT keeps the one PendingIntent with request code 0 up to date.
		builder.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(notification.getAlert())
				.setNumber(notification.getBadge())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		manager.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Cancels the single notification id, whatever nrOfRemoved says.
	 */
	@Override
	public void onRemoveNotifications(Context context, int nrOfRemoved) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
	}

	@Override
	public void onError(Context c, boolean recoverable, String message) {
		LOG.error("PushServiceHandler.onError: recoverable=" + recoverable + ", " + message);
	}
}
