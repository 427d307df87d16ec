// Stand-in for the long-press popup library's (rm.com.longpresspopup) popup builder. The animation
// type is kept but not drawn. setInflaterListener has no one-argument twin in the library, which
// takes this listener with a layout resource (setPopupView(int, PopupInflaterListener)).
package rm.com.longpresspopup;

import android.content.Context;
import android.view.View;

public class LongPressPopupBuilder {
    final Context context;
    View target;
    View popupView;
    boolean dismissOnRelease;
    boolean dismissOnTouchOutside;
    int animationType;
    PopupInflaterListener viewListener;
    PopupStateListener stateListener;

    public LongPressPopupBuilder(Context context) {
        this.context = context;
    }

    public LongPressPopupBuilder setTarget(View target) {
        this.target = target;
        return this;
    }

    public LongPressPopupBuilder setPopupView(View popupView) {
        this.popupView = popupView;
        return this;
    }

    public LongPressPopupBuilder setDismissOnLongPressStop(boolean dismissOnRelease) {
        this.dismissOnRelease = dismissOnRelease;
        return this;
    }

    public LongPressPopupBuilder setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public LongPressPopupBuilder setAnimationType(int animationType) {
        this.animationType = animationType;
        return this;
    }

    public LongPressPopupBuilder setInflaterListener(PopupInflaterListener listener) {
        this.viewListener = listener;
        return this;
    }

    public LongPressPopupBuilder setPopupListener(PopupStateListener listener) {
        this.stateListener = listener;
        return this;
    }

    public LongPressPopup build() {
        return new LongPressPopup(this);
    }
}
