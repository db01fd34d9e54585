/*
 * Starts Dashboard under Robolectric and checks its bottom navigation: the start screen is
 * HomeFragment, and selecting each item makes its fragment the nav host's primary navigation
 * fragment. The static current helper is imported by the other tests in this package to find the
 * screen on show.
 */
package com.oblalia.mahakalvaani;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void newDatabase() {
        LocalDatabase.localDatabase = null; // one per process; each test has a new app and files
    }

    @Test
    public void startsAndEachBottomItemOpensItsScreen() {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        assertTrue(current(dashboard) instanceof HomeFragment);
        BottomNavigationView bottom = dashboard.findViewById(R.id.bottom_navigation);
        // items and screens are parallel arrays, pairing a menu id with the fragment class it must
        // show; home comes last, so the loop also checks the return to the start screen.
        int[] items = {R.id.posts, R.id.recent, R.id.favorite, R.id.more, R.id.home};
        Class<?>[] screens = {Setting.class, RecentPost.class, Favorite.class, MoreFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            bottom.setSelectedItemId(items[i]);
            // Runs the queued main-thread work so that the fragment change is done before the
            // check.
            ShadowLooper.idleMainLooper();
            assertTrue(screens[i].isInstance(current(dashboard)));
        }
    }

    static Fragment current(Dashboard dashboard) {
        NavHostFragment host = (NavHostFragment) dashboard.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The destination the host shows is its child manager's primary navigation fragment, so
        // this returns the current screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
