/*
 * Holds the WeChat registration that login, the entry activity and the QR dialog read. initIWXAPI
 * must succeed first. Until it does, getIwxapi and getWxAppId can return null, and loginEnable and
 * installed report false.
 */
package com.sdk.official.login.wx;

import android.app.Activity;

import com.sdk.platform.common.PlatformLog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Process-wide singleton, so the WeChat SDK is registered once and shared by login, its entry
 * activity and the customer page.
 */
public class IWXAPIInstance {

    private static final IWXAPIInstance instance = new IWXAPIInstance();

    /**
     * Set only after registerApp has run, so installed() never dereferences a null iwxapi.
     */
    private boolean ready = false;

    private boolean wxLoginEnable = false;

    private String wxAppId;

    private IWXAPI iwxapi;

    private IWXAPIInstance() {
    }

    public static IWXAPIInstance getInstance() {
        return instance;
    }

    public IWXAPIInstance initIWXAPI(Activity activity, Map<String, String> remoteParams) {
        // Like TapInstance: after one successful setup later calls return at once; an early
        // return leaves ready false, so the next call reads the params again.
        if (ready) {
            return this;
        }

        // parseBoolean gives false for anything but "true" (in any case), including a missing key.
        wxLoginEnable = Boolean.parseBoolean(remoteParams.get("wx_login_enable"));
        if (!wxLoginEnable) {
            PlatformLog.e("wx login not enable");
            return this;
        }

        wxAppId = remoteParams.get("wx_app_id");
        // With login disabled or the id missing, wxAppId and iwxapi stay null and ready stays
        // false.
        if (wxAppId == null) {
            PlatformLog.e("wx_app_id not found");
            return this;
        }

        // Uses the application context, so the registration does not hold on to the activity
        // passed in.
        iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), wxAppId, true);
        iwxapi.registerApp(wxAppId);

        ready = true;
        return this;
    }

    public boolean loginEnable() {
        return ready && wxLoginEnable;
    }

    public IWXAPI getIwxapi() {
        return iwxapi;
    }

    /**
     * The WeChat app id the SDK was registered with (the QR login asks for it).
     */
    public String getWxAppId() {
        return wxAppId;
    }

    /**
     * Whether the WeChat app is on the device; false while the SDK was never set up.
     */
    public boolean installed() {
        return ready && iwxapi.isWXAppInstalled();
    }
}
