// Stand-in for the long-press popup library's (rm.com.longpresspopup) PopupInflaterListener:
// onViewInflated(tag, view) gets the popup's view when the popup is shown.
package rm.com.longpresspopup;

import android.view.View;

public interface PopupInflaterListener {
    void onViewInflated(String popupTag, View root);
}
