// Stand-in for the platform host's display helper.
package com.sdk.platform.common;

import android.content.res.Resources;

public final class DisplayKit {

    private DisplayKit() {
    }

    public static int dip2px(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }
}
