/*
 * Downloads a TID file to a fixed external-storage path, reads it into memory and flashes it
 * through TidClient. In activation mode it then reports the burn result to the server. The chain
 * runs downloadTidFile, then completed, readTidFile and flashTidFile, then activateTid or
 * notifySuccess. Each failing step calls the listener's onFailed with its own code: -500 for
 * download, -503 for open, -502 for a short read, -504 for the flash, -506 for the auth code, -507
 * for transport and -508 for a non-zero return_code, or else the server errcode.
 */
package device.auth;

import android.os.Environment;

import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.qcloud.iot.TidClient;
import com.qcloud.iot.TidResultCode;
import com.tencent.belvelio.network.ilink.manager.IoTRequestFactory;

import app.feature.util.JsonParser2;
import app.log2.LogFacade;
import d.d.v.w0.switches.IpListSwitch;
import app.util.DeviceUtils;
import app.util.FileUtils2;
import iot.environment.EnvironmentSingleton;
import belvelio.net.ApiManager;
import app.location.ReqCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

public class TidFlushProcessor {

    /**
     * Every instance downloads to, reads from and deletes this same path.
     */
    public static final String tidFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iot/tdi/tidwbc.bin";

    public interface FlushListener {
        void onFailed(int err, String msg);
        void onSuccess();
    }

    /**
     * Repair mode flashes the file and reports success without a burn-result post.
     */
    public void downloadTidForRepair(String url, FlushListener callback) {
        downloadTidFile(true, url, callback);
    }

    public void downloadTidForActivation(String url, FlushListener callback) {
        downloadTidFile(false, url, callback);
    }

    /**
     * Computes an auth code over the SHA-256 of the serial into a 204-byte buffer and sends it
     * hex-encoded with burn_result 1. The flow succeeds only if the server then accepts it.
     */
    public final void activateTid(FlushListener callback){
        LogFacade.debug("TID_CLIENT.TidFlushProcessor","doTidActivted");

        byte[] tidDeviceAuthCode = new byte[204];

        String deviceSerial = DeviceUtils.getDeviceSerial();
        final byte[] sha256 = DigestUtil.sha256(deviceSerial.getBytes());
        TidResultCode retCode  = TidClient.getInstance().getAuthCode(tidDeviceAuthCode, sha256);

        if ( TidResultCode.OK != retCode){
            callback.onFailed(-506,
                    "Get client auth code failed, should check the file! + retcode: " + retCode );
            LogFacade.debug("TID_CLIENT.TidFlushProcessor","doTidActivted Get client auth code failed, should check the file! + retcode: " +
                    retCode);
            return;
        }


        JsonObject data = new JsonObject();

        data.addProperty("device_sn", deviceSerial);
        data.addProperty("burn_result", 1);
        data.addProperty("tid_device_auth_code", DigestUtil.toHex(tidDeviceAuthCode));
        if (IpListSwitch.isEnabled()) LogFacade.info("TID_CLIENT.TidFlushProcessor", "BurnResult request : " + data.toString());
        String iotAuth = EnvironmentSingleton.getInstance().getIotManageUrl() + "cynefen/reportdeviceburnresult";
        ApiManager.getInstance().post(

                iotAuth,

                IoTRequestFactory.generateRequestOrigin(data.toString(), iotAuth),

                new ReqCallback<String>() {
                    @Override
                    public void onReqSuccess(String data) {
                        if (IpListSwitch.isEnabled()) LogFacade.info("TID_CLIENT.TidFlushProcessor", "BurnResult onReqSuccess result: " + data.toString());

                        JsonParser2 jsonParser = new JsonParser2(data);
                        int errcode = jsonParser.getInt("errcode", -1);
                        String tidServerAuthCode = jsonParser.getString("tid_server_auth_code", "");
                        //判断是否为成功
                        if ( 0 == errcode ){
                            jsonParser = jsonParser.getObject("data");

                            int returnCode = jsonParser.getInt("return_code", -1);
                            String returnMsg = jsonParser.getString("return_msg", "");

                            if ( 0 == returnCode  ) {
                                callback.onSuccess();
                            }
                            else {
                                callback.onFailed(-508,
                                        returnMsg);
                            }
                        }
                        else {
                            callback.onFailed(errcode, "BurnResult errcode: " + errcode);
                        }
                    }

                    @Override
                    public void onReqFailed(String errMsg) {
                        LogFacade.info("TID_CLIENT.TidFlushProcessor", "BurnResult onReqFailed " + errMsg);
                        callback.onFailed(-507, errMsg);
                    }
                });

    }

