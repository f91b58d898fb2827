/*
 * Drives the scanning device's side of a QR login, from a picked image to the final answer. The
 * account id and token arrive as intent extras through launch and are sent with every request.
 * pick opens a chooser, and onActivityResult hands the image to a single background thread for
 * decoding, then posts the text back to the main thread. onCode strips the shared prefix to get
 * the ticket and reports the scan. Only a successful scan opens the agree/refuse dialog, whose
 * choice goes to authorize, which closes the screen once the server answers.
 */
package com.sdk.official.login.qr;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The logged-in side of the QR login: reads the code another device shows (QrShowDialog), tells
 * the server it was scanned, asks the player to agree or refuse and posts the answer with this
 * device's account. The code is read from a picked image (the camera view is a device part).
 */
public class QrcodeScanActivity extends Activity {

    /**
     * Both endpoints get the same ticket, openId and openToken body from body(); the authorize
     * request adds only the agree flag.
     */
    private static final String URL_QR_SCAN = "/service-open/client/account/qr/scan";
    private static final String URL_QR_AUTHORIZE = "/service-open/client/account/qr/authorize";

    private static final String EXTRA_OPEN_ID = "open_id";
    private static final String EXTRA_OPEN_TOKEN = "open_token";

    /**
     * onActivityResult matches on this code, so results for any other request are ignored.
     */
    private static final int REQUEST_PICK = 0x5152;

    /**
     * Bound to the main looper, so decode results posted through it can touch views and show
     * toasts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decodes of several picks run one at a time, in order. It is shut down in
     * onDestroy.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private long openId;
    private String openToken;

    public static void launch(Activity activity, long openId, String openToken) {
        Intent intent = new Intent(activity, QrcodeScanActivity.class);
        intent.putExtra(EXTRA_OPEN_ID, openId);
        intent.putExtra(EXTRA_OPEN_TOKEN, openToken);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_scan);
        // 0 when the extra is missing; the value is sent to the server as it stands.
        openId = getIntent().getLongExtra(EXTRA_OPEN_ID, 0);
        openToken = getIntent().getStringExtra(EXTRA_OPEN_TOKEN);
        HeaderLayoutHelper header = new HeaderLayoutHelper(findViewById(R.id.root));
        header.setTitle(R.string.qr_title);
        header.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running decode and drops queued ones. A result that was already
        // posted is stopped by the isFinishing check in the posted runnable.
        decoder.shutdownNow();
        super.onDestroy();
    }

    private void pick() {
        // Tries the generic content chooser first; the gallery pick below is the fallback when no
        // app handles it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            startActivityForResult(new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a foreign request or a result without a uri ends here silently, with
        // no toast.
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        final Uri uri = data.getData();
        // Reading and decoding an image takes a while: off the main thread.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the decoder thread; only the posted runnable below touches the activity.
                final String text = decode(uri);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            onCode(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * The text of the QR code in the image, null when there is none.
     */
    private String decode(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            // openInputStream can return null, and decodeStream returns null for data that is not
            // an image; both cases give null.
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel, so a 4000×3000 photo needs 12 million ints (48 MB) on top of the
            // bitmap itself.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // RGBLuminanceSource turns the ARGB pixels into luminance, and HybridBinarizer turns
            // that into black and white using local thresholds. TRY_HARDER makes the reader search
            // the image more thoroughly.
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binary,
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // Any failure, whether an unreadable stream or zxing finding no code or a broken one,
            // becomes null. onCode then reports it as an invalid format.
            return null;
        }
    }

    private void onCode(String text) {
        // Rejects null, text without the prefix, and a bare prefix. For example, text equal to
        // QR_PREFIX has the same length, so its empty ticket is refused here.
        if (text == null || !text.startsWith(QrShowDialog.QR_PREFIX)
                || text.length() == QrShowDialog.QR_PREFIX.length()) {
            Toast.makeText(this, R.string.qr_format_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        // The ticket is everything after the prefix and is passed on unchanged to both requests.
        final String ticket = text.substring(QrShowDialog.QR_PREFIX.length());
        // RawHandler passes the response body through untouched; only okr.ok() and the message are
        // used.
        PlatformHttp.me().post(URL_QR_SCAN, body(ticket), new RawHandler(), new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
                // The screen closed while the request ran, so the reply is dropped.
                if (isFinishing()) {
                    return;
                }
                if (okr.ok()) {
                    ask(ticket);
                } else {
                    // toast() skips empty messages, so a failure without a message shows nothing.
                    toast(okr.getMsg());
                }
            }
        });
    }

    /**
     * Agree or refuse the login of the other device.
     */
    private void ask(final String ticket) {
        final BaseDialog dialog = new BaseDialog(this);
        dialog.setContentView(R.layout.official_dialog_qrcode_authorized);
        TextView confirm = dialog.findViewById(R.id.confirm_button);
        TextView cancel = dialog.findViewById(R.id.cancel_button);
        confirm.setText(R.string.qr_agree);
        cancel.setText(R.string.qr_refuse);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss, not cancel, so the cancel listener does not fire and no refusal is also
                // sent.
                dialog.dismiss();
                authorize(ticket, true);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel triggers the cancel listener. Any cancel of the dialog, this button
                // included, is therefore sent to the server as a refusal.
                dialog.cancel();
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                authorize(ticket, false);
            }
        });
        dialog.show();
    }

    private void authorize(String ticket, final boolean agree) {
        JSONObject body = body(ticket);
        try {
            // The flag is sent for both answers; the server receives an explicit refusal, not just
            // silence.
            body.put("agree", agree);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(URL_QR_AUTHORIZE, body, new RawHandler(), new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
                // A success toast is shown only for an agreement; a refusal closes silently. The
                // screen finishes after every answer, good or bad.
                if (!okr.ok()) {
                    toast(okr.getMsg());
                } else if (agree) {
                    Toast.makeText(QrcodeScanActivity.this, R.string.qr_authorized_success, Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });
    }

    /**
     * A fresh object on each call, so authorize can add agree without touching any other request's
     * body.
     */
    private JSONObject body(String ticket) {
        JSONObject object = new JSONObject();
        try {
            object.put("ticket", ticket);
            object.put("openId", openId);
            object.put("openToken", openToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void toast(String msg) {
        // Server messages can be empty or null; in that case nothing is shown.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * OkHandler hook that turns the response body into the result data; here the string is kept as
     * is.
     */
    private static final class RawHandler extends OkHandler<String, Object> {
        @Override
        public String onResult(String data) {
            return data;
        }
    }
}
