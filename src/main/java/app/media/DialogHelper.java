/*
 * Builds, but does not show, a non-cancelable alert dialog whose single positive button closes it;
 * the caller must call show() on the result.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogHelper {

    public static AlertDialog createAlertDialog(Context context, String title, String message, String buttonName){
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        // Back presses and outside taps are ignored, so the button is the only way to close the
        // dialog.
        alertDialog.setCancelable(false);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, buttonName,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                    }
                });

        return alertDialog;
    }
}
