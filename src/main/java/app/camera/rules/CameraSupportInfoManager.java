/*
 * Works out what a connected camera supports by combining two sources: values the device reports
 * and a built-in rule table keyed by serial number. probeCameraSupportInfo is the entry point. It
 * caches the device's capacity and chosen color resolution per serial number and firmware version,
 * builds info from them with buildSupportInfo, and looks up a table entry with
 * probeCameraSupportInfoBySN. The table lookup filters by model, then hardware version, then
 * firmware range. When both sources give a result, the table's three feature flags replace the
 * device's, and the device-derived FOV region is kept. The cache fields are plain public fields
 * with no locking, shared through one static instance.
 */
package app.camera.rules;

import android.text.TextUtils;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiFrameMode;
import com.drarelio.api.iminect.ImiSupportCapacity;

import camera.model.CameraFOVRegion;
import app.camera.model.CameraSupportInfo;
import app.camera.probe.CameraSnParser;
import app.camera.probe.FrameModeProber;
import app.camera.probe.FrameModeProber.ModeParam;
import app.device2.VersionUtils;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;

import java.util.LinkedList;

/**
 * 相机支持属性查询
 *
 */
public class CameraSupportInfoManager {

    /**
     * Created eagerly when the class loads; the constructor is public, so other instances with
     * their own caches and tables can also exist.
     */
    public static CameraSupportInfoManager instance = new CameraSupportInfoManager();
    /**
     * Cached between calls and cleared only when the serial number or firmware version changes.
     */
    public ImiSupportCapacity supportCapacity;
    public ModeParam colorFrameMode;
    /**
     * Rules are checked in insertion order, and the first rule that passes every filter is used.
     */
    public LinkedList<CameraFeatureMapRule> featureMapRules = new LinkedList<>();

    public String serialNumber;
    public String fwVersion;

    /**
     * Both rules are for A200CPL: version indexes 0–4 with firmware up to 1.5.130, and index 5
     * with firmware up to 1.6.9. Any other index or a newer firmware matches no rule.
     */
    public CameraSupportInfoManager() {
        // 初始化相机特征-属性映射规则列表
        featureMapRules.add(new CameraFeatureMapRule("A200CPL",
                0, 4,
                "0.0.0", "1.5.130",
                new CameraSupportInfo(true, true, false,
                        new CameraFOVRegion(640, 480, 31, 49, 598, 370, 480, 480, 80, 0))));
        featureMapRules.add(new CameraFeatureMapRule("A200CPL",
                5, 5,
                "0.0.0", "1.6.9",
                new CameraSupportInfo(true, true, false,
                        new CameraFOVRegion(640, 480, 14, 45, 625, 394, 480, 480, 80, 0))));
    }

    /**
     * 获取实例
     *
     * @return 摄像头支持信息查询实例
     */
    public static CameraSupportInfoManager getInstance() {
        return instance;
    }

    /**
     * Returns null for a null or empty input, but an empty list when rules exist and none fit.
     */
    public final LinkedList<CameraFeatureMapRule> filterByFwVersion(LinkedList<CameraFeatureMapRule> origin, String fwVersion) {
        if (origin == null || origin.size() == 0) return null;

        LinkedList<CameraFeatureMapRule> res = new LinkedList<>();
        for (CameraFeatureMapRule rule : origin) {
            if (isFwVersionInRange(fwVersion, rule.mSupportFwMinVersion, rule.mSupportFwMaxVersion)) {
                res.add(rule);
            }
        }
        return res;
    }

