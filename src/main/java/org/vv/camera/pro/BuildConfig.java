package org.vv.camera.pro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "org.vv.camera.pro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "pp";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "2.15";
  public static final int DELAY_HOURS = 100;
  public static final String RELEASE_TIME = "2019-12-05 16:28:10";
}
