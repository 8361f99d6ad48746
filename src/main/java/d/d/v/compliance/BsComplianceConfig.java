/*
 * Holds five integer compliance flags parsed from a JSON string and carries them between processes
 * as a Parcelable. fromJsonString turns the raw text into an instance, or null for empty or
 * malformed input. CREATOR rebuilds an instance through the Parcel constructor, which has to read
 * the fields in the order writeToParcel writes them.
 */
package d.d.v.compliance;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import d.d.v.log.XlogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BsComplianceConfig implements Parcelable {

    private static final String TAG = "LposBsComplianceConfigModel";

    // bs 合规配置
    public int bsFacePayFlag = 1; //bs_facepay
    /**
     * These initial values match the fallbacks used in fromJsonString. Both constructors assign
     * every field, so the initial values are always overwritten.
     */
    public int bsFacePayKeyboardFlag = 1; //bs_facepay_peripherals_enable
    public int bsFacePayMemberFlag = 1; //bs_facepay_member
    public int bsFacePayMemberKeyboardFlag = 1; //bs_facepay_member_peripherals_enable
    public int bsInteractFlag = 2; //bs_interact

    /**
     * 从JSON字符串构建配置
     *
     * @param jsonString 配置JSON字符串
     * @return 解析结果，字符串为空或解析失败时为null
     */
    public static BsComplianceConfig fromJsonString(String jsonString) {
        // A null or empty string yields null rather than an instance filled with defaults, so
        // callers must handle null.
        if (TextUtils.isEmpty(jsonString)) {
            XlogHelper.logErrorMessage(TAG, "[parseFromJsonString] invalid json string");
            return null;
        }
        try {
            JSONObject json = new JSONObject(jsonString);
            // optInt falls back to the default when a key is absent or its value cannot be read as
            // a number. For example, {"bs_facepay":0} gives 0 here, while the other four flags
            // come out as 1, 1, 1 and 2.
            int bsFacePayFlag = json.optInt("bs_facepay", 1);
            int bsFacePayKeyboardFlag = json.optInt("bs_facepay_peripherals_enable", 1);
            int bsFacePayMemberFlag = json.optInt("bs_facepay_member", 1);
            int bsFacePayMemberKeyboardFlag = json.optInt("bs_facepay_member_peripherals_enable", 1);
            int bsInteractFlag = json.optInt("bs_interact", 2);
            XlogHelper.logWarn(TAG, "[parseFromJsonString] bsFacePayFlag:%d" +
                            ", bsFacePayKeyboardFlag:%d" +
                            ", bsFacePayMemberFlag:%d" +
                            ", bsFacePayMemberKeyboardFlag:%d" +
                            ", bsInteractFlag:%d",
                    bsFacePayFlag,
                    bsFacePayKeyboardFlag,
                    bsFacePayMemberFlag,
                    bsFacePayMemberKeyboardFlag,
                    bsInteractFlag);

            return new BsComplianceConfig(bsFacePayFlag, bsFacePayKeyboardFlag, bsFacePayMemberFlag, bsFacePayMemberKeyboardFlag, bsInteractFlag);
        } catch (JSONException e) {
            // Only text that is not a valid JSON object reaches here. Missing keys never throw,
            // because every read uses opt with a fallback.
            XlogHelper.logErrorTrace(TAG, "[parseFromJsonString] parse error", e);
            return null;
        }
    }

    /**
     * Arguments are positional and follow the order of the fields. The parameter bsFacePayCashier
     * is stored in bsFacePayKeyboardFlag.
     */
    public BsComplianceConfig(int bsFacePayFlag, int bsFacePayCashier, int bsFacePayMemberFlag, int bsFacePayMemberKeyboardFlag, int bsInteractFlag) {
        this.bsFacePayFlag = bsFacePayFlag;
        this.bsFacePayKeyboardFlag = bsFacePayCashier;
        this.bsFacePayMemberFlag = bsFacePayMemberFlag;
        this.bsFacePayMemberKeyboardFlag = bsFacePayMemberKeyboardFlag;
        this.bsInteractFlag = bsInteractFlag;
    }

    @Override
    public String toString() {
        return "LposBsComplianceConfigModel{" +
                "bsFacePayFlag=" + bsFacePayFlag +
                ", bsFacePayKeyboardFlag=" + bsFacePayKeyboardFlag +
                ", bsFacePayMemberFlag=" + bsFacePayMemberFlag +
                ", bsFacePayMemberKeyboardFlag=" + bsFacePayMemberKeyboardFlag +
                ", bsInteractFlag=" + bsInteractFlag +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor reads the same five ints in
        // this sequence, and reordering either side would shift values between fields.
        dest.writeInt(bsFacePayFlag);
        dest.writeInt(bsFacePayKeyboardFlag);
        dest.writeInt(bsFacePayMemberFlag);
        dest.writeInt(bsFacePayMemberKeyboardFlag);
        dest.writeInt(bsInteractFlag);
    }

    /**
     * Used by CREATOR. It consumes exactly five ints, so it must stay in step with writeToParcel.
     */
    public BsComplianceConfig(Parcel in) {
        bsFacePayFlag = in.readInt();
        bsFacePayKeyboardFlag = in.readInt();
        bsFacePayMemberFlag = in.readInt();
        bsFacePayMemberKeyboardFlag = in.readInt();
        bsInteractFlag = in.readInt();
    }

    public static final Creator<BsComplianceConfig> CREATOR = new Creator<BsComplianceConfig>() {
        @Override
        public BsComplianceConfig createFromParcel(Parcel in) {
            return new BsComplianceConfig(in);
        }

        @Override
        public BsComplianceConfig[] newArray(int size) {
            return new BsComplianceConfig[size];
        }
    };
}
