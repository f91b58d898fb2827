/*
 * pay fetches the native-pay code url for a platform order, draws it as a 480-pixel QR code
 * through QrShowDialog.qrBitmap and shows the dialog. It then polls the order status from the
 * main-thread handler. orderId marks the order in progress: stop clears it, and every network
 * reply checks it, so replies for a cancelled or replaced order are dropped. Success dismisses the
 * dialog and reports onPaySuccess, and cancelling reports onPayCancel. A failed code request
 * reports onPayFailed without showing the dialog. The owner calls onDestroy to stop polling.
 */
package com.sdk.official.pay.wx;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.official.base.listener.PayListener;
import com.sdk.official.login.qr.QrShowDialog;
import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.model.network.NetPlatform;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

/**
 * WeChat pay without the WeChat app: the order's native-pay code is shown as a QR code for WeChat
 * on another phone, and the order status is polled while it is shown.
 */
public class WxQrPay {

    private static final String URL_ORDER_WX_QR = "/service-order/client/method/wx-qr";

    /**
     * Delay before the first poll and between polls, counted from each reply, so a slow server
     * spaces polls further apart.
     */
    private static final long POLL_MILLIS = 2000;

    /**
     * Polls per order (about five minutes); after them only the back button ends the dialog.
     */
    private static final int POLL_MAX = 150;

    private final Activity activity;
    private final PayListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BaseDialog dialog;
    private final ImageView imageQr;
    /**
     * One fixed instance, so removeCallbacks in stop can find and remove a pending poll.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };
    private String orderId;
    /**
     * Reset to 0 for each shown code and counted up in poll.
     */
    private int polls;

    public WxQrPay(Activity activity, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        dialog = new BaseDialog(activity);
        dialog.setContentView(R.layout.official_dialog_wx_qr);
        imageQr = dialog.findViewById(R.id.image_qr);
        dialog.findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel, not dismiss, so the cancel listener runs and the payer hears of the
                // cancellation.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // Polling stops before the listener is told, so no pending poll can report success
                // afterwards.
                stop();
                PayListener l = WxQrPay.this.listener;
                if (l != null) {
                    l.onPayCancel();
                }
            }
        });
    }

    public void pay(String platformOrderId) {
        // Stops polling for any previous order; its pending replies then fail the orderId check.
        stop();
        final String order = platformOrderId;
        orderId = order;
        PlatformHttp.me().get(URL_ORDER_WX_QR + "?platformOrderId=" + Uri.encode(order), new OkHandler<String, Object>() {
            @Override
            public String onResult(String data) {
                return data;
            }
        }, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
                // A reply for a replaced or stopped order, or one arriving while the activity is
                // finishing, is ignored.
                if (!order.equals(orderId) || activity.isFinishing()) {
                    return;
                }
                String codeUrl = okr.getData();
                // Failure or an empty code url: orderId is cleared, so nothing polls and the
                // dialog is not shown.
                if (!okr.ok() || TextUtils.isEmpty(codeUrl)) {
                    orderId = null;
                    Toast.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
                    if (listener != null) {
                        listener.onPayFailed(okr.getMsg());
                    }
                    return;
                }
                imageQr.setImageBitmap(QrShowDialog.qrBitmap(codeUrl, 480));
                dialog.show();
                polls = 0;
                // The first status check comes one interval after the code is shown.
                handler.postDelayed(pollRunnable, POLL_MILLIS);
            }
        });
    }

    public void onDestroy() {
        stop();
        // dismiss, not cancel, so destroying the owner does not report onPayCancel.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void stop() {
        handler.removeCallbacks(pollRunnable);
        orderId = null;
    }

    private void poll() {
        final String order = orderId;
        // Pre-increment: polls 1 to 150 go out, the 151st returns here and polling ends with the
        // dialog still open. Polling also ends once the order is cleared or the dialog is closed.
        if (order == null || !dialog.isShowing() || ++polls > POLL_MAX) {
            return;
        }
        // okr.ok() is taken as paid. Any other answer, network errors included, schedules the next
        // poll.
        NetPlatform.me().orderStatus(true, order, new OkResultListener<OrderStatus, Object>() {
            @Override
            public void onResult(OKR<OrderStatus, Object> okr) {
                // An answer for an order no longer shown (cancelled or replaced) is dropped.
                if (!order.equals(orderId) || !dialog.isShowing()) {
                    return;
                }
                if (okr.ok()) {
                    // stop clears orderId before dismiss, so any other reply in flight is dropped.
                    stop();
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onPaySuccess();
                    }
                } else {
                    handler.postDelayed(pollRunnable, POLL_MILLIS);
                }
            }
        });
    }
}
