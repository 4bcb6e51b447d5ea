package com.BelsaVex;

/**
 * Automatski generisana. Nemoj editovati!
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.lux.floweranalogclock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "comluxfloweranalogclock";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
