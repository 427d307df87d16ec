package jp.obvanex.sdk.android.a.a;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(11)
public class c_2 extends jp.obvanex.sdk.android.a.a.b_2 {
	private int f = 0;
	private int g = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	// Bits that, when reported by the system, mean the UI is hidden
	private int h = View.SYSTEM_UI_FLAG_LOW_PROFILE;
	private boolean i;

	/**
	 * Any bit of h in the reported visibility counts as hidden. i records the last state, true
	 * meaning visible.
	 */
	private View.OnSystemUiVisibilityChangeListener j = new View.OnSystemUiVisibilityChangeListener() {
		@Override
		public void onSystemUiVisibilityChange(int visibility) {
			if ((visibility & h) != 0) {
				if (Build.VERSION.SDK_INT < 16) {
					a.getActionBar().hide();
					a.getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				d.a(false);
				i = false;
			} else {
				// Reapplies f when the system reports the UI shown.
				b.setSystemUiVisibility(f);
				if (Build.VERSION.SDK_INT < 16) {
					a.getActionBar().show();
					a.getWindow().setFlags(
							0,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				d.a(true);
				i = true;
			}
		}
	};

	protected c_2(Activity activity, View view, int flags) {
		super(activity, view, flags);
		// This block assigns f and g outright, and the next one ORs into them, so the two blocks
		// must stay in this order.
		if ((c & 2) != 0) {
			f = 0 | 0x400;
			g = 1 | 0x404;
		}
		// Runs when bit 2 or bit 4 is set.
		if ((c & 6) != 0) {
			f |= 0x200;
			g |= 0x202;
			h = 1 | 2;
		}
	}

	@Override
	public void c() {
		// Does not call super, so the window flags from b_2.c() are never applied here.
		b.setOnSystemUiVisibilityChangeListener(j);
	}

	@Override
	public void d() {
		b.setSystemUiVisibility(f);
	}
}
