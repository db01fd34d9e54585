/*
 * Each incoming push notification becomes one NotificationData row holding the payload's id, title
 * and body. The opened handler later matches that id to mark the row read.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

/**
 * Stores each received notification, unread, in LocalDatabase.
 */
public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    private Context context;

    public OneSignalNotificationReceivedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        NotificationData data = new NotificationData();
        data.notification_id = notification.payload.notificationID;
        data.title = notification.payload.title;
        // is_read keeps the int default 0, and id stays 0, so Room generates one.
        data.message = notification.payload.body;
        LocalDatabase.getInstance(context).notificationDao().insert(data);
    }
}
