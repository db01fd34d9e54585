package com.oblalia.mahakalvaani;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The launcher activity: a navigation host with bottom navigation, the post lists that the
 * fragments show (filled in place from the site's REST API), and the ads.
 */
public class Dashboard extends AppCompatActivity {

    public NavController navController;
    public List<Posts> mMiscList = new ArrayList<>();
    // One map per category: "name", "id" and "data" (an ArrayList of its Posts).
    public List<HashMap> allCatPosts = new ArrayList<>();
    public String menuCategory = "";
    public List<View> UnifiedNativeAdViewList = new ArrayList<>();
    // Featured-media link of a post -> its image's source_url.
    public HashMap<String, String> imageUrlFromFurl = new HashMap<>();
    List<Posts> mFeaturedPosts = new ArrayList<>();
    List<Posts> mRecentPosts = new ArrayList<>();
    InterstitialAd mInterstitialAd;
    WordPress wordPress;
    // Calls still running for the screen shown; leaving it, or destroying the activity, cancels
    // them, since the fragments' listeners reach for an activity that a left screen no longer has.
    List<Call<ResponseBody>> calls = new ArrayList<>();
    // The one queue of the screens' image lookups; it is stopped, and what it holds cancelled, when
    // the activity is destroyed, so no answer loads an image for a destroyed activity.
    RequestQueue imageQueue;

    public interface FeaturedPostListner {
        void onDataRefreshed();
    }

    public interface RecentPostListner {
        void onDataRefreshed();
    }

    public interface CategoryPostsListner {
        void onDataRefreshed();
    }

    public interface AdsLoadListner {
        void onAdsLoaded();
    }

    /**
     * The site's REST API.
     */
    interface WordPress {
        @GET("wp-json/wp/v2/posts")
        Call<ResponseBody> posts(@QueryMap Map<String, String> query);

        @GET("wp-json/wp/v2/categories?per_page=100&hide_empty=true")
        Call<ResponseBody> categories();
    }

    interface JsonReader {
        void read(String body) throws JSONException;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController((BottomNavigationView) findViewById(R.id.bottom_navigation), navController);
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> cancelCalls());
        wordPress = RetrofitClient.getWebClient().create(WordPress.class);
        imageQueue = Volley.newRequestQueue(this);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        cancelCalls();
        imageQueue.cancelAll(request -> true);
        imageQueue.stop();
        super.onDestroy();
    }

    void cancelCalls() {
        for (Call<ResponseBody> call : calls) {
            call.cancel();
        }
        calls.clear();
    }

    public void changeBackground(String screen) {
        int color = R.color.background_home;
        if (screen.equals("6")) {
            color = R.color.background_posts;
        } else if (screen.equals("7")) {
            color = R.color.background_more;
        }
        findViewById(R.id.dashboard_root).setBackgroundResource(color);
    }

    public void showAdsForPrediction() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showGridPrediction(Bundle bundle) {
        navController.navigate(R.id.grid_prediction, bundle);
    }

    public void showFullScreenPostFromHome(Posts posts) {
        showFullScreenPost(posts);
    }

    public void showFullScreenPostDetailFromMenu(Posts posts) {
        showFullScreenPost(posts);
    }

    public void showFullScreenPostDetailFromRecent(Posts posts) {
        showFullScreenPost(posts);
    }

    void showFullScreenPost(Posts posts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("post", posts);
        navController.navigate(R.id.full_post, bundle);
    }

    public List<Posts> getFeaturedPosts() {
        return mFeaturedPosts;
    }

    /**
     * Loads the sticky posts.
     */
    public void getFeaturedPosts(FeaturedPostListner listner) {
        HashMap<String, String> query = new HashMap<>();
        query.put("sticky", "true");
        loadPosts(query, mFeaturedPosts, listner::onDataRefreshed);
    }

    /**
     * Loads the posts of menuCategory. Both callers pass loadMore false, and the first page always
     * replaces the list's posts.
     */
    public void getMenuPosts(FeaturedPostListner listner, boolean loadMore) {
        HashMap<String, String> query = new HashMap<>();
        query.put("categories", menuCategory);
        loadPosts(query, mMiscList, listner::onDataRefreshed);
    }

    public List<Posts> getRecentPosts() {
        return mRecentPosts;
    }

    public void getRecentPosts(String page, RecentPostListner listner) {
        HashMap<String, String> query = new HashMap<>();
        query.put("page", page);
        loadPosts(query, mRecentPosts, listner::onDataRefreshed);
    }

    /**
     * Fills allCatPosts with every category that has posts, then its posts; the listener is called
     * once all of them are in.
     */
    public void getCatPosts(CategoryPostsListner listner) {
        fetch(wordPress.categories(), body -> {
            JSONArray categories = new JSONArray(body);
            int[] pending = {categories.length()};
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<>();
                ArrayList<Posts> data = new ArrayList<>();
                map.put("name", category.getString("name"));
                map.put("id", category.getString("id"));
                map.put("data", data);
                allCatPosts.add(map);
                HashMap<String, String> query = new HashMap<>();
                query.put("categories", category.getString("id"));
                loadPosts(query, data, () -> {
                    if (--pending[0] == 0) {
                        listner.onDataRefreshed();
                    }
                });
            }
        }, () -> { });
    }

    /**
     * Reads the posts that query selects into list, replacing what it held, then runs done.
     */
    void loadPosts(Map<String, String> query, List<Posts> list, Runnable done) {
        fetch(wordPress.posts(query), body -> {
            JSONArray posts = new JSONArray(body);
            list.clear();
            for (int i = 0; i < posts.length(); i++) {
                list.add(new Posts(posts.getJSONObject(i)));
            }
        }, done);
    }

    /**
     * Runs the call; reader gets the body and then done runs, both on the main thread (Retrofit
     * calls back on its own thread where it finds no Android main looper). done also runs when the
     * call fails, but not once it is cancelled.
     */
    void fetch(Call<ResponseBody> call, JsonReader reader, Runnable done) {
        calls.add(call);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                runOnUiThread(() -> {
                    if (call.isCanceled()) {
                        return;
                    }
                    try {
                        reader.read(response.body().string());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    done.run();
                });
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
                runOnUiThread(() -> {
                    if (!call.isCanceled()) {
                        done.run();
                    }
                });
            }
        });
    }

    /**
     * Loads count native ads into UnifiedNativeAdViewList, replacing what it held.
     */
    public void loadNativeAds(int count, AdsLoadListner listner) {
        UnifiedNativeAdViewList.clear();
        AdLoader adLoader = new AdLoader.Builder(this, getString(R.string.native_ad_unit))
                .forUnifiedNativeAd(nativeAd -> {
                    UnifiedNativeAdView adView = new UnifiedNativeAdView(this);
                    TextView headline = new TextView(this);
                    headline.setText(nativeAd.getHeadline());
                    adView.addView(headline);
                    adView.setHeadlineView(headline);
                    adView.setNativeAd(nativeAd);
                    UnifiedNativeAdViewList.add(adView);
                    if (UnifiedNativeAdViewList.size() == count) {
                        listner.onAdsLoaded();
                    }
                }).build();
        adLoader.loadAds(new AdRequest.Builder().build(), count);
    }
}
