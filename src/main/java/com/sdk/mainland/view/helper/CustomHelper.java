/*
 * Counts fast taps on the header logo and calls onShowCustom on the fifth tap in a row. Each tap
 * is compared with the previous one: within 500 ms the streak grows, otherwise it restarts at one.
 * After firing, the streak resets, so another five taps are needed.
 */
package com.sdk.mainland.view.helper;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.sdk.mainland.view.listener.OnViewListener;

/**
 * 账号密码登录的隐藏入口：连续快速点击标题栏 logo 若干次后打开。
 */
public class CustomHelper implements View.OnClickListener {

    /**
     * Taps needed in a row; a tap counts only when it follows the previous one within TAP_INTERVAL.
     */
    private static final int TAP_COUNT = 5;
    /**
     * Milliseconds allowed between two taps of the same streak.
     */
    private static final long TAP_INTERVAL = 500;

    private final OnViewListener listener;

    private int count;
    private long lastTap;

    public CustomHelper(Activity activity, ImageView logo, OnViewListener listener) {
        this.listener = listener;
        logo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // uptimeMillis is not affected by wall-clock changes, so a clock jump cannot fake or break
        // a streak.
        long now = SystemClock.uptimeMillis();
        // Taps at 0, 300, 700, 1100 and 1500 ms count 1 to 5 and fire; a 600 ms gap anywhere
        // restarts the count at 1.
        count = (count > 0 && now - lastTap <= TAP_INTERVAL) ? count + 1 : 1;
        lastTap = now;
        if (count >= TAP_COUNT) {
            // Resetting before the callback means a sixth quick tap starts a fresh streak instead
            // of firing again.
            count = 0;
            listener.onShowCustom();
        }
    }
}
