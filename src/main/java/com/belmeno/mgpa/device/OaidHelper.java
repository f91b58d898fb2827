/*
 * Looks up the advertising id by reflection, so the library builds and runs without the
 * advertising id client on the class path.
 */
package com.belmeno.mgpa.device;

import android.content.Context;

import com.belmeno.mgpa.toolkit.util.AppUtil;
import com.belmeno.mgpa.toolkit.util.LogUtil;

/**
 * The device's advertising id. It comes from the device's advertising id service (Google Play
 * services' AdvertisingIdClient when the app carries it); a device or app without one gives "".
 * Blocks while the service answers, so call it off the main thread.
 */
public class OaidHelper {
    private static final String CLIENT = "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    public static String getOaid() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            // getAdvertisingIdInfo is static, hence the null receiver passed to invoke.
            Object info = Class.forName(CLIENT).getMethod("getAdvertisingIdInfo", Context.class)
                    .invoke(null, context);
            Object id = info == null ? null : info.getClass().getMethod("getId").invoke(info);
            return id == null ? "" : id.toString();
        } catch (ClassNotFoundException e) {
            return "";
        } catch (Throwable e) {
            LogUtil.debug("no advertising id: " + e);
            return "";
        }
    }
}
