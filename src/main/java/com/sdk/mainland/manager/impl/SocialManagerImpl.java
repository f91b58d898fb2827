/*
 * Keeps one Login per supported platform key in a concurrent map, so available simply tests
 * whether a key is present. Construction adds the logins that could be created, and init removes
 * those whose initLogin fails. The remaining entries receive every activity result, destroy and
 * logout call. login looks up the key and shows a toast for unsupported platforms.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sdk.mainland.manager.SocialManager;
import com.sdk.official.base.core.Login;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.official.login.qq.QqLogin;
import com.sdk.official.login.qr.QrLogin;
import com.sdk.official.login.tap.TapLogin;
import com.sdk.official.login.wx.WxLogin;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocialManagerImpl implements SocialManager {

    private final Map<String, Login> loginMap = new ConcurrentHashMap<>();

    public SocialManagerImpl() {
        putLogin(TYPE_WX);
        putLogin(TYPE_QQ);
        putLogin(TYPE_TAP);
        putLogin(TYPE_QR);
    }

    // ConcurrentHashMap rejects null values, so logins that failed to load are skipped
    private void putLogin(String platform) {
        Login login = newInstance(platform);
        if (login != null) {
            loginMap.put(platform, login);
        }
    }

    @Override
    public void init(Activity activity, PlatformInfo info) {
        // Removing entries while iterating the key set is allowed for ConcurrentHashMap, whose
        // iterators do not throw ConcurrentModificationException.
        for (String platform : loginMap.keySet()) {
            Login login = loginMap.get(platform);
            // The key may have been removed since iteration began, so get can return null.
            if (login == null) continue;
            // drop logins that fail to initialize
            if (!login.initLogin(activity, info)) {
                loginMap.remove(platform);
            }
        }
    }

    @Override
    public void login(Activity activity, String platform, LoginListener listener) {
        Login login = loginMap.get(platform);
        if (login == null) {
            // A platform that failed to load or initialize, or an unknown key, lands here.
            Toast.makeText(activity, "Not Support:" + platform, Toast.LENGTH_SHORT).show();
            return;
        }
        login.login(activity, false, listener);
    }

    @Override
    public boolean available(String platform) {
        // This is true only for platforms that were created and, once init has run, also
        // initialized.
        return loginMap.containsKey(platform);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Every remaining login receives the same result, and none is chosen by request code.
        for (String platform : loginMap.keySet()) {
            Login login = loginMap.get(platform);
            if (login == null) continue;
            login.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        for (String platform : loginMap.keySet()) {
            Login login = loginMap.get(platform);
            if (login == null) continue;
            login.onDestroy(activity);
        }
    }

    @Override
    public void logout(Activity activity) {
        for (String platform : loginMap.keySet()) {
            Login login = loginMap.get(platform);
            if (login == null) continue;
            login.logout(activity);
        }
    }

    private Login newInstance(String platform) {
        try {
            switch (platform) {
                case TYPE_QQ: return new QqLogin();
                case TYPE_WX: return new WxLogin();
                case TYPE_TAP: return new TapLogin();
                case TYPE_QR: return new QrLogin();
                default:  return null;
            }
        } catch (Throwable e) {
            PlatformLog.e(platform + " Login newInstance Error:" + e.getMessage());
        }
        return null;
    }
}
