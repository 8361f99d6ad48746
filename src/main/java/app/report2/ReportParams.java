/*
 * Mutable holder for one report record. ChainReporter's with* methods fill it, and buildChainBean
 * reads it back through the getters. Most setters return this for chaining, while the ext setters
 * return void. setTimeCost clamps and narrows its input, and setModuleKey stores nothing.
 */
package app.report2;

public class ReportParams {

    /**
     * Has no setter in this class; it is written as app_session only when non-empty.
     */
    public String appSession;
    /**
     * 操作
     */
    public String action;
    /**
     * 会话ID
     */
    public String sessionId;
    /**
     * 追踪ID
     */
    public String traceId;
    /**
     * 模块键
     */
    public String moduleKey;

    /**
     * Has no setter here; sub_module_key is emitted only when it is non-empty.
     */
    public String subModuleKey;
    /**
     * 错误码
     */
    public int bsErrorCode;
    /**
     * 错误码
     */
    public int errorCode;
    /**
     * 请求参数
     */
    public String reqBody;
    /**
     * 返回参数
     */
    public String respBody;

    /**
     * Emitted nested inside the JSON string sent as context, next to log_level.
     */
    public String context;

    /**
     * This default means log_level is present even when no level was set.
     */
    public String logLevel = "face_run";

    /**
     * Stored as int although the setter takes a long; 0 means the field is omitted from the
     * report.
     */
    public int timeCost;

    /**
     * Written only when extKey3 is non-empty, even if this value is 0.
     */
    public long extValue3;

    /**
     * 错误消息
     */
    public String errorMsg;

    /**
     * Each ext key and value is emitted independently, and only when non-empty.
     */
    public String extKey1;
    public String extValue1;
    public String extKey2;
    public String extValue2;
    public String extKey3;

    public String getAction() {
        return this.action;
    }

    public ReportParams setAction(String action) {
        this.action = action;
        return this;
    }


    /**
     * Returns null unless the field is assigned directly; buildChainBean then writes "iot".
     */
    public String getModuleKey() {
        return this.moduleKey;
    }

    public void setModuleKey(String moduleKey) {
        // 传入的值不被保存
    }


    public int getBsErrorCode() {
        return this.bsErrorCode;
    }

    public ReportParams setBsErrorCode(int bsErrorCode) {
        this.bsErrorCode = bsErrorCode;
        return this;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    public ReportParams setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }
    public String getTraceId() {
        return this.traceId;
    }

    public ReportParams setTraceId(String traceId) {
        this.traceId = traceId;
        return this;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public ReportParams setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getContext() {
        return this.context;
    }

    public ReportParams setContext(String context) {
        this.context = context;
        return this;
    }

    public String getExtKey1() {
        return this.extKey1;
    }

    public void setExtKey1(String extKey1) {
        this.extKey1 = extKey1;
    }

    public String getExtValue1() {
        return this.extValue1;
    }

    public void setExtValue1(String extValue1) {
        this.extValue1 = extValue1;
    }

    public String getExtKey2() {
        return this.extKey2;
    }

    public void setExtKey2(String extKey2) {
        this.extKey2 = extKey2;
    }

    public String getExtValue2() {
        return this.extValue2;
    }

    public void setExtValue2(String extValue2) {
        this.extValue2 = extValue2;
    }

    public String getExtKey3() {
        return this.extKey3;
    }

    public void setExtKey3(String extKey3) {
        this.extKey3 = extKey3;
    }

    public long getExtValue3() {
        return this.extValue3;
    }

    public void setExtValue3(long extValue3) {
        this.extValue3 = extValue3;
    }

    public String getLogLevel() {
        return this.logLevel;
    }

    public ReportParams setLogLevel(String logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public String getErrorMsg() {
        return this.errorMsg;
    }

    public ReportParams setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public String getReqBody() {
        return this.reqBody;
    }

    public ReportParams setReqBody(String reqBody) {
        this.reqBody = reqBody;
        return this;
    }

    public String getRespBody() {
        return this.respBody;
    }
    public int getTimeCost() {
        return this.timeCost;
    }

    public ReportParams setRespBody(String respBody) {
        this.respBody = respBody;
        return this;
    }

    public String getSubModuleKey() {
        return this.subModuleKey;
    }

    /**
     * Negative input becomes 0, then the value is cast to int, e.g. -5 gives 0 and 1500 stays
     * 1500. Values above Integer.MAX_VALUE wrap: 3,000,000,000 becomes -1,294,967,296.
     */
    public ReportParams setTimeCost(long timeCost) {
        this.timeCost = (int) (timeCost < 0 ? 0 : timeCost);
        return this;
    }

    public String getAppSession() {
        return this.appSession;
    }

}
