/*
 * Reads a skip marker and two hash entries from the running app's own APK and, at most once per
 * process, sends the hashes with device and app details as one report event. reportOnStartup
 * installs a logger for the block reader and queues a ReportTask on a single background thread.
 * That task calls runReport, which goes through collectAndReport and then sendReport. The static
 * hasReported flag is shared between the caller's thread and the worker, so it is volatile, and it
 * is set only after a run ends without throwing.
 */
package com.belmeno.mgpa.vmp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.belmeno.mgpa.apk.block.ApkBlockLog;
import com.belmeno.mgpa.apk.block.ApkBlockLogger;
import com.belmeno.mgpa.apk.block.ApkBlockReader;
import com.belmeno.mgpa.common.Constants;
import com.belmeno.mgpa.core.SdkManager;
import com.belmeno.mgpa.device.OaidHelper;
import com.belmeno.mgpa.gradish.GradishManager;
import com.belmeno.mgpa.install.sign.InstallSignHelper;
import com.belmeno.mgpa.report.Reporter;
import com.belmeno.mgpa.report.VmpHelper;
import com.belmeno.mgpa.report.entity.BeaconEvent;
import com.belmeno.mgpa.toolkit.util.AppUtil;
import com.belmeno.mgpa.toolkit.util.DateUtil;
import com.belmeno.mgpa.toolkit.util.DeviceUtil;
import com.belmeno.mgpa.toolkit.util.EngineUtil;
import com.belmeno.mgpa.toolkit.util.LogUtil;
import com.belmeno.mgpa.toolkit.util.SharedPrefUtil;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupReporter {
    private static final String LOG_TAG = Constants.TAG + "_TIMZ";
    /**
     * signal for reporting
     */
    private static volatile boolean hasReported = false;
    /**
     * single thread that runs the report task
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * @param context an android context
     * @return path to apk, or null if there is no application info or some exception happened
     */
    private static String getApkPath(Context context) {
        // Any Throwable here, including one from a null context, is caught and becomes a null
        // return, which collectAndReport treats as nothing to report.
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    //report the result to backend server
    private static void sendReport(HashMap<String, String> hashMap) {
        // Adds the common fields to the caller's map in place, so the hash and hash_b entries
        // already in it are sent alongside them.
        hashMap.put("event_time", DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()));
        hashMap.put("report_time", DateUtil.getCurrentTimeStampMillis());
        hashMap.put("version_code", "407");
        hashMap.put("version_name", "4.0.7.1");
        hashMap.put("vmp_number", VmpHelper.getVmpNumber());
        // The map is built once, so the first send and both fallback sends below carry the same
        // uuid.
        hashMap.put("uuid", generateUuid());
        hashMap.put("open_id", SharedPrefUtil.get("TGPAOID", ""));
        hashMap.put("uid", String.valueOf(GradishManager.getUid()));
        hashMap.put("xid", String.valueOf(GradishManager.getXid()));
        hashMap.put("oaid", OaidHelper.getOaid());
        hashMap.put("manufacturer", DeviceUtil.getProductManufacture());
        hashMap.put("model", DeviceUtil.getProductModel());
        hashMap.put("plat_type", "Android");
        hashMap.put("sdk_tag", EngineUtil.getGameEngineType().getTag());
        hashMap.put("install_sign", InstallSignHelper.getInstallSign());
        hashMap.put("main_version", AppUtil.getAPPVersionName());
        hashMap.put("sub_version", String.valueOf(AppUtil.getAPPVersionCode()));
        hashMap.put("bundle_id", AppUtil.getGamePackageName());
        hashMap.put("os_version", Build.VERSION.RELEASE);

        // The reporter is set up lazily on first use, before any send is attempted.
        if (!Reporter.hadInit()) {
            initReporter();
        }

        // on failure, report through channel 2, then retry channel 1 after a second
        if (!Reporter.reportSync(BeaconEvent.VMP_WM_REPORT, hashMap, 1)) {
            Reporter.reportSync(BeaconEvent.VMP_WM_REPORT, hashMap, 2);
            SystemClock.sleep(1000);
            Reporter.reportSync(BeaconEvent.VMP_WM_REPORT, hashMap, 1);
        }
    }

    static void runReport() {
        collectAndReport();
    }

    public static boolean isReported() {
        return hasReported;
    }

    /**
     * A random UUID in 8-4-4-4-12 hex groups has its four hyphens removed, which leaves 32 hex
     * characters.
     */
    private static String generateUuid() {
        String originId = UUID.randomUUID().toString();
        return originId.replace("-", "");
    }

    private static void initReporter() {
        Reporter.init(SdkManager.getReportAppId(), false, "com.tencent.tdm.TDataMaster");
        VmpHelper.onReporterInit();
    }

    private static void collectAndReport() {
        String path = getApkPath(AppUtil.getAppContext());
        if (path == null) {
            return ;
        }

        // Any non-empty entry under this ID skips the report; the run still counts as done because
        // it returns normally.
        String skipMarker = ApkBlockReader.readBlock(new File(path), 1903261812);
        if (!TextUtils.isEmpty(skipMarker)) {
            LogUtil.debug("fy no need to report!");
            return ;
        }

        String hash = ApkBlockReader.readBlock(new File(path), 1868786530);
        String hashB = ApkBlockReader.readBlock(new File(path), -2012129793);

        // Reports when at least one of the two entries is non-empty. String.valueOf turns a null
        // entry into the text "null", so an APK with only the first hash sends hash=<value> and
        // hash_b="null".
        if (TextUtils.isEmpty(hash) && TextUtils.isEmpty(hashB)) {
            LogUtil.debug("no data is found to report!");

            return ;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("hash", String.valueOf(hash));
        hashMap.put("hash_b", String.valueOf(hashB));
        sendReport(hashMap);
    }

    private static class ReportTask implements Runnable {
        @Override
        public void run() {
            // Re-checked on the worker thread because several tasks may be queued before the first
            // one sets the flag.
            if (hasReported) {
                LogUtil.debug("this startup has already reported data!");

                return;
            }
            try {
                runReport();
                hasReported = true;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * run report in the child thread.
     */
    public static void reportOnStartup() {
        // This early check on the calling thread avoids queuing work once a report is done, but
        // two calls made before the first run ends can both queue a task.
        if (hasReported) {
            LogUtil.debug("this startup has already reported data!");

            return;
        }
        // The logger is replaced on every call before the task is queued, so messages from the
        // block reader go to the tagged log.
        ApkBlockLog.setLogger(new ApkBlockLogger() {
            @Override
            public void debug(String message) {
                LogUtil.d(LOG_TAG, message);
            }
        });
        if (executor != null) {
            executor.execute(new ReportTask());
        }
    }
}
