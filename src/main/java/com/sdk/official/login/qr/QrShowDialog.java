/*
 * Runs QR login on the showing device. show and the retry button both call refresh, which drops
 * the current ticket, fetches a new one from the server and draws it as a QR code with a fixed
 * prefix. From then on poll runs on a main-looper timer, one request at a time, until the server
 * says authorized or expired, the poll count runs out, or the dialog closes; stop is the shared
 * reset that cancels the timer and forgets the ticket. An answer is used only if its ticket is
 * still the one shown, so stale requests after a refresh or close change nothing.
 */
package com.sdk.official.login.qr;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sdk.official.base.entity.OpenData;
import com.sdk.official.base.helper.HeaderLayoutHelper;
import com.sdk.official.base.listener.LoginListener;
import com.sdk.platform.model.ui.BaseDialog;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OKR;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Login by QR code: shows a login ticket of the server as a QR code and polls the server while it
 * is shown. A logged-in device scans it (QrcodeScanActivity) and authorizes it; the account the
 * server then hands out goes to the listener.
 */
public class QrShowDialog extends BaseDialog {

    /**
     * Returns the JSON field ticket for a new code.
     */
    private static final String URL_QR_TICKET = "/service-open/client/account/qr/ticket";
    /**
     * Takes the ticket as query parameter and returns state plus, once authorized, account.
     */
    private static final String URL_QR_POLL = "/service-open/client/account/qr/poll";

    /**
     * What the code holds before the ticket; QrcodeScanActivity accepts only such codes.
     */
    static final String QR_PREFIX = "sdkqr:";

    /**
     * Delay in milliseconds after one poll answer before the next request, so requests never
     * overlap; 120 polls at 1500 ms each give the 180 s limit, plus request time.
     */
    private static final long POLL_MILLIS = 1500;

    /**
     * Polls per ticket (about three minutes); after them the code counts as expired.
     */
    private static final int POLL_MAX = 120;

