/*
 * Shows the Dashboard's list of recent posts in a RecyclerView with swipe-to-refresh.
 * onViewCreated takes the list from the hosting Dashboard and wraps it in a PostAdapter with the
 * header on and the footer off. It calls refreshData only when that list is empty. refreshData
 * asks the Dashboard to reload and, in its callback, notifies the adapter so rows re-read the
 * fragment's list. Each bind calls applyImage, which fetches JSON from the post's fUrl through
 * Volley and loads its "source_url" with Glide; tapping a row passes its post to the Dashboard's
 * full-screen detail view.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentPost extends Fragment {
    public PostAdapter postAdapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the list returned by the Dashboard's getRecentPosts(); the adapter reads every row
     * from this field directly, so the screen shows only what is in this list object.
     */
    public List<Posts> mPosts;
    public int page = 1;
    public static String TAG = "recent fragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching (false) because the fragment manager adds the returned view
        // to the container itself.
        return inflater.inflate(R.layout.fragment_recent_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerHome);
        // The post list comes only from a Dashboard host; the fragment keeps no list of its own.
        if (getActivity() instanceof Dashboard) {
            mPosts = ((Dashboard) getActivity()).getRecentPosts();
        }
        // The header flag is on and the footer flag off, so position 0 is drawn with the header
        // layout and every other position as a post row.
        postAdapter = new RecentPost.PostAdapter(mPosts, getContext(), true, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_green,
                R.color.md_red_800,
                R.color.md_blue_500,
                R.color.purple
                );
        recyclerView.setAdapter(postAdapter);
        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Turns the spinner on explicitly; it is turned off again in the onDataRefreshed
                // callback of refreshData.
                swipeRefreshLayout.setRefreshing(true);
                refreshData();
            }
        });
        // Fetches only when the list is empty, so a recreated view reuses posts the Dashboard
        // already holds without a network round trip.
        if(mPosts.size() == 0){
            refreshData();
        }
    }

    public void refreshData(){
        // Does nothing unless hosted by a Dashboard; the first argument is passed as the string
        // "1".
        if (getActivity() instanceof Dashboard) {
            ((Dashboard) getActivity()).getRecentPosts("1", new Dashboard.RecentPostListner() {
                @Override
                public void onDataRefreshed() {
                    // setData only replaces postList. Row count and row contents come from
                    // mPosts, so the notify below is what makes the new posts show.
                    postAdapter.setData(mPosts);
                    swipeRefreshLayout.setRefreshing(false);
                    postAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Fetches the JSON at the post's fUrl, stores its "source_url" on the post and loads that
     * image into the view. The post at pos is taken when the request is made, so a refresh before
     * the response arrives does not matter. A JSON error is only logged and leaves the view
     * unchanged.
     */
    public void applyImage(Context ctx, ImageView img, final int pos){
        // Every row shares the Dashboard's one image queue.
        RequestQueue queue = ((Dashboard) ctx).imageQueue;
        Posts post = mPosts.get(pos);

        // A GET with a null body whose response must be a JSON object; Volley delivers the
        // response on the main thread, so Glide can be called directly in the listener.
        JsonObjectRequest request =new JsonObjectRequest(Request.Method.GET, post.getfUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Log.d("PostMod",response.getString("source_url"));
                    // Stores the resolved URL on the post object itself, which is the same object
                    // held in the list.
                    post.setPostImg(response.getString("source_url"));
                    Glide.with(ctx).load(response.getString("source_url")).into(img);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; the ImageView keeps whatever its layout set.
                Log.d("PostMod",error.toString());
            }
        });

        // The request runs asynchronously, so applyImage returns before any image is set.
        queue.add(request);

    }

    /**
     * Serves rows from the fragment's mPosts rather than postList: getItemCount and getItem both
     * read mPosts, while the constructor and setData only change postList. The header adds no
     * extra row; position 0 is the first post drawn with the header layout.
     */
    public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Length in milliseconds of both the scale and the fade animation.
         */
        private static final int FADE_DURATION = 1000;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        private static final int TYPE_FOOTER = 2;
        private boolean mWithHeader;
        private boolean mWithFooter;
        private List<Posts> postList;
        private View.OnClickListener mOnClickListener;
        private Context context;
        private String TAG = "LoadImage";
        Bundle bundle = new Bundle();

        PostAdapter(List<Posts> postList, Context context, boolean mWithHeader, boolean mWithFooter) {
            this.postList = postList;
            this.context = context;
            this.mWithHeader = mWithHeader;
            this.mWithFooter = mWithFooter;
        }

        /**
         * Header is checked before footer, so with both flags on and a single post, position 0 is
         * a header. With the header on, the footer off and 10 posts, position 0 gives TYPE_HEADER
         * and positions 1 to 9 give TYPE_ITEM.
         */
        @Override
        public int getItemViewType(int position) {
            if (mWithHeader && isPositionHeader(position))
                return TYPE_HEADER;
            if (mWithFooter && isPositionFooter(position))
                return TYPE_FOOTER;
            return TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The footer type reuses the sticky_header layout; any type other than header or
            // footer gets a category_postitem row.
            if (viewType == TYPE_HEADER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
                return new header(v);
            }
            if (viewType == TYPE_FOOTER) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
                return new footer(v);
            }
            View sView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_postitem, parent, false);
            VideoViewHolder holder = new VideoViewHolder(sView);
            sView.setTag(holder);
            return holder;

        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

            // Marks the holder as not recyclable, so it is not returned to the shared pool when it
            // scrolls away, and later rows get newly created holders instead of reused ones.
            holder.setIsRecyclable(false);
            // The post is read before the holder type is checked, so every position, a footer
            // included, needs a matching entry in mPosts.
            final Posts posts = getItem(position);

            if (holder instanceof header) {
                // The header shows the first post's own image and title; its click target comes
                // from the posts field set just below.
                applyImage(getActivity(),((header) holder).headerImage,position);
                ((header) holder).headerTitle.setText(Html.fromHtml(posts.getTitle()));
                ((header) holder).context = context;
                ((header) holder).posts = posts;

            } else if (holder instanceof footer) {
                ((footer) holder).context = context;
            } else {

                ((VideoViewHolder) holder).vTitle.setText(Html.fromHtml(posts.getTitle()));
                ((VideoViewHolder) holder).vTitle.setClickable(true);

                // Excerpts of 254 characters or more are cut to their first 254 characters, and
                // both branches append " .." before HTML parsing. A 300-character excerpt shows
                // characters 0 to 253 plus " .."; a 40-character one shows all 40 plus " ..". A
                // null excerpt leaves the view as inflated.
                String smDesc = posts.getExcerpt();
                if(smDesc != null) {
                    if (smDesc.length() >= 254)
                        ((VideoViewHolder) holder).vExcerpt.setText(Html.fromHtml(smDesc.substring(0, 254) + " .."));
                    else
                        ((VideoViewHolder) holder).vExcerpt.setText(Html.fromHtml(posts.getExcerpt() + " .."));
                }
                ((VideoViewHolder) holder).vExcerpt.setClickable(true);
                ((VideoViewHolder) holder).context = context;
                ((VideoViewHolder) holder).post = posts;
                // Each bind issues a new image request for this position; no cached URL is checked
                // first.
                applyImage(getActivity(),((VideoViewHolder) holder).vImage,position);
                //Appy image from featured url.
            }
        }

        /**
         * Grows the view from zero to full size about its centre, with pivots at half its own
         * width and height.
         */
        private void setScaleAnimation(View view) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        }

        /**
         * Fades the view from fully transparent to opaque.
         */
        private void setFadeAnimation(View view) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public int getItemCount() {
            // Counts mPosts, not postList, so a null shared list shows an empty list.
            return mPosts == null ? 0 : mPosts.size();
        }


        private boolean isPositionHeader(int position) {
            return position == 0;
        }

        /**
         * Compares against the last index of mPosts; with 10 posts this is position 9.
         */
        private boolean isPositionFooter(int position) {
            return position == getItemCount() - 1;
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        /**
         * Uses the adapter position as the list index unchanged, so position 0 returns the first
         * post even when it is drawn as the header.
         */
        protected Posts getItem(int position) {
            return mPosts.get(position);
        }

        /**
         * Maps an adapter position to a list index by subtracting one when a header is present,
         * for example position 3 to index 2; getItem does not apply this mapping.
         */
        private int getItemPosition(int position) {
            return mWithHeader ? position - 1 : position;
        }

        public void setData(List<Posts> list) {
            postList = list;
        }

        /**
         * Row for a single post; the container's click listener reads the post field at click
         * time, so it opens whichever post the last bind stored.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            protected ImageView vImage;
            protected TextView vName;
            protected TextView vTitle;
            protected TextView vDetails;
            protected TextView vExcerpt;
            protected LinearLayout container;
            protected Context context;
            Posts post;

            public VideoViewHolder(View view) {
                super(view);

                vImage = view.findViewById(R.id.blog_image);
                vTitle = view.findViewById(R.id.title);
                vExcerpt = view.findViewById(R.id.excerpt);
                container = view.findViewById(R.id.cat_pos_container);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (getActivity() instanceof Dashboard) {
                            ((Dashboard) getActivity()).showFullScreenPostDetailFromRecent(post);
                        }
                        // TAG here resolves to the adapter's "LoadImage" field, which hides the
                        // fragment's static TAG.
                        Log.d(TAG, "Item Clicked:" + vTitle.getText().toString());
                    }
                });
            }

            /**
             * Stops any animation running on the row view, such as the scale or fade animations
             * above.
             */
            public void clearAnimation() {
                itemView.clearAnimation();
            }
        }

        /**
         * Header row: the whole item view is clickable and opens the post that onBindViewHolder
         * stored in posts.
         */
        public class header extends RecyclerView.ViewHolder {

            protected Context context;
            Posts posts;
            ImageView headerImage;
            TextView headerTitle;


            public header(View itemView) {
                super(itemView);
                headerImage = itemView.findViewById(R.id.headerImage);
                headerTitle = itemView.findViewById(R.id.header_title);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(getActivity() instanceof Dashboard){
                            ((Dashboard) getActivity()).showFullScreenPostDetailFromRecent(posts);
                        }
                    }
                });

            }
        }

        /**
         * Holds no views; binding only sets its context.
         */
        public class footer extends RecyclerView.ViewHolder {

            protected Context context;
            protected int position;

            public footer(View itemView) {
                super(itemView);

            }
        }

    }
}
