/*
 * Holds a user's open id, sub open id and face sid, plus a nested UserShowInfo whose fields are
 * read and written through delegating methods. Every setter ignores null or empty input and logs
 * an error instead, so a stored value can only be blanked by clear. toString includes the nested
 * object's text, which leaves out the phone number.
 */
package app.wxpay.userinfo;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

public class WxUserInfo {
    public String mOpenId = "";
    public String mSubOpenId = "";
    public UserShowInfo mUserShowInfo;
    public String mFaceSid = "";

    public WxUserInfo() {
        // Created here so the delegating getters and setters have an object to reach, unless the
        // public field is later replaced.
        mUserShowInfo = new UserShowInfo();
    }

    public String getOpenId() {
        return mOpenId;
    }

    public String getSubOpenId() {
        return mSubOpenId;
    }

    public String getPhoneNumTxt() {
        return mUserShowInfo.getPhoneNumTxt();
    }

    public String getFaceHeadUrl() {
        return mUserShowInfo.getFaceHeadUrl();
    }

    public String getNickName() {
        return mUserShowInfo.getNickName();
    }

    public String getFaceSid() {
        return mFaceSid;
    }

    /**
     * Writes empty strings straight into the nested object, bypassing the empty checks of this
     * class's setters; mFaceSid keeps its value.
     */
    public void clear(){
        mOpenId = "";
        mSubOpenId = "";
        mUserShowInfo.setPhoneNumTxt("");
        mUserShowInfo.setFaceHeadUrl("");
        mUserShowInfo.setNickName("");
    }

    @Override
    public String toString() {
        return "WxUserInfo{" +
                "mOpenId='" + mOpenId + '\'' +
                ", mSubOpenId='" + mSubOpenId + '\'' +
                ", mFaceSid='" + mFaceSid + '\'' +
                ", mUserShowInfo=" + mUserShowInfo +
                '}';
    }

    public void setPhoneNumTxt(String phoneNumTxt) {
        // TextUtils.isEmpty treats null and "" alike, so both are rejected and the old value
        // stays.
        if (!TextUtils.isEmpty(phoneNumTxt)) {
            this.mUserShowInfo.setPhoneNumTxt(phoneNumTxt);
        } else {
            XlogHelper.logErrorMessage("UserInfo", "[setPhoneNumTxt] null");
        }
    }

    public void setFaceHeadUrl(String mFaceHeadUrl) {
        if (!TextUtils.isEmpty(mFaceHeadUrl)) {
            this.mUserShowInfo.setFaceHeadUrl(mFaceHeadUrl);
        } else {
            XlogHelper.logErrorMessage("UserInfo", "[setFaceHeadUrl] null");
        }
    }

    public void setNickName(String mNickName) {
        if (!TextUtils.isEmpty(mNickName)) {
            this.mUserShowInfo.setNickName(mNickName);
        } else {
            XlogHelper.logErrorMessage("UserInfo", "[setNickName] null");
        }
    }

    public void setOpenId(String mOpenId) {
        if (!TextUtils.isEmpty(mOpenId)) {
            this.mOpenId = mOpenId;
        } else {
            XlogHelper.logErrorMessage("UserInfo", "[setOpenId] null");
        }
    }

    public void setSubOpenId(String mSubOpenId) {
        if (!TextUtils.isEmpty(mSubOpenId)) {
            this.mSubOpenId = mSubOpenId;
        } else {
            XlogHelper.logErrorMessage("UserInfo", "[setSubOpenId] null");
        }
    }

    public void setFaceSid(String sid) {
        if (!TextUtils.isEmpty(sid)) {
            this.mFaceSid = sid;
        } else {
            XlogHelper.logErrorMessage("UserInfo", "[setFaceSid] null");
        }
    }
}
