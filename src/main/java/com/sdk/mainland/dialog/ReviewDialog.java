/*
 * A review prompt built from official_dialog_tap_review with two buttons; the caller's listener
 * runs only on confirm.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;

import com.sdk.official.mainland.R;
import com.sdk.platform.model.ui.BaseDialog;

/**
 * Asks the player for a TapTap review. The review button calls the listener and closes; "next
 * time" only closes.
 */
public class ReviewDialog extends BaseDialog {

    public ReviewDialog(Activity activity, final View.OnClickListener listener) {
        super(activity);

        setContentView(R.layout.official_dialog_tap_review);

        findViewById(R.id.confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, so it receives the clicked view while the
                // dialog is still shown.
                listener.onClick(view);
                dismiss();
            }
        });
        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without telling the caller.
                dismiss();
            }
        });
    }
}
