/*
 * A screen that lists local ".xlog" log files and uploads the logs of one chosen day. onCreate
 * checks that the log directory exists and is not empty, and stores the answer in hasLogFiles.
 * initViews and initListView then use that flag to show either the file list or an empty-state
 * tip. Tapping a row asks for confirmation and then calls startUpload, which flushes the logs and
 * hands the date to UploadManager. The uploading flag and the loading dialog stay active until
 * onResult clears them.
 */
package com.tencent.belvelio.business.log;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.session.BaseActivity;
import app.device2.LogFileUtils;
import d.d.v.log.UploadManager;
import d.d.v.log.UploadManager.ResultListener;
import d.d.v.log.XlogHelper;
import app.tts.LogUploadParams;
import app.log.ui.LogListAdapter;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.ui.dialog.TipsDialog.ClickListener;
import pay.toast.ToastWrapper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringIds;

import java.io.File;
import java.io.FileFilter;
import java.util.Date;

public class UploadLogActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResultListener {
    public RelativeLayout backWrap;
    public ListView logList;
    public TextView emptyTip;
    /**
     * Computed once in onCreate and never refreshed, so files added while the screen is open are
     * not picked up.
     */
    public boolean hasLogFiles = false;
    /**
     * Guards against overlapping uploads; startUpload sets it and only onResult clears it.
     */
    public boolean uploading = false;
    public String logDirectory;//日志目录
    public LoadingDialog uploadDialog;
    public LogListAdapter logAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_upload_log_layout);
        // The trailing slash keeps the directory path usable as a prefix; checkLogDirectory and
        // getLocalLogFileList both read this field.
        logDirectory = LogFileUtils.logDir + "/";
        hasLogFiles = checkLogDirectory();
        initViews();
        initListView();
    }

    @Override
    public void onDestroy() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Returns true only when the path exists, is a directory and lists at least one entry of any
     * kind; a null listing, which File.listFiles returns on an I/O error, counts as empty.
     */
    public final boolean checkLogDirectory() {
        XlogHelper.logDebug("UploadLogActivity", "mLogDirectory = " + logDirectory);
        File file = new File(logDirectory);
        if (!file.exists() ) {
            XlogHelper.logErrorMessage("UploadLogActivity", "log directory = " + logDirectory + " is not exists");
            return false;
        }
        if (!file.isDirectory()) {
            XlogHelper.logErrorMessage("UploadLogActivity", "log directory = " + logDirectory + " is not directory");
            return false;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            XlogHelper.logErrorMessage("UploadLogActivity", "log directory = " + logDirectory + " is empty");
            return false;
        }
        return true;
    }

    /**
     * Returns null when hasLogFiles is false or the listing fails, so callers must accept a null
     * array; the ".xlog" filter can also yield an empty array even though hasLogFiles was true.
     */
    public final File[] getLocalLogFileList() {
        File[] files = null;
        if (hasLogFiles) {
            files = new File(logDirectory).listFiles(new LogFileFilter(".xlog"));
            if (files != null) {
                XlogHelper.logDebug("UploadLogActivity", "getLocalLogFileList length = " + files.length);
            }
        }
        return files;
    }

    /**
     * Accepts files whose absolute path ends with the given suffix; an empty or null suffix
     * accepts every file.
     */
    public static class LogFileFilter implements FileFilter {
        public String suffix = "";

        public LogFileFilter(String suffix) {
            this.suffix = suffix;
        }

        @Override
        public boolean accept(File file) {
            if (TextUtils.isEmpty(suffix)) {
                return true;
            }
            return file != null && file.getAbsolutePath() != null && file.getAbsolutePath().endsWith(suffix);
        }
    }

    /**
     * hide() is posted to the UI thread because onResult may arrive from UploadManager on another
     * thread; the null check repeats inside the Runnable because it runs later.
     */
    public final void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (uploadDialog != null) {
                        uploadDialog.hide();
                    }
                }
            });
        }
    }

    /**
     * The adapter is created once and reused; without log files no adapter or click listener is
     * installed, so rows cannot trigger an upload.
     */
    public final void initListView() {
        if (hasLogFiles) {
            if (logAdapter == null) {
                logAdapter = new LogListAdapter(getLocalLogFileList(), this);
            }
            logList.setAdapter(logAdapter);
            logList.setOnItemClickListener(this);
        }
    }

    public final void initViews() {
        backWrap = (RelativeLayout) findViewById(ResourceIds.back_wrap);
        logList = (ListView) findViewById(ResourceIds.ll_log_list);
        emptyTip = (TextView) findViewById(ResourceIds.tv_empty_tip);
        backWrap.setOnClickListener(this);

        if (hasLogFiles) {
            logList.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        } else {
            logList.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the dialog lazily on the UI thread and reuses it for later uploads; onDestroy
     * dismisses it.
     */
    public final void showUploadDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog == null) {
                    uploadDialog = new LoadingDialog(UploadLogActivity.this);
                }
                uploadDialog.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.back_wrap) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter turns the tapped row into a day string, which is shown in the prompt and
        // later parsed back by LogListAdapter.parseDate.
        String day = logAdapter.getDate(position);
        showUploadConfirm(day);
    }


    /**
     * Only the confirm button starts the upload; both buttons dismiss the dialog first.
     */
    public final void showUploadConfirm(final String day) {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.showWithFeedbackAndErrCode("", null,
                "上传" + day + "日志", "取消", "确认", new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }, new ClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        startUpload(day);
                    }
                });
    }

    /**
     * A second request during an upload only shows a toast. The flag is set before the upload call
     * and is not reset if UploadManager.upload returns false, so later taps keep showing that
     * toast.
     */
    public final void startUpload(String date) {
        if (uploading) {
            ToastWrapper.makeToast(this, StringIds.log_uploading_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        uploading = true;
        // Buffered log data is flushed and "sync" is run twice, waiting each time, so the file on
        // disk is complete before it is read; a failure here is only printed and the upload still
        // goes ahead.
        XlogHelper.flushLog(true);
        try {
            Runtime.getRuntime().exec("sync").waitFor();
            Runtime.getRuntime().exec("sync").waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUploadParams params = new LogUploadParams();
        params.setRemark("0");
        params.setExtra("setting upload one day log");
        params.setRequestId("setting_choose");
        final Date logDate = LogListAdapter.parseDate(date);
        // Start and end date are the same, so exactly one day is uploaded; the loading dialog
        // appears only when UploadManager accepts the request.
        if (UploadManager.getInstance().upload(params, logDate, logDate, this)) {
            showUploadDialog();
        }
    }

    /**
     * Clears the uploading flag so another upload may start, hides the dialog and posts the toast
     * to the main thread. The toast uses the application context, so it still works after this
     * activity has gone.
     */
    @Override
    public void onResult(final boolean isSuccess, final int errorCode, final String msg) {
        XlogHelper.logInfo("UploadLogActivity", "onUploadComplete isSuccess : " + isSuccess +
                " errorCode : " + errorCode + " msg : " + msg);
        uploading = false;
        dismissUploadDialog();
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSuccess) {
                    ToastWrapper.makeToast(AppGlobal.getContext(), StringIds.log_upload_success, Toast.LENGTH_LONG).show();
                } else {
                    ToastWrapper.makeToast(AppGlobal.getContext(), StringIds.log_upload_failed, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
