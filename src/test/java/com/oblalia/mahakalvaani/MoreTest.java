/*
 * Tests the More screen. For each of its five items, the test opens the item and checks that the
 * grid lists as many entries as the "data" array of the matching asset JSON. It then taps the last
 * entry, checks the PoojanSamgriPreview activity that starts, and returns to More. The first item
 * opens NavDurgaFragment and the others open KavachFragment. The Dashboard's controller is paused
 * and stopped while the preview runs and resumed afterwards, as a real switch between activities
 * would do.
 */
package com.oblalia.mahakalvaani;

import static com.oblalia.mahakalvaani.DashboardTest.current;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    @Test
    public void eachItemOpensItsAssetsGridAndATappedEntryItsPreview() throws Exception {
        ActivityController<Dashboard> controller = Robolectric.buildActivity(Dashboard.class).setup();
        Dashboard dashboard = controller.get();
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.more);
        ShadowLooper.idleMainLooper();
        // The asset files follow the order of the More list's rows, so the index item is both the
        // row tapped and the file its grid must match.
        String[] assets = {"nav_durga.json", "kavach.json", "shroth.json", "sundar_kanth.json", "poojan.json"};
        for (int item = 0; item < assets.length; item++) {
            Fragment more = current(dashboard);
            assertTrue(more instanceof MoreFragment);
            RecyclerView items = more.getView().findViewById(R.id.more_recyclerview);
            assertEquals(5, items.getAdapter().getItemCount());
            items.findViewHolderForAdapterPosition(item).itemView.performClick();
            ShadowLooper.idleMainLooper();

            Fragment grid = current(dashboard);
            assertEquals(item == 0 ? NavDurgaFragment.class : KavachFragment.class, grid.getClass());
            // The list id depends on which grid fragment opened.
            RecyclerView list = grid.getView().findViewById(item == 0 ? R.id.nav_durga_recyclerview : R.id.kavach_recyclerciew);
            JSONArray entries = new JSONObject(read(dashboard, assets[item])).getJSONArray("data");
            // The asset name is the failure message, so a mismatch says which file failed.
            assertEquals(assets[item], entries.length(), list.getAdapter().getItemCount());
            int last = entries.length() - 1;
            JSONObject entry = entries.getJSONObject(last);
            // findViewHolderForAdapterPosition returns null for a cell that is not laid out, so
            // this needs the whole grid to be laid out.
            RecyclerView.ViewHolder cell = list.findViewHolderForAdapterPosition(last);
            assertEquals(entry.getString("title"), text(cell.itemView.findViewById(R.id.aarti_title)));
            cell.itemView.performClick();
            // Robolectric records the started activity instead of running it, so the Dashboard is
            // stopped by hand and the preview is built below from the recorded Intent.
            controller.pause().stop();

            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(PoojanSamgriPreview.class.getName(), intent.getComponent().getClassName());
            // The intent carries the whole entry as a JSON string under "content", and it must
            // match the entry's toString exactly.
            assertEquals(entry.toString(), intent.getStringExtra("content"));
            PoojanSamgriPreview preview = Robolectric.buildActivity(PoojanSamgriPreview.class, intent).setup().get();
            assertEquals(entry.getString("title"), text(preview.findViewById(R.id.preview_title)));
            assertEquals(entry.getString("content"), text(preview.findViewById(R.id.preview_content)));

            // Brings the Dashboard back to the front before Back returns from the grid to More for
            // the next item.
            controller.restart().start().resume();
            dashboard.onBackPressed();
            ShadowLooper.idleMainLooper();
        }
    }

    private static String read(Dashboard dashboard, String asset) throws Exception {
        try (InputStream in = dashboard.getAssets().open(asset)) {
            // readAllBytes on InputStream needs Java 9 or later.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
