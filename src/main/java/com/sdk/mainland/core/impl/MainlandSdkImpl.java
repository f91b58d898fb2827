/*
 * Implements the mainland contract by wiring a set of managers and dialogs around one host
 * activity. init must run first: it stores the activity and listener, initializes each manager,
 * and builds the login, delete and share dialogs and the pay manager; several later calls check
 * for that and return early. A login starts from an account saved in SpHelper or from the login
 * dialog, and both paths go to realNameManager.query. Its callback decides entry: it saves the
 * account, shows a banner, and on confirmation sets isLogin and reports success to the listener.
 * logout clears both the saved account and that flag.
 */
package com.sdk.mainland.core.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.mainland.core.MainlandLogin;
import com.sdk.mainland.core.MainlandSdk;
import com.sdk.mainland.dialog.LoginDialog;
import com.sdk.mainland.dialog.ShareDialog;
import com.sdk.mainland.manager.FloatBallManager;
import com.sdk.mainland.manager.OneKeyManager;
import com.sdk.mainland.manager.PayManager;
import com.sdk.mainland.manager.RealNameManager;
import com.sdk.mainland.manager.ShareManager;
import com.sdk.mainland.manager.SocialManager;
import com.sdk.mainland.manager.UpdateManager;
import com.sdk.mainland.manager.callback.OnRealNameCallback;
import com.sdk.mainland.manager.impl.FloatBallManagerImpl;
import com.sdk.mainland.manager.impl.OneKeyManagerImpl;
import com.sdk.mainland.manager.impl.PayManagerImpl;
import com.sdk.mainland.manager.impl.RealNameManagerImpl;
import com.sdk.mainland.manager.impl.ShareManagerImpl;
import com.sdk.mainland.manager.impl.SocialManagerImpl;
import com.sdk.mainland.manager.impl.UpdateManagerImpl;
import com.sdk.mainland.model.db.DbHelper;
import com.sdk.mainland.tencent.TencentCustomer;
import com.sdk.mainland.tencent.impl.TencentCustomerImpl;
import com.sdk.official.base.OnInitListener;
import com.sdk.official.base.OpenType;
import com.sdk.official.base.dialog.BannerDialog;
import com.sdk.official.base.dialog.DeleteDialog;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.base.listener.OnDelListener;
import com.sdk.official.login.qr.QrcodeScanActivity;
import com.sdk.official.mainland.R;
import com.sdk.platform.common.PlatformLog;
import com.sdk.platform.common.ResKit;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.model.bean.launch.Update;

import java.util.List;
import java.util.Map;
import java.util.Properties;

public class MainlandSdkImpl implements MainlandSdk {

    /**
     * Set once by init; a non-null value marks the SDK as initialized, and later init calls then
     * return early.
     */
    private Activity activity;

    private OnInitListener initListener;
    /**
     * True only from the banner's confirmation until the next logout; qrLogin and qrLoginAvailable
     * are gated on it.
     */
    private boolean isLogin = false;

    private final ShareManager shareManager;

    private final OneKeyManager oneKeyManager;
    private final SocialManager socialManager;
    private final RealNameManager realNameManager;
    private final FloatBallManager floatBallManager;
    private final UpdateManager updateManager;
    private final TencentCustomer tencentCustomer;

    /**
     * These are created in init and stay null until then, which is why login, pay and onDestroy
     * test them.
     */
    private MainlandLogin mainlandLogin;
    private DeleteDialog deleteDialog;

    private ShareDialog shareDialog;

    private PayManager payManager;

    /**
     * Each manager is built here without a context and receives the activity in init; the float
     * ball manager is also given this instance.
     */
    public MainlandSdkImpl() {
        shareManager = new ShareManagerImpl();
        oneKeyManager = new OneKeyManagerImpl();
        socialManager = new SocialManagerImpl();
        realNameManager = new RealNameManagerImpl();

        updateManager = new UpdateManagerImpl();

        floatBallManager = new FloatBallManagerImpl(this);

        tencentCustomer = new TencentCustomerImpl();
    }

