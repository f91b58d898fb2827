/*
 * Has no UI of its own. Both onCreate and onNewIntent pass the incoming intent to the shared
 * WeChat API and finish at once. The API calls back onResp, and only auth responses become a
 * broadcast on WX_LOGIN_ACTION. LocalBroadcastManager keeps that broadcast inside this app's
 * process.
 */
package com.sdk.official.login.wx.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.official.login.wx.IWXAPIInstance;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The activity WeChat returns to after an auth request. It hands the answer to WxLogin as a local
 * broadcast: STATE 1 with CODE on success, 3 when the user cancelled, 2 with MSG otherwise.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public static final String WX_LOGIN_ACTION = "com.sdk.official.login.wx.WX_LOGIN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent WeChat delivered.
        setIntent(intent);
        handle(intent);
        finish();
    }

    private void handle(Intent intent) {
        // Without a registered SDK (login not set up in this process) there is nobody to answer.
        IWXAPI iwxapi = IWXAPIInstance.getInstance().getIwxapi();
        if (iwxapi != null) {
            iwxapi.handleIntent(intent, this);
        }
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
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        Intent intent = new Intent(WX_LOGIN_ACTION);
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            intent.putExtra("STATE", 1);
            // The type check above means resp is a SendAuth.Resp.
            intent.putExtra("CODE", ((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            intent.putExtra("STATE", 3);
        } else {
            intent.putExtra("STATE", 2);
            // errStr can be null; the fallback text carries the numeric code, so errCode -1 gives
            // the message with "(-1)" at its end.
            intent.putExtra("MSG", resp.errStr == null ? "微信授权失败(" + resp.errCode + ")" : resp.errStr);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
