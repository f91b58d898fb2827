/*
 * Drives TemplateImpl through the account flows a host sees: first start, resuming a saved
 * account, switching, signing out, phone, social and QR sign-in, the minor rules and an expired
 * token. Each test starts the template through TemplateTestBase, which records every host callback
 * in host. Accounts are created on the server with account() before login is called. UI steps are
 * driven by clicking the dialogs that latest() returns. The outcome is read from the host string,
 * the stored open id and the dialog left showing.
 */
package com.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.mainland.dialog.LoginDialog;
import com.sdk.mainland.dialog.MsgDialog;
import com.sdk.mainland.dialog.RealNameDialog;
import com.sdk.official.base.OpenType;
import com.sdk.official.base.dialog.BannerDialog;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.login.qr.QrShowDialog;
import com.sdk.official.login.wx.WxDialog;
import com.sdk.official.login.wx.activity.WXEntryActivity;
import com.sdk.official.mainland.R;
import com.shlogin.sdk.OneKeyLoginActivity;
import com.tencent.connect.common.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in, resume, real-name and sign-out, each as the host drives TemplateImpl. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends TemplateTestBase {

    /**
     * Remote switches as key, value pairs that turn on QQ, TapTap, WeChat and QR login, so the
     * login dialog offers each of their buttons.
     */
    private static final String[] SOCIAL = {"qq_login_enable", "true", "qq_app_id", "1101",
            "tap_tap_enable", "true", "tap_login_enable", "true", "tap_client_id", "c", "tap_client_token", "t",
            "wx_login_enable", "true", "wx_app_id", "wx_test", "qr_login_enable", "true"};

    /** Opens the login dialog with the privacy box ticked and taps one of its buttons. */
    private void tapInLoginDialog(int button) {
        template.login(null);
        Dialog login = latest();
        assertTrue(login instanceof LoginDialog);
        ((CheckBox) login.findViewById(R.id.checkbox_privacy)).setChecked(true);
        login.findViewById(button).performClick();
    }

    /** A sign-in reached the server: its new account is asked for its identity; closing cancels. */
    private void signedInThenCancel() throws InterruptedException {
        // A new social account has no identity yet, so the sign-in stops at RealNameDialog; the
        // host hears nothing until it is closed.
        waitFor(() -> latest() instanceof RealNameDialog);
        latest().findViewById(com.sdk.official.base.R.id.btn_header_close).performClick();
        assertTrue(host.toString().endsWith("loginCancel;"));
    }

    @Test
    public void initFailsWhenTheStorageCannotBeOpened() {
        // A directory where the database file belongs stops the storage from opening, so start()
        // throws.
        assertTrue(activity.getDatabasePath("sdk_mainland.db").mkdirs());
        // onInit(false) reaches the host as TemplateImpl's own RuntimeException, not storage's.
        assertEquals(RuntimeException.class, assertThrows(RuntimeException.class, this::start).getClass());
        assertEquals("", host.toString());
    }

    @Test
    public void savedAccountResumesWithTheBannerAndSwitchOpensTheLoginDialog() throws Exception {
        start();
        OpenData saved = account("13900000011", 1990);
        template.login(null);
        waitFor(() -> latest() instanceof BannerDialog);
        latest().findViewById(com.sdk.official.base.R.id.btn_switch).performClick();
        // The host string has no login entry, so the switch landed before the banner let the saved
        // account through.
        assertEquals("init;logout;", host.toString());
        assertEquals(0, SpHelper.me().getOpenId());
        assertTrue(latest() instanceof LoginDialog);

        latest().dismiss();
        // The same phone signs in again and is stored again; the host then gets the same open id,
        // so a phone keeps its account across logins.
        account("13900000011", 1990);
        template.login(null);
        waitFor(() -> host.toString().endsWith("login:" + saved.getOpenId() + ";"));
    }

    @Test
    public void logoutClearsTheAccountAndTellsTheHost() throws Exception {
        start();
        account("13900000012", 1990);
        template.login(null);
        waitFor(() -> host.indexOf("login:") >= 0);
        template.logout();
        assertTrue(host.toString().endsWith("logout;"));
        assertEquals(0, SpHelper.me().getOpenId());
        assertFalse(template.qrLoginAvailable());
    }

    @Test
    public void oneKeyPageLogsInWithThePhonesNumber() throws Exception {
        // A ready SIM is what lets login offer the one-key page instead of the login dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        start("one_key_login_enable", "true", "one_key_app_id", "ok1");
        template.login(null);
        // The page is started from posted work, so the main looper has to run before the started
        // activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(OneKeyLoginActivity.class.getName(), page.getComponent().getClassName());
        // The page is built from the captured intent because Robolectric records the start but
        // does not launch the activity.
        Activity oneKey = Robolectric.buildActivity(OneKeyLoginActivity.class, page).setup().get();
        first(oneKey.findViewById(android.R.id.content), Button.class).performClick();
        verifyAdult();
    }

    @Test
    public void qqTapAndQrButtonsSignInThroughTheirServices() throws Exception {
        start(SOCIAL);
        tapInLoginDialog(R.id.qq_button);
        signedInThenCancel();
        // After a cancel the next login call opens a fresh login dialog, so each service is tried
        // in its own pass.
        tapInLoginDialog(R.id.tap_button);
        signedInThenCancel();
        tapInLoginDialog(R.id.qr_button);
        assertTrue(latest() instanceof QrShowDialog);
    }

    @Test
    public void weChatWithoutItsAppShowsTheQrDialogAndItsCodeLogsIn() throws Exception {
        start(SOCIAL);
        tapInLoginDialog(R.id.wx_button);
        Dialog qr = latest();
        assertTrue(qr instanceof WxDialog);
        // Closing the QR dialog does not drop the sign-in: the answer below still arrives and logs
        // in.
        qr.findViewById(com.sdk.official.login.wx.R.id.btn_title_back).performClick();

        // The same broadcast the WeChat entry activity sends, carrying a state of 1 and a code for
        // the server to trade.
        Intent answer = new Intent(WXEntryActivity.WX_LOGIN_ACTION).putExtra("STATE", 1).putExtra("CODE", "wx-code-1");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(answer);
        verifyAdult();
    }

    @Test
    public void activityResultsAndDestroyAreHandedOn() throws Exception {
        start(SOCIAL);
        tapInLoginDialog(R.id.qq_button);
        signedInThenCancel();
        // The response carries an open id not seen before, so a second new account is made and
        // asked for its identity.
        template.onActivityResult(Constants.REQUEST_LOGIN, Activity.RESULT_OK,
                new Intent().putExtra("key_response", "{\"openid\":\"Q2\",\"access_token\":\"t2\"}"));
        verifyAdult();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The float ball is the last view added to the content frame once a login has reached the
        // server.
        View ball = content.getChildAt(content.getChildCount() - 1);
        template.onDestroy();
        assertNull(ball.getParent());
    }

    @Test
    public void minorSeesTheNoticeAndIsLoggedOutWhenTheHeartbeatBlocks() throws Exception {
        start();
        // The birth year inside the identity number makes this account twelve years old this year.
        account("13900000013", java.time.LocalDate.now().getYear() - 12);
        template.login(null);
        waitFor(() -> latest() instanceof MsgDialog);
        assertTrue(((TextView) latest().findViewById(R.id.text_msg)).getText().toString().contains("未成年人"));
        latest().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> host.indexOf("login:") >= 0);

        // Zero play seconds left makes the next heartbeat block the minor.
        server.setMinorPlaySeconds(0);
        // This waits up to 35 s instead of 5, so the heartbeat has time to come round.
        waitFor(35, () -> latest() instanceof MsgDialog);
        latest().findViewById(R.id.confirm_button).performClick();
        assertTrue(host.toString().endsWith("logout;"));
        assertEquals(0, SpHelper.me().getOpenId());
    }

    @Test
    public void expiredTokenClearsTheAccountAndOpensTheLoginDialog() throws Exception {
        start();
        OpenData data = account("13900000014", 1990);
        // The stored token is replaced by one the server has never issued, so resuming it fails.
        SpHelper.me().put(data.getOpenId(), "expired", OpenType.MOBILE, data.getOpenName(), "");
        template.login(null);
        waitFor(() -> latest() instanceof MsgDialog);
        latest().findViewById(R.id.confirm_button).performClick();
        assertEquals(0, SpHelper.me().getOpenId());
        assertTrue(latest() instanceof LoginDialog);
        // Neither a login nor a logout reaches the host; the saved account is dropped silently and
        // the login dialog opens again.
        assertEquals("init;", host.toString());
    }
}
