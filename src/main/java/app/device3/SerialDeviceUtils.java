/*
 * Routes payment and member codes to the POS, either as P2P messages in duplex mode or as bytes
 * written to an RS232, USB ACM, HID, PL2303 or CH9329 port. A code goes through sendPayCode,
 * appendTerminator and postCodeToHandler, which queues a CodeWriteTask on a dedicated looper
 * thread and arms a 3 s CodeWriteTimeoutTask. The task then calls writeQrCodeToSerial. If the port
 * is closed, the code is parked in the static pending fields and openSerialDeviceAsync runs, and
 * onOpenSuccess re-queues it. Open results are stored in deviceState, passed to
 * SerialStateListener objects and reported through ChainReporter.
 */
package app.device3;

import android.os.Handler;
import android.text.TextUtils;

import app.codescan.MiniAppScanHelper;
import app.device.control.PosMonitor;
import app.device.util.DeviceUtils;
import app.device.util.GlobalSettings;
import app.device.util.LooperThread;
import app.device.util.ThreadManager;
import app.device2.IdNumberUtils;
import facepay.AuthInfo;
import facepay.LposAuthInfoManager;
import app.facepay.presenter.QrScanStatistics;
import app.network.p2p.P2PMessageProcess;
import app.network.p2p.P2PScannerController;
import app.proxy.InformalModuleProxy;
import app.report.CommonFunctionReport;
import app.report3.ChainReporter;
import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.belvelio.hardware.SerialDeviceType;
import com.tencent.belvelio.manager.DeviceManager;
import base.trace.TraceLogger;
import d.d.u.hid.HidSettings;
import d.d.u.hid.SerialManager;
import d.d.v.log.XlogHelper;
import app.event.EventBus;
import app.event.EventCodes;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class SerialDeviceUtils {
    /**
     * One manager shared by open, write and close; whether it is open decides between writing at
     * once and parking a pending code.
     */
    public static final SerialManager serialManager = SerialManager.create();
    /**
     * Holds the type and device of the latest open attempt, success or failure;
     * getSerialDeviceType and the port-switch toast read it.
     */
    public static final SerialDeviceWrapper deviceState = new SerialDeviceWrapper();
    /**
     * The pending slot holds one code only: a second setPendingCode before the port opens
     * overwrites the first.
     */
    public static boolean hasPendingCode = false;   // 外部触发，待写做任务
    public static String pendingCode = "";
    public static int pendingCodeType = 0;
    public static int pendingCodeFrom = 0;
    /**
     * Filled lazily by getWriteHandler; while the named looper thread is unavailable it stays null
     * and each write is reported as failed.
     */
    public static Handler workHandler;
    /**
     * Guarded by synchronizing on the set itself in add, remove and both open callbacks.
     */
    public static final Set<SerialStateListener> listeners = new HashSet<>();  // 避免 addListener 和 removeListener 并发问题

    /**
     * Retries the thread lookup on each call until a handler is obtained, then keeps returning it.
     */
    public static Handler getWriteHandler() {
        if (workHandler == null) {
            LooperThread looperThread = ThreadManager.getInstance().getHandlerThread("send_hid_code_thread");
            if (looperThread != null) {
                workHandler = looperThread.getHandler();
            }
        }
        return workHandler;
    }

    public static SerialManager getSerialManager() {
        return serialManager;
    }

    public static void clearPendingCode() {
        resetState();
    }

    public static boolean isSerialConnected() {
        return serialManager.isOpened();
    }

    public static void setPendingCode(String code, int codeType, int codeFrom) {
        hasPendingCode = true;
        pendingCode = code;
        pendingCodeType = codeType;
        pendingCodeFrom = codeFrom;
    }

    /**
     * Refreshes HID keyboard timing, then queues the write. The timeout runs on a separate single
     * thread after 3000 ms. CodeWriteTask cancels it once its write returns; if the timeout fires
     * first, it removes a still-queued task and reports sub code 4.
     */
    public static void postCodeToHandler(String code, int codeType, int codeFrom) {
        applyKeyboardInterval();  // 应用键盘码发送间隔
        Handler handler = getWriteHandler();
        if (handler != null) {
            CodeWriteTask task = new CodeWriteTask(code, codeType, codeFrom);
            CodeWriteTimeoutTask timeoutTask = new CodeWriteTimeoutTask(task);
            // Linked before posting so the task can cancel its timeout even if the looper runs it
            // at once.
            task.setTimeoutTask(timeoutTask);
            ThreadManager.getInstance().postTaskOnSingleThreadDelay(timeoutTask, 3000L);
            handler.post(task);
        } else {
            XlogHelper.logErrorMessage("SerialDeviceUtils", "writeQRcodeToSerial Error, Thread handler is null");
            // Sub code 5 marks the missing handler; the code is dropped, not parked.
            reportCodeOutput(271378494, 5, "No handler thread", codeType, codeFrom, code);
        }
    }

    public static SerialDeviceType getSerialDeviceType() {
        return deviceState.getDeviceType();
    }

    /**
     * The lock only covers posting the runnable; the close itself runs later on the normal thread
     * pool.
     */
    public static synchronized void closeSerialDeviceAsync() {
        XlogHelper.logDebug("SerialDeviceUtils", "closeSerialDeviceAsync");
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                closeSerialDevice();
            }
        });
    }

    /**
     * Port choice order: the PL2303 cable first, unless belvevia already uses a PL2303, then the
     * RS232, USB or CH9329 port type. Every serial path opens at 9600 baud.
     */
    public static synchronized void openSerialDeviceAsync() {
        XlogHelper.logDebug("SerialDeviceUtils", "openSerialDevice");
        ThreadManager.getInstance().postToNormalThread(new Runnable() {
            @Override
            public void run() {
                // Read once for the whole attempt; it gates the cable branch here and the ACM
                // branch below.
                SerialDeviceType deviceType = BelveviaDeviceUtils.getDeviceType();
                if (deviceType != SerialDeviceType.USB_PL2303
                        && DoublePl2303CableMonitor.getInstance().isCableConnected()) { // 专用双绞线
                    // 打开 Pl2303
                    String devPath = DoublePl2303CableMonitor.getInstance().getCableDevPath();
                    // A connected cable with no sysfs node is reported as an open failure rather
                    // than falling through to the other port types.
                    if (devPath != null) {
                        if (getSerialManager().openSerialDevice(devPath, 9600)) {
                            notifyOpenSuccess(SerialDeviceType.USB_PL2303, devPath);
                        } else {
                            notifyOpenFail(SerialDeviceType.USB_PL2303, devPath, 271378607, "openPl2303SerialDevice failed");
                        }
                    } else {
                        notifyOpenFail(SerialDeviceType.USB_PL2303, null, 271378607, "openPl2303SerialDevice failed，dev path not found");
                    }
                } else if (DeviceManager.getPosPortType() == DeviceManager.PosPortType.RS232) {
                    String rsPath = "/dev/ttyS9";
                    // 打开 RS232 串口
                    if (getSerialManager().openSerialDevice(rsPath, 9600)) {
                        notifyOpenSuccess(SerialDeviceType.RS232, rsPath);
                    } else {
                        notifyOpenFail(SerialDeviceType.RS232, rsPath, 271378576, "openR232SerialDevice failed");
                    }
                } else if (DeviceManager.getPosPortType() == DeviceManager.PosPortType.USB) {
                    // In USB mode the HID output setting picks the HID device over the ACM gadget
                    // port.
                    if (PosMonitor.getInstance().getConfig().isHidOutputPort()) {
                        // 打开 USB_HID 设备
                        if (getSerialManager().openUsbHidDevice()) {
                            notifyOpenSuccess(SerialDeviceType.USB_HID, "");
                        } else {
                            notifyOpenFail(SerialDeviceType.USB_HID, "", 271378574, "openUsbHidDevice failed");
                        }
                    } else {
                        // A USB_ACM belvevia type means the ACM port is already taken; opening ACM
                        // also needs the POS to be ready, else it fails with type UNKNOWN.
                        if (deviceType != SerialDeviceType.USB_ACM) {
                            if (PosMonitor.getInstance().isPosReady()) {
                                // 打开 ACM 串口
                                String usbPath = "/dev/ttyGS0";
                                if (getSerialManager().openSerialDevice(usbPath, 9600)) {
                                    notifyOpenSuccess(SerialDeviceType.USB_ACM, usbPath);
                                } else {
                                    notifyOpenFail(SerialDeviceType.USB_ACM, usbPath, 271378575, "openUsbAcmSerialDevice failed");
                                }
                            } else {
                                notifyOpenFail(SerialDeviceType.UNKNOWN, null, 271378575, "pos is disconnected");
                            }
                        } else {
                            notifyOpenFail(SerialDeviceType.UNKNOWN, null, 271378575, "serial port is used by belvevia");
                        }
                    }
                } else if (DeviceManager.getPosPortType() == DeviceManager.PosPortType.CH9329) { // CH9329
                    if (getSerialManager().openCh9329HidDevice()) {
                        notifyOpenSuccess(SerialDeviceType.CH9329, "/dev/ttyCH29");
                    } else {
                        notifyOpenFail(SerialDeviceType.CH9329, "/dev/ttyCH29", 271378693, "openCh9329HidDevice failed");
                    }
                } else {
                    // Reached when no cable branch applies and the port type is none of RS232, USB
                    // or CH9329.
                    notifyOpenFail(SerialDeviceType.UNKNOWN, null, 271378609, "serial port not found");
                }
                // Runs after every branch, success or not. onOpenSuccess has already copied the
                // pending code into a queued task, so clearing here only stops it from being
                // replayed by a later open.
                clearPendingCode();
                // Refreshes the notification, which reads the device type just stored by the open
                // callbacks.
                PosConnectionNotifier.notifyPosConnection();
            }
        });
    }

    /**
     * A setting of -1 hands keyboard timing back to HidSettings' own settings; any other value,
     * for example 20, turns local settings on with that interval.
     */
    public static void applyKeyboardInterval() {
        int interval = GlobalSettings.getLposHidCodeSendInterval();
        XlogHelper.logInfo("SerialDeviceUtils", "setKbInterval " + interval);
        if (interval == -1) {
            HidSettings.getInstance().setUseLocalSettings(false);
        } else {
            HidSettings.getInstance().setUseLocalSettings(true);
            HidSettings.getInstance().setLocalKbInterval(interval);
        }
    }

    public static void notifyOpenSuccess(SerialDeviceType deviceType, String devPath) {
        SerialDeviceUtils.onOpenSuccess(deviceType, devPath);
    }

    /**
     * Judged by the belvevia device type, not by the type of the opened port.
     */
    public static boolean isUsbSerialType() {
        SerialDeviceType type = BelveviaDeviceUtils.getDeviceType();
        return type == SerialDeviceType.USB_ACM || type == SerialDeviceType.USB_PL2303 || type == SerialDeviceType.CH9329;
    }

    /**
     * The set already drops duplicates, so each listener object is told once per open result.
     */
    public static void addListener(SerialStateListener l) {
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public static void removeListener(SerialStateListener l) {
        synchronized (listeners) {
            if (listeners.contains(l)) {
                listeners.remove(l);
            }
        }
    }

    public static void notifyOpenFail(SerialDeviceType type, String devPath, int errorCode, String errorMsg) {
        SerialDeviceUtils.onOpenFail(type, devPath, errorCode, errorMsg);
    }

    public static void notifyWriteCode(String code, int codeType, int codeFrom) {
        SerialDeviceUtils.writeQrCodeToSerial(code, codeType, codeFrom);
    }

    public static void notifyCodeOutput(int resultCode, int subCode, String message, int codeType, int codeFrom, String code) {
        reportCodeOutput(resultCode, subCode, message, codeType, codeFrom, code);
    }

    /**
     * Clears the single pending slot; used by clearPendingCode and after each attempted serial
     * write.
     */
    public static void resetState() {
        hasPendingCode = false;
        pendingCode = "";
        pendingCodeType = 0;
        pendingCodeFrom = 0;
    }

    /**
     * Maps the values 0 to 6 to names; any other value, such as 9, comes back as the text "9".
     */
    public static String codeSourceName(int codeFrom) {
        switch (codeFrom) {
            case 0:
                return "CODE_FROM_TYPE_NONE";
            case 1:
                return "CODE_FROM_TYPE_HID";
            case 2:
                return "CODE_FROM_TYPE_CAM";
            case 3:
                return "CODE_FROM_TYPE_FACE";
            case 4:
                return "CODE_FROM_MINIAPP";
            case 5:
                return "CODE_FROM_SERIAL_SCAN";
            case 6:
                return "CODE_FROM_CAMERA_FACING";
            default: break;
        }
        return String.valueOf(codeFrom);
    }

    /**
     * Empty codes return before any reporting. Otherwise the informal module is told first when
     * auth info exists. Then the terminator is applied and the write is queued, and the scan
     * statistics are sent last.
     */
    public static void sendPayCode(int codeType, String code, int codeFrom) {
        XlogHelper.logDebug("SerialDeviceUtils", "sendPayCodeToDevice: "
                + codeType + ", " + codeFrom);
        if (TextUtils.isEmpty(code)) {
            XlogHelper.logErrorMessage("SerialDeviceUtils", "doWriteQRCodeToSerial result is empty");
            return;
        }
        AuthInfo authInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        if (authInfo != null) {
            InformalModuleProxy.getInstance().onCodeSent(
                    DeviceUtils.generateUniqueId(),
                    code,
                    authInfo.getMchId(),
                    authInfo.getSubMchId());
        }
        String codeText = appendTerminator(codeType, code);
        SerialDeviceUtils.postCodeToHandler(codeText, codeType, 1);
        // The statistics get the terminated text, so any prefix or suffix is part of what they
        // see.
        reportCodeResult(codeType, codeText, codeFrom);
    }

    /**
     * Only an ACM gadget path with the POS not ready closes with false; every other case passes
     * true.
     */
    public static synchronized void closeSerialDevice() {
        XlogHelper.logDebug("SerialDeviceUtils", "closeSerialDevice");
        String devPath = serialManager.getDevicePath();
        if (!PosMonitor.getInstance().isPosReady()
                && TextUtils.equals(devPath, "/dev/ttyGS0")) {
            serialManager.closeSerialDevice(false);
        } else if (!DoublePl2303CableMonitor.getInstance().isCableConnected()  // 未连接
                && devPath != null && devPath.contains("ttyUSB")) {            // 串口路径为 ttyUSBx
            serialManager.closeSerialDevice(true);
        } else {
            serialManager.closeSerialDevice(true);
        }
    }

    /**
     * Code type 3 skips all reporting. Types 1, 2 and 5 each go to their own scan statistics;
     * other types skip that step but still reach the id check and the common report.
     */
    public static void reportCodeResult(int codeType, String code, int codeFrom) {
        // 人脸付款不做上报
        if (codeType == 3) {
            XlogHelper.logInfo("SerialDeviceUtils", "CODE_FROM_TYPE_FACE 不做上报");
            return;
        }
        if (codeType == 1) {
            QrScanStatistics.reportHidCodeScan(code, codeFrom);
        } else if (codeType == 2) {
            QrScanStatistics.reportQrCodeScan(code, codeFrom);
        } else if (codeType == 5) {
            QrScanStatistics.reportSerialCodeScan(code, codeFrom);
        }
        // When classifyIdNumber returns 0, a CODE_SCAN event carrying 13001 is posted in addition
        // to the reports.
        if (IdNumberUtils.classifyIdNumber(code) == 0) {
            EventBus.getInstance().post(EventCodes.CODE_SCAN, 13001);
        }
        CommonFunctionReport.getInstance().reportCodeScan(code, codeType, codeFrom);
    }

    /**
     * Types 1, 2 and 5 share the scan style setting, and type 3 uses the face style. Style 0
     * appends \n, 1 appends \r, 2 appends \r\n and 3 appends nothing; any other style wraps the
     * code in the configured prefix and suffix. For example, "123" with style 2 gives "123\r\n".
     * Any other code type returns the code unchanged.
     */
    public static String appendTerminator(int codeType, String code) {
        String codeText = code;

        switch (codeType) {
            case 1:
            case 2:
            case 5:
                int twoDOrBarCodeStyle = GlobalSettings.getTwoDOrBarCode();
                if (twoDOrBarCodeStyle == 0) {
                    codeText += "\n";
                } else if (twoDOrBarCodeStyle == 1) {
                    codeText += "\r";
                } else if (twoDOrBarCodeStyle == 2) {
                    codeText += "\r\n";
                } else if (twoDOrBarCodeStyle == 3) {
                    // None, do nothing
                } else {
                    codeText = GlobalSettings.getTwoDOrBarCodePrefix() +
                            codeText +
                            GlobalSettings.getTwoDOrBarCodeSuffix(false);
                }
                break;
            case 3:           // face
                int faceCodeStyle = GlobalSettings.getFaceCode();
                TraceLogger.log("SerialDeviceUtils",
                        "tickLocation:" + faceCodeStyle);
                if (faceCodeStyle == 0) {
                    codeText += "\n";
                } else if (faceCodeStyle == 1) {
                    codeText += "\r";
                } else if (faceCodeStyle == 2) {
                    codeText += "\r\n";
                } else if (faceCodeStyle == 3) {
                    // None, do nothing
                } else {
                    codeText = GlobalSettings.getFaceCodePrefix() +
                            codeText +
                            GlobalSettings.getFaceCodeSuffix(false);
                }

                break;
        }
        return codeText;
    }

    /**
     * Fires 3 s after queuing unless its CodeWriteTask removed it first. removeCallbacks only
     * helps while the task is still queued; a write already running finishes, and both its own
     * result and the timeout get reported.
     */
    public static class CodeWriteTimeoutTask implements Runnable {
        public CodeWriteTask task;
        /**
         * Wall-clock creation time, used only in the timeout log line.
         */
        public long createdTime;

        public CodeWriteTimeoutTask(CodeWriteTask task) {
            this.task = task;
            createdTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            XlogHelper.logErrorMessage("SerialDeviceUtils", "write code time out, write time:" + createdTime);
            Handler handler = getWriteHandler();
            if (handler != null) {
                handler.removeCallbacks(task);
            }
            SerialDeviceUtils.notifyCodeOutput(271378494, 4, "write code time out", task.codeType, task.codeFrom, task.code);
        }
    }

    /**
     * Carries an already terminated code to writeQrCodeToSerial on the looper thread, then cancels
     * its timeout.
     */
    public static class CodeWriteTask implements Runnable {
        public String code;
        public int codeType;
        public int codeFrom;
        public CodeWriteTimeoutTask timeoutTask;

        public CodeWriteTask(String code, int codeType, int codeFrom) {
            this.code = code;
            this.codeType = codeType;
            this.codeFrom = codeFrom;
        }

        public void setTimeoutTask(CodeWriteTimeoutTask timeoutTask) {
            this.timeoutTask = timeoutTask;
        }

        @Override
        public void run() {
            SerialDeviceUtils.notifyWriteCode(code, codeType, codeFrom);
            // Cancelled only after the write returns, so a write lasting past 3 s still produces
            // the timeout report.
            if (timeoutTask != null) {
                ThreadManager.getInstance().removeTaskOnSingleThread(timeoutTask);
            }
        }
    }

    /**
     * Runs on the write looper thread and ends in one of four ways: the code is dropped, sent over
     * P2P, written to the port, or parked while the port opens.
     */
    public static void writeQrCodeToSerial(String msg, int codeType, int codeFrom) {
        XlogHelper.logDebug("SerialDeviceUtils", "writeQRcodeToSerial: "
                + maskCode(msg) + ", " + codeType + ", " + codeFrom);
        if (TextUtils.isEmpty(msg)) {
            XlogHelper.logDebug("SerialDeviceUtils", "msg is empty");
            return;
        }

        // Drops the code only when the port type is USB or CH9329, the POS is not ready and no
        // cable is connected; with RS232 or other port types it always goes on.
        if (((DeviceManager.getPosPortType() == DeviceManager.PosPortType.USB
                    || DeviceManager.getPosPortType() == DeviceManager.PosPortType.CH9329)
                && !PosMonitor.getInstance().isPosReady())
                && !DoublePl2303CableMonitor.getInstance().isCableConnected()) {
            // While the mini app SDK flag is set the drop is silent; otherwise it is reported with
            // sub code 1.
            if (MiniAppScanHelper.isSdkFlagSet()) {
                XlogHelper.logDebug("SerialDeviceUtils", "usb is not connected, but miniapp is Listening, do nothing");
            } else {
                XlogHelper.logDebug("SerialDeviceUtils", "usb is not connected, report and do nothing");
                reportCodeOutput(
                        271378574,
                        1,
                        "pos_disconnected",
                        codeType,
                        codeFrom,
                        msg);
            }
            return;
        }

        // Duplex mode uses P2P unless HID output is selected and the belvevia device is a USB
        // serial type; in that case, and outside duplex mode, the code is written to the port.
        if (PosMonitor.getInstance().getConfig().isDuplexMode()
                && (!PosMonitor.getInstance().getConfig().isHidOutputPort() || !isUsbSerialType())) { // P2P 协议
            String payCode = msg;

            // Source 2 goes out as a member code and every other source as a pay code; this path
            // leaves the pending slot untouched.
            if (codeFrom == 2) {
                P2PMessageProcess.getInstance().sendMemberCode(payCode);   // 会员码
            } else {
                P2PMessageProcess.getInstance().sendPayCode(payCode);   // 付款码
            }
        } else  {       // 非 P2P 协议，写入串口
            XlogHelper.logDebug("SerialDeviceUtils", "serial write start: " + msg.length());
            // With the port closed, the code is parked and an open is started; onOpenSuccess later
            // re-queues it.
            if (serialManager.isOpened()) {
                try {
                    ISerialDevice serialDevice = serialManager.getDevice();
                    if (serialDevice != null) {
                        // getBytes() without arguments encodes with the platform default charset.
                        boolean success = serialDevice.sendBytes(msg.getBytes());
                        XlogHelper.logDebug("SerialDeviceUtils", "serial write result: " + success);
                        if (success) {
                            P2PScannerController.getInstance().handleCodeSendSuccess();
                            reportCodeOutput(0, 0, "serial write success", codeType, codeFrom, msg);
                        } else {
                            // Sub codes separate the outcomes in reports: 0 success, 2 send
                            // returned false, 3 IOException, 6 no device, with 1, 4 and 5 used by
                            // the drop, timeout and missing-handler paths.
                            reportCodeOutput(271378494, 2, "serial write failed", codeType, codeFrom, msg);
                            // The retry toast depends on the code type of this write: 3 gives the
                            // face message, and 0 gives none.
                            if (codeType == 3) {
                                PosConnectionNotifier.notifyMessage("刷脸付款码传输失败，请重新刷脸");
                            } else if (codeType != 0) {
                                PosConnectionNotifier.notifyMessage("付款码传输失败，请重新扫码");
                            }
                        }
                    } else {
                        reportCodeOutput(271378494, 6, "serialDevice is null", codeType, codeFrom, msg);
                    }
                } catch (IOException e) {
                    XlogHelper.logErrorTrace("SerialDeviceUtils", "serial write exception:", e);
                    // An IOException also starts an asynchronous close of the port before sub code
                    // 3 is reported.
                    SerialDeviceUtils.closeSerialDeviceAsync();
                    reportCodeOutput(271378494, 3, "serial write exception:" + e.getMessage(), codeType, codeFrom, msg);
                } finally {
                    // Runs after each write attempt here, clearing any pending code, including one
                    // just replayed from onOpenSuccess.
                    resetState();
                }
            } else {
                XlogHelper.logDebug("SerialDeviceUtils", "serial write wait");
                setPendingCode(msg, codeType, codeFrom);
                SerialDeviceUtils.openSerialDeviceAsync();
            }
        }
    }

    /**
     * A result code of 0 means success; the device type name goes into the trace field.
     */
    public static void reportOpenResult(int resultCode, String message, SerialDeviceType deviceType) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
                "faceapp.action.posport.serial.open.result",
                "",
                resultCode,
                resultCode,
                message,
                0L,
                "face_error"
        );
        reporter.setTraceAndSession("SerialDeviceType", deviceType.toString());
        reporter.reportAsync();
    }

    /**
     * Logs only the length and the last min(5, len/2) characters. A 12-character code logs "[12]"
     * plus its last 5, a 4-character code shows its last 2, and a 1-character code shows only
     * "[1]".
     */
    public static String maskCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return code;
        }
        int len = code.length();
        return "[" + len + "]" + code.substring(len - Math.min(5, len / 2));
    }

    public static void onOpenSuccess(SerialDeviceType deviceType, String devPath) {
        XlogHelper.logDebug("SerialDeviceUtils", "onOpenSuccess, type: "
                + deviceType + ", path: " + devPath);

        // The switch toast shows only when the stored type was known and differs from the new one,
        // for example RS232 then USB_ACM; a reopen of the same type or the first success after
        // UNKNOWN shows none.
        if (deviceState.getDeviceType() != SerialDeviceType.UNKNOWN
                && deviceState.getDeviceType() != deviceType) {
            PosConnectionNotifier.notifyPortSwitchSuccess();
        }

        // Stored before the listeners run so they, and the notification refresh that follows, see
        // the new type.
        deviceState.setDeviceType(deviceType);
        deviceState.setDevice(serialManager.getDevice());

        reportOpenResult(0, "open success", deviceType);

        // Posted while the slot is still set; openSerialDeviceAsync clears it after this returns,
        // and the queued task keeps its own copy.
        if (hasPendingCode) {
            SerialDeviceUtils.postCodeToHandler(pendingCode, pendingCodeType, pendingCodeFrom);
        }
        synchronized (listeners) {
            for (SerialStateListener listener : listeners) {
                if (listener != null) {
                    listener.onOpenSuccess(deviceState.getDeviceType(), devPath);
                }
            }
        }
    }

    public static void onOpenFail(SerialDeviceType type, String devPath, int errorCode, String errorMsg) {
        XlogHelper.logErrorMessage("SerialDeviceUtils", "onOpenFail, type: "
                + type + ", path: " + devPath
                + ", errorCode = " + errorCode
                + ", errorMsg = " + errorMsg);

        // The failure type replaces the stored one, so after a failure recorded as UNKNOWN a later
        // success shows no switch toast.
        deviceState.setDeviceType(type);
        deviceState.setDevice(serialManager.getDevice());

        reportOpenResult(errorCode, errorMsg, type);

        synchronized (listeners) {
            for (SerialStateListener listener: listeners) {
                if (listener != null) {
                    listener.onOpenFail(deviceState.getDeviceType(), devPath, errorCode, errorMsg);
                }
            }
        }
    }

    /**
     * The result code and sub code go into separate fields; of the code itself only its length is
     * sent, 0 for null.
     */
    public static void reportCodeOutput(int resultCode, int subCode,
                                         String message, int codeType, int codeFromType, String code) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
                "faceapp.action.posport.code.output.result",
                "",
                resultCode,
                subCode,
                message,
                0L,
                "face_error"
        );
        reporter.setTraceAndSession("CodeFromType", String.valueOf(codeFromType));
        reporter.setInfoPair("CodeType", String.valueOf(codeType));
        reporter.setErrorMsgAndCost("CodeLength", code == null ? 0L : code.length());
        reporter.reportAsync();
    }
}
