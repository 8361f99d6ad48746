/*
 * Checks bundled native libraries by finding each .so through the app's PathClassLoader and
 * comparing its MD5 with an expected hex digest. getSoHashCheckList runs checkSoMd5 on a fixed set
 * of library files. checkSoMd5 calls getSoFileMd5, which strips the lib prefix and .so suffix with
 * extractSoName, asks the class loader for the file path and hashes the file with MD5Utils. Every
 * failure on that path logs and yields an empty digest, which then fails the comparison. A
 * single-thread executor is also exposed; nothing in this class submits work to it.
 */
package app.device.util;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.wxpayface.wxutil.SOHashCheckResult;

import dalvik.system.PathClassLoader;

import d.d.v.log.XlogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class SOHashCheck {

    // 提取SO文件名中的信息
    public static String extractSoName(String fullName) {
        if (TextUtils.isEmpty(fullName)) {
            XlogHelper.logErrorMessage("SOHashCheck", "So file name extract, empty name");
            return "";
        }
        // Example: "libuvc.so" is 9 characters and passes every check, and substring(3, 6) gives
        // "uvc". "libImiCamera.jni.so" gives "ImiCamera.jni", since only the outer prefix and
        // suffix are removed.
        if (fullName.length() < 7) { // lib? -> 3 ? .so -> 3 , sum -> 7
            XlogHelper.logErrorMessage("SOHashCheck", "So file name extract, name shorter than min so name length");
            return "";
        }
        if (!fullName.startsWith("lib")) {
            XlogHelper.logErrorMessage("SOHashCheck", "So file name extract, name not start with 'lib'");
            return "";
        }
        if (!fullName.endsWith(".so")) {
            XlogHelper.logErrorMessage("SOHashCheck", "So file name extract, name not end with '.so'");
            return "";
        }
        final String result = fullName.substring(3, fullName.length() - 3);
        XlogHelper.logDebug("SOHashCheck", "So file name extract, result = " + result);
        return result;
    }

    public static ThreadFactory createThreadFactory(final String threadName) {
        return new ThreadFactory() {
            // Each factory keeps its own counter, so threads are named threadName-0, threadName-1
            // and so on.
            public AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(final Runnable r) {
                final Thread thread = new Thread(r, threadName + "-" + threadCounter.getAndIncrement());
                thread.setPriority(Thread.MAX_PRIORITY);
                // Threads are non-daemon and at maximum priority, so a running task is not cut
                // short just because other threads finish.
                thread.setDaemon(false);
                return thread;
            }
        };
    }

    /**
     * A single worker runs submitted tasks one at a time in submission order. The executor is
     * never shut down in this class.
     */
    public static final ExecutorService hashExecutor = Executors.newSingleThreadExecutor(createThreadFactory("SO-HASH"));

    // so校验，并获取校验结果
    public static ArrayList<SOHashCheckResult> getSoHashCheckList() {
        // Runs every check synchronously on the calling thread, in this order. Each result pairs a
        // file name with the expected lowercase hex digest.
        final ArrayList<SOHashCheckResult> resultList = new ArrayList<>();
        resultList.add( checkSoMd5("lib1180Driver.so", "478bd0cdd0a1302bfafbde4834717da6"));
        resultList.add( checkSoMd5("lib3000Driver.so", "ee572967e62c5b172cdbdae7279cfcf8"));
        resultList.add( checkSoMd5("libImiCamera.jni.so", "d9b2e098cdcfa97e90d5c8ce38889b26"));
        resultList.add( checkSoMd5("libImiCamera.so", "eab4cb7020675ca5150bf44db31eb851"));
        resultList.add( checkSoMd5("libimilog.so", "f41ca21041a40d46c9c59ac6f0a5a8c7"));
        resultList.add( checkSoMd5("libiminect.so", "5887ac7d0115ef9129bf6958ab18e535"));
        resultList.add( checkSoMd5("libImiSdk.jni.so", "d497966e4b99b6b695e4d6495bddbb81"));
        resultList.add( checkSoMd5("libimisensor.so", "84b406bd99a7557ba853d9bc4b7855e6"));
        resultList.add( checkSoMd5("libjpeg-turbo1500.so", "fd73c668a6bbd8093486f46e08e56fdc"));
        resultList.add( checkSoMd5("libRKUpgrade.so", "d81acec7a8ce168f429de09488f2b598"));
        resultList.add( checkSoMd5("libusb100.so", "95a790fdb63130fcac249fced8a568c6"));
        resultList.add( checkSoMd5("libuvc.so", "212ea5e97e0f1c8307a59dc5654443ca"));
        resultList.add( checkSoMd5("libUVCCamera.so", "68914675b59046938a2bbe98fcc8441c"));
        return resultList;
    }

    public static SOHashCheckResult checkSoMd5(final String soFullName, final String md5Target) {
        // The early returns below hand back this object without setting libName or checkOK.
        final SOHashCheckResult result = new SOHashCheckResult();
        if (TextUtils.isEmpty(md5Target)) {
            XlogHelper.logErrorMessage("SOHashCheck", "Check so md5 security, target md5 empty");
            return result;
        }
        if (TextUtils.isEmpty(soFullName)) {
            XlogHelper.logErrorMessage("SOHashCheck", "Check so md5 security, lib full name empty");
            return result;
        }
        final String md5Result = getSoFileMd5(soFullName);
        XlogHelper.logDebug("SOHashCheck", "Check so md5 security, target md5 = " + md5Target);
        XlogHelper.logDebug("SOHashCheck", "Check so md5 security, lib name = " + soFullName);
        XlogHelper.logDebug("SOHashCheck", "Check so md5 security, result md5 = " + md5Result);
        result.libName = soFullName;
        // Lets a caller tell a library that could not be found or read, which has an empty digest,
        // apart from one whose content differs.
        result.realMD5Empty = TextUtils.isEmpty(md5Result);
        // The comparison is case-sensitive. getFileMd5 produces lowercase hex, so an uppercase
        // target never matches.
        if (md5Target.equals(md5Result)) {
            XlogHelper.logDebug("SOHashCheck", "Check so md5 security, md5 ok");
            result.checkOK = true;
        } else {
            XlogHelper.logErrorMessage("SOHashCheck", "Check so md5 security,, md5 mismatch");
            result.checkOK = false;
        } // end of md5
        return result;
    }

    public static String getSoFileMd5(String libraryName) {
        XlogHelper.logDebug("SOHashCheck", "Get so file md5, library name = " + libraryName);
        String md5 = "";
        if (TextUtils.isEmpty(libraryName)) {
            XlogHelper.logErrorMessage("SOHashCheck", "Get so file md5, library name empty");
            return "";
        }
        // Uses the loader that loaded this class. Only a PathClassLoader is accepted, because
        // findLibrary is called on it below.
        final ClassLoader loader = SOHashCheck.class.getClassLoader();
        if (loader == null) {
            XlogHelper.logErrorMessage("SOHashCheck", "Get so file md5, cannot get application classloader");
            return "";
        }
        if (!(loader instanceof PathClassLoader)) {
            XlogHelper.logErrorMessage("SOHashCheck", "Get so file md5, application classloader not path classloader = " + loader);
            return "";
        }
        final PathClassLoader pathClassLoader = ((PathClassLoader) loader);
        String realLibraryName = SOHashCheck.extractSoName(libraryName);
        if (TextUtils.isEmpty(realLibraryName)) {
            XlogHelper.logErrorMessage("SOHashCheck", "Get so file md5, empty extracted name");
            return "";
        }
        // findLibrary takes the short name ("uvc") and maps it to the platform file name itself.
        // It returns null when the library is not on the loader's native search path, which the
        // check below turns into "".
        final String libraryPath = pathClassLoader.findLibrary(realLibraryName);
        XlogHelper.logDebug("SOHashCheck", "Get so file md5, finally = " + libraryPath);
        if (TextUtils.isEmpty(libraryPath)) {
            XlogHelper.logDebug("SOHashCheck", "Get so file md5, result so path empty");
            return "";
        }
        try {
            // A null salt gives the plain file MD5. getFileMd5 already catches its own failures
            // and returns "".
            md5 = MD5Utils.getFileMd5(new File(libraryPath), null);
            XlogHelper.logDebug("SOHashCheck", "Get so file md5, md5 finally = " + md5);
        } catch (final Throwable throwable) {
            throwable.printStackTrace();
            XlogHelper.logDebug("SOHashCheck", "Get so file md5, exception = " + Log.getStackTraceString(throwable));
        }
        return md5;
    }

}
