/*
 * Builds the one-key login page settings. config is a static factory taking the activity for the
 * logo drawable and theme, plus the two agreement URLs; terms become the first agreement link and
 * privacy the second, and the labels are fixed Chinese text rather than resources.
 */
package com.sdk.official.login.one.key;

import android.app.Activity;

import com.sdk.official.base.R;
import com.shlogin.sdk.tool.LoginUIConfig;

/**
 * Settings of the one-key login page: title, logo, button text and the two agreement links.
 */
public class UiConfig {

    /**
     * Only the static factory is used; no instances.
     */
    private UiConfig() {
    }

    public static LoginUIConfig config(Activity activity, String termsOfUseUrl, String privacyPolicyUrl) {
        // getDrawable with the activity theme resolves theme attributes inside the logo drawable.
        return new LoginUIConfig.Builder()
                .setNavText("本机号码一键登录")
                .setLogoImg(activity.getResources().getDrawable(R.drawable.ic_header_logo, activity.getTheme()))
                .setLogBtnText("一键登录")
                .setPrivacyText("登录即同意")
                .setAppPrivacyOne("用户协议", termsOfUseUrl)
                .setAppPrivacyTwo("隐私政策", privacyPolicyUrl)
                .build();
    }
}
