// Stand-in for the platform host's resource helper: strings of the app's package.
package com.sdk.platform.common;

import android.content.Context;

import com.sdk.platform.SdkPlatform;

public final class ResKit {

    private ResKit() {
    }

    /**
     * The string of that name in the app's package; the name itself when there is none.
     */
    public static String getRString(String name) {
        Context context = SdkPlatform.context();
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }

    public static String getRString(int id) {
        return SdkPlatform.context().getString(id);
    }
}
