/*
 * Mirrors the login entry activity, but it builds a WeChat API from the static wxAppId for each
 * intent instead of using the shared instance. Only pay responses become a broadcast on
 * WX_PAY_ACTION, sent through LocalBroadcastManager.
 */
package com.sdk.official.pay.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat returns to after paying. It hands the answer to WxPay as a local broadcast:
 * STATE 0 on success, 1 when the user cancelled, 2 (with MSG) otherwise.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_PAY_ACTION = "com.sdk.official.pay.wx.WX_PAY";

    /**
     * Set by WxPay.initPay before WeChat can call back.
     */
    public static String wxAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Handled after setIntent, like onCreate, and the activity then closes at once.
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        if (TextUtils.isEmpty(wxAppId)) {
            return;
        }
        // A new API object per intent, used only to parse the intent and call back onResp.
        WXAPIFactory.createWXAPI(this, wxAppId).handleIntent(intent, this);
    }

    /**
     * Requests started by WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types end here with no broadcast.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        Intent intent = new Intent(WX_PAY_ACTION);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            intent.putExtra("STATE", 0);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            intent.putExtra("STATE", 1);
        } else {
            intent.putExtra("STATE", 2);
            // MSG can be null here; unlike the login entry, there is no fallback text.
            intent.putExtra("MSG", resp.errStr);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
