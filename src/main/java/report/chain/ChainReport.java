/*
 * Holds one chain-report record as public fields with getters and setters. Some setters return
 * this for chaining; the others return void. Setting message or extra longer than 1024 characters,
 * or a response body longer than 2048, stores the full value unchanged. It also fires a separate
 * asynchronous ChainReporter event tagged with this record's current action. scene and traceId
 * have defaults at construction, and setTraceId keeps the default when given an empty value.
 */
package report.chain;

import android.text.TextUtils;

import app.report3.ChainReporter;
import app.device.util.StringUtils;

public class ChainReport {
    public long sessionSeq;
    public String remark;
    public String ext;
    public String host;
    public String action;
    public int code;
    public String detail;
    public String stage;
    public String source;
    public int duration;
    public String message;
    public long timestamp;
    public long elapsed;
    public String netType;
    public String url;
    public String sessionId;
    /**
     * Default scene for every new record; setScene replaces it, null included.
     */
    public String scene = "face_run";
    /**
     * Every record gets its own 16-character nonce as trace id at construction, so a record is
     * traceable even when setTraceId is never called.
     */
    public String traceId = StringUtils.generateNonce(16);
    public int retryCount;
    public String responseBody;
    public String page;
    public String extra;

    /**
     * Call this before the length-checked setters, because their overflow events read getAction()
     * and would carry a null action otherwise.
     */
    public ChainReport setAction(String action) {
        this.action = action;
        return this;
    }

    public ChainReport setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ChainReport setMessage(String msg) {
        // The limit is 1024 characters. A 1500-character message still gets stored in full; it
        // just also triggers a "msg.toolong" event.
        if (msg != null && msg.length() > 1024) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.report.msg.toolong");
            reporter.setTraceAndSession("action", getAction());
            reporter.reportAsync();
        }
        this.message = msg;
        return this;
    }

    public ChainReport setCode(int code) {
        this.code = code;
        return this;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAction() {
        return action;
    }

    public String getStage() {
        return stage;
    }

    public String getDetail() {
        return detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getExt() {
        return ext;
    }

    public String getRemark() {
        return remark;
    }

    public String getSource() {
        return source;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public String getNetType() {
        return netType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getElapsed() {
        return elapsed;
    }

    /**
     * A negative duration is stored as 0; for example, -5 becomes 0.
     */
    public ChainReport setDuration(long duration) {
        if (duration < 0) {
            duration = 0L;
        }
        // The narrowing cast keeps only the low 32 bits, so durations above Integer.MAX_VALUE do
        // not keep their value.
        this.duration = (int) duration;
        return this;
    }

    public String getHost() {
        return host;
    }

    public String getUrl() {
        return url;
    }

    public void setSessionSeq(long sessionSeq) {
        this.sessionSeq = sessionSeq;
    }

    /**
     * Same rule as setMessage, with the same 1024-character limit and an "extra.toolong" event.
     */
    public ChainReport setExtra(String extra) {
        if (extra != null && extra.length() > 1024) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.report.extra.toolong");
            reporter.setTraceAndSession("action", getAction());
            reporter.reportAsync();
        }
        this.extra = extra;
        return this;
    }

    public ChainReport setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public ChainReport setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * The limit here is 2048 characters, twice that of message and extra, and an oversize body
     * raises a "respbody.toolong" event.
     */
    public ChainReport setResponseBody(String responseBody) {
        if (responseBody != null && responseBody.length() > 2048) {
            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setAction("facebase.report.respbody.toolong");
            reporter.setTraceAndSession("action", getAction());
            reporter.reportAsync();
        }
        this.responseBody = responseBody;
        return this;
    }

    public ChainReport setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public ChainReport setTraceId(String traceId) {
        // A null or empty id is ignored, so the constructor's nonce or an earlier id stays in
        // place.
        if (!TextUtils.isEmpty(traceId)) {
            this.traceId = traceId;
        }
        return this;
    }

    public String getScene() {
        return scene;
    }

    public String getTraceId() {
        return traceId;
    }

    @Override
    public String toString() {
        // Lists only identifying fields plus the global ReportGlobals.versionName, not the payload.
        return "ChainReport{"
                + "mAction='" + action + '\''
                + ", mSessionId='" + sessionId + '\''
                + ", mTraceId='" + traceId + '\''
                + ", mVersion='" + ReportGlobals.versionName + '\''
                + ", mSessionSeq=" + sessionSeq
                + '}';
    }

    public String getPage() {
        return page;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }
}
