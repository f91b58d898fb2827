package com.sdk.official.pay.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;

import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.listener.PayListener;
import com.sdk.platform.model.bean.OrderPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class WxPayQrTest extends OfficialTestBase {

    private final StringBuilder outcome = new StringBuilder();

    private Dialog payByQr(String order) throws Exception {
        Map<String, String> config = new HashMap<>();
        config.put("wx_pay_enable", "true");
        config.put("wx_app_id", "wx_test");
        WxPay wxPay = new WxPay();
        assertTrue(wxPay.initPay(activity, new Properties(), config, new PayListener() {
            @Override
            public void onPaySuccess() {
                outcome.append("success");
            }

            @Override
            public void onPayFailed(String msg) {
                outcome.append("failed");
            }

            @Override
            public void onPayCancel() {
                outcome.append("cancel");
            }
        }));
        wxPay.pay(new OrderPay(order), null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((ImageView) dialog.findViewById(R.id.image_qr)).getDrawable() != null);
        return dialog;
    }

    /** Without WeChat the order's code is shown; the dialog reports success once it is paid. */
    @Test
    public void qrPaySucceedsOnceTheOrderIsPaid() throws Exception {
        Dialog dialog = payByQr("order-1");
        idle(5);
        assertEquals("", outcome.toString());
        server.markPaid("order-1");
        waitFor(() -> outcome.length() > 0);
        assertEquals("success", outcome.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backCancelsAndStopsWatchingTheOrder() throws Exception {
        Dialog dialog = payByQr("order-2");
        dialog.findViewById(R.id.btn_title_back).performClick();
        server.markPaid("order-2");
        idle(5);
        assertEquals("cancel", outcome.toString());
        assertFalse(dialog.isShowing());
    }
}
