/*
 * Contract for a login UI: login shows it for an activity, and onDestroy tears it down.
 */
package com.sdk.mainland.core;

import android.app.Activity;

/**
 * 登录界面
 */
public interface MainlandLogin {

    void login(Activity activity, boolean autoLogin);

    void onDestroy(Activity activity);
}
