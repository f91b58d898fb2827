package com.sdk.official.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sdk.official.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BannerDialogTest {

    private final StringBuilder calls = new StringBuilder();

    private BannerDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerDialog dialog = new BannerDialog(activity, "Tom", new BannerDialog.BannerListener() {
            @Override
            public void onSwitch() {
                calls.append("switch;");
            }

            @Override
            public void onOk() {
                calls.append("ok;");
            }
        });
        dialog.show();
        return dialog;
    }

    /** Left alone it closes after a few seconds with onOk; a switch tap reports only onSwitch. */
    @Test
    public void closesWithOkUnlessSwitched() {
        show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("ok;", calls.toString());

        calls.setLength(0);
        show().findViewById(R.id.btn_switch).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("switch;", calls.toString());
    }
}
