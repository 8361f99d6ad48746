/*
 * Uploads a file in two network steps while the caller blocks. uploadFile starts a one-count latch
 * and calls requestServerUrl, which sends the file length to the GET_FILE_UPLOAD_AUTH interface
 * and parses the reply into UploadLogModel. A ret_code of 0 leads to performLogUpload, which PUTs
 * the file to the returned URL through OkHttp's async queue. The failure branches and the end of
 * onResponse count down the latch and report the outcome through PerformanceReportUtils, each
 * report call carrying the uptime at which uploadFile started.
 */
package com.tencent.belvelio.performance.base.utils;

import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.network.NetworkCallBack;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestFunction;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadUtils {

    public static final String TAG = "Performance-Base-UploadUtils";

    public static final String INTERFACE_GET_FILE_UPLOAD_AUTH = "GET_FILE_UPLOAD_AUTH";

    public enum LOG_STATUS {
        NONE,
        START,
        FETCHING,
        UPLOADING,
    }

    /**
     * Completion is signalled only through the latch and the report calls in the callback, not by
     * this method's return.
     */
    public static void requestServerUrl(final String uid, final File gzipFile, final CountDownLatch countDownLatch, final String tag, final long uploadMillis) {
        Logger.d(TAG, "call requestServerUrl");

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("type", "uploadLog");
        jsonObject.addProperty("file_extension", "zip");
        // content_length is the file size in bytes, and a missing file is sent as 0.
        jsonObject.addProperty("content_length", gzipFile.length());

        NetworkRequestFunction.sendCommonRequest(INTERFACE_GET_FILE_UPLOAD_AUTH, jsonObject.toString(), new NetworkCallBack<String>() {
            @Override
            public void onReqFailed(String errorMsg) {
                Logger.e(TAG, "call requestServerUrl failed, errorMsg:" + errorMsg);
                // Here the latch is released before the report call, so the waiting caller can
                // resume while the failure is still being reported; in onResponse the report comes
                // first.
                countDownLatch.countDown();
                PerformanceReportUtils.reportUploadZipFileResult(false, null, "call requestServerUrl failed, errorMsg:" + errorMsg, null, uploadMillis, tag);
            }

            @Override
            public void onReqSuccess(String resp) {
                Logger.i(TAG, "call requestServerUrl successful, result = " + resp);
                try {
                    // A null model from json2Obj fails on getRet_code, and the catch below turns
                    // that into a failure report, like any parse error.
                    UploadLogModel uploadLogModel = GsonUtils.json2Obj(resp, UploadLogModel.class);
                    if (uploadLogModel.getRet_code() != 0) {
                        Logger.e(TAG, "call requestServerUrl, retCode = " + uploadLogModel.getRet_code());
                        countDownLatch.countDown();
                        PerformanceReportUtils.reportUploadZipFileResult(false, null, "call requestServerUrl failed, retCode:" + uploadLogModel.getRet_code() + ", retMsg:" + uploadLogModel.getReturn_msg(), null, uploadMillis, tag);
                        return;
                    }

                    // From here performLogUpload counts the latch down, unless it throws
                    // synchronously, in which case the catch below does.
                    performLogUpload(uid, uploadLogModel, gzipFile, countDownLatch, tag, uploadMillis);
                } catch (Exception e) {
                    Logger.e(TAG, e);
                    countDownLatch.countDown();
                    PerformanceReportUtils.reportUploadZipFileResult(false, null, "call requestServerUrl failed:" + e.toString(), null, uploadMillis, tag);
                }
            }
        });
    }

    public static void performLogUpload(final String uid, UploadLogModel uploadLogModel, final File uploadFile, final CountDownLatch countDownLatch, final String tag, final long uploadMillis) {
        Logger.i(TAG, "call performLogUpload, fileName = " + uploadFile.getName());

        String host;
        try {
            // The URL is parsed only to take its host for the Host header; a malformed or null URL
            // ends the upload as a failure.
            URL url = new URL(uploadLogModel.getUrl());
            Logger.i(TAG, "upload url:" + url.toString());
            host = url.getHost();
        } catch (Exception e) {
            Logger.e(TAG, e);
            countDownLatch.countDown();
            PerformanceReportUtils.reportUploadZipFileResult(false, null, "performLogUpload failed:" + e.toString(), null, uploadMillis, tag);
            return;
        }

        Logger.d(TAG, host);
        Logger.d(TAG, MD5Utils.getFileMD5(uploadFile, null));
        Logger.d(TAG, uploadFile.length() + "");

        // 创建okhttpClient对象
        OkHttpClient mOkHttpClient = NetworkRequestFunction.getOkHttpClient();
        if (mOkHttpClient == null) {
            Logger.e(TAG, "okhttp client is null");
            countDownLatch.countDown();
            PerformanceReportUtils.reportUploadZipFileResult(false, null, "performLogUpload failed: okhttp client is null", null, uploadMillis, tag);
            return;
        }

        // 创建RequestBody对象
        MediaType mediaType = MediaType.parse("application/gzip");
        // The body streams from the file itself, so the file must stay in place until the request
        // ends; it is deleted only after a successful response.
        RequestBody body = RequestBody.create(mediaType, uploadFile);
        // 创建一个Request对象
        Request request = new Request.Builder()
                .url(uploadLogModel.getUrl())
                .put(body)
                .addHeader("Host", host)
                .addHeader("Content-MD5", MD5Utils.getFileMD5(uploadFile, null))
                .addHeader("Authorization", uploadLogModel.getAuthorization())
                .addHeader("Content-Length", uploadFile.length() + "")
                .build();

        // 将Request封装成Call
        Call call = mOkHttpClient.newCall(request);
        // 添加回调方法
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, e);
                countDownLatch.countDown();
                PerformanceReportUtils.reportUploadZipFileResult(false, null, "performLogUpload failed:" + e.toString(), null, uploadMillis, tag);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Logger.d(TAG, response.toString());

                if (response.isSuccessful()) {
                    Logger.i(TAG, "onResponse successful");
                    // The report receives the file before it is deleted, and deletion happens only
                    // for a 2xx response.
                    PerformanceReportUtils.reportUploadZipFileResult(true, uploadFile, null, uploadLogModel.getUrl(), uploadMillis, tag);
                    uploadFile.delete();

                    if (response.body() != null) {
                        // string() reads and closes the body, so only the failure branch needs
                        // response.close().
                        Logger.i(TAG, "onResponse successful, body:" + response.body().string());
                    }
                } else {
                    Logger.w(TAG, "onResponse failed, code:" + response.code() + ", message:" + response.message());
                    PerformanceReportUtils.reportUploadZipFileResult(false, null, "performLogUpload failed, code:" + response.code() + ", message:" + response.message(), null, uploadMillis, tag);
                    response.close();
                }

                countDownLatch.countDown();
            }
        });
    }

    public static void uploadFile(String uid, String uploadFilePath, String tag) {
        File uploadFile = new File(uploadFilePath);
        // A missing file returns at once, with no network call and no report.
        if (!uploadFile.exists()) {
            Logger.w(TAG, "upload failed, file is not existed");
            return;
        }

        Logger.i(TAG, String.format("upload file:%s, tag:%s", uploadFilePath, tag));

        CountDownLatch countDownLatch = new CountDownLatch(1);
        long uploadMillis = SystemClock.uptimeMillis();
        UploadUtils.requestServerUrl(uid, uploadFile, countDownLatch, tag, uploadMillis);

        try {
            Logger.i(TAG, "waiting to upload file finished");
            // Waits at most the configured timeout in milliseconds. On timeout the method returns
            // while the upload may still finish later, and the next log shows only elapsed time,
            // not the outcome.
            countDownLatch.await(PerformanceManager.getPerformanceConfig().getUploadHprofTimeout(), TimeUnit.MILLISECONDS);
            Logger.i(TAG, "upload hprof finished, spent time:" + (SystemClock.uptimeMillis() - uploadMillis));

        } catch (InterruptedException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Parsed reply of the auth request. A ret_code of 0 lets the upload proceed; otherwise
     * return_msg goes into the failure report. url is the PUT target, and authorization becomes
     * the Authorization header.
     */
    public static class UploadLogModel {
        public int ret_code;
        public String return_msg;
        public String traceid;
        public String authorization;
        public String url;

        public String getAuthorization() {
            return authorization;
        }

        public int getRet_code() {
            return ret_code;
        }

        public String getReturn_msg() {
            return return_msg;
        }

        public String getTraceid() {
            return traceid;
        }

        public String getUrl() {
            return url;
        }

        public void setAuthorization(String authorization) {
            this.authorization = authorization;
        }

        public void setRet_code(int ret_code) {
            this.ret_code = ret_code;
        }

        public void setReturn_msg(String return_msg) {
            this.return_msg = return_msg;
        }

        public void setTraceid(String traceid) {
            this.traceid = traceid;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
