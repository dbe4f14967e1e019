package lv.inbox.mailapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "qa.inbox.mailapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qa";
  public static final int VERSION_CODE = 211061040;
  public static final String VERSION_NAME = "6.10.22";
}
