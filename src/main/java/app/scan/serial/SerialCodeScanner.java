/*
 * Connects the serial code scanner device to the AbstractScanner lifecycle. init works only in the
 * main process. It takes the device from SerialScannerManager, registers this object as its
 * listener, applies the light setting and initialises the inherited state. start and stop switch
 * device reading on and off together with the state, and destroy releases the state and stops the
 * reader thread. Codes come back through onResult, which passes non-empty codes on only while the
 * state is running.
 */
package app.scan.serial;

import android.text.TextUtils;

import app.backscreen.listener.CodeListener;
import app.codescan.ScannerConfig;
import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import d.d.v.log.XlogHelper;
import d.d.v.scanner.CodeScannerDevice;
import d.d.v.scanner.SerialScannerManager;
import scan.AbstractScanner;

public class SerialCodeScanner extends AbstractScanner implements SerialScannerManager.ScannerListener {
    /**
     * Kept so init can apply it when the device is first obtained; setOpenLight may change it
     * before any device exists.
     */
    public boolean openLight = false;
    public CodeScannerDevice scannerDevice;

    public SerialCodeScanner(CodeListener listener, boolean openLight, ScannerConfig.ScanOptions scanOptions) {
        super(listener, scanOptions);
        XlogHelper.logInfoMessage("SerialCodeScanner", "SerialCodeScanner isOpenLight : " + openLight);
        this.openLight = openLight;
    }

    @Override
    public void onResult(String result) {
        // Empty codes are dropped before the state is checked.
        if (TextUtils.isEmpty(result)) {
            XlogHelper.logWarnMessage("SerialCodeScanner", "onCodeDetected but code empty");
            return;
        }
        if (!state.isRunning()) {
            XlogHelper.logWarnMessage("SerialCodeScanner", "mInnerScannerState not started");
            return;
        }
        notifyResult(0, result, 5);
    }

    /**
     * 停止扫码
     */
    @Override
    public void stop() {
        XlogHelper.logInfoMessage("SerialCodeScanner", "stopDetect");
        // An already stopped scanner returns early, so stopReading is not repeated.
        if (state.isStopped()) {
            return;
        }
        state.stop();

        if (scannerDevice != null) {
            scannerDevice.stopReading();
        }
    }

    public void destroy() {
        XlogHelper.logInfoMessage("SerialCodeScanner", "destroy");
        // scannerDevice is kept, so a later init reuses the same device without setting the
        // listener again.
        state.release();
        if (scannerDevice != null) {
            scannerDevice.stopReaderThread();
        }
    }

    @Override
    public void init() {
        XlogHelper.logInfoMessage("SerialCodeScanner", "SerialCodeScanner init");
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        // The device is fetched and given this listener only once; later init calls just reapply
        // the light and initialise the state.
        if (scannerDevice == null) {
            scannerDevice = SerialScannerManager.getInstance().getListener();
            scannerDevice.setListener(this);
        }
        scannerDevice.setLight(openLight);
        state.init();
    }

    public void setOpenLight(boolean openLight) {
        XlogHelper.logInfoMessage("SerialCodeScanner", "setSerialScannerLight, isOn: " + openLight + " mScannerDeviceWrap is null ? " + (scannerDevice == null));

        this.openLight = openLight;
        if (scannerDevice != null) {
            scannerDevice.setLight(this.openLight);
        }
    }

    /**
     * 启动扫描
     */
    @Override
    public void start() {
        XlogHelper.logInfoMessage("SerialCodeScanner", "startDetect");
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            return;
        }
        if (state.isRunning()) {
            return;
        }
        // Without a prior init the device is null; the state still becomes running, but no reading
        // is started.
        if (scannerDevice != null) {
            scannerDevice.startReading();
        }
        state.start();
    }

    @Override
    public String getTag() {
        return "SerialCodeScanner";
    }
}
