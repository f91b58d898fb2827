/*
 * Runs the host side once against a local server. Keys of example.properties starting with
 * "remote." go, prefix stripped, into the remote map and all others into local properties;
 * sdk_host's port decides where StubServer starts. Each step is followed by idle so work posted to
 * the main looper runs, and every status or callback line goes through print into received, which
 * the final asserts search.
 */
package example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;

import com.belmeno.mgpa.vmp.StartupReporter;
import com.sdk.channel.TemplateImpl;
import com.sdk.platform.base.TemplateCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Launch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.BindException;
import java.net.URI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import server.StubServer;

/**
 * The platform host's part, run under Robolectric: settings file -> PlatformInfo, TemplateImpl,
 * the start entry with a callback that prints what the host receives, then login.
 * Run: mvn -B test -Dtest=ExampleHost (starts the server stand-in at sdk_host unless one runs there).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Every printed line, each ending in a newline, kept for the asserts at the end of start.
     */
    private final StringBuilder received = new StringBuilder();

    @Test
    public void start() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = ExampleHost.class.getResourceAsStream("/example.properties")) {
            settings.load(in);
        }
        Properties local = new Properties();
        Map<String, String> remote = new HashMap<>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith("remote.")) {
                // For example, a key remote.foo=1 becomes remote entry "foo" -> "1", while
                // sdk_host stays a local property.
                remote.put(key.substring("remote.".length()), settings.getProperty(key));
            } else {
                local.setProperty(key, settings.getProperty(key));
            }
        }
        StubServer server = null;
        try {
            // URI.getPort gives -1 when sdk_host names no explicit port.
            server = StubServer.start(URI.create(local.getProperty("sdk_host")).getPort());
            print("server stand-in at " + server.url());
        } catch (BindException e) {
            print("using the server already at " + local.getProperty("sdk_host"));
        }
        try {
            // app_id must parse as an int, or the test fails with NumberFormatException before
            // anything starts.
            PlatformInfo info = new PlatformInfo(Integer.parseInt(local.getProperty("app_id")),
                    local.getProperty("channel_id"), local.getProperty("version_name"), local, remote);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The start-up reporter reports to the server stand-in too.
            System.setProperty("mgpa.report.host", local.getProperty("sdk_host"));
            StartupReporter.reportOnStartup();

            TemplateImpl template = new TemplateImpl();
            // start is the BaseTemplate entry: it stores these arguments, registers the activity
            // and settings with SdkPlatform, then runs initSDK with the local and remote params.
            template.start(activity, info, new GameInfo("", 1, "S1", "r1", "role", ""), new Launch(), new Host());
            // Without idling, work that init posts to the main looper would not run and
            // initSuccess would not be recorded yet.
            idle();
            template.login(new JSONObject());
            idle();

            Dialog dialog = ShadowDialog.getLatestDialog();
            print("dialog shown after login: " + (dialog == null ? "none" : dialog.getClass().getName()
                    + (dialog.isShowing() ? " (showing)" : "")));
            assertTrue(received.toString().contains("initSuccess"));
            // The run passes only if login leaves a dialog showing; nothing interacts with it, so
            // no loginSuccess line is required.
            assertTrue(dialog != null && dialog.isShowing());
        } finally {
            // Only a server this test started is stopped; one found already running is left alone.
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The host's callback: prints each call. */
    private class Host implements TemplateCallback {
        public void initSuccess() { print("initSuccess"); }
        /**
         * openId is read as a long; a missing key prints 0, and a missing openToken prints null.
         */
        public void loginSuccess(Bundle args) { print("loginSuccess openId=" + args.getLong("openId") + " openToken=" + args.getString("openToken")); }
        public void loginCancel() { print("loginCancel"); }
        public void logout() { print("logout"); }
        public void paySuccess(String orderId) { print("paySuccess " + orderId); }
        public void payCancel() { print("payCancel"); }
        public void payFailed(String orderId) { print("payFailed " + orderId); }
    }

    private void print(String line) {
        received.append(line).append('\n');
        System.out.println("[host] " + line);
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of 100 ms looper time with a short real sleep between give about one
        // simulated second and let background threads hand results back to the main looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
