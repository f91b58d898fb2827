/*
 * Checks that the tap and xhs share entries register only when both their enable switch is "true"
 * and their app's package is installed. The shares helper runs both initShare calls into one map
 * and returns its key list, and install adds a package to Robolectric's shadow package manager, so
 * later calls see it.
 */
package com.sdk.official.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.core.Share;
import com.sdk.official.login.tap.TapShare;
import com.sdk.official.login.xhs.XhsShare;
import com.sdk.platform.core.entity.PlatformInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SocialSdkTest extends OfficialTestBase {

    private String shares(PlatformInfo info) {
        // A TreeMap sorts keys, so the string compared below is "[tap_tap, xhs]" whichever order
        // the shares register in.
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
        // Both apps are installed by now, so this empty result comes from the missing
        // tap_share_enable and xhs_share_enable keys alone.
        assertEquals("[]", shares(info("tap_app_id", "1", "xhs_app_key", "k")));
        assertEquals("[tap_tap, xhs]", shares(on));
    }
}
