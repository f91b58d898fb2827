/*
 * Runs StartupReporter.reportOnStartup against APKs built in the test and a local StubServer, then
 * checks what reaches the server. setUp points the mgpa.report.host property at the stub and
 * resets the static hasReported flag by reflection, so each test starts as a fresh process would.
 * runWithApk writes the bytes to a temp file, sets it as the app's sourceDir, starts the report
 * and waits for isReported. apk builds a one-entry zip and splices a signing block of id-value
 * pairs in front of its central directory.
 */
package com.belmeno.mgpa.vmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StartupReporterTest {
    /**
     * Pair ids written into the signing block; the tests use them as given.
     */
    private static final int SKIP = 1903261812, HASH = 1868786530, HASH_B = -2012129793;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the address for the reporter.
        server = StubServer.start(0);
        System.setProperty("mgpa.report.host", server.url());
        Field f = StartupReporter.class.getDeclaredField("hasReported");
        f.setAccessible(true);
        // Without this reset, a test after the first would find the flag already set and send
        // nothing.
        f.set(null, false);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("mgpa.report.host");
    }

    @Test
    public void hashBlocksAreReportedOncePerProcess() throws Exception {
        runWithApk(HASH, "h1", HASH_B, "h2");
        assertEquals(1, server.reports().size());
        JSONObject report = new JSONObject(server.reports().get(0));
        JSONObject params = report.getJSONObject("params");
        assertEquals("h1", params.getString("hash"));
        assertEquals("h2", params.getString("hash_b"));
        assertEquals("vmp_wm_report", report.getString("event"));

        // A second call in the same process sends nothing more, even after a 200 ms wait.
        StartupReporter.reportOnStartup();
        Thread.sleep(200);
        assertEquals(1, server.reports().size());
    }

    @Test
    public void skipBlockTurnsTheReportOff() throws Exception {
        // With the SKIP pair present, the reporter still finishes and sets its flag but sends no
        // report.
        runWithApk(SKIP, "1", HASH, "h1", HASH_B, "h2");
        assertEquals(0, server.reports().size());
    }

    /** A plain zip: no signing block at all, so neither hash is found. */
    @Test
    public void apkWithoutBlocksSendsNothing() throws Exception {
        runWithApk();
        assertEquals(0, server.reports().size());
    }

    private void runWithApk(Object... pairs) throws Exception {
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        Files.write(apk.toPath(), apk(pairs));
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
        StartupReporter.reportOnStartup();
        // Waits up to 100 × 50 ms = 5 s for the background report to finish.
        for (int i = 0; i < 100 && !StartupReporter.isReported(); i++) {
            Thread.sleep(50);
        }
        // isReported turns true even when nothing is sent, and the skip and no-block tests rely on
        // this.
        assertTrue(StartupReporter.isReported());
    }

    /** A small zip with an APK Signing Block of the given id-value pairs before its central directory. */
    private static byte[] apk(Object... pairs) throws Exception {
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[] {1, 2, 3});
        }
        ByteBuffer zip = ByteBuffer.wrap(zipBytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (pairs.length == 0) {
            return zip.array();
        }
        // 1024 bytes holds the few short pairs used here; more data would throw
        // BufferOverflowException.
        ByteBuffer pairBytes = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < pairs.length; i += 2) {
            byte[] value = ((String) pairs[i + 1]).getBytes(StandardCharsets.UTF_8);
            // Each pair is an 8-byte length (4 for the id plus the value), a 4-byte id, then the
            // value. "h1" gives length 6 and 14 bytes in all.
            pairBytes.putLong(4 + value.length).putInt((Integer) pairs[i]).put(value);
        }
        int pairsSize = pairBytes.position();
        // The block is an 8-byte size, the pairs, the size again and the 16-byte magic: pairsSize
        // + 32. The size fields hold pairsSize + 24, everything but the first size field. Two
        // two-byte pairs give 28, 60 and 52.
        ByteBuffer block = ByteBuffer.allocate(pairsSize + 32).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(pairsSize + 24).put(pairBytes.array(), 0, pairsSize).putLong(pairsSize + 24)
                .put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        // Without a zip comment, the end of central directory record is the last 22 bytes, and its
        // offset 16 holds the central directory's start.
        int eocd = zip.capacity() - 22;
        int cd = zip.getInt(eocd + 16);
        // The block goes in before the central directory, so the recorded start moves by the
        // block's length.
        zip.putInt(eocd + 16, cd + block.capacity());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Order of the output: local entries, then the block, then the central directory and the
        // end record.
        out.write(zip.array(), 0, cd);
        out.write(block.array());
        out.write(zip.array(), cd, zip.capacity() - cd);
        return out.toByteArray();
    }
}
