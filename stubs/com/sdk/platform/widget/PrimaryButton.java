// Stand-in for the platform host's PrimaryButton: a button in the platform's primary colour.
package com.sdk.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

public class PrimaryButton extends Button {

    public PrimaryButton(Context context) {
        super(context);
        setAllCaps(false);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2F6FDE);
    }
}