    /**
     * isForRepair is carried through to flashTidFile to choose activation or plain success. Only
     * the completed and error events reach the listener; pending, progress, paused and warn only
     * log.
     */
    public final void downloadTidFile(final boolean isForRepair, String url, final FlushListener callback) {
        LogFacade.debug("TID_CLIENT.TidFlushProcessor", "downloadTidFile: " + url);

        FileDownloader.getImpl().create(url)
                .setPath(tidFilePath)
                .setListener(new FileDownloadListener() {

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogFacade.debug("TID_CLIENT.TidFlushProcessor", "pending| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogFacade.debug("TID_CLIENT.TidFlushProcessor", "progress| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        LogFacade.debug("TID_CLIENT.TidFlushProcessor", "paused| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                        LogFacade.error("TID_CLIENT.TidFlushProcessor", "download warn");
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        LogFacade.info("TID_CLIENT.TidFlushProcessor", "downloadTidFile success");
                        readTidFile(isForRepair, callback);
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        LogFacade.logWithThrowable("TID_CLIENT.TidFlushProcessor", "download error", e);
                        callback.onFailed(-500, e.getMessage());
                    }

                }).start();
    }

    public final void readTidFile(boolean isForRepair, FlushListener callback) {
        LogFacade.debug("TID_CLIENT.TidFlushProcessor", "readTidFile");
        File myFile = new File(tidFilePath);
        long sizeFile = myFile.length();
        // The buffer is sized from the file length cast to int.
        byte[] byBuffer = new byte[(int) sizeFile];

        try {
            FileInputStream in = new FileInputStream(myFile);

            long sizeOk = in.read(byBuffer);
            // A single read must fill the whole buffer; anything shorter fails with -502 without
            // flashing.
            if (sizeOk != sizeFile){
                in.close();
                LogFacade.debug("TID_CLIENT.TidFlushProcessor", "Read wbc file Failed!");
                callback.onFailed(-502, "Read wbc file Failed!");
                return;
            }
            in.close();

        } catch (IOException e) {
            e.printStackTrace();
            LogFacade.debug("TID_CLIENT.TidFlushProcessor", "Open wbc file Failed!");
            callback.onFailed(-503, "Open wbc file Failed!");
            return;
        }

        flashTidFile(isForRepair, byBuffer, callback);
    }

    /**
     * A flash failure returns before the delete, so the downloaded file is left in place. On
     * success the file is deleted after activateTid or notifySuccess returns.
     */
    public final void flashTidFile(boolean isForRepair, byte[] data, FlushListener callback) {

        LogFacade.debug("TID_CLIENT.TidFlushProcessor","flashTidFile");
        TidResultCode retCode = TidClient.getInstance().flash(data);
        if (TidResultCode.OK != retCode ){
            LogFacade.debug("TID_CLIENT.TidFlushProcessor", "Tid Client Flash Failed!");
            callback.onFailed(-504, "Tid Client Flash Failed!");
            return;
        }

        LogFacade.debug("TID_CLIENT.TidFlushProcessor","Tid Client Flash OK!");

        if (!isForRepair) {
            activateTid(callback);
        } else{
            notifySuccess(callback);
        }


        //删除缓存文件
        FileUtils2.deleteRecursively(new File(tidFilePath));
        LogFacade.debug("TID_CLIENT.TidFlushProcessor","Tid Client delete tempfile OK!");
    }

    public final void notifySuccess(FlushListener callback){
        callback.onSuccess();
    }

    /**
     * Truncates the file at a fixed path, which is separate from tidFilePath, to zero length,
     * creating it first if it is absent.
     */
    public static void clearTidFile(){
        File myFile = new File("/tid/tid_wbc.bin");

        try {
            if (!myFile.exists()) {
                myFile.createNewFile();

            }

            FileWriter fw = new FileWriter(myFile);
            fw.write("");
            fw.flush();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
            LogFacade.error("TID_CLIENT.TidFlushProcessor", "clearTidFile error");
        }

    }

}
