/*
 * The page is built in code and reports to OneKeyLoginManager.answerPage. The answered flag lets
 * each page instance answer at most once, whether the answer comes from the buttons, back or
 * destruction. Cancel always closes the page, while a login answer closes it only when
 * finishAfterLogin returns true.
 */
package com.shlogin.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shlogin.sdk.tool.LoginUIConfig;

/**
 * Stand-in for the one-key phone login SDK's login page (not served by Maven Central), opened by
 * OneKeyLoginManager.openLoginAuth: shows the LoginUIConfig settings (title, logo, the SIM's
 * operator, the agreement links), a login button (answers 1000 with a token) and a cancel button
 * (answers 1011, as back does). Views are built in code; it needs no resources.
 */
public class OneKeyLoginActivity extends Activity {

    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LoginUIConfig config = manager.pageConfig(landscape);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setTextSize(20);
        title.setText(config != null && !TextUtils.isEmpty(config.getNavText()) ? config.getNavText() : "一键登录");
        root.addView(title);

        if (config != null && config.getLogoImg() != null) {
            ImageView logo = new ImageView(this);
            logo.setImageDrawable(config.getLogoImg());
            root.addView(logo);
        }

        TextView phone = new TextView(this);
        phone.setText("本机号码 " + manager.operator());
        root.addView(phone);

        Button login = new Button(this);
        login.setText(config != null && !TextUtils.isEmpty(config.getLogBtnText()) ? config.getLogBtnText() : "本机号码一键登录");
        login.setOnClickListener(v -> answer(true));
        root.addView(login);

        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> answer(false));
        root.addView(cancel);

        if (config != null) {
            if (!TextUtils.isEmpty(config.getPrivacyText())) {
                TextView privacy = new TextView(this);
                privacy.setText(config.getPrivacyText());
                root.addView(privacy);
            }
            addLink(root, config.getPrivacyOneName(), config.getPrivacyOneUrl());
            addLink(root, config.getPrivacyTwoName(), config.getPrivacyTwoUrl());
        }

        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(false);
    }

    @Override
    protected void onDestroy() {
        // A page closed without an answer counts as cancelled.
        if (!answered) {
            answered = true;
            OneKeyLoginManager.getInstance().answerPage(false);
        }
        super.onDestroy();
    }

    private void answer(boolean login) {
        if (answered) {
            return;
        }
        answered = true;
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        manager.answerPage(login);
        if (!login || manager.finishAfterLogin()) {
            finish();
        }
    }

    private void addLink(LinearLayout root, String name, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        TextView link = new TextView(this);
        link.setText(TextUtils.isEmpty(name) ? url : name);
        link.setTextColor(0xFF1E66D0);
        link.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
        root.addView(link);
    }

}
