/*
 * Puts a draggable-free round "SDK" label over the activity's content view and opens a menu from
 * it. init only stores the activity; show builds the ball once, on first use, and attaches it;
 * hide detaches it but keeps the instance for the next show. The menu is rebuilt on every click
 * from MainlandSdk's current state, and the chosen entry calls back into MainlandSdk for QR login
 * or account deletion.
 */
package com.sdk.mainland.manager.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sdk.mainland.core.MainlandSdk;
import com.sdk.mainland.manager.FloatBallManager;
import com.sdk.platform.common.DisplayKit;
import com.sdk.platform.core.entity.PlatformInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A small round button over the game's content while a player is logged in. Its menu offers what
 * MainlandSdk offers there: scanning a login QR code (when available) and deleting the account.
 */
public class FloatBallManagerImpl implements FloatBallManager {

    /**
     * Menu labels; the click handler tells entries apart by comparing against this text, not by
     * position.
     */
    static final String MENU_QR = "扫码登录";
    static final String MENU_DELETE = "注销账号";

    /**
     * Supplies the menu state (qrLoginAvailable) and performs both menu actions.
     */
    private final MainlandSdk mainlandSdk;

    /**
     * Set by init; show does nothing while it is still null.
     */
    private Activity activity;
    /**
     * Created once and reused; a non-null parent means it is currently shown.
     */
    private TextView ballView;

    public FloatBallManagerImpl(MainlandSdk mainlandSdk) {
        this.mainlandSdk = mainlandSdk;
    }

    @Override
    public void init(Activity activity, PlatformInfo info) {
        this.activity = activity;
    }

    @Override
    public void show() {
        // Calling show twice does not add the view twice: an attached ball returns early.
        if (activity == null || (ballView != null && ballView.getParent() != null)) {
            return;
        }
        if (ballView == null) {
            ballView = createBall();
        }
        // android.R.id.content is the activity's root content frame, which takes
        // FrameLayout.LayoutParams.
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The ball is 44 dp square, pinned to the start edge and centered vertically.
        int size = DisplayKit.dip2px(44);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                Gravity.START | Gravity.CENTER_VERTICAL);
        content.addView(ballView, params);
    }

    @Override
    public void hide() {
        // Removing from whatever parent holds it lets hide work even if show was never called or
        // it was already hidden.
        if (ballView != null && ballView.getParent() != null) {
            ((ViewGroup) ballView.getParent()).removeView(ballView);
        }
    }

    /**
     * The ball is an oval-backed TextView; a tap on it opens the menu.
     */
    private TextView createBall() {
        TextView ball = new TextView(activity);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(0xCC1E88E5);
        ball.setBackground(background);
        ball.setGravity(Gravity.CENTER);
        ball.setTextColor(Color.WHITE);
        ball.setTextSize(12);
        ball.setText("SDK");
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu();
            }
        });
        return ball;
    }

    private void showMenu() {
        // The QR entry is offered only while MainlandSdk can scan with the logged-in account.
        final List<String> items = new ArrayList<>();
        if (mainlandSdk.qrLoginAvailable()) {
            items.add(MENU_QR);
        }
        items.add(MENU_DELETE);
        new AlertDialog.Builder(activity)
                .setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The list is matched by text because which shifts by one when the QR
                        // entry is left out: with it, index 1 is delete; without it, index 0 is.
                        if (MENU_QR.equals(items.get(which))) {
                            mainlandSdk.qrLogin();
                        } else {
                            mainlandSdk.delete();
                        }
                    }
                })
                .show();
    }
}
