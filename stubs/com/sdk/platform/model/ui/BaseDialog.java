// Stand-in for the platform host's BaseDialog: a dialog without a window title, over an activity.
package com.sdk.platform.model.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

public class BaseDialog extends Dialog {

    private final Activity activity;

    public BaseDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public Activity getActivity() {
        return activity;
    }
}
