/*
 * Grid layout manager whose vertical scrolling can be switched off through setScrollEnabled. It
 * discards exceptions thrown while laying out children and turns off predictive item animations.
 */
package velvitro.reader.utils.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLockLayoutManager extends GridLayoutManager {

    private boolean scrollEnabled = true;

    public ScrollLockLayoutManager(Context context, int columnCount) {
        super(context, columnCount);
    }

    /**
     * With false, canScrollVertically returns false, so the list no longer scrolls vertically.
     */
    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return scrollEnabled && super.canScrollVertically();
    }

    /**
     * Any exception from the default grid layout pass is discarded instead of propagating.
     */
    @Override public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception ignored) {
        }
    }

    @Override public boolean supportsPredictiveItemAnimations() {
        return false;
    }

}
