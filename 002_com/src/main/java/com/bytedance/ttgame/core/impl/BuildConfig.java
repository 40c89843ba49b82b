package com.bytedance.ttgame.core.impl;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.core.impl";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "cn";
    public static final int VERSION_CODE = -1;
    public static final String VERSION_NAME = "4.4.31456";
    public static final String BUILD_RELEASE = "XXXX";
    public static final String GIT_BRANCH = "release_2024.3.7.100";
    public static final String GIT_SHA = "b9c4c93";
}
