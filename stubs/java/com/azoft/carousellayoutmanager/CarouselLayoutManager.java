// Stand-in for the azoft carousel layout manager (com.azoft.carousellayoutmanager, not on Maven
// Central): a linear layout manager whose items are transformed after each layout and scroll by a
// post-layout listener (e.g. zoomed by their distance from the centre), and which knows the item
// nearest the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    /** Transforms one laid-out child; offset is its centre's distance from the middle, in item sizes (0 = centred). */
    public interface PostLayoutListener {
        void transformChild(View child, float offset, int orientation);
    }

    private PostLayoutListener postLayoutListener;

    public CarouselLayoutManager(int orientation) {
        // Items start at the left edge, as in any LinearLayoutManager, so without padding the
        // first and last items never reach the middle; the azoft manager lays items out around the
        // centre.
        super(null, orientation, false);
    }

    public void setPostLayoutListener(PostLayoutListener listener) {
        this.postLayoutListener = listener;
        requestLayout();
    }

    /** The adapter position of the item whose centre is nearest the middle, or RecyclerView.NO_POSITION. */
    public int getCenterItemPosition() {
        View center = findCenterView();
        return center == null ? RecyclerView.NO_POSITION : getPosition(center);
    }

    View findCenterView() {
        View best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(centerOffsetPx(child));
            if (distance < bestDistance) {
                bestDistance = distance;
                best = child;
            }
        }
        return best;
    }

    /** How far the child's centre lies past the middle of the list, in pixels. */
    int centerOffsetPx(View child) {
        // Measured along the width only; the azoft manager also supports vertical carousels.
        int middle = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2 - middle;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        transformChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        transformChildren();
        return scrolled;
    }

    private void transformChildren() {
        if (postLayoutListener == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int size = child.getWidth();
            float offset = size == 0 ? 0f : centerOffsetPx(child) / (float) size;
            postLayoutListener.transformChild(child, offset, getOrientation());
        }
    }
}
