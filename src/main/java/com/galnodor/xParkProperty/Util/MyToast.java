/*
 * Shows a message as a short-duration Android toast in the given context.
 */
package com.galnodor.xParkProperty.Util;

import android.content.Context;
import android.widget.Toast;

// 短暂浮现信息
public class MyToast {
    public static void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
