/*
 * Builds the list of payment methods at construction and runs each payment through a server-side
 * real-name order check before showing the pay dialog. It also acts as the PayListener for every
 * payment method, relaying success, failure and cancel to the OnInitListener. The orderPay field
 * links pay to onPaySuccess, and paidSet makes each order id report success only once.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;

import com.sdk.mainland.dialog.MsgDialog;
import com.sdk.mainland.dialog.OfficialPayDialog;
import com.sdk.mainland.manager.PayManager;
import com.sdk.mainland.model.entity.PayMethod;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.mainland.view.listener.OnMsgListener;
import com.sdk.official.base.OnInitListener;
import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.PayListener;
import com.sdk.official.mainland.R;
import com.sdk.official.pay.ali.AliAppPay;
import com.sdk.official.pay.wx.WxPay;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PayManagerImpl implements PayManager, PayListener {

    private final List<PayMethod> methods = new ArrayList<>();

    /**
     * Holds the order ids already reported as paid; it is never cleared, so it grows with each
     * paid order in this instance.
     */
    private final Set<String> paidSet = new HashSet<>();

    private final OnInitListener initListener;

    private final OfficialPayDialog payDialog;

    private final MsgDialog msgDialog;

    private OrderPay orderPay;

    public PayManagerImpl(Activity activity, Properties localParams, Map<String, String> remoteParams, OnInitListener listener) {
        this.initListener = listener;

        Pay wxPay = newInstance(R.string.pay_way_wx);
        Pay aliPay = newInstance(R.string.pay_way_ali);

        // Alipay is added before WeChat, so when both load it comes first in methods.
        if (aliPay != null) {
            methods.add(new PayMethod(R.drawable.ic_pay_ali,
                    R.string.pay_way_ali,
                    R.string.pay_way_ali_desc,
                    aliPay));
        }

        if (wxPay != null) {
            methods.add(new PayMethod(R.drawable.ic_pay_wx,
                    R.string.pay_way_wx,
                    R.string.pay_way_wx_desc,
                    wxPay));
        }

        Iterator<PayMethod> iterator = methods.iterator();
        while (iterator.hasNext()) {
            PayMethod method = iterator.next();
            // Methods whose initPay returns false are removed through the iterator, which avoids a
            // ConcurrentModificationException while looping.
            if (!method.getPay().initPay(activity, localParams, remoteParams, this)) {
                iterator.remove();
            }
        }

        payDialog = new OfficialPayDialog(activity, methods, this);

        msgDialog = new MsgDialog(activity);

        msgDialog.setListener(new OnMsgListener() {
            @Override
            public void onMsgEnter() {
                // Confirming the error message is reported as a cancelled payment.
                onPayCancel();
            }
        });
    }

    @Override
    public void pay(long openId, String openToken, OrderPay order, PlatformProduct curProduct) {
        // The order is saved before the server call so onPaySuccess can read its id even for
        // callbacks that arrive later.
        orderPay = order;

        String orderId = order.getPlatformOrderId();

        // The pay dialog opens only when the real-name order check passes; otherwise the server
        // message is shown, and confirming it counts as a cancel.
        NetAccount.me().realNameOrder(openId, openToken, orderId, new OkResultListener<Object, Object>() {
            @Override
            public void onResult(OKR<Object, Object> okr) {
                if (okr.ok()) {
                    payDialog.update(order, curProduct);
                    payDialog.show();
                } else {
                    msgDialog.setContent(okr.getMsg());
                    msgDialog.show();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        for (PayMethod method : methods) {
            method.getPay().onDestroy();
        }
    }

    private Pay newInstance(int id) {
        try {
            if (R.string.pay_way_wx == id) {
                return new WxPay();
            } else if (R.string.pay_way_ali == id) {
                return new AliAppPay();
            }
        } catch (Error e) {
            PlatformLog.e(e.toString());
        }
        return null;
    }

    @Override
    public void onPaySuccess() {
        // 避免多次响应
        if (orderPay == null) {
            return;
        }
        String orderId = orderPay.getPlatformOrderId();
        // Example: for two success callbacks for order A, the first add returns true and notifies,
        // and the second returns false and is ignored.
        if (paidSet.add(orderId)) {
            payDialog.dismiss();
            initListener.onPaySuccess(orderId);
        }
    }

    @Override
    public void onPayFailed(String message) {
        initListener.onPayFailed(message);
    }

    @Override
    public void onPayCancel() {
        initListener.onPayCancel();
    }
}
