// Stand-in for the okhttputils library, which no registry serves: only the members the app
// calls, handing the real work on to okhttp3.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils instance;

    final OkHttpClient client = new OkHttpClient();
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    // Cancels every queued or running call that carries this tag.
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
