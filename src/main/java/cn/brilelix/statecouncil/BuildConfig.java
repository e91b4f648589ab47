package cn.brilelix.statecouncil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.brilelix.statecouncil.anqing";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "arm";
  public static final int VERSION_CODE = 20301;
  public static final String VERSION_NAME = "2.3.1";
}
