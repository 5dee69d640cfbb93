package QQ.games.popthejealouseyes1;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "QQ.games.popthejealouseyes1";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 100001;
  public static final String VERSION_NAME = "1.0";
}
