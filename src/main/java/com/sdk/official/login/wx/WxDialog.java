/*
 * show first asks the account server for a nonce, timestamp and signature for the current WeChat
 * app id. The dialog itself is the listener for that reply and for the WeChat SDK's callbacks.
 * With the signature it starts the SDK auth, which reports the QR image, a scanned notice and a
 * final result. Each of these is posted to the main thread before it touches views. Dismissing
 * stops the auth, and on success the dialog dismisses before it hands the code to the listener.
 */
package com.sdk.official.login.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat login by QR code for devices without WeChat: the WeChat SDK's own QR login service shows
 * a code that WeChat on another phone scans; the auth code it hands back goes to the listener.
 * The service needs a signature that the account server makes, and WeChat's network.
 */
public class WxDialog extends BaseDialog implements OAuthListener,
        OkResultListener<WxDialog.Sign, Object> {

    /**
     * Queried with the app id as the appId parameter; the JSON answer must hold nonceStr,
     * timeStamp and signature.
     */
    private static final String URL_WX_QR_SIGN = "/service-open/client/account/wx/qr-sign";

    private final OnWxQrListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageQr;
    private final TextView textTips;
    /**
     * One auth object is reused for every show; stopAuth runs before each new auth.
     */
    private final IDiffDevOAuth oauth = DiffDevOAuthFactory.getDiffDevOAuth();

    public WxDialog(Activity activity, OnWxQrListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.official_dialog_wx);
        imageQr = findViewById(R.id.image_qr);
        textTips = findViewById(R.id.text_tips);
        findViewById(R.id.btn_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Clears the code from an earlier show, so a stale code is not scanned while the new one
        // loads.
        imageQr.setImageDrawable(null);
        textTips.setText("正在获取二维码…");
        String appId = IWXAPIInstance.getInstance().getWxAppId();
        // A null app id is sent as an empty string; Uri.encode escapes the value for the query.
        PlatformHttp.me().get(URL_WX_QR_SIGN + "?appId=" + Uri.encode(appId == null ? "" : appId),
                new OkHandler<Sign, Object>() {
                    @Override
                    public Sign onResult(String data) throws JSONException {
                        // getString throws JSONException when any of the three fields is missing,
                        // so a partial answer never builds a Sign.
                        JSONObject object = new JSONObject(data);
                        return new Sign(object.getString("nonceStr"), object.getString("timeStamp"),
                                object.getString("signature"));
                    }
                }, this);
    }

    @Override
    public void dismiss() {
        // Stops the running auth, so later callbacks do not drive a closed dialog. A stopped
        // result is ignored by onAuthFinish.
        oauth.stopAuth();
        super.dismiss();
    }

    /**
     * The server's signature for the QR service; then the SDK fetches the code in the background.
     */
    @Override
    public void onResult(OKR<Sign, Object> okr) {
        // A reply that arrives after the player closed the dialog is dropped, so auth never starts
        // behind a closed dialog.
        if (!isShowing()) {
            return;
        }
        if (!okr.ok()) {
            failed(okr.getMsg());
            return;
        }
        Sign sign = okr.getData();
        // Ends an auth left over from an earlier show before starting the new one.
        oauth.stopAuth();
        boolean started = oauth.auth(IWXAPIInstance.getInstance().getWxAppId(), "snsapi_userinfo",
                sign.nonceStr, sign.timeStamp, sign.signature, this);
        // auth returns false when it could not start; the player sees the reason in the tips.
        if (!started) {
            failed("auth not started");
        }
    }

    @Override
    public void onAuthGotQrcode(String qrcodeImgPath, final byte[] imgBuf) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Null or undecodable bytes lead to the failure text instead of an empty image.
                Bitmap bitmap = imgBuf == null ? null : BitmapFactory.decodeByteArray(imgBuf, 0, imgBuf.length);
                if (bitmap == null) {
                    failed("qrcode image");
                    return;
                }
                imageQr.setImageBitmap(bitmap);
                textTips.setText("请使用微信扫描二维码");
            }
        });
    }

    @Override
    public void onQrcodeScanned() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                textTips.setText("已扫描，请在微信中确认");
            }
        });
    }

    @Override
    public void onAuthFinish(final OAuthErrCode errCode, final String authCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only OK closes the dialog and passes on the auth code. Stopped and cancelled end
                // silently; any other code is shown by its enum name through String.valueOf.
                if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
                    // dismiss comes before the callback and also stops the auth.
                    dismiss();
                    listener.onWxQrResult(authCode);
                } else if (errCode != OAuthErrCode.WechatAuth_Err_Auth_Stopped
                        && errCode != OAuthErrCode.WechatAuth_Err_Cancel) {
                    failed(String.valueOf(errCode));
                }
            }
        });
    }

    /**
     * Shown in the dialog, which stays open so the player can go back.
     */
    private void failed(String reason) {
        // The image is cleared so an outdated code cannot be scanned after a failure.
        imageQr.setImageDrawable(null);
        textTips.setText("微信二维码获取失败：" + reason);
    }

    /**
     * The server's three values, passed unchanged to oauth.auth.
     */
    static final class Sign {
        final String nonceStr;
        final String timeStamp;
        final String signature;

        Sign(String nonceStr, String timeStamp, String signature) {
            this.nonceStr = nonceStr;
            this.timeStamp = timeStamp;
            this.signature = signature;
        }
    }

    public interface OnWxQrListener {

        /**
         * Called only on success, on the main thread, after the dialog is dismissed.
         */
        void onWxQrResult(String code);
    }
}
