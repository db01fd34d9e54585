package com.oblalia.mahakalvaani;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

/**
 * While the featured pager scrolls, the card being left sinks to the base elevation and the card
 * coming in rises; with scaling on, the card in front is also drawn larger.
 */
public class ShadowTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {
    private static final float SCALE = 0.1f;
    private final ViewPager mViewPager;
    private final CardFragmentPagerAdapter mAdapter;
    private float mLastOffset;
    private boolean mScalingEnabled;

    public ShadowTransformer(ViewPager viewPager, CardFragmentPagerAdapter adapter) {
        mViewPager = viewPager;
        mAdapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public void enableScaling(boolean enable) {
        mScalingEnabled = enable;
        CardView current = mAdapter.getCardViewAt(mViewPager, mViewPager.getCurrentItem());
        if (current != null) {
            current.animate().scaleX(enable ? 1 + SCALE : 1).scaleY(enable ? 1 + SCALE : 1);
        }
    }

    @Override
    public void transformPage(View page, float position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the two in view; going left, that page comes in.
        boolean goingLeft = mLastOffset > positionOffset;
        int leaving = goingLeft ? position + 1 : position;
        int coming = goingLeft ? position : position + 1;
        float progress = goingLeft ? 1 - positionOffset : positionOffset;
        mLastOffset = positionOffset;
        if (coming < mAdapter.getCount() && leaving < mAdapter.getCount()) {
            lift(mAdapter.getCardViewAt(mViewPager, leaving), 1 - progress);
            lift(mAdapter.getCardViewAt(mViewPager, coming), progress);
        }
    }

    /**
     * Raises a card by amount: 0 leaves it at the base elevation, 1 puts it in front.
     */
    private void lift(CardView card, float amount) {
        if (card == null) {
            return;
        }
        float base = mAdapter.getBaseElevation();
        card.setCardElevation(base + base * (CardFragmentPagerAdapter.MAX_ELEVATION_FACTOR - 1) * amount);
        if (mScalingEnabled) {
            card.setScaleX(1 + SCALE * amount);
            card.setScaleY(1 + SCALE * amount);
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
