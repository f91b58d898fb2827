/*
 * Share contract for the game side: init registers methods, availableMethods lists their keys,
 * share sends through one of them, and activity results must be forwarded for share flows that
 * come back through them.
 */
package com.sdk.mainland.manager;

import android.app.Activity;
import android.content.Intent;

import com.sdk.platform.core.entity.PlatformInfo;

import java.util.List;

public interface ShareManager {

    void init(Activity activity, PlatformInfo info);

    boolean available();

    List<String> availableMethods();

    void share(Activity activity, String method, String title, String content, String url, String image);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
