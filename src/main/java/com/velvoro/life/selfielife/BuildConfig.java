package com.velvoro.life.selfielife;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.velvoro.life.selfielife";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 36;
  public static final String VERSION_NAME = "1.8.26";
  public static final String BASE_URL = "https://api.photoapp.example";
  public static final String PROFILE_IMAGE_URL = "https://api.photoapp.example/media/";
  public static final String MAIN_URL = "https://api.photoapp.example/media/";
  public static final String PROFILE_GROUP_IMAGE_URL = "https://api.photoapp.example/";
}
