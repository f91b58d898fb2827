/*
 * One-key login contract: init with the activity and platform info, check available, then login
 * reports the account as OpenData through LoginListener.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

public interface OneKeyManager {

    void init(Activity activity, PlatformInfo info);

    void login(Activity activity, LoginListener listener);

    boolean available();
}
