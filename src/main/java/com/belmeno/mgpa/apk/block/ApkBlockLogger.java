/*
 * Callback that ApkBlockLog.setLogger installs to receive the block reader's debug lines.
 */
package com.belmeno.mgpa.apk.block;

/**
 * Receives the debug lines of the APK block reader.
 */
public interface ApkBlockLogger {
    void debug(String s);
}
