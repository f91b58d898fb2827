/*
 * Collects a name and an 18-character ID number to verify an account's identity and sends them to
 * the account service with the id and token of the OpenData given in toRealName. toRealName must
 * run before the confirm button is pressed, because submission reads that OpenData. The dialog
 * itself receives the network result: success dismisses it and passes the same OpenData to
 * onRealNameComplete, while failure shows the server message and keeps the dialog open. Show,
 * close, success and failure each send a client event.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.mainland.manager.callback.OnRealNameCallback;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.core.other.PlatformHolder;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

public class RealNameDialog extends BaseDialog implements OkResultListener<Object, Object> {

    /**
     * The exact length the ID number must have; both the keyboard hiding and the submit check use
     * it.
     */
    private static final int LENGTH_ID_CARD = 18;

    private final EditText editIdName;
    private final EditText editIdCard;
    private final TextView textView;

    private final OnRealNameCallback callback;
    private OpenData openData;

    public RealNameDialog(final Activity activity, final OnRealNameCallback callback) {
        super(activity);
        this.callback = callback;
        setContentView(R.layout.official_dialog_real_name);

        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(findViewById(R.id.root));
        headerLayoutHelper.setTitle(R.string.login_id_card);
        // Closing sends an event, dismisses the dialog and then reports cancellation; callback is
        // null-checked here but not in onResult.
        headerLayoutHelper.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlatformHolder.getFuncManager().eventClient("sdk_login_realname_close", "");
                dismiss();
                if (callback != null) {
                    callback.onRealNameCancel();
                }
            }
        });

        editIdName = findViewById(R.id.edit_id_name);
        editIdCard = findViewById(R.id.edit_id_card);
        editIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the keyboard once exactly 18 characters are present; this watcher does not
                // block longer input, and the submit check rejects it.
                if (s.length() == LENGTH_ID_CARD) {
                    InputMethodManager imm = (InputMethodManager) editIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editIdCard.getWindowToken(), 0);
                }
            }
        });

        editIdCard.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL is the action id delivered for the enter key; returning true consumes
                // the action after the keyboard is hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
                    InputMethodManager imm = (InputMethodManager) editIdCard.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editIdCard.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });

        textView = findViewById(R.id.text_view);
        Button button = findViewById(R.id.confirm_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idName = editIdName.getText().toString();
                String idCard = editIdCard.getText().toString();

                // Validation checks only emptiness and length, so a 17-character number is
                // rejected with a toast; no request is sent until both checks pass.
                if (TextUtils.isEmpty(idName)) {
                    Toast.makeText(view.getContext(), R.string.login_id_card_name_format_error, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if (TextUtils.isEmpty(idCard) || idCard.length() != LENGTH_ID_CARD) {
                    Toast.makeText(view.getContext(), R.string.login_id_card_num_format_error, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // The result is delivered to this dialog's onResult.
                NetAccount.me().realNameTodo(openData.getOpenId(), openData.getOpenToken(),
                        idName, idCard, RealNameDialog.this);
            }
        });
    }

    /**
     * Sets the prompt text and the account that both submission and completion use; call it before
     * the user can press confirm.
     */
    public void toRealName(OpenData openData, String text) {
        textView.setText(text);
        this.openData = openData;
    }

    @Override
    public void onResult(OKR<Object, Object> okr) {
        // The OpenData passed to onRealNameComplete is the one stored by toRealName.
        if (okr.ok()) {
            dismiss();
            callback.onRealNameComplete(openData);
            PlatformHolder.getFuncManager().eventClient("sdk_login_realname_success", "");
        } else {
            Toast.makeText(getContext(), okr.getMsg(), Toast.LENGTH_SHORT).show();
            PlatformHolder.getFuncManager().eventClient("sdk_login_realname_fail", okr.getMsg());
        }
    }

    @Override
    public void show() {
        // Both fields are cleared on every show, so a reopened dialog holds no earlier input.
        super.show();
        editIdName.setText("");
        editIdCard.setText("");
        PlatformHolder.getFuncManager().eventClient("sdk_login_realname_show", "");
    }

}
