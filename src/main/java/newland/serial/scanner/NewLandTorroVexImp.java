/*
 * Runs a scanner firmware upgrade from a zip package. startUpgrade extracts and checks the
 * package, reads the firmware file into memory and hands the bytes to a pool thread.
 * performUpgrade runs DravoBexUpdater over a DataStreamDeviceWrap of the same serial device,
 * restores the original baud rate if the update changed it, deletes the extracted files and
 * reports the outcome through the listener. The two phases share mEx, which the background phase
 * uses to clean up the extracted files.
 */
package newland.serial.scanner;

import app.device.util.AppGlobal;
import app.fw.upgrade.core.ProcessEventListener;
import app.fw.upgrade.core.ProcessEventListener.ProcessEvent;
import app.fw.upgrade.util.FwZipFileChecker;
import app.dravobex.update.DravoBexUpdater;
import app.serial.hid.R232SerialDevice;
import d.d.v.log.XlogHelper;
import torrovex.db.TorroVexDbTask;
import app.device.util.ThreadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class NewLandTorroVexImp {

    public R232SerialDevice serialDevice;
    public FwZipFileChecker mEx;

    public NewLandTorroVexImp(R232SerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    /**
     * Returns false on a failed package check, an oversized file or a short read, and true once
     * the upgrade is queued; the actual result arrives later through the listener.
     */
    public boolean startUpgrade(TorroVexDbTask torroVexDbTask, final ProcessEventListener listener) {
        //解压固件包
        mEx = new FwZipFileChecker(torroVexDbTask.fwPath);
        if (!mEx.checkFiles(AppGlobal.getContext(), new String[]{""})) {
            XlogHelper.logErrorMessage("NewLandTorroVexImp" , "fw file error");
            return false;
        }

        //解压后的文件路径
        final String firmWarePath = mEx.getExtractPath() + File.separator + "";

        XlogHelper.logInfo("NewLandTorroVexImp" , "doTorroVexOffline extra file success: " + firmWarePath);
        final DravoBexUpdater updater = new DravoBexUpdater();

        File firmWareFile = new File(firmWarePath);

        long fileSize = firmWareFile.length();
        XlogHelper.logWarnMessage("NewLandTorroVexImp" , "newland fw size: " + fileSize);

        //新大陆扫码固件不能大于10M
        if (fileSize > 0x0a00000) {
            XlogHelper.logErrorMessage("NewLandTorroVexImp" , "fw size too big than 10MB, return");
            return false;
        }

        final byte[] data = new byte[(int) fileSize];
        int readCount = readFileInto(firmWareFile, data, data.length);
        if (readCount != fileSize) {
            XlogHelper.logErrorMessage("NewLandTorroVexImp" , "read file count: " + readCount + " fileSize: " + fileSize);
            XlogHelper.logErrorMessage("NewLandTorroVexImp" , "read exception, return....");
            return false;
        }
        XlogHelper.logInfo("NewLandTorroVexImp" , "read file to buffer success...");

        ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread, so startUpgrade returns before the device is touched.
                performUpgrade(updater, data, listener);
            }
        });

        return true;
    }

    public final void performUpgrade(final DravoBexUpdater updater,
                           final byte[] data, final ProcessEventListener listener) {
        // Captured before the update because the updater can switch rates through
        // DataStreamDeviceWrap.setBaudrate, which leaves the device reopened at the new rate.
        int originBaudRate = serialDevice.getBaudRate();
        XlogHelper.logInfo("NewLandTorroVexImp" , "originBaudRate: " + originBaudRate);
        int result = updater.startUpdate(new DataStreamDeviceWrap(serialDevice), data, listener);
        XlogHelper.logInfo("NewLandTorroVexImp" , "after update fw, BaudRate: " + serialDevice.getBaudRate());

        if (serialDevice.getBaudRate() != originBaudRate) {
            serialDevice.close();
            serialDevice.setBaudRate(originBaudRate);
            serialDevice.open();
        }

        if (mEx != null) {
            XlogHelper.logInfo("NewLandTorroVexImp" , "realSendData complete delete files");
            mEx.clearExtracted();
        }

        XlogHelper.logInfo("NewLandTorroVexImp" , "update device ret: " + result);

        // A result of 0 is treated as success and reported with ProcessEvent.cancel(); any other
        // value is reported with ProcessEvent.failure().
        if (result == 0) {
            XlogHelper.logWarnMessage("NewLandTorroVexImp" , "update device success");
            listener.onProcessEvent(ProcessEvent.cancel());
        } else {
            XlogHelper.logErrorMessage("NewLandTorroVexImp" , "update device failed...");
            listener.onProcessEvent(ProcessEvent.failure());
        }
    }

    /**
     * Reads at most limit bytes into buffer and stops at the file size or at end of stream. It
     * returns -1 if limit exceeds the file length or the buffer length, and if an exception occurs
     * it returns the count read so far. The stream is closed in every case.
     */
    public final int readFileInto(File file, byte[] buffer, int limit) {
        if (limit > file.length()) {
            return -1;
        }
        if (limit > buffer.length) {
            return -1;
        }

        int nread = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            long size = file.length();
            int nnread;
            do {
                if (nread >= size) break;
                nnread = fis.read(buffer, nread, limit - nread);
                nread += nnread;
            } while (nnread >= 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nread;
    }
}
