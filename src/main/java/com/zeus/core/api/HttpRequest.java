/*
 * Volley request that delivers the response body as a string, with caching off. Headers are built
 * on each call from the constructor's params map plus LoginManager's login headers. The optional
 * body is sent as UTF-8 JSON. Each parsed response feeds the server's Date header into SdkTools as
 * server time before the listener receives the text.
 */
package com.zeus.core.api;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zeus.sdk.login.LoginManager;
import com.zeus.sdk.tools.SdkTools;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 字符串请求：params作为请求头发送，已登录时附带登录请求头；body不为空时作为JSON正文
 */
public class HttpRequest extends Request<String> {
    private final String body;
    private final Map<String, String> params;
    private final Response.Listener<String> listener;

    public HttpRequest(int method, String url, String body, Map<String, String> params,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.params = params;
        this.listener = listener;
        // With caching off, every call reaches the network; RequestManager's queue also uses
        // NoCache.
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // params may be null. Its entries are copied first, so a login header with the same key
        // replaces them.
        if (params != null) {
            headers.putAll(params);
        }
        Map<String, String> loginHeaders = LoginManager.getHeaders();
        if (loginHeaders != null) {
            for (Map.Entry<String, String> entry : loginHeaders.entrySet()) {
                // Login headers with null values are skipped, which leaves any same-named entry
                // from params in place.
                if (entry.getValue() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // A null body makes getBody return null, so the request is sent without a body.
        return body == null ? null : body.getBytes(Charset.forName("UTF-8"));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // parseDateAsEpoch gives 0 when the Date header is missing or cannot be parsed, so server
        // time is updated only from a valid date.
        long serverTime = HttpHeaderParser.parseDateAsEpoch(response.headers.get("Date"));
        if (serverTime > 0) {
            SdkTools.setServerTime(serverTime);
        }
        // Decodes with the charset declared in Content-Type, falling back to UTF-8 when none is
        // named.
        String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
        return Response.success(new String(response.data, Charset.forName(charset)),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener the response is parsed and then dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
