/*
 * Sets up the QQ SDK from remote params and answers whether QQ login can be used. initTencent
 * checks the enable switch, then the app id, then creates the SDK instance, and returns early with
 * ready still false at any missing step. loginEnable and installed both require ready, so they
 * report false until a setup succeeded.
 */
package com.sdk.official.login.qq;

import android.app.Activity;
import android.content.Context;

import com.sdk.platform.common.PlatformLog;
import com.tencent.tauth.Tencent;

import java.util.Map;

/**
 * Process-wide singleton, so the QQ SDK is set up once and shared by login and the customer page.
 */
public class TencentInstance {

    /**
     * Eager singleton created with the class.
     */
    private static final TencentInstance instance = new TencentInstance();

    /**
     * True only after the SDK instance was created; gates every other answer.
     */
    private boolean ready = false;

    private boolean qqLoginEnable = false;

    private Tencent tencent;

    /**
     * Application context, kept for isQQInstalled and for the SDK; holding an activity here would
     * outlive it.
     */
    private Context context;

    private TencentInstance() {
    }

    public static TencentInstance getInstance() {
        return instance;
    }

    public TencentInstance initTencent(Activity activity, Map<String, String> remoteParams) {
        // Like TapInstance: after one successful setup later calls return at once; an early
        // return leaves ready false, so the next call reads the params again.
        if (ready) {
            return this;
        }

        // parseBoolean gives false for a missing key and true only for "true" in any letter case.
        qqLoginEnable = Boolean.parseBoolean(remoteParams.get("qq_login_enable"));
        if (!qqLoginEnable) {
            PlatformLog.e("qq login not enable");
            return this;
        }

        String qqAppId = remoteParams.get("qq_app_id");
        // A missing app id stops setup before the SDK is created.
        if (qqAppId == null) {
            PlatformLog.e("qq_app_id not found");
            return this;
        }

        // The application context is taken so the long-lived SDK instance does not hold the
        // activity.
        context = activity.getApplicationContext();
        tencent = Tencent.createInstance(qqAppId, context);
        if (tencent == null) {
            PlatformLog.e("qq sdk not created, qq_app_id=" + qqAppId);
            return this;
        }

        ready = true;
        return this;
    }

    public boolean loginEnable() {
        // Both flags are needed, though ready already implies the switch was on when set.
        return ready && qqLoginEnable;
    }

    public Tencent getTencent() {
        return tencent;
    }

    /**
     * Whether the QQ app is on the device; false while the SDK was never set up.
     */
    public boolean installed() {
        // The ready check short-circuits, so isQQInstalled is never called on a null tencent.
        return ready && tencent.isQQInstalled(context);
    }
}
