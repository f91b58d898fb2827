// Stand-in for the platform host's OrderStatus: the server's answer for a paid order.
package com.sdk.platform.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderStatus {

    private final String platformOrderId;
    private final String status;

    public OrderStatus(String platformOrderId, String status) {
        this.platformOrderId = platformOrderId;
        this.status = status;
    }

    public static OrderStatus parser(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return new OrderStatus(object.getString("platformOrderId"), object.getString("status"));
    }

    @Override
    public String toString() {
        return platformOrderId + ":" + status;
    }
}
