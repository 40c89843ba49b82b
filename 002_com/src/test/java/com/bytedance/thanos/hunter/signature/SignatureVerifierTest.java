/*
 * Checks SignatureVerifier against package info registered in Robolectric's package manager. A
 * patch with the running APK's certificates passes, even in another order. A patch with other
 * certificates fails and writes an error. An empty path fails. A path with nothing registered
 * throws.
 */
package com.bytedance.thanos.hunter.signature;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureVerifierTest {

    /** Robolectric cannot read an archive's certificates, so the package manager is told what it would read. */
    private static void archive(Application app, String path, String... certificatesHex) {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.signatures = new Signature[certificatesHex.length];
        for (int i = 0; i < certificatesHex.length; i++) {
            // Signature(String) parses the text as hex.
            info.signatures[i] = new Signature(certificatesHex[i]);
        }
        // Registered per path, so each call decides what the verifier reads for that file only.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(path, info);
    }

    @Test
    public void aPatchSignedLikeTheRunningApkPassesAndAnotherFails() {
        Application app = RuntimeEnvironment.getApplication();
        archive(app, app.getPackageCodePath(), "3082aa01", "3082bb02");
        // The same two certificates in reverse order; passing shows the comparison ignores order.
        archive(app, "/data/patch/same.apk", "3082bb02", "3082aa01");
        archive(app, "/data/patch/other.apk", "3082cc03");

        StringBuilder error = new StringBuilder();
        assertTrue(SignatureVerifier.verifySignature(app, "/data/patch/same.apk", error));
        assertFalse(SignatureVerifier.verifySignature(app, "/data/patch/other.apk", error));
        // error is shared by both calls; only its 'hotUpdate: ' text after the failing one is
        // checked.
        assertTrue(error.toString(), error.toString().contains("hotUpdate: "));
        assertFalse(SignatureVerifier.verifySignature(app, "", new StringBuilder()));
        try {
            // Nothing was registered for this path, and a RuntimeException is expected rather than
            // false.
            SignatureVerifier.verifySignature(app, "/data/patch/unreadable.apk", new StringBuilder());
            fail("unreadable signatures were accepted");
        } catch (RuntimeException expected) {
        }
    }
}
