/*
 * A modal dialog that swaps its content between LoginMainView and LoginCustomView and is the
 * OnViewListener both views report to. Title back returns to the main view, onShowCustom switches
 * to the custom view, and privacy and terms requests pass straight to OnLoginCallback. Close and a
 * successful login both dismiss before calling back, so the callback can open new UI over a closed
 * dialog.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;

import com.sdk.mainland.core.MainlandLogin;
import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.mainland.manager.SocialManager;
import com.sdk.mainland.view.LoginCustomView;
import com.sdk.mainland.view.LoginMainView;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.model.ui.BaseDialog;

/**
 * The login window: shows the main login view, swaps to the account login when the logo asks
 * for it and back again. It is left only through close (cancel) or a login.
 */
public class LoginDialog extends BaseDialog implements MainlandLogin, OnViewListener {

    private final SocialManager socialManager;
    private final OneKeyManager oneKeyManager;
    private final OnLoginCallback callback;

    public LoginDialog(Activity activity, SocialManager socialManager, OneKeyManager oneKeyManager, OnLoginCallback callback) {
        super(activity);
        this.socialManager = socialManager;
        this.oneKeyManager = oneKeyManager;
        this.callback = callback;
        // The back key would leave without a cancel callback, so only close leaves.
        setCancelable(false);
    }

    @Override
    public void login(Activity activity, boolean autoLogin) {
        // The main view is rebuilt on each call, so a repeated login call, even while shown,
        // starts over from the main view.
        showMain();
        // Shows only when hidden, so a second call just swaps the content.
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        // Dismisses only when showing, so it does nothing to a dialog never shown, and it fires no
        // callback.
        if (isShowing()) {
            dismiss();
        }
    }

    private void showMain() {
        // Each call makes a fresh view with this dialog as its listener, so state held by the old
        // view is dropped.
        setContentView(new LoginMainView(getActivity(), false, socialManager, oneKeyManager, this));
    }

    @Override
    public void onTitleBack() {
        showMain();
    }

    @Override
    public void onTitleClose() {
        dismiss();
        callback.onLoginCancel();
    }

    @Override
    public void onShowPrivacy() {
        callback.onShowPrivacy();
    }

    @Override
    public void onShowTerms() {
        callback.onShowTerms();
    }

    @Override
    public void onShowCustom() {
        // The custom view gets true where the main view gets false, and reports back here;
        // onTitleBack then restores the main view.
        setContentView(new LoginCustomView(getActivity(), true, this));
    }

    @Override
    public void onLoginSuccess(OpenData openData) {
        // Dismissed before the callback, so the dialog is already closed when the callback runs.
        dismiss();
        callback.onLoginSuccess(openData);
    }

    /**
     * Receives the dialog's outcomes; onLoginSuccess or onLoginCancel ends a shown dialog, except
     * onDestroy, which closes it with neither.
     */
    public interface OnLoginCallback {
        void onShowPrivacy();

        void onShowTerms();

        void onLoginSuccess(OpenData openData);

        void onLoginCancel();
    }
}
