/*
 * Turns a server response body into a BaseBean with Gson and leaves handling the result to
 * subclasses.
 */
package com.galnodor.xParkProperty.Bean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

// 解析服务器返回的 BaseBean
public abstract class BaseBean_CallBack extends Callback<BaseBean> {
    @Override
    public BaseBean parseNetworkResponse(Response response) throws Exception {
        String string = response.body().string();
        return new Gson().fromJson(string, BaseBean.class);
    }
}
