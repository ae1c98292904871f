package com.tellelor.tourisma.utils;

import android.util.Log;

import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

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

    public void post(String url, JSONObject body, final OnRestCallback callback, final Request.Priority priority) {
        queue().add(new JsonObjectRequest(Request.Method.POST, url, body,
                response -> callback.onRestResponse(true, response),
                error -> {
                    Log.w("AIE_U_REST_API", "POST " + url + " failed", error);
                    callback.onRestResponse(false, null);
                }) {
            @Override
            public Priority getPriority() {
                return priority;
            }
        });
    }

    /**
     * Volley's own HurlStack extends a class built on the Apache HTTP types, which SDK 35 and the
     * JVM lack; this network does the same POST with HttpURLConnection.
     */
    private static final Network NETWORK = request -> {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setRequestMethod("POST");
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] chunk = new byte[8192];
                    for (int n; (n = stream.read(chunk)) != -1; ) {
                        data.write(chunk, 0, n);
                    }
                }
            }
            connection.disconnect();
            NetworkResponse response = new NetworkResponse(status, data.toByteArray(), false, 0, headers);
            if (status / 100 != 2) {
                throw new ServerError(response);
            }
            return response;
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
    };
}
