/*
 * Uploads face-detection images together with their diagnostic log. reportImage throttles calls,
 * checks that codeParams carries authInfo, and asks FaceImageRecorder for a log. It then sends a
 * ChainReporter event and uploads a JSON description plus colour, depth and IR data through
 * BelveLioApiManager. The upload response is only logged. A single shared instance holds the
 * throttle timestamp across all calls.
 */
package app.device.control;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.TimeUnit;

import app.media.AppRuntimeWrapper;
import app.face.report.FaceImageRecorder;
import app.face.session.SessionManager;
import app.facepay.result.FacePayLog;
import app.facepay.result.FacePayResult;
import app.location.ReqCallback;
import app.protocol.util.ProtocolBaseInfoUtil;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.report3.ChainReporter;
import app.tts.CodeParams;

public class ImageReporter {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    public static ImageReporter sInstance = new ImageReporter();
    /**
     * elapsedRealtime of the last call that passed the throttle; -1 means no call has passed yet.
     */
    public long mLastReportTime = -1L;

    public static ImageReporter getInstance() {
        return sInstance;
    }

    // 主动上报异常图片
    public void reportImage(
            final int logType,
            final int faceDetectResultType, // 最终人脸流程结果
            CodeParams codeParams,
            FacePayResult facepayPayResult,
            long faceTotalTime,
            float threshold,
            String debugInfo
            ) {
        // 避免频繁上报，如果1秒内报过就不再报了
        if (logType == 0 && SystemClock.elapsedRealtime() - mLastReportTime < TimeUnit.SECONDS.toMillis(1)) {
            // Only logType 0 is throttled. For example, a call at 5000 ms after one at 4400 ms
            // sees 600 < 1000 and is rejected; other log types always pass.
            XlogHelper.logErrorMessage("ImageReporter", "<<<<< report too fast, reject");
            return;
        }
        // Updated before the null checks, so a call rejected for a missing codeParams or authInfo
        // still restarts the one-second window.
        mLastReportTime = SystemClock.elapsedRealtime();
        if (codeParams == null) {
            XlogHelper.logErrorMessage("ImageReporter", "doReport, params is null!");
            return;
        }
        final String authInfo = codeParams.getAuthInfo();
        if (TextUtils.isEmpty(authInfo)) {
            XlogHelper.logErrorMessage("ImageReporter", "doReport, authInfo is null!");
            return;
        }
        XlogHelper.logInfo("ImageReporter", "doReport faceDetectResultType:" + faceDetectResultType);
        // record may return null; in that case nothing is reported or uploaded.
        final FacePayLog log = FaceImageRecorder.getInstance()
                .record(faceDetectResultType, facepayPayResult, faceTotalTime, threshold, debugInfo);
        if(log!=null) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.facedetect.opt.image.report");
            reporter.setTraceAndSession("logType", String.valueOf(logType));
            reporter.setInfoPair("faceDetectResultType", String.valueOf(faceDetectResultType));
            reporter.reportAsync();

            XlogHelper.logInfo("ImageReporter", "loginfo : " + log.getInfoJson());
            XlogHelper.logInfo("ImageReporter", "getImageDectInfo : " + log.getPayloadJson());
            // The upload body combines the auth info, log text, current session id, log type and
            // detection payload.
            JsonObject infoJson = new JsonObject();
            infoJson.addProperty("authinfo", authInfo);
            infoJson.addProperty("log_info", log.getInfoJson());
            infoJson.addProperty("session_id", SessionManager.getSessionId());
            infoJson.addProperty("log_type", logType);
            infoJson.addProperty("image_dect_info", log.getPayloadJson());



            // Base info and risk-control parameters wrap the JSON, while the three image buffers
            // are passed separately.
            BelveLioApiManager.getInstance().uploadYoutuLog(
                    ProtocolBaseInfoUtil.wrapWithBaseInfo(infoJson.toString(), AppRuntimeWrapper.getInstance().getRiskControlParamWithHook()),
                    log.getColorData(), log.getDepthData(), log.getIrData(),
                    new ReqCallback<Object>() {
                        @Override
                        public void onReqFailed(String code) {
                            XlogHelper.logDebug("ImageReporter", "doReport onReqFailed");
                        }

                        @Override
                        public void onReqSuccess(Object object) {
                            XlogHelper.logDebug("ImageReporter", "doReport onReqSuccess");
                            // Parsing here only feeds the log; a reply without return_code or
                            // return_msg throws, and the exception is caught and logged.
                            try {
                                String response = object.toString();
                                JsonParser parser = new JsonParser();
                                JsonObject jsonObject = parser.parse(response).getAsJsonObject();
                                XlogHelper.logInfo("ImageReporter", "doYTReport result"
                                        + "| retCode:" + jsonObject.get("return_code").getAsString()
                                        + " msg:" + jsonObject.get("return_msg").getAsString());

                            } catch (Exception e) {
                                XlogHelper.logErrorMessage("ImageReporter", Log.getStackTraceString(e));
                            }
                        }
                    }
            );
        }
    }
}
