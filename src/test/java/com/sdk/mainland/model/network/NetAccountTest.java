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

    private OpenData smsLogin(String phone) throws InterruptedException {
        assertTrue(call(l -> NetAccount.me().smsMobileLogin(phone, l)).ok());
        OKR<OpenData, Object> okr = call(l -> NetAccount.me().smsLogin(phone, server.smsCode(phone), l));
        assertTrue(okr.getMsg(), okr.ok());
        return okr.getData();
    }

    @Test
    public void loginsGiveTheirAccountsAndWrongCredentialsAreRefused() throws Exception {
        OpenData data = smsLogin("13800000001");
        assertEquals("MOBILE", data.getOpenType());
        assertFalse(data.getOpenToken().isEmpty());

        call(l -> NetAccount.me().smsMobileLogin("13800000001", l));
        String wrong = server.smsCode("13800000001").equals("000000") ? "111111" : "000000";
        OKR<OpenData, Object> okr = call(l -> NetAccount.me().smsLogin("13800000001", wrong, l));
        assertFalse(okr.ok());
        assertTrue(okr.isApi());
        assertEquals("验证码错误", okr.getMsg());

        OKR<OpenData, Object> custom = call(l -> NetAccount.me().customLogin("player000001", "pass0001", l));
        assertEquals("USERNAME", custom.getData().getOpenType());
        assertTrue(this.<OpenData>call(l -> NetAccount.me().customLogin("player000001", "pass0002", l)).isApi());
    }

    @Test
    public void realNameRules() throws Exception {
        OpenData minor = smsLogin("13800000002");
        long id = minor.getOpenId();
        String token = minor.getOpenToken();

        assertTrue(this.<Integer>call(l -> NetAccount.me().readNameQuery(id, "stale", l)).isApi());
        assertEquals(-100, this.<Integer>call(l -> NetAccount.me().readNameQuery(id, token, l)).getCode());
        assertTrue(call(l -> NetAccount.me().readNameTodo(id, token, "张三", "11010120201331001X", l)).isApi());

        String birth = String.valueOf(java.time.LocalDate.now().getYear() - 10);
        assertTrue(call(l -> NetAccount.me().readNameTodo(id, token, "张三", "110101" + birth + "0101001X", l)).ok());
        OKR<Integer, Object> age = call(l -> NetAccount.me().readNameQuery(id, token, l));
        assertTrue(age.ok());
        assertTrue(age.getData() < 18);
        assertTrue(age.getMsg().contains("未成年人"));
        assertTrue(call(l -> NetAccount.me().readNameOrder(id, token, "order-1", l)).isApi());
        assertTrue(call(l -> NetAccount.me().readNameHeartbeat(l)).ok());
        server.setMinorPlaySeconds(0);
        assertTrue(call(l -> NetAccount.me().readNameHeartbeat(l)).isApi());

        OpenData adult = smsLogin("13800000003");
        long adultId = adult.getOpenId();
        String adultToken = adult.getOpenToken();
        assertTrue(call(l -> NetAccount.me().readNameTodo(adultId, adultToken, "李四", "110101199001010011", l)).ok());
        assertTrue(this.<Integer>call(l -> NetAccount.me().readNameQuery(adultId, adultToken, l)).getData() >= 18);
        assertTrue(call(l -> NetAccount.me().readNameOrder(adultId, adultToken, "order-2", l)).ok());
        assertTrue(call(l -> NetAccount.me().readNameHeartbeat(l)).ok());
    }

    @Test
    public void withTheServerDownTheListenerGetsTheNetworkMessage() throws Exception {
        server.stop();
        OKR<OpenData, Object> okr = call(l -> NetAccount.me().customLogin("player000001", "pass0001", l));
        assertFalse(okr.ok());
        assertFalse(okr.isApi());
        assertEquals(activity.getString(com.sdk.platform.R.string.platform_network_connection), okr.getMsg());
    }
}
