/*
 * Checks that the WeChat open SDK and Alipay classes load on the test classpath with a plain
 * Robolectric activity as context; with no packages installed in Robolectric's package manager,
 * isWXAppInstalled is expected to be false for the "wx_test" app id.
 */
package com.sdk.official.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServedSdkTest {

    /** The served WeChat and Alipay classes load here; WeChat is not installed on the device. */
    @Test
    public void servedWeChatAndAlipayClassesLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(WXAPIFactory.createWXAPI(activity, "wx_test", true).isWXAppInstalled());
        assertNotNull(new PayTask(activity));
    }
}
