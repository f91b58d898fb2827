/*
 * Checks that a wrong SMS code is refused with the server's own message, the answer flagged isApi
 * rather than ok.
 */
package com.sdk.mainland.model.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.network.okhttp.OKR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetAccountTest extends OfficialTestBase {

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
        assertTrue(call(l -> NetAccount.me().smsMobileLogin("13800000001", l)).ok());
        // The wrong code is chosen to differ from the one the server issued: 111111 if that was
        // 000000, else 000000.
        String wrong = server.smsCode("13800000001").equals("000000") ? "111111" : "000000";
        OKR<OpenData, Object> okr = call(l -> NetAccount.me().smsLogin("13800000001", wrong, l));
        assertFalse(okr.ok());
        assertTrue(okr.isApi());
        assertEquals("验证码错误", okr.getMsg());
    }
}
