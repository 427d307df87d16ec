// Stand-in for the azoft carousel's CenterScrollListener: when a scroll comes to rest, the list
// scrolls on until the item nearest the centre is centred.
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE
                || !(recyclerView.getLayoutManager() instanceof CarouselLayoutManager)) {
            return;
        }
        CarouselLayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
        View center = layoutManager.findCenterView();
        if (center == null) {
            return;
        }
        int offset = layoutManager.centerOffsetPx(center);
        if (offset != 0) {
            recyclerView.smoothScrollBy(offset, 0);
        }
    }
}
