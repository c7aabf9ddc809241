/*
 * Holds one Volley request queue for the process, built on HurlStack with NoCache so no response
 * is stored. init must run before add. cancelAll does nothing until the queue exists.
 */
package com.zeus.core.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

/**
 * 网络请求队列（请求不缓存）
 */
public class RequestManager {
    private static RequestManager instance;
    private RequestQueue requestQueue;

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Creates and starts the queue only on the first call; later calls are ignored. The context
     * argument is not used.
     */
    public void init(Context context) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
    }

    public void add(Request request) {
        // Throws NullPointerException if init has not run yet.
        requestQueue.add(request);
    }

    public void cancelAll() {
        if (requestQueue != null) {
            // The filter accepts every request, so all queued and in-flight requests are
            // cancelled.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }
}
