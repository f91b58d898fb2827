/*
 * Returns the device maker and model straight from android.os.Build.
 */
package com.belmeno.mgpa.toolkit.util;

import android.os.Build;

public class DeviceUtil {
    public static String getProductManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getProductModel() {
        return Build.MODEL;
    }
}
