/*
 * Checks under Robolectric that ids from several generated R classes (mainland, base, platform and
 * login.qr packages) each resolve back to the entry name they were declared with in the app's
 * single resource table.
 */
package com.sdk.official.base;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceTableTest {

    /** Each R file of the first commit reads its resource at the value it was built with. */
    @Test
    public void firstCommitIdsResolveToTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("login_please", context.getResources().getResourceEntryName(
                com.sdk.official.mainland.R.string.login_please));
        assertEquals("delete_title", context.getResources().getResourceEntryName(R.string.delete_title));
        assertEquals("platform_ok", context.getResources().getResourceEntryName(
                com.sdk.platform.R.string.platform_ok));
        assertEquals("root", context.getResources().getResourceEntryName(
                com.sdk.official.login.qr.R.id.root));
        // The by-name lookup uses the app's own package, so it matches only if login_please was
        // merged into the app's resources under that name; an id of 0 would make getString throw
        // Resources.NotFoundException.
        assertEquals(context.getString(com.sdk.official.mainland.R.string.login_please),
                context.getString(context.getResources().getIdentifier(
                        "login_please", "string", context.getPackageName())));
    }
}
