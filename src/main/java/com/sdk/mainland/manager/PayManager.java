/*
 * Contract for starting a payment for an order and product, and releasing payment resources.
 */
package com.sdk.mainland.manager;

import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;

public interface PayManager {
    void pay(long openId, String openToken, OrderPay orderPay, PlatformProduct product);

    void onDestroy();
}
