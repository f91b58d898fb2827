/*
 * Tests the login dialog that login() opens when no account is stored. Phone entry is checked for
 * format and privacy consent, then continues through the SMS code dialog. Five quick taps on the
 * logo switch to username and password sign-in, and back or close return or cancel. A new account
 * then reaches RealNameDialog, where the identity format is checked before verifyAdult finishes
 * it.
 */
package com.sdk.mainland.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sdk.channel.TemplateTestBase;
import com.sdk.official.mainland.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login window as the host's login call opens it; a new account is then asked for its identity. */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest extends TemplateTestBase {

    private static final String PHONE = "13800000001";

    private Dialog dialog;

    @Before
    public void open() throws Exception {
        start();
        template.login(null);
        // The dialog is shown from posted work, so the main looper runs before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = latest();
        assertTrue(dialog instanceof LoginDialog);
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Each click is followed by an idle so the dialogs and toasts it posts exist before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapLogo(int times) {
        for (int i = 0; i < times; i++) {
            click(dialog, com.sdk.official.base.R.id.image_logo);
        }
    }

    /** Types the code the server sent into the open SMS dialog and waits for the signed-in account's real-name check. */
    private void enterSmsCode() throws InterruptedException {
        Dialog sms = ShadowDialog.getLatestDialog();
        assertEquals(PHONE, ((TextView) sms.findViewById(R.id.text_phone)).getText().toString());
        // The code is only read once the server has issued it for this phone.
        waitFor(() -> server.smsCode(PHONE) != null);
        ((TextView) sms.findViewById(R.id.sms_code_input_view)).setText(server.smsCode(PHONE));
        waitFor(() -> latest() instanceof RealNameDialog);
        assertFalse(sms.isShowing());
    }

    @Test
    public void phoneWithConsentLogsInWithTheSmsCode() throws Exception {
        ((TextView) dialog.findViewById(R.id.edit_phone)).setText("1380000000");
        click(dialog, R.id.next_button);
        assertEquals(activity.getString(R.string.login_phone_format_error), ShadowToast.getTextOfLatestToast());
        assertSame(dialog, ShadowDialog.getLatestDialog());

        ((TextView) dialog.findViewById(R.id.edit_phone)).setText(PHONE);
        ((CheckBox) dialog.findViewById(R.id.checkbox_privacy)).setChecked(true);
        click(dialog, R.id.next_button);
        enterSmsCode();
        assertFalse(dialog.isShowing());

        Dialog realName = latest();
        ((TextView) realName.findViewById(R.id.edit_id_name)).setText("李四");
        ((TextView) realName.findViewById(R.id.edit_id_card)).setText("11010119900101001");
        click(realName, R.id.confirm_button);
        assertEquals(activity.getString(R.string.login_id_card_num_format_error), ShadowToast.getTextOfLatestToast());
        verifyAdult();
    }

    @Test
    public void privacyDialogConfirmCarriesThePhoneOn() throws Exception {
        ((TextView) dialog.findViewById(R.id.edit_phone)).setText(PHONE);
        click(dialog, R.id.next_button);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // Confirming consent goes straight on to the SMS dialog with the phone already typed.
        click(privacy, R.id.confirm_button);
        assertFalse(privacy.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof SmsCodeDialog);
        enterSmsCode();
    }

    @Test
    public void quickLogoTapsOpenTheAccountLogin() throws Exception {
        tapLogo(4);
        // 600 ms passes on the looper clock between the fourth and fifth tap, too slow for the
        // count to carry on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        tapLogo(1);
        assertNull("slow taps start over", dialog.findViewById(R.id.edit_username));
        // This tap and the one before make five quick taps in a row, which opens the account view.
        tapLogo(4);
        TextView user = dialog.findViewById(R.id.edit_username);
        assertNotNull(user);
        ((CheckBox) dialog.findViewById(R.id.checkbox_privacy)).setChecked(true);

        user.setText("player000001");
        ((TextView) dialog.findViewById(R.id.edit_passwd)).setText("wrong001");
        click(dialog, R.id.next_button);
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password keeps the same dialog open and only shows the server's message.
        assertSame(dialog, latest());

        ((TextView) dialog.findViewById(R.id.edit_passwd)).setText("pass0001");
        click(dialog, R.id.next_button);
        waitFor(() -> latest() instanceof RealNameDialog);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backReturnsToTheMainViewAndCloseCancels() {
        tapLogo(5);
        click(dialog, com.sdk.official.base.R.id.btn_header_back);
        assertNotNull(dialog.findViewById(R.id.edit_phone));
        click(dialog, com.sdk.official.base.R.id.btn_header_close);
        assertEquals("init;loginCancel;", host.toString());
        assertFalse(dialog.isShowing());
    }
}
