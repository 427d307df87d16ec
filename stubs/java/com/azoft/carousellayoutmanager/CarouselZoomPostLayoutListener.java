// Stand-in for the azoft carousel's zoom effect: the centred item at full size, the others smaller
// the farther they are from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    @Override
    public void transformChild(View child, float offset, int orientation) {
        float scale = 1f / (1f + 0.5f * Math.min(Math.abs(offset), 2f));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
