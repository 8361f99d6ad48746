/*
 * Holds the home compliance settings, one integer switch and four protocol text fields, and passes
 * them between processes as a Parcelable. fromJsonString returns null for empty or malformed
 * input; otherwise it fills every field, using defaults for absent keys. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package d.d.v.compliance;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeComplianceConfig implements Parcelable {

    private static final String TAG = "LposHomeComplianceConfigModel";
    // 前台相关
    public int swchitchFlag = 1; //switch_flag
    /**
     * The protocol strings have no initial value. fromJsonString always gives them a string, empty
     * when the key is absent, so only direct construction or the Parcel path can leave them null.
     */
    public String protocolPrefix; //protocol_prefix
    public String protocolTitle; //protocol_title
    public String protocolUrl; //protocol_url
    public String protocolSuffix; //protocol_suffix


    /**
     * Returns null for null, empty or unparseable text. Any valid JSON object yields an instance;
     * for example, {} gives swchitchFlag 1 and four empty strings.
     */
    public static HomeComplianceConfig fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid json string");
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            // The JSON key is switch_flag, while the field is swchitchFlag. optInt returns 1 when
            // the key is missing or not numeric.
            int swchitchFlag = json.optInt("switch_flag", 1);
            // optString returns an empty string, not null, for a missing key. It converts a
            // non-string value such as 5 to the text "5".
            String protocolPrefix = json.optString("protocol_prefix");
            String protocolTitle = json.optString("protocol_title");
            String protocolUrl = json.optString("protocol_url");
            String protocolSuffix = json.optString("protocol_suffix");
            XlogHelper.logWarn(TAG, "[parseFromJsonString] switchFlag:%d" +
                            ", protocolPrefix:%s" +
                            ", protocolTitle:%s" +
                            ", protocolUrl:%s" +
                            ", protocolSuffix:%s",
                    swchitchFlag,
                    protocolPrefix,
                    protocolTitle,
                    protocolUrl,
                    protocolSuffix);

            return new HomeComplianceConfig(swchitchFlag, protocolPrefix, protocolTitle, protocolUrl, protocolSuffix);
        } catch (JSONException e) {
            XlogHelper.logErrorTrace(TAG, "[parseFromJsonString] parse error", e);
            return null;
        }
    }

    /**
     * Stores the references as given, with no null or empty check.
     */
    public HomeComplianceConfig(int swchitchFlag, String protocolPrefix, String protocolTitle, String protocolUrl, String protocolSuffix) {
        this.swchitchFlag = swchitchFlag;
        this.protocolPrefix = protocolPrefix;
        this.protocolTitle = protocolTitle;
        this.protocolUrl = protocolUrl;
        this.protocolSuffix = protocolSuffix;
    }

    @Override
    public String toString() {
        return "LposHomeComplianceConfigModel{" +
                "switchFlag=" + swchitchFlag +
                ", protocolPrefix='" + protocolPrefix + '\'' +
                ", protocolTitle='" + protocolTitle + '\'' +
                ", protocolUrl='" + protocolUrl + '\'' +
                ", protocolSuffix='" + protocolSuffix + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so null fields survive
        // the round trip. The int must stay first because the Parcel constructor reads it first.
        dest.writeInt(swchitchFlag);
        dest.writeString(protocolPrefix);
        dest.writeString(protocolTitle);
        dest.writeString(protocolUrl);
        dest.writeString(protocolSuffix);
    }

    /**
     * Reads in exactly the order writeToParcel writes: one int, then prefix, title, url and
     * suffix.
     */
    public HomeComplianceConfig(Parcel in) {
        swchitchFlag = in.readInt();
        protocolPrefix = in.readString();
        protocolTitle = in.readString();
        protocolUrl = in.readString();
        protocolSuffix = in.readString();
    }

    public static final Creator<HomeComplianceConfig> CREATOR = new Creator<HomeComplianceConfig>() {
        @Override
        public HomeComplianceConfig createFromParcel(Parcel in) {
            return new HomeComplianceConfig(in);
        }

        @Override
        public HomeComplianceConfig[] newArray(int size) {
            return new HomeComplianceConfig[size];
        }
    };
}
