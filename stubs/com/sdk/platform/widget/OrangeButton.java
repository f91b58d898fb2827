// Stand-in for the platform host's OrangeButton: a button in the platform's orange.
package com.sdk.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

public class OrangeButton extends Button {

    public OrangeButton(Context context) {
        super(context);
        setAllCaps(false);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFFFF8A00);
    }
}
