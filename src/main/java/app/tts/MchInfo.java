/*
 * Holds merchant and store identifiers in final fields, built from a request map or carried
 * through a Parcel. fromMap reads six string keys through CodeParams.getValue with null as the
 * default. writeToParcel and the Parcel constructor handle the six strings in the same fixed
 * order.
 */
package app.tts;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class MchInfo implements Parcelable {
    /**
     * Every field here is "". fromMap on an empty map gives null fields instead, so it does not
     * produce a copy of EMPTY.
     */
    public static MchInfo EMPTY = new MchInfo("", "", "", "", "","");
    public final String busiAppId;
    public final String subAppId;
    public final String mchId;
    public final String subMchId;
    public final String mchName;
    public final String storeId;

    public MchInfo(String busiAppId, String subAppId, String mchId, String subMchId, String mchName,String storeId) {
        this.busiAppId = busiAppId;
        this.subAppId = subAppId;
        this.mchId = mchId;
        this.subMchId = subMchId;
        this.mchName = mchName;
        this.storeId = storeId;

    }

    /**
     * The keys appid, sub_appid, mch_id, sub_mch_id, mch_name and store_id fill busiAppId,
     * subAppId, mchId, subMchId, mchName and storeId in that order; a missing key leaves the field
     * null.
     */
    public static MchInfo fromMap(Map<String, Object> params) {
        String busiAppId = CodeParams.getValue(params, "appid", String.class, null);
        String subAppId = CodeParams.getValue(params, "sub_appid", String.class, null);
        String mchId = CodeParams.getValue(params, "mch_id", String.class, null);
        String subMchId = CodeParams.getValue(params, "sub_mch_id", String.class, null);
        String mchName = CodeParams.getValue(params, "mch_name", String.class, null);
        String storeId = CodeParams.getValue(params, "store_id", String.class, null);
        return new MchInfo(busiAppId, subAppId, mchId, subMchId, mchName,storeId);
    }

    public String getBusiAppId() {
        return busiAppId;
    }

    public String getMchId() {
        return mchId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public String getSubMchId() {
        return subMchId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MchInfo{" +
                "mBusiAppId='" + busiAppId + '\'' +
                ", mSubAppId='" + subAppId + '\'' +
                ", mMchId='" + mchId + '\'' +
                ", mSubMchId='" + subMchId + '\'' +
                ", mMchName='" + mchName + '\'' +
                ", mStoreId='" + storeId + '\'' +
                '}';
    }

    /**
     * The write order busiAppId, subAppId, mchId, subMchId, mchName, storeId must match the reads
     * in the Parcel constructor; reordering either side moves values into the wrong fields.
     * writeString accepts null, so null fields survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.busiAppId);
        dest.writeString(this.subAppId);
        dest.writeString(this.mchId);
        dest.writeString(this.subMchId);
        dest.writeString(this.mchName);
        dest.writeString(this.storeId);
    }

    public MchInfo(Parcel in) {
        this.busiAppId = in.readString();
        this.subAppId = in.readString();
        this.mchId = in.readString();
        this.subMchId = in.readString();
        this.mchName = in.readString();
        this.storeId = in.readString();
    }

    public static final Creator<MchInfo> CREATOR = new Creator<MchInfo>() {

        @Override
        public MchInfo createFromParcel(Parcel source) {
            return new MchInfo(source);
        }

        @Override
        public MchInfo[] newArray(int size) {
            return new MchInfo[size];
        }
    };
}
