package com.shlogin.sdk.tool;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the one-key phone login SDK's page settings (not served by Maven Central), written
 * for its callers OneKeyLogin (setAuthThemeConfig) and UiConfig (builds it): what the stand-in
 * login page shows. Built with {@link Builder}.
 */
public class LoginUIConfig {

    private final String navText;

    private final Drawable logoImg;

    private final String logBtnText;

    private final String privacyText;

    private final String privacyOneName;

    private final String privacyOneUrl;

    private final String privacyTwoName;

    private final String privacyTwoUrl;

    private LoginUIConfig(Builder b) {
        navText = b.navText;
        logoImg = b.logoImg;
        logBtnText = b.logBtnText;
        privacyText = b.privacyText;
        privacyOneName = b.privacyOneName;
        privacyOneUrl = b.privacyOneUrl;
        privacyTwoName = b.privacyTwoName;
        privacyTwoUrl = b.privacyTwoUrl;
    }

    public String getNavText() {
        return navText;
    }

    public Drawable getLogoImg() {
        return logoImg;
    }

    public String getLogBtnText() {
        return logBtnText;
    }

    public String getPrivacyText() {
        return privacyText;
    }

    public String getPrivacyOneName() {
        return privacyOneName;
    }

    public String getPrivacyOneUrl() {
        return privacyOneUrl;
    }

    public String getPrivacyTwoName() {
        return privacyTwoName;
    }

    public String getPrivacyTwoUrl() {
        return privacyTwoUrl;
    }

    public static class Builder {

        private String navText;

        private Drawable logoImg;

        private String logBtnText;

        private String privacyText;

        private String privacyOneName;

        private String privacyOneUrl;

        private String privacyTwoName;

        private String privacyTwoUrl;

        /**
         * Title of the page.
         */
        public Builder setNavText(String navText) {
            this.navText = navText;
            return this;
        }

        /**
         * Logo shown above the phone number.
         */
        public Builder setLogoImg(Drawable logoImg) {
            this.logoImg = logoImg;
            return this;
        }

        /**
         * Text of the login button.
         */
        public Builder setLogBtnText(String logBtnText) {
            this.logBtnText = logBtnText;
            return this;
        }

        /**
         * Text before the agreement links, e.g. "I have read and agree to".
         */
        public Builder setPrivacyText(String privacyText) {
            this.privacyText = privacyText;
            return this;
        }

        /**
         * First agreement link (e.g. terms of use): its name and address.
         */
        public Builder setAppPrivacyOne(String name, String url) {
            this.privacyOneName = name;
            this.privacyOneUrl = url;
            return this;
        }

        /**
         * Second agreement link (e.g. privacy policy): its name and address.
         */
        public Builder setAppPrivacyTwo(String name, String url) {
            this.privacyTwoName = name;
            this.privacyTwoUrl = url;
            return this;
        }

        public LoginUIConfig build() {
            return new LoginUIConfig(this);
        }

    }

}
