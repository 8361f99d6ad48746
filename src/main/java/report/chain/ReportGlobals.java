package report.chain;

/**
 * Process-wide merchant, device and version values copied into every chain report.
 */
public class ReportGlobals {
    public static String mchId;
    public static String subMchId;
    public static String storeId;
    public static String orgId;
    public static String cameraSn;
    public static String versionName;
    public static String version;
}
