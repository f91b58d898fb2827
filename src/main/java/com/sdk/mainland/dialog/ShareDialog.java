/*
 * A share panel whose buttons map by index to share method keys. show stores the share content,
 * hides the buttons for methods the manager does not offer, then displays the panel. The click
 * handlers are set once in the constructor and read the fields at click time, so the content of
 * the latest show call is what gets shared.
 */
package com.sdk.mainland.dialog;

import android.app.Activity;
import android.view.View;

import com.sdk.mainland.manager.ShareManager;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.model.ui.BaseDialog;

import java.util.List;

/**
 * The share panel: one button per share method the share manager offers when it opens. A tap
 * shares through the manager and closes the panel.
 */
public class ShareDialog extends BaseDialog {

    private final ShareManager shareManager;

    // Button ids and the share method keys they stand for, in the same order.
    private static final int[] BUTTONS = {R.id.btn_share_tap_tap, R.id.btn_share_xhs};
    /**
     * Same length and order as BUTTONS, so index i pairs button i with method i; a new method
     * needs an entry in both.
     */
    private static final String[] METHODS = {"tap_tap", "xhs"};

    /**
     * Set by show and read when a button is clicked; null until show runs.
     */
    private String title;
    private String content;
    private String url;
    private String image;

    public ShareDialog(Activity activity, ShareManager shareManager) {
        super(activity);
        this.shareManager = shareManager;

        setContentView(R.layout.official_dialog_share);

        HeaderLayoutHelper headerLayoutHelper = new HeaderLayoutHelper(findViewById(R.id.root));
        headerLayoutHelper.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        for (int i = 0; i < BUTTONS.length; i++) {
            // Copied into a final local so each listener captures its own method.
            final String method = METHODS[i];
            findViewById(BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes first, so the panel is gone whatever the share does next.
                    dismiss();
                    ShareDialog.this.shareManager.share(getActivity(), method, title, content, url, image);
                }
            });
        }
    }

    public void show(String title, String content, String url, String image) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.image = image;

        // The manager is asked on every show, so a method that becomes available later gets its
        // button back.
        List<String> methods = shareManager.availableMethods();
        for (int i = 0; i < BUTTONS.length; i++) {
            // GONE rather than INVISIBLE, so hidden buttons take no space.
            findViewById(BUTTONS[i]).setVisibility(methods.contains(METHODS[i]) ? View.VISIBLE : View.GONE);
        }
        // The base show with no arguments runs only after the content and the visibility are set.
        show();
    }
}