    /**
     * Main-looper handler, so poll and the view updates it triggers run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView imageQr;
    private final TextView textTips;
    /**
     * Retry button, shown only while the code counts as expired.
     */
    private final View buttonTimeout;
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            poll();
        }
    };
    /**
     * Optional; if unset, a successful scan still closes the dialog but reports nothing.
     */
    private LoginListener listener;
    /**
     * The ticket now shown; null while none is shown, which makes poll and late answers do
     * nothing.
     */
    private String ticket;
    /**
     * Polls sent for the current ticket; refresh resets it.
     */
    private int polls;

    public QrShowDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.official_dialog_qrcode_show);
        HeaderLayoutHelper header = new HeaderLayoutHelper(findViewById(R.id.root));
        header.setTitle(R.string.qr_title);
        header.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imageQr = findViewById(R.id.image_qr);
        textTips = findViewById(R.id.text_tips);
        buttonTimeout = findViewById(R.id.button_timeout);
        buttonTimeout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }

    public QrShowDialog setListener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void show() {
        // super.show runs first so isShowing is already true when the ticket answer arrives.
        super.show();
        refresh();
    }

    @Override
    public void dismiss() {
        // Stopping first means no queued poll runs and no answer in flight is used after the
        // dialog closes.
        stop();
        super.dismiss();
    }

    private void stop() {
        handler.removeCallbacks(pollRunnable);
        // Clearing the ticket is what makes the poll callback's ticket comparison fail for
        // requests already sent.
        ticket = null;
    }

    /**
     * Asks the server for a new ticket and draws it.
     */
    private void refresh() {
        // A ticket shown before is abandoned; its pending poll is removed and its late answers are
        // dropped.
        stop();
        polls = 0;
        // The old code is cleared so it cannot be scanned while the new one loads.
        imageQr.setImageDrawable(null);
        buttonTimeout.setVisibility(View.GONE);
        textTips.setText(R.string.qr_tips_scan_qr_code);
        PlatformHttp.me().get(URL_QR_TICKET, new OkHandler<String, Object>() {
            @Override
            public String onResult(String data) throws JSONException {
                // Runs on the raw response; a missing ticket field throws JSONException.
                return new JSONObject(data).getString("ticket");
            }
        }, new OkResultListener<String, Object>() {
            @Override
            public void onResult(OKR<String, Object> okr) {
                // The dialog may have closed while the request ran.
                if (!isShowing()) {
                    return;
                }
                if (!okr.ok()) {
                    Toast.makeText(getActivity(), okr.getMsg(), Toast.LENGTH_SHORT).show();
                    // A failed ticket request shows the expired state, so the retry button is the
                    // way back.
                    expired();
                    return;
                }
                ticket = okr.getData();
                // The prefix marks the code for QrcodeScanActivity; the bitmap is 480 px square.
                imageQr.setImageBitmap(qrBitmap(QR_PREFIX + ticket, 480));
                // The first poll waits one interval after the code appears.
                handler.postDelayed(pollRunnable, POLL_MILLIS);
            }
        });
    }

    private void poll() {
        // The ticket is captured so the answer can be checked against what is shown when it
        // arrives.
        final String asked = ticket;
        if (asked == null || !isShowing()) {
            return;
        }
        // Pre-increment: calls 1 to 120 send a request and call 121 expires the code.
        if (++polls > POLL_MAX) {
            expired();
            return;
        }
        PlatformHttp.me().get(URL_QR_POLL + "?ticket=" + Uri.encode(asked), new OkHandler<Poll, Object>() {
            @Override
            public Poll onResult(String data) throws JSONException {
                JSONObject object = new JSONObject(data);
                // account is absent until the code is authorized, so optJSONObject is used instead
                // of getJSONObject.
                JSONObject account = object.optJSONObject("account");
                // A missing state throws JSONException; a present account runs through
                // OpenData.parser and its required fields.
                return new Poll(object.getString("state"),
                        account == null ? null : OpenData.parser(account.toString()));
            }
        }, new OkResultListener<Poll, Object>() {
            @Override
            public void onResult(OKR<Poll, Object> okr) {
                // An answer for a ticket that is no longer shown (refreshed or closed) is dropped.
                if (!asked.equals(ticket) || !isShowing()) {
                    return;
                }
                Poll poll = okr.ok() ? okr.getData() : null;
                // Authorization counts only with an account attached; authorized without one keeps
                // polling.
                if (poll != null && "authorized".equals(poll.state) && poll.account != null) {
                    // The dialog closes before the listener runs, which also stops polling and
                    // clears the ticket.
                    dismiss();
                    if (listener != null) {
                        listener.onSuccess(poll.account);
                    }
                    return;
                }
                if (poll != null && "expired".equals(poll.state)) {
                    expired();
                    return;
                }
                if (poll != null && "scanned".equals(poll.state)) {
                    // The user sees the code was scanned; polling continues until authorized or
                    // expired.
                    textTips.setText(R.string.qr_tips_scanned);
                }
                // waiting, scanned, or a failed request: ask again.
                handler.postDelayed(pollRunnable, POLL_MILLIS);
            }
        });
    }

    private void expired() {
        // Polling stops and the ticket is dropped, so only the retry button can start a new
        // ticket.
        stop();
        textTips.setText(R.string.qr_tips_timeout);
        buttonTimeout.setVisibility(View.VISIBLE);
    }

    /**
     * The text as a black-on-white QR code bitmap of size x size pixels.
     */
    public static Bitmap qrBitmap(String text, int size) {
        BitMatrix matrix;
        try {
            // MARGIN 2 keeps a narrow quiet zone, counted in modules, around the code.
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                    Collections.singletonMap(EncodeHintType.MARGIN, 2));
        } catch (WriterException e) {
            // Wrapped as unchecked, so callers need no catch; encoding fails for text the QR
            // format cannot hold.
            throw new IllegalArgumentException(e);
        }
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major pixels: with size 480 the array holds 230400 ints and pixel (x, y) sits at y *
        // width + x.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        // ARGB_8888 matches the fully opaque black and white ints written above.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * One parsed poll answer: state from the server and the account, null unless the answer
     * carried one.
     */
    private static final class Poll {
        final String state;
        final OpenData account;

        Poll(String state, OpenData account) {
            this.state = state;
            this.account = account;
        }
    }
}
