package com.sdk.official.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.core.Login;
import com.sdk.official.base.core.Share;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.login.qq.QqLogin;
import com.sdk.official.login.tap.TapLogin;
import com.sdk.official.login.tap.TapShare;
import com.sdk.official.login.xhs.XhsShare;
import com.sdk.platform.core.entity.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class SocialSdkTest extends OfficialTestBase {

    private String shares(PlatformInfo info) {
        Map<String, Share> map = new TreeMap<>();
        new TapShare().initShare(activity, info, map);
        new XhsShare().initShare(activity, info, map);
        return map.keySet().toString();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void sharesRegisterOnlyWithTheirSwitchesAndApps() {
        PlatformInfo on = info("tap_share_enable", "true", "tap_app_id", "1", "xhs_share_enable", "true",
                "xhs_app_key", "k");
        assertEquals("[]", shares(on));
        install("com.taptap");
        install("com.xingin.xhs");
        assertEquals("[]", shares(info("tap_app_id", "1", "xhs_app_key", "k")));
        assertEquals("[tap_tap, xhs]", shares(on));
    }

    private OpenData login(Login login, PlatformInfo info) throws Exception {
        assertTrue(login.initLogin(activity, info));
        AtomicReference<OpenData> box = new AtomicReference<>();
        login.login(activity, false, box::set);
        waitFor(() -> box.get() != null);
        return box.get();
    }

    @Test
    public void qqAndTapSignInsBecomeAccountsOfTheServer() throws Exception {
        OpenData qq = login(new QqLogin(), info("qq_login_enable", "true", "qq_app_id", "1101"));
        assertEquals("QQ", qq.getOpenType());
        OpenData tap = login(new TapLogin(), info("tap_tap_enable", "true", "tap_login_enable", "true",
                "tap_client_id", "c", "tap_client_token", "t"));
        assertEquals("TAP", tap.getOpenType());
        assertTrue(tap.getOpenId() != qq.getOpenId());
    }
}
