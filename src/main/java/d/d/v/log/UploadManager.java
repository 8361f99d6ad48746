/*
 * Runs user-triggered log uploads. It collects the logs for a time range, zips them with extra
 * device info and optional screenshots, and hands the zip to a LogUploadModel. upload refuses to
 * start while the previous model is uploading, stores the listener weakly and moves zipAndUpload
 * to a pool thread. Results come back through notifyListener. uploadScreenshot captures the window
 * and dialog first and then uploads with no listener. The singleton keeps the last model and
 * listener, so each new upload replaces both.
 */
package d.d.v.log;

import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;

import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.device2.LogFileUtils;
import app.resources.StringIds;
import app.tts.LogUploadModel;
import app.tts.LogUploadParams;
import pay.toast.ToastWrapper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * 上传日志，创建文件并调用上传接口
 */
public class UploadManager {

	/**
	 * The instance is created by the class loader when InstanceHolder is first used.
	 */
	public static class InstanceHolder {
		public static UploadManager instance = new UploadManager();
		public static UploadManager get() {
			return instance;
		}
	}

	public static UploadManager getInstance() {
		return InstanceHolder.get();
	}

	/**
	 * A main-thread handler, so toasts can be posted from any calling thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the singleton does not keep a listener, such as a screen, alive; once the
     * listener is collected, results are dropped silently.
     */
    public WeakReference<ResultListener> listener;

	public interface ResultListener {
		void onResult(boolean success, int errorCode, String msg);
	}

	public void uploadScreenshot(final Window window, final Dialog dialog, final String reportId, String extraMsg) {
		final LogUploadParams params = new LogUploadParams();
		params.setRemark(reportId);
		params.setExtra(extraMsg);

		new ScreenShotter.ShotParams.ShotParamsBuilder();
		String fileSaveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/belvelio/log";

		ScreenShotter.getInstance().takeScreenShotWithWatermark(new ScreenShotter.ShotHost() {
			@Override
			public Window getWindow() {
				return window;
			}

			@Override
			public Dialog getDialog() {
				return dialog;
			}

			@Override
			public void onResult(ScreenShotter.ShotParams.ShotResult result) {
				File wholeFile = new File(result.getWholePath());
				XlogHelper.logInfo("FileUploadManager", "onScreenShotSucceed");
				XlogHelper.logInfo("FileUploadManager", "screenPicFile size:"+ wholeFile.length());
				// The whole-screen image is always attached; the dialog image is attached only
				// when a dialog was given.
				params.setImageFile(wholeFile, result.getWholeBitmap());
				if (getDialog() != null) {
					File dialogFile = new File(result.getDialogPath());
					XlogHelper.logInfo("FileUploadManager", "dialogPicFile size:"+ dialogFile.length());
					params.setFile(dialogFile, result.getDialogBitmap());
				} else {
					XlogHelper.logInfo("FileUploadManager", "onScreenShot, have not dialog");
				}

				params.setRemark(reportId);
				UploadManager.getInstance().upload(params, null);
			}

			@Override
			public void showError(String errMsg) {
				XlogHelper.logInfo("FileUploadManager", "takeScreenShotError:" + errMsg);
				// When capture fails, the logs are still uploaded without images, with reportId as
				// the request id.
				params.setRequestId(reportId);
				UploadManager.getInstance().upload(params, null);
			}
		}, fileSaveDir);
	}

	public boolean upload(final LogUploadParams params, ResultListener l) {
		Date date = new Date();
		// Start and end are the same instant, so both bounds become the same second after the
		// division in zipAndUpload.
		return upload(params, date, date, l);
	}

	public LogUploadModel uploadModel;
	public boolean upload(final LogUploadParams params, final Date startDate, final Date endDate, ResultListener l) {
	    // While the last model is still uploading, the user sees a toast, false is returned and
	    // nothing is queued.
	    if (uploadModel != null && uploadModel.isUploading()) {
			showToast(AppGlobal.getContext().getString(
								StringIds.log_uploading_tip));
			return false;
		}
	    // Replaces any earlier listener; a null l yields an empty reference, which notifyListener
	    // skips.
	    listener = new WeakReference<>(l);
		ThreadManager.getInstance().executeOnThreadPool(new Runnable() {
			@Override
			public void run() {
				zipAndUpload(params, startDate, endDate);
			}
		});
		return true;
	}

	public final void zipAndUpload(LogUploadParams params, Date startDate, Date endDate) {
		if (TextUtils.isEmpty(params.getRequestId())) {
			params.setRequestId("OTHERS");
		}

		// The sync flush puts the newest buffered lines into the files before they are picked and
		// zipped. Times go in as seconds, e.g. 90,500 ms becomes 90, and the zip is named
		// requestId + "-xlog-extra", e.g. "OTHERS-xlog-extra".
		XlogHelper.flushLog(true);
		// 创建日志文件
		File reportZipFile = LogFileUtils.zipLogFiles(
				LogFileUtils.getLogFilesBetween(startDate.getTime() / 1000, endDate.getTime() / 1000),
				LogFileUtils.getExtraInfos(true, true, params),
				params.getRequestId() + "-xlog-extra");
		params.setRequestId(params.getRequestId());
		// onFileSaved is called even when zipping failed and the file is null.
		params.onFileSaved(reportZipFile);
		if (reportZipFile != null) {
			XlogHelper.logDebug("FileUploadManager", "create xlog-extra zip file success! start upload...");
			try {
				params.setFilePath(reportZipFile.getAbsolutePath());
				uploadModel = new LogUploadModel(params, new UploadCallback() {
					@Override
					public void onSuccess(String response) {
						XlogHelper.logDebug("FileUploadManager", "upload xlog-extra ZipFile success!");
						notifyListener(true, 0, response);
						LogFileUtils.clearReportFile();
					}

					@Override
					public void onError(int code, String path, Exception err) {
						XlogHelper.logErrorMessage("FileUploadManager", "upload xlog-extra ZipFile failed!");
						if (TextUtils.isEmpty(path)) {
							path = "";
						}
						notifyListener(false, code, "path = " + path + " msg: = " + err.getLocalizedMessage());
						LogFileUtils.clearReportFile();
					}
				});
				uploadModel.cancelUpload();
			} catch (Exception e) {
				e.printStackTrace();
				notifyListener(false, -1, " msg: = " + e.getMessage());
				LogFileUtils.clearReportFile();
			}
		} else {
			// A failed zip is only logged, and the listener gets no result.
			Log.e("FileUploadManager", "create xlogZipFile failed!");
		}
	}

	public final void notifyListener(boolean ok, int errCode, String msg) {
		// Requires upload to have set listener first; it is null until then.
		ResultListener l = listener.get();
	    if (l != null) {
            l.onResult(ok, errCode, msg);
        }
	}

	public final void showToast(final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastWrapper.makeToast(AppGlobal.getContext(), msg,
											Toast.LENGTH_SHORT).show();
			}
		});
	}

}
