/*
 * Keeps the signed-in account (id, token, login type, name and extra text) and a first-login flag
 * in a private preferences file, through a process-wide singleton. init must run once with a
 * Context before anything else. Until then the readers log an error and return 0 or null, and put
 * and clear log and do nothing. put records a login and clears the first-login flag; clear removes
 * the account fields but keeps that flag.
 */
package com.sdk.official.base.helper;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.official.base.OpenType;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.Sp;

/**
 * 用于缓存当前账号
 */
public class SpHelper {
    /**
     * The stored key texts must stay as written (KET_FIRST_LOGIN, OPEN_EXTENT), or saved values
     * are no longer found.
     */
    private static final String KEY_FIRST_LOGIN = "KET_FIRST_LOGIN";
    private static final String KEY_OPEN_ID = "OPEN_ID";
    private static final String KEY_OPEN_TYPE = "OPEN_TYPE";
    private static final String KEY_OPEN_NAME = "OPEN_NAME";
    private static final String KEY_OPEN_TOKEN = "OPEN_TOKEN";
    private static final String KEY_OPEN_EXTEND = "OPEN_EXTENT";
    private Sp sp;

    /**
     * The holder class creates the single instance the first time me is called.
     */
    private static class SpHelperHolder {
        private static final SpHelper spHelper = new SpHelper();
    }

    public static SpHelper me() {
        return SpHelperHolder.spHelper;
    }

    private SpHelper() {
    }

    public void init(Context context) {
        // Later calls keep the first Sp, so the Context from the first call is the one used.
        if (sp == null) {
            sp = new Sp(context, "login_current", Context.MODE_PRIVATE);
        }
    }

    public long getOpenId() {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return 0;
        }
        return sp.getLong(KEY_OPEN_ID, 0L);
    }

    public OpenType getOpenType() {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return null;
        }
        String name = sp.getString(KEY_OPEN_TYPE, "");
        if (!TextUtils.isEmpty(name)) {
            // A stored name that matches no OpenType constant makes valueOf throw
            // IllegalArgumentException.
            return OpenType.valueOf(name);
        }
        return null;
    }

    /**
     * @noinspection unused
     */
    public String getOpenToken() {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return null;
        }
        return sp.getString(KEY_OPEN_TOKEN, null);
    }

    public String getOpenName() {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return null;
        }
        return sp.getString(KEY_OPEN_NAME, null);
    }

    public String getExtend() {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return null;
        }
        return sp.getString(KEY_OPEN_EXTEND, null);
    }

    /**
     * Unlike the other accessors this does not check sp, so init must have run first. It returns
     * true until the first put.
     */
    public boolean isFirstLogin() {
        return sp.getBoolean(KEY_FIRST_LOGIN, true);
    }

    public void put(long openId, String openToken, OpenType openType, String openName, String extend) {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return;
        }
        sp.commitLong(KEY_OPEN_ID, openId);
        sp.commitString(KEY_OPEN_TOKEN, openToken);
        sp.commitString(KEY_OPEN_NAME, openName);
        // A null openType throws here, after the id, token and name are already written.
        sp.commitString(KEY_OPEN_TYPE, openType.name());
        // An empty extend leaves any earlier stored extend in place.
        if (!TextUtils.isEmpty(extend)) {
            sp.commitString(KEY_OPEN_EXTEND, extend);
        }
        sp.commitBoolean(KEY_FIRST_LOGIN, false);
    }

    public void clear() {
        if (sp == null) {
            PlatformLog.e("Please init SpHelper first.");
            return;
        }
        // The first-login flag is left as it is, so after clear isFirstLogin stays false.
        sp.remove(KEY_OPEN_ID);
        sp.remove(KEY_OPEN_TOKEN);
        sp.remove(KEY_OPEN_TYPE);
        sp.remove(KEY_OPEN_NAME);
        sp.remove(KEY_OPEN_EXTEND);
    }
}
