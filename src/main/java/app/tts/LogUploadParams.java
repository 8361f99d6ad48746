/*
 * A mutable holder for the fields of one log upload, filled by LogUploadModel and passed to
 * LogFileUploader. Most getters return the stored value unchanged, which may be null, while
 * getRemark, getExtra and getSubMchId turn null or empty into "".
 */
package app.tts;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

public class LogUploadParams {

    public String device;
    /**
     * These become true through setFile and setImageFile; nothing in this class sets them back to
     * false.
     */
    public boolean fileReady;
    public boolean imageReady;
    public File file;
    public File imageFile;
    public String remark;
    public String storeId;
    public String subMchId;
    public String filePath;
    public String time;
    public String mchId;
    public String orderId;
    public String requestId;
    public String extra;

    public File getImageFile() {
        return imageFile;
    }

    /**
     * Stores the image file and sets imageReady. A later call replaces the file, but the flag
     * stays true even if the new file is null.
     */
    public void setImageFile(File imageFile, Bitmap bitmap) {
        this.imageFile = imageFile;
        imageReady = true;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file, Bitmap bitmap) {
        this.file = file;
        fileReady = true;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMchId() {
        return mchId;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRemark() {
        return TextUtils.isEmpty(remark) ? "" : remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public boolean isFileReady() {
        return fileReady;
    }

    public boolean isImageReady() {
        return imageReady;
    }

    public String getExtra() {
        return TextUtils.isEmpty(extra) ? "" : extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void onFileSaved(File file) {
    }



    /**
     * An empty value is returned as "", so LogUploadModel.upload still sees it as empty and
     * replaces it with the "unknown_" placeholder.
     */
    public String getSubMchId() {
        return TextUtils.isEmpty(subMchId) ? "" : subMchId;
    }

    public void setSubMchId(String subMchId) {
        this.subMchId = subMchId;
    }
}
