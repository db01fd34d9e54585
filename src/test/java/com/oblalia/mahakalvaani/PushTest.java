/*
 * Simulates the push service by handing notifications straight to the app's received and opened
 * handlers, then checks the rows they leave in the local database and the preview screen that
 * opening starts. The received handler must store rows before the opened handler can mark one
 * read, and both tests rely on a fresh database singleton each time.
 */
package com.oblalia.mahakalvaani;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Runs before each test so the first getInstance call in the test builds the database for that
     * test's application.
     */
    @Before
    public void newDatabase() {
        LocalDatabase.localDatabase = null; // one per process; each test has a new app and files
    }

    @Test
    public void receivedAreStoredUnreadAndOpeningOneMarksOnlyItReadAndShowsThePreview() {
        Application app = RuntimeEnvironment.getApplication();
        OneSignalNotificationReceivedHandler received = new OneSignalNotificationReceivedHandler(app);
        received.notificationReceived(notification("n-1", "First", "First message"));
        received.notificationReceived(notification("n-2", "Second", "Second message"));
        // The index checks below assume getAll returns rows in insert order, so n-1 comes first.
        List<NotificationData> rows = LocalDatabase.getInstance(app).notificationDao().getAll();
        assertEquals(2, rows.size());
        assertEquals("n-1", rows.get(0).notification_id);
        assertEquals("First", rows.get(0).title);
        assertEquals("Second message", rows.get(1).message);
        // An is_read of 0 means unread and 1 means read, as the checks after opening show.
        assertEquals(0, rows.get(0).is_read);
        assertEquals(0, rows.get(1).is_read);

        OSNotificationOpenResult result = new OSNotificationOpenResult();
        // A new object with the same values, so the handler has to find the stored row from the
        // payload, not by object identity.
        result.notification = notification("n-1", "First", "First message");
        new OneSignalNotificationOpenedHandler(app).notificationOpened(result);
        rows = LocalDatabase.getInstance(app).notificationDao().getAll();
        assertEquals(1, rows.get(0).is_read);
        assertEquals(0, rows.get(1).is_read);

        // Robolectric records the intent the opened handler started instead of launching it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NotiPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // Building from that intent gives the preview any extras the handler put on it.
        NotiPreviewActivity preview = Robolectric.buildActivity(NotiPreviewActivity.class, intent).setup().get();
        ViewGroup content = preview.findViewById(android.R.id.content);
        assertEquals("Notification", ((TextView) content.getChildAt(0)).getText().toString());
    }

    /**
     * The stub creates the payload with its notification, so the fields can be set without a null
     * check.
     */
    private static OSNotification notification(String id, String title, String body) {
        OSNotification notification = new OSNotification();
        notification.payload.notificationID = id;
        notification.payload.title = title;
        notification.payload.body = body;
        return notification;
    }
}
