/*
 * Uploads one log file with OkHttp to the environment's uploadlog endpoint. Each outcome becomes
 * one UploadCallback call, and each failure also becomes a ChainReporter event. The constructor
 * builds the URL from UploadParams and picks a client, optionally routed through the IP-list
 * interceptor. start resets the retry flag, and uploadFile enqueues the request asynchronously.
 * Network failures retry once, while HTTP errors, unreadable bodies and a non-zero ret_code fail
 * at once. Results arrive on OkHttp's callback threads, not on the caller's thread.
 */
package d.d.v.log;

import android.text.format.Formatter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.device.util.AppGlobal;
import app.location.RequestFactory;
import app.network.okhttp.OkHttpClientManager;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.tts.LogUploadParams;
import d.d.v.iplist.IpListHostnameVerifier;
import d.d.v.iplist.IpListInterceptor;
import d.d.v.iplist.IpListUtil;
import env.domain.EnvironmentManager;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * 处理日志文件上传逻辑
 */
public class LogFileUploader {
    /**
     * Optional; onSuccess and onError drop results while it is null.
     */
    public UploadCallback callback = null;
    public String filePath;
    public String uploadUrl;
    /**
     * Allows one retry after a network failure. Only start clears it, so calling uploadFile
     * directly keeps whatever state an earlier attempt left.
     */
    public boolean retried = false;
    public LogUploadParams task;
    public OkHttpClient client;
    /**
     * Holds the latest enqueued call; a retry replaces it with the new call.
     */
    public Call call;

    public LogFileUploader(LogUploadParams params) throws UnsupportedEncodingException {
        UploadParams up = new UploadParams(params);
        this.filePath = params.getFilePath();
        // The query string comes from the same params, e.g. base +
        // "uploadlog?store_no=s1&terminal_type=android&file_name=x.zip". UploadParams URL-encodes
        // the file name, but the other values go in as given.
        this.uploadUrl = EnvironmentManager.getInstance().getBaseUrl() + "uploadlog?" + up.toQueryString();
        this.task = params;
        client = OkHttpClientManager.getInstance().getClient();
        // Checked once at construction, so a later change of the IP-list setting does not affect
        // this uploader.
        if (IpListUtil.getInstance().isEnable()) {
            enableIpTransform();
        }
        if (AppModuleProxy.getApi().isDebug()) {
            XlogHelper.logDebug("LogFileUpload", this.uploadUrl);
        }
    }

