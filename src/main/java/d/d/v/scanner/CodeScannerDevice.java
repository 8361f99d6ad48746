/*
 * Wraps a serial barcode scanner driver. init queries and reports the device status, and setLight
 * switches the scanner on or off. A SerialCodeScannerReadThread polls readMessage and passes
 * decoded codes back through onResult to a weakly held listener. One monitor object serialises
 * access to the serial device, so reads, status queries, light changes and post-command waits
 * never overlap. Reading happens only while ScannerState reports scanning.
 */
package d.d.v.scanner;

import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.face.core.scanner.driver.SerialScannerDriver;
import serial.util.SerialUtils;

import java.lang.ref.WeakReference;

public class CodeScannerDevice implements SerialScannerManager.ScannerListener{

    public SerialScannerDriver scanner;

    public SerialCodeScannerReadThread readThread;

    /**
     * Weak, so the device does not keep the listener alive; results arriving after it is collected
     * are dropped.
     */
    public WeakReference<SerialScannerManager.ScannerListener> listenerRef;

    public boolean lightOn = false;

    public Object lock = new Object();

    public void setListener(SerialScannerManager.ScannerListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }


    public SerialMessage readMessage() {
        if (ScannerState.isScanning() && scanner != null) {
            synchronized (lock) {
                // Blocks for up to 300 ms while holding the lock, so a light or init command may
                // wait that long.
                SerialMessage iSerialMessage = SerialUtils.readMessageWithTimeout(scanner.getSerialDevice(), 300);
                return iSerialMessage;
            }
        }
        return null;
    }

    public void startReading() {
        // The thread is created once and reused; later calls only wake it through startDetect.
        if (readThread == null) {
            readThread = new SerialCodeScannerReadThread(this, this);
            readThread.start();
        }
        readThread.startDetect();
    }

    public void stopReading() {
        if (readThread != null) {
            // Only pauses detection; the thread keeps running until stopReaderThread.
            readThread.stopDetect();
        }
    }

    public void init(SerialScannerDriver scanner) {
        this.scanner = scanner;
        // A null driver is still stored, which turns later reads and waits into no-ops.
        if (this.scanner == null) {
            return;
        }
        synchronized (lock) {
            String traceId = this.scanner.getStatus(lightOn);

            XlogHelper.logInfo("CodeScannerDeviceWrap", "init result: " + traceId);

            ChainReporter builder = ChainReporter.newInstance();
            builder.setAction("faceapp.action.serial.scanner.init.result");
            builder.setTraceAndSession("provider_code", this.scanner.getModel());
            builder.setInfoPair("hardware_model", this.scanner.getFirmwareVersion());
            builder.setExtKey2(this.scanner.getSerialNumber());
            builder.setAppSession(traceId);
            builder.reportAsync();
            // Passes a 3000 ms timeout to SerialUtils.waitFor while still holding the lock.
            waitAfterCommand(3000);
        }
    }

    public void setLight(boolean isOpenPwm) {
        synchronized (lock) {
            // Recorded so a later init passes the last light state to getStatus.
            this.lightOn = isOpenPwm; //记录一下状态
            XlogHelper.logInfo("CodeScannerDeviceWrap", ">>>>> setSerialScannerLight isOpenLight: " + isOpenPwm);
            if (scanner != null) {
                scanner.setEnabled(isOpenPwm);
                waitAfterCommand(2000);
            }
            XlogHelper.logInfo("CodeScannerDeviceWrap", "<<<<< setSerialScannerLight complete");
        }
    }

    public void waitAfterCommand(long timeout) {
        if (scanner != null) {
            synchronized (lock) {
                SerialUtils.waitFor(scanner.getSerialDevice(), timeout);
            }
        }
    }

    public void stopReaderThread() {
        if (readThread != null) {
            // Sets the exit flag, then waits for the thread to stop at its next loop check, so a
            // later startReading never runs alongside the old thread.
            SerialCodeScannerReadThread oldThread = readThread;
            oldThread.destroy();
            readThread = null;
            // Joining from the read thread itself would wait forever, so the join is skipped
            // there.
            if (oldThread != Thread.currentThread()) {
                try {
                    oldThread.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }


    @Override
    public void onResult(String result) {
        // Called by the read thread, which startReading gave this device as its listener.
        if (this.listenerRef == null) return;
        SerialScannerManager.ScannerListener iListener = this.listenerRef.get();
        if (iListener != null) {
            iListener.onResult(result);
        }
    }
}
