/*
 * Base for tests that run TemplateImpl the way a host does. start() builds the template with the
 * given remote switches and fixed game values, and records each TemplateCallback as a short entry
 * in host. After each test the template is torn down. Helpers create server accounts with a
 * verified identity, find the dialog showing now, complete the real-name step as an adult, and
 * search view trees by type.
 */
package com.sdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sdk.mainland.dialog.RealNameDialog;
import com.sdk.mainland.model.network.NetAccount;
import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.OpenType;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.SpHelper;
import com.sdk.official.mainland.R;
import com.sdk.platform.base.TemplateCallback;
import com.sdk.platform.core.entity.GameInfo;
import com.sdk.platform.core.entity.PlatformInfo;
import com.sdk.platform.model.bean.launch.Launch;
import com.sdk.platform.network.okhttp.OKR;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/** TemplateImpl started as the host starts it, the host's callbacks written into {@link #host}. */
public abstract class TemplateTestBase extends OfficialTestBase {

    /**
     * Callbacks append in order as "name;" or "name:value;", so a test can compare the whole
     * history, for example "init;paid:o-3;".
     */
    protected final StringBuilder host = new StringBuilder();
    protected TemplateImpl template;

    /** Starts a template with the remote switches given as key, value, ... and the track type tap. */
    protected void start(String... remote) throws Exception {
        PlatformInfo info = info(remote);
        info.getLocalParams().setProperty("track_type", "tap");
        template = new TemplateImpl();
        template.start(activity, info, new GameInfo("g7", 3, "S 3", "r9", "Role", "t1"), new Launch(), new TemplateCallback() {
            public void initSuccess() { host.append("init;"); }
            public void loginSuccess(Bundle args) { host.append("login:").append(args.getLong("openId")).append(';'); }
            public void loginCancel() { host.append("loginCancel;"); }
            public void logout() { host.append("logout;"); }
            public void paySuccess(String orderId) { host.append("paid:").append(orderId).append(';'); }
            public void payCancel() { host.append("payCancel;"); }
            public void payFailed(String orderId) { host.append("payFailed;"); }
        });
        // Start must report initSuccess before it returns, and nothing else.
        assertEquals("init;", host.toString());
    }

    /** The host ends the game: the template stops its timers and receivers. */
    @After
    public void destroyTemplate() {
        // JUnit runs this before the superclass's @After, so the template stops while the server
        // is still up; it is null when start() threw.
        if (template != null) {
            template.onDestroy();
        }
    }

    protected void install(String pkg) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        shadowOf(activity.getPackageManager()).installPackage(p);
    }

    /** A server account (SMS login) with its identity given, stored as the SDK keeps it. */
    protected OpenData account(String phone, int birthYear) throws Exception {
        // The server issues an SMS code first; smsLogin then signs in with the code the server
        // holds for that phone.
        assertTrue(call(l -> NetAccount.me().smsMobileLogin(phone, l)).ok());
        OKR<OpenData, Object> login = call(l -> NetAccount.me().smsLogin(phone, server.smsCode(phone), l));
        OpenData data = login.getData();
        // The birth year sits inside an 18-character identity number: 1990 gives 110101 + 1990 +
        // 0101 + 001X.
        assertTrue(call(l -> NetAccount.me().realNameTodo(data.getOpenId(), data.getOpenToken(), "张三",
                "110101" + birthYear + "0101001X", l)).ok());
        // Storing the account in SpHelper is what makes the next login call resume it instead of
        // opening the login dialog.
        SpHelper.me().put(data.getOpenId(), data.getOpenToken(), OpenType.MOBILE, data.getOpenName(), "");
        return data;
    }

    /** The dialog shown last, while it shows. */
    protected static Dialog latest() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed last dialog yields null, so instanceof checks in waitFor keep waiting until
        // the next one shows.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Gives the open real-name dialog an adult's identity and waits for the welcome banner to pass. */
    protected void verifyAdult() throws InterruptedException {
        waitFor(() -> latest() instanceof RealNameDialog);
        Dialog dialog = latest();
        ((TextView) dialog.findViewById(R.id.edit_id_name)).setText("李四");
        ((TextView) dialog.findViewById(R.id.edit_id_card)).setText("110101199001010011");
        dialog.findViewById(R.id.confirm_button).performClick();
        // Only the first login entry is awaited; a test that needs a later one must check the host
        // string itself.
        waitFor(() -> host.indexOf("login:") >= 0);
    }

    /** The first view of that type under root, depth first. */
    protected static <T extends View> T first(View root, Class<T> type) {
        // Preorder: the root itself is tested before its children, and null comes back when
        // nothing matches.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
