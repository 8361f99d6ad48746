/*
 * Holds the merchant authorization values that a face-code request needs, and carries them between
 * components as an Android Parcelable. All seven string fields start as empty strings. The Parcel
 * constructor and writeToParcel read and write them in one fixed order, so the two must change
 * together. equals compares all seven fields, while isValid looks only at authInfo.
 */
package facepay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AuthInfo implements Parcelable {
    public String authInfo = "";
    public String appId = "";
    public String subAppId = "";
    public String mchId = "";
    public String subMchId = "";
    public String storeId = "";
    public String remark = "";

    public AuthInfo() {
    }

    public AuthInfo(String authInfo, String appId, String subAppId, String mchId, String subMchId) {
        this.authInfo = authInfo;
        this.appId = appId;
        this.subAppId = subAppId;
        this.mchId = mchId;
        this.subMchId = subMchId;
    }

    /**
     * Reads in exactly the order writeToParcel writes: authInfo, appId, subAppId, mchId, subMchId,
     * storeId, remark. Reordering either side shifts every later value into the wrong field.
     */
    public AuthInfo(Parcel obj) {
        authInfo = obj.readString();
        appId = obj.readString();
        subAppId = obj.readString();
        mchId = obj.readString();
        subMchId = obj.readString();
        storeId = obj.readString();
        remark = obj.readString();
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getMchId() {
        return mchId;
    }

    public void setSubAppId(String subAppId) {
        this.subAppId = subAppId;
    }

    public String getSubAppId() {
        return subAppId;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof AuthInfo) {
            AuthInfo info = (AuthInfo) object;
            // TextUtils.equals treats two nulls as equal, so fields set to null by the setters or
            // read as null from a Parcel still compare as matching.
            if (TextUtils.equals(info.authInfo, authInfo) &&
                    TextUtils.equals(info.appId, appId) &&
                    TextUtils.equals(info.subAppId, subAppId) &&
                    TextUtils.equals(info.mchId, mchId) &&
                    TextUtils.equals(info.subMchId, subMchId) &&
                    TextUtils.equals(info.storeId, storeId) &&
                    TextUtils.equals(info.remark, remark)) {
                return true;
            }
        }
        return false;
    }

    public String getSubMchId() {
        return subMchId;
    }

    /**
     * Only the authInfo string decides validity, so an object with empty appId and mchId but a
     * non-empty authInfo still counts as valid. LposAuthInfoManager relies on this check to accept
     * a server response.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(authInfo);
    }

    @Override
    public String toString() {
        // authInfo and storeId are left out, so a log line built from this string never carries
        // the authorization value.
        return appId + ";" + subAppId + ";" + mchId + ";" + subMchId + ";" + remark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(authInfo);
        parcel.writeString(appId);
        parcel.writeString(subAppId);
        parcel.writeString(mchId);
        parcel.writeString(subMchId);
        parcel.writeString(storeId);
        parcel.writeString(remark);
    }

    /**
     * The Parcelable contract needs this; createFromParcel delegates to the Parcel constructor, so
     * the field order is defined there and in writeToParcel only.
     */
    public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
        @Override
        public AuthInfo createFromParcel(Parcel parcel) {
            return new AuthInfo(parcel);
        }

        @Override
        public AuthInfo[] newArray(int i) {
            return new AuthInfo[i];
        }
    };

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthInfo(String authInfo) {
        this.authInfo = authInfo;
    }

    public void setMchId(String mchId) {
        this.mchId = mchId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setSubMchId(String subMchId) {
        this.subMchId = subMchId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
