/*
 * Downloads either an update APK or a package-list configuration file to a fixed path with the
 * FileDownloader library, then checks and acts on the result in the listener's completed callback.
 * The isHbUpdate flag chooses the branch twice: before the download (target path, cleanup of a
 * stale file) and after it (install or configuration check). The same flag decides whether
 * download and install outcomes are reported through ApkUtils. serverMac is compared with the
 * APK's MD5, and for the configuration it is handed to SilenceHelper as the expected value. The
 * anonymous listener captures filePath, serverMac, versionCodeStr and isHbUpdate, so these must
 * stay final or effectively final.
 */
package app.faceid.config;

import android.text.TextUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.tencent.mars.xlog.Log;
import com.tencent.wxpayface.deamon.SilenceHelper;

import app.util.ApkUtils;
import app.proxy.OtaModuleProxy;
import app.proxy.SdkModuleProxy;
import app.report3.StatisticReporter;
import d.d.v.log.XlogHelper;

import java.io.File;
import java.io.IOException;

import org.xutils.common.util.MD5;

public class WxFileDownloader {

    private static final String TAG = "WxFileDownloader";
    /**
     * Starts an asynchronous download and returns at once; all checking, installation and
     * reporting happen later in the listener callbacks.
     */
    public static void downloadFile(String targetUrl, String serverMac, Integer versionCode, boolean isHbUpdate) {
        Log.d(TAG, "target url:" + targetUrl);
        final String filePath;

        //接收下载请求
        if (isHbUpdate) {
            // 获取 md5 值并删除旧文件（hb下载需要加）
            filePath = SilenceHelper.getDownloadApkPath();
            // A file already at the APK path is kept only when its MD5 equals serverMac, so a
            // matching earlier download stays on disk for the task to use. A mismatching one is
            // deleted before the new download starts. If hashing fails, the error is only logged
            // and the file stays.
            File file = new File(filePath);
            if(file.exists()) {
                try {
                    String md5 = MD5.md5(file);
                    if(!TextUtils.equals(md5, serverMac)) {
                        //md5不同，下载新文件时需要删除旧文件
                        file.delete();
                        Log.d(TAG,"last apk need delete");
                    }
                } catch (IOException e) {
                    XlogHelper.logError(TAG, "get md5 fail", e);
                }
            }
        } else {
            filePath = SilenceHelper.PACKAGE_CONF_PATH;
        }

        // A null versionCode becomes "" and 120 becomes "120"; this string is passed to every
        // install call and install report below.
        String versionCodeStr = (versionCode == null)? "" : String.valueOf(versionCode);
        FileDownloader.getImpl()
                .create(targetUrl)
                .setPath(filePath)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "pending| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "connected| isContinue:" + isContinue + " soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "progress| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Log.d(TAG, "paused| soFarBytes:" + soFarBytes + " totalBytes:" + totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        if (task == null) {
                            return;
                        }

                        // isReusedOldFile tells whether the library used an existing file instead
                        // of fetching it again; it decides whether the download-success report
                        // below is sent.
                        boolean isReuseOld = task.isReusedOldFile();
                        XlogHelper.logInfo(TAG,"completed " + task.getPath() + ",reused:" + isReuseOld);

