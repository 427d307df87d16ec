/*
 * Base for platform-specific system UI handlers: factory a returns c_2 from HONEYCOMB on, else
 * b_2; subclasses implement c and d; b replaces a null listener with the shared no-op, so
 * callbacks need no null check.
 */
package jp.obvanex.sdk.android.a.a;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public abstract class a_2 {
	public interface b_2 {
		public void a(boolean visible);
	}

	// Shared no-op listener used when none is set
	private static b_2 noOpListener = new b_2() {
		@Override
		public void a(boolean visible) {
		}
	};
	protected Activity a;
	protected b_2 d = noOpListener;
	protected int c;
	protected View b;

	protected a_2(Activity activity, View view, int flags) {
		a = activity;
		b = view;
		c = flags;
	}

	public static a_2 a(Activity activity, View view, int flags) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return new c_2(activity, view, flags);
		} else {
			// Fully qualified since the simple name b_2 here means the nested interface.
			return new jp.obvanex.sdk.android.a.a.b_2(activity, view, flags);
		}
	}

	public abstract void c();

	public abstract void d();

	public void b(b_2 listener) {
		d = listener == null ? noOpListener : listener;
	}
}
