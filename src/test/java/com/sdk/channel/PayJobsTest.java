/*
 * Tests payment through TemplateImpl for an account already stored with a verified identity. pay()
 * first checks the order with the server, then shows OfficialPayDialog with one row per enabled
 * method. The WeChat row, with no app installed, opens a QR dialog that polls the order. Success,
 * cancel and a failed order request are then read from the host string, the dialogs still showing
 * and the latest toast. The server's markPaid and stop are the levers that decide each outcome.
 */
package com.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.mainland.dialog.MsgDialog;
import com.sdk.mainland.dialog.OfficialPayDialog;
import com.sdk.official.mainland.R;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Paying through TemplateImpl: the order check, the methods, and how success reaches the host. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest extends TemplateTestBase {

    @Before
    public void startTemplate() throws Exception {
        // Both methods are switched on, so the method list holds two rows: Alipay at 0 and WeChat
        // at 1.
        start("ali_pay_enable", "true", "wx_pay_enable", "true", "wx_app_id", "wx_test");
    }

    /** An adult's order: the method dialog, once the server has taken the order. */
    private Dialog payDialog(String order) throws Exception {
        account("13900000021", 1990);
        // The price is in cents: 1999 is shown as ￥19.99.
        template.pay(new OrderPay(order), new PlatformProduct("60 钻石", 1999));
        waitFor(() -> latest() instanceof OfficialPayDialog);
        return latest();
    }

    /** Taps a method row: Alipay first, then WeChat. */
    private static void choose(Dialog pay, int row) {
        ListView list = pay.findViewById(R.id.list_pay);
        // The row's own view is built from the adapter so the click reaches the list's item
        // listener with that position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    /** Chooses WeChat and waits for its QR code dialog (WeChat is not installed). */
    private Dialog weChatQr(Dialog pay) throws InterruptedException {
        choose(pay, 1);
        // Any other dialog that shows counts; here it can only be the WeChat QR dialog.
        waitFor(() -> latest() != null && latest() != pay);
        return latest();
    }

    @Test
    public void methodsShowForAnAdultsOrderAndAMinorsRefusalCancels() throws Exception {
        Dialog pay = payDialog("o-1");
        assertEquals("￥19.99", ((TextView) pay.findViewById(R.id.text_price)).getText().toString());
        assertEquals(2, ((ListView) pay.findViewById(R.id.list_pay)).getAdapter().getCount());
        pay.dismiss();

        account("13900000022", java.time.LocalDate.now().getYear() - 12);
        template.pay(new OrderPay("o-2"), new PlatformProduct("60 钻石", 1999));
        waitFor(() -> latest() instanceof MsgDialog);
        latest().findViewById(R.id.confirm_button).performClick();
        // A minor's refusal reaches the host as payCancel, and no login entry is added on the way.
        assertEquals("init;payCancel;", host.toString());
    }

    @Test
    public void weChatQrPaySucceedsOnceTheOrderIsPaidAndOnlyOncePerOrder() throws Exception {
        Dialog pay = payDialog("o-3");
        Dialog qr = weChatQr(pay);
        // Three seconds of looper time let the QR dialog poll the unpaid order without any result
        // reaching the host.
        idle(3);
        assertEquals("init;", host.toString());
        server.markPaid("o-3");
        waitFor(() -> !qr.isShowing());
        assertEquals("init;paid:o-3;", host.toString());
        assertFalse(pay.isShowing());

        template.pay(new OrderPay("o-3"), new PlatformProduct("60 钻石", 1999));
        // pay() reuses the same OfficialPayDialog, so its own showing state marks the second
        // round.
        waitFor(pay::isShowing);
        Dialog again = weChatQr(pay);
        waitFor(() -> !again.isShowing());
        // The QR dialog closes again for the paid order, but the host is told of paid:o-3 only the
        // first time.
        assertEquals("init;paid:o-3;", host.toString());
    }

    @Test
    public void weChatQrBackCancelsAndStopsWatchingTheOrder() throws Exception {
        weChatQr(payDialog("o-4")).findViewById(com.sdk.official.pay.wx.R.id.btn_title_back).performClick();
        server.markPaid("o-4");
        // Five seconds of polls after the back tap would have found the paid order if the watch
        // were still running.
        idle(5);
        assertEquals("init;payCancel;", host.toString());
    }

    /** payV2 is never reached in a test: here the order request fails, which only shows why. */
    @Test
    public void alipayOrderThatCannotBeFetchedOnlyShowsWhy() throws Exception {
        Dialog pay = payDialog("o-5");
        // With the server stopped, the Alipay order request fails before any payment client is
        // started.
        server.stop();
        choose(pay, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(com.sdk.platform.R.string.platform_network_connection),
                ShadowToast.getTextOfLatestToast());
        assertEquals("init;", host.toString());
        assertTrue(pay.isShowing());
    }

    /**
     * Back after more than 6 s away the order is checked; a shorter absence, or a dialog shown
     * before it has an order, checks nothing.
     */
    @Test
    public void focusReturnAfterSixSecondsChecksTheOrder() throws Exception {
        Dialog pay = payDialog("o-6");
        server.markPaid("o-6");
        pay.onWindowFocusChanged(false);
        // An immediate return from a lost focus is well under 6 s, so the paid order goes
        // unnoticed.
        pay.onWindowFocusChanged(true);
        idle(1);
        assertEquals("init;", host.toString());

        pay.onWindowFocusChanged(false);
        // A dialog built with no methods and a null order, used to show that focus returning to it
        // checks nothing.
        Dialog early = new OfficialPayDialog(activity, new ArrayList<>(), null);
        early.show();
        // Real time is slept here, 6100 ms, just past the 6 s limit; looper idling alone is not
        // used for this gap.
        Thread.sleep(6100);
        early.onWindowFocusChanged(true);
        pay.onWindowFocusChanged(true);
        waitFor(() -> host.toString().endsWith("paid:o-6;"));
        assertFalse(pay.isShowing());
    }
}
