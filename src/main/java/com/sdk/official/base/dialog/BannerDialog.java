/*
 * Top-of-screen welcome dialog after login with a timer and a switch button. show starts a 3000 ms
 * timer on the main looper; when it fires the dialog closes and onOk runs. The switch button
 * cancels that timer before closing and calls onSwitch, so a banner ends with one callback, not
 * both.
 */
package com.sdk.official.base.dialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.official.base.R;
import com.sdk.platform.model.ui.BaseDialog;

/**
 * Welcome banner shown at the top after a login. It closes by itself after a few seconds and then
 * reports onOk; the switch button closes it at once and reports onSwitch instead.
 */
public class BannerDialog extends BaseDialog {

    /**
     * Time in milliseconds the banner stays up before onOk.
     */
    private static final long SHOW_MILLIS = 3000;

    private final BannerListener listener;
    /**
     * Main-looper handler, so the timer's dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable okRunnable = new Runnable() {
        @Override
        public void run() {
            // dismiss runs before onOk so the banner is already gone when the listener reacts.
            dismiss();
            listener.onOk();
        }
    };

    public BannerDialog(Activity activity, String openName, BannerListener listener) {
        super(activity);
        this.listener = listener;
        setContentView(R.layout.official_dialog_banner);
        // The banner runs its course: only the timer or the switch button ends it.
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            // Without the dim flag the game behind stays fully visible during the banner.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        TextView textTitle = findViewById(R.id.text_title);
        // login_banner_msg is a format string filled with the account's display name.
        textTitle.setText(activity.getString(R.string.login_banner_msg, openName));
        TextView btnSwitch = findViewById(R.id.btn_switch);
        btnSwitch.setText(R.string.login_banner_switch);
        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending onOk is dropped, so only onSwitch is reported.
                handler.removeCallbacks(okRunnable);
                dismiss();
                BannerDialog.this.listener.onSwitch();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Cleared first so calling show again restarts the timer instead of queueing a second
        // onOk.
        handler.removeCallbacks(okRunnable);
        handler.postDelayed(okRunnable, SHOW_MILLIS);
    }

    public interface BannerListener {

        void onSwitch();

        void onOk();
    }
}
