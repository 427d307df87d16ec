// Stand-in for the long-press popup library's (rm.com.longpresspopup) obfuscated popup builder:
// x(target view), w(popup view), s(dismiss when the finger lifts), t(dismiss on a touch outside),
// r(animation, not drawn here), u(view-ready listener), v(shown/dismissed listener), a() builds.
package rm.com.longpresspopup;

import android.content.Context;
import android.view.View;

public class c_2 {
    final Context context;
    View target;
    View popupView;
    boolean dismissOnRelease;
    boolean dismissOnTouchOutside;
    int animationType;
    f_2 viewListener;
    h_2 stateListener;

    public c_2(Context context) {
        this.context = context;
    }

    public c_2 x(View target) {
        this.target = target;
        return this;
    }

    public c_2 w(View popupView) {
        this.popupView = popupView;
        return this;
    }

    public c_2 s(boolean dismissOnRelease) {
        this.dismissOnRelease = dismissOnRelease;
        return this;
    }

    public c_2 t(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        return this;
    }

    public c_2 r(int animationType) {
        this.animationType = animationType;
        return this;
    }

    public c_2 u(f_2 listener) {
        this.viewListener = listener;
        return this;
    }

    public c_2 v(h_2 listener) {
        this.stateListener = listener;
        return this;
    }

    public b_2 a() {
        return new b_2(this);
    }
}