    /**
     * 获取摄像头支持属性
     *
     * @param device       设备
     * @param sn           SN码
     * @param fwVersionStr 固件版本号
     * @return 摄像头支持属性，获取失败返回null
     */
    public CameraSupportInfo probeCameraSupportInfo(ImiDevice device, String sn, String fwVersionStr) {
        // Null is returned early, before the cache is touched, so a bad call does not clear data
        // for the current device.
        if (device == null || TextUtils.isEmpty(sn) || TextUtils.isEmpty(fwVersionStr)) return null;

        // On the first call serialNumber is null, so sn.equals gives false and the branch runs;
        // clearing fields that are already null is harmless.
        if (!sn.equals(this.serialNumber) || !fwVersionStr.equals(this.fwVersion)) {
            // 设备更换了，内存缓存的一些数据应该置空
            supportCapacity = null;
            colorFrameMode = null;
        }
        // 把当前设备信息缓存下来，方便下次比较设备是否发生了变化
        this.serialNumber = sn;
        this.fwVersion = fwVersionStr;

        // A null result from the device is not kept as a value, so it is asked again on the next
        // call.
        if (supportCapacity == null) {
            supportCapacity = device.getSupportCapacity();
        }
        if (supportCapacity != null) {
            XlogHelper.logDebug("ImiCameraSupportInfoManager", "device support capacity, support depth ir = " + supportCapacity.isSupportColorDepthIr());
            XlogHelper.logDebug("ImiCameraSupportInfoManager", "device support capacity, support code scan = " + supportCapacity.isSupportScanCodeMode());
        }

        if (colorFrameMode == null) {
            // Only a 480x640 or 640x480 color mode is accepted here; other supported sizes give
            // null and fall through to the current mode.
            colorFrameMode = FrameModeProber.probeSupportedMode(device.getSupportFrameMode(ImiDevice.ImiStreamType.COLOR));
        }
        if (colorFrameMode == null) {
            XlogHelper.logErrorMessage("ImiCameraSupportInfoManager", "Get support color frame mode fail, try use current frame mode");
            ImiFrameMode imiFrameMode = device.getCurrentFrameMode(ImiDevice.ImiStreamType.COLOR);
            if (imiFrameMode != null) {
                // The current mode is taken at any size, so the FOV region can be built for a
                // resolution outside the candidate list.
                colorFrameMode = new ModeParam(imiFrameMode.getResolutionX(), imiFrameMode.getResolutionY());
            } else {
                XlogHelper.logErrorMessage("ImiCameraSupportInfoManager", "Get current color frame mode, return null");
            }
        }

        CameraSupportInfo supportInfo = buildSupportInfo(supportCapacity, colorFrameMode, sn);
        CameraSupportInfo snSupportInfo = probeCameraSupportInfoBySN(sn, fwVersionStr);
        // The cases: device info missing but a table match exists, the table info is returned;
        // both missing, null is returned; device info present, it is returned, with its flags
        // replaced when there is a table match.
        if (supportInfo == null && snSupportInfo != null) {
            // fallback to sn
            return snSupportInfo;
        } else if (supportInfo == null) {
            return null;
        } else {
            if (snSupportInfo != null) {
                // 以SN查询到的信息覆盖相机给出的信息
                supportInfo.isSupportDepthIr = snSupportInfo.isSupportDepthIr;
                supportInfo.isSupportAlwaysOpen = snSupportInfo.isSupportAlwaysOpen;
                supportInfo.isSupportCodeScanMode = snSupportInfo.isSupportCodeScanMode;
            }
            return supportInfo;
        }
    }

