/*
 * Runs the remote "networkTest" command and reports its log back. A command arrives through the
 * handler registered with CmdModuleProxy and is parsed on a posted task. It may first run a
 * network-state test, which continues through NetworkTestCallback and FinishRunnable. It may then
 * download a URL with FileDownloader. Finally, it writes the collected log to a temp file, uploads
 * it and reports the result. One StringBuffer per command carries the timestamped log through
 * every stage, while the singleton's shared fields track the running download and whether any
 * stage failed.
 */
package app.netcheck;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.tencent.belvelio.iot.sdk.cmd.CmdApi;
import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleProxy;

import app.feature.util.JsonParser2;
import app.log2.LogFacade;
import app.thread.ThreadManager;
import app.upload.LogFileUtils;
import app.upload.LogUploadParams;
import app.upload.UploadFileManager;
import app.util.DeviceUtils;
import app.util.FileUtils2;
import app.util.GlobalContext;
import iot.crash.ReportCallback;
import iot.environment.server.ServerDomainUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * 主要完成网络测试命令，完成之后，会把测试日志写入文件，上传到指定的地方
 */
public class NetworkTestManager {

    static final String TAG = "NetworkTestManager";

    /**
     * Holds the download in progress, or null. While it is non-null, onNewCmd rejects new
     * commands; cancelling clears it, and uploadResult sets it back to null. It is volatile
     * because the command handler, posted tasks and download callbacks all read or write it.
     */
    private volatile BaseDownloadTask currentTask = null;

    /**
     * Cleared at the start of each command and set by any failing stage (a state-test error, a
     * download error or an upload failure). buildCmdResult turns it into the closing verdict line.
     */
    volatile boolean hasError = false;

    /**
     * The pattern ends in a space, so appendLog's timestamp prefix is separated from the message
     * that follows it.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyy-MM-dd HH:mm:ss ");

    /**
     * 注册CmdHandler
     */
    public void registerCmdHandler() {
        // Removes files left in the download test directory by earlier runs. The deletion is
        // posted, so registration does not wait for it.
        clearDownloadDir();
        CmdModuleProxy.getImpl().setLocalCmdHandler("networkTest", new CmdApi.CmdListener() {
            @Override
            public void onCancelCmd(String orderId, String orderName) {
                LogFacade.info(TAG, "cancel task");
                // Reads the field once into a local, so the null check and both later uses see the
                // same task even if another path clears the field in between.
                BaseDownloadTask task = currentTask;
                if (task != null) {
                    FileDownloader.getImpl()
                            .clear(task.getId(), task.getTargetFilePath());
                    currentTask = null;
                }
                // Cancellation is reported whether or not a download was running.
                CmdModuleProxy.getImpl()
                        .reportCmdCanceled(orderId);
            }

            @Override
            public void onNewCmd(String orderId, String orderName, String orderParam) {
                // Only a running download blocks a new command. During the network-state test or
                // the upload stage, currentTask is null, so a new command is accepted.
                if (currentTask != null) {
                    // Rejects the command with code 0 and a message saying a download test is
                    // already in progress.
                    CmdModuleProxy.getImpl()
                            .reportCmdFailed(orderId, 0, "有下载测试任务正在进行");

                } else {
                    handleNetworkTest(orderId, orderName, orderParam);
                }
            }
        });
    }

