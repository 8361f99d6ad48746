/*
 * Unpacks the extras Bundle of a pay result into fields read through getters. The constructor
 * reads the Bundle once and then hands the "paying_activity_info" JSON string to
 * parseOperationInfo, which sets showFlag. Errors are logged rather than thrown, so a partly
 * filled object is possible.
 */
package app.pay.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import d.d.v.log.XlogHelper;

public class PayReturnIntent {
    public static final String TAG = "c";
    public String authInfo;
    public String resultPageMode;
    public String headImgUrl;
    public boolean newUser;
    public boolean showFlag;
    public int pageMode;
    public String openId;

    /**
     * With a null Bundle every field keeps its Java default, so pageMode is 0 here, not the 10
     * used when only the key is missing.
     */
    public PayReturnIntent(Bundle b) {
        if (b == null) {
            XlogHelper.logErrorMessage(TAG, "payRetIntent is null");
            return;
        }
        // Any exception stops the remaining reads; fields assigned before it keep their values and
        // later ones stay at defaults.
        try {
            b.getString("lpos_result_pay_code");
            b.getString("lpos_encrypt_result_code");
            authInfo = b.getString("authinfo");
            // Falls back to 10 when the key is absent; isCompactPageMode treats only 9 as compact.
            pageMode = b.getInt("lpos_pay_result_page_mode", 10);
            b.getString("mch_id");
            b.getString("sub_mch_id");
            b.getString("appid");
            b.getString("sub_appid");
            openId = b.getString("openid");
            b.getString("sub_openid");
            headImgUrl = b.getString("head_imgurl");
            resultPageMode = b.getString("lpos_result_page_mode");
            b.getLong("member_start_time", 0);
            b.getLong("activity_start_time", 0);
            b.getLong("activity_start_elapsed_time", 0);
            if (!TextUtils.equals(resultPageMode, "RETPAGE_LPOS_NORMAL")) {
                b.getString("member_user_avatar");
                b.getString("mch_name");
            }
            newUser = b.getBoolean("is_new_user", false);
            // Runs last, and it catches its own parse errors, so a bad activity string never
            // undoes the fields read above.
            parseOperationInfo(b.getString("paying_activity_info"));
        } catch (Exception ex) {
            XlogHelper.logErrorMessage(TAG, Log.getStackTraceString(ex));
        }
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public int getPageMode() {
        return pageMode;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getOpenId() {
        return openId;
    }

    /**
     * For example, a missing key gives 10 and a null Bundle gives 0, and neither counts as
     * compact.
     */
    public boolean isCompactPageMode() {
        return getPageMode() == 9;
    }

    public boolean isShowFlag() {
        return showFlag;
    }

    public boolean isNewUser() {
        return newUser;
    }

    /**
     * Null or empty input leaves showFlag unchanged, which is false for a fresh instance.
     */
    public final void parseOperationInfo(String str) {
        if (TextUtils.isEmpty(str)) {
            XlogHelper.logErrorMessage(TAG, "[parseOperationInfo] operationInfo null");
            return;
        }
        try {
            // Malformed JSON, or valid JSON that is not an object such as "[]", throws here and is
            // logged by the catch below.
            JsonObject asJsonObject = new JsonParser().parse(str).getAsJsonObject();
            if (asJsonObject == null || asJsonObject.isJsonNull()) {
                XlogHelper.logErrorMessage(TAG, "[parseOperationInfo] operationInfoJsonObj null");
                return;
            }
            XlogHelper.logInfo(TAG, "[parseOperationInfo] operationInfoJsonObj: " + asJsonObject);
            JsonElement jsonElement = asJsonObject.get("show_flag");
            boolean show = false;
            // A missing "show_flag" yields false. Gson reads a string value through
            // Boolean.parseBoolean, so "true" gives true while "1" or "yes" give false.
            if (jsonElement != null) {
                show = jsonElement.getAsBoolean();
            }
            showFlag = show;
        } catch (Exception ex) {
            XlogHelper.logErrorTrace(TAG, "[parseOperationInfo] operationInfo parse error", ex);
        }
    }
}
