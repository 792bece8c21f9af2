package com.belnofen.games;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.wonderful.mahjong";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;

  public static final int VERSION_CODE = 1391;

  public static final String VERSION_NAME = "1.3.9";
}