    @Override
    public void init(final Activity activity, PlatformInfo platformInfo, GameInfo gameInfo, Launch launch,
                     final OnInitListener initListener) {
        if (this.activity != null) {
            PlatformLog.e("SDK Only init Once!!!");
            return;
        }
        this.activity = activity;
        this.initListener = initListener;

        oneKeyManager.init(activity, platformInfo);

        Properties localParams = platformInfo.getLocalParams();
        Map<String, String> remoteParams = platformInfo.getRemoteParams();

        socialManager.init(activity, platformInfo);
        shareManager.init(activity, platformInfo);

        floatBallManager.init(activity, platformInfo);

        tencentCustomer.init(activity, platformInfo, gameInfo);

        // Handles the outcomes of a real-name query: entering the game, a repeat query after the
        // user finishes verification, cancellation, or a block.
        realNameManager.init(activity, new OnRealNameCallback() {

            @Override
            public void onEnterGame(final OpenData openData) {
                // 不是扫码登录的情况下才保存账号
                if (!"qrcode".equalsIgnoreCase(openData.getExtend())) {
                    // OpenType.valueOf throws if the stored type string matches no constant of
                    // that enum.
                    SpHelper.me().put(openData.getOpenId(), openData.getOpenToken(), OpenType.valueOf(openData.getOpenType()), openData.getOpenName(), openData.getExtend());
                }

                // Success is reported only from onOk, so isLogin, the listener and the float ball
                // all wait for the user's choice in the banner.
                new BannerDialog(activity, openData.getOpenName(), new BannerDialog.BannerListener() {

                    @Override
                    public void onSwitch() {
                        // logout clears the saved account before login runs, so login reads the
                        // store after it has been cleared.
                        MainlandSdkImpl.this.logout();
                        MainlandSdkImpl.this.login();
                    }

                    @Override
                    public void onOk() {
                        isLogin = true;
                        initListener.onLoginSuccess(openData.getOpenId(), openData.getOpenToken());
                        floatBallManager.show();
                    }
                }).show();
            }

            @Override
            public void onRealNameComplete(OpenData openData) {
                // The same account is queried again, so after verification entry still goes
                // through onEnterGame.
                realNameManager.query(openData);
            }

            @Override
            public void onRealNameCancel() {
                initListener.onLoginCancel();
            }

            @Override
            public void onRealNameBlock(RealNameType realNameType) {
                // Only TOKEN_EXPIRE and CHILD_BLOCK are handled; any other type does nothing.
                switch (realNameType) {
                    case TOKEN_EXPIRE: // token过期需要重新登陆
                        SpHelper.me().clear();
                        // Passes false here, whereas login() passes true when no stored account
                        // exists.
                        mainlandLogin.login(activity, false);
                        break;
                    case CHILD_BLOCK:
                        MainlandSdkImpl.this.logout();
                        break;
                }
            }

        });

        // A successful login from the dialog also goes to realNameManager.query, so a fresh login
        // and a stored account reach the game through the same callback.
        mainlandLogin = new LoginDialog(activity, socialManager, oneKeyManager, new LoginDialog.OnLoginCallback() {
            @Override
            public void onShowPrivacy() {
                initListener.onShowPrivacy();
            }

            @Override
            public void onShowTerms() {
                initListener.onShowTerms();
            }

            @Override
            public void onLoginSuccess(OpenData openData) {
                realNameManager.query(openData);
            }

            @Override
            public void onLoginCancel() {
                initListener.onLoginCancel();
            }
        });

        // delete() loads the stored credentials into this dialog before showing it; confirming
        // dismisses it and logs out.
        deleteDialog = new DeleteDialog(activity, new OnDelListener() {
            @Override
            public void onDel(DeleteDialog dialog) {
                dialog.dismiss();
                MainlandSdkImpl.this.logout();
            }
        });

        shareDialog = new ShareDialog(activity, shareManager);

        payManager = new PayManagerImpl(activity, localParams, remoteParams, initListener);

        // Storage is initialized last. If either step throws, onInit reports failure with the
        // exception message and success is never reported. The activity is already stored at that
        // point, so a repeated init returns early.
        try {
            DbHelper.me().initDB(activity);
            SpHelper.me().init(activity);
        } catch (Exception e) {
            initListener.onInit(false, e.getMessage());
            return;
        }
        initListener.onInit(true, "success");
    }

