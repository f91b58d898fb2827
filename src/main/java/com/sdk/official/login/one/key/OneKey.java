package com.sdk.official.login.one.key;

import com.sdk.official.base.core.Login;

/**
 * 一键登录
 */
public interface OneKey extends Login {
    /**
     * 初始化常用地址
     */
    void initOneKeyUrl(int appId, String channelId);

    /**
     * @return 一键登录是否已就绪
     */
    boolean ready();
}
