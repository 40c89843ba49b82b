// Stand-in for the game SDK's certificate-date check: a message of an expired or not yet valid certificate.
package com.bytedance.ttgame.sdk.module.utils;

public class CertDateInvalidUtlis {
    public static boolean isCertDateInvalid(String message) {
        return message != null && (message.contains("CertificateExpiredException")
                || message.contains("CertificateNotYetValidException")
                || message.contains("certificate expired") || message.contains("not yet valid"));
    }
}