    @Override
    public boolean pullingUpdate(Activity activity, PlatformInfo platformInfo, Update update) {
        return updateManager.pulling(activity, platformInfo, update);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after init has stored the activity.
        if (activity != null) {
            socialManager.onActivityResult(activity, requestCode, resultCode, data);
            shareManager.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (activity != null) {
            socialManager.onDestroy(activity);
        }
        // mainlandLogin is null before init; the activity is passed as it stands.
        if (mainlandLogin != null) {
            mainlandLogin.onDestroy(activity);
        }

        floatBallManager.hide();
        realNameManager.onDestroy();

        if (payManager != null) {
            payManager.onDestroy();
        }
    }

    @Override
    public void login() {
        if (mainlandLogin == null) {
            Log.e(MainlandSdkImpl.class.getName(), "not init,cannot login");
            return;
        }

        SpHelper sp = SpHelper.me();
        long openId = sp.getOpenId();
        OpenType openType = sp.getOpenType();
        String openToken = sp.getOpenToken();
        String openName = sp.getOpenName();
        String extend = sp.getExtend();

        // A stored account counts only with a positive id, a non-null type and a non-null token;
        // an id of 0 or a missing token sends the user to the login dialog instead.
        if (openId > 0 && openType != null && openToken != null) {
            OpenData openData = new OpenData(openType.name(), openId, openToken, openName, extend);
            realNameManager.query(openData);
        } else {
            mainlandLogin.login(activity, true);
        }
    }

    @Override
    public void delete() {
        // Uses the same stored-account test as login; without a stored account a long toast asks
        // the user to log in.
        SpHelper sp = SpHelper.me();
        long openId = sp.getOpenId();
        OpenType openType = sp.getOpenType();
        String openToken = sp.getOpenToken();
        if (openId > 0 && openType != null && openToken != null) {
            deleteDialog.update(openId, openToken);
            deleteDialog.show();
        } else {
            Toast.makeText(activity, ResKit.getRString("login_please"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void pay(OrderPay orderPay, PlatformProduct platformProduct) {
        if (payManager == null) {
            return;
        }
        // The credentials are read from the store and passed on without the check that login and
        // delete apply.
        SpHelper sp = SpHelper.me();
        long openId = sp.getOpenId();
        String openToken = sp.getOpenToken();
        payManager.pay(openId, openToken, orderPay, platformProduct);
    }

    @Override
    public void logout() {
        // Clearing storage first means a following login() finds no stored account.
        SpHelper.me().clear();
        isLogin = false;

        if (activity != null) {
            socialManager.logout(activity);
        }

        realNameManager.logout();
        initListener.onLogout();

        floatBallManager.hide();
    }

    @Override
    public boolean shareAvailable() {
        return shareManager.available();
    }

    @Override
    public List<String> shareMethods() {
        return shareManager.availableMethods();
    }

    @Override
    public void share(String method, String title, String content, String url, String image) {
        // The method "panel" (in any case) opens the share dialog with the content; every other
        // method goes straight to the share manager.
        if ("panel".equalsIgnoreCase(method)) {
            if (shareDialog != null) {
                shareDialog.show(title, content, url, image);
            }
        } else {
            shareManager.share(activity, method, title, content, url, image);
        }
    }

    @Override
    public void qrLogin() {
        SpHelper sp = SpHelper.me();
        long openId = sp.getOpenId();
        String openToken = sp.getOpenToken();
        // Needs both a confirmed login and a non-empty stored token; otherwise a login-expired
        // toast is shown.
        if (!isLogin || TextUtils.isEmpty(openToken)) {
            Toast.makeText(activity, R.string.login_expired, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        QrcodeScanActivity.launch(activity, openId, openToken);
    }

    @Override
    public boolean qrLoginAvailable() {
        // Offered only while logged in and while the social manager reports the QR type as
        // available.
        return isLogin && socialManager.available(SocialManager.TYPE_QR);
    }

    @Override
    public void tencentCustomer(String url) {
        // An empty url, or one lacking the required customer-service prefix, is rejected with a
        // long toast before the Tencent component is called.
        if (TextUtils.isEmpty(url) || !url.startsWith("https://kf.qq.com")) {
            Toast.makeText(activity, "客服参数必须以https://kf.qq.com开头，并带入scene_id", Toast.LENGTH_LONG).show();
            return;
        }
        tencentCustomer.customer(url);
    }

}
