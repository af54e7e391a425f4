package com.belrebex.uban;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String packageName = "com.belrebex.qoffice.zjcc";
  public static final String buildType = "release";
  public static final String flavor = "caiyun";
  public static final int versionCode = 323;
  public static final String versionName = "5.4.0";
}
