// Stand-in for the platform host's OrderPay: an order the host created for a payment.
package com.sdk.platform.model.bean;

public class OrderPay {

    private final String platformOrderId;

    public OrderPay(String platformOrderId) {
        this.platformOrderId = platformOrderId;
    }

    public String getPlatformOrderId() {
        return platformOrderId;
    }
}
