/*
 * Build-time constants for the message library: a release build type with DEBUG false and an empty
 * FLAVOR. They also hold the library package name, process name, source info string, and version
 * code and name.
 */
package jaldalix.optional.cloudgame;

public final class MsgSdkBuildConfig {
  @Deprecated
  public static final String APPLICATION_ID = "com.bytedance.game.common.xplaymsgsdk";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "";

  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.game.common.xplaymsgsdk";

  public static final String PROCESS_NAME = "com.bytedance.cloudplay.message:xplaymsgsdk";

  public static final String SRC_INFO = "HEAD-0040bd6-dirty";

  public static final int VERSION_CODE = 1020090;

  public static final String VERSION_NAME = "1.2.0";
}
