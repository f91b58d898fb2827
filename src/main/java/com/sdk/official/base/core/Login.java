/*
 * Common contract for each login method: initLogin prepares it from platform info and says whether
 * it is usable, then login runs it and reports to a LoginListener.
 */
package com.sdk.official.base.core;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

/**
 * 不同的登录方式均有此接口，统一管理
 */
public interface Login {

    boolean initLogin(Activity activity, PlatformInfo client);

    String method();

    /**
     * 登录
     */
    void login(Activity activity, boolean autoLogin, LoginListener listener);

    /**
     * 注销
     */
    void logout(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 生命周期释放
     */
    void onDestroy(Activity activity);
}
