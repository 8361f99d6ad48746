/*
 * Static wrappers that each build one ChainReporter event, fill a fixed set of fields from their
 * arguments and submit it at once. They differ in which fields they fill and in their error codes:
 * reportFailure and reportWithType always send 2, reportUpgradeStage sends 0 or 2 from its success
 * flag, and several others pass the caller's code through. No state is kept between calls.
 */
package ota.task;

import app.report2.ChainReporter;
import com.tencent.belvelio.iotservice.ota.constants.OTAConstants;

public class ReportUtils {

    /**
     * @param type 上报类型
     * @param context 上下文
     */
    public static void reportCode(String type, int context) {
        ChainReporter report = ChainReporter.create();
        report.withAction(type);
        // The int argument is written to the context field as decimal text.
        report.withContext(String.valueOf(context));
        report.submit();
    }

    public static void reportFailure(String traceId, String requestId, String action, int code, String message) {
        ChainReporter report = ChainReporter.create();
        // The traceId argument becomes the session id and requestId becomes the trace id;
        // reportResult and reportError map them the same way.
        report.withSessionId(traceId);
        report.withTraceId(requestId);
        report.withAction(action);
        report.withContext(String.valueOf(code));
        // The error code is fixed at 2, while the caller's code goes to the context field.
        report.withErrorCode(2);
        report.withErrorMsg(message);
        report.submit();
    }

    public static void reportDetail(String sessionID, String traceID, String actionType, int resultCode, String json) {
        ChainReporter report = ChainReporter.create();
        report.withSessionId(sessionID);
        report.withTraceId(traceID);
        report.withAction(actionType);
        report.withContext(String.valueOf(resultCode));
        report.withReqBody(json);
        report.submit();
    }

    public static void reportList(String type, int processId, String... installApkResult) {
        String value = "";
        for (String v : installApkResult) {
            // Each element gets a trailing '_', e.g. ("ok", "fail") gives "ok_fail_"; with no
            // elements the body is empty, and a null element appears as "null".
            value += v + "_";
        }
        ChainReporter report = ChainReporter.create();
        report.withAction(type);
        report.withContext(String.valueOf(processId));
        report.withReqBody(value);
        report.submit();
    }

    public static void reportWithType(String action, int processId, String errorMsg) {
        ChainReporter report = ChainReporter.create();
        report.withAction(action);
        report.withContext(String.valueOf(processId));
        // Same shape as reportFailure without session or trace ids, again with a fixed error code
        // of 2.
        report.withErrorCode(2);
        report.withErrorMsg(errorMsg);
        report.submit();
    }

    public static void reportResult(String traceId, String requestId, String action, int code) {
        ChainReporter report = ChainReporter.create();
        report.withSessionId(traceId);
        report.withTraceId(requestId);
        report.withAction(action);
        report.withContext(String.valueOf(code));
        report.submit();
    }

    public static void reportDuration(String sessionId, String traceId, String actionType, int code, long timeCost, boolean isSuccess) {
        ChainReporter report = ChainReporter.create();
        report.withSessionId(sessionId);
        report.withTraceId(traceId);
        report.withAction(actionType);
        report.withContext(String.valueOf(code));
        report.withTimeCost(timeCost);
        // Success is carried only as the log level text, not as an error code.
        report.withLogLevel(isSuccess ? "face_success" : "face_error");
        report.submit();
    }

    public static void reportUpgradeStage(String sessionId, String traceId, int applyId,
                                          OTAConstants.CONSTANTS.UpgradeStage stage, long useTime, boolean success) {
        ChainReporter report = ChainReporter.create();
        // The action name is fixed; the app id and the stage's enum name fill two extension slots,
        // and useTime fills the third as a long.
        report.withAction("iot.service.ota.v2.used.time");
        report.withSessionId(sessionId);
        report.withTraceId(traceId);
        report.withErrorCode(success ? 0 : 2);
        report.withExtKeyValue1("appId", String.valueOf(applyId));
        report.withExtKeyValue2("stage", stage.name());
        report.withExtKeyValue3("useTime", useTime);
        report.submit();
    }

    public static void reportAppInfo(String sessionId, String traceId, String actionType, int appId, int errorCode, String errorMsg) {
        ChainReporter report = ChainReporter.create();
        report.withSessionId(sessionId);
        report.withTraceId(traceId);
        report.withAction(actionType);
        report.withErrorCode(errorCode);
        report.withErrorMsg(errorMsg);
        // The app id is passed as an Integer object to withContextObject rather than as text.
        report.withContextObject(Integer.valueOf(appId));
        report.submit();
    }

    public static void reportError(String traceId, String requestId, String downloadUrl, int errorCode, String message) {
        ChainReporter report = ChainReporter.create();
        report.withSessionId(traceId);
        report.withTraceId(requestId);
        // The downloadUrl argument is written as the action field.
        report.withAction(downloadUrl);
        report.withErrorCode(errorCode);
        report.withErrorMsg(message);
        report.submit();
    }

    public static void reportPair(String traceId, String action, int processId, int errorCode, String downloadUrl, String extKeyValue1, String extKeyValue2) {
        ChainReporter report = ChainReporter.create();
        report.withTraceId(traceId);
        report.withAction(action);
        report.withErrorCode(errorCode);
        // downloadUrl fills the error message field, and extKeyValue1 and extKeyValue2 become the
        // key and value of the first extension slot.
        report.withErrorMsg(downloadUrl);
        report.withExtKeyValue1(extKeyValue1, extKeyValue2);
        report.submit();
    }

    public static void reportText(String action, String msg) {
        ChainReporter report = ChainReporter.create();
        report.withAction(action);
        report.withContext(msg);
        report.submit();
    }

    /**
     * Sets only the action, error code and message, with no context or ids.
     */
    public static void reportValue(String action, int errorCode, String msg) {
        ChainReporter report = ChainReporter.create();
        report.withAction(action);
        report.withErrorCode(errorCode);
        report.withErrorMsg(msg);
        report.submit();
    }

    public static void reportStepInfo(String action, int processId, String traceId, int errorCode, int errorCodeV2, String errorMsg, int extKeyValue1) {
        ChainReporter report = ChainReporter.create();
        report.withAction(action);
        report.withErrorCode(errorCode);
        // errorCode and errorCodeV2 go to two separate fields, the error code and the business
        // error code; the step number is stored as text under the key "step".
        report.withBsErrorCode(errorCodeV2);
        report.withErrorMsg(errorMsg);
        report.withContextObject(Integer.valueOf(processId));
        report.withExtKeyValue1("step", String.valueOf(extKeyValue1));
        report.withTraceId(traceId);
        report.submit();
    }

    /**
     * Same fields as reportStepInfo without a trace id; ext1 becomes the context object and ext3
     * the step.
     */
    public static void reportStepValue(String action, int ext1, int errorCode, int errorCodeV2, String errorMsg, int ext3) {
        ChainReporter report = ChainReporter.create();
        report.withAction(action);
        report.withErrorCode(errorCode);
        report.withBsErrorCode(errorCodeV2);
        report.withErrorMsg(errorMsg);
        report.withContextObject(Integer.valueOf(ext1));
        report.withExtKeyValue1("step", String.valueOf(ext3));
        report.submit();
    }

}
