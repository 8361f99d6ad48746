/*
 * Parses the JSON reply of the inspection report into a three-level status, a message built from
 * the reply's error and warning lists, and auth result data. The errcode and data checks follow
 * InspectConfigResult but fail with status 3, and data.result maps SUCCESS to 1, WARN to 2 and any
 * other value to 3.
 */
package app.cynefen;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.feature.util.JsonParser2;

public class InspectResult {
    public final String hint;
    public final String time;
    public final int errCode;
    public final int status;
    public final String message;
    public final String dataJson;
    public final JsonParser2 authResultData;

    public InspectResult(String str) {
        JsonParser2 jsonParse = new JsonParser2(str);
        this.hint = jsonParse.getString("hint", "");
        this.time = jsonParse.getString("time", "");
        // A missing errcode falls back to a non-zero default, so the manager treats the reply as
        // an error.
        this.errCode = jsonParse.getInt("errcode", 271378701);
        // server rejected the request; usually a network or device clock problem
        if (this.errCode == 271369219) {
            this.status = 3;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(this.errCode);
            stringBuilder.append("]请确定网络正常，设备时间正确后重试");
            this.message = stringBuilder.toString();
            this.dataJson = "";
            this.authResultData = null;
            return;
        }
        JsonParser2 inspectData = jsonParse.getObject("data");
        if (inspectData == null || inspectData.getJsonObject() == null) {
            this.status = 3;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(this.errCode);
            stringBuilder.append("]系统错误，请重试或联系微信支付");
            this.message = stringBuilder.toString();
            this.dataJson = "";
            this.authResultData = null;
            return;
        }
        this.dataJson = inspectData.toString();
        // Exact, case-sensitive match against SUCCESS and then WARN; any other value, such as
        // "success", gives status 3.
        if (TextUtils.equals(inspectData.getStringValue("result"), "SUCCESS")) {
            this.status = 1;
        } else if (TextUtils.equals(inspectData.getStringValue("result"), "WARN")) {
            this.status = 2;
        } else {
            this.status = 3;
        }
        // The message lists every error, then every warning, one tagged entry per line, each
        // ending in a newline; errors ["a"] and warnings ["b"] give two lines. With neither list
        // the message is empty, even on status 3.
        StringBuilder stringBuilder = new StringBuilder();
        String[] errors = inspectData.getStringArray("errors");
        if (errors != null) {
            for (String err : errors) {
                stringBuilder.append("[检测失败]");
                stringBuilder.append(err);
                stringBuilder.append("\n");
            }
        }
        String[] warnings = inspectData.getStringArray("warnings");
        if (warnings != null) {
            for (String warn : warnings) {
                stringBuilder.append("[检测告警]");
                stringBuilder.append(warn);
                stringBuilder.append("\n");
            }
        }
        this.message = stringBuilder.toString();
        // Null when data has no auth_result_data; the manager still passes it to the interceptor.
        this.authResultData = inspectData.getObject("auth_result_data");
    }

    public JsonParser2 getAuthResultData() {
        return this.authResultData;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getDataJson() {
        return this.dataJson;
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Unlike InspectConfigResult there is no separator, so time "t1" and hint "h" give "t1h".
     */
    public String getTimeAndHint() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.time);
        stringBuilder.append(this.hint);
        return stringBuilder.toString();
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public String toString() {
        // Same label as InspectConfigResult, so log lines from both parsers differ only in their
        // values.
        return String.format("<CyneFenConfigRet:%d, %s, %d, %s, %s>", new Object[]{Integer.valueOf(this.status), this.message, Integer.valueOf(this.errCode), this.time, this.hint});
    }
}
