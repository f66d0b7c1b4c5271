/*
 * Returns true only when the platform reports an active network that is connected, and false when
 * there is no active network.
 */
package com.galnodor.xParkProperty.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// 判断网络是否可用
public class NetOK {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
