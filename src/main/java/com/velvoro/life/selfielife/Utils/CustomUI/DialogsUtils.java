package com.velvoro.life.selfielife.Utils.CustomUI;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogsUtils {

    // Builds a non-cancelable progress dialog with the message; callers show() and dismiss() it themselves
    public static ProgressDialog showProgressDialog(Context context, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
