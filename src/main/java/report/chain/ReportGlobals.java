package report.chain;

/**
 * Values set once for the whole process (ChainReporter's init and setMchParams methods) and
 * copied into every chain report.
 */
public class ReportGlobals {
    public static volatile String cameraSn;
    public static volatile String mchId;
    public static volatile String subMchId;
    public static volatile String storeId;
    public static volatile String orgId;
    public static volatile String versionName;
}
