/*
 * Common contract for each payment method: initPay sets it up from local and remote parameters
 * with a result listener and says whether it is usable, then pay handles one order.
 */
package com.sdk.official.base.core;

import android.app.Activity;

import com.sdk.official.base.listener.PayListener;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;

import java.util.Map;
import java.util.Properties;

public interface Pay {

    boolean initPay(Activity context, Properties params, Map<String, String> remoteParams,
                    PayListener listener);

    String method();

    /**
     * 支付
     *
     * @param order order
     */
    void pay(OrderPay order, PlatformProduct product);

    /**
     * 生命周期释放
     */
    void onDestroy();
}
