/*
 * Callback interface a view uses to report title back and close, requests for privacy, terms or
 * custom login, and login success with OpenData.
 */
package com.sdk.mainland.view.listener;

import com.sdk.official.base.entity.OpenData;

/**
 * 登录界面事件
 */
public interface OnViewListener {

    void onTitleBack();

    void onTitleClose();

    void onShowPrivacy();

    void onShowTerms();

    /**
     * 打开账号密码登录
     */
    void onShowCustom();

    void onLoginSuccess(OpenData openData);
}
