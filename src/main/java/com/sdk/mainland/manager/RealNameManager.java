/*
 * Contract for real-name checks after login, with setup, logout and teardown.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.mainland.manager.callback.OnRealNameCallback;
import com.sdk.official.base.entity.OpenData;

public interface RealNameManager {

    /**
     * This query result code opens the real-name dialog.
     */
    int CODE_ANTI = -100;

    void init(Activity activity, OnRealNameCallback callback);

    void query(OpenData loginData);

    void logout();

    void onDestroy();
}
