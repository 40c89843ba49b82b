// Stand-in for the hot-update SDK's APK signature check: verifies the JAR (v1) signature of every entry.
package com.bytedance.thanos.hotupdate.util.signature;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class ApkSignatureUtil {
    public static void verify(String apkPath, int minScheme) throws Exception {
        try (JarFile jar = new JarFile(apkPath, true)) {
            byte[] buffer = new byte[8192];
            for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                JarEntry entry = e.nextElement();
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                // Reading to the end makes JarFile check the digest; a tampered entry throws.
                try (InputStream in = jar.getInputStream(entry)) {
                    while (in.read(buffer) != -1) {
                    }
                }
                if (entry.getCodeSigners() == null) {
                    throw new SecurityException("unsigned entry " + entry.getName());
                }
            }
        }
    }
}
