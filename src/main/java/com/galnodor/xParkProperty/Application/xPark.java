/*
 * Application subclass with a request-code constant and a login check on the user preferences.
 */
package com.galnodor.xParkProperty.Application;

import android.app.Application;
import android.content.Context;

public class xPark extends Application {
    public static final int CHANGEPASSWORD=0x1234;

    //判断是否已经登录
    public static boolean logined(Context context) {
        // Only a stored value of 1 counts; a missing key reads as 0.
        return context.getSharedPreferences("user", Context.MODE_PRIVATE).getInt("logined", 0)==1;
    }
}
