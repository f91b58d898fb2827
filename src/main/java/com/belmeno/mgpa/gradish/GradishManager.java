/*
 * Gives two ids for this install: the Linux uid from the application info, and a random id kept
 * through SharedPrefUtil.
 */
package com.belmeno.mgpa.gradish;

import android.content.Context;

import com.belmeno.mgpa.toolkit.util.AppUtil;
import com.belmeno.mgpa.toolkit.util.SharedPrefUtil;

import java.util.UUID;

/**
 * Ids of this app install: the app's Linux uid, and a random id made once and kept in the
 * library's preferences.
 */
public class GradishManager {
    private static final String KEY_XID = "mgpa_xid";

    /**
     * @return the app's uid, or -1 when there is no application
     */
    public static int getUid() {
        Context context = AppUtil.getAppContext();
        return context == null ? -1 : context.getApplicationInfo().uid;
    }

    /**
     * @return this install's random id, made on first call
     */
    public static synchronized String getXid() {
        // synchronized keeps two first calls in this process from each making and storing a
        // different id; without an application nothing is stored, so every call then makes a fresh
        // id.
        String xid = SharedPrefUtil.get(KEY_XID, "");
        if (xid.isEmpty()) {
            // A random UUID with the dashes removed leaves 32 hex characters.
            xid = UUID.randomUUID().toString().replace("-", "");
            SharedPrefUtil.put(KEY_XID, xid);
        }
        return xid;
    }
}
