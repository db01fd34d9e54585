/*
 * Tests for kept posts. The first test keeps posts by opening each one in Dashboard's full-screen
 * detail and tapping its favorite button. It then checks the Favorite list, a left swipe through
 * RecyclerItemTouchHelper that moves only the row's foreground and removes the row from the list
 * and from LocalDatabase, and a tap that opens PostDetail. The second test writes a version 1
 * db_task file by hand and checks that LocalDatabase opens it, keeps its notification with is_read
 * 0 and leaves the file at version 2.
 */
package com.oblalia.mahakalvaani;

import static com.oblalia.mahakalvaani.DashboardTest.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Before
    public void newDatabase() {
        LocalDatabase.localDatabase = null; // one per process; each test has a new app and files
    }

    @Test
    public void keptPostsAreListedASwipeRemovesOneForGoodAndATapOpensOne() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        keep(dashboard, 7, "First kept");
        keep(dashboard, 8, "Second kept");
        // Keeping post 7 a second time must not add a row; the list below expects two entries, not
        // three.
        keep(dashboard, 7, "First kept");
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.favorite);
        ShadowLooper.idleMainLooper();
        Favorite favorite = (Favorite) current(dashboard);
        RecyclerView list = favorite.getView().findViewById(R.id.recyclerHome);
        assertEquals(2, list.getAdapter().getItemCount());
        // The first row shows its title in header_title and the second in title, so the two rows
        // are read through different view ids.
        assertEquals("First kept", text(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.header_title)));
        assertEquals("Second kept", text(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)));

        // The helper is built here and not attached to the list, so its callbacks are called by
        // hand below: no drag directions, swipe to the left only.
        RecyclerItemTouchHelper helper = new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT, favorite);
        Favorite.PostAdapter.VideoViewHolder row = (Favorite.PostAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(1);
        // A drag of 40 pixels to the left in swipe state must move only viewForeground, while the
        // row's itemView stays at 0.
        helper.onChildDraw(new Canvas(), list, row, -40f, 0f, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        assertEquals(-40f, row.viewForeground.getTranslationX(), 0f);
        assertEquals(0f, row.itemView.getTranslationX(), 0f);
        // Swiping row 1 (post 8) must remove it from the adapter and from the database, leaving
        // post 7.
        helper.onSwiped(row, ItemTouchHelper.LEFT);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        List<PostData> kept = LocalDatabase.getInstance(dashboard).postDao().getAll();
        assertEquals(1, kept.size());
        assertSame(LocalDatabase.getInstance(dashboard), LocalDatabase.getInstance(dashboard)); // one open database
        assertEquals(7, kept.get(0).id);

        // After the removal, post 7 is at position 0, and tapping it must open PostDetail with its
        // title.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        PostDetail detail = (PostDetail) current(dashboard);
        assertEquals("First kept", text(detail.getView().findViewById(R.id.post_title)));
    }

    @Test
    public void version1DatabaseGainsIsReadAndKeepsItsNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        File file = context.getDatabasePath("db_task");
        file.getParentFile().mkdirs();
        // Builds the older schema by hand: NotificationData has no is_read column, and
        // user_version 1 marks the file as version 1 for LocalDatabase.
        try (SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null)) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `PostData` (`id` INTEGER NOT NULL, `title` TEXT, `excerpt` TEXT, "
                    + "`content` TEXT, `fUrl` TEXT, PRIMARY KEY(`id`))");
            db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "`notification_id` TEXT, `title` TEXT, `message` TEXT)");
            db.execSQL("INSERT INTO NotificationData (notification_id, title, message) VALUES (?, ?, ?)",
                    new Object[] {"n-1", "Old title", "Old message"});
            db.execSQL("PRAGMA user_version = 1");
        }

        // getInstance must upgrade the file to version 2 before the read, and the existing row's
        // new is_read must come out as 0.
        LocalDatabase database = LocalDatabase.getInstance(context);
        List<NotificationData> rows = database.notificationDao().getAll();
        // The database is closed before the file is opened again read-only to check its version.
        database.close();
        assertEquals(1, rows.size());
        assertEquals("n-1", rows.get(0).notification_id);
        assertEquals("Old message", rows.get(0).message);
        assertEquals(0, rows.get(0).is_read);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(2, db.getVersion());
        }
    }

    private static void keep(Dashboard dashboard, int id, String title) {
        // Opens the post as a full-screen PostDetail, with a media URL built from Config.base_url
        // and the id.
        dashboard.showFullScreenPostDetailFromRecent(new Posts(id, title, "Excerpt of " + title,
                "<p>Content of " + title + "</p>", Config.base_url + "wp-json/wp/v2/media/" + id));
        // Runs the navigation so that PostDetail is the current screen before its favorite button
        // is tapped.
        ShadowLooper.idleMainLooper();
        ((PostDetail) current(dashboard)).getView().findViewById(R.id.favorite_button).performClick();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
