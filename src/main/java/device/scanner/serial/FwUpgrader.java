/*
 * Runs an offline firmware upgrade of the serial scanner in two stages. upgradeOffline checks and
 * extracts the firmware archive, then sends a FWTYPE query and reads the reply. If that check
 * passes, it hands the transfer to a pool thread. doRealUpgrade then sends UPGRADEAPP and streams
 * the extracted file through FileUploader, reporting progress and the result to the
 * ProcessEventListener. The commands list and fwExtractor are instance state shared by both
 * stages, and doRealUpgrade relies on the fwExtractor set by upgradeOffline to delete the
 * extracted files.
 */
package device.scanner.serial;

import android.os.SystemClock;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import app.fw.upgrade.core.ProcessEventListener;
import app.fw.upgrade.core.ProcessEventListener.ProcessEvent;
import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.util.FwZipFileChecker;
import d.d.v.log.XlogHelper;
import app.proxy.AppModuleProxy;
import d.d.v.serialscanner.command.SerialCommand;
import device.scanner.serial.xmodem.FileUploader;
import device.scanner.serial.xmodem.ProgressListener;
import serial.util.SerialUtils;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FwUpgrader {

    public ISerialDevice serialDevice;
    /**
     * Reused command buffer. Each stage clears it before filling it, so the two stages must not
     * build commands at the same time.
     */
    public ArrayList<SerialCommand> commands = new ArrayList<>();
    public FwZipFileChecker fwExtractor;
    /**
     * Name of the archive entry that is checked, extracted and uploaded. It must be set before
     * upgradeOffline runs.
     */
    public String fileName = "";

    public FwUpgrader(ISerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    /**
     * Returns true only when the upgrade has been scheduled on the thread pool, not when it has
     * finished, and the outcome arrives later through callback. A null device, a failed archive
     * check or a failed type check return false at once, and no callback is fired for them.
     */
    public boolean upgradeOffline(TorroVexDbTask dbTask, final ProcessEventListener callback) {
        if(serialDevice == null) {
            return false;
        }

        fwExtractor = new FwZipFileChecker(dbTask.fwPath);
        if(!fwExtractor.checkFiles(AppGlobal.getContext(), new String[]{fileName})) {
            XlogHelper.logErrorMessage("SuperTorroVexImp", "fw file error");
            return false;
        }

        // Path of the extracted file, kept final so the pool task can use it.
        final String filePath = fwExtractor.getExtractPath() + File.separator + fileName;
        XlogHelper.logInfo("SuperTorroVexImp", "doTorroVexOffline extra file success: " + filePath);

        commands.clear();
        commands.add(new SerialCommand(new byte[]{}, "FWTYPE"));
        // Each text command is followed by a one-byte command, and both are sent in the same
        // batch.
        commands.add(new SerialCommand(new byte[]{3}, ""));


        SerialCommand.sendCommands(serialDevice, commands);

        // A short pause gives the scanner time to answer before the 300 ms read starts.
        SystemClock.sleep(100);

        SerialMessage serialMessage = SerialUtils.readMessageWithTimeout(serialDevice, 300);

        // Only the first messageLength bytes of the buffer hold the reply, so the rest is ignored.
        String result = new String(serialMessage.byteBuffers, 0, serialMessage.messageLength);

        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logInfo("SuperTorroVexImp", "upgradeFwVersion type: " + result + " hex : " + SerialUtils.bytesToHex(serialMessage.byteBuffers, serialMessage.messageLength));
        }

        boolean isAP02 = result.contains("");

        if (!isAP02) {
            XlogHelper.logInfo("SuperTorroVexImp", "AP02 result error");
            return false;
        }

        // The transfer blocks for the whole upload plus a 10 s wait, so it runs off the caller's
        // thread.
        ThreadManager.getInstance().executeOnThreadPool(
                new Runnable() {
                    @Override
                    public void run() {
                        doRealUpgrade(filePath, callback);
                    }
                }
        );

        return true;
    }

    /**
     * Runs on a pool thread. UPGRADEAPP is sent first. FileUploader then reads one byte from the
     * receiver and returns false without sending any block unless that byte asks for a transfer.
     */
    public final void doRealUpgrade(String filePath, final ProcessEventListener callback) {
        XlogHelper.logInfo("SuperTorroVexImp", "realDoTorroVex");
        commands.clear();
        commands.add(new SerialCommand(new byte[]{}, "UPGRADEAPP"));
        commands.add(new SerialCommand(new byte[]{3}, ""));

        SerialCommand.sendCommands(serialDevice, commands);


        FileUploader uploader = new FileUploader(serialDevice);
        boolean uploadSuccessful;
        try {
            uploadSuccessful = uploader.upload(new File(filePath), new ProgressListener() {

                // Starts at -1 so the first report, even 0%, is forwarded.
                private int lastPercent = -1;

                @Override
                public void onProgress(long fileSize, long sendSize, int errorCount, int maxErrorAllowed) {

                    if (AppModuleProxy.getApi().isDebug()) {
                        XlogHelper.logInfo("SuperTorroVexImp", "onUpdate, fileSize: " + fileSize + " sendSize: " + sendSize + " errorCount: " + errorCount + " maxErrorAllowed: " + maxErrorAllowed);
                    }

                    // Percent of real file bytes sent, truncated: 3072 of 10240 bytes gives 30.
                    // onProgress fires on every block attempt, so a retry of the same block
                    // repeats the same percent and is filtered out by the check below.
                    int process = (int) (((float) sendSize / fileSize) * 100);
                    if (process != lastPercent) {
                        lastPercent = process;
                        XlogHelper.logInfo("SuperTorroVexImp", "send data length: " + fileSize + " sendSize: " + sendSize + " process: " + process + "%");
                        if (callback != null) {
                            callback.onProcessEvent(ProcessEvent.progress("", lastPercent));
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            uploadSuccessful = false;
            if (callback != null) {
                callback.onProcessEvent(ProcessEvent.failure());
            }
        }

        XlogHelper.logInfo("SuperTorroVexImp", "success: " + uploadSuccessful);

        if (uploadSuccessful) {
            // After a successful transfer the thread waits 10 s, then notifies the callback with a
            // cancel event.
            SystemClock.sleep(10 * 1000);

            if (callback != null) {
                callback.onProcessEvent(ProcessEvent.cancel());
            }
        } else {
            if (callback != null) {
                callback.onProcessEvent(ProcessEvent.failure());
            }
        }

        // Extracted files are deleted after either outcome.
        if (fwExtractor != null) {
            fwExtractor.clearExtracted();
            XlogHelper.logInfo("SuperTorroVexImp", "modem1K.send fw complete delete files");
        }
    }
}
