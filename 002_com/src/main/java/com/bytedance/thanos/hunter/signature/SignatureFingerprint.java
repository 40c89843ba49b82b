/*
 * Turns an array of signing certificates into one string key that stays the same whatever order
 * the certificates come in. Each certificate is hashed on its own, written as hex, and the hex
 * strings are sorted before joining. An empty array gives an empty string. A certificate listed
 * twice appears twice.
 */
package com.bytedance.thanos.hunter.signature;

import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fingerprint of an APK's signing certificates that does not depend on their order. */
public class SignatureFingerprint {

    /** SHA-256 of each certificate in hex, sorted and joined by ','. Throws on a null array. */
    public static String compute(Signature[] signatures) throws Exception {
        List<String> digests = new ArrayList<>();
        for (Signature signature : signatures) {
            StringBuilder hex = new StringBuilder();
            // A fresh MessageDigest is taken for each certificate, so no digest state carries over
            // from one certificate to the next.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())) {
                // %02x on a Byte prints it unsigned with a leading zero, so -1 becomes "ff" and 10
                // becomes "0a". Every digest is 64 characters.
                hex.append(String.format("%02x", b));
            }
            digests.add(hex.toString());
        }
        // Sorting makes the order of the certificates irrelevant: [B, A] and [A, B] give the same
        // string.
        Collections.sort(digests);
        return String.join(",", digests);
    }
}
