/*
 * Lists the favourites kept in the local database. A row swiped left or right is removed from both
 * the list and the database. onViewCreated reads every stored PostData once into mPosts, and the
 * adapter reads that list for both its count and its rows. onSwiped keeps the two in step by
 * removing from mPosts and telling the adapter which position went. A tap on any row, the header
 * included, hands the post to Dashboard to open in full.
 */
package com.oblalia.mahakalvaani;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The posts kept as favourites. A swipe removes one for good; a tap opens it in full.
 */
public class Favorite extends Fragment implements RecyclerItemTouchHelper.RecyclerItemTouchHelperListener {
    public RecyclerView recyclerView;
    public PostAdapter postAdapter;
    public List<PostData> mPosts;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recent_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The layout's refresh gesture is disabled: the list is read once, and only swipes change
        // it.
        view.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        // Read once per view, so favourites saved while this screen exists appear only when its
        // view is made again.
        mPosts = LocalDatabase.getInstance(getContext()).postDao().getAll();
        recyclerView = view.findViewById(R.id.recyclerHome);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        postAdapter = new PostAdapter();
        recyclerView.setAdapter(postAdapter);
        // The first argument, 0, allows no drag directions; the second allows both horizontal
        // swipes. This fragment is the listener that gets onSwiped.
        new ItemTouchHelper(new RecyclerItemTouchHelper(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, this))
                .attachToRecyclerView(recyclerView);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position) {
        // remove returns the PostData at that position, and the delete matches it by primary key.
        // The adapter is told of the same position, so its rows stay in line with mPosts.
        LocalDatabase.getInstance(getContext()).postDao().delete(mPosts.remove(position));
        postAdapter.notifyItemRemoved(position);
    }

    /**
     * Position 0 is the header card; the other positions are rows.
     */
    public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ITEM = 1;

        @Override
        public int getItemViewType(int position) {
            // The header is the first favourite itself, not an extra row, so getItemCount equals
            // mPosts.size(). With three favourites, position 0 shows the first one as the header,
            // and positions 1 and 2 show the others as rows.
            return position == 0 ? TYPE_HEADER : TYPE_ITEM;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == TYPE_HEADER) {
                return new header(inflater.inflate(R.layout.header, parent, false));
            }
            return new VideoViewHolder(inflater.inflate(R.layout.category_postitem, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Each bind turns the stored PostData into a Posts and keeps it on the holder, so a
            // click opens the post bound last.
            Posts posts = mPosts.get(position).toPosts();
            if (holder instanceof header) {
                ((header) holder).posts = posts;
                ((header) holder).headerTitle.setText(Html.fromHtml(posts.getTitle()));
                // loadImage needs this fragment's context to be a Dashboard, whose image queue it
                // uses.
                PostDetail.loadImage(Favorite.this, ((header) holder).headerImage, posts.getfUrl());
            } else {
                ((VideoViewHolder) holder).posts = posts;
                ((VideoViewHolder) holder).vTitle.setText(Html.fromHtml(posts.getTitle()));
                ((VideoViewHolder) holder).vExcerpt.setText(Html.fromHtml(posts.getExcerpt()));
                PostDetail.loadImage(Favorite.this, ((VideoViewHolder) holder).vImage, posts.getfUrl());
            }
        }

        @Override
        public int getItemCount() {
            return mPosts.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public ViewGroup viewForeground;
            TextView vTitle;
            TextView vExcerpt;
            ImageView vImage;
            Posts posts;

            public VideoViewHolder(View itemView) {
                super(itemView);
                viewForeground = itemView.findViewById(R.id.cat_pos_container);
                vTitle = itemView.findViewById(R.id.title);
                vExcerpt = itemView.findViewById(R.id.excerpt);
                vImage = itemView.findViewById(R.id.blog_image);
                // posts is read at click time, so a recycled holder opens the post it was last
                // bound to, not the one it was created for.
                viewForeground.setOnClickListener(v -> ((Dashboard) getActivity()).showFullScreenPostDetailFromMenu(posts));
            }
        }

        public class header extends RecyclerView.ViewHolder {
            public ViewGroup viewForeground;
            TextView headerTitle;
            ImageView headerImage;
            Posts posts;

            public header(View itemView) {
                super(itemView);
                viewForeground = (ViewGroup) itemView;
                headerTitle = itemView.findViewById(R.id.header_title);
                headerImage = itemView.findViewById(R.id.headerImage);
                // The whole header view is clickable and opens the first favourite.
                itemView.setOnClickListener(v -> ((Dashboard) getActivity()).showFullScreenPostDetailFromMenu(posts));
            }
        }
    }
}
