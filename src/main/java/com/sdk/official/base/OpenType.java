/*
 * Login methods an account can use; SpHelper stores the chosen constant by name.
 */
package com.sdk.official.base;

public enum OpenType {
    /**
     * 普通登录方式
     */
    GUEST, USERNAME, MOBILE,
    /**
     * 第三方登录方式
     */
    WX, QQ, WB, TAP, GOOGLE, FACEBOOK,
}
