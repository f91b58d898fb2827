/*
 * Holds constants shared across the library, such as the tag LogUtil logs under.
 */
package com.belmeno.mgpa.common;

public class Constants {
    /**
     * log tag of the library
     */
    public static final String TAG = "MGPA";
}
