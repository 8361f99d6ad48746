/*
 * Builds the shared instance when the class loads, and in its constructor chooses one delegate
 * that the four interface methods call. The choice is a virtual camera in local debug builds, the
 * system camera in face-id mode, or otherwise a vendor probe followed by a USB device scan. After
 * the choice, a native-library hash check is queued on SOHashCheck's executor, and its combined
 * result is reported asynchronously.
 */
package app.camera.prober;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.wxpayface.wxutil.SOHashCheckResult;

import camera.model.CameraDevice2;
import app.face.core.camera.model.CameraVendorProbe;
import app.zalteza.AsgZalteZa;
import app.zalteza.ZalteZa;
import app.zalteza.EmptyZalteZa;
import app.zalteza.ImiZalteZa;
import app.zalteza.RkZalteZa;
import app.zalteza.SystemZalteZa;
import app.zalteza.VirtualZalteZa;
import app.fw.upgrade.core.CameraSelfTest;
import app.fw.upgrade.core.TorroVexListener;
import app.fw.upgrade.core.TaskCallback;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.device.util.AppGlobal;
import app.device.util.SOHashCheck;
import app.device.util.SdkFlavor;

import java.util.ArrayList;

/**
 * Selects one ZalteZa implementation at construction time and forwards every ZalteZa call to
 * it. The shared instance is built when the class loads. Each new instance probes again and queues
 * another hash check.
 */
public class CameraProber implements ZalteZa {

    private static final String TAG = "CameraProber";

    public static CameraProber instance = new CameraProber();

    public static CameraProber getInstance() {
        return instance;
    }

    public ZalteZa delegate;

