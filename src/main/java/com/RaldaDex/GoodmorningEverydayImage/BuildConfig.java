package com.RaldaDex.GoodmorningEverydayImage;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.RaldaDex.GoodmorningEverydayImage";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 54;
  public static final String VERSION_NAME = "8.2.4.0";
  public static final String BACKUP_SERVER = "http://backup.example";
  public static final String SERVER_URL = "http://primary.example";
}
