/*
 * A single hook consulted with each Update; its boolean return, documented below, decides who
 * carries out the update.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Update;

public interface UpdateManager {

    /**
     * @return true when the update is taken over here, false to let the platform update
     */
    boolean pulling(Activity activity, PlatformInfo info, Update update);
}
