/*
 * When the user opens a push notification, its rows are marked read by the same payload id the
 * received handler stored, and NotiPreviewActivity is started.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

/**
 * Marks an opened notification read and shows NotiPreviewActivity.
 */
public class OneSignalNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    private Context context;

    public OneSignalNotificationOpenedHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        LocalDatabase.getInstance(context).notificationDao().markRead(result.notification.payload.notificationID);
        Intent intent = new Intent(context, NotiPreviewActivity.class);
        // This flag lets startActivity work when context is not an Activity, which needs a new
        // task to start one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
