/*
 * Wraps the four header views found under the given root. Setting a title shows the text and hides
 * the logo; setting a back or close listener also makes that button visible, and the logo can be
 * hidden or handed out for extra handling.
 */
package com.sdk.official.base.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.official.base.R;

/**
 * Drives the header that layout_header puts at the top of every dialog: title, logo, and the back
 * and close buttons, which stay hidden until a listener is set.
 */
public class HeaderLayoutHelper {

    private final TextView textHeader;
    private final ImageView imageLogo;
    private final View btnBack;
    private final View btnClose;

    /**
     * The root must contain all four ids, or the later calls fail on a null view.
     */
    public HeaderLayoutHelper(View root) {
        textHeader = root.findViewById(R.id.text_header);
        imageLogo = root.findViewById(R.id.image_logo);
        btnBack = root.findViewById(R.id.btn_header_back);
        btnClose = root.findViewById(R.id.btn_header_close);
    }

    public void setTitle(int resId) {
        // setText with an int takes a string resource id.
        textHeader.setText(resId);
        textHeader.setVisibility(View.VISIBLE);
        imageLogo.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        textHeader.setText(title);
        textHeader.setVisibility(View.VISIBLE);
        imageLogo.setVisibility(View.GONE);
    }

    /**
     * A button becomes visible only here, so a dialog that never sets a listener shows no back or
     * close button.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        btnBack.setOnClickListener(listener);
        btnBack.setVisibility(View.VISIBLE);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        btnClose.setOnClickListener(listener);
        btnClose.setVisibility(View.VISIBLE);
    }

    public void hideLogo() {
        imageLogo.setVisibility(View.GONE);
    }

    /**
     * Exposed so a caller can attach its own behaviour to the logo.
     */
    public ImageView getImageLogo() {
        return imageLogo;
    }
}
