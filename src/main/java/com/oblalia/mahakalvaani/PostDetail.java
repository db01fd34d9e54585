/*
 * Shows the post passed under "post", with its HTML title and content rendered, and loads its
 * featured image. The favourite button copies the post's fields into a PostData row. loadImage is
 * shared with the card pager and the favourites list: it queues a Volley request for the
 * featured-media JSON on Dashboard's imageQueue, and Glide draws the "source_url" it finds into
 * the view.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;

/**
 * A post in full: title, featured image and content, and a button that keeps it as a favourite.
 */
public class PostDetail extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_full_post, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Posts posts = (Posts) getArguments().getSerializable("post");
        ((TextView) view.findViewById(R.id.post_title)).setText(Html.fromHtml(posts.getTitle()));
        ((TextView) view.findViewById(R.id.post_content)).setText(Html.fromHtml(posts.getContent()));
        loadImage(this, view.findViewById(R.id.post_image), posts.getfUrl());
        view.findViewById(R.id.favorite_button).setOnClickListener(v -> {
            PostData postData = new PostData();
            postData.id = posts.getId();
            postData.title = posts.getTitle();
            postData.excerpt = posts.getExcerpt();
            postData.content = posts.getContent();
            postData.fUrl = posts.getfUrl();
            // PostDao's insert replaces on a matching id, so tapping twice leaves one row with the
            // latest fields.
            LocalDatabase.getInstance(getContext()).postDao().insert(postData);
            Toast.makeText(getContext(), "Added to favourites", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Reads the image's "source_url" from the post's featured-media link and shows it in img.
     */
    static void loadImage(Fragment fragment, ImageView img, String fUrl) {
        // The context is cast to Dashboard, so the fragment must be attached to one. Using that
        // activity's queue means pending lookups are cancelled along with the queue when it is
        // destroyed.
        Context ctx = fragment.getContext();
        ((Dashboard) ctx).imageQueue.add(new JsonObjectRequest(Request.Method.GET, fUrl, null,
                response -> Glide.with(ctx).load(response.optString("source_url")).into(img),
                error -> Log.d("PostMod", error.toString())));
    }
}
