package com.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.mainland.dialog.MsgDialog;
import com.sdk.mainland.dialog.OfficialPayDialog;
import com.sdk.mainland.dialog.ReviewDialog;
import com.sdk.mainland.dialog.ShareDialog;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.OpenType;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.base.TemplateCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.OrderPay;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.model.bean.launch.PlatformProduct;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.widget.OrangeButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

/** TemplateImpl as the host joins it: the start entry, then the host's calls. */
@RunWith(RobolectricTestRunner.class)
public class TemplateImplTest extends OfficialTestBase {

    private final StringBuilder host = new StringBuilder();
    private TemplateImpl template;

    @Before
    public void startTemplate() throws Exception {
        install("com.taptap");
        install("com.xingin.xhs");
        PlatformInfo info = info("tap_review_enable", "true", "tap_app_id", "4242", "tap_share_enable", "true",
                "xhs_share_enable", "true", "xhs_app_key", "k1", "ali_pay_enable", "true", "qr_login_enable", "true");
        info.getLocalParams().setProperty("track_type", "tap");
        template = new TemplateImpl();
        template.start(activity, info, new GameInfo("g7", 3, "S 3", "r9", "Role", "t1"), new Launch(), new TemplateCallback() {
            public void initSuccess() { host.append("init;"); }
            public void loginSuccess(Bundle args) { host.append("login:").append(args.getLong("openId")).append(';'); }
            public void loginCancel() { host.append("loginCancel;"); }
            public void logout() { host.append("logout;"); }
            public void paySuccess(String orderId) { host.append("paid;"); }
            public void payCancel() { host.append("payCancel;"); }
            public void payFailed(String orderId) { host.append("payFailed;"); }
        });
        assertEquals("init;", host.toString());
    }

    private void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(p);
    }

    /** A server account (SMS login) with its identity given, stored as the SDK keeps it. */
    private OpenData account(String phone, int birthYear) throws Exception {
        AtomicReference<OKR<?, Object>> box = new AtomicReference<>();
        NetAccount.me().smsMobileLogin(phone, box::set);
        waitFor(() -> box.get() != null);
        AtomicReference<OKR<OpenData, Object>> login = new AtomicReference<>();
        NetAccount.me().smsLogin(phone, server.smsCode(phone), login::set);
        waitFor(() -> login.get() != null);
        OpenData data = login.get().getData();
        box.set(null);
        NetAccount.me().readNameTodo(data.getOpenId(), data.getOpenToken(), "张三", "110101" + birthYear + "0101001X", box::set);
        waitFor(() -> box.get() != null && box.get().ok());
        SpHelper.me().put(data.getOpenId(), data.getOpenToken(), OpenType.MOBILE, data.getOpenName(), "");
        return data;
    }

    private static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void payOpensTheMethodsAfterTheOrderCheckAndAMinorsRefusalCancels() throws Exception {
        account("13900000001", 1990);
        template.pay(new OrderPay("o-1"), new PlatformProduct("60 钻石", 1999));
        waitFor(() -> latest() instanceof OfficialPayDialog);
        Dialog pay = latest();
        assertEquals("￥19.99", ((TextView) pay.findViewById(R.id.text_price)).getText().toString());
        ListView list = pay.findViewById(R.id.list_pay);
        assertEquals(1, list.getAdapter().getCount());
        pay.dismiss();

        account("13900000002", java.time.LocalDate.now().getYear() - 12);
        template.pay(new OrderPay("o-2"), new PlatformProduct("60 钻石", 1999));
        waitFor(() -> latest() instanceof MsgDialog);
        latest().findViewById(R.id.confirm_button).performClick();
        assertEquals("init;payCancel;", host.toString());
    }

    @Test
    public void sharePanelShowsTheRegisteredMethods() throws Exception {
        assertTrue(template.shareAvailable());
        assertEquals(new HashSet<>(Arrays.asList("tap_tap", "xhs")), new HashSet<>(template.shareMethods()));
        template.share("panel", "标题", "内容", "https://example.com/a.png", "");
        Dialog panel = latest();
        assertTrue(panel instanceof ShareDialog);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.btn_share_tap_tap).getVisibility());
        panel.findViewById(R.id.btn_share_xhs).performClick();
        assertFalse(panel.isShowing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.xingin.xhs", sent.getPackage());
        assertEquals("标题", sent.getStringExtra(Intent.EXTRA_TITLE));
    }

    @Test
    public void exitGameShowsTheReviewOnlyWhenSupportedAndOnce() {
        shadowOf(activity.getPackageManager()).removePackage("com.taptap");
        assertFalse(template.exitGame());
        install("com.taptap");
        assertTrue(template.exitGame());
        Dialog review = latest();
        assertTrue(review instanceof ReviewDialog);
        review.findViewById(R.id.confirm_button).performClick();
        assertFalse(review.isShowing());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taptap", view.getPackage());
        assertEquals("taptap://taptap.com/app?app_id=4242&tab_name=review", view.getDataString());
        assertFalse(template.exitGame());
    }

    @Test
    public void trackIdAnswersTheMetaData() throws Exception {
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
        shadowOf(menu).clickOnItem(1);
        Dialog delete = latest();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) delete.findViewById(android.R.id.content)).getChildAt(0);
        View agree = findAgree(buttons);
        agree.performClick();
        agree.performClick();
        waitFor(() -> host.toString().endsWith("logout;"));
        assertNull(ball.getParent());
        assertEquals(0, SpHelper.me().getOpenId());
        AtomicReference<OKR<Integer, Object>> query = new AtomicReference<>();
        NetAccount.me().readNameQuery(data.getOpenId(), data.getOpenToken(), query::set);
        waitFor(() -> query.get() != null);
        assertTrue(query.get().isApi());
    }

    private static View findAgree(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = child instanceof OrangeButton ? child
                    : child instanceof ViewGroup ? findAgree((ViewGroup) child) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
