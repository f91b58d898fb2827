/*
 * Opens a customer-service web page for the current game session. init stores the activity,
 * platform info and game info. customer later reads them and appends app, player, server and role
 * details plus QQ and WeChat install flags to a given URL, then shows it in the platform webview.
 * customer does nothing until init has supplied an activity and platform info.
 */
package com.sdk.mainland.tencent.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.sdk.mainland.tencent.TencentCustomer;
import com.sdk.official.login.qq.TencentInstance;
import com.sdk.official.login.wx.IWXAPIInstance;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;

import java.net.URLEncoder;

public class TencentCustomerImpl implements TencentCustomer {

    private Activity activity;
    private GameInfo gameInfo;
    private PlatformInfo platformInfo;

    @Override
    public void init(Activity activity, PlatformInfo platformInfo, GameInfo gameInfo) {
        this.activity = activity;
        this.platformInfo = platformInfo;
        this.gameInfo = gameInfo;
    }

    @Override
    public void customer(String url) {
        if (activity == null || platformInfo == null) {
            return;
        }
        String openId = TextUtils.isEmpty(gameInfo.getOpenId()) ? "" : URLEncoder.encode(gameInfo.getOpenId());
        // A server id of 0 is treated as unset and sent as an empty value.
        String serverId = gameInfo.getServerId() == 0 ? "" : String.valueOf(gameInfo.getServerId());
        // Every value but the numeric server id is URL-encoded with the default charset.
        String serverName = TextUtils.isEmpty(gameInfo.getServerName()) ? "" : URLEncoder.encode(gameInfo.getServerName());
        String roleId = TextUtils.isEmpty(gameInfo.getRoleId()) ? "" : URLEncoder.encode(gameInfo.getRoleId());
        String roleName = TextUtils.isEmpty(gameInfo.getRoleName()) ? "" : URLEncoder.encode(gameInfo.getRoleName());
        String ticket = TextUtils.isEmpty(gameInfo.getTicket()) ? "" : URLEncoder.encode(gameInfo.getTicket());

        // The base url must already contain a query part, since every appended parameter starts
        // with '&'; unset values still appear as empty parameters such as '&openid='.
        String finalUrl = url + "&platid=1&channelid=3&appid=" + platformInfo.getAppId() + "&openid=" + openId
                + "&qi=" + (qqInstall() ? 1 : 0) + "&wi=" + (wxInstall() ? 1 : 0)
                + "&z=" + serverId + "&zn=" + serverName + "&roleid=" + roleId + "&roleName=" + roleName + "&ticket=" + ticket;
        SdkPlatform.api().webview(finalUrl, "");
    }

    /**
     * Any Error thrown while checking for the QQ app, such as a linkage error, counts as not
     * installed, so the page still opens with qi=0.
     */
    private static boolean qqInstall() {
        try {
            return TencentInstance.getInstance().installed();
        } catch (Error ignored) {
        }
        return false;
    }

    private static boolean wxInstall() {
        try {
            return IWXAPIInstance.getInstance().installed();
        } catch (Error ignored) {
        }
        return false;
    }

}
