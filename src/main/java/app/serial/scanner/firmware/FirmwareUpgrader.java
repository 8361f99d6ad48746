/*
 * Pushes a firmware image to a serial scanner and reports the outcome through a
 * ProcessEventListener. upgradeFw checks and extracts the package synchronously, parses the image
 * into chunks, then runs sendFirmware on a pool thread and returns at once. sendFirmware then
 * moves through a fixed order on the serial link: version query, upgrade notice, header, numbered
 * data packets, completion notice, and a polling loop. All of these share one fileId. Events reach
 * the caller through a wrapper that also deletes the extracted files for some event types.
 */
package app.serial.scanner.firmware;

import android.os.SystemClock;

import com.tencent.wxpay.serialport.base.ISerialDevice;
import com.tencent.wxpay.serialport.base.SerialMessage;

import d.d.v.log.XlogHelper;
import d.d.v.serialscanner.command.SerialCommand;
import app.serial.scanner.firmware.MegFirmwareUtils.FirmwareImage;
import serial.util.SerialUtils;
import torrovex.db.TorroVexDbTask;
import app.fw.upgrade.core.ProcessEventListener;
import app.fw.upgrade.core.ProcessEventListener.ProcessEvent;
import app.fw.upgrade.util.FwZipFileChecker;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FirmwareUpgrader {
    /**
     * When null, upgradeFw returns false before touching the package.
     */
    public ISerialDevice serialDevice;

    /**
     * Defaults to empty and is not assigned in this class, so it must be set before upgradeFw. It
     * is the single file name that checkFiles must find and that is then read from the extract
     * path.
     */
    public String fwFileName = "";

    /**
     * Reassigned on each upgradeFw call. The wrapper listener reads this field when an event
     * fires, so it clears whichever package the most recent call created.
     */
    public FwZipFileChecker fwPackage;

    public FirmwareUpgrader(ISerialDevice serialDevice) {
        this.serialDevice = serialDevice;
    }

    /**
     * A true result only means the transfer was scheduled. The real success, failure and progress
     * arrive later on the pool thread through the listener. A false result means no thread was
     * started and no event is sent.
     */
    public boolean upgradeFw(TorroVexDbTask torroVexDbTask, final ProcessEventListener listener) {
        XlogHelper.logInfo("", "upgradeFwVersion");
        if (serialDevice == null) {
            return false;
        }
        fwPackage = new FwZipFileChecker(
                torroVexDbTask.fwPath);
        if (!fwPackage.checkFiles(AppGlobal.getContext(), new String[]{fwFileName})) {
            XlogHelper.logErrorMessage("", "fw file error");
            return false;
        } else {
            final String filePath = fwPackage.getExtractPath()
                    + File.separator + fwFileName;
            XlogHelper.logInfo("", "doTorroVexOffline extra file success: " + filePath);
            final File file = new File(filePath);
            final FirmwareImage fileStringInfo = MegFirmwareUtils.readFirmwareImage(file);
            // An image with no chunks is rejected here, so the send loop always has at least one
            // packet and the progress division never divides by zero.
            if (fileStringInfo == null || fileStringInfo.chunks.size() == 0) {
                XlogHelper.logErrorMessage("", "fileStringInfo == null");
                return false;
            } else {
                ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
                    @Override
                    public void run() {
                        sendFirmware(fileStringInfo, file, new ProcessEventListener() {
                            @Override
                            public void onProcessEvent(ProcessEvent event) {
                                // Extracted files are deleted on these event types before the
                                // caller sees the event; other events, such as progress, leave
                                // them in place.
                                if (event.type == 2 || event.type == 3 || event.type == 4) {
                                    fwPackage.clearExtracted();
                                }
                                if (listener != null) {
                                    listener.onProcessEvent(event);
                                }
                            }
                        });
                    }
                });
                return true;
            }
        }
    }

    public final void sendFirmware(FirmwareImage fileStringInfo, File file, ProcessEventListener listener) {
        // The same id goes into the notify, header and data packets so they all refer to one
        // transfer; the timestamp makes repeated uploads of one file differ.
        String fileId = file.getName() + System.currentTimeMillis();
        // 命令字: 1 查询版本, 2 通知升级, 3 头信息, 4 发送数据包, 5 发送完成
        // 查询版本信息
        SerialCommand cmd = new SerialCommand(MegFirmwareUtils.buildCommandPacket((byte) 1, null, 0, 0, null), null);
        SerialCommand.sendCommand(serialDevice, cmd);
        SerialMessage response;
        // The reply to this first query is only logged; a missing or odd reply does not stop the
        // upgrade.
        response = SerialUtils.readMessageWithTimeout(serialDevice, 2000);
        XlogHelper.logInfo("", "query fw version info,response: " + SerialUtils.messageToString(response));
        cmd = new SerialCommand(MegFirmwareUtils.buildCommandPacket((byte) 2, fileId, 0, 0, null), null);
        SerialCommand.sendCommand(serialDevice, cmd);
        response = SerialUtils.readMessageWithTimeout(serialDevice, 2000);
        // 判断响应是否需要升级
        if (!MegFirmwareUtils.checkResponse(response, 8, (byte) 1)) {
            XlogHelper.logErrorMessage("", "no need fw upgrade");
            XlogHelper.logErrorMessage("", "notify fw upgrade response: " + SerialUtils.messageToString(response));
            if (listener != null) {
                listener.onProcessEvent(ProcessEvent.failure());
            }
            return;
        }
        XlogHelper.logInfo("", "fw upgrade notify success");
        XlogHelper.logInfo("", "wait 10s wait app change to boot");
        // Blocks the pool thread for ten seconds before the header is sent; sending earlier would
        // reach a device that has not switched modes yet.
        SystemClock.sleep(TimeUnit.SECONDS.toMillis(10));
        cmd = new SerialCommand(MegFirmwareUtils.buildCommandPacket((byte) 3, fileId, 0, 0, null), null);
        SerialCommand.sendCommand(serialDevice, cmd);
        response = SerialUtils.readMessageWithTimeout(serialDevice, 2000);
        if (!MegFirmwareUtils.checkResponse(response, 7, (byte) -125)) {
            XlogHelper.logErrorMessage("", "fw header response error");
            XlogHelper.logErrorMessage("", "notify fw upgrade header info response: " + SerialUtils.messageToString(response));
            if (listener != null) {
                listener.onProcessEvent(ProcessEventListener.ProcessEvent.failure());
            }
            return;
        }
        XlogHelper.logInfo("", "notify fw header info success, begin send fw");
        XlogHelper.logInfo("", "fileStringInfo.totalPackageCount: " + fileStringInfo.chunks.size());
        if (listener != null) {
            // Success is reported here, before any data is sent. It marks an accepted header, not
            // a finished upgrade.
            listener.onProcessEvent(ProcessEvent.success());
        }
        // Packet numbers start at 1 and run to the chunk count, while the chunk list is
        // zero-based, hence get(i - 1).
        for (int i = 1; i <= fileStringInfo.chunks.size(); ++i) {
            byte[] packageData = MegFirmwareUtils.buildCommandPacket((byte) 4,
                    fileId, i, fileStringInfo.chunks.size(), fileStringInfo.chunks.get(i - 1));
            // Each chunk gets five sends in total, each waiting up to ten seconds. The fifth
            // failed reply ends the whole upgrade with failure.
            int retryCount = 5;
            while (retryCount > 0) {
                retryCount--;
                // 开始发送文件
                cmd = new SerialCommand(packageData, null);
                SerialCommand.sendCommand(serialDevice, cmd);
                response = SerialUtils.readMessageWithTimeout(serialDevice, 10000);
                if (!MegFirmwareUtils.checkResponse(response, 12,
                        (byte) 1)) {
                    // 文件重发
                    XlogHelper.logErrorMessage("", "send package: " + i + " failed, " + SerialUtils.messageToString(response));
                    if (retryCount == 0) {
                        XlogHelper.logWarnMessage("", "retry count complete, fw transform error");
                        if (listener != null) {
                            listener.onProcessEvent(ProcessEvent.failure());
                        }
                        return;
                    }
                    XlogHelper.logErrorMessage("", "send package error, try..., retryCount: " + retryCount);
                } else {
                    XlogHelper.logInfo("", "send package: " + i + " success, totalCount: "
                            + fileStringInfo.chunks.size());
                    if (listener != null) {
                        // Integer percentage, e.g. chunk 3 of 7 gives 300 / 7 = 42; the last chunk
                        // always gives 100.
                        listener.onProcessEvent(ProcessEvent.progress("", i * 100 / fileStringInfo.chunks.size()));
                    }
                    break;
                }
            }
        }
        cmd = new SerialCommand(MegFirmwareUtils.buildCommandPacket((byte) 5,
                null, 0, 0, null), null);
        SerialCommand.sendCommand(serialDevice, cmd);
        // The completion reply is only logged and never checked.
        response = SerialUtils.readMessageWithTimeout(serialDevice, 2000);
        XlogHelper.logInfo("", "notify fw send complete response: " + SerialUtils.messageToString(response));
        /**
         * 不断发送查询版本号命令，最多查询10次，
         * 响应长度大于13时视为设备已完成升级并停止查询
         */
        // 查询刷机后的固件版本信息
        for (int count = 10; count > 0; count--) {
            SystemClock.sleep(1500);
            cmd = new SerialCommand(MegFirmwareUtils.buildCommandPacket((byte) 1,
                    null, 0, 0, null), null);
            SerialCommand.sendCommand(serialDevice, cmd);
            response = SerialUtils.readMessageWithTimeout(serialDevice, 2000);
            // The loop makes at most ten query rounds, about 1.5 s sleep plus up to 2 s read each.
            // It stops early on the first reply longer than 13 bytes.
            if (response != null && response.messageLength > 13) {
                XlogHelper.logInfo("", "wait upgrade success ret: " + SerialUtils.messageToString(response));
                break;
            }
            if (response != null) {
                XlogHelper.logInfo("", "wait upgrade success ret: " + SerialUtils.messageToString(response));
            }
        }
        if (listener != null) {
            // Cancel is sent whether or not polling saw a long reply, so the caller cannot tell
            // the two outcomes apart from this event.
            listener.onProcessEvent(ProcessEvent.cancel());
        }
    }
}
