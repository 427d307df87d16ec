package jp.obvanex.sdk.android.a.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class c_2 extends jp.obvanex.sdk.android.a.a.b_2 {
	private int showFlags = 0;
	private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	// Bits that, when reported by the system, mean the UI is hidden
	private int testFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	private boolean visible;

	/**
	 * Any bit of testFlags in the reported visibility counts as hidden. visible records the last
	 * state.
	 */
	private View.OnSystemUiVisibilityChangeListener visibilityChangeListener = new View.OnSystemUiVisibilityChangeListener() {
		@Override
		public void onSystemUiVisibilityChange(int visibility) {
			if ((visibility & testFlags) != 0) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					a.getActionBar().hide();
					a.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				d.a(false);
				visible = false;
			} else {
				// Reapplies showFlags when the system reports the UI shown.
				b.setSystemUiVisibility(showFlags);
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					a.getActionBar().show();
					a.getWindow().setFlags(
							0,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				d.a(true);
				visible = true;
			}
		}
	};

	protected c_2(Activity activity, View view, int flags) {
		super(activity, view, flags);
		// This block assigns showFlags and hideFlags outright, and the next one ORs into them, so
		// the two blocks must stay in this order.
		if ((c & 2) != 0) {
			showFlags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN;
		}
		// Runs when bit 2 or bit 4 is set.
		if ((c & 6) != 0) {
			showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			testFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}
	}

	@Override
	public void c() {
		// Does not call super, so the window flags from b_2.c() are never applied here.
		b.setOnSystemUiVisibilityChangeListener(visibilityChangeListener);
	}

	@Override
	public void d() {
		b.setSystemUiVisibility(showFlags);
	}
}
