/*
 * Uploads a zip of device logs when a heartbeat reply names an order id that has not been uploaded
 * yet. postUpload runs uploadIfNeeded on a pool thread. uploadIfNeeded claims the static pending
 * flag through shouldUpload under the class lock, flushes the logs, zips the requested time range
 * and hands the zip to uploadZip. The upload callback reaches finishUpload, which stores the order
 * id only on success and deletes the zip either way.
 */
package d.d.v.log;

import android.content.Context;

import com.google.gson.JsonObject;
import com.tencent.mars.xlog.Log;

import app.device.util.GlobalSettings;
import app.device.util.ThreadManager;
import app.device2.LogFileUtils;
import app.tts.LogUploadModel;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 心跳触发上传日志
 */
public class HeartBeatLogUploader {

    public static LogUploadModel mLogUploadModel;

    private static boolean sUploadPending;

    public static void uploadIfNeeded(JsonObject hbrJsonObj, Context ctx) {
		if (hbrJsonObj == null || !hbrJsonObj.has("order_id")) {
			return;
		}

		long orderId = hbrJsonObj.get("order_id").getAsLong();
		// shouldUpload locks the same class monitor, so the check and the setting of the flag form
		// one step. Two heartbeats arriving together therefore cannot both go ahead.
		synchronized (HeartBeatLogUploader.class) {
			if (!shouldUpload(orderId)) {
				Log.e("HeartBeatUploadLogUtils", "checkIsNeedUploadLog result, don't need upload");
				return;
			}
			sUploadPending = true;
		}

        try {
        // Buffered log lines are flushed into the files, and the shell sync pushes them to
        // storage, before the files are read for zipping.
        XlogHelper.flushLog(true);
        try {
            Runtime.getRuntime().exec("sync").waitFor();
            Runtime.getRuntime().exec("sync").waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply must also hold log_begin_time and log_end_time, which go to getLogFilesBetween
        // unchanged. UploadManager passes epoch seconds to this same call.
        File reportZipFile = LogFileUtils.zipLogFiles(LogFileUtils.getLogFilesBetween(
                                    hbrJsonObj.get("log_begin_time").getAsLong(),
                                    hbrJsonObj.get("log_end_time").getAsLong()),
                                LogFileUtils.getExtraInfos(false, false, null),
                                "hb_xlog");
        if (reportZipFile == null) {
            return ;
        }

        uploadZip(reportZipFile, orderId);
        } finally {
            clearUploadPending();
        }
	}

	private static synchronized void clearUploadPending() {
		sUploadPending = false;
	}

	public static void postUpload(final JsonObject mobj, final Context c) {
	    ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                uploadIfNeeded(mobj, c);
            }
        });
    }

	public static void uploadZip(final File reportZipFile, final long orderId) {
		Log.d("HeartBeatUploadLogUtils", "reportZipFile path = " + reportZipFile.getAbsolutePath());
		Log.d("HeartBeatUploadLogUtils", "here begin upload reportZipFile file");
		try {
			mLogUploadModel = new LogUploadModel(reportZipFile.getAbsolutePath(), String.valueOf(orderId),
					new UploadCallback() {
						public void onError(int e, String msg, Exception e1) {
							Log.d("HeartBeatUploadLogUtils", "doLogFileUpload.onError:" + msg);
							finishUpload(false, orderId, reportZipFile);
						}

						public void onSuccess(String response) {
							Log.d("HeartBeatUploadLogUtils", "doLogFileUpload.onsuccess:" + response);
							finishUpload(true, orderId, reportZipFile);
						}
					});
			mLogUploadModel.cancelUpload();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Skips while an upload is pending or running, or when the id matches the last stored one. For
	 * example, with 42 stored, a reply with 42 is skipped and a reply with 43 goes ahead.
	 */
	public static synchronized boolean shouldUpload(long orderId) {
		// 如果当前正在上传日志 或者 orderId与上次上传一致, 均不上传
		if (sUploadPending || (mLogUploadModel != null && mLogUploadModel.isUploading())) {
            Log.e("HeartBeatUploadLogUtils", "checkIsNeedUploadLog mLogUploadModel.isUploading()");
			return false;
		} else if (orderId == GlobalSettings.getDeviceHeartBeatLastUploadLogOrderId()) {
            Log.e("HeartBeatUploadLogUtils", "mLastOrderId == orderId = " + orderId);
			return false;
		}
		return true;
	}

	// 上传完成的后续处理
	public static void finishUpload(boolean success, long orderId, File zipFile) {
		// A failed upload stores nothing, so a later heartbeat with the same id tries again.
		if (success) {
			recordLastOrderId(orderId);
		}
		// 清理临时打包文件
		deleteFile(zipFile);
	}

    /**删除文件*/
    public static void deleteFile(File file) {
        if (file != null && file.isFile()) {
            file.delete();
        }
    }

	// 记录上次上传日志对应的orderId
	public static void recordLastOrderId(long orderId) {
		GlobalSettings.setDeviceHeartBeatLastUploadLogOrderId(orderId);
	}
}
