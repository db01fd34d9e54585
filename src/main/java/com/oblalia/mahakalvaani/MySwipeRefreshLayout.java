/*
 * Holds back setRefreshing calls until the layout has been measured once. Before that, only the
 * last requested state is kept in mPreMeasureRefreshing. The first onMeasure marks the view as
 * measured and replays that state, and later calls go straight to SwipeRefreshLayout.
 */
package com.oblalia.mahakalvaani;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    // True if this view has been measured
    private boolean mMeasured = false;

    // Queued up mRefreshing state, saved until this view has been measured
    private boolean mPreMeasureRefreshing = false;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!mMeasured) {
            mMeasured = true;
            // mMeasured is set first so that this call reaches super; for example, calling true
            // and then false before measuring applies only false.
            setRefreshing(mPreMeasureRefreshing);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        if (mMeasured) {
            super.setRefreshing(refreshing);
        } else {
            mPreMeasureRefreshing = refreshing;
        }
    }
}
