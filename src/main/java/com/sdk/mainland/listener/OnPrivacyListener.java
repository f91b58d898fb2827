/*
 * Callbacks for clicks on the privacy policy link and the terms link.
 */
package com.sdk.mainland.listener;

public interface OnPrivacyListener {
    void onPrivacyClick();

    void onTermsClick();
}
