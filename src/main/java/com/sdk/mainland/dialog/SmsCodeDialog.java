/*
 * Shows a dialog that asks the server to send an SMS code to the given phone number, then signs in
 * with that code once the input view reports it complete. A 60-second CountDownTimer is shared by
 * the constructor and requestSmsCode. After each send attempt it keeps the retry button disabled
 * and shows the seconds left. A successful login hands the returned OpenData to the OnViewListener
 * and closes the dialog, while most failures show a toast. The constructor sends the first code
 * request itself, and onStop cancels the timer.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.mainland.model.network.NetAccount;
import com.sdk.mainland.view.listener.OnViewListener;
import com.sdk.mainland.view.widget.SmsCodeInputView;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.core.manager.FuncManager;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

public class SmsCodeDialog extends BaseDialog {

    private final String phone;

    private final CountDownTimer countDownTimer;

    public SmsCodeDialog(Activity activity, String phone, OnViewListener listener) {
        super(activity);

        this.phone = phone;

        setContentView(R.layout.official_dialog_sms_code);

        // handle header layout
        HeaderLayoutHelper helper = new HeaderLayoutHelper(findViewById(R.id.root));
        helper.hideLogo();
        helper.setOnBackClickListener(view -> dismiss());

        // handle sms code input view
        TextView phoneTextView = findViewById(R.id.text_phone);
        phoneTextView.setText(phone);
        Button retryButton = findViewById(R.id.retry_button);
        // Each tap sends a new code request, which restarts the countdown when its response
        // arrives.
        retryButton.setOnClickListener(v -> {
            requestSmsCode();
        });
        SmsCodeInputView smsCodeInputView = findViewById(R.id.sms_code_input_view);
        smsCodeInputView.setOnInputListener(new SmsCodeInputView.OnInputListener() {
            @Override
            public void onInput() {
                // empty method
            }

            @Override
            public void onComplete(String smsCode) {
                NetAccount.me().smsLogin(phone, smsCode, new OkResultListener<OpenData, Object>() {
                    @Override
                    public void onResult(OKR<OpenData, Object> okr) {
                        if (okr.ok()) {
                            OpenData loginData = okr.getData();
                            listener.onLoginSuccess(loginData);
                            dismiss();
                        } else {
                            String msg = okr.getMsg();
                            // Empty messages and those beginning with "cancel" produce no toast,
                            // and any failed login leaves the dialog open.
                            if (!TextUtils.isEmpty(msg) && !msg.startsWith("cancel")) {
                                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            }
        });
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59999 ms left shows as 59 seconds.
                int seconds = (int) (millisUntilFinished / 1000);
                String text = activity.getString(R.string.login_click_sms_again) + seconds + activity.getString(R.string.login_click_sms_unit);
                retryButton.setText(text);
                // The button is disabled on every tick, so it stays off for the whole minute until
                // onFinish re-enables it.
                retryButton.setEnabled(false);
            }

            @Override
            public void onFinish() {
                retryButton.setText(R.string.login_click_sms_again);
                retryButton.setEnabled(true);
            }
        };

        // This call comes last so that countDownTimer is already assigned when the request's
        // result callback starts it.
        requestSmsCode();
    }

    private void requestSmsCode() {
        FuncManager manager = PlatformHolder.getFuncManager();
        manager.eventClient("sdk_login_phone_code", "");
        NetAccount.me().smsMobileLogin(phone, new OkResultListener<Object, Object>() {
            @Override
            public void onResult(OKR<Object, Object> okr) {
                // The countdown starts on both success and failure, so a retry is blocked for 60
                // seconds after any response.
                countDownTimer.start();
                if (!okr.ok()) {
                    Toast.makeText(getContext(), okr.getMsg(), Toast.LENGTH_LONG).show();
                    manager.eventClient("sdk_login_phone_code_fail", okr.getMsg());
                } else {
                    manager.eventClient("sdk_login_phone_code_success", "");
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling stops further ticks, so the timer no longer updates the button once the
        // dialog is stopped.
        countDownTimer.cancel();
    }
}
