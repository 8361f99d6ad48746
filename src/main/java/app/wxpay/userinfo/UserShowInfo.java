/*
 * Plain holder for the phone text, avatar URL and nickname shown for a user, whose setters store
 * any value as given, null included.
 */
package app.wxpay.userinfo;

public class UserShowInfo {
    public String mPhoneNumTxt;
    public String mFaceHeadUrl;
    public String mNickName;

    /**
     * Only the phone text starts as an empty string; the other two stay null until set, so
     * toString prints null for them.
     */
    public UserShowInfo() {
        mPhoneNumTxt = "";
    }

    public String getPhoneNumTxt() {
        return mPhoneNumTxt;
    }

    public String getFaceHeadUrl() {
        return mFaceHeadUrl;
    }

    public String getNickName() {
        return mNickName;
    }

    @Override
    public String toString() {
        // the phone number is left out of the output
        return "UserShowInfo{" +
                "mPhoneNumTxt=''" +
                ", mFaceHeadUrl='" + mFaceHeadUrl + '\'' +
                ", mNickName='" + mNickName + '\'' +
                '}';
    }

    public void setPhoneNumTxt(String phoneNumTxt) {
        this.mPhoneNumTxt = phoneNumTxt;
    }

    public void setFaceHeadUrl(String faceHeadUrl) {
        this.mFaceHeadUrl = faceHeadUrl;
    }

    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }
}
