// Stand-in for the hot-update SDK's record of APK files whose signature it already checked: here none was.
package com.bytedance.thanos.common.util;

import java.io.File;

public class ApkFileChecker {
    private static final ApkFileChecker instance = new ApkFileChecker();

    public static ApkFileChecker getInstance() {
        return instance;
    }

    public boolean hasVerified(File file) {
        return false;
    }
}
