// Stand-in for the push service's SDK: a notification the user opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
