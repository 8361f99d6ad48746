/*
 * Runs an offline firmware upgrade of an Imi camera from a packaged firmware archive. onTaskEvent
 * checks and extracts the archive, then posts initDevice with a short delay to open the camera.
 * The open callback leads to checkAndStartUpgrade and uploadFwAndFlash, which hand the three
 * firmware paths to the SDK. SDK progress and terminal statuses arrive in upgradeListener, and two
 * delayed tasks (a rolling six-minute timeout and a sixty-second check after a reconnect) can feed
 * it synthetic results. Finished runs end in notifyUpgradeComplete, which deletes the extracted
 * files, reports to the caller and sets needReboot, after which isReady refuses further runs.
 */
package com.tencent.belvelio.drarelio.torrovex;

import android.text.TextUtils;

import com.drarelio.api.iminect.ImiDevice;
import com.drarelio.api.iminect.ImiDeviceState;
import com.drarelio.api.iminect.ImiErrorCode;
import com.drarelio.api.iminect.ImiNect;
import com.drarelio.api.iminect.ImiUpgrade;
import com.drarelio.api.iminect.ImiUpgradeRomPath;

import d.d.v.log.XlogHelper;
import app.device2.ElapsedTimer;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.ProcessEventListener;
import app.fw.upgrade.util.FwZipFileChecker;
import torrovex.db.TorroVexDbTask;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.io.File;

/**
 *  Imi 摄像头固件离线升级实现
 */
public class ImiTorroVexImpl implements TorroVexListener
{
    /**
     * These three names are both the entries required inside the archive and the file names joined
     * onto the extraction directory when the device paths are built.
     */
    public static String imi300FwFileName      = "upfw3000.imi";//imi300固件名字
    public static String uvcColorFwFileName    = "Uvc_Color.src";//彩色摄像头固件名字
    public static String depthBridgeFwFileName = "Bridge_Fw.src";//深度摄像头固件名字

    /**
     * Filled in by checkFwFilesExist; just before flashing, any path that points to a zero-length
     * file is replaced by an empty string before it goes to the SDK.
     */
    public String   imi300FwPath = "";//imi300固件路径
    public String   colorFwPath  = "";//uvc彩色摄像头固件路径
    public String   depthFwPath  = "";//深度摄像头固件路径


    /**
     * True from the moment uploadFwAndFlash commits to a run until a terminal status is handled.
     * It gates both isReady and whether upgradeListener acts on a success or failure, so a late
     * duplicate result is ignored.
     */
    public boolean      isUpgrading    = false;
    /**
     * Last progress fraction times 100, truncated; a value of 68 or more makes a reconnect or a
     * timeout count as success.
     */
    public int          upgradePercent = 0;
    /**
     * Native error code of the terminal status that ended the last run.
     */
    public int          lastErrorCode;
    public ElapsedTimer upgradeWorker  = new ElapsedTimer();

    public ProcessEventListener upgradeCallback;
    public FwZipFileChecker       fwFileManager;
    public String               extraFilesPath = "";

    /**
     * Set on every completion, success or failure, and nothing in this class clears it, so once it
     * is set isReady returns false for this instance.
     */
    public boolean needReboot = false;

    public ImiDevice imiDevice = null;

    /**
     * Central handler for SDK upgrade statuses, also called directly by the two delayed tasks with
     * synthetic statuses.
     */
    public ImiUpgrade.UpgradeCheckedListener upgradeListener = new ImiUpgrade.UpgradeCheckedListener()
    {
        @Override
        public void onUpgradeStepPrompt(ImiUpgrade.UpgradeStatus upgradeStatus, float precent,
                                        ImiUpgrade.UpgradeErrCode iUpgradeErrorCode,
                                        String szErrorMessage)
        {
            XlogHelper.logInfo(TAG,
                    "onUpgradeStepPrompt, iUpgradeStatus : " + upgradeStatus.toNative()
                            + " process: " + precent + " message : " + szErrorMessage);
            // The failure and success branches do the same teardown and differ only in the
            // reported outcome; the isUpgrading check makes the first terminal result win.
            if (isFailedStatus(upgradeStatus)){
                XlogHelper.logErrorMessage(TAG,"onUpgradeStepPrompt failed, isUpgrading: " + isUpgrading);
                if (isUpgrading){
                    isUpgrading = false;
                    lastErrorCode = iUpgradeErrorCode.toNative();
                    // Unregistering the listener and removing both delayed tasks keeps any further
                    // result from completing the run a second time.
                    ImiUpgrade.setUpgradeCheckedListener(null);
                    notifyUpgradeComplete(false);
                    ThreadManager.getInstance().removeFromMainThread(upgradeTimeoutTask);
                    ThreadManager.getInstance().removeFromMainThread(connectSuccessTask);
                }
            }else if (upgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_UPGRADE_SUCCESS.toNative() ||
                    upgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_UPGRADE_SUCCESS_NEED_REBOOT.toNative()){
                XlogHelper.logInfo(TAG,"onUpgradeStepPrompt success, isUpgrading: " + isUpgrading);
                if (isUpgrading){
                    isUpgrading = false;
                    lastErrorCode = iUpgradeErrorCode.toNative();
                    ImiUpgrade.setUpgradeCheckedListener(null);
                    notifyUpgradeComplete(true);
                    ThreadManager.getInstance().removeFromMainThread(upgradeTimeoutTask);
                    ThreadManager.getInstance().removeFromMainThread(connectSuccessTask);
                }
            }else if (upgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_DOWNLOADING.toNative() ||
                    upgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_UPLOADBLOCK_UPLOADING.toNative() ||
                    upgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_CHECK_CHECKING.toNative()){
                // Each progress event cancels and reposts the timeout, so the six minutes count
                // from the last progress report rather than from the start.
                ThreadManager.getInstance().removeFromMainThread(upgradeTimeoutTask);
                showUpgradeProgress(upgradeStatus, precent);
                ThreadManager.getInstance().postToMainThreadDelayed(upgradeTimeoutTask, 6*60*1000);
            }
        }
    };

