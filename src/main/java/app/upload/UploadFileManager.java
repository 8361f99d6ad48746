/*
 * Uploads a local file to a given URL with OkHttp and reports each outcome to a caller callback
 * and to a chain reporter. One shared instance comes from a lazily loaded holder class. Its
 * constructor builds a client with 10-second timeouts and, when the IP-list manager is enabled,
 * adds the IP-list interceptor and hostname verifier. uploadFile derives a client with a longer
 * write timeout and enqueues the request. The async callback sorts the result into network
 * failure, HTTP error, unreadable body, or server ret_code, and every path ends in dispatchSuccess
 * or dispatchFailure, which delete the local file before notifying the caller.
 */
package app.upload;

import android.text.format.Formatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import d.d.v.w0.iplist.IpListHostnameVerifier;
import d.d.v.w0.iplist.IpListInterceptor;
import d.d.v.w0.iplist.IpListManager;
import app.log2.LogFacade;
import app.location.RequestFactory;
import iot.environment.DebugEnvUtil;
import app.report2.ChainReporter;
import app.util.GlobalContext;
import iot.crash.ReportCallback;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

public class UploadFileManager {
    /**
     * Replaced, not modified, by enableIpListTransform; each upload copies its current settings
     * through newBuilder.
     */
    public OkHttpClient httpClient;
    /**
     * Guards enableIpListTransform so the interceptor and verifier are added at most once.
     */
    public boolean ipListEnabled;

    /**
     * The instance is created when this holder class is first touched, which is the first
     * getInstance call.
     */
    public static class InstanceHolder {
        public static UploadFileManager instance = new UploadFileManager();

        public static UploadFileManager get() {
            return instance;
        }
    }

    public static UploadFileManager getInstance() {
        return InstanceHolder.get();
    }

    public UploadFileManager() {
        ipListEnabled = false;
        httpClient = new OkHttpClient()
                .newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
        if (IpListManager.getInstance().isEnabled()) {
            enableIpListTransform();
        }
    }

    /**
     * Rebuilds from the current client, so the 10-second timeouts carry over; calling it again
     * after the flag is set only logs.
     */
    public void enableIpListTransform() {
        LogFacade.info("UploadFileManager", "enableIpListTransform hasEnable:" + ipListEnabled);
        if (!ipListEnabled) {
            ipListEnabled = true;
            httpClient = httpClient.newBuilder()
                    .addInterceptor(new IpListInterceptor())
                    .hostnameVerifier(new IpListHostnameVerifier(OkHostnameVerifier.INSTANCE))
                    .build();
        }
    }


