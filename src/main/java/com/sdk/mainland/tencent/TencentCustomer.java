/*
 * Interface whose implementations take the activity, PlatformInfo and GameInfo in init, and a URL
 * in customer.
 */
package com.sdk.mainland.tencent;

import android.app.Activity;

import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;

public interface TencentCustomer {

    void init(Activity activity, PlatformInfo info, GameInfo gameInfo);

    void customer(String url);
}