    /**
     * Maps the three in-progress statuses to a title and a percentage and forwards them as a
     * progress event. For any other status the title stays empty and the previous percentage is
     * sent again.
     */
    public final void showUpgradeProgress(ImiUpgrade.UpgradeStatus upgradeStatus, float precent)
    {
        String title = "";
        if (upgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_DOWNLOADING.toNative()){
            // Example: a fraction of 0.687 gives (int) 68.7 = 68, which meets the 68 threshold
            // used by the reconnect and timeout checks.
            upgradePercent = (int) (precent * 100);
            title = "下载中";
        }else if (upgradeStatus.toNative() ==  ImiUpgrade.UpgradeStatus.IMI_UPLOADBLOCK_UPLOADING.toNative()){
            upgradePercent = (int) (precent * 100);
            title = "正在更新中";
        }else if (upgradeStatus.toNative() ==  ImiUpgrade.UpgradeStatus.IMI_CHECK_CHECKING.toNative()){
            upgradePercent = (int) (precent * 100);
            title = "校验中";
        }
        XlogHelper.logInfo(TAG,"uploadLoadingDialog title: " + title + " process: " + upgradePercent + "%");
        if (upgradeCallback != null){
            upgradeCallback.onProcessEvent(ProcessEventListener.ProcessEvent.progress(title, upgradePercent));
        }
    }

    /**
     * Receives the camera's open result: failure ends the run as failed, and success moves on to
     * the file check and flashing.
     */
    public ImiDevice.OpenDeviceListener openDeviceListener = new ImiDevice.OpenDeviceListener()
    {
        @Override
        public void onOpenDeviceFailed(String s)
        {
            XlogHelper.logInfo(TAG,"onOpenDeviceFailed, msg : " + s);
            notifyUpgradeComplete(false);
        }

        @Override
        public void onOpenDeviceSuccess()
        {
            XlogHelper.logInfo(TAG,"onOpenDeviceSuccess");
            checkAndStartUpgrade();
        }
    };

    /**
     * Watches connection changes during flashing; only a reconnect after enough progress matters,
     * and a disconnect is only logged.
     */
    public ImiDevice.DeviceStateListener deviceStateListener = new ImiDevice.DeviceStateListener()
    {
        @Override
        public void onDeviceStateChanged(String deviceUri, ImiDeviceState iDeviceState)
        {
            if (iDeviceState.toNative() == ImiDeviceState.IMI_DEVICE_STATE_CONNECT.toNative())
            {
                XlogHelper.logInfo(TAG,"onDeviceStateChanged : IMI_DEVICE_STATE_CONNECT");
                // 进度达到68%后设备重新连接，60秒后视为升级成功
                if (upgradePercent >=68){
                    ThreadManager.getInstance().removeFromMainThread(connectSuccessTask);
                    ThreadManager.getInstance().postToMainThreadDelayed(connectSuccessTask, 60*1000);
                }
            }
            else if (iDeviceState.toNative() == ImiDeviceState.IMI_DEVICE_STATE_DISCONNECT.toNative())
            {
                XlogHelper.logInfo(TAG,"onDeviceStateChanged : IMI_DEVICE_STATE_DISCONNECT");
            }

        }
    };

