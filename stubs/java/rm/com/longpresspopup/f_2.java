// Stand-in for the long-press popup library's (rm.com.longpresspopup, JitPack) obfuscated
// "popup view ready" listener: a(tag, view) gets the popup's view when the popup is built.
package rm.com.longpresspopup;

import android.view.View;

public interface f_2 {
    void a(String tag, View view);
}