                        try {
                            // The IoT check runs first, so a rejected APK is not reported as
                            // downloaded, not hashed and not installed; the file stays on disk.
                            if(isHbUpdate) {
                                //hb下载需要校验安装
                                if (!OtaModuleProxy.getInstance().isIotAllowed()) {
                                    XlogHelper.logInfo(TAG, "hb ota reject by iot");
                                    StatisticReporter.reportSimpleItem("ota.hb.update.iot.reject");
                                    return;
                                }
                                if(!isReuseOld) {
                                    //复用旧文件，不再重复上报下载结果
                                    ApkUtils.reportDownloadResult(0, 0, "");
                                }
                                // The downloaded or reused file is hashed again here; an
                                // IOException from hashing falls into the catch below and is
                                // reported as an install failure.
                                File file = new File(filePath);
                                String md5 = MD5.md5(file);
                                Log.d(TAG,"md5:" + md5 + " serverMac:" + serverMac );

                                // Only a hash equal to serverMac leads toward installation. A
                                // mismatch reports failure code 271378503 and deletes the file, so
                                // the bad copy is not kept for the next attempt.
                                if (TextUtils.equals(md5, serverMac)) {
                                    Log.d(TAG,"apk check suc");
                                    //校验成功
                                    if (!SdkModuleProxy.isEnabled()) {
                                        //app不在前台，尝试安装
                                        String foundError = SilenceHelper.readInstallLog();
                                        // A non-empty install log means an earlier install failed.
                                        // An empty log leads straight to installation after the
                                        // current MD5 is recorded.
                                        if (!TextUtils.isEmpty(foundError)) {
                                            XlogHelper.logErrorMessage(TAG, "last Install FailInfo:" + foundError);
                                            boolean canInstall = true;
                                            // Installation is blocked when this MD5 equals the one
                                            // saved by saveFailApkMd5 before an earlier install,
                                            // meaning the same package failed before. A different
                                            // MD5 may install at once.
                                            if (TextUtils.equals(SilenceHelper.getFailApkMd5(),md5)) {
                                                //md5相同的安装包，还是需要按照原策略走的
                                                canInstall = false;
                                            } else {
                                                Log.d(TAG,"try install apk,has fail info but md5 not equals");
                                            }

                                            // gapDay is a long, so the product below is computed
                                            // in long arithmetic. For example, gapDay 3 gives
                                            // 24*3*60*60*1000 = 259,200,000 ms, and a blocked
                                            // package is retried only once more than that has
                                            // passed since ApkUtils.getLastLaunchTime().
                                            long gapDay = UpgradeConfigModel.getInstance().getUpgradeGapDaytime();
                                            if (!canInstall) {
                                                long lastLaunchTime = ApkUtils.getLastLaunchTime();
                                                long gapTime = System.currentTimeMillis()-lastLaunchTime;
                                                if (gapTime > 24*gapDay*60*60*1000) {
                                                    Log.d(TAG,"try install apk,has fail info but time is beyond " + gapDay + "d");
                                                    canInstall = true;
                                                }
                                            }
                                            if (canInstall) {
                                                // The MD5 is saved before installing. If this
                                                // install fails and leaves an install log, the next
                                                // completed download of the same package then
                                                // matches the comparison above.
                                                SilenceHelper.saveFailApkMd5(md5);
                                                ApkUtils.installApk(versionCodeStr, FileDownloadHelper.getAppContext(),filePath);
                                            } else {
                                                Log.d(TAG,"can not install apk because history failed info exist and time not beyond " + gapDay + "d");
                                                ApkUtils.reportInstallFailure(versionCodeStr,271378504,"history failed info exist");
                                            }
                                        } else {
                                            Log.d(TAG,"try install apk,no fail info");
                                            SilenceHelper.saveFailApkMd5(md5);
                                            ApkUtils.installApk(versionCodeStr, FileDownloadHelper.getAppContext(),filePath);
                                        }
                                    } else {
                                        // When SdkModuleProxy reports enabled, nothing is
                                        // installed; the failure is reported and the verified file
                                        // stays on disk.
                                        ApkUtils.reportInstallFailure(versionCodeStr,271378505,"MainActivity is front fail");
                                    }
                                } else {
                                    ApkUtils.reportInstallFailure(versionCodeStr,271378503,"md5 check fail");
                                    //校验失败
                                    Log.d(TAG,"apk check fail,delete apk");
                                    //删除已下载的文件
                                    file.delete();
                                }
                            } else {
                                //versions下载
                                SilenceHelper.VERIFY_RESULT result = SilenceHelper.verifyPackageList(serverMac);
                                // Only FAIL and SUC are acted on: FAIL removes the package files
                                // and SUC records serverMac with writeSignFile. Any other result
                                // changes neither.
                                if (result == SilenceHelper.VERIFY_RESULT.FAIL) {
                                    Log.d(TAG,"conf check fail,delete conf");
                                    SilenceHelper.deletePackageFiles();
                                } else if (result == SilenceHelper.VERIFY_RESULT.SUC) {
                                    Log.d(TAG,"conf check suc,save conf");
                                    SilenceHelper.writeSignFile(serverMac);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception from hashing, checking or installing lands here. Only
                            // the APK branch reports it, using the exception message as detail; a
                            // configuration failure is just logged.
                            XlogHelper.logError(TAG, "completed parse exception:",e);

                            if(isHbUpdate) {
                                ApkUtils.reportInstallFailure(versionCodeStr,271378507, e.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        XlogHelper.logError(TAG, "download error", e);

                        if(isHbUpdate) {
                            // Download errors are reported with status 2 only for APK downloads,
                            // and a null throwable gives an empty message. A successful fresh
                            // download is reported with status 0 in completed.
                            ApkUtils.reportDownloadResult(2,271378502, e!=null? e.getMessage():"");
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }
                })
                .start();
    }
}
