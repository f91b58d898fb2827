/*
 * Runs the WeChat payment channel, which has two paths. initPay checks "wx_pay_enable" and
 * "wx_app_id", builds a WxQrPay fallback, and registers the app id with the WeChat API. It also
 * shares the id through WXPayEntryActivity.wxAppId and registers a local broadcast receiver for
 * WX_PAY_ACTION. When WeChat is installed, pay fetches signed request fields, and onResult passes
 * the built PayReq to sendReq; otherwise the order goes to the QR flow. Results arrive later
 * through the broadcast, and onDestroy needs the activity stored by initPay to unregister the
 * receiver.
 */
package com.sdk.official.pay.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.official.base.core.Pay;
import com.sdk.official.base.listener.PayListener;
import com.sdk.official.pay.wx.activity.WXPayEntryActivity;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class WxPay implements Pay, OkResultListener<PayReq, Object> {

    private static final String URL_ORDER_WX = "/service-order/client/method/wx";

    private Activity activity;
    private IWXAPI iwxapi;
    private WxQrPay wxQrPay;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public String method() {
        return "wx_pay";
    }

    @Override
    public boolean initPay(Activity activity, Properties properties, Map<String, String> remoteParams, PayListener listener) {
        this.activity = activity;
        String sEnable = remoteParams.get("wx_pay_enable");
        // This returns before anything is created, so iwxapi stays null and pay later does
        // nothing.
        if (!Boolean.parseBoolean(sEnable)) {
            PlatformLog.e("wx pay not enable");
            return false;
        }
        String wxAppId = remoteParams.get("wx_app_id");
        // Only null is rejected here; an empty id still passes.
        if (wxAppId == null) {
            PlatformLog.e("wx_app_id not found");
            return false;
        }
        wxQrPay = new WxQrPay(activity, listener);

        // A static field lets WXPayEntryActivity read the id without holding a reference to this
        // object.
        WXPayEntryActivity.wxAppId = wxAppId;
        iwxapi = WXAPIFactory.createWXAPI(activity, wxAppId, true);
        iwxapi.registerApp(wxAppId);

        // The receiver captures initPay's listener parameter, since this class keeps no listener
        // field.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //收到发送过来的广播后根据不同的code提示不同信息
                int code = intent.getIntExtra("STATE", -1);
                if (code == 0) {
                    if (listener != null) {
                        listener.onPaySuccess();
                    }
                } else if (code == 1) {
                    Toast.makeText(activity, ResKit.getRString("pay_cancel"), Toast.LENGTH_SHORT).show();
                }
            }
        };
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.WX_PAY_ACTION);
        // Must be balanced by the unregister call in onDestroy.
        LocalBroadcastManager.getInstance(activity).registerReceiver(broadcastReceiver, filter);
        return true;
    }

    @Override
    public void pay(OrderPay order, PlatformProduct product) {
        // Covers a call made before initPay succeeded.
        if (iwxapi == null) {
            return;
        }
        String platformOrderId = order.getPlatformOrderId();
        boolean hasInstalled = iwxapi.isWXAppInstalled();
        if (hasInstalled) {
            PlatformHttp.me().get(URL_ORDER_WX + "?platformOrderId=" + platformOrderId, new OkHandler<PayReq, Object>() {
                @Override
                public PayReq onResult(String data) throws JSONException {
                    PayReq req = new PayReq();
                    // Each getString throws JSONException when its key is missing, so a PayReq is
                    // built only if all seven fields are present.
                    JSONObject json = new JSONObject(data);
                    req.appId = json.getString("appId");
                    req.partnerId = json.getString("partnerId");
                    req.prepayId = json.getString("prepayId");
                    req.nonceStr = json.getString("nonceStr");
                    req.timeStamp = json.getString("timeStamp");
                    req.packageValue = json.getString("packageValue");
                    req.sign = json.getString("sign");
                    return req;
                }
            }, this);
        } else {
            // Without WeChat installed, the QR helper handles the same platform order id.
            wxQrPay.pay(platformOrderId);
        }

    }

    @Override
    public void onDestroy() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(broadcastReceiver);
        }
        if (wxQrPay != null) {
            wxQrPay.onDestroy();
        }
    }

    @Override
    public void onResult(OKR<PayReq, Object> okr) {
        if (!okr.ok()) {
            Toast.makeText(activity, okr.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq payReq = okr.getData();
        // sendReq hands the request to WeChat; success is reported later through the broadcast
        // receiver, not here.
        iwxapi.sendReq(payReq);
    }
}
