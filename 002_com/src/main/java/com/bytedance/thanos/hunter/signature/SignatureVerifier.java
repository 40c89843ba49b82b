/*
 * Decides whether the APK at hotUpdateApkPath is signed with the same certificates as the running
 * app, appending the reasons for any failure to errorMsg. It reads the signatures of both archives
 * through PackageManager and caches the running app's signatures behind a WeakReference. On API 33
 * and below, it runs ApkSignatureUtil.verify on the candidate unless ApkFileChecker already
 * reports it verified. It then compares the SignatureFingerprint values of the two archives. It
 * returns false for an empty path, a failed APK check or mismatched fingerprints, but throws
 * RuntimeException when either archive's signatures cannot be read.
 */
package com.bytedance.thanos.hunter.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.thanos.common.util.ApkFileChecker;
import com.bytedance.thanos.common.util.LogUtil;
import com.bytedance.thanos.hotupdate.util.signature.ApkSignatureUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class SignatureVerifier {

    private static final String TAG = "a";
    /**
     * The garbage collector may clear this cache; a cleared or empty array makes the next call
     * read the running app's archive again.
     */
    private static WeakReference<Signature[]> cachedCurEnvSignatures;

    public static boolean verifySignature(Context context, String hotUpdateApkPath, StringBuilder errorMsg) {
        // A null or empty path is a soft failure that returns false rather than throwing.
        if (TextUtils.isEmpty(hotUpdateApkPath)) {
            errorMsg.append("hotUpdateApkPath is empty;");
            return false;
        }

        // The file is parsed as an archive rather than looked up as an installed package, and
        // GET_SIGNATURES fills the signatures array.
        PackageInfo hotUpdateApkPackageInfo = context.getPackageManager().getPackageArchiveInfo(hotUpdateApkPath, PackageManager.GET_SIGNATURES);

        Signature[] hotUpdateApkSignatures = hotUpdateApkPackageInfo != null ? hotUpdateApkPackageInfo.signatures : null;
        // Unreadable signatures throw after the reason is recorded; the message includes whether
        // the file exists, which separates a missing file from one that cannot be parsed.
        if (hotUpdateApkSignatures == null || hotUpdateApkSignatures.length == 0) {
            errorMsg.append("hotUpdateApkSignatures == null || hotUpdateApkSignatures.length == 0;");
            throw new RuntimeException("get hotUpdateApk signatures failed，hotUpdateApkPath =" + hotUpdateApkPath + " exists=" + new File(hotUpdateApkPath).exists());
        }

        // This is the running app's own APK, read the same way as the candidate archive.
        String curEnvApkPath = context.getPackageCodePath();
        Signature[] curEnvApkSignatures = cachedCurEnvSignatures != null ? cachedCurEnvSignatures.get() : null;
        if (curEnvApkSignatures == null || curEnvApkSignatures.length == 0) {
            // Any Throwable here is appended to errorMsg and rethrown wrapped, so callers get an
            // exception, not false.
            try {
                PackageInfo curEnvApkPackageInfo = context.getPackageManager().getPackageArchiveInfo(curEnvApkPath, PackageManager.GET_SIGNATURES);
                curEnvApkSignatures = curEnvApkPackageInfo.signatures;
                cachedCurEnvSignatures = new WeakReference<>(curEnvApkPackageInfo.signatures);
            } catch (Throwable t) {
                errorMsg.append(t)
                        .append("curEnv apk path:").append(curEnvApkPath).append(";");
                throw new RuntimeException("get curEnvApk signatures failed: " + t.getMessage(), t);
            }
        }

        String curEnvApkSignatureFingerprint = null;
        String hotUpdateApkSignatureFingerprint = null;
        try {
            // Android 13 及以下，尚未校验过的热更新包先做 APK 签名校验
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
                try {
                    // ApkSignatureUtil.verify signals failure by throwing, and any Throwable makes
                    // the method return false with its message.
                    if (!ApkFileChecker.getInstance().hasVerified(new File(hotUpdateApkPath))) {
                        ApkSignatureUtil.verify(hotUpdateApkPath, 1);
                    }
                } catch (Throwable t) {
                    errorMsg.append("checkApkSign failed; ").append(t.getMessage());
                    return false;
                }
            }
            curEnvApkSignatureFingerprint = SignatureFingerprint.compute(curEnvApkSignatures);
            hotUpdateApkSignatureFingerprint = SignatureFingerprint.compute(hotUpdateApkSignatures);
            LogUtil.debug(TAG, "curEnvApkSignatureFingerprint ..> " + curEnvApkSignatureFingerprint);
            LogUtil.debug(TAG, "hotUpdateApkSignatureFingerprint ..> " + hotUpdateApkSignatureFingerprint);
        } catch (Throwable t) {
            LogUtil.error(TAG, "checkSignature failed", t);
            errorMsg.append("checkoutSignature failed: ").append(t).append(";");
        }

        // Passes only when both fingerprints are non-null and equal; a null hot-update fingerprint
        // also fails, because equals returns false.
        if (curEnvApkSignatureFingerprint == null
                || !curEnvApkSignatureFingerprint.equals(hotUpdateApkSignatureFingerprint)) {
            errorMsg.append("curEnvApkSignatureFingerprint == null ||")
                    .append(" !curEnvApkSignatureFingerprint.equals(hotUpdateApkSignatureFingerprint)")
                    .append(", cur: ").append(curEnvApkSignatureFingerprint)
                    .append(", hotUpdate: ").append(hotUpdateApkSignatureFingerprint);
            return false;
        }
        return true;
    }
}
