package app.cymerel;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import app.camera2.CameraController;
import app.device.control.NetworkMonitor;
import app.device.control.TuringManager;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.device.util.StringUtils;
import app.device.util.SystemPropertiesProxy;
import app.util.ApkUtils;
import app.device2.EnvStorageUtils;
import app.device2.MemoryUtils;
import app.device2.PlatformUtils;
import app.device2.ScreenUtils;
import app.report3.ChainReporter;
import app.util.id.IdGenerator;
import d.d.v.log.XlogHelper;

public class HardwareReporter extends BaseReporter {
    public HardwareReporter() {
        super("[Env]HardwareReport", "BelveLioReportUniDevice", ReportIntervals.LONG_INTERVAL);
    }

    @Override
    public JsonObject buildReportData() {
        return getHardwareInfo();
    }

    @Override
    public void onReportSuccess() {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.hardware");
        reporter.reportAsync();
    }

    @Override
    public void onReportError(int errCode, String msg) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.report.hardware");
        reporter.setErrorCode(errCode);
        reporter.setAppSession(msg);
        reporter.reportAsync();
    }

    /**
     * The serial and Bluetooth lookups sit outside the try, so an exception from them propagates
     * out of this method. Everything else shares one try, and on an exception the fields added so
     * far are returned.
     */
    public final JsonObject getHardwareInfo() {
        XlogHelper.logInfo("[Env]HardwareReport", "getHardwareInfo");
        String sn = DeviceUtils.getSerialNumber();
        String bt = DeviceUtils.getBluetoothAddress();
        JsonObject deviceInfo = new JsonObject();
        try {
            deviceInfo.addProperty("env_id", IdGenerator.generateOrderId());
            deviceInfo.addProperty("os", "ANDROID");
            deviceInfo.addProperty("device_sn", StringUtils.nullToEmpty(sn));
            deviceInfo.addProperty("scene", Integer.valueOf(SdkFlavor.getSdkId()));
            deviceInfo.addProperty("version", StringUtils.nullToEmpty(ApkUtils.getCurrentVersionName()));
            deviceInfo.addProperty("imei", StringUtils.nullToEmpty(DeviceUtils.getImei(AppGlobal.getContext())));
            deviceInfo.addProperty("mac_online", StringUtils.nullToEmpty(DeviceUtils.getEthernetMac(AppGlobal.getContext())));
            deviceInfo.addProperty("mac_wifi", StringUtils.nullToEmpty(DeviceUtils.getWifiAddress(AppGlobal.getContext())));
            // The platform returns 02:00:00:00:00:00 when the real Bluetooth address is withheld,
            // so that placeholder is reported as "".
            deviceInfo.addProperty("mac_bluetooth", StringUtils.nullToEmpty(TextUtils.equals(bt, "02:00:00:00:00:00") ? "" : bt));
            deviceInfo.addProperty("hardware_id", StringUtils.nullToEmpty(DeviceUtils.getCpuSerial()));
            deviceInfo.addProperty("cpu_max_freq", Integer.valueOf(CpuUtils2.getMaxCpuFreq()));
            deviceInfo.addProperty("cpu_count", Integer.valueOf(CpuUtils2.getCpuCount()));
            deviceInfo.addProperty("memory_size", Long.valueOf(MemoryUtils.getTotalMemory(AppGlobal.getContext())));
            deviceInfo.addProperty("storage_size", Long.valueOf(EnvStorageUtils.getMmcBlockSize()));
            deviceInfo.addProperty("storage_internal_size", Long.valueOf(EnvStorageUtils.getDataTotalBytes()));
            deviceInfo.addProperty("storage_external_size", Long.valueOf(EnvStorageUtils.getExternalTotalBytes()));
            deviceInfo.addProperty("storage_system_size", Long.valueOf(EnvStorageUtils.getRootTotalBytes()));
            deviceInfo.addProperty("screen_resolution", ScreenUtils.getScreenSize(AppGlobal.getContext()));
            deviceInfo.addProperty("screen_density", Integer.valueOf(ScreenUtils.getDensityDpi(AppGlobal.getContext())));
            deviceInfo.addProperty("screen_size", Integer.valueOf(ScreenUtils.getScreenDiagonal(AppGlobal.getContext())));
            deviceInfo.addProperty("screen_rotate_angle", Integer.valueOf(ScreenUtils.getRotationDegrees(AppGlobal.getContext())));
            deviceInfo.addProperty("screen_orientation", Integer.valueOf(ScreenUtils.getOrientation()));
            deviceInfo.addProperty("camera_sn", StringUtils.nullToEmpty(CameraController.getInstance().getCachedSerialNumber()));
            // The SIM keys are only present when a SIM is ready. Their values are not
            // null-guarded, so Gson writes a null as JSON null.
            if (NetworkMonitor.getInstance().isSimReady()) {
                deviceInfo.addProperty("sim_sn", NetworkMonitor.getInstance().getSimSerialNumber());
                deviceInfo.addProperty("sim_operator", NetworkMonitor.getInstance().getSimOperator());
                deviceInfo.addProperty("phone_number", NetworkMonitor.getInstance().getPhoneNumber());
            }
            deviceInfo.addProperty("ver_release", StringUtils.nullToEmpty(Build.VERSION.RELEASE));
            // SECURITY_PATCH exists only from API 23, and the key is left out below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                deviceInfo.addProperty("ver_security", StringUtils.nullToEmpty(Build.VERSION.SECURITY_PATCH));
            }
            deviceInfo.addProperty("ver_sdk_int", Integer.valueOf(Build.VERSION.SDK_INT));
            deviceInfo.addProperty("platform", StringUtils.nullToEmpty(SystemPropertiesProxy.getProperty(AppGlobal.getContext(), "ro.board.platform")));
            deviceInfo.addProperty("board", StringUtils.nullToEmpty(Build.BOARD));
            deviceInfo.addProperty("display", StringUtils.nullToEmpty(Build.DISPLAY));
            deviceInfo.addProperty("hardware", StringUtils.nullToEmpty(Build.HARDWARE));
            deviceInfo.addProperty("manufacturer", StringUtils.nullToEmpty(Build.MANUFACTURER));
            deviceInfo.addProperty("model", StringUtils.nullToEmpty(Build.MODEL));
            deviceInfo.addProperty("product", StringUtils.nullToEmpty(Build.PRODUCT));
            deviceInfo.addProperty("radio", StringUtils.nullToEmpty(Build.getRadioVersion()));
            deviceInfo.addProperty("supported_abis", StringUtils.nullToEmpty(getSupportedAbis()));
            deviceInfo.addProperty("type", StringUtils.nullToEmpty(Build.TYPE));
            deviceInfo.addProperty("rom_scene", Integer.valueOf(SdkFlavor.getDeviceScene()));
            // Not null-guarded, unlike most fields here. A null value is serialised as JSON null.
            deviceInfo.addProperty("turing_data_md5", TuringManager.printTuringMd5());
            deviceInfo.addProperty("unique_id", PlatformUtils.getUniqueId());
            deviceInfo.addProperty("fingerprint", StringUtils.nullToEmpty(Build.FINGERPRINT));
            XlogHelper.logInfo("[Env]HardwareReport", "getHardwareInfo success");
        } catch (Exception e1) {
            XlogHelper.logErrorTrace("[Env]HardwareReport", "getHardwareInfo exception:", e1);
        }
        return deviceInfo;
    }

    /**
     * Build.SUPPORTED_ABIS needs API 21. Below that, or when the array is empty, the method
     * returns "".
     */
    public final String getSupportedAbis() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] abis = Build.SUPPORTED_ABIS;
            if (abis != null && abis.length != 0) {
                return TextUtils.join(",", abis);
            }
        }
        return "";
    }
}
