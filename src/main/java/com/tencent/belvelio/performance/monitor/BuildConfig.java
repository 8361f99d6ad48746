package com.tencent.belvelio.performance.monitor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.belvelio.performance.monitor";
    /**
     * @deprecated APPLICATION_ID is misleading in libraries. For the library package name use LIBRARY_PACKAGE_NAME
     */
    @Deprecated
    public static final String APPLICATION_ID = "com.tencent.belvelio.performance.monitor";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    // Fields from default config.
    public static final boolean DEBUG = false;

    public static final String GIT_HASH = "7306006415";

    public static final String GIT_BRANCH = "release/main/v2.32";

    public static final String BUILD_TIME = "2021-09-29 22:25";

    public static final String BUILD_NUMBER = "200";

    public static final String buildMode = "sdk";

    public static final boolean MOCK_REQUEST_MANAGER = false;

    public static final boolean ALLOW_DEVICE_ACTIVATION = false;
}
