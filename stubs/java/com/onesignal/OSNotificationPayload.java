// Stand-in for the push service's SDK: what a notification carries.
package com.onesignal;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
}
