/*
 * Floating ball contract: init binds an activity first, then show and hide toggle the ball.
 */
package com.sdk.mainland.manager;

import android.app.Activity;

import com.sdk.platform.core.entity.PlatformInfo;

public interface FloatBallManager {

    void init(Activity activity, PlatformInfo info);

    void show();

    void hide();
}
