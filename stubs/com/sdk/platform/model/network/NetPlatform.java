// Stand-in for the platform host's NetPlatform: its own requests to the platform server.
package com.sdk.platform.model.network;

import android.net.Uri;

import com.sdk.platform.model.bean.OrderStatus;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONException;

public class NetPlatform {

    private static final String URL_ORDER_STATUS = "/service-order/client/order/status";

    private static final NetPlatform me = new NetPlatform();

    private NetPlatform() {
    }

    public static NetPlatform me() {
        return me;
    }

    /**
     * Asks the server whether the order is paid: ok only when it is.
     *
     * @param silent the host shows no progress for this query (this stand-in never shows one)
     */
    public void orderStatus(boolean silent, String orderId, OkResultListener<OrderStatus, Object> listener) {
        PlatformHttp.me().get(URL_ORDER_STATUS + "?platformOrderId=" + Uri.encode(orderId),
                new OkHandler<OrderStatus, Object>() {
                    @Override
                    public OrderStatus onResult(String data) throws JSONException {
                        return OrderStatus.parser(data);
                    }
                }, listener);
    }
}
