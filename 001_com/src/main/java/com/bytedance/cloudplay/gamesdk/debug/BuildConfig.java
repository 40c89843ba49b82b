package com.bytedance.cloudplay.gamesdk.debug;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.cloudplay.gamesdk.debug";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cnInternal2bCloud";
  public static final String FLAVOR_env = "cloud";
  public static final String FLAVOR_party = "internal2b";
  public static final String FLAVOR_region = "cn";
  public static final boolean OVERSEA = false;
  public static final String SRC_INFO = "HEAD-3fe1bbc-dirty";
}
