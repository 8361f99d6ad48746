/*
 * Supplies the upgrade environment hooks. The environment is valid only in the main process, and
 * upgrading counts as enabled only while FaceEngine is running. prepare opens the upgrade screens
 * for a task in overseas mode only.
 */
package app.torrovex;

import android.content.Context;

import com.tencent.belvelio.torrovex.TorroVexBackActivity;
import com.tencent.belvelio.torrovex.TorroVexFrontActivity;
import com.tencent.belvelio.manager.DeviceManager;

import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import app.device2.ProcessUtils3;
import face.engine.FaceEngine;
import app.fw.upgrade.core.FwEnvironment;
import torrovex.db.TorroVexDbTask;
import d.d.v.log.XlogHelper;

/**
 *
 * 固件升级启动器
 *
 */
public class TorroVexInitializer implements FwEnvironment {


    /**
     *
     * 检测进程
     *
     * @param context
     * @return
     */
    @Override
    public boolean checkEnvironment(Context context) {
        return ProcessUtils3.isMainProcess(context);
    }

    @Override
    public void prepare(TorroVexDbTask task) {
        if (task == null) {
            XlogHelper.logErrorMessage("TorroVexInitializer", "startTorroVexActivity but iDBTask is null");
            return;
        }

        if (SdkFlavor.isOverseasMode()) {
            // 如果存在双屏
            if ( DeviceManager.isDualDisplay() ) {
                //  存在双屏，显示固件升级后屏以及前屏界面
                TorroVexBackActivity.start(AppGlobal.getContext(), task);
                // 启动升级界面
                TorroVexFrontActivity.start(AppGlobal.getContext(), task);
            } else {
                // 单屏执行
                TorroVexFrontActivity.start(AppGlobal.getContext(), task);
            }
        }

    }

    @Override
    public boolean isEnabled() {
        return FaceEngine.getInstance().isRunning();
    }
}
