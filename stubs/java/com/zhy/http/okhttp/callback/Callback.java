// Stand-in for the okhttputils library: the callback that a RequestCall answers.
package com.zhy.http.okhttp.callback;

import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    // Runs off the main thread.
    public abstract T parseNetworkResponse(Response response) throws Exception;

    // onError and onResponse run on the main thread.
    public abstract void onError(Request request, Exception e);

    public abstract void onResponse(T response);
}