    public CameraProber() {

        XlogHelper.logInfo(TAG, "isLocalBuild: " + AppModuleProxy.getApi().isLocalBuild());

        // A virtual delegate survives the next check only when the build is debug and hardware is
        // not forced; otherwise it is cleared there.
        if (AppModuleProxy.getApi().isLocalBuild() && AppModuleProxy.getApi().isDebug() && AppModuleProxy.getApi().isVirtualCameraEnabled()) {
            delegate = new VirtualZalteZa();
            XlogHelper.logInfo(TAG, "使用虚拟摄像头");
        }

        if (!AppModuleProxy.getApi().isDebug() || AppModuleProxy.getApi().isHardwareCameraForced()) {
            delegate = null;
        }

        // Face-id mode overrides any earlier choice, and the return skips both the probe and the
        // hash check below.
        if(SdkFlavor.isFaceIdMode()){
            XlogHelper.logDebug(TAG, "Is 2d face id scene, use system camera!");
            delegate = new SystemZalteZa();
            return;
        }

        // The probe also runs when a virtual delegate was kept but has no driver.
        if (delegate == null || delegate.getDriver() == null) {

            String cameraVid = CameraVendorProbe.getCameraVid();

            XlogHelper.logErrorMessage(TAG, "摄像头侦测 CameraVid = " + cameraVid);

            if (cameraVid.equals("ASG")) {

                XlogHelper.logErrorMessage(TAG, "摄像头侦测 使用硬件摄像头-安思疆");
                delegate = new AsgZalteZa();

            } else if (cameraVid.equals("DILU")) {

                XlogHelper.logInfo(TAG, "摄像头侦测 使用硬件摄像头-的卢（暂不支持，设置为EmptyZalteZa）");
                delegate = new EmptyZalteZa();

            } else if (cameraVid.equals("NA")) {

                UsbManager usbManager =
                        (UsbManager) AppGlobal.getContext().getSystemService(Context.USB_SERVICE);

                // A null UsbManager falls to the else branch, which picks ImiZalteZa.
                if (usbManager != null) {
                    // The first matching vendor wins through break. A device that does not match
                    // sets ImiZalteZa but the loop continues, so a later match still overrides
                    // it. If the list is empty, the loop does not run and delegate stays as it
                    // was.
                    for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {

                        if (usbDevice != null) {
                            int vendorId = usbDevice.getVendorId();
                            int productId = usbDevice.getProductId();
                            XlogHelper.logInfo(TAG, "摄像头侦测" + Integer.toHexString(vendorId) + "-" + Integer.toHexString(productId));
                            if (vendorId == 0x2dbb) {
                                XlogHelper.logInfo(TAG, "摄像头侦测 使用硬件摄像头-华捷");
                                delegate = new ImiZalteZa();
                                break;
                            }
                            // This match needs both the vendor and the product id; the other two
                            // vendors match on vendor id alone.
                            if (vendorId == 0x2207 && productId == 0x16) {
                                XlogHelper.logInfo(TAG, "摄像头侦测 使用硬件摄像头-RK");
                                delegate = new RkZalteZa();
                                break;
                            }
                            if (vendorId == 0x2d40) {
                                XlogHelper.logInfo(TAG, "摄像头侦测 使用硬件摄像头-PICO（暂不支持，设置为PicoZalteZa）");
                                delegate = new EmptyZalteZa();
                                break;
                            }
                            // Provisional pick for an unmatched device; it is kept only if no
                            // later device matches.
                            delegate = new ImiZalteZa();
                        } else {
                            XlogHelper.logErrorMessage(TAG, "摄像头侦测，没有任何usb设备，使用默认摄像头-华捷");
                            delegate = new ImiZalteZa();
                        }
                    }
                } else {
                    XlogHelper.logFatal(TAG, "摄像头侦测，致命错误usb-manager为空，使用默认摄像头-华捷");
                    delegate = new ImiZalteZa();
                }

            } else {
                // Any vendor id other than the three named values also falls back to ImiZalteZa.
                XlogHelper.logFatal(TAG, "摄像头侦测，致命错误usb-manager为空，使用默认摄像头-华捷");
                delegate = new ImiZalteZa();
            }

            // Covers the NA branch with an empty USB device list, where the loop never assigned a
            // delegate.
            if (delegate == null) {
                XlogHelper.logErrorMessage(TAG, "摄像头侦测，错误因异常原因没有匹配到摄像头，使用默认摄像头-华捷");
                delegate = new ImiZalteZa();
            }
        }

        /* so文件校验 上报 */
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Elapsed realtime is monotonic, so the reported cost is not affected by
                // wall-clock changes.
                long starttime = SystemClock.elapsedRealtime();

                try {
                    ArrayList<SOHashCheckResult> finalResult = SOHashCheck.getSoHashCheckList();

                    // A null or empty list returns without any chain report; only the log records
                    // it.
                    if (finalResult == null) {
                        XlogHelper.logErrorMessage(TAG, "Check all so file, final result list null");
                        return;
                    }

                    if (finalResult.size() <= 0) {
                        XlogHelper.logErrorMessage(TAG, "Check all so file, final result list length error = " + finalResult.size());
                        return;
                    }

                    int checkErrCode = 0;
                    boolean flag = true;

                    // One failing entry is enough to mark the whole check as failed.
                    for (SOHashCheckResult result : finalResult) {
                        if (!result.checkOK) {
                            flag = false;
                            break;
                        }
                    }

                    XlogHelper.logDebug(TAG, "Check all so file, is all success = " + flag);

                    if (!flag) {
                        // The same code fills both numeric fields of the report, and it is 0 when
                        // every file passed.
                        checkErrCode = 268435693;
                    }

                    Gson gson = new Gson();

                    // The full per-file result list is serialized as JSON and sent as the report
                    // detail.
                    String final_result_info = gson.toJson(finalResult);

                    XlogHelper.logDebug(TAG, "Check all so file, final result = " + final_result_info);

                    long checkCostTime = SystemClock.elapsedRealtime() - starttime;

                    ChainReporter reporter = ChainReporter.newInstance();
                    reporter.setFullInfo("faceapp.action.security.sohashcheck.new",
                                    "",
                                    checkErrCode,
                                    checkErrCode,
                                    final_result_info,
                                    checkCostTime,
                                    "face_run");
                    reporter.reportAsync();

                } catch (Throwable e) {
                    XlogHelper.logErrorMessage(TAG, "Check all so file, exception  = " + Log.getStackTraceString(e));
                }
            }
        };

        // The check runs on the executor, so the constructor and class loading do not wait for
        // hashing to finish.
        SOHashCheck.hashExecutor.execute(run);
    }

    /**
     * Each construction path leaves delegate non-null, so these forwarders do not check it.
     */
    @Override
    public TaskCallback getDebugTest() {
        return delegate.getDebugTest();
    }

    @Override
    public TorroVexListener getTorroVex() {
        return delegate.getTorroVex();
    }

    @Override
    public CameraSelfTest getSelfTest() {
        return delegate.getSelfTest();
    }

    @Override
    public CameraDevice2 getDriver() {
        return delegate.getDriver();
    }
}
