/*
 * Drives a QR login end to end. One account signs in through the
 * /service-open/client/account/login/qq endpoint, QrLogin shows a dialog holding a code, and that
 * code's bitmap is fed to QrcodeScanActivity, launched for the signed-in account, as its picked
 * image. The scan side asks for confirmation, finishes with a toast, and the first device's login
 * callback then receives that account with extend "qrcode" while the dialog closes. The activity,
 * info, call and waitFor helpers come from OfficialTestBase.
 */
package com.sdk.official.login.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.sdk.official.OfficialTestBase;
import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class QrLoginTest extends OfficialTestBase {

    /** A second, logged-in device's account (the QQ sign-in stand-in's). */
    private OpenData otherDevice() throws Exception {
        JSONObject qq = new JSONObject().put("qqOpenId", "OTHER").put("qqAccessToken", "t");
        // call hands the listener l to the post and returns the resulting OKR; the OkHandler turns
        // the response data string into OpenData.
        OKR<OpenData, Object> login = call(l -> PlatformHttp.me().post("/service-open/client/account/login/qq", qq,
                new OkHandler<OpenData, Object>() {
                    @Override
                    public OpenData onResult(String data) throws org.json.JSONException {
                        return OpenData.parser(data);
                    }
                }, l));
        return login.getData();
    }

    /** The scan activity of the other device, with the picked image's answer handed in. */
    private Activity scan(OpenData account, Bitmap picture) throws Exception {
        QrcodeScanActivity.launch(activity, account.getOpenId(), account.getOpenToken());
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // Building from the captured launch intent keeps whatever launch packed into it from the
        // account's open id and token.
        Activity scan = Robolectric.buildActivity(QrcodeScanActivity.class, launch).setup().get();
        scan.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The bitmap goes to a temporary PNG file so the result intent can carry a file Uri, as a
        // picker's answer would.
        File file = File.createTempFile("qrcode", ".png");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering RESULT_OK with that Uri to the captured pick request is what makes the scan
        // activity read the image.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return scan;
    }

    @Test
    public void dialogLogsInOnceAnotherDeviceAuthorizesTheScannedCode() throws Exception {
        OpenData other = otherDevice();
        QrLogin qrLogin = new QrLogin();
        assertTrue(qrLogin.initLogin(activity, info("qr_login_enable", "true")));
        AtomicReference<OpenData> login = new AtomicReference<>();
        // The AtomicReference carries the callback's OpenData, whatever thread delivers it, to the
        // polling further down.
        qrLogin.login(activity, false, login::set);
        Dialog shown = ShadowDialog.getLatestDialog();
        ImageView image = shown.findViewById(R.id.image_qr);
        // The code image is set asynchronously, so the test polls until a drawable exists before
        // reading its bitmap.
        waitFor(() -> image.getDrawable() != null);

        Activity scan = scan(other, ((BitmapDrawable) image.getDrawable()).getBitmap());
        // A new latest dialog is the scan side's confirmation prompt.
        waitFor(() -> ShadowDialog.getLatestDialog() != shown);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.confirm_button).performClick();
        waitFor(scan::isFinishing);
        assertEquals(scan.getString(R.string.qr_authorized_success), ShadowToast.getTextOfLatestToast());

        waitFor(() -> login.get() != null);
        assertEquals("qrcode", login.get().getExtend());
        assertEquals(other.getOpenId(), login.get().getOpenId());
        assertFalse(shown.isShowing());
    }

    @Test
    public void otherCodesAreRejected() throws Exception {
        // A valid QR image of an unrelated URL must be refused with qr_format_invalid and leave
        // the scan activity open for another try.
        Activity scan = scan(otherDevice(), QrShowDialog.qrBitmap("https://example.com/", 300));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(scan.getString(R.string.qr_format_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
    }
}
