/*
 * Shows a list of posts held by the hosting Dashboard. The first post is drawn as a large header
 * and the rest as rows with a title, a shortened excerpt and an image. The fragment does not own
 * the data: mPosts points at Dashboard.mMiscList, and the adapter reads that outer field for both
 * its count and its items. Dashboard.getMenuPosts is asked to load and then calls back, after
 * which mPosts is re-read and the adapter redraws. Each bound header or row calls applyImage,
 * which fetches an image address through the Dashboard's image queue and loads it with Glide.
 * Tapping a header or row hands its post to the Dashboard for full-screen display.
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

public class MenuPost extends Fragment {
    public  PostAdapter  postAdapter;
    public static String TAG = "recent fragment";
    /**
     * Same list object as Dashboard.mMiscList once onViewCreated has run; the adapter reads this
     * field rather than its own postList, so reassigning it changes what is shown.
     */
    public List<Posts> mPosts;


    public RecyclerView recyclerView;
    String category = "";

    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Only inflates the layout; all wiring happens in onViewCreated, once the views exist.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_post, container, false);
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerHome);
        // The host activity must be a Dashboard for this cast, and the list is shared by
        // reference, so clearing it below empties the Dashboard's list as well.
        mPosts = ((Dashboard)getActivity()).mMiscList;
        // true, false: position 0 becomes a header view and no footer is added.
        postAdapter = new PostAdapter(mPosts, getContext(), true, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.accent_green, R.color.md_red_800,
                R.color.md_blue_500, R.color.purple );

        recyclerView.setAdapter(postAdapter);
        swipeRefreshLayout.setEnabled(true);
        // Emptying the shared list before asking the Dashboard for menu posts keeps earlier
        // entries from being shown until the callback arrives.
        if(mPosts!=null)
        mPosts.clear();
        if(getActivity() instanceof Dashboard)
            ((Dashboard)getActivity()).getMenuPosts(new Dashboard.FeaturedPostListner() {
                @Override
                public void onDataRefreshed() {
                    // Re-reads the Dashboard's field in case it now holds a different list object,
                    // then redraws every row.
                    mPosts = ((Dashboard) getActivity()).mMiscList;
                    postAdapter.notifyDataSetChanged();
                }
            }, false);



        // A pull shows the spinner and reloads; only refreshData's callback turns the spinner off
        // again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                refreshData();

            }
        });

        // A further load is started only if the shared list is still empty here, that is, if
        // getMenuPosts above did not fill it before returning.
        if(mPosts.size()==0)
            refreshData();
        ((Dashboard)getActivity()).changeBackground("6");

    }
    /**
     * Asks the Dashboard for menu posts again; when it calls back, mMiscList is re-read, the swipe
     * spinner is stopped and the list redrawn. If the host is not a Dashboard nothing is requested
     * and the spinner stays on.
     */
    public void refreshData()
    {
        if(getActivity() instanceof Dashboard)
            ((Dashboard)getActivity()).getMenuPosts(new Dashboard.FeaturedPostListner() {
                @Override
                public void onDataRefreshed() {
                    mPosts = ((Dashboard) getActivity()).mMiscList;
                    swipeRefreshLayout.setRefreshing(false);
                    postAdapter.notifyDataSetChanged();
                }
            }, false);
    }
    /**
     * Row count and items come from the outer mPosts. The postList passed to the constructor
     * or to setData is stored but not read for binding.
     */
    public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;
        /**
         * Length in milliseconds of both entrance animations below.
         */
        private static final int FADE_DURATION = 1000;
        private static final int TYPE_FOOTER = 2;
        private String TAG = "LoadImage";
        Bundle bundle = new Bundle();
        private List<Posts> postList;
        private Context context;
        private View.OnClickListener mOnClickListener;
        private boolean mWithHeader;
        private boolean mWithFooter;

        /*
        Here We are Setting the Data to the postList and the Context
         */
        PostAdapter(List<Posts> postList, Context context, boolean mWithHeader, boolean mWithFooter) {
            this.postList = postList;
            this.context = context;
            this.mWithHeader = mWithHeader;
            this.mWithFooter = mWithFooter;
        }

        /**
         * The header test comes before the footer test, so with both flags on and a single row,
         * position 0 is a header. This fragment builds the adapter with a header and no footer:
         * position 0 is TYPE_HEADER and every other position is TYPE_ITEM.
         */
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
            // Header and footer get their own layouts; every other type falls through to the post
            // row layout.
            if (viewType == TYPE_HEADER) {
                View vq = LayoutInflater.from(parent.getContext()).inflate(R.layout.header, parent, false);
                return new header(vq);
            }
            if (viewType == TYPE_FOOTER) {
                View vq = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
                return new footer(vq);
            }

            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_postitem, parent, false);
            final VideoViewHolder videoViewHolder = new VideoViewHolder(view);
            view.setTag(videoViewHolder);
            return videoViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Holders are kept out of the recycle pool, so the ImageView passed to applyImage
            // stays with this position while its image request is still running.
            holder.setIsRecyclable(false);
            // The header also takes its post from mPosts at the raw position, so it shows the
            // first post and item rows start at index 1.
            final Posts item = getItem(position);

            if (holder instanceof header) {
                applyImage(getActivity(), ((header) holder).headerImage, position);
                ((header) holder).headerTitle.setText(Html.fromHtml(item.getTitle()));
                ((header) holder).context = context;
                ((header) holder).posts = item;

            } else if (holder instanceof footer) {

                ((footer) holder).context = context;

            } else {
                final VideoViewHolder vViewHolder = (VideoViewHolder) holder;

                vViewHolder.vTitle.setText(Html.fromHtml(item.getTitle()));
                vViewHolder.vTitle.setClickable(true);
                // Excerpts of 254 characters or more are cut to their first 254; for example, a
                // 300-character excerpt keeps characters 0 to 253. Both paths append " .." before
                // the HTML is parsed. A null excerpt leaves the text the view has from its layout.
                if (item.getExcerpt() != null)
                    if (item.getExcerpt().length() >= 254)
                        vViewHolder.vExcerpt.setText(Html.fromHtml(item.getExcerpt().substring(0, 254) + " .."));
                    else
                        vViewHolder.vExcerpt.setText(Html.fromHtml(item.getExcerpt() + " .."));
                vViewHolder.vExcerpt.setClickable(true);
                vViewHolder.context = context;
                // Stored so the click listener set up in the constructor opens the post bound
                // last.
                vViewHolder.posts = item;
                applyImage(getActivity(), vViewHolder.vImage, position);

            }

        }


        @Override
        public int getItemCount() {
            // Counts the outer mPosts, not postList; a null list gives zero rows.
            return mPosts != null ? mPosts.size() : 0;
        }


        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);


        }

        /**
         * The footer is the last position; this test is consulted only when mWithFooter is true.
         */
        private boolean isPositionFooter(int position) {
            return position == getItemCount() - 1;
        }


        /**
         * Holds one post row: the image, title, excerpt and container are looked up, and a tap on
         * the container opens posts, which onBindViewHolder sets.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            protected TextView vTitle;
            protected TextView vExcerpt;
            protected TextView vName;
            protected TextView vDetails;
            protected ImageView vImage;
            protected LinearLayout container;
            protected Context context;
            Posts posts;

            public VideoViewHolder(View itemView) {
                super(itemView);
                vImage = itemView.findViewById(R.id.blog_image);
                vTitle = itemView.findViewById(R.id.title);
                vExcerpt = itemView.findViewById(R.id.excerpt);
                container = itemView.findViewById(R.id.cat_pos_container);
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if(getActivity() instanceof Dashboard)
                            ((Dashboard)getActivity()).showFullScreenPostDetailFromMenu(posts);
                        Log.d(TAG, "Item Clicked:" + vTitle.getText().toString());
                    }
                });


            }
            /**
             * Stops any animation still running on the row, such as one started by
             * setFadeAnimation or setScaleAnimation.
             */
            public void clearAnimation() {
                itemView.clearAnimation();
            }

        }

        /**
         * Holds the top post; the view and its title both end in the same listener, which opens
         * posts as set during binding.
         */
        public class header extends RecyclerView.ViewHolder {
            TextView headerTitle;
            ImageView headerImage;
            Posts posts;
            protected Context context;
            public header(View v) {
                super(v);
                headerImage = v.findViewById(R.id.headerImage);
                headerTitle = v.findViewById(R.id.header_title);
                headerTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Forward the title tap to the whole header
                        itemView.performClick();
                    }
                });

                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getActivity() instanceof Dashboard)
                            ((Dashboard)getActivity()).showFullScreenPostDetailFromMenu(posts);
                    }
                });
            }
        }

        /**
         * Has no views of its own; binding only sets its context.
         */
        public class footer extends RecyclerView.ViewHolder {

            protected Context context;
            protected int position;


            public footer(View v) {
                super(v);


            }
        }

        /**
         * Fades the view in from fully transparent to opaque over FADE_DURATION.
         */
        private void setFadeAnimation(View view) {
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        }

        /**
         * Grows the view from zero to full size about its own centre (0.5, 0.5 relative to itself)
         * over the same duration.
         */
        private void setScaleAnimation(View view) {
            ScaleAnimation anim = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(FADE_DURATION);
            view.startAnimation(anim);
        }

        public void setOnClickListener(View.OnClickListener onClickListener) {
            mOnClickListener = onClickListener;
        }

        /**
         * Indexes mPosts directly, so position must be below mPosts.size().
         */
        protected Posts getItem(int position) {
            return mPosts.get(position);
        }

        private int getItemPosition(int position) {
            return mWithHeader ? position - 1 : position;
        }

        private boolean isPositionHeader(int position) {
            return position == 0;
        }


        public void setData(List<Posts> postList) {
            this.postList = postList;
        }




    }
    /**
     * Fetches the JSON at the post's getfUrl() and reads "source_url". It stores that on the post
     * with setPostImg and loads it into img with Glide, through the Dashboard's one image queue.
     */
    public void applyImage(Context ctx, ImageView img, int pos)
    {

        // ctx must be the Dashboard, whose imageQueue carries every image request made here.
        RequestQueue queue = ((Dashboard) ctx).imageQueue;
        // The post is taken now: a refresh may have emptied or refilled the list when the
        // response arrives.
        Posts post = mPosts.get(pos);
        // Volley delivers both listeners on the main thread, so the ImageView and Glide can be
        // used directly in onResponse.
        final JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, post.getfUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                // A response without "source_url" throws at the first getString; the stack trace
                // is printed and neither the post nor the image is changed.
                try {
                    Log.d("PostMod",response.getString("source_url"));
                    post.setPostImg(response.getString("source_url"));
                    Glide.with(ctx).load(response.getString("source_url")).into(img);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only logs, and the ImageView keeps whatever its layout shows.
                Log.d("PostMod",error.toString());

            }
        });

        queue.add(jsonObjectRequest);
    }

}
