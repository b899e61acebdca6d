package com.tormefen.global.mykia.service.customer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tormefen.india.mykia.service.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "service";
  public static final int VERSION_CODE = 112;
  public static final String VERSION_NAME = "1.0.12";
  public static final String ServerUrl = "https://service.example/api/";
  public static final boolean isDevMode = false;
  public static final boolean isTestMode = false;
}
