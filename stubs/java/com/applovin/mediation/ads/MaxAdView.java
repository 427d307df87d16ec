// Stand-in for AppLovin MAX's banner view. A real (empty) FrameLayout, so layouts can hold it;
// no ad is ever served, so it stays empty and reports nothing.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxAdView extends FrameLayout {
    private boolean autoRefresh;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }
}
