/*
 * Static values copied into every record built by ChainReporter; version is set through
 * initVersionName.
 */
package app.report2;

public class ReportConfig {
    public static String mchId;
    public static String subMchId;
    public static String storeId;
    public static String cameraSn;
    public static String version;
}
