/*
 * Builds a ScannerConfig for one of four scan modes by switching flags on a fresh builder from
 * device checks made at call time, so each call reflects the current device.
 */
package scan;

import com.tencent.belvelio.manager.DeviceManager;

import app.codescan.ScannerConfig;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;

/**
 * 根据设备能力组合扫码配置
 */
public class ScanConfigs {

    /**
     * Flag A is always set. Flag C is set when code scanning is supported, or when
     * DeviceManager.isFacePayDevice() holds in overseas mode. Flag B is set only when a serial scanner is
     * detected.
     */
    public static ScannerConfig createFullConfig() {
        ScannerConfig.ScanConfigBuilder builder = new ScannerConfig.ScanConfigBuilder();
        builder.withScanFlagA();
        if (GlobalSettings.isSupportCodeScan() ||
                (DeviceManager.isFacePayDevice() && SdkFlavor.isOverseasMode())) {
            builder.withScanFlagC();
        }
        if (DeviceUtils.checkSerialScanner()) {
            builder.withScanFlagB();
        }
        return builder.build();
    }

    /**
     * Adds serial scanner flag B when a serial scanner is detected, then flag A always; unlike the
     * full config, flag C is never set.
     */
    public static ScannerConfig createLegacyConfig() {
        ScannerConfig.ScanConfigBuilder builder = new ScannerConfig.ScanConfigBuilder();
        if (DeviceUtils.checkSerialScanner()) {
            builder.withScanFlagB();
        }
        builder.withScanFlagA();
        return builder.build();
    }


    /**
     * Uses the same C and B checks as the full config but without flag A, so a device with neither
     * code scan support nor a serial scanner gets a config with no flags.
     */
    public static ScannerConfig createSecureConfig() {
        ScannerConfig.ScanConfigBuilder builder = new ScannerConfig.ScanConfigBuilder();
        if (GlobalSettings.isSupportCodeScan() ||
                (DeviceManager.isFacePayDevice() && SdkFlavor.isOverseasMode())) {
            builder.withScanFlagC();
        }
        if (DeviceUtils.checkSerialScanner()) {
            builder.withScanFlagB();
        }
        return builder.build();
    }

    /**
     * Sets only flag B, and only when a serial scanner is detected; otherwise the builder is built
     * with no flags.
     */
    public static ScannerConfig createMinimalConfig() {
        ScannerConfig.ScanConfigBuilder builder = new ScannerConfig.ScanConfigBuilder();
        if (DeviceUtils.checkSerialScanner()) {
            builder.withScanFlagB();
        }
        return builder.build();
    }
}
