/*
 * Base for every test here, reset to a fresh process before each test. Stale singletons are
 * cleared, then a StubServer starts, an activity is built, and SdkPlatform is set up to point at
 * the server. Helpers build PlatformInfo from key, value switches and drive the main looper.
 * Bounded waits let requests, polls and timers posted there complete.
 */
package com.sdk.official;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;

import com.sdk.mainland.model.db.DbHelper;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.login.qq.TencentInstance;
import com.sdk.official.login.tap.TapInstance;
import com.sdk.official.login.wx.IWXAPIInstance;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import server.StubServer;

/** The server stand-in on a free loopback port, the host's settings pointing at it, an activity. */
public abstract class OfficialTestBase {

    protected StubServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        // This has to run before SdkPlatform.setup, so the setup lands in singletons already
        // emptied.
        freshProcess();
        server = StubServer.start(0);
        activity = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        SdkPlatform.setup(activity, info());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Each test runs as a fresh app process would: the SDK's process-wide singletons forget the
     * setup and the storage that an earlier test in this JVM gave them.
     */
    private static void freshProcess() throws Exception {
        forget(TapInstance.getInstance(), "ready", false);
        forget(TencentInstance.getInstance(), "ready", false);
        forget(IWXAPIInstance.getInstance(), "ready", false);
        forget(SpHelper.me(), "sp", null);
        SQLiteOpenHelper database = (SQLiteOpenHelper) forget(DbHelper.me(), "openHelper", null);
        // The old helper is closed so its database file is not held open into the next test.
        if (database != null) {
            database.close();
        }
    }

    /** Sets a private field of a singleton; answers what it held. */
    private static Object forget(Object singleton, String field, Object value) throws Exception {
        Field f = singleton.getClass().getDeclaredField(field);
        // The fields are private, so access is forced before reading and writing.
        f.setAccessible(true);
        Object old = f.get(singleton);
        f.set(singleton, value);
        return old;
    }

    /** PlatformInfo with sdk_host at the server and the remote switches given as key, value, ... */
    protected PlatformInfo info(String... remote) {
        Properties local = new Properties();
        local.setProperty("sdk_host", server.url());
        Map<String, String> params = new HashMap<>();
        // Pairs are read two at a time and an odd trailing key is ignored: ("a", "1", "b") gives
        // only a=1.
        for (int i = 0; i + 1 < remote.length; i += 2) {
            params.put(remote[i], remote[i + 1]);
        }
        return new PlatformInfo(1000, "jx", "1.0", local, params);
    }

    /** Runs the main looper (its clock too) until the condition holds; at most 5 s of real time. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(5, condition);
    }

    protected static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while each pass moves the looper clock 100 ms, so
        // looper time runs ahead of real time.
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The condition is tested once more, so one met at the last moment still passes.
        assertTrue("condition not met within " + seconds + " s", condition.getAsBoolean());
    }

    /** Runs one request and waits, bounded, for its result, which must arrive on the main thread. */
    protected static <T> OKR<T, Object> call(Consumer<OkResultListener<T, Object>> request) throws InterruptedException {
        AtomicReference<OKR<T, Object>> box = new AtomicReference<>();
        request.accept(okr -> {
            // The listener fails the test if a result is delivered off the main thread.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            box.set(okr);
        });
        // waitFor drives the main looper, which is where the result is posted and delivered.
        waitFor(() -> box.get() != null);
        return box.get();
    }

    /** Lets time pass on the main looper (e.g. some polls) without waiting for anything. */
    protected static void idle(int seconds) throws InterruptedException {
        // Ten steps of 100 ms per second: idle(3) moves the looper clock 3 s.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
