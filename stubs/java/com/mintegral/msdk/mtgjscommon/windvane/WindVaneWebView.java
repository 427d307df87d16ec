// Stand-in for the Mintegral ad SDK's WindVaneWebView: the WebView that shows ad templates.
package com.mintegral.msdk.mtgjscommon.windvane;

import android.content.Context;
import android.webkit.WebView;

public class WindVaneWebView extends WebView {
    public WindVaneWebView(Context context) {
        super(context);
    }
}
