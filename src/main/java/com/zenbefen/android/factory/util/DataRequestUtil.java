package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbefen.android.util.HGLNet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP requests on a background thread and answers on the main thread. The error listener
 * gets an exception, an empty url or a non-2xx status.
 */
public class DataRequestUtil {

    private static final int TIMEOUT = 15000;

    private static DataRequestUtil instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    /**
     * GET url.
     */
    public void request(String url, HGLNet.SuccessResponseListener successListener,
                        HGLNet.ErrorResponseListener errorListener) {
        send(url, null, successListener, errorListener);
    }

    /**
     * POST the params to url as a UTF-8 form.
     */
    public void post(String url, HGLNet.SuccessResponseListener successListener,
                     HGLNet.ErrorResponseListener errorListener, Map<String, Object> params) {
        send(url, params == null ? "" : encodeForm(params), successListener, errorListener);
    }

    private void send(final String url, final String form, final HGLNet.SuccessResponseListener successListener,
                      final HGLNet.ErrorResponseListener errorListener) {
        if (TextUtils.isEmpty(url)) {
            postError(errorListener, "empty url");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (form != null) {
                        byte[] body = form.getBytes("UTF-8");
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        connection.setFixedLengthStreamingMode(body.length);
                        OutputStream out = connection.getOutputStream();
                        out.write(body);
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        postError(errorListener, "HTTP " + code);
                        return;
                    }
                    final String response = readText(connection.getInputStream());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            successListener.successResponse(response);
                        }
                    });
                } catch (Exception e) {
                    postError(errorListener, e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void postError(final HGLNet.ErrorResponseListener errorListener, final String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                errorListener.errorResponse(errorMsg);
            }
        });
    }

    private static String encodeForm(Map<String, Object> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                Object value = entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (IOException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
