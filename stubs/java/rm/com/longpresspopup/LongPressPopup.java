// Stand-in for the long-press popup library's (rm.com.longpresspopup) popup: register() sets it on
// its target view; a long press then shows the popup view in a PopupWindow,
// which goes away when the finger lifts and/or on a touch outside, as the builder said.
package rm.com.longpresspopup;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class LongPressPopup {
    public static final int ANIMATION_TYPE_FROM_CENTER = 5;

    private final LongPressPopupBuilder config;
    private PopupWindow window;

    LongPressPopup(LongPressPopupBuilder config) {
        this.config = config;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void register() {
        final View target = config.target;
        if (target == null || config.popupView == null) {
            return;
        }
        target.setOnLongClickListener(v -> {
            show();
            return true;
        });
        target.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (config.dismissOnRelease && window != null && window.isShowing()
                    && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                window.dismiss();
            }
            return false;
        });
    }

    private String tag() {
        Object tag = config.target.getTag();
        return tag instanceof String ? (String) tag : null;
    }

    private void show() {
        if (window != null && window.isShowing()) {
            return;
        }
        View content = config.popupView;
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        FrameLayout frame = new FrameLayout(config.context);
        frame.addView(content);
        if (config.viewListener != null) {
            config.viewListener.onViewInflated(tag(), content);
        }
        window = new PopupWindow(frame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOutsideTouchable(config.dismissOnTouchOutside);
        window.setFocusable(config.dismissOnTouchOutside);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOnDismissListener(() -> {
            frame.removeView(content);
            if (config.stateListener != null) {
                config.stateListener.onPopupDismiss(tag());
            }
        });
        window.showAtLocation(config.target.getRootView(), Gravity.CENTER, 0, 0);
        if (config.stateListener != null) {
            config.stateListener.onPopupShow(tag());
        }
    }
}
