package com.sdk.mainland.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetAccountTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Properties local = new Properties();
        local.setProperty("sdk_host", server.url());
        SdkPlatform.setup(activity, new PlatformInfo(1000, "jx", "1.0", local, new HashMap<>()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs one request and waits, bounded, for its result on the main thread. */
    private <T> OKR<T, Object> call(Consumer<OkResultListener<T, Object>> request) throws InterruptedException {
        AtomicReference<OKR<T, Object>> box = new AtomicReference<>();
        request.accept(okr -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            box.set(okr);
        });
        for (int i = 0; i < 500 && box.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(box.get());
        return box.get();
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        assertTrue(call(l -> NetAccount.me().smsMobileLogin("13800000001", l)).ok());
        String wrong = server.smsCode("13800000001").equals("000000") ? "111111" : "000000";
        OKR<OpenData, Object> okr = call(l -> NetAccount.me().smsLogin("13800000001", wrong, l));
        assertFalse(okr.ok());
        assertTrue(okr.isApi());
        assertEquals("验证码错误", okr.getMsg());
    }
}
