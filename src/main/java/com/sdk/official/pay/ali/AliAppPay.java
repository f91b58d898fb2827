/*
 * Runs the Alipay app payment channel. initPay stores the activity and listener and reports
 * whether the remote flag "ali_pay_enable" is true. pay asks the order service for the payment
 * string of a platform order and registers this object as the result listener. onResult either
 * shows the server's message or runs PayTask.payV2 on a new thread. The outcome is then posted
 * back to the main thread: "9000" reaches onPaySuccess, "6001" is only logged, and any other
 * status logs the result and toasts the memo if it has one.
 */
package com.sdk.official.pay.ali;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.PayListener;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;

public class AliAppPay implements Pay, OkResultListener<String, Object> {

    /**
     * The platform order id is added to this path as a query parameter in pay.
     */
    private static final String URL_ORDER_ALI = "/service-order/client/method/ali";

    private Activity activity;
    private PayListener listener;
    /**
     * Bound to the main looper, so outcomes posted from the payment thread run the listener and
     * toasts on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public String method() {
        return "ali_pay";
    }

    @Override
    public boolean initPay(Activity activity, Properties properties, Map<String, String> remoteParams, PayListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Boolean.parseBoolean gives false for null or for any text other than "true" in any case,
        // so a missing key disables the channel. The activity and listener are already stored even
        // when this returns false.
        String sEnable = remoteParams.get("ali_pay_enable");
        if (!Boolean.parseBoolean(sEnable)) {
            PlatformLog.e("ali pay not enable");
            return false;
        }

        return true;
    }

    @Override
    public void pay(OrderPay order, PlatformProduct product) {
        String platformOrderId = order.getPlatformOrderId();
        // The handler returns the response body unchanged, so onResult receives the raw server
        // string and passes it to payV2 as the order info.
        PlatformHttp.me().get(URL_ORDER_ALI + "?platformOrderId=" + platformOrderId, new OkHandler<String, Object>() {
            @Override
            public String onResult(String data) throws JSONException {
                return data;
            }
        }, this);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResult(OKR<String, Object> okr) {
        // A failed request only shows the server message, and no payment is started.
        if (!okr.ok()) {
            Toast.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        String data = okr.getData();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment flow ends, which is why it runs on its own
                // thread; the true argument asks the SDK to show its loading view.
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(data, true);
                String resultStatus = result.get("resultStatus");
                final String msg = result.get("memo");
                String resultInfo = result.get("result");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ("6001".equals(resultStatus)) {
                            PlatformLog.d("Ali Pay Cancel");
                        } else if ("9000".equals(resultStatus)) {
                            listener.onPaySuccess();
                        } else {
                            PlatformLog.e(resultInfo);
                            if (!TextUtils.isEmpty(msg)) {
                                //显示支付失败消息
                                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
