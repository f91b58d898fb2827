package com.sdk.official;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.platform.SdkPlatform;
import com.sdk.platform.core.entity.PlatformInfo;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import server.StubServer;

/** The server stand-in on a free loopback port, the host's settings pointing at it, an activity. */
public abstract class OfficialTestBase {

    protected StubServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        SdkPlatform.setup(activity, info());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** PlatformInfo with sdk_host at the server and the remote switches given as key, value, ... */
    protected PlatformInfo info(String... remote) {
        Properties local = new Properties();
        local.setProperty("sdk_host", server.url());
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < remote.length; i += 2) {
            params.put(remote[i], remote[i + 1]);
        }
        return new PlatformInfo(1000, "jx", "1.0", local, params);
    }

    /** Runs the main looper (its clock too) until the condition holds; at most 5 s of real time. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("condition not met within 5 s", condition.getAsBoolean());
    }

    /** Lets time pass on the main looper (e.g. some polls) without waiting for anything. */
    protected static void idle(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
