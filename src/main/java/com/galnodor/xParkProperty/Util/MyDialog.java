/*
 * Builds a cancelable spinner progress dialog with no title, message or icon and returns it
 * without showing it; callers call show() themselves.
 */
package com.galnodor.xParkProperty.Util;

import android.app.ProgressDialog;
import android.content.Context;

// 等待框
public class MyDialog {
    public static ProgressDialog showmDialog(Context context){
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setTitle(null);
        dialog.setMessage(null);
        dialog.setIcon(null);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        return dialog;
    }
}
