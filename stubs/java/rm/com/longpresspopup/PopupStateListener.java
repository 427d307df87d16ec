// Stand-in for the long-press popup library's (rm.com.longpresspopup) popup state listener:
// onPopupShow(tag) when the popup is shown, onPopupDismiss(tag) when it is dismissed.
package rm.com.longpresspopup;

public interface PopupStateListener {
    void onPopupShow(String popupTag);

    void onPopupDismiss(String popupTag);
}
