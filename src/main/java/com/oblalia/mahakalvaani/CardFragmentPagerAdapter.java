/*
 * Serves the featured posts to a ViewPager, one CardFragment per post, each built from a Bundle
 * holding the post, its position and the base elevation. Each fragment tags its page view with
 * that position, so getCardViewAt can find the card while ShadowTransformer changes its elevation
 * and scale during a scroll. A tap on a card asks the hosting Dashboard to open the post.
 */
package com.oblalia.mahakalvaani;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * One card a featured post: its image and title; a tap opens the post.
 */
public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * A card's maximum elevation is the base times this. With base 2 the maximum is 16, which is
     * the top ShadowTransformer lifts a card to (2 + 2 * 7 * 1).
     */
    public static final int MAX_ELEVATION_FACTOR = 8;
    private final float mBaseElevation;
    private final List<Posts> mPosts;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation, List<Posts> posts) {
        // Only the page in front is resumed; the other pages go no further than started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mBaseElevation = baseElevation;
        mPosts = posts;
    }

    public float getBaseElevation() {
        return mBaseElevation;
    }

    /**
     * The card shown at position, or null while its page is not made.
     */
    public CardView getCardViewAt(ViewPager pager, int position) {
        // findViewWithTag compares with equals, so the boxed position matches the Integer tag each
        // CardFragment sets. A page the pager has not made, or has dropped, gives null.
        View page = pager.findViewWithTag(position);
        return page == null ? null : page.findViewById(R.id.card_view);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The fragment reads everything from its arguments, so one the state adapter recreates
        // shows the same post, position and elevation.
        CardFragment fragment = new CardFragment();
        Bundle args = new Bundle();
        args.putSerializable("post", mPosts.get(position));
        args.putInt("position", position);
        args.putFloat("elevation", mBaseElevation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    public static class CardFragment extends Fragment {

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.card_item, container, false);
            Posts posts = (Posts) getArguments().getSerializable("post");
            // ShadowTransformer finds the page by its position.
            view.setTag(getArguments().getInt("position"));
            CardView cardView = view.findViewById(R.id.card_view);
            float elevation = getArguments().getFloat("elevation");
            // The maximum is set before the elevation, so the card's shadow room already fits the
            // highest lift ShadowTransformer gives it.
            cardView.setMaxCardElevation(elevation * MAX_ELEVATION_FACTOR);
            cardView.setCardElevation(elevation);
            ((TextView) view.findViewById(R.id.card_title)).setText(Html.fromHtml(posts.getTitle()));
            PostDetail.loadImage(this, view.findViewById(R.id.card_image), posts.getfUrl());
            // The host activity must be a Dashboard, or the cast fails when the card is tapped.
            cardView.setOnClickListener(v -> ((Dashboard) getActivity()).showFullScreenPostFromHome(posts));
            return view;
        }
    }
}
