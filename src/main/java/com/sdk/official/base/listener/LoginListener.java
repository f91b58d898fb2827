/*
 * Login result callback; only success is reported, with the account.
 */
package com.sdk.official.base.listener;

import com.sdk.official.base.entity.OpenData;

/**
 * 登录结果回调
 */
public interface LoginListener {
    void onSuccess(OpenData openData);
}
