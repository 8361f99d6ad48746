/*
 * Maps an integer mode to one of the ScanConfigs builders, building a new config on each call.
 */
package scan;

import app.codescan.ScannerConfig;

/**
 * 扫码模式选择器：按模式获取对应的扫码配置
 */
public class ScanModeSelector {
    public int mode; // 0=完整模式，1=安全模式，2=最小模式，3=兼容模式，其他=安全模式

    public ScanModeSelector(int mode) {
        this.mode = mode;
    }

    /**
     * 返回模式对应的配置
     */
    public ScannerConfig selectConfig() {
        // Any mode other than 0 to 3, for example 7 or -1, gets the secure config, as mode 1 does.
        return switch (mode) {
            case 0 -> ScanConfigs.createFullConfig();
            case 1 -> ScanConfigs.createSecureConfig();
            case 2 -> ScanConfigs.createMinimalConfig();
            case 3 -> ScanConfigs.createLegacyConfig();
            default -> ScanConfigs.createSecureConfig();
        };
    }
}
