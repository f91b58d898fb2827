/*
 * Shows a message dialog: a header titled with a fixed information string, a text body and one
 * confirm button. Tapping confirm notifies the optional listener and then dismisses the dialog.
 * Both title setters write to the header rather than to the window title.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sdk.mainland.view.listener.OnMsgListener;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.model.ui.BaseDialog;

public class MsgDialog extends BaseDialog {

    private final HeaderLayoutHelper headerLayoutHelper;
    private final TextView textView;
    private final Button confirmButton;

    private OnMsgListener listener;

    public MsgDialog(Activity activity) {
        super(activity);

        setContentView(R.layout.official_dialog_msg);

        headerLayoutHelper = new HeaderLayoutHelper(findViewById(R.id.root));
        headerLayoutHelper.setTitle(com.sdk.platform.R.string.platform_information);

        textView = findViewById(R.id.text_msg);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onMsgEnter();
                }
                dismiss();
            }
        });
    }

    /**
     * Resolves the resource to a string and hands it to the header through setTitle(CharSequence).
     */
    @Override
    public void setTitle(int resId) {
        setTitle(ResKit.getRString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        headerLayoutHelper.setTitle(title);
    }

    /**
     * Text longer than 20 characters is start-aligned and anything shorter is centered; for
     * example, 25 characters align to START. A null content throws on length().
     */
    public void setContent(String content) {
        textView.setText(content);
        textView.setGravity(content.length() > 20 ? Gravity.START : Gravity.CENTER);
    }

    public void setConfirm(String text) {
        confirmButton.setText(text);
    }

    public void setListener(OnMsgListener listener) {
        this.listener = listener;
    }

}
