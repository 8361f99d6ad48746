/*
 * Runs one traffic-log command pushed to the app. It first saves the record switch. Then,
 * depending on the parameters, it either deletes the traffic directory or zips that day's traffic
 * files and uploads the zip. Each run ends by removing itself from the core's task table under the
 * fixed tag, which pairs with TrafficLogTaskHandler registering it there before posting. Uploads
 * over mobile data are limited by a size cap, and the zipped source files are deleted only when an
 * upload was started and the parameters ask for it.
 */
package com.tencent.belvelio.performance.network.traffic;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.Formatter;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.bean.RecordTrafficParam;
import com.tencent.belvelio.performance.base.constants.PerformanceMonitorSettings;
import com.tencent.belvelio.performance.base.utils.FileUtils;
import com.tencent.belvelio.performance.base.utils.NetWorkUtils;
import com.tencent.belvelio.performance.base.utils.PerformanceReportUtils;
import com.tencent.belvelio.performance.base.utils.SharedPreferencesUtils;
import com.tencent.belvelio.performance.base.utils.UploadUtils;
import com.tencent.belvelio.performance.base.utils.ZipUtils;
import com.tencent.belvelio.performance.proxy.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordTrafficTask implements Runnable {

    public static final String TAG = "Performance-Network-RecordTrafficTask";
    /**
     * Key shared with TrafficLogTaskHandler's getTask and addTask, so at most one pending task is
     * found under it.
     */
    public final String tag = "traffic_info";
    public final Context context;
    public final PerformanceCore performanceCore;
    public final RecordTrafficParam recordTrafficParam;


    public RecordTrafficTask(Context context, PerformanceCore performanceCore, RecordTrafficParam recordTrafficParam) {
        this.context = context;
        this.performanceCore = performanceCore;
        this.recordTrafficParam = recordTrafficParam;
    }

    @Override
    public void run() {
        try {
            executeTask();
        } finally {
            performanceCore.removeTask(tag);
        }
    }

    private void executeTask() {
        // Saved before any early return, so the switch is stored even when no upload is requested.
        SharedPreferencesUtils.saveBoolean("record_traffic_switch", recordTrafficParam.isRecordTraffic());
        // 服务端不需要上传，不进行流量统计zip上传
        if (!recordTrafficParam.isUploadFlag()) {
            Logger.w(TAG, "do not need upload traffic info");
            return;
        }
        // 流量文件路径不存在不进行流量统计zip上传
        File trafficDirFile = new File(PerformanceMonitorSettings.TRAFFIC_INFO_DIR);
        if (!trafficDirFile.exists()) {
            Logger.w(TAG, "trafficDirFile is not existed");
            return;
        }
        // 如果为清理历史记录，直接删除统计汇总目录下的所有文件
        if (recordTrafficParam.isClearHistory()) {
            // Clearing history deletes the whole directory and returns without zipping or
            // uploading anything.
            FileUtils.deleteFile(trafficDirFile);
            Logger.d(TAG, "delete traffic history info");
            return;
        }
        // 流量文件路径为空不进行流量统计zip上传
        File[] fileList = trafficDirFile.listFiles();
        if (fileList == null || fileList.length == 0) {
            Logger.w(TAG, "trafficDirFile is empty");
            return;
        }
        // 统计流量统计zip压缩耗时
        long zipTrafficTimeStart = SystemClock.uptimeMillis();
        List<File> files = new ArrayList<>();
        long total = 0;
        for (File file : fileList) {
            String fileName = file.getName();
            // A file is picked when its name contains the record date. This takes in the
            // per-business day files and any other name with that date, but leaves out the target
            // zip so an old archive is not packed into the new one.
            if (fileName.contains(recordTrafficParam.getRecordDate())
                    && !fileName.equals("traffic_info_" + recordTrafficParam.getRecordDate() + ".zip")) {
                files.add(file);
                total += file.length();
            }
        }
        // 对统计汇总目录中的文件执行zip
        File zipFile = new File(PerformanceMonitorSettings.TRAFFIC_INFO_DIR + "traffic_info_" + recordTrafficParam.getRecordDate() + ".zip");
        // An earlier zip for the same date is removed so zipFiles writes a fresh archive.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        try {
            if (ZipUtils.zipFiles(files, zipFile)) {
                // The check on total avoids dividing by zero; for example, 1,000 source bytes
                // zipped to 250 bytes gives a ratio of 0.25.
                if (total > 0) {
                    float zipRatio = zipFile.length() / (float) total;
                    long zipSpendTime = SystemClock.uptimeMillis() - zipTrafficTimeStart;
                    Logger.i(TAG, "zip traffic file:" + Formatter.formatFileSize(context, zipFile.length())
                            + ", compress:" + zipRatio + ", spent time:" + zipSpendTime);
                    // 上报文件压缩信息
                    PerformanceReportUtils.reportZipFileResult(zipFile, true, null, zipRatio, zipSpendTime, "traffic_info");
                }
                // 上传流量统计zip文件
                if (uploadTrafficZipFile(context, zipFile, recordTrafficParam.getMaxFileSize())) {
                    // 流量统计zip上传后清理本地历史记录文件
                    clearAfterUpload(recordTrafficParam, files);
                }
            } else {
                Logger.w(TAG, "zip traffic file is not existed");
            }
            // 统计流量统计处理总耗时
            long spentTime = SystemClock.uptimeMillis() - zipTrafficTimeStart;
            Logger.i(TAG, "handle traffic info push order spent time:" + spentTime);
        } catch (IOException e) {
            Logger.e(TAG, e);
            // 上报文件压缩异常信息
            PerformanceReportUtils.reportZipFileResult(null, false, e.toString(), 0F, 0, "traffic_info");
        }
    }

    /**
     * 上传流量统计压缩包文件
     *
     * @param context     上下文
     * @param zipFile     流量统计压缩包文件
     * @param maxFileSize 非WiFi环境下支持上传的最大文件大小(MB)，-1为不限制
     * @return 是否进行了上传
     */
    private boolean uploadTrafficZipFile(Context context, File zipFile, long maxFileSize) {
        // 存在压缩文件判定
        if (zipFile == null || zipFile.length() == 0) {
            Logger.w(TAG, "upload hprof zip file failed, hprofZipFile is empty");
            return false;
        }

        // WiFi环境下上传压缩文件
        String fileAbsolutePath = zipFile.getAbsolutePath();
        String fileSize = Formatter.formatFileSize(context, zipFile.length());
        // On Wi-Fi the zip is uploaded whatever its size; true means uploadFile was called, not
        // that the upload was confirmed.
        if (NetWorkUtils.isWifiConnected(context)) {
            Logger.i(TAG, "upload hprof zip file with wifi, size:" + fileSize);
            UploadUtils.uploadFile("3001", fileAbsolutePath, "traffic_info");
            return true;
        }

        // 非WiFi环境下，判断文件大小，超过最大大小，不进行上传
        if (maxFileSize * 1024 * 1024 < zipFile.length() && maxFileSize != -1) {
            Logger.w(TAG, "hprof zip file is too large:" + fileSize + ", do not upload without wifi," + " maxFileSize:" + maxFileSize);
            // 上报超过文件大小限制场景下，不进行文件上传结果
            PerformanceReportUtils.reportUploadZipFileResult(false, zipFile, "zip file is too large", null, 0, "traffic_info");
            return false;
        }

        // 上传流量统计文件
        Logger.i(TAG, "upload hprof zip with mobile net, size:" + fileSize);
        UploadUtils.uploadFile("3001", fileAbsolutePath, "traffic_info");
        return true;
    }

    /**
     * 清理流量统计文件。完成zip压缩打包并上传后，删除本地未压缩流量统计历史记录文件
     *
     * @param recordTrafficParam 流量推送参数
     * @param files              本地流量统计记录文件
     */
    private void clearAfterUpload(RecordTrafficParam recordTrafficParam, List<File> files) {
        // 上传后删除统计文件判定
        if (!recordTrafficParam.isClearAfterUpload()) {
            return;
        }

        // 删除已打包的流量统计文件
        for (File file : files) {
            file.delete();
        }
    }

    public String getTag() {
        return tag;
    }
}
