/*
 * Shows a dialog that deletes the current account after two presses of the confirm button. The
 * caller supplies the account with update. The second confirm press posts openId and openToken to
 * the delete endpoint. The response comes back through onResult, which hands the dialog to the
 * OnDelListener on success or shows the server message as a toast on failure. The cancel button
 * and the back key only dismiss the dialog.
 */
package com.sdk.official.base.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.official.base.listener.OnDelListener;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;
import com.sdk.platform.widget.OrangeButton;
import com.sdk.platform.widget.PrimaryButton;
import com.sdk.platform.widget.TitleLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteDialog extends BaseDialog implements View.OnClickListener,
        OkResultListener<Object, Object> {

    private static final String DELETE = "/service-open/client/mainland/delete";
    private final OnDelListener listener;
    private final OrangeButton agreeButton;
    private final PrimaryButton disagreeButton;
    private final TextView textView;
    /**
     * Marks that the first confirm press has happened; once true it stays true for this instance,
     * so every later press sends the request.
     */
    private boolean confirm = false;
    private long openId;
    private String openToken;

    public DeleteDialog(Activity activity, OnDelListener listener) {
        super(activity);
        this.listener = listener;
        TitleLayout layout = new TitleLayout(activity);
        layout.setTitle(ResKit.getRString("delete_title"));
        layout.setBackgroundColor(android.graphics.Color.WHITE);
        setContentView(layout);
        final int dp10 = DisplayKit.dip2px(10);
        final int dp20 = DisplayKit.dip2px(20);
        textView = new TextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        ));
        textView.setTextColor(android.graphics.Color.BLACK);
        textView.setTextSize(15);
        textView.setPadding(dp20, dp20, dp20, dp10);
        textView.setText(ResKit.getRString("delete_content"));
        layout.addView(textView);
        LinearLayout content = new LinearLayout(activity);
        content.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        content.setGravity(Gravity.NO_GRAVITY);
        content.setPadding(dp10, dp10, dp10, dp10);
        layout.addView(content);

        // Both buttons share these params: zero width with weight 1 splits the row equally between
        // them, and each keeps 10dp side margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                DisplayKit.dip2px(38));
        params.leftMargin = dp10;
        params.rightMargin = dp10;
        params.weight = 1;
        agreeButton = new OrangeButton(getActivity());
        agreeButton.setLayoutParams(params);
        agreeButton.setTextSize(16f);
        agreeButton.setText(ResKit.getRString("platform_ok"));
        agreeButton.setOnClickListener(this);
        disagreeButton = new PrimaryButton(getActivity());
        disagreeButton.setLayoutParams(params);
        disagreeButton.setTextSize(16f);
        disagreeButton.setText(android.R.string.cancel);
        disagreeButton.setOnClickListener(this);
        // Cancel is added first, so it sits to the left of confirm.
        content.addView(disagreeButton);
        content.addView(agreeButton);
    }

    /**
     * Must be called before the second confirm press; otherwise the request carries openId 0 and a
     * null token.
     */
    public void update(long openId, String openToken) {
        this.openId = openId;
        this.openToken = openToken;
    }

    @Override
    public void onClick(View view) {
        if (view == agreeButton) {
            // The first press only warns: it recolors the button and swaps in the confirm text,
            // and the second press sends the request.
            if (confirm) {
                openDelete(openId, openToken);
            } else {
                agreeButton.setBackgroundColor(0xFFDC4E41);
                textView.setText(ResKit.getRString("delete_confirm"));
                confirm = true;
            }
        } else if (view == disagreeButton) {
            dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    public void openDelete(long openId, String openToken) {
        JSONObject object = new JSONObject();
        // A put failure is only printed; the request is still posted with whatever fields were
        // set.
        try {
            object.put("openId", openId);
            object.put("openToken", openToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The handler returns the raw response text unchanged as the result data; onResult only
        // looks at ok and the message.
        PlatformHttp.me().post(DELETE, object, new OkHandler<Object, Object>() {
            @Override
            public Object onResult(String json) throws JSONException {
                return json;
            }
        }, this);
    }

    @Override
    public void onResult(OKR<Object, Object> okr) {
        // The dialog is not dismissed here; on success the listener receives it and decides what
        // to do with it.
        if (okr.ok()) {
            listener.onDel(this);
        } else {
            Toast.makeText(getActivity(), okr.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
}
