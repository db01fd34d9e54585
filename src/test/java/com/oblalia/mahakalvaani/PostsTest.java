/*
 * Tests the posts screens against the stub site called by RetrofitClient's web client. They cover
 * the category home with its sections, ad slots and featured pager, a category list, recent posts,
 * the full post, and the row image requests sent through the Dashboard's Volley queue. Each test
 * builds a new Dashboard. waitFor drives the main looper while waiting for OkHttp calls to finish,
 * and laidOut gives a RecyclerView a fixed layout so that its rows exist to be read and tapped.
 * Several tests leave a screen before an answer arrives and check where that answer goes.
 */
package com.oblalia.mahakalvaani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    /**
     * Kept so that a test can drive the Dashboard's lifecycle through to destroy.
     */
    ActivityController<Dashboard> app;
    Dashboard dashboard;

    @Before
    public void start() {
        app = Robolectric.buildActivity(Dashboard.class).setup();
        dashboard = app.get();
    }

    /** Posts home with every category section in (13 categories on the stub site). */
    Setting home() {
        // adHolderList gets one entry per section shown, so its size tells when every section is
        // in.
        Setting home = (Setting) open(R.id.posts);
        waitFor(() -> home.adHolderList.size() == 13);
        return home;
    }

    @Test
    public void postsHomeShowsEachCategoryCutAtFiveWithImagesAndAnAdSlot() {
        ViewGroup container = home().catContainer;
        int child = 0;
        boolean cut = false;
        // catContainer's children come in category order: a header, up to five post rows, then an
        // ad row. child walks them in that order and must end at the container's child count.
        for (HashMap cat : dashboard.allCatPosts) {
            List<Posts> posts = (List<Posts>) cat.get("data");
            assertEquals(cat.get("name"), text(container.getChildAt(child++), R.id.header_title));
            int shown = Math.min(5, posts.size());
            // Records whether any category has more posts than it shows.
            cut |= posts.size() > shown;
            for (int i = 0; i < shown; i++) {
                assertEquals(posts.get(i).getTitle(), text(container.getChildAt(child++), R.id.title));
            }
            LinearLayout ad = (LinearLayout) container.getChildAt(child++);
            assertTrue(ad.getChildAt(0) instanceof UnifiedNativeAdView);
            // Each shown post's fUrl must map to a .png URL in imageUrlFromFurl (String.valueOf
            // turns a missing entry into "null"), while posts past the fifth get no entry at all.
            waitFor(() -> posts.subList(0, shown).stream().allMatch(p ->
                    String.valueOf(dashboard.imageUrlFromFurl.get(p.getfUrl())).endsWith(".png")));
            for (Posts hidden : posts.subList(shown, posts.size())) {
                assertFalse(dashboard.imageUrlFromFurl.containsKey(hidden.getfUrl()));
            }
        }
        assertTrue(cut); // "Sehat" has 7 posts
        assertEquals(child, container.getChildCount());
    }

    @Test
    public void sectionHeaderOpensItsCategoryListWhichRefreshesOnPullAndOpensARow() {
        ViewGroup container = home().catContainer;
        int i = 0;
        while (!"Sehat".equals(text(container.getChildAt(i), R.id.header_title))) i++;
        container.getChildAt(i).performClick();
        MenuPost menu = (MenuPost) current();
        // Tapping the header stores the category's id, "19" for Sehat, in menuCategory.
        assertEquals("19", dashboard.menuCategory);
        waitFor(() -> dashboard.mMiscList.size() == 7 && menu.postAdapter.getItemCount() == 7);
        Posts before = dashboard.mMiscList.get(0);
        pull(menu.swipeRefreshLayout);
        // A pull loads the list again, so its first entry is a new Posts object, while the count
        // stays 7.
        assertNotSame(before, dashboard.mMiscList.get(0));
        assertEquals(7, dashboard.mMiscList.size());
        tapRow(menu.recyclerView, 1);
        assertEquals(dashboard.mMiscList.get(1).getTitle(), text(current().getView(), R.id.post_title));
    }

    @Test
    public void recentPostsShowPageOneWithHeaderCardAndRefreshOnPull() {
        // Counts the Volley dispatcher threads before the screen opens.
        int threads = volleyThreads();
        RecentPost recent = (RecentPost) open(R.id.recent);
        List<Posts> posts = dashboard.getRecentPosts();
        waitFor(() -> posts.size() == 10); // the site's page size; 37 posts in all
        RecyclerView list = laidOut(recent.recyclerView);
        assertEquals(threads, volleyThreads()); // the rows' images share the Dashboard's queue
        // Child 0 is the header card built from post 0, and the rows start at child 1.
        View header = list.getChildAt(0);
        assertTrue(header.findViewById(R.id.headerImage) != null); // R.layout.header
        assertEquals(posts.get(0).getTitle(), text(header, R.id.header_title));
        assertEquals("Sehat 1", posts.get(0).getTitle()); // newest post first
        View row = list.getChildAt(1);
        assertEquals(posts.get(1).getTitle(), text(row, R.id.title));
        // The row shows the excerpt with " .." appended, rendered from HTML into plain text.
        assertEquals(Html.fromHtml(posts.get(1).getExcerpt() + " ..").toString(), text(row, R.id.excerpt));
        Posts before = posts.get(0);
        pull(recent.swipeRefreshLayout);
        assertNotSame(before, posts.get(0));
        // The header card is post 0, so the adapter count equals the post count of page one.
        assertEquals(10, recent.postAdapter.getItemCount());
    }

    @Test
    public void rowOpensThePostInFullWithRenderedContent() {
        RecentPost recent = (RecentPost) open(R.id.recent);
        List<Posts> posts = dashboard.getRecentPosts();
        waitFor(() -> posts.size() == 10);
        tapRow(laidOut(recent.recyclerView), 1);
        View full = current().getView();
        assertEquals(posts.get(1).getTitle(), text(full, R.id.post_title));
        String content = text(full, R.id.post_content);
        // The content is rendered from HTML: the text matches Html.fromHtml and keeps no tags.
        assertEquals(Html.fromHtml(posts.get(1).getContent()).toString(), content);
        assertTrue(content.contains("about Sehat") && !content.contains("<"));
    }

    @Test
    public void fullPostLeftBeforeItsImageArrivesStillTakesTheImage() {
        FragmentManager screens = current().getParentFragmentManager();
        // Opens a post that is in no list, with a media URL for id 7, directly as the full-screen
        // detail.
        dashboard.showFullScreenPostDetailFromRecent(new Posts(7, "Left at once", "", "", Config.base_url + "wp-json/wp/v2/media/7"));
        screens.executePendingTransactions(); // no looper turn: the image's answer can't come before the post is left
        // Holds on to the detail's image view so it can still be checked after the screen is left.
        ImageView image = screens.getPrimaryNavigationFragment().getView().findViewById(R.id.post_image);
        // Leaves the post at once, before any looper turn can let the image answer in.
        dashboard.navController.popBackStack();
        screens.executePendingTransactions();
        assertTrue(current() instanceof HomeFragment);
        waitFor(() -> image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null); // Glide took it
    }

    @Test
    public void rowImagesShareOneQueueAndNothingAnswersTheAppOnceItIsClosed() {
        int threads = volleyThreads(); // the Dashboard's queue: a cache and four network dispatchers
        Setting home = home();
        // Sums the rows the home shows, at most five per category; the wait ends once each of them
        // has an image URL.
        int shown = dashboard.allCatPosts.stream().mapToInt(cat -> Math.min(5, ((List) cat.get("data")).size())).sum();
        waitFor(() -> dashboard.imageUrlFromFurl.size() == shown); // each category row has its image
        assertEquals(threads, volleyThreads());
        home.catContainer.getChildAt(0).performClick();
        MenuPost menu = (MenuPost) current();
        waitFor(() -> menu.postAdapter.getItemCount() > 0);
        AtomicBoolean asked = new AtomicBoolean();
        // The first request that reaches a network dispatcher sets asked to true, and
        // compareAndSet keeps it true after that.
        dashboard.imageQueue.addRequestEventListener((request, event) ->
                asked.compareAndSet(false, event == RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_STARTED));
        menu.postAdapter.notifyDataSetChanged();
        laidOut(menu.recyclerView); // each row asks for its image again
        assertEquals(threads, volleyThreads());
        // Polls up to 1000 times, 10 ms apart, without running the main looper, because Volley
        // calls the listener from its own threads.
        for (int i = 0; i < 1000 && !asked.get(); i++) LockSupport.parkNanos(10_000_000);
        assertTrue(asked.get()); // an image is on its way
        menu.refreshData(); // and so is the list
        // Closing the app goes all the way to destroy, which must end the Dashboard's queue.
        app.pause().stop().destroy();
        waitFor(() -> volleyThreads() == threads - 5); // what they answer is handed on, then they end
        ShadowLooper.idleMainLooper(); // and it reaches neither the list nor Glide
    }

    @Test
    public void imageAnswerAfterTheListIsEmptiedGoesToItsOwnPost() {
        ViewGroup container = home().catContainer;
        container.getChildAt(0).performClick();
        MenuPost menu = (MenuPost) current();
        waitFor(() -> menu.postAdapter.getItemCount() > 0);
        Posts first = dashboard.mMiscList.get(0);
        // Waits until the first post's private postImg field has been filled by its row's image
        // answer.
        waitFor(() -> ReflectionHelpers.<String>getField(first, "postImg") != null);
        first.setPostImg(null); // so that only the answer asked for below can set it
        FragmentManager screens = menu.getParentFragmentManager();
        menu.postAdapter.notifyDataSetChanged();
        // Opens the post of the list's second child through its cat_pos_container.
        laidOut(menu.recyclerView).getChildAt(1).findViewById(R.id.cat_pos_container).performClick();
        screens.executePendingTransactions(); // no looper turn: the rows' new images have not answered
        dashboard.navController.popBackStack();
        screens.executePendingTransactions(); // the list is made again: emptied, then loaded
        // The answer requested before the list was rebuilt must still set postImg on that same
        // Posts object.
        waitFor(() -> ReflectionHelpers.<String>getField(first, "postImg") != null);
    }

    static int volleyThreads() {
        // Counts the live threads that are Volley cache or network dispatchers, so a test can see
        // a queue's threads start and end.
        return (int) Thread.getAllStackTraces().keySet().stream().filter(thread ->
                thread instanceof com.android.volley.CacheDispatcher || thread instanceof com.android.volley.NetworkDispatcher).count();
    }

    @Test
    public void separatorIsHiddenOnlyUnderTheLastPostOfACategory() {
        ViewGroup container = home().catContainer;
        int child = 0;
        for (HashMap cat : dashboard.allCatPosts) {
            int size = ((List<Posts>) cat.get("data")).size();
            child++;
            // Walks the same layout as the first test: skip the header, check up to five rows,
            // skip the ad row. The separator must be GONE only on a category's last post, so a
            // category cut at five shows it on every row.
            for (int i = 0; i < Math.min(5, size); i++) {
                int visibility = container.getChildAt(child++).findViewById(R.id.sepretor).getVisibility();
                assertEquals(i == size - 1 ? View.GONE : View.VISIBLE, visibility);
            }
            child++;
        }
    }

    @Test
    public void featuredPagerHasACardPerStickyPostAndLiftsTheCardComingIn() {
        Setting home = (Setting) open(R.id.posts);
        waitFor(() -> home.adapter != null);
        assertEquals(3, dashboard.getFeaturedPosts().size()); // posts 4, 28 and 48 are sticky
        assertEquals(3, home.adapter.getCount());
        // The indicator's first child holds one dot per card.
        waitFor(() -> ((ViewGroup) home.dots_indicator.getChildAt(0)).getChildCount() == 3);
        ViewPager pager = home.featuredPostPager;
        // Cards 0 and 1 are the card leaving and the card coming in during the drag.
        CardView first = home.adapter.getCardViewAt(pager, 0), second = home.adapter.getCardViewAt(pager, 1);
        float base = home.adapter.getBaseElevation();
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() / 4f); // a swipe towards card 1, a quarter of the way
        pager.endFakeDrag();
        assertTrue(first.getCardElevation() > second.getCardElevation() && second.getCardElevation() > base);
        // The two elevations must sum to nine times the base elevation, within 0.01.
        assertEquals(9 * base, first.getCardElevation() + second.getCardElevation(), 0.01);
    }

    Fragment open(int item) {
        ((BottomNavigationView) dashboard.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
        return current();
    }

    Fragment current() {
        ShadowLooper.idleMainLooper();
        return DashboardTest.current(dashboard);
    }

    /** Pulls the list down as a user does; refreshing ends once the posts are in again. */
    void pull(SwipeRefreshLayout swipe) {
        // Reads the listener from the private mListener field and calls it, instead of performing
        // the touch gesture.
        SwipeRefreshLayout.OnRefreshListener listener = ReflectionHelpers.getField(swipe, "mListener");
        listener.onRefresh();
        // The listener must set refreshing itself; the wait then needs refreshing cleared once the
        // posts arrive.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
    }

    void tapRow(RecyclerView list, int position) {
        // Lays the list out first so that the child exists, then taps the row on its
        // cat_pos_container view.
        laidOut(list).getChildAt(position).findViewById(R.id.cat_pos_container).performClick();
        assertTrue(current() instanceof PostDetail);
    }

    static RecyclerView laidOut(RecyclerView list) {
        // A fixed measure and layout of 1080 by 5000 pixels makes the list create its rows, so
        // getChildAt finds them by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    static String text(View view, int id) {
        TextView text = view.findViewById(id);
        // Returns null when the view has no such id, so an assertEquals against a title fails
        // instead of throwing.
        return text == null ? null : text.getText().toString();
    }

    /** Runs the main looper until no Retrofit call is running and the condition holds (up to 10 s). */
    static void waitFor(BooleanSupplier condition) {
        // Takes the OkHttp client behind the Retrofit instance so that its running calls can be
        // watched.
        OkHttpClient client = (OkHttpClient) RetrofitClient.getWebClient().callFactory();
        for (int i = 0; i < 200; i++) {
            // quiet is read before the looper runs, so the condition is only trusted after a turn
            // that began with no call in flight, by which point everything the finished calls
            // posted has run.
            boolean quiet = client.dispatcher().runningCallsCount() == 0;
            ShadowLooper.idleMainLooper(); // runs what the calls posted
            if (quiet && condition.getAsBoolean()) return;
            // 200 turns of at least 50 ms each give the 10 s limit.
            LockSupport.parkNanos(50_000_000); // 50 ms for the network threads
        }
        throw new AssertionError("timed out");
    }
}
