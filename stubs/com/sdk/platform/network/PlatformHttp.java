// Stand-in for the platform host's PlatformHttp: requests to the platform server (sdk_host),
// made off the main thread; each outcome is handed to its listener on the main thread.
// Answers are {"code": int, "msg": String, "data": ...}; code 0 is ok, any other an API error.
package com.sdk.platform.network;

import android.os.Handler;
import android.os.Looper;

import com.sdk.platform.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlatformHttp {

    public static final int CODE_CONNECTION = -1;
    public static final int CODE_TIMEOUT = -2;
    public static final int CODE_SERVER = -3;
    public static final int CODE_PARSER = -4;

    /**
     * Sent as the header X-Device-Id: the server knows this device's player by it (heartbeat).
     */
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    private static final PlatformHttp me = new PlatformHttp();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "platform-http");
        thread.setDaemon(true);
        return thread;
    });

    private PlatformHttp() {
    }

    public static PlatformHttp me() {
        return me;
    }

    public <T, E> void get(String path, OkHandler<T, E> handler, OkResultListener<T, E> listener) {
        request(path, null, handler, listener);
    }

    /**
     * @param extra a tag of the caller's; this stand-in does not use it
     */
    public <T, E> void get(String path, OkHandler<T, E> handler, OkResultListener<T, E> listener, E extra) {
        request(path, null, handler, listener);
    }

    public <T, E> void post(String path, JSONObject body, OkHandler<T, E> handler, OkResultListener<T, E> listener) {
        request(path, body == null ? new JSONObject() : body, handler, listener);
    }

    private <T, E> void request(String path, JSONObject body, OkHandler<T, E> handler, OkResultListener<T, E> listener) {
        final String url = SdkPlatform.param().sdkHost() + path;
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            OKR<T, E> okr = call(url, body, handler);
            main.post(() -> listener.onResult(okr));
        });
    }

    private <T, E> OKR<T, E> call(String url, JSONObject body, OkHandler<T, E> handler) {
        String text;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("X-Device-Id", DEVICE_ID);
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return failure(CODE_SERVER, R.string.platform_network_server);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                text = bytes.toString("UTF-8");
            }
        } catch (SocketTimeoutException e) {
            return failure(CODE_TIMEOUT, R.string.platform_network_timeout);
        } catch (IOException | RuntimeException e) {
            return failure(CODE_CONNECTION, R.string.platform_network_connection);
        }

        int code;
        String msg;
        String data;
        try {
            JSONObject envelope = new JSONObject(text);
            code = envelope.getInt("code");
            msg = envelope.optString("msg");
            Object value = envelope.opt("data");
            data = value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
        } catch (JSONException e) {
            return failure(CODE_SERVER, R.string.platform_network_server);
        }
        if (code != 0) {
            return new OKR<>(code, msg, null, true);
        }
        try {
            return new OKR<>(0, msg, handler.onResult(data), false);
        } catch (Exception e) {
            return failure(CODE_PARSER, R.string.platform_network_parser);
        }
    }

    private static <T, E> OKR<T, E> failure(int code, int msgId) {
        return new OKR<>(code, ResKit.getRString(msgId), null, false);
    }
}
