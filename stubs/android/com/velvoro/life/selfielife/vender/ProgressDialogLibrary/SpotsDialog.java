// Hands on to d-max's SpotsDialog (served: com.github.d-max:spots-dialog:0.7, aar), an AlertDialog
// with a message and running spots; adds the (context, message, theme, cancelable, listener) form.
package com.velvoro.life.selfielife.vender.ProgressDialogLibrary;

import android.content.Context;
import android.content.DialogInterface;

public class SpotsDialog extends dmax.dialog.SpotsDialog {

    public SpotsDialog(Context context, String message, int theme, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, message, theme);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }
}