    /**
     *      初始化设备
     */
    public final void initDevice()
    {
        XlogHelper.logInfo(TAG,"do device ini");
        // Cleared first so a failed initialize leaves it null and the null check below catches it.
        imiDevice = null;
        int  nRet = ImiNect.initialize();
        XlogHelper.logInfo(TAG,"do device initialize ret: " + nRet);
        if(ImiErrorCode.IMI_OK.toNative() == nRet)
        {
            imiDevice = ImiDevice.getInstance();
        }
        if (imiDevice == null) {
            XlogHelper.logErrorMessage(TAG,"mImiDevice == null");
            // No device to open: the run ends as a failure, as a failed open does.
            notifyUpgradeComplete(false);
            return;
        }
        imiDevice.open(AppGlobal.getContext(), 0, openDeviceListener);
    }

    /**
     * Builds the three paths from extraFilesPath and returns true only if each one exists and is a
     * regular file. It checks them in order and stops at the first missing one.
     */
    public final boolean checkFwFilesExist(){
        imi300FwPath = extraFilesPath + File.separator + imi300FwFileName;
        colorFwPath = extraFilesPath + File.separator + uvcColorFwFileName;
        depthFwPath = extraFilesPath + File.separator + depthBridgeFwFileName;
        XlogHelper.logInfo(TAG,"mFwImi300RomPath: " + imi300FwPath + " mFwUVCColorRomPath: " + colorFwPath
                + " mFwDepthBridgeRomPath: " + depthFwPath);
        File file = new File(imi300FwPath);
        if (!file.exists() || !file.isFile()){
            return false;
        }
        file = new File(colorFwPath);
        if (!file.exists() || !file.isFile()){
            return false;
        }
        file = new File(depthFwPath);
        if (!file.exists() || !file.isFile()){
            return false;
        }
        return true;
    }

    /**
     * Treats an empty path, a missing path or a directory as empty; otherwise the file length
     * decides, so only files of zero bytes count.
     */
    public final boolean isFileEmpty(String filePath){
        if (TextUtils.isEmpty(filePath)){
            return true;
        }
        File file = new File(filePath);
        if (!file.exists() || file.isDirectory()){
            return true;
        }
        XlogHelper.logInfo(TAG,"isFileEmpty: " + filePath + " file size: " + file.length());
        return file.length() <=0 ;
    }

    /**
     * True only for the four failed statuses: download, block upload, check and upgrade.
     */
    public final boolean isFailedStatus(ImiUpgrade.UpgradeStatus iUpgradeStatus){
        boolean isFailed = false;
        if (iUpgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_DOWNLOAD_FAILED.toNative() ||
                iUpgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_UPLOADBLOCK_FAILED.toNative() ||
                iUpgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_CHECK_FAILED.toNative() ||
                iUpgradeStatus.toNative() == ImiUpgrade.UpgradeStatus.IMI_UPGRADE_FAILED.toNative()){
            isFailed = true;
        }
        return isFailed;
    }

    /**
     * Called from the open-success callback. When the files are missing it only logs and returns,
     * so no completion is reported in that case.
     */
    public final void checkAndStartUpgrade(){
        if (!isReady()){
            return;
        }
        if (!checkFwFilesExist()){
            XlogHelper.logErrorMessage(TAG,
                    "固件路径错误，请确保固件按照一下路径存储:\nimi300Fw:" + imi300FwPath + "\n"
                            + "colorFw:" + colorFwPath + "\n"
                            + "depthFw:" + depthFwPath);
            return;
        }
        XlogHelper.logInfo(TAG,"check file available");
        uploadFwAndFlash(upgradeListener);
    }

