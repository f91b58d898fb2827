/*
 * Posts analytics events as JSON to a host that is read from a system property on every call, so
 * the host can be set or changed at any time. init stores the app id and debug flag that
 * reportSync reads, and hadInit tells callers whether init ran. reportSync does not require init
 * and sends an empty app id before it. Each call opens, uses and disconnects its own connection
 * and can block for up to both timeouts, so it belongs off the main thread.
 */
package com.belmeno.mgpa.report;

import com.belmeno.mgpa.toolkit.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends events to the report service.
 * <p>
 * The service's address is the Java system property {@value #HOST_PROPERTY}, e.g.
 * "http://127.0.0.1:8080"; when it is unset nothing is sent and every report answers false. An
 * event goes as POST &lt;host&gt;/report/beacon with the JSON body
 * {"appId": String, "event": String, "channel": int, "params": {String: String}}; it is taken when
 * the service answers HTTP 200 with "code" 0.
 * <p>
 * Channels: 1 is the first try and 2 the fallback the caller uses when 1 is not taken. Both post
 * straight to the service and carry their number in the body, so the service tells the tries
 * apart. The analytics class named at init is an outside library this SDK does not ship or call;
 * init only notes whether it is on the class path.
 */
public class Reporter {
    public static final String HOST_PROPERTY = "mgpa.report.host";
    private static final String PATH = "/report/beacon";
    private static final int TIMEOUT_MS = 5000;

    /**
     * volatile so that hadInit on any thread sees the write at the end of init.
     */
    private static volatile boolean initialized = false;
    private static String reportAppId;
    private static boolean debug;

    public static boolean hadInit() {
        return initialized;
    }

    /**
     * @param appId     the app id reports are filed under
     * @param isDebug   true logs every event sent and the service's answer
     * @param className the app's analytics class
     */
    public static synchronized void init(String appId, boolean isDebug, String className) {
        reportAppId = appId;
        debug = isDebug;
        boolean present;
        try {
            // initialize=false only checks that the class loads, without running its static
            // initializer; any error counts as absent.
            Class.forName(className, false, Reporter.class.getClassLoader());
            present = true;
        } catch (Throwable e) {
            present = false;
        }
        LogUtil.debug("reporter init, app " + appId + ", analytics class " + className
                + (present ? " present" : " absent"));
        // Written last, so a thread that reads true through hadInit also sees the app id and debug
        // flag stored above.
        initialized = true;
    }

    /**
     * Sends the event and waits for the answer.
     *
     * @return true when the service took the event
     */
    public static boolean reportSync(String event, Map<String, String> params, int channel) {
        // Read on every call, so the host can be set after init, and clearing it stops sending.
        String host = System.getProperty(HOST_PROPERTY);
        if (host == null || host.isEmpty()) {
            LogUtil.debug("no report host set (" + HOST_PROPERTY + "), " + event + " not sent");
            return false;
        }
        HttpURLConnection connection = null;
        try {
            JSONObject body = new JSONObject();
            // Before init the app id is null and goes out as empty text.
            body.put("appId", reportAppId == null ? "" : reportAppId);
            body.put("event", event);
            body.put("channel", channel);
            // The map is nested as a JSON object, so its values go out as JSON strings.
            body.put("params", new JSONObject(params));
            if (debug) {
                LogUtil.debug("report " + body);
            }
            connection = (HttpURLConnection) new URL(host + PATH).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            // setDoOutput has to come before getOutputStream so the POST body can be written.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getResponseCode sends the request and waits for the answer, bounded by the read
            // timeout.
            int status = connection.getResponseCode();
            // Any status but 200, including other 2xx codes, counts as not taken.
            if (status != HttpURLConnection.HTTP_OK) {
                LogUtil.debug("report " + event + " on channel " + channel + ": HTTP " + status);
                return false;
            }
            String answer;
            try (InputStream in = connection.getInputStream()) {
                answer = readAll(in);
            }
            if (debug) {
                LogUtil.debug("report answer " + answer);
            }
            // A missing or non-numeric code defaults to -1 and so counts as not taken; an answer
            // that is not JSON throws and ends in the catch below.
            return new JSONObject(answer).optInt("code", -1) == 0;
        } catch (Exception e) {
            LogUtil.debug("report " + event + " on channel " + channel + " failed: " + e);
            return false;
        } finally {
            // disconnect in finally releases the connection on every path, including the early
            // false returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole answer in 4096-byte chunks until end of stream, then decodes it as UTF-8.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
