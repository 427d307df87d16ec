/*
 * Handler the factory uses below HONEYCOMB, and the base of c_2; it works through window flags
 * alone, gated by bits of the flags int.
 */
package jp.obvanex.sdk.android.a.a;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class b_2 extends a_2 {
	protected b_2(Activity activity, View view, int flags) {
		super(activity, view, flags);
	}

	@Override
	public void c() {
		// Bit 1 clear lets the layout extend over the whole screen.
		if ((c & 1) == 0) {
			a.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
					WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	@Override
	public void d() {
		// Bit 2 set clears FLAG_FULLSCREEN; either way the listener hears visible.
		if ((c & 2) != 0) {
			a.getWindow().setFlags(0,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		d.a(true);
	}
}