    // 上传固件、刷固件
    public final void uploadFwAndFlash(ImiUpgrade.UpgradeCheckedListener listener){
        // Without a listener no result could ever be received, so nothing is started.
        if (listener == null){
            return;
        }
        XlogHelper.logInfo(TAG,"uploadFwToCameraAndFlash");
        XlogHelper.logInfo(TAG,"show upgrade loading ....");
        if (imiDevice == null) {
            XlogHelper.logErrorMessage(TAG,"imiDevice is null");
            notifyUpgradeComplete(false);
            return;
        }
        // Set before posting so that a second request reaching isReady while the posted work is
        // still queued is refused.
        isUpgrading = true;
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                upgradeWorker.start();
                ImiUpgrade.setUpgradeCheckedListener(listener);
                imiDevice.addDeviceStateListener(deviceStateListener);
                // A zero-length firmware file is passed as an empty path rather than as the file
                // itself.
                if (isFileEmpty(imi300FwPath)){
                    imi300FwPath = "";
                }
                if (isFileEmpty(colorFwPath)){
                    colorFwPath = "";
                }
                if (isFileEmpty(depthFwPath)){
                    depthFwPath = "";
                }
                ImiUpgradeRomPath romPath = new ImiUpgradeRomPath(imi300FwPath, colorFwPath, depthFwPath);
                imiDevice.startUpgradeOffLine(romPath);
                // The first timeout is armed only after startUpgradeOffLine returns; later
                // progress events push it back.
                ThreadManager.getInstance().postToMainThreadDelayed(upgradeTimeoutTask, 6*60*1000);

            }
        });
    }

    /**
     * Refuses a new run while one is in progress, or after any run has completed and set
     * needReboot.
     */
    @Override
    public boolean isReady()
    {
        if (isUpgrading)
        {
            XlogHelper.logInfo(TAG,"isUpgrading");
            return false;
        }

        if (needReboot)
        {
            XlogHelper.logErrorMessage(TAG,"isNeedReboot");
            return false;
        }

        return true;
    }

    /**
     *      6分钟超时任务：进度达到68%则视为升级成功，否则视为升级超时失败
     */
    public Runnable upgradeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (upgradeListener != null){
                // Routed through upgradeListener so that the normal teardown applies; once
                // isUpgrading is false the synthetic status is ignored. Example: a run stalled at
                // 70 percent counts as success, while one stalled at 40 percent fails with a
                // device-disconnect code.
                if (upgradePercent >=68){
                    upgradeListener.onUpgradeStepPrompt(
                            ImiUpgrade.UpgradeStatus.IMI_UPGRADE_SUCCESS,
                            0,
                            ImiUpgrade.UpgradeErrCode.IMI_UPGRADEERR_OK,
                            "after 68% and 6 minutes");
                }else {
                    XlogHelper.logInfo(TAG,"fw upgrade time out 3 minutes");
                    upgradeListener.onUpgradeStepPrompt(
                            ImiUpgrade.UpgradeStatus.IMI_UPGRADE_FAILED,
                            0,
                            ImiUpgrade.UpgradeErrCode.IMI_UPGRADEERR_DEVICE_DISCONNECT,
                            "fw upgrade time out, last percent: " + upgradePercent);
                }
            }
        }
    };

    public Runnable connectSuccessTask = new Runnable() {
        @Override
        public void run() {
            // Checks isUpgrading here too, so a pending check that fires after the run has already
            // ended does nothing.
            if (upgradeListener != null && isUpgrading){
                upgradeListener.onUpgradeStepPrompt(
                        ImiUpgrade.UpgradeStatus.IMI_UPGRADE_SUCCESS,
                        0,
                        ImiUpgrade.UpgradeErrCode.IMI_UPGRADEERR_OK,
                        "after IMI_DEVICE_STATE_CONNECT 60 s");
            }
        }
    };

    /**
     *  开始执行升级
     *
     * @param task      升级任务的结构体信息
     * @param callback  升级任务执行相关回调事件
     */
    @Override
    public void onTaskEvent(TorroVexDbTask task, ProcessEventListener callback)
    {

        // Checked here and again before flashing, because the camera is opened asynchronously in
        // between.
        if (!isReady()){
            return;
        }
        // Stored before any failure path so that notifyUpgradeComplete can report to this caller.
        upgradeCallback = callback;
        XlogHelper.logInfo(TAG,"stopDeviceBeforeUpgradeFw complete");
        // 解压固件压缩包, 获取解压后的文件目录
        fwFileManager = new FwZipFileChecker(task.fwPath);
        // All three named entries must pass the checker; otherwise the run fails at once, before
        // the device is touched.
        if (!fwFileManager.checkFiles(AppGlobal.getContext(), new String[]{
                imi300FwFileName, uvcColorFwFileName, depthBridgeFwFileName})){
            XlogHelper.logErrorMessage(TAG,"fw file error");
            notifyUpgradeComplete(false);
            return;
        }
        // This is the directory that checkFwFilesExist joins the file names onto.
        extraFilesPath = fwFileManager.getExtractPath();
        XlogHelper.logInfo(TAG,"doTorroVexOffline extra file success: " + extraFilesPath);
        // Camera initialization and opening are posted with a 200 ms delay rather than run inside
        // this call.
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                initDevice();
                XlogHelper.logInfo(TAG,"open camera");
            }
        }, 200);

    }

    /**
     *  固件升级结束，通知结果并标记需要重启
     *
     * @param isSuccess  固件状态
     */
    public final void notifyUpgradeComplete(boolean isSuccess){
        // The extracted files are deleted on every completion, so a new run has to extract the
        // archive again.
        if (fwFileManager != null){
            fwFileManager.clearExtracted();
            XlogHelper.logInfo(TAG,"onTorroVexComplete delete files");
        }
        // Success is reported as a cancel event and failure as a failure event; both paths mark
        // the device as needing a reboot.
        if (isSuccess){
            needReboot = true;
            if (upgradeCallback != null)
            {
                upgradeCallback.onProcessEvent(ProcessEventListener.ProcessEvent.cancel());
            }
        } else {
            needReboot = true;
            if (upgradeCallback != null)
            {
                upgradeCallback.onProcessEvent(ProcessEventListener.ProcessEvent.failure());
            }
        }
    }

    private static final String TAG              = "ImiTorroVexImpl";
}
