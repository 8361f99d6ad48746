/*
 * Resets the HID hardware through a system service named "gpio". The service's no-argument
 * gpioResetHid method is found once by reflection in the constructor. The instance is shared
 * through getInstance. doReset calls that method, stops after three attempts until clearResetCount
 * is called, and reports every outcome asynchronously. The constructor also reports why reset is
 * unavailable when it is.
 */
package app.serial.ch9329;

import android.annotation.SuppressLint;
import android.content.Context;

import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

import java.lang.reflect.Method;

public class Ch9329Recover {

    public static Ch9329Recover mInstance;
    public Object mGPIOService;
    public Method mResetMethod;
    public int mResetCount = 0;

    @SuppressLint("WrongConstant")
    public Ch9329Recover() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            XlogHelper.logErrorMessage("Ch9329Recover", "GlobalContext is null");
            reportInitResult(2, "GlobalContext is null");
            return;
        }

        mGPIOService = context.getSystemService("gpio");
        if (mGPIOService == null) {
            XlogHelper.logWarnMessage("Ch9329Recover", "Not Found GPIO Service");
            reportInitResult(1, "Not Found GPIO Service");
            return;
        }

        try {
            mResetMethod = mGPIOService.getClass().getMethod("gpioResetHid");
        } catch (Throwable e) {
            XlogHelper.logWarnMessage("Ch9329Recover", "Not Found ResetHid Method");
            reportInitResult(1, "Not Found ResetHid Method");
            mResetMethod = null;
        }
    }

    public static Ch9329Recover getInstance() {
        if (mInstance == null) {
            synchronized (Ch9329Recover.class) {
                if (mInstance == null) {
                    mInstance = new Ch9329Recover();
                }
            }
        }
        return mInstance;
    }

    public void doReset() {

        // The limit is checked before availability, and the counter only grows when invoke is
        // actually attempted. So three attempts, including failed ones, block further resets until
        // clearResetCount runs.
        if (mResetCount >= 3) {
            reportResetResult(1, "doReset too much");
            XlogHelper.logErrorMessage("Ch9329Recover", "doReset too much!");
            return;
        }

        // When reset is unavailable the method returns without reporting; init already reported
        // the cause.
        if (mGPIOService == null || mResetMethod == null) {
            return;
        }

        XlogHelper.logInfo("Ch9329Recover", "doReset");
        mResetCount++;
        try {
            mResetMethod.invoke(mGPIOService);
            // Reset result code 0 means success, 2 means the invoke threw (with its message), and
            // 1 means the attempt limit was reached.
            reportResetResult(0, "");
        } catch (Throwable e) {
            XlogHelper.logErrorTrace("Ch9329Recover", "mResetMethod Error: ", e);
            reportResetResult(2, e.getMessage());
        }
    }

    public void clearResetCount() {
        mResetCount = 0;
    }

    public static void reportResetResult(int errcode, String errmsg) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.action.serial.ch9329.reset.result", "", 0, errcode, errmsg, 0L, "face_error");
        reporter.reportAsync();
    }

    public static void reportInitResult(int errcode, String errmsg) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("faceapp.action.serial.ch9329.reset.init", "", 0, errcode, errmsg, 0L, "face_error");
        reporter.reportAsync();
    }
}
