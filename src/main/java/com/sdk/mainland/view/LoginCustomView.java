/*
 * Account-and-password login panel. The user types a 12-character account and an 8-character
 * password, and tapping next validates both lengths. If the privacy checkbox is unticked,
 * PrivacyDialog asks for consent; otherwise the credentials go out through NetAccount. A
 * successful login, from this request or from the LoginListener callback, is forwarded to
 * OnViewListener.onLoginSuccess, and the header back/close and privacy/terms actions go to the
 * same listener. The typed text lives only in the two EditTexts, which onConfirmClick rereads at
 * send time.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sdk.mainland.dialog.PrivacyDialog;
import com.sdk.mainland.listener.OnConfirmListener;
import com.sdk.mainland.listener.OnPrivacyListener;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.official.mainland.R;
import com.sdk.platform.SdkPlatform;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

public class LoginCustomView extends FrameLayout implements OnPrivacyListener, OnConfirmListener, LoginListener {

    /**
     * Exact lengths the inputs must have; they drive both the keyboard auto-hide and the format
     * checks on next.
     */
    private static final int LENGTH_CUSTOM = 12;
    private static final int LENGTH_PASSWD = 8;

    private final OnViewListener listener;

    private final EditText editTextCustom;
    private final EditText editTextPasswd;
    private final CheckBox privacyCheckBox;
    private final PrivacyDialog privacyDialog;

    public LoginCustomView(Activity activity, boolean showBack, OnViewListener listener) {
        super(activity);
        this.listener = listener;
        // This view is handed to the dialog as the OnPrivacyListener and OnConfirmListener whose
        // methods are implemented below.
        this.privacyDialog = new PrivacyDialog(activity, this);
        View root = LayoutInflater.from(activity).inflate(R.layout.official_dialog_login_custom, this);
        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(root);

        View.OnClickListener privacyClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SdkPlatform.api().showTerms("MAIN_PANEL");
            }
        };

        findViewById(R.id.btn_privacy).setOnClickListener(privacyClickListener);
        // The same handler is attached to the privacy button inside the dialog, so both buttons
        // call showTerms with the same argument.
        privacyDialog.rootView().findViewById(R.id.btn_privacy).setOnClickListener(privacyClickListener);

        editTextCustom = findViewById(R.id.edit_username);
        editTextPasswd = findViewById(R.id.edit_passwd);
        privacyCheckBox = findViewById(R.id.checkbox_privacy);
        editTextCustom.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the soft keyboard only when the text reaches exactly 12 characters; typing
                // a 13th character or deleting back to 11 leaves the keyboard as it is.
                if (s.length() == LENGTH_CUSTOM) {
                    ((InputMethodManager) editTextCustom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editTextCustom.getWindowToken(), 0);
                }
            }
        });
        editTextPasswd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same keyboard auto-hide, triggered when the password reaches exactly 8
                // characters.
                if (s.length() == LENGTH_PASSWD) {
                    ((InputMethodManager) editTextCustom.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(editTextCustom.getWindowToken(), 0);
                }
            }
        });
        // Back is wired only when the caller asks for it; close is always wired.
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
                String custom = editTextCustom.getText().toString();
                String passwd = editTextPasswd.getText().toString();
                // The account is checked before the password, so a 10-character account shows only
                // the account error even if the password is also the wrong length.
                if (TextUtils.isEmpty(custom) || custom.length() != LENGTH_CUSTOM) {
                    Toast.makeText(editTextCustom.getContext(), R.string.login_custom_username_format_error, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwd) || passwd.length() != LENGTH_PASSWD) {
                    Toast.makeText(editTextCustom.getContext(), R.string.login_custom_passwd_format_error, Toast.LENGTH_SHORT).show();
                } else {
                    // 校验隐私协议是否勾选
                    if (!privacyCheckBox.isChecked()) {
                        privacyDialog.show();
                    } else {
                        // onConfirmClick ignores its argument and rereads both fields itself, so
                        // null is enough here.
                        onConfirmClick(null);
                    }
                }
            }
        });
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
    public void onSuccess(OpenData openData) {
        listener.onLoginSuccess(openData);
    }

    @Override
    public void onConfirmClick(String value) {
        String custom = editTextCustom.getText().toString();
        String passwd = editTextPasswd.getText().toString();
        // The password is passed as typed; customLogin hashes it before sending.
        NetAccount.me().customLogin(custom, passwd, new OkResultListener<OpenData, Object>() {
            @Override
            public void onResult(OKR<OpenData, Object> okr) {
                if (okr.ok()) {
                    OpenData data = okr.getData();
                    listener.onLoginSuccess(data);
                } else {
                    // On failure a toast appears only if the server message is non-empty; with an
                    // empty message nothing is shown.
                    String msg = okr.getMsg();
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

}
