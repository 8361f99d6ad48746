/*
 * Parses the JSON reply of the config query into status, message and auth data, keeping time and
 * hint for reports. Status is 2 for the errcode handled below, for a missing or non-object data
 * field, or for a non-zero data.return_code, and 1 otherwise.
 */
package app.cynefen;

import android.annotation.SuppressLint;

import app.feature.util.JsonParser2;

public class InspectConfigResult {
    public final String hint;
    public final String time;
    public final int errCode;
    public final int status;
    public final String message;
    public final String dataJson;
    public final JsonParser2 authData;

    public InspectConfigResult(String str) {
        JsonParser2 jsonParse = new JsonParser2(str);
        this.hint = jsonParse.getString("hint", "");
        this.time = jsonParse.getString("time", "");
        // A missing errcode falls back to a non-zero default, which the manager treats as an error
        // even when data parses.
        this.errCode = jsonParse.getInt("errcode", 271378699);
        // server rejected the request; usually a network or device clock problem
        if (this.errCode == 271369219) {
            this.status = 2;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(this.errCode);
            stringBuilder.append("]请确定网络正常，设备时间正确后重试");
            this.message = stringBuilder.toString();
            this.dataJson = "";
            this.authData = null;
            return;
        }
        JsonParser2 inspectData = jsonParse.getObject("data");
        // Reached with any other errcode, including 0; the message then shows that code, for
        // example "[0]" followed by the fixed system-error text.
        if (inspectData == null || inspectData.getJsonObject() == null) {
            this.status = 2;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("[");
            stringBuilder.append(this.errCode);
            stringBuilder.append("]系统错误，请重试或联系微信支付");
            this.message = stringBuilder.toString();
            this.dataJson = "";
            this.authData = null;
            return;
        }
        this.dataJson = inspectData.toString();
        // A missing return_code counts as 0, which gives status 1.
        if (inspectData.getInt("return_code", 0) != 0) {
            this.status = 2;
        } else {
            this.status = 1;
        }
        this.message = inspectData.getString("return_msg", "");
        // Null when data has no auth_data; the manager still hands it to the interceptor.
        this.authData = inspectData.getObject("auth_data");
    }

    public JsonParser2 getAuthData() {
        return this.authData;
    }

    public String getDataJson() {
        return this.dataJson;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public int getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.message;
    }

    /**
     * Joins with a space, so time "t1" and hint "h" give "t1 h"; both empty give a single space.
     */
    public String getTimeAndHint() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(this.time);
        stringBuilder.append(" ");
        stringBuilder.append(this.hint);
        return stringBuilder.toString();
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public String toString() {
        return String.format("<CyneFenConfigRet:%d, %s, %d, %s, %s>", new Object[]{Integer.valueOf(this.status), this.message, Integer.valueOf(this.errCode), this.time, this.hint});
    }
}
