/*
 * A consent dialog inflated from official_dialog_privacy. The policy and terms buttons pass to the
 * listener, cancel only closes, and confirm closes and hands back the type. setType must be called
 * before the user confirms, because confirm reads the field at click time.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.sdk.mainland.listener.OnConfirmListener;
import com.sdk.mainland.listener.OnPrivacyListener;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.model.ui.BaseDialog;

/**
 * Asks for privacy consent when the checkbox is not ticked. The type set before show comes back
 * through onConfirmClick when the user agrees.
 */
public class PrivacyDialog extends BaseDialog {

    private final View rootView;

    /**
     * Read when confirm is clicked, not when shown, so the last setType before the click wins; it
     * stays null until set.
     */
    private String type;

    /**
     * The bound needs one listener that is both an OnPrivacyListener and an OnConfirmListener,
     * because the clicks call onPrivacyClick, onTermsClick and onConfirmClick on that same object.
     */
    public <T extends OnPrivacyListener & OnConfirmListener> PrivacyDialog(Activity activity, final T listener) {
        super(activity);
        // Inflated with a null parent; setContentView then places it in the dialog window.
        rootView = LayoutInflater.from(activity).inflate(R.layout.official_dialog_privacy, null);
        setContentView(rootView);

        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(rootView);
        headerLayoutHelper.setTitle(R.string.login_privacy_dialog);

        rootView.findViewById(R.id.btn_privacy_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPrivacyClick();
            }
        });
        rootView.findViewById(R.id.btn_terms_of_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTermsClick();
            }
        });
        rootView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without telling the listener.
                dismiss();
            }
        });
        rootView.findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener can show other UI straight away; type may be
                // null here if setType was never called.
                dismiss();
                listener.onConfirmClick(type);
            }
        });
    }

    /**
     * Exposes the inflated root so callers can reach its views.
     */
    public View rootView() {
        return rootView;
    }

    public void setType(String type) {
        this.type = type;
    }
}
