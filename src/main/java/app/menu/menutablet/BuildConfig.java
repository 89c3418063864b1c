package app.menu.menutablet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.menu.menutablet";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 41;
  public static final String VERSION_NAME = "4.58.5";
  public static final String DEFAULT_CUSTOMIZATION_SET_ID = "4JSfOdgjmH5xXv";
}
