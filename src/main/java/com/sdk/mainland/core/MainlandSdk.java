/*
 * Declares what a host calls to drive the mainland account flow: one-time setup with launch data
 * and a listener, update pulling, lifecycle forwarding, the account actions (login, logout, delete
 * and QR login), payment, customer-service links and sharing. The availability checks
 * qrLoginAvailable and shareAvailable report whether the matching action can be offered, and
 * shareMethods lists the methods that share accepts.
 */
package com.sdk.mainland.core;

import android.app.Activity;
import android.content.Intent;

import com.sdk.official.base.OnInitListener;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.launch.Update;

import java.util.List;

public interface MainlandSdk {

    void init(Activity activity, PlatformInfo platformInfo, GameInfo gameInfo, Launch launch,
              OnInitListener initListener);

    boolean pullingUpdate(Activity activity, PlatformInfo platformInfo, Update update);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void login();

    void delete();

    void logout();

    void qrLogin();

    boolean qrLoginAvailable();

    //支付
    void pay(OrderPay orderPay, PlatformProduct platformProduct);

    void tencentCustomer(String url);

    //分享
    boolean shareAvailable();

    List<String> shareMethods();

    void share(String method, String title, String content, String url, String image);
}
