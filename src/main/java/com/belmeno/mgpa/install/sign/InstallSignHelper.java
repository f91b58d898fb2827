/*
 * Fingerprints the installed package's signing certificate. It reads the package's signatures from
 * the package manager, hashes the first with SHA-256 and hex-encodes the digest.
 */
package com.belmeno.mgpa.install.sign;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.belmeno.mgpa.toolkit.util.AppUtil;
import com.belmeno.mgpa.toolkit.util.LogUtil;

import java.security.MessageDigest;

public class InstallSignHelper {
    /**
     * @return the lowercase hex SHA-256 digest of the installed package's first signing
     * certificate, or "" when it has none or cannot be read
     */
    public static String getInstallSign() {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            // The GET_SIGNATURES flag is what makes the package manager fill info.signatures.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, so a package with several yields the hash of
            // whichever comes first.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and prints a negative byte as its unsigned two-digit
                // value, giving 64 characters for a 32-byte digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            LogUtil.debug("no install sign: " + e);
            return "";
        }
    }
}
