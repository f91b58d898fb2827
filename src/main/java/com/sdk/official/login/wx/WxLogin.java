/*
 * Implements WeChat login for the platform's login framework. initLogin takes a shared WeChat API
 * handle configured from remote params. Only when that handle is available does it register this
 * object as a local broadcast receiver for WXEntryActivity's login action and build a QR-code
 * dialog. login sends an OAuth request to the installed WeChat app, or shows the QR dialog when
 * the app is missing. The auth code arrives by broadcast (onReceive) or from the dialog
 * (onWxQrResult), and both pass it to request, whose server response comes back to onResult and
 * the listener saved by login.
 */
package com.sdk.official.login.wx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.official.base.core.Login;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.official.login.wx.activity.WXEntryActivity;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLogin extends BroadcastReceiver implements Login, WxDialog.OnWxQrListener,
        OkResultListener<OpenData, Object> {
    /**
     * Server endpoint that exchanges a WeChat auth code for account data, passed as a relative
     * path to PlatformHttp.post.
     */
    private static final String URL_ACCOUNT_WX = "/service-open/client/account/login/wx";

    private IWXAPI iwxapi;
    private Activity activity;
    private WxDialog wxDialog;
    private LoginListener listener;

    @Override
    public String method() {
        return "wx_login";
    }

    @Override
    public boolean initLogin(Activity activity, PlatformInfo info) {
        this.activity = activity;
        Map<String, String> remoteParams = info.getRemoteParams();
        // initIWXAPI returns the shared instance so the enable check can chain. When loginEnable()
        // is false, iwxapi is not assigned, so on a first call it stays null and initLogin returns
        // false.
        if (IWXAPIInstance.getInstance().initIWXAPI(activity, remoteParams).loginEnable()) {
            iwxapi = IWXAPIInstance.getInstance().getIwxapi();
        }
        if (iwxapi != null) {
            IntentFilter filter = new IntentFilter(WXEntryActivity.WX_LOGIN_ACTION);
            // Registration lets WXEntryActivity's result broadcasts reach onReceive; onDestroy
            // unregisters this same instance.
            LocalBroadcastManager.getInstance(activity).registerReceiver(this, filter);
            wxDialog = new WxDialog(activity, this);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void login(Activity activity, boolean autoLogin, LoginListener listener) {
        // The listener is kept for the asynchronous onResult. login assumes initLogin returned
        // true, because iwxapi is used here without a null check.
        this.listener = listener;
        if (iwxapi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo requests permission to read the user's profile, and WeChat echoes
            // the state value back with the auth response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            iwxapi.sendReq(req);
        } else if (wxDialog != null) {
            wxDialog.show();
        } else {
            PlatformLog.e("wx dialog not found");
        }
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDestroy(Activity activity) {
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        if (wxDialog != null) {
            wxDialog.dismiss();
        }
    }

    @Override
    public void onResult(OKR<OpenData, Object> okr) {
        if (okr.ok()) {
            OpenData data = okr.getData();
            listener.onSuccess(data);
        } else {
            String message = okr.getMsg();
            // A failure only shows a toast and never reaches the listener. Messages starting with
            // "cancel" are not shown.
            if (!TextUtils.isEmpty(message) && !message.startsWith("cancel")) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onWxQrResult(String code) {
        request(code);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without STATE yields -1, which takes the default branch and shows MSG if it
        // is non-empty.
        int state = intent.getIntExtra("STATE", -1);
        String message = intent.getStringExtra("MSG");
        // 1: auth code received, 3: silently ignored, others: show the message
        switch (state) {
            case 1:
                request(intent.getStringExtra("CODE"));
                break;
            case 3:
                break;
            default:
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Builds the body {"code": code}; on Android a null code removes the key instead of storing
     * it.
     */
    private void request(String code) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The OkHandler turns the raw response body into OpenData, and the outcome is delivered to
        // this object's onResult.
        PlatformHttp.me().post(URL_ACCOUNT_WX, json, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String data) throws JSONException {
                return OpenData.parser(data);
            }
        }, this);
    }
}
