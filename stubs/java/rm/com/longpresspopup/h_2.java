// Stand-in for the long-press popup library's (rm.com.longpresspopup) obfuscated popup state
// listener: b(tag) when the popup is shown, c(tag) when it is dismissed.
package rm.com.longpresspopup;

public interface h_2 {
    void b(String tag);

    void c(String tag);
}
