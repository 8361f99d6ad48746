/*
 * Keeps the latest result of an async TuringClient request in two static strings: an MD5 string of
 * the raw bytes from MD5Utils, and their Base64 text. updateTuringData starts the request, and the
 * callback writes both fields through the setters. The getters return whatever was stored last,
 * and "" before any success.
 */
package app.device.control;

import android.util.Base64;

import app.camera.core.TuringCallback;
import app.camera.core.TuringClient;
import app.device.util.MD5Utils;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;

public class TuringManager {

    /**
     * Empty until the first successful callback; a failed request keeps the previous values.
     */
    public static String turingMd5 = "";
    public static String turingResult = "";

    public static String getTuringMd5() {
        return turingMd5;
    }

    public static String getTuringResult() {
        return turingResult;
    }

    /**
     * Returns the same field as getTuringResult.
     */
    public static String getTuringOutput() {
        return turingResult;
    }

    public static String printTuringMd5() {
        XlogHelper.logInfo("TuringManager", "turingMD5: " + turingMd5);
        return turingMd5;
    }

    public static void updateTuringData() {
        XlogHelper.logErrorMessage("TuringManager", "do updateTuringData");
        // Returns before the result arrives; the fields change later, inside the callback.
        TuringClient.requestTuring(new TuringCallback() {

            @Override
            public void onResult(long ret, byte[] data) {
                // Only ret 0 with non-null data updates the fields. The MD5 is taken over the raw
                // bytes. NO_WRAP leaves the result without line breaks.
                if (ret == 0 && data != null) {
                    XlogHelper.logDebug("TuringManager", "onFinish ret= " + ret);
                    TuringManager.setTuringMd5(MD5Utils.md5UpperHex(data));
                    TuringManager.setTuringResult(Base64.encodeToString(data, Base64.NO_WRAP));
                    XlogHelper.logDebug("TuringManager", "onFinish turingMD5= " + TuringManager.getTuringMd5());
                    XlogHelper.logDebug("TuringManager", "onFinish result= " + TuringManager.getTuringResult());
                } else {
                    XlogHelper.logDebug("TuringManager", "onFinish error=" + ret);
                }
                // Counted for every result, failed or not, with ret as the value.
                ChainReporter.reportActionMsgCount("faceapp.system.turingreport", "" + ret);
            }

            @Override
            public void onException(Throwable t) {
                // Only logs; the stored values stay as they were.
                XlogHelper.logErrorMessage("TuringManager", "onException", t.getMessage());
            }

        });
    }
    /**
     * Returns its argument, so a call can use the value it just stored.
     */
    public static String setTuringMd5(String md5){
        turingMd5 = md5;
        return  md5;
    }
    public static String setTuringResult(String result){
        turingResult = result;
        return  result;
    }
}
