/*
 * Swipe callback for rows of Favorite's PostAdapter. During selection, drawing and reset it hands
 * only the row's viewForeground to the default ItemTouchHelper UI, so that layer alone moves while
 * the rest of the row stays in place. Any holder that is not a VideoViewHolder is cast to that
 * adapter's header. A finished swipe is reported to the listener with the holder's adapter
 * position.
 */
package com.oblalia.mahakalvaani;

import android.graphics.Canvas;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchHelper extends ItemTouchHelper.SimpleCallback {
    private RecyclerItemTouchHelperListener listener;

    /**
     * Drag and swipe direction flags pass straight to SimpleCallback.
     */
    public RecyclerItemTouchHelper(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper passes null when the selection ends, so there is no foreground to mark
        // then.
        if(viewHolder != null){
            ViewGroup foreground;
            if(viewHolder instanceof Favorite.PostAdapter.VideoViewHolder)
                foreground = ((Favorite.PostAdapter.VideoViewHolder) viewHolder).viewForeground;
            else
                foreground = ((Favorite.PostAdapter.header) viewHolder).viewForeground;
            getDefaultUIUtil().onSelected(foreground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ViewGroup foreground;
        if(viewHolder instanceof Favorite.PostAdapter.VideoViewHolder)
            foreground = ((Favorite.PostAdapter.VideoViewHolder) viewHolder).viewForeground;
        else
            foreground = ((Favorite.PostAdapter.header) viewHolder).viewForeground;
        getDefaultUIUtil().onDrawOver(c, recyclerView, foreground, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ViewGroup foreground;
        if(viewHolder instanceof Favorite.PostAdapter.VideoViewHolder)
            foreground = ((Favorite.PostAdapter.VideoViewHolder) viewHolder).viewForeground;
        else
            foreground = ((Favorite.PostAdapter.header) viewHolder).viewForeground;
        getDefaultUIUtil().clearView(foreground);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        ViewGroup foreground;
        if(viewHolder instanceof Favorite.PostAdapter.VideoViewHolder)
            foreground = ((Favorite.PostAdapter.VideoViewHolder) viewHolder).viewForeground;
        else
            foreground = ((Favorite.PostAdapter.header) viewHolder).viewForeground;
        // Translates only the foreground by dX and dY; clearView resets it when the gesture ends.
        getDefaultUIUtil().onDraw(c, recyclerView, foreground, dX, dY,
                actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Accepts every move without reordering anything itself.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The position is read when the swipe finishes; it can be RecyclerView.NO_POSITION if the
        // adapter changed before the next layout.
        listener.onSwiped(viewHolder,direction,viewHolder.getAdapterPosition());

    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }
}
