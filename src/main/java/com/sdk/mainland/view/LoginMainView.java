/*
 * Main login panel offering three routes. A phone number leads to SmsCodeDialog, the WeChat, QQ,
 * Tap and QR buttons go through SocialManager, and one-key login runs through OneKeyManager and
 * starts automatically when the view is attached. The phone and social routes first require the
 * privacy checkbox; when it is unticked, PrivacyDialog is shown with the pending phone number or
 * social tag stored via setType. onConfirmClick is the single dispatch point that tells a social
 * tag from a phone number, and onSuccess forwards logins to OnViewListener.onLoginSuccess.
 */
package com.sdk.mainland.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sdk.mainland.dialog.PrivacyDialog;
import com.sdk.mainland.dialog.SmsCodeDialog;
import com.sdk.mainland.listener.OnConfirmListener;
import com.sdk.mainland.listener.OnPrivacyListener;
import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.mainland.manager.SocialManager;
import com.sdk.mainland.view.helper.CustomHelper;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;

public class LoginMainView extends FrameLayout implements OnPrivacyListener, OnConfirmListener, LoginListener {

    /**
     * A phone number must be exactly 11 characters, both for the keyboard auto-hide and for the
     * next-button check.
     */
    private static final int LENGTH_PHONE = 11;

    private final Activity activity;
    private final SocialManager socialManager;
    private final OneKeyManager oneKeyManager;
    private final OnViewListener listener;

    private final EditText editTextPhone;
    private final CheckBox privacyCheckBox;
    private final PrivacyDialog privacyDialog;

    public LoginMainView(Activity activity, boolean showBack, SocialManager socialManager, OneKeyManager oneKeyManager, OnViewListener listener) {
        super(activity);
        this.activity = activity;
        this.socialManager = socialManager;
        this.oneKeyManager = oneKeyManager;
        this.listener = listener;
        this.privacyDialog = new PrivacyDialog(activity, this);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.official_dialog_login_main, this);

        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(root);

        OnClickListener privacyClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPlatform.api().showTerms("MAIN_PANEL");
            }
        };

        // 为标题栏 logo 绑定 CustomHelper
        new CustomHelper(activity, headerLayoutHelper.getImageLogo(), listener);

        findViewById(R.id.btn_privacy).setOnClickListener(privacyClickListener);
        privacyDialog.rootView().findViewById(R.id.btn_privacy).setOnClickListener(privacyClickListener);

        editTextPhone = findViewById(R.id.edit_phone);
        privacyCheckBox = findViewById(R.id.checkbox_privacy);

        editTextPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard only at the moment the text reaches exactly 11 characters.
                if (s.length() == LENGTH_PHONE) {
                    ((InputMethodManager) editTextPhone.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editTextPhone.getWindowToken(), 0);
                }
            }
        });

        Button oneKeyButton = findViewById(R.id.this_button);
        // The one-key button and its divider line are shown only if OneKeyManager reports
        // availability when the view is built; visibility is not rechecked later.
        oneKeyButton.setVisibility(oneKeyManager.available() ? VISIBLE : GONE);
        oneKeyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // One-key login skips the privacy checkbox and passes this view as the
                // LoginListener.
                oneKeyManager.login(activity, LoginMainView.this);
            }
        });

        findViewById(R.id.this_line).setVisibility(oneKeyManager.available() ? VISIBLE : GONE);

        if (showBack) {
            headerLayoutHelper.setOnBackClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTitleBack();
                }
            });
        }
        headerLayoutHelper.setOnCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClose();
            }
        });

        findViewById(R.id.next_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = editTextPhone.getText().toString();
                if (TextUtils.isEmpty(phone) || phone.length() != LENGTH_PHONE) {
                    Toast.makeText(editTextPhone.getContext(), R.string.login_phone_format_error, Toast.LENGTH_SHORT).show();
                } else {
                    // 校验隐私协议是否勾选
                    if (!privacyCheckBox.isChecked()) {
                        // setType receives either this phone number or, below, a social tag: the
                        // same strings onConfirmClick dispatches on.
                        privacyDialog.setType(phone);
                        privacyDialog.show();
                    } else {
                        onConfirmClick(phone);
                    }
                }
            }
        });

        ImageButton wxButton = findViewById(R.id.wx_button);
        ImageButton qqButton = findViewById(R.id.qq_button);
        ImageButton tapButton = findViewById(R.id.tap_button);
        ImageButton qrButton = findViewById(R.id.qr_button);
        // Each button's tag is its SocialManager type string, so one shared click listener can
        // tell which login was chosen.
        wxButton.setTag(SocialManager.TYPE_WX);
        qqButton.setTag(SocialManager.TYPE_QQ);
        tapButton.setTag(SocialManager.TYPE_TAP);
        qrButton.setTag(SocialManager.TYPE_QR);
        // Buttons for unavailable login types are set to GONE, so they take no clicks and never
        // reach the shared listener.
        wxButton.setVisibility(socialManager.available(SocialManager.TYPE_WX) ? VISIBLE : GONE);
        qqButton.setVisibility(socialManager.available(SocialManager.TYPE_QQ) ? VISIBLE : GONE);
        tapButton.setVisibility(socialManager.available(SocialManager.TYPE_TAP) ? VISIBLE : GONE);
        qrButton.setVisibility(socialManager.available(SocialManager.TYPE_QR) ? VISIBLE : GONE);
        OnClickListener socialClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast relies on the String tags set above; any button given this listener
                // needs such a tag.
                String tag = (String) v.getTag();
                if (privacyCheckBox.isChecked()) {
                    onConfirmClick(tag);
                } else {
                    privacyDialog.setType(tag);
                    privacyDialog.show();
                }
            }
        };
        wxButton.setOnClickListener(socialClickListener);
        qqButton.setOnClickListener(socialClickListener);
        tapButton.setOnClickListener(socialClickListener);
        qrButton.setOnClickListener(socialClickListener);
    }

    @Override
    public void onPrivacyClick() {
        listener.onShowPrivacy();
    }

    @Override
    public void onTermsClick() {
        listener.onShowTerms();
    }

    @Override
    public void onConfirmClick(String type) {
        // The String switch works because the TYPE_ constants are compile-time constants; any
        // other value, such as an 11-digit phone number from the next button, falls to default and
        // opens the SMS code dialog for that number.
        switch (type) {
            case SocialManager.TYPE_WX:
            case SocialManager.TYPE_QQ:
            case SocialManager.TYPE_TAP:
            case SocialManager.TYPE_QR:
                socialManager.login(activity, type, this);
                break;
            default:
                // The SMS dialog receives the outer OnViewListener rather than this view.
                new SmsCodeDialog(activity, type, listener).show();
                break;
        }
    }

    @Override
    public void onSuccess(OpenData openData) {
        listener.onLoginSuccess(openData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (oneKeyManager.available()) {
            oneKeyManager.login(activity, this);
        }
    }

}
