/*
 * Wraps a single one-key login. init creates it and keeps it only if initialization succeeds.
 * While it is unset, login does nothing and available reports false.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;

import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.official.base.core.Login;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.official.login.one.key.OneKey;
import com.sdk.official.login.one.key.OneKeyLogin;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

public class OneKeyManagerImpl implements OneKeyManager {

    private Login login;

    @Override
    public void init(Activity activity, PlatformInfo info) {
        try {
            OneKeyLogin oneKeyLogin = new OneKeyLogin();
            // The one-key URL is set only after initLogin succeeds, and any Throwable here is
            // logged and leaves login null.
            if (oneKeyLogin.initLogin(activity, info)) {
                login = oneKeyLogin;
                oneKeyLogin.initOneKeyUrl(info.getAppId(), info.getChannelId());
            }
        } catch (Throwable e) {
            PlatformLog.e("One Key Login newInstance Error:" + e.getMessage());
        }
    }

    @Override
    public void login(Activity activity, LoginListener listener) {
        if (login != null) {
            login.login(activity, false, listener);
        }
    }

    @Override
    public boolean available() {
        boolean available = false;
        try {
            // Readiness is asked of the OneKey type, and any error during the check counts as not
            // available.
            if (login instanceof OneKey) {
                available = ((OneKey) login).ready();
            }
        } catch (Throwable ignored) {
        }
        return available;
    }
}
