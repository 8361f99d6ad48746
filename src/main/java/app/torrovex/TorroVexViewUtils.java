/*
 * Builds the Chinese dialog texts for a firmware task and opens the upgrade screens. The text
 * prefix depends on device type. Dual-display devices in overseas mode get a back-screen activity
 * as well as the front one.
 */
package app.torrovex;

import com.tencent.belvelio.torrovex.TorroVexBackActivity;
import com.tencent.belvelio.torrovex.TorroVexFrontActivity;
import com.tencent.belvelio.manager.DeviceManager;

import d.d.v.log.XlogHelper;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import torrovex.db.TorroVexDbTask;

public class TorroVexViewUtils {

    /**
     * Type 1 adds the camera prefix and type 2 the scanner prefix. Any other type gets only the
     * "driver update" suffix. A null task throws.
     */
    public static String buildUpgradeTitle(TorroVexDbTask task) {
        StringBuilder sb = new StringBuilder();
        if (task.deviceType == 1) {
            sb.append("摄像头");
        } else if (task.deviceType == 2) {
            sb.append("扫码头");
        }
        sb.append("驱动更新");
        return sb.toString();
    }

    public static String buildDriverDownloadedNotice(TorroVexDbTask task) {
        StringBuilder sb = new StringBuilder();
        if (task.deviceType == 1) {
            sb.append("摄像头");
        } else if (task.deviceType == 2) {
            sb.append("扫码头");
        }
        // The version is appended as is, followed by a line break and a fixed six-minute estimate.
        sb.append("驱动").append(task.fwVersion).append("已自动下载完成")
                .append("\n").append("更新预计耗时6分钟");

        return sb.toString();
    }

    public static void startTorroVexActivity(TorroVexDbTask task) {
        if (task == null) {
            XlogHelper.logErrorMessage(TAG, "startTorroVexActivity but iDBTask is null");
            return;
        }
        // The back-screen activity is started before the front one.
        if (DeviceManager.isDualDisplay() && SdkFlavor.isOverseasMode()) {
            TorroVexBackActivity.start(AppGlobal.getContext(), task);
            TorroVexFrontActivity.start(AppGlobal.getContext(), task);
        } else {
            TorroVexFrontActivity.start(AppGlobal.getContext(), task);
        }
    }

    public static final String TAG = "TorroVexViewUtils";
}