    public final void enableIpTransform() {
        XlogHelper.logInfo("LogFileUpload", "enableIpListTransform");
        // newBuilder keeps the shared client's settings and adds the IP-list interceptor plus a
        // hostname verifier wrapping OkHttp's default one. The shared client itself is left
        // unchanged.
        client = client.newBuilder()
                .addInterceptor(new IpListInterceptor())
                .hostnameVerifier(new IpListHostnameVerifier(OkHostnameVerifier.INSTANCE))
                .build();
    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The success path passes the uploaded file's path here, not the server's reply body.
     */
    public final void onSuccess(String filePath) {
        if (this.callback != null) {
            this.callback.onSuccess(filePath);
        }

    }

    public final void onError(int errorCode, String path, Exception err) {
        if (this.callback != null) {
            this.callback.onError(errorCode, path, err);
        }

    }

    public void start() {
        this.retried = false;
        this.uploadFile();
    }

    public void uploadFile() {
        try {
            String url = this.uploadUrl;
            File mFile = new File(this.filePath);
            // The size is used only in log and report messages; a missing file gives length 0.
            final long fileSize = mFile.length();
            final String fileSizeInfo = Formatter.formatFileSize(AppGlobal.getContext(), fileSize);


            if (AppModuleProxy.getApi().isDebug()) {
                XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp:" + url);
            }

            Request request = RequestFactory.buildUploadRequest(task, mFile, url);

            //create call
            final OkHttpClient newClient = client.newBuilder().writeTimeout(50, TimeUnit.SECONDS).build();
            call = newClient.newCall(request);
            //execute the request
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    XlogHelper.logErrorMessage("LogFileUpload", "onFailure, uploadFileUseOkHttp file failed! fileSize : " + fileSizeInfo);

                    // Only the first network failure retries, by calling uploadFile again with a
                    // fresh request and call. The second failure reports 271378482 to the callback
                    // and to ChainReporter. Server replies never lead to a retry.
                    if (!LogFileUploader.this.retried) {
                        LogFileUploader.this.retried = true;
                        LogFileUploader.this.uploadFile();
                    } else {
                        LogFileUploader.this.onError(271378482, LogFileUploader.this.filePath, e);
                        ChainReporter reporter = ChainReporter.newInstance();
                        reporter.setFullInfo("face.app.uploadlog.net.error",
                                "",
                                271378482,
                                2,
                                "onFailure, uploadFileUseOkHttp file failed! fileSize : " + fileSizeInfo, 0, "face_error");
                        reporter.reportAsync();
                    }
                }


                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // A null response is handled defensively and reported as 271378483.
                    if (response == null) {
                        XlogHelper.logDebug("LogFileUpload", "onResponse, uploadFileUseOkHttp file failed! response == null");
                        LogFileUploader.this.onError(271378483, LogFileUploader.this.filePath, new RuntimeException("uploadFileUseOkHttp file response null fileSize : " + fileSizeInfo));
                        ChainReporter reporter = ChainReporter.newInstance();
                        reporter.setFullInfo("face.app.uploadlog.resp.null",
                                "",
                                271378483,
                                2,
                                "onResponse, uploadFileUseOkHttp file failed! response == null fileSize : " + fileSizeInfo, 0, "face_error");
                        reporter.reportAsync();
                    } else {

                        XlogHelper.logErrorMessage("LogFileUpload", "onResponse uploadFileUseOkHttp file onResponse =" + response.toString());

                        // Only a successful reply with a body is parsed; everything else goes to
                        // the branch below, which derives a detail code from the HTTP result.
                        if(response.isSuccessful() && response.body()!=null){
                            try {
                                // string() reads the whole body and closes it, so this branch
                                // needs no explicit close.
                                String body = response.body().string();
                                if (AppModuleProxy.getApi().isDebug()) {
                                    XlogHelper.logErrorMessage("LogFileUpload", "uploadFileUseOkHttp file onResponse body =" + body);
                                }
                                // The body must be a JSON object holding ret_code and ret_msg. Bad
                                // JSON, a non-object or a missing key throws and lands in the
                                // catch below as 271378485.
                                JsonElement jsonEle = new JsonParser().parse(body);
                                JsonObject retResult = jsonEle.getAsJsonObject();

                                int retCode = retResult.get("ret_code").getAsInt();
                                String retMeg = retResult.get("ret_msg").getAsString();
                                if (AppModuleProxy.getApi().isDebug()) {
                                    XlogHelper.logErrorMessage("LogFileUpload", "ret_code=" + retCode + ", ret_msg=" + retMeg);
                                }

                                // A ret_code of 0 means success. Any other value goes to the
                                // callback as the error code itself, while the report uses
                                // 271378487 with ret_code as its detail.
                                if (retCode == 0) {
                                    XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp file success");
                                    onSuccess(filePath);
                                } else {
                                    XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp file failed!, ret_code = " + retCode
                                    + " fileSize : " + fileSizeInfo);
                                    onError(retCode, filePath, new RuntimeException("uploadFileUseOkHttp file server reject"));
                                    ChainReporter reporter = ChainReporter.newInstance();
                                    reporter.setFullInfo("face.app.uploadlog.server.error",
                                            "",
                                            271378487,
                                            retCode,
                                            "uploadFileUseOkHttp file failed!, ret_code = " + retCode + " fileSize : " + fileSizeInfo, 0, "face_error");
                                    reporter.reportAsync();
                                }


                            } catch (Exception e) {
                                XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp file failed! body error fileSize : " + fileSizeInfo);
                                onError(271378485, filePath, new RuntimeException("uploadFileUseOkHttp file failed! body error"));
                                ChainReporter reporter = ChainReporter.newInstance();
                                reporter.setFullInfo("face.app.uploadlog.body.error",
                                        "",
                                        271378485,
                                        2,
                                        "uploadFileUseOkHttp file failed! body error fileSize : " + fileSizeInfo, 0, "face_error");
                                reporter.reportAsync();
                            }

                        }else{
                            XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp file failed!");
                            // The report's detail code is the HTTP status when the reply is not
                            // successful, and -2 for a successful reply without a body. -3
                            // overrides the status when neither holds, so 500 with a body gives
                            // 500 and 500 without a body gives -3. The callback gets 271378484 in
                            // every case.
                            int retCode;
                            if(!response.isSuccessful()){
                                retCode = response.code();
                                XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp file failed! response.isSuccessful() is false, " +
                                        "response code = " + retCode + " fileSize : " + fileSizeInfo);
                            }else{
                                retCode = -2;
                                XlogHelper.logDebug("LogFileUpload", "uploadFileUseOkHttp file failed! response.body() == null fileSize : " + fileSizeInfo);
                            }
                            if(!response.isSuccessful() && response.body()==null){
                                retCode = -3;
                            }
                            // Closes an unread body so its connection is released.
                            if(response.body()!=null){
                                response.body().close();
                            }
                            onError(271378484, LogFileUploader.this.filePath, new RuntimeException("uploadFileUseOkHttp file response failed"));
                            ChainReporter reporter = ChainReporter.newInstance();
                            reporter.setFullInfo("face.app.uploadlog.resp.error",
                                    "",
                                    271378484,
                                    retCode,
                                    "uploadFileUseOkHttp file response failed " + " fileSize : " + fileSizeInfo, 0, "face_error");
                            reporter.reportAsync();
                        }

                    }

                }
            });

        } catch (Exception e) {
            // Catches failures before enqueue, such as building the request, and reports them as
            // 271378486; nothing is retried here.
            XlogHelper.logErrorMessage("LogFileUpload", e.toString());

            this.onError(271378486, this.filePath, new RuntimeException("uploadFileUseOkHttp option error"));
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo("face.app.uploadlog.error",
                    "",
                    271378486,
                    2,
                    "uploadFileUseOkHttp option error", 0, "face_error");
            reporter.reportAsync();
        }

    }

}
