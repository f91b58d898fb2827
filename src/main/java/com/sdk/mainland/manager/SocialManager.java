/*
 * Contract for third-party logins chosen by platform key, plus forwarding of activity results and
 * lifecycle calls.
 */
package com.sdk.mainland.manager;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.core.entity.PlatformInfo;

public interface SocialManager {

    /**
     * These are the platform keys passed to login and available, and each maps to one login
     * implementation.
     */
    String TYPE_WX = "WX";

    String TYPE_QQ = "QQ";

    String TYPE_TAP = "TAP";

    String TYPE_QR = "QR";

    void init(Activity activity, PlatformInfo info);

    void login(Activity activity, String platform, LoginListener listener);

    boolean available(String platform);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onDestroy(Activity activity);

    void logout(Activity activity);
}
