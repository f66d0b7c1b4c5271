// Stand-in for the okhttputils library: the request builder behind post() and get().
package com.zhy.http.okhttp;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class RequestBuilder {
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private Object tag;

    RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    // A POST sends the params as a form, a GET as the query.
    public RequestCall build() {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (post) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) form.add(e.getKey(), e.getValue());
            builder.url(url).post(form.build());
        } else {
            HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) query.addQueryParameter(e.getKey(), e.getValue());
            builder.url(query.build());
        }
        return new RequestCall(builder.build());
    }
}
