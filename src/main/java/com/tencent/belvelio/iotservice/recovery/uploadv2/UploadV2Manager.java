/*
 * Runs the remote "uploadLog" command. After start() registers the handler, each command passes
 * through stages that are reported to the command module by LOG_STATUS ordinal. handleLogUpload
 * selects log files by regex and zips them. requestServerUrl then asks the cloud for an upload URL
 * and signature for that archive, and performLogUpload PUTs the archive there with OkHttp. The
 * last two steps finish in asynchronous callbacks, so the result is reported after the starting
 * call has returned. Each outcome the code checks ends in handleLogSuccess or handleLogFail, which
 * report the result and delete the archive.
 */
package com.tencent.belvelio.iotservice.recovery.uploadv2;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleProxy;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import app.log2.LogFacade;
import iot.api.RequestCallback;
import app.report2.ChainReporter;
import app.util.Md5Utils;
import app.feature.util.JsonParser2;
import app.upload.LogFileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadV2Manager {

    public static final String TAG = "Uploadv2Manager";

    /**
     * Progress is reported as ordinal(), so the codes are START=1, FETCHING=2 and UPLOADING=3.
     * Reordering or inserting constants changes the numbers the command module receives.
     */
    public enum LOG_STATUS {
        NONE, // 无
        START, // 已开始获取日志
        FETCHING, // 开始获取上传链接
        UPLOADING // 开始上传日志
    }
    /**
     * This is the interface name passed to sendCommonRequest to obtain the upload URL and
     * signature.
     */
    public final String INTERFACE_GET_FILE_UPLOAD_AUTH = "GET_FILE_UPLOAD_AUTH";

    /**
     * The JVM initializes the holder class on first access, so the single instance is built when
     * getInstance is first called.
     */
    public static class SingletonHolder {
        public static UploadV2Manager sInstance = new UploadV2Manager();
    }

    private UploadV2Manager() {}

    public static UploadV2Manager getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * Reports the failure code and message for the order, then deletes the archive.
     * handleLogUpload passes an empty path because no archive was produced.
     */
    private void handleLogFail(final String orderid, final String deleteFilePath,
                               final int errCode, final String errmsg) {
        LogFacade.error(TAG, "call handleLogFail, msg = " + errmsg);
        CmdModuleProxy.getImpl().reportCmdFailed(orderid, errCode, errmsg);
        LogFileUtils.clearReportFile(deleteFilePath);
    }

    /**
     * The success payload is a JSON object whose single "result" key holds the upload URL, not the
     * server's response body. The archive is deleted after reporting.
     */
    private void handleLogSuccess(final String orderid, final String deleteFilePath,
                                  final String url) {
        LogFacade.info(TAG, "call handleLogSuccess, url = " + url);
        JsonObject object = new JsonObject();
        object.addProperty("result", url);
        CmdModuleProxy.getImpl().reportCmdSuccess(orderid, object.toString());
        LogFileUtils.clearReportFile(deleteFilePath);
    }

    /**
     * This is the third stage and is reached only after the server returned ret_code 0.
     */
    private void performLogUpload(final String orderid, final UploadLogModel uploadLogModel,
                                  final File uploadFile) {

        CmdModuleProxy.getImpl().reportCmdExecuting(orderid, LOG_STATUS.UPLOADING.ordinal(),
                "开始上传日志");
        LogFacade.debug(TAG, "call performLogUpload, fileName = " + uploadFile.getName());

        // The Host header comes from the parsed URL. A malformed or missing url fails here, and
        // the method returns before any request is built.
        String host = "";
        try {
            URL url = new URL(uploadLogModel.getUrl());
            host = url.getHost();
        } catch (Exception e) {
            LogFacade.errorWithException(TAG, e);
            final ChainReporter reporter = ChainReporter.create();
            reporter.withCoreFields("face.app.uploadlog.error",
                    "", 271378486, 2,
                    "uploadFileUseOkHttp option error, msg = " + e.getMessage(),
                    0,"face_error");
            reporter.submit();
            handleLogFail(orderid, uploadFile.getAbsolutePath(), 271378486, e.getMessage());
            return;
        }

        LogFacade.debug(TAG, host);
        // The MD5 is computed here for logging and again for the Content-MD5 header, so the file
        // is read twice before the upload starts.
        LogFacade.debug(TAG, Md5Utils.fileMd5(uploadFile, null));
        // 签名信息不写入日志，只记录是否存在
        LogFacade.debug(TAG, "authorization present = " + (uploadLogModel.getAuthorization() != null));
        LogFacade.debug(TAG, "" + uploadFile.length());

        // Each upload builds its own OkHttp client.
        OkHttpClient client = new OkHttpClient();
        // 3.上传文件使用MediaType.parse("application/gzip")，并使用RequestBody.create（）进行转换
        RequestBody body = RequestBody.create(MediaType.parse("application/gzip"), uploadFile);
        // The PUT carries the server-issued signature as Authorization. Content-Length and
        // Content-MD5 are computed from the file as it is now, so the file must not change before
        // sending.
        Request request = new Request.Builder()
                .url(uploadLogModel.getUrl())
                .put(body)
                .addHeader("Host", host)
                .addHeader("Content-MD5", Md5Utils.fileMd5(uploadFile, null))
                .addHeader("Authorization", uploadLogModel.getAuthorization())
                .addHeader("Content-Length", "" + uploadFile.length())
                .build();

        // 4.执行上传
        client.newCall(request).enqueue(new Callback() {
            // 执行失败的调用
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs when no HTTP response arrives at all, for example on a connection
                // error or timeout.
                LogFacade.info(TAG, e.toString());

                final ChainReporter reporter = ChainReporter.create();
                reporter.withCoreFields("face.app.uploadlog.net.error",
                        "", 271378482, 2,
                        "requestServerUrl file failed! fileSize : " + uploadFile.getPath() +
                                ", msg = " + e.getMessage(), 0,"face_error");
                reporter.submit();

                handleLogFail(orderid, uploadFile.getAbsolutePath(),  271378482, e.getMessage());
            }

            // 执行成功的调用
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogFacade.debug(TAG, response.toString());
                // Any status outside 200 to 299 counts as failure, and the HTTP status code goes
                // into the report.
                if (!response.isSuccessful()) {
                    LogFacade.info(TAG, "onResponse: " + response.message());
                    LogFacade.info(TAG, "onResponse: " + response.code());

                    final ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.uploadlog.resp.error",
                            "", 271378484, response.code(),
                            "uploadFileUseOkHttp file response failed  fileSize : " + uploadFile.getPath(), 0,"face_error");
                    reporter.submit();
                    handleLogFail(orderid, uploadFile.getAbsolutePath(), 271378484, response.message());
                    // Closing the unread body releases the connection back to the client.
                    response.body().close();
                } else {
                    // string() reads the body fully and closes it. Success is reported with the
                    // upload URL.
                    LogFacade.info(TAG, "onResponse: " + response.body().string());
                    handleLogSuccess(orderid, uploadFile.getAbsolutePath(), uploadLogModel.getUrl());
                }
            }
        });
    }

    /**
     * This is the second stage. For a 2048-byte archive the request body is
     * {"type":"uploadLog","file_extension":"zip","content_length":2048}.
     */
    private void requestServerUrl(final String orderid, final File uploadFile) {

        CmdModuleProxy.getImpl().reportCmdExecuting(orderid, LOG_STATUS.FETCHING.ordinal(),
                "开始获取上传链接");

        LogFacade.debug(TAG, "call requestServerUrl");
        JsonObject object = new JsonObject();
        object.addProperty("type", "uploadLog");
        object.addProperty("file_extension", "zip");
        object.addProperty("content_length", uploadFile.length());

        IoTIlinkApiManager.getInstance().sendCommonRequest(INTERFACE_GET_FILE_UPLOAD_AUTH,
                object.toString(), new RequestCallback<String>() {

                    //云端调用失败的回调
                    @Override
                    public void onReqFailed(String msg) {
                        LogFacade.debug(TAG, "call requestServerUrl, errormsg = " + msg);

                        final ChainReporter reporter = ChainReporter.create();
                        reporter.withCoreFields("face.app.uploadlog.net.error",
                                orderid, 271378482, 2,
                                "requestServerUrl file failed! fileSize : " + uploadFile.getPath() +
                                        ", msg = " + msg, 0,"face_error");
                        reporter.submit();

                        handleLogFail(orderid, uploadFile.getAbsolutePath(),  271378482, msg);
                    }

                    @Override
                    public void onReqSuccess(String result) {

                        LogFacade.debug(TAG, "call requestServerUrl, result = " + result);
                        // The try block also covers the synchronous part of performLogUpload. An
                        // exception thrown while that method builds the request lands in this
                        // catch and fails the order.
                        try {
                            Gson gson = new Gson();
                            UploadLogModel uploadLogModel = gson.fromJson(result, UploadLogModel.class);
                            // A non-zero ret_code stops the flow. The failure message carries
                            // ret_code, return_msg and traceid for tracing.
                            if (uploadLogModel.getRet_code() != 0) {
                                LogFacade.error(TAG, "call requestServerUrl, retCode = "
                                        + uploadLogModel.getRet_code());

                                final ChainReporter reporter = ChainReporter.create();
                                reporter.withCoreFields("face.app.uploadlog.server.error",
                                        orderid, 271378487, uploadLogModel.getRet_code(),
                                        "requestServerUrl file failed!, ret_code = " + uploadLogModel.getRet_code() +
                                        " fileSize : " + uploadFile.length(), 0,"face_error");
                                reporter.submit();

                                handleLogFail(orderid, uploadFile.getAbsolutePath(), 271378487,
                                        "ret_code = " + uploadLogModel.getRet_code()
                                        + ", msg = " + uploadLogModel.getReturn_msg()
                                        + ", trace_id = " + uploadLogModel.getTraceid());
                            } else {
                                performLogUpload(orderid, uploadLogModel, uploadFile);
                            }
                        } catch (Exception e) {
                            LogFacade.errorWithException(TAG, e);

                            final ChainReporter reporter = ChainReporter.create();
                            reporter.withCoreFields("face.app.uploadlog.error",
                                    orderid, 271378486, 2,
                                    "requestServerUrl option error, msg = " + e.getMessage(),
                                    0,"face_error");
                            reporter.submit();
                            handleLogFail(orderid, uploadFile.getAbsolutePath(), 271378486, e.getMessage());
                        }
                    }
                });
    }

    /**
     * This is the first stage. bsParam is JSON whose log_file_rule is a regex used to pick files
     * from log_target_path. The chosen files are zipped into an archive named "IOT_log_" plus the
     * order id.
     */
    public void handleLogUpload(final String orderid, final String bsParam) {
        // 1. 解析参数
        JsonParser2 jsonParser = new JsonParser2(bsParam);
        String logFileRule = jsonParser.getString("log_file_rule");
        String logTargetPath = jsonParser.getString("log_target_path");

        LogFacade.error(TAG, "call handleLogUpload");
        // 2. 筛选并压缩日志文件
        File targetLogFileList = LogFileUtils.zipLogFile(logTargetPath,
                LogFileUtils.filterFilesByRegex(LogFileUtils.listLogFiles(logTargetPath), logFileRule),
                "IOT_log_" + orderid);
        // A null archive fails the order at once without contacting the server.
        if (targetLogFileList == null) {
            LogFacade.error(TAG, "call getReqParam, xlogZipFileList is null/empty");
            final ChainReporter reporter = ChainReporter.create();
            reporter.withCoreFields("face.app.uploadlog.error",
                    orderid, 271378486, 2,
                    "call getReqParam, xlogZipFileList is null/empty",
                    0,"face_error");
            reporter.submit();
            handleLogFail(orderid, "", 271378486, "call getReqParam, xlogZipFileList is null/empty");
        } else {
            requestServerUrl(orderid, targetLogFileList);
        }
    }
    /**
     * Must be called before any "uploadLog" command arrives, because until then no handler exists
     * for that command name.
     */
    public void start() {
        CmdModuleProxy.getImpl().setLocalCmdHandler("uploadLog", new CmdApi.CmdListener() {
            @Override
            public void onNewCmd(String orderid, String cmd, String params) {
                LogFacade.debug(TAG, "onNewCmd, id = " + orderid + ", name = " + cmd + ", bsParam = " + params);
                // START is reported before work begins, so the command module sees progress even
                // if zipping is slow.
                CmdModuleProxy.getImpl().reportCmdExecuting(orderid, LOG_STATUS.START.ordinal(),
                        "开始获取日志");
                handleLogUpload(orderid, params);
            }

            @Override
            public void onCancelCmd(String id, String cmd) {
                LogFacade.debug(TAG, "onCancelCmd, id = " + id + ", name = " + cmd);
            }
        });
    }
}
