/*
 * Prepares a log file upload. Each constructor fills a LogUploadParams with the shop identifiers
 * held in static fields, the device serial number and a timestamp, then calls upload. upload
 * replaces blank identifiers with placeholders, builds a LogFileUploader and wraps the caller's
 * callback, so that either outcome is logged, clears isUploading and is passed on to the caller.
 * The static mchId, subMchId and storeId are shared by all instances and should be set through
 * setShopInfo before construction; otherwise the placeholders are used.
 */
package app.tts;

import android.text.TextUtils;

import app.device.util.DeviceUtils;
import app.device.util.ThreadManager;
import d.d.v.log.LogFileUploader;
import d.d.v.log.UploadCallback;
import d.d.v.log.XlogHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUploadModel {

    /**
     * These start empty, so an instance created before setShopInfo gets "unknown_<device>" values
     * from upload.
     */
    public static String mchId = "";
    public static String subMchId = "";
    public static String storeId = "";

    public LogFileUploader uploader;
    public boolean isUploading = false;

    /**
     * 相关参数根据公司，门店去初始化
     */
    public LogUploadModel(String filePath, String orderNo, final UploadCallback ourCallback) throws UnsupportedEncodingException {
        // Passes the static storeId and mchId; subMchId is read from the static field inside the
        // seven-argument constructor.
        this(storeId, DeviceUtils.getSerialNumber(), mchId, nowTimestamp(), filePath, orderNo, ourCallback);
    }

    public static void setShopInfo(String mchId, String subMchId, String storeId) {
        LogUploadModel.mchId = mchId;
        LogUploadModel.storeId = storeId;
        LogUploadModel.subMchId = subMchId;
    }
    
    public boolean isUploading() {
        return isUploading;
    }

    /**
     * The merchant, sub-merchant, store, device and time the caller put in logUploadParams are
     * overwritten here. Only fields such as the file path, order id and extras come through from
     * the caller.
     */
    public LogUploadModel(LogUploadParams logUploadParams, final UploadCallback ourCallback) throws UnsupportedEncodingException {
        logUploadParams.setMchId(mchId);
        logUploadParams.setSubMchId(subMchId);
        logUploadParams.setStoreId(storeId);
        logUploadParams.setDevice(DeviceUtils.getSerialNumber());
        logUploadParams.setTime(nowTimestamp());
        upload(logUploadParams,ourCallback);
    }

    public LogUploadModel(final String S_StoreId, final String device, final String mchId, final String time, final String filePath, final String orderNo, final UploadCallback ourCallback) throws UnsupportedEncodingException {
        LogUploadParams fileUploadParams = new LogUploadParams();
        fileUploadParams.setStoreId(S_StoreId);
        fileUploadParams.setDevice(device);
        fileUploadParams.setMchId(mchId);
        fileUploadParams.setSubMchId(subMchId);
        fileUploadParams.setTime(time);
        fileUploadParams.setFilePath(filePath);
        fileUploadParams.setOrderId(orderNo);

        upload(fileUploadParams,ourCallback);
    }

    /**
     * A null or empty store, merchant, sub-merchant or order id becomes "unknown_" plus the
     * device; for example, device "SN01" with no order id gives order id "unknown_SN01". The
     * device itself gets no default, so a null device yields "unknown_null". This method only
     * builds the uploader and its callback; it does not start the upload.
     */
    public final void upload(LogUploadParams fileUploadParams, final UploadCallback ourCallback) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(fileUploadParams.getStoreId())) {
            fileUploadParams.setStoreId("unknown_" + fileUploadParams.getDevice());
        }
        if (TextUtils.isEmpty(fileUploadParams.getMchId())) {
            fileUploadParams.setMchId("unknown_" + fileUploadParams.getDevice());
        }
        if(TextUtils.isEmpty(fileUploadParams.getSubMchId())){
            fileUploadParams.setSubMchId("unknown_" + fileUploadParams.getDevice());
        }
        if (TextUtils.isEmpty(fileUploadParams.getOrderId())) {
            fileUploadParams.setOrderId("unknown_" + fileUploadParams.getDevice());
        }

        XlogHelper.logDebug("LogUploadModel", "doLogFileUpload|" +
                " S_StoreId:" + fileUploadParams.getStoreId() + " device:" + fileUploadParams.getDevice() +
                " mch:" + fileUploadParams.getMchId() + " time:" + fileUploadParams.getTime() + " path:" + fileUploadParams.getFilePath() +" order_id = " +
                fileUploadParams.getOrderId());

        this.uploader = new LogFileUploader(fileUploadParams);
        this.uploader.setCallback(new UploadCallback() {

            @Override
            public void onError(int statusCode, String path, Exception e) {
                XlogHelper.logErrorMessage("LogUploadModel", "LogFileUpload onError, path = " + path + " e = " + e.toString());
                isUploading = false;
                // ourCallback may be null; even then the wrapper still logs and clears the flag.
                if (null != ourCallback) {
                    ourCallback.onError(statusCode, path, e);
                }
            }

            @Override
            public void onSuccess(String path) {
                XlogHelper.logDebug("LogUploadModel", "LogFileUpload onSuccess, path = " + path);
                isUploading = false;
                if (null != ourCallback) {
                    ourCallback.onSuccess(path);
                }
            }
        });
    }

    public void cancelUpload(){
        if(uploader != null){
            isUploading = true;
            ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    uploader.start();
                }
            });
        }
    }

    /**
     * A new SimpleDateFormat is made on each call, so concurrent callers share no formatter state.
     * The pattern uses dashes and an underscore instead of spaces and colons, and the time is
     * formatted in the device's default time zone.
     */
    public static String nowTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date(System.currentTimeMillis()));
    }
}
