package com.tellelor.tourisma.utils;

import android.util.Log;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;
import com.tellelor.tourisma.postsync.post_sync;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Volley JSON-object POST. The callback runs on the main thread: (true, reply) on success,
 * (false, null) on any error. post() may be called from any thread.
 */
public class AIE_U_REST_API {

    public interface OnRestCallback {
        void onRestResponse(boolean success, JSONObject response);
    }

    private static RequestQueue queue;

    private static synchronized RequestQueue queue() {
        if (queue == null) {
            queue = new RequestQueue(new NoCache(), NETWORK);
            queue.start();
        }
        return queue;
    }

    public void post(final String url, JSONObject body, final OnRestCallback callback, final Request.Priority priority) {
        queue().add(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onRestResponse(true, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w("AIE_U_REST_API", "POST " + url + " failed", error);
                        callback.onRestResponse(false, null);
                    }
                }) {
            @Override
            public Priority getPriority() {
                return priority;
            }
        });
    }

    /**
     * Volley's own HurlStack extends a class built on the Apache HTTP types, which SDK 35 and the
     * JVM lack; this network does the same POST through post_sync.
     */
    private static final Network NETWORK = new Network() {
        @Override
        public NetworkResponse performRequest(Request<?> request) throws VolleyError {
            try {
                byte[] body = request.getBody();
                byte[] reply = post_sync.send(request.getUrl(), body == null ? new byte[0] : body,
                        request.getBodyContentType(), request.getTimeoutMs());
                return new NetworkResponse(200, reply, false, 0, new ArrayList<Header>());
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
    };
}