    /**
     * 上传log文件
     *
     * @param filePath 本地文件地址
     * @param action   上传地址
     * @param callback 回调
     */
    public void uploadFile(String filePath, String action, final ReportCallback callback) {
        File file = new File(filePath);
        // File.length() returns 0 for a path that does not exist, so the size text would then read
        // as zero bytes.
        long fileLength = file.length();
        // The readable size string is used only in log and report messages, never in the request.
        final String fileSize = Formatter.formatFileSize(GlobalContext.getContext(), fileLength);
        LogFacade.debug("UploadFileManager", "uploadFileUseOkHttp:" + action);

        // Exceptions thrown while building or enqueuing the request land in the outer catch and
        // are reported with their own code; later errors arrive through the Callback instead.
        try {
            Request request = RequestFactory.buildUploadRequest(file, action);
            // The derived client keeps the shared client's interceptors and verifier but allows 50
            // seconds to write the request body; the shared client is not changed.
            final OkHttpClient uploadClient = httpClient.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();
            final String TAG = "UploadFileManager";

            Call call = uploadClient.newCall(request);

            // Callback methods run on OkHttp's dispatcher threads, so the ReportCallback is
            // notified off the calling thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call2, IOException e) {
                    LogFacade.error(TAG, "onFailure, uploadFileUseOkHttp file failed! fileSize : " + fileSize);
                    dispatchFailure(callback, 271378482, filePath, e);
                    ChainReporter reporter = ChainReporter.create();
                    reporter.withCoreFields("face.app.uploadlog.net.error", "", 271378482, 2,  "onFailure, uploadFileUseOkHttp file failed! fileSize : " + fileSize + ", msg = " + e.getMessage(), 0L, "face_error");
                    reporter.submit();
                }

                @Override
                public void onResponse(Call call2, Response response) throws IOException {
                    if (response == null) {
                        LogFacade.debug(TAG, "onResponse, uploadFileUseOkHttp file failed! response == null");
                        String errorMessage = "uploadFileUseOkHttp file response null fileSize : " + fileSize;
                        dispatchFailure(callback, 271378483, filePath, new RuntimeException(errorMessage));
                        ChainReporter reporter = ChainReporter.create();
                        reporter.withCoreFields("face.app.uploadlog.resp.null", "", 271378483, 2,  "onResponse, uploadFileUseOkHttp file failed! response == null fileSize : " + fileSize, 0L, "face_error");
                        reporter.submit();
                        return;
                    }
                    LogFacade.error(TAG, "onResponse uploadFileUseOkHttp file onResponse =" + response.toString());
                    // Success needs both a 2xx status and a body; any other combination goes to
                    // the else branch.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory and closes it, which releases
                        // the connection.
                        String msgBody = response.body().string();
                        if (DebugEnvUtil.isDebugBuild()) {
                            LogFacade.error(TAG, "uploadFileUseOkHttp file onResponse body =" + msgBody);
                        }
                        try {
                            // A non-object body, a missing ret_code or ret_msg (get returns null),
                            // or a wrong type throws and falls to the catch below.
                            JsonObject responseJson = new JsonParser().parse(msgBody).getAsJsonObject();
                            int ret_code = responseJson.get("ret_code").getAsInt();
                            String ret_msg = responseJson.get("ret_msg").getAsString();
                            if (DebugEnvUtil.isDebugBuild()) {
                                LogFacade.error(TAG, "ret_code=" + ret_code + ", ret_msg=" + ret_msg);
                            }
                            // Only ret_code 0 counts as success. Any other value is passed to the
                            // callback as the error code, while the report uses a fixed code and
                            // puts ret_code in the next field.
                            if (ret_code == 0) {
                                LogFacade.debug(TAG, "uploadFileUseOkHttp file success");
                                UploadFileManager.this.dispatchSuccess(callback, filePath);
                            } else {
                                LogFacade.debug(TAG, "uploadFileUseOkHttp file failed!, ret_code = " + ret_code + " fileSize : " + fileSize);
                                dispatchFailure(callback, ret_code, filePath, new RuntimeException("uploadFileUseOkHttp file server reject"));
                                ChainReporter reporter = ChainReporter.create();
                                reporter.withCoreFields("face.app.uploadlog.server.error", "", 271378487, ret_code, "uploadFileUseOkHttp file failed!, ret_code = " + ret_code + " fileSize : " + fileSize, 0L, "face_error");
                                reporter.submit();
                            }
                        } catch (Exception e) {
                            LogFacade.debug(TAG, "uploadFileUseOkHttp file failed! body error fileSize : " + fileSize);
                            dispatchFailure(callback, 271378485, filePath, new RuntimeException("uploadFileUseOkHttp file failed! body error"));
                            ChainReporter reporter = ChainReporter.create();
                            reporter.withCoreFields("face.app.uploadlog.body.error", "", 271378485, 2,  "uploadFileUseOkHttp file failed! body error fileSize : " + fileSize, 0L, "face_error");
                            reporter.submit();
                        }
                    } else {
                        LogFacade.debug(TAG, "uploadFileUseOkHttp file failed!");
                        String errorMessage = "uploadFileUseOkHttp file failed! response.isSuccessful() is false, response code = " + response.code() + " fileSize : " + fileSize;
                        // Traced: HTTP 500 with a body gives 500; HTTP 200 with no body gives -2;
                        // HTTP 404 with no body starts at 404 and becomes -3. This value goes only
                        // to the report; the callback always gets the fixed code below.
                        int errorCode = -1;
                        if (!response.isSuccessful()) {
                            errorCode = response.code();
                            LogFacade.debug(TAG, errorMessage);
                        } else {
                            LogFacade.debug(TAG, "uploadFileUseOkHttp file failed! response.body() == null fileSize : " + fileSize);
                            errorCode = -2;
                        }
                        // 请求失败且无响应体时记为-3
                        if (!response.isSuccessful() && response.body() == null) {
                            errorCode = -3;
                        }
                        // Closes the unread body so the connection is released.
                        if (response.body() != null) {
                            response.body().close();
                        }
                        dispatchFailure(callback, 271378484, filePath, new RuntimeException("uploadFileUseOkHttp file response failed"));
                        ChainReporter reporter = ChainReporter.create();
                        reporter.withCoreFields("face.app.uploadlog.resp.error", "", 271378484, errorCode, "uploadFileUseOkHttp file response failed  fileSize : " + fileSize, 0L, "face_error");
                        reporter.submit();
                    }
                }
            });
        } catch (Exception e) {
            LogFacade.error("UploadFileManager", e.toString());
            dispatchFailure(callback, 271378486, filePath, new RuntimeException("uploadFileUseOkHttp option error"));
            ChainReporter reporter = ChainReporter.create();
            reporter.withCoreFields("face.app.uploadlog.error", "", 271378486, 2,  "uploadFileUseOkHttp option error, msg = " + e.getMessage(), 0L, "face_error");
            reporter.submit();
        }
    }

    /**
     * Deletes the report file before notifying the callback, so the callback can no longer read
     * the file at that path; a null callback is allowed.
     */
    public final void dispatchSuccess(ReportCallback callback, String filePath) {
        LogFileUtils.clearReportFile(filePath);
        if (callback != null) {
            callback.onSuccess(filePath);
        }
    }

    /**
     * Also deletes the file, so a failed upload is not kept for a retry here.
     */
    public final void dispatchFailure(ReportCallback callback, int errorCode, String filePath, Exception e) {
        LogFileUtils.clearReportFile(filePath);
        if (callback != null) {
            callback.onError(errorCode, filePath, e);
        }
    }
}
