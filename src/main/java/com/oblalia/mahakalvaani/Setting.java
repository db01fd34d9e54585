/*
 * Builds a home screen from the hosting Dashboard's data: a ViewPager of featured posts with a
 * dots indicator, then for each category a clickable header, up to five post rows and an empty ad
 * holder. onViewCreated copies the featured posts, or requests them when there are none. It then
 * clears the Dashboard's allCatPosts and requests category data, and the callback runs
 * setCategories. setCategories rebuilds the category views and passes the holder count to the
 * Dashboard's loadNativeAds, whose callback runs insertAds. applyCategoryImage looks in two URL
 * maps before making a Volley request.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Setting extends Fragment {

    ViewPager featuredPostPager;
    CardFragmentPagerAdapter adapter;
    List<Posts> mFeaturedPosts;
    LinearLayout catContainer;
    /**
     * Each map holds a category's "name", "id" and a "data" list of Posts, copied from the
     * Dashboard's allCatPosts.
     */
    List<HashMap> catList;
    DotsIndicator dots_indicator;
    public static String TAG = "postFrag";
    int adsIndex = 0;
    /**
     * One empty LinearLayout per category, in the order they were added to catContainer; index i
     * is the ad slot after category i.
     */
    List<View> adHolderList;
    /**
     * Refers to the Dashboard's own list of ad views, assigned rather than copied, so ads added
     * there later are seen by insertAds.
     */
    List<View> UnifiedNativeAdViewList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adHolderList = new ArrayList<>();
        mFeaturedPosts = new ArrayList<>();
        mFeaturedPosts.clear();
        UnifiedNativeAdViewList = ((Dashboard) getActivity()).UnifiedNativeAdViewList;
        featuredPostPager = view.findViewById(R.id.home_featuredPager);
        dots_indicator = view.findViewById(R.id.dots_indicator);
        catList = new ArrayList<>();
        catContainer = view.findViewById(R.id.cat_container);

        // Copies the Dashboard's featured list, so the callback below must clear and re-copy to
        // pick up fetched posts.
        mFeaturedPosts.addAll(((Dashboard) getActivity()).getFeaturedPosts());
        // Only an empty copy triggers a fetch; in both branches the pager is built once posts are
        // present.
        if(mFeaturedPosts.size()==0){
            ((Dashboard) getActivity()).getFeaturedPosts(new Dashboard.FeaturedPostListner() {
                @Override
                public void onDataRefreshed() {
                    mFeaturedPosts.clear();
                    mFeaturedPosts.addAll(((Dashboard) getActivity()).getFeaturedPosts());
                    Log.e("Featured", "array:" + mFeaturedPosts.size());
                    setAdapterToPager();
                }
            });
        }else{
            Log.e("Featured2", "array:" + mFeaturedPosts.size());
            setAdapterToPager();
        }

        ((Dashboard) getActivity()).allCatPosts.clear();
        ((Dashboard) getActivity()).getCatPosts(new Dashboard.CategoryPostsListner() {
            @Override
            public void onDataRefreshed() {
                // Category views are built only after the Dashboard signals that category data has
                // loaded, since setCategories reads allCatPosts at that moment.
                setCategories();
            }
        });
        ((Dashboard) getActivity()).changeBackground("6");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped until setAdapterToPager has run, since adapter stays null until then; otherwise
        // the pager re-reads mFeaturedPosts.
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears catList, the ad holders and every child of catContainer first, so a second call
     * replaces the earlier views rather than adding duplicates.
     */
    public void setCategories(){
        catList.clear();
        catList.addAll(((Dashboard) getActivity()).allCatPosts);
        adsIndex = 0;
        adHolderList.clear();
        catContainer.removeAllViews();
        for(HashMap map : catList){
            String catname = map.get("name").toString();
            // Unchecked cast: the "data" entry must be an ArrayList of Posts or a
            // ClassCastException is thrown.
            List<Posts> catData = (ArrayList<Posts>) map.get("data");
            // Inflated with no parent, so the layout params are set by hand before it is added to
            // catContainer.
            View groupHeader = getLayoutInflater().inflate(R.layout.sticky_header,null);
            groupHeader.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The click stores the category id in the Dashboard's menuCategory, then navigates to
            // the destination matched by that id; an id with no case only updates menuCategory.
            groupHeader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((Dashboard)getActivity()).menuCategory = map.get("id").toString();
                    switch (map.get("id").toString()){
                        case "19": ((Dashboard)getActivity()).navController.navigate(R.id.frag_sehat);
                                break;
                        case "20": ((Dashboard)getActivity()).navController.navigate(R.id.frag_kitab_samichha);
                                break;
                        case "21": ((Dashboard)getActivity()).navController.navigate(R.id.frag_hast_rekha);
                                break;
                        case "22": ((Dashboard)getActivity()).navController.navigate(R.id.frag_mahakaalvani);
                                break;
                        case "23": ((Dashboard)getActivity()).navController.navigate(R.id.frag_mahatma);
                                break;
                        case "24": ((Dashboard)getActivity()).navController.navigate(R.id.frag_ank_jyotish);
                                break;
                        case "25": ((Dashboard)getActivity()).navController.navigate(R.id.frag_rashifal);
                                break;
                        case "27": ((Dashboard)getActivity()).navController.navigate(R.id.frag_jyotish);
                                break;
                        case "28": ((Dashboard)getActivity()).navController.navigate(R.id.frag_upaya);
                                break;
                        case "29": ((Dashboard)getActivity()).navController.navigate(R.id.frag_anya);
                                break;
                        case "30": ((Dashboard)getActivity()).navController.navigate(R.id.frag_vrt_tyohar);
                            break;
                        case "31": ((Dashboard)getActivity()).navController.navigate(R.id.frag_hast_rekha_aur_jyitish);
                            break;
                        case "32": ((Dashboard)getActivity()).navController.navigate(R.id.frag_rashifal_varshik);
                            break;
                    }
                }
            });
            TextView h_title = groupHeader.findViewById(R.id.header_title);
            h_title.setText(""+catname);
            catContainer.addView(groupHeader);

            // pos counts the rows added, and the loop breaks once pos reaches 5, so at most five
            // posts show: a category with 8 posts shows its first 5.
            int pos = 0;
            for(Posts posts : catData){
                //show top 5 posts
                if (pos > 4) {
                        break;
                }
                View sitem = getLayoutInflater().inflate(R.layout.category_postitem,null);
                sitem.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                LinearLayout container = sitem.findViewById(R.id.cat_pos_container);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //send to fullscreen post view
                        ((Dashboard) getActivity()).showFullScreenPostFromHome(posts);
                    }
                });
                TextView title = sitem.findViewById(R.id.title);
                ImageView postImage = sitem.findViewById(R.id.blog_image);
                applyCategoryImage(getActivity(), postImage, posts);
                title.setText(posts.getTitle());

                // Hides the separator only on the category's final post, which is reached only
                // when it has five or fewer posts; with 8 posts, row 4 is not the last and keeps
                // its separator.
                if(catData.size()-1 == pos){
                    sitem.findViewById(R.id.sepretor).setVisibility(View.GONE);
                }
                catContainer.addView(sitem);
                pos++;
            }
            //create ad container here.
            LinearLayout adsHolder = new LinearLayout(getActivity());
            adsHolder.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // The ad holder follows the category's posts in catContainer and is recorded so
            // insertAds can fill it.
            catContainer.addView(adsHolder);
            adHolderList.add(adsHolder);
        }
        //load native ads from Dashboard file.
        ((Dashboard) getActivity()).loadNativeAds(adHolderList.size(), new Dashboard.AdsLoadListner() {
            @Override
            public void onAdsLoaded() {

                // Runs only when the Dashboard reports ads loaded; the holder count was passed as
                // the first argument.
                insertAds();
            }
        });
    }

    /**
     * Fills holder i with ad view i modulo the ad list size. A view can have only one parent, so
     * each ad is first detached from any earlier holder. With 5 holders and 2 ads, holders 3 and 4
     * end with ads 1 and 0, and holders 0 to 2 end empty. An empty ad list makes the modulo throw
     * ArithmeticException.
     */
    public void insertAds(){
        if(adHolderList.size()<=0)
            return;
        for (int adpos = 0; adpos < adHolderList.size();adpos++){
            View ad = UnifiedNativeAdViewList.get(adpos % UnifiedNativeAdViewList.size());
            if(ad.getParent() != null)
                ((ViewGroup)ad.getParent()).removeView(ad);
            ((LinearLayout) adHolderList.get(adpos)).removeAllViews();
            ((LinearLayout) adHolderList.get(adpos)).addView(ad);
        }
    }

    private void loadNativeAds() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Multiplies by the screen density: 2 dp at density 3.0 gives 6.0 pixels.
     */
    public static float dpToPixels(int dp, Context context) {
        return dp * ( context.getResources().getDisplayMetrics().density );
    }

    /**
     * Builds a new pager adapter over mFeaturedPosts on each call, passing 2 dp converted to
     * pixels as its float argument; the shadow transformer scales pages while paging.
     */
    public void setAdapterToPager() {
        adapter = new CardFragmentPagerAdapter(getChildFragmentManager(),
                dpToPixels(2, getContext()),mFeaturedPosts);
        featuredPostPager.setAdapter(adapter);
        ShadowTransformer mCardShadowTransformer = new ShadowTransformer(featuredPostPager, adapter);
        mCardShadowTransformer.enableScaling(true);
        featuredPostPager.setPageTransformer(false, mCardShadowTransformer);
        // Keeps up to five pages on each side of the current one alive, so their fragments are not
        // destroyed while swiping.
        featuredPostPager.setOffscreenPageLimit(5);
        // Bound after the adapter is set, so the indicator can read the page count.
        dots_indicator.setViewPager(featuredPostPager);
    }

    /**
     * Finds the image URL in three steps keyed by the post's fUrl: first the Dashboard's
     * imageUrlFromFurl, then AppManager.imageUrlFromContent, whose hit is copied into the
     * Dashboard map, and only then a network request whose "source_url" is stored in that map.
     * Later calls for the same fUrl then load straight from the Dashboard map.
     */
    public void applyCategoryImage(Context ctx, ImageView img,Posts post){
        if (((Dashboard) getActivity()).imageUrlFromFurl.containsKey(post.getfUrl())){
            Glide.with(ctx).load(((Dashboard) getActivity()).imageUrlFromFurl.get(post.getfUrl())).into(img);
        }else if (AppManager.imageUrlFromContent.containsKey(post.getfUrl())){
            ((Dashboard) getActivity()).imageUrlFromFurl.put(post.getfUrl(),AppManager.imageUrlFromContent.get(post.getfUrl()));
            Glide.with(ctx).load(AppManager.imageUrlFromContent.get(post.getfUrl())).into(img);
        } else {



            // Each image not found in either map is asked for through the Dashboard's one queue.
            RequestQueue queue = ((Dashboard) ctx).imageQueue;

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, post.getfUrl(), null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("image url called", response.getString("source_url"));
                        ((Dashboard) getActivity()).imageUrlFromFurl.put(post.getfUrl(), response.getString("source_url"));
                        Glide.with(ctx).load(response.getString("source_url")).into(img);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures are only logged; the image view keeps its layout default and no URL
                    // is stored, so the next call for this fUrl requests it again.
                    Log.d("PostMod", error.toString());
                }
            });
            // Volley's defaults: 2500 ms timeout and one retry. With multiplier 1 the timeout
            // doubles, so the retry waits 5000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request runs asynchronously, so the image is set only after this method returns.
            queue.add(request);
        }

    }

}
