package com.tellelor.tourisma.postsync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a JSON body to a URL on a background thread and hands the raw reply text, with the
 * action given to the constructor, to the handler on the main thread. The reply is "" when the
 * request fails (no connection, an HTTP error status, a timeout).
 * execute(url, jsonBody): the body is sent raw as application/json.
 */
public class post_sync {

    public interface ResponseHandler {
        void onResponse(String response, String action);
    }

    private final String action;
    private final ResponseHandler handler;

    /** showProgress is accepted for the callers' sake; no dialog is shown. */
    public post_sync(Context context, String action, ResponseHandler handler, boolean showProgress) {
        this.action = action;
        this.handler = handler;
    }

    public void execute(final String... params) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String reply = post(params[0], params.length > 1 ? params[1] : "");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResponse(reply, action);
                    }
                });
            }
        }, "post_sync-" + action).start();
    }

    static String post(String url, String body) {
        try {
            return new String(send(url, (body == null ? "" : body).getBytes(StandardCharsets.UTF_8),
                    "application/json; charset=utf-8", 30000), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.w("post_sync", "POST " + url + " failed", e);
            return "";
        }
    }

    /** POSTs body and gives the reply's bytes; an answer other than 2xx throws. */
    public static byte[] send(String url, byte[] body, String contentType, int timeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException(url + " answered " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