    /**
     * 处理新的命令
     */
    final void handleNetworkTest(final String orderId, final String orderName, final String orderParam) {
        LogFacade.debug(TAG, "call handleNetworkTest, orderId = " + orderId + " orderName = " + orderName
                + " orderParam = " + orderParam);

        // Reset before posting, so errors from the previous command do not carry into this
        // command's verdict.
        hasError = false;
        // Parsing and the tests run as a posted task, so onNewCmd returns without waiting for
        // them.
        ThreadManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                parseAndRun(orderId, orderParam);
            }
        });
    }

    /**
     * 解析并且运行
     */
    final void parseAndRun(String orderId, String orderParam) {
        // Missing keys fall back to defaults: url null, method 0 and only_test_url false. For
        // example, {"only_test_url":true} with no url skips the state test, and startUrlTest then
        // uploads the log straight away.
        JsonParser2 parser = new JsonParser2(orderParam);

        String url = parser.getString("url", null);
        int method = parser.getInt("method", 0);
        boolean onlyTestUrl
                = parser.getBoolean("only_test_url", false);

        // This one buffer collects every stage's log lines and later becomes both the uploaded
        // file and the command result text.
        StringBuffer logBuffer = new StringBuffer();//日志记录
        if (!onlyTestUrl) {
            startNetStateTest(orderId, url, method, logBuffer);
        } else {
            startUrlTest(orderId, url, method, logBuffer);
        }
    }


    /**
     * 开始网络状态测试
     */
    final void startNetStateTest(final String orderId, final String url, final int method, final StringBuffer logBuffer) {
        LogFacade.info(TAG, "startNetStateTest");
        // Reports stage 1 as executing; the download stage later reports stage 2.
        CmdModuleProxy.getImpl()
                .reportCmdExecuting(orderId, 1, "");

        appendLog(logBuffer, "startNetStateTest");
        // A new NetStateTestManager is created per command. The callback keeps a reference to it
        // so FinishRunnable can release it afterwards.
        NetStateTestManager netTest = new NetStateTestManager(GlobalContext.getContext());
        netTest.setListener(new NetworkTestCallback(this, logBuffer,
                netTest, orderId, url, method));
        // The command continues from the listener's onFinish, not from this method.
        netTest.startNetTest();
    }

    /**
     * 开始url测试
     */
    final void startUrlTest(final String orderId, final String Url, final int method, final StringBuffer logBuffer) {
        LogFacade.info(TAG, "startUrlTest Url:" + Url + ", method:" + method);
        // Chooses the stage: a null or empty URL, or any method other than 0, goes straight to the
        // upload; only method 0 with a URL runs the download test. For example, method 1 with a
        // URL uploads the log without testing the URL.
        if (TextUtils.isEmpty(Url)) {
            uploadResult(orderId, logBuffer);
        } else {
            if (method == 0) {
                startDownloadTest(orderId, Url, logBuffer);
            } else {
                uploadResult(orderId, logBuffer);
            }
        }
    }

    /**
     * 开始下载测试
     */
    final void startDownloadTest(final String orderId, final String Url, final StringBuffer logbuffer) {
        // The millisecond timestamp gives each run its own file name. Each terminal callback
        // deletes the file, and registration clears the whole directory.
        final String filename = FileUtils2.NET_TEST_DIR + "/" + "nettest_" + System.currentTimeMillis();
        String message = "startDownloadTest: " + Url;
        LogFacade.info(TAG, message);
        CmdModuleProxy.getImpl()
                .reportCmdExecuting(orderId, 2, "");

        // The blank line separates the download log from the state-test log above it.
        logbuffer.append("\n");
        appendLog(logbuffer, message);

        // A one-element array gives the anonymous listener a counter it can change, because
        // captured locals cannot be reassigned. It counts how many progress lines have been
        // logged.
        int[] cc = new int[]{0};
        // Clears any leftover task, so its download is not left running once the field is
        // overwritten.
        if (currentTask != null) {
            LogFacade.warn(TAG, "clear old task");
            FileDownloader.getImpl()
                    .clear(currentTask.getId(), currentTask.getTargetFilePath());
        }
        // Assigned before start(), so onNewCmd treats the download as running until a terminal
        // callback reaches uploadResult.
        currentTask =
                FileDownloader.getImpl().create(Url)
                        .setPath(filename)
                        .setListener(new FileDownloadListener() {
                            @Override
                            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                String message = "pending | soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes;
                                LogFacade.debug(TAG, message);
                                appendLog(logbuffer, message);
                            }

                            @Override
                            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                String message = "progress | soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes
                                        + " 下载速度:" + task.getSpeed() + "KB/s";
                                int addition = cc[0];
                                // Logs roughly once per tenth of the file. For totalBytes 1000, it
                                // logs at soFar above 0, then above 100, then above 200, and so
                                // on. Each logging call raises the counter by only one, so a jump
                                // from 50 to 350 logs once and later events keep logging until the
                                // counter catches up. When totalBytes is 0 or negative, the
                                // threshold never rises above 0, so every event with bytes
                                // received is logged. The long cast keeps totalBytes times the
                                // counter from overflowing int.
                                if (soFarBytes > (((long) totalBytes * addition) / 10)) {
                                    cc[0]++;
                                    LogFacade.debug(TAG, message);
                                    appendLog(logbuffer, message);
                                }
                            }

                            @Override
                            public void completed(BaseDownloadTask task) {
                                String message = "completed success " + " 平均下载速度:" + task.getSpeed() + "KB/s";
                                LogFacade.debug(TAG, message);
                                appendLog(logbuffer, message);
                                // The downloaded file exists only to measure the transfer. Like
                                // paused, error and warn, this terminal callback deletes it and
                                // then uploads the log.
                                FileUtils2.deleteRecursively(new File(filename));

                                uploadResult(orderId, logbuffer);


                            }

                            @Override
                            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                String message = "paused | soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes;
                                LogFacade.debug(TAG, message);
                                appendLog(logbuffer, message);

                                FileUtils2.deleteRecursively(new File(filename));

                                uploadResult(orderId, logbuffer);
                            }

                            @Override
                            public void error(BaseDownloadTask task, Throwable e) {
                                // Set before the upload, so the verdict in the result text reports
                                // an abnormal run.
                                hasError = true;

                                LogFacade.logWithThrowable(TAG, "[错误] | Throwable:", e);
                                // The full stack trace goes into the uploaded log, not just the
                                // message.
                                appendLog(logbuffer, "[错误] | Throwable: " + Log.getStackTraceString(e));

                                FileUtils2.deleteRecursively(new File(filename));

                                uploadResult(orderId, logbuffer);
                            }

                            @Override
                            public void warn(BaseDownloadTask task) {
                                // Raised when the same task is already queued or running. It is
                                // handled as terminal here: the test ends and the log is uploaded.
                                String message = "warn | " + task.getUrl() + ", in Pending-Queue or is running";
                                LogFacade.debug(TAG, message);
                                appendLog(logbuffer, message);

                                FileUtils2.deleteRecursively(new File(filename));

                                uploadResult(orderId, logbuffer);
                            }

                            @Override
                            public void blockComplete(BaseDownloadTask task) {
                                String message = "blockComplete |";
                                LogFacade.debug(TAG, message);
                                appendLog(logbuffer, message);
                            }

                            @Override
                            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                String message = "connected | isContinue:" + isContinue + " soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes;
                                LogFacade.debug(TAG, message);
                                appendLog(logbuffer, message);
                            }

                            // A retry is only logged; the download continues, and its outcome
                            // still arrives through a terminal callback.
                            @Override
                            public void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                                String message = "retry | retryingTimes:" + retryingTimes + " soFarBytes:" + soFarBytes + " Throwable:";
                                LogFacade.logWithThrowable(TAG, message, ex);
                                appendLog(logbuffer, message + " " + Log.getStackTraceString(ex));
                            }
                        });
        currentTask.start();
    }

    /**
     * 把测试日志写入临时文件并上传，然后上报命令结果
     */
    final void uploadResult(final String orderId, StringBuffer logbuffer) {
        // Cleared first, so a new command can be accepted as soon as the result stage begins,
        // whatever the upload outcome.
        currentTask = null;

        LogFacade.info(TAG, "uploadResult");
        // Takes a snapshot of the log. Both the upload callbacks and the failure path build the
        // result from this text.
        final String content = logbuffer.toString();
        try {
            final File tempFile = File.createTempFile("network_test_resull-", ".txt");
            LogFacade.debug(TAG, "file path = " + tempFile.getAbsolutePath());
            FileUtils2.writeTextFile(tempFile.getAbsolutePath(), content);
            LogUploadParams params = new LogUploadParams();
            // The query carries only the file name; the full path is passed to uploadFile below.
            params.setFilePath(tempFile.getName());
            params.setStoreNo("iot_filestorage");
            params.setMchId("");
            params.setDeviceNo(DeviceUtils.getDeviceSerial());
            params.setFileDate(LogFileUtils.getTimestampString());
            params.setOrderId(orderId);
            // The upload endpoint is the manage URL followed by "uploadlog?" and the encoded
            // parameters.
            String actionUrl = ServerDomainUtil.getDomainUrls().getIotManageUrl()
                    + "uploadlog?" + params.toQueryString();

            // Both outcomes report CmdState.SUCCESS. On success, the result carries the file name.
            // On error, the result carries an empty file name, and the stack trace is appended to
            // the log text.
            UploadFileManager.getInstance().uploadFile(tempFile.getAbsolutePath(), actionUrl, new ReportCallback() {
                @Override
                public void onSuccess(String url) {
                    LogFacade.debug(TAG, "执行指令成功, orderId:" + orderId);
                    // The File object keeps its name after the delete, so tempFile.getName() below
                    // still returns it.
                    tempFile.delete();

                    String cmdResult = buildCmdResult(content);

                    CmdModuleProxy.getImpl()
                            .reportCmdInfo(orderId, CmdApi.CmdState.SUCCESS,
                                    cmdResult, 0, tempFile.getName(), 0, "");

                }

                @Override
                public void onError(int code, String message, Exception e) {
                    // Set before buildCmdResult runs below, so the verdict line reports an
                    // abnormal run.
                    hasError = true;
                    tempFile.delete();
                    LogFacade.logWithThrowable(TAG, "uploadResult Exception: ", e);
                    String cmdResult = content + "\n\n上传结果文件错误 Exception: " + Log.getStackTraceString(e);

                    CmdModuleProxy.getImpl()
                            .reportCmdInfo(orderId, CmdApi.CmdState.SUCCESS,
                                    buildCmdResult(cmdResult), 0, "", 0, "");
                }
            });
        } catch (IOException e) {
            // Reached when a call in the try block, such as createTempFile, throws IOException. No
            // upload is attempted, and the stack trace is added to the reported result text.
            hasError = true;
            LogFacade.logWithThrowable(TAG, "uploadResult IOException: ", e);
            String cmdResult = content + "\n\n上传结果文件异常 IOException: " + Log.getStackTraceString(e);
            CmdModuleProxy.getImpl()
                    .reportCmdInfo(orderId, CmdApi.CmdState.SUCCESS,
                            buildCmdResult(cmdResult), 0, "", 0, "");
        }
    }

    /**
     * Each call adds one line: the current timestamp, then the message, then a newline.
     */
    final void appendLog(StringBuffer buffer, String msg) {
        buffer.append(timeFormat.format(new Date()));
        buffer.append(msg);
        buffer.append("\n");
    }

    /**
     * Appends a normal or abnormal verdict, chosen by hasError, then wraps the text as the value
     * of "result" in a JSON object. Returns an empty string if building the JSON throws.
     */
    final String buildCmdResult(String content) {
        if (!hasError) {
            content = content + "\n\n网络测试正常，未发现异常信息";
        } else {
            content = content + "\n\n网络测试异常，请查看上面错误信息";
        }
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("result", content);
            return jobj.toString();
        } catch (Exception e) {
            LogFacade.logWithThrowable(TAG, "getCmdResult Exception:", e);
            return "";
        }
    }

    /**
     * 清空下载的文件夹
     */
    private void clearDownloadDir() {
        ThreadManager.getInstance().postTask(new Runnable() {
            @Override
            public void run() {
                // Deletes only the directory's direct children; File.delete removes a subdirectory
                // only if it is empty.
                File dir = new File(FileUtils2.NET_TEST_DIR);
                if (dir.exists() && dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    // listFiles returns null on an I/O error, and the cleanup then stops.
                    if (files == null) {
                        return;
                    }
                    for (File file : files) {
                        try {
                            file.delete();
                        } catch (Throwable e) {
                            LogFacade.logWithThrowable(TAG, "delele " + file.getAbsoluteFile() + " Throwable ", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * The instance is created when InstanceHolder is first loaded, that is, on the first call
     * here. JVM class initialization runs that creation once, and the private constructor leaves
     * this as the only way to get the manager.
     */
    public static NetworkTestManager getInstance() {
        return NetworkTestManager.InstanceHolder.getInstance();
    }

    private static class InstanceHolder {
        private static NetworkTestManager instance = new NetworkTestManager();

        private static NetworkTestManager getInstance() {
            return instance;
        }
    }

    private NetworkTestManager() {
    }
}
