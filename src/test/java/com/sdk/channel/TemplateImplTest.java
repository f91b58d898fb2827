/*
 * Exercises the host-facing calls of TemplateImpl other than login and pay: share, update, QR scan
 * login, exit review, track id, customer service and the float ball. Before each test, TapTap and
 * the xhs package are installed and their remote switches are on. Every call is checked by the
 * intent it starts, the dialog it shows or the toast it leaves. Where an account is needed, it is
 * stored with account() and signed in through login first.
 */
package com.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.mainland.dialog.ReviewDialog;
import com.sdk.mainland.dialog.ShareDialog;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.login.qr.QrcodeScanActivity;
import com.sdk.official.mainland.R;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Update;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.widget.OrangeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

/** TemplateImpl as the host joins it: the start entry, then the host's calls. */
@RunWith(RobolectricTestRunner.class)
public class TemplateImplTest extends TemplateTestBase {

    @Before
    public void startTemplate() throws Exception {
        // Installed packages let share and review see the TapTap and xhs apps as present.
        install("com.taptap");
        install("com.xingin.xhs");
        start("tap_review_enable", "true", "tap_app_id", "4242", "tap_share_enable", "true",
                "xhs_share_enable", "true", "xhs_app_key", "k1", "ali_pay_enable", "true", "qr_login_enable", "true");
    }

    @Test
    public void sharePanelShowsTheRegisteredMethods() throws Exception {
        assertTrue(template.shareAvailable());
        // Sets are compared because the order of shareMethods() is not part of what is checked.
        assertEquals(new HashSet<>(Arrays.asList("tap_tap", "xhs")), new HashSet<>(template.shareMethods()));
        template.share("panel", "session", "标题", "https://example.com/a.png", "内容");
        Dialog panel = latest();
        assertTrue(panel instanceof ShareDialog);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_share_tap_tap).getVisibility());
        panel.findViewById(R.id.btn_share_xhs).performClick();
        // Picking a method closes the panel before the share intent is sent.
        assertFalse(panel.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xingin.xhs", sent.getPackage());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_TITLE));

        // Naming a method directly skips the panel and shares at once.
        template.share("tap_tap", "session", "标题", "/sdcard/a.png", "内容");
        sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", sent.getPackage());
        assertEquals("内容", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pullingUpdateOpensTheGamesTapTapPageOnlyWhenTapTapUpdates() {
        // With no switches on, pullingUpdate returns false and starts nothing, so the caller keeps
        // its own update path.
        assertFalse(template.pullingUpdate(activity, info(), new Update()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        PlatformInfo tap = info("tap_tap_enable", "true", "tap_update_enable", "true", "tap_client_id", "c",
                "tap_client_token", "t", "tap_app_id", "4242");
        tap.getLocalParams().setProperty("track_type", "tap");
        assertTrue(template.pullingUpdate(activity, tap, new Update()));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", page.getPackage());
        // The game's page is addressed by the tap_app_id switch, 4242.
        assertEquals("taptap://taptap.com/app?app_id=4242", page.getDataString());
    }

    @Test
    public void qrLoginOpensTheScannerWithTheAccountOnlyAfterLogin() throws Exception {
        assertFalse(template.qrLoginAvailable());
        template.qrLogin();
        // Before any login the scanner is not opened; only the expired-login toast shows.
        assertEquals(activity.getString(R.string.login_expired), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        OpenData data = account("13900000004", 1990);
        template.login(null);
        waitFor(() -> host.indexOf("login:") >= 0);
        assertTrue(template.qrLoginAvailable());
        template.qrLogin();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        assertEquals(QrcodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is given the signed-in account's token under open_token.
        assertEquals(data.getOpenToken(), scan.getStringExtra("open_token"));
    }

    @Test
    public void exitGameShowsTheReviewOnlyWhenSupportedAndOnce() {
        shadowOf(activity.getPackageManager()).removePackage("com.taptap");
        // Without the TapTap app the review is not offered, so exitGame returns false and the host
        // exits as usual.
        assertFalse(template.exitGame());
        install("com.taptap");
        assertTrue(template.exitGame());
        Dialog review = latest();
        assertTrue(review instanceof ReviewDialog);
        review.findViewById(R.id.confirm_button).performClick();
        assertFalse(review.isShowing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", view.getPackage());
        // The review link is the game page from pullingUpdate plus tab_name=review.
        assertEquals("taptap://taptap.com/app?app_id=4242&tab_name=review", view.getDataString());
        // After one review prompt, later exit calls offer nothing.
        assertFalse(template.exitGame());
    }

    @Test
    public void trackIdAnswersTheMetaData() throws Exception {
        // With no meta-data the track id is empty. The key read below is track_id_tap, matching
        // the tap track type that start() sets.
        assertEquals("", template.trackId());
        Bundle meta = new Bundle();
        meta.putString("track_id_tap", "m-77");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = meta;
        assertEquals("m-77", template.trackId());
    }

    @Test
    public void customerOpensThePageWithTheGameValuesAndOtherLinksOnlyToast() {
        template.customer("https://example.com/kf?scene_id=1");
        assertEquals("客服参数必须以https://kf.qq.com开头，并带入scene_id", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        template.customer("https://kf.qq.com/s?scene_id=1");
        // The game values are appended to the link: openid g7, z 3, zn "S 3" encoded as S+3,
        // roleid r9, roleName Role and ticket t1 from start()'s GameInfo, and appid 1000 from
        // PlatformInfo.
        assertEquals("https://kf.qq.com/s?scene_id=1&platid=1&channelid=3&appid=1000&openid=g7&qi=0&wi=0"
                + "&z=3&zn=S+3&roleid=r9&roleName=Role&ticket=t1", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void floatBallAfterLoginDeletesTheAccountAndLogsOut() throws Exception {
        OpenData data = account("13900000003", 1990);
        template.login(null);
        waitFor(() -> host.toString().contains("login:" + data.getOpenId()));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ball = content.getChildAt(content.getChildCount() - 1);
        ball.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, menu.getListView().getAdapter().getCount());
        // Item 1 is the second of the menu's two entries, the one that leads to deleting the
        // account.
        shadowOf(menu).clickOnItem(1);
        Dialog delete = latest();
        View agree = first(delete.findViewById(android.R.id.content), OrangeButton.class);
        agree.performClick();
        agree.performClick();
        waitFor(() -> host.toString().endsWith("logout;"));
        // Logging out this way also takes the float ball off the screen.
        assertNull(ball.getParent());
        assertEquals(0, SpHelper.me().getOpenId());
        // The deleted account's old token is used again. The answer must be marked isApi, the same
        // mark a refused SMS code carries in NetAccountTest.
        OKR<Integer, Object> query = call(l -> NetAccount.me().realNameQuery(data.getOpenId(), data.getOpenToken(), l));
        assertTrue(query.isApi());
    }
}
