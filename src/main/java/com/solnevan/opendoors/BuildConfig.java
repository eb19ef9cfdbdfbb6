package com.solnevan.opendoors;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solnevan.opendoors";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_URL = "https://backend.example/";
  public static final int VERSION_CODE = 230030010;
  public static final String VERSION_NAME = "3.0.10";
}