    /**
     * Any filter that leaves nothing gives null. For example, model A200CPL with '5' at index 13
     * and firmware "1.6.0" passes only the second rule. An unparsable index of -1 falls below both
     * minimums.
     */
    public final CameraSupportInfo probeCameraSupportInfoBySN(String sn, String fwVersionStr) {
        String cameraType = CameraSnParser.extractModelCode(sn);
        if (cameraType.equals(CameraSnParser.CAMERA_SN_ERROR)) return null;
        LinkedList<CameraFeatureMapRule> modelRules = filterByModel(featureMapRules, cameraType);
        if (modelRules == null || modelRules.size() == 0) return null;
        int version = CameraSnParser.parseSnIndex(sn);
        LinkedList<CameraFeatureMapRule> cameraVersionRules = filterByCameraVersion(modelRules, version);
        if (cameraVersionRules == null || cameraVersionRules.size() == 0) return null;
        LinkedList<CameraFeatureMapRule> fwVersionRules = filterByFwVersion(cameraVersionRules, fwVersionStr);
        if (fwVersionRules == null || fwVersionRules.size() == 0) return null;

        if (AppModuleProxy.getApi().isDebug()) {
            if (fwVersionRules.size() > 0) {
                XlogHelper.logInfo("ImiCameraSupportInfoManager", "fwVersionRules.size() : " + fwVersionRules.size());
                // The loop bound is 1, so only the first matching rule is logged, even when
                // several match.
                for (int i = 0; i < 1; i++) {
                    XlogHelper.logInfo("ImiCameraSupportInfoManager", "fwVersionRules " + i + ": " + fwVersionRules.get(i).toString());
                }
            }
        }

        // The rule's own CameraSupportInfo object is returned without copying, so a caller that
        // changes it changes the table entry.
        CameraSupportInfo supportInfo = fwVersionRules.get(0).mSupportInfo;

        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("ImiCameraSupportInfoManager", "probeCameraSupportInfoBySN : " + supportInfo.toString());
        }
        return supportInfo;
    }

    public final CameraSupportInfo buildSupportInfo(ImiSupportCapacity supportCapacity, ModeParam colorFrameMode, String sn) {
        if (supportCapacity == null || colorFrameMode == null || TextUtils.isEmpty(sn)) return null;
        // Defaults to true; only a serial that fails parsing or is model A100SPM turns it off.
        boolean isSupportAlwaysOpen = true;
        String cameraType = CameraSnParser.extractModelCode(sn);
        if (cameraType.equals(CameraSnParser.CAMERA_SN_ERROR) || cameraType.equals("A100SPM")) {
            // 没有SN码，或者是A100，不支持常开模式
            isSupportAlwaysOpen = false;
        }
        // The region is built from the chosen color resolution plus the device-reported 60 cm FOV
        // rectangle (top-left x, y, width, height).
        CameraFOVRegion fovRegion = new CameraFOVRegion(
                colorFrameMode.getWidth(), colorFrameMode.getHeight()
                , supportCapacity.getFovArear60cmTopLeftX()
                , supportCapacity.getFovArear60cmTopLeftY()
                , supportCapacity.getFovArear60cmWidth()
                , supportCapacity.getFovArear60cmHeight()
        );
        CameraSupportInfo supportInfo = new CameraSupportInfo(
                isSupportAlwaysOpen,
                supportCapacity.isSupportScanCodeMode(),
                supportCapacity.isSupportColorDepthIr(),
                fovRegion
        );
        return supportInfo;
    }

    public final LinkedList<CameraFeatureMapRule> filterByModel(LinkedList<CameraFeatureMapRule> origin, String model) {
        if (origin == null || origin.size() == 0 || TextUtils.isEmpty(model)) return null;
        LinkedList<CameraFeatureMapRule> res = new LinkedList<>();
        for (CameraFeatureMapRule rule : origin) {
            // Exact, case-sensitive match on the code from CameraSnParser; a rule with a null
            // mCameraType would throw here.
            if (rule.mCameraType.equals(model)) {
                res.add(rule);
            }
        }
        return res;
    }

    public final LinkedList<CameraFeatureMapRule> filterByCameraVersion(LinkedList<CameraFeatureMapRule> rules, int version) {
        if (rules == null || rules.size() == 0) return null;

        LinkedList<CameraFeatureMapRule> res = new LinkedList<>();
        for (CameraFeatureMapRule rule : rules) {
            // Both ends are inclusive: a rule with range 0–4 accepts 0 and 4.
            if (rule.mSupportMinCameraVersion <= version && version <= rule.mSupportMaxCameraVersion) {
                res.add(rule);
            }
        }
        return res;
    }

    public final boolean isFwVersionInRange(String version, String min, String max) {
        // A version that is empty after trimming matches no range, so that firmware always fails
        // the firmware filter.
        if (TextUtils.isEmpty(version.trim())) return false;
        // Relies on compareVersion returning a sign like compareTo; with that, both bounds are
        // inclusive, so "1.5.130" matches a rule whose max is "1.5.130".
        if (VersionUtils.compareVersion(version, min) >= 0
                && VersionUtils.compareVersion(version, max) <= 0) {
            return true;
        }
        return false;
    }
}
