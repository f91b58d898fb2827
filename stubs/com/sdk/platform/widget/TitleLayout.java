// Stand-in for the platform host's TitleLayout: a vertical layout that starts with a title line.
package com.sdk.platform.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.platform.common.DisplayKit;

public class TitleLayout extends LinearLayout {

    private final TextView titleView;

    public TitleLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = DisplayKit.dip2px(12);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
