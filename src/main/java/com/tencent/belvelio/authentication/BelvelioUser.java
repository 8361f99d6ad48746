/*
 * Serializable record of an identified user. It holds the user's ids, display data, under-age
 * state, numeric uin, hashed phone number, new-user and same-user flags, the TDI login response
 * and payment parameters. There are four constructors. One reads a WxPayTdiInterface.UserInfo
 * message and decodes its byte-string fields as UTF-8. One takes every field explicitly. One
 * copies a user and replaces only the TDI login response. One copies a user and builds new
 * PaymentParams with a changed second flag. Every field is public final, so other code gets a
 * changed user through these copy constructors.
 */
package com.tencent.belvelio.authentication;

import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import java.io.Serializable;

/**
 * 用户信息
 */
public class BelvelioUser implements Serializable {

    public static final String TAG = "BelvelioUser";
    /**
     * The first two constructors take this value as an argument; both copy constructors reuse the
     * source user's value.
     */
    public final String faceDetectId;
    public final String openId;
    public final String subOpenId;
    public final String faceSid;
    /**
     * 昵称
     */
    public final String nickname;
    /**
     * 头像
     */
    public final String avatarUrl;
    /**
     * 未成年状态
     */
    public final int ageState;
    /**
     * Numeric account id, copied as a number from UserInfo.getUin(), unlike the string ids, which
     * are decoded from bytes.
     */
    public final long uin;
    /**
     * Stored as received; the class does no hashing itself.
     */
    public final String hashedPhoneNumber;
    /**
     * This flag and isSameUser are passed in by the caller rather than derived from UserInfo; both
     * copy constructors keep the source values.
     */
    public final boolean isNewUser;
    public final boolean isSameUser;
    /**
     * 用户信息TDI登录结果
     */
    public final TdiApiProto.TdiLoginResponse tdiLoginResult;
    /**
     * Stored as given by the first two constructors. The isNeedInRegister copy constructor reads
     * this object from its source user, so that source must have non-null payment parameters.
     */
    public final PaymentParams paymentParams;


    /**
     * Each string field of the UserInfo message is a protobuf ByteString, converted with
     * toStringUtf8. The under-age state and the uin are copied as numbers. The other arguments are
     * stored unchanged.
     */
    public BelvelioUser(String faceDetectId, WxPayTdiInterface.UserInfo userInfo, String faceSid
            , TdiApiProto.TdiLoginResponse tdiLoginResult, boolean isNewUser, boolean isSameUser, PaymentParams params) {
        this.faceDetectId = faceDetectId;
        openId = userInfo.getOpenid().toStringUtf8();
        subOpenId = userInfo.getSubOpenid().toStringUtf8();
        this.faceSid = faceSid;
        nickname = userInfo.getNickname().toStringUtf8();
        avatarUrl = userInfo.getHeadImgurl().toStringUtf8();
        ageState = userInfo.getUnderageState();
        uin = userInfo.getUin();
        hashedPhoneNumber = userInfo.getHashPhoneNum().toStringUtf8();
        this.tdiLoginResult = tdiLoginResult;
        this.isNewUser = isNewUser;
        this.isSameUser = isSameUser;
        paymentParams = params;
    }

    /**
     * Field-by-field constructor with no validation; the isNeedInRegister copy constructor
     * delegates here.
     */
    public BelvelioUser(String faceDetectId, String openId, String subOpenId, String faceSid, String nickname, String avatarUrl, int ageState,
                         long uin, String hashedPhoneNumber,
                         TdiApiProto.TdiLoginResponse tdiLoginResult, boolean isNewUser, boolean isSameUser, PaymentParams paymentParams) {
        this.faceDetectId = faceDetectId;
        this.openId = openId;
        this.subOpenId = subOpenId;
        this.faceSid = faceSid;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.ageState = ageState;
        this.uin = uin;
        this.hashedPhoneNumber = hashedPhoneNumber;
        this.tdiLoginResult = tdiLoginResult;
        this.isNewUser = isNewUser;
        this.isSameUser = isSameUser;
        this.paymentParams = paymentParams;
    }

    /**
     * Copies every field from user except tdiLoginResult, which is replaced. The same
     * PaymentParams reference is shared with the source and is not rebuilt.
     */
    public BelvelioUser(BelvelioUser user, TdiApiProto.TdiLoginResponse tdiLoginResult) {
        this.faceDetectId = user.faceDetectId;
        this.openId = user.openId;
        this.subOpenId = user.subOpenId;
        this.faceSid = user.faceSid;
        this.nickname = user.nickname;
        this.avatarUrl = user.avatarUrl;
        this.ageState = user.ageState;
        this.uin = user.uin;
        this.hashedPhoneNumber = user.hashedPhoneNumber;
        this.tdiLoginResult = tdiLoginResult;
        this.isNewUser = user.isNewUser;
        this.isSameUser = user.isSameUser;
        this.paymentParams = user.paymentParams;
    }

    /**
     * Keeps every field of user but builds a new PaymentParams. Its second argument is
     * isNeedInRegister, and the other five come from the source params. For example, source params
     * (true, false, r, c, m, a) with isNeedInRegister=true give (true, true, r, c, m, a).
     */
    public BelvelioUser(BelvelioUser user, boolean isNeedInRegister) {
        this(
                user.faceDetectId,
                user.openId,
                user.subOpenId,
                user.faceSid,
                user.nickname,
                user.avatarUrl,
                user.ageState,
                user.uin,
                user.hashedPhoneNumber,
                user.tdiLoginResult,
                user.isNewUser,
                user.isSameUser,
                new PaymentParams(
                        user.paymentParams.isNeedRegister(),
                        isNeedInRegister,
                        user.paymentParams.getRegisterParams(),
                        user.paymentParams.getPrefetchedFaceCode(),
                        user.paymentParams.getPrefetchedMktInfo(),
                        user.paymentParams.getPayingActivityInfo()
                )
        );
    }

    /**
     * Returns the value read from getUnderageState(), with no interpretation in this class.
     */
    public int getAgeState() {
        return ageState;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getFaceDetectId() {
        return faceDetectId;
    }

    public String getFaceSid() {
        return faceSid;
    }

    public String getHashedPhoneNumber() {
        return hashedPhoneNumber;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    public String getSubOpenId() {
        return subOpenId;
    }

    public TdiApiProto.TdiLoginResponse getTdiLoginResult() {
        return tdiLoginResult;
    }

    public long getUin() {
        return uin;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public boolean isSameUser() {
        return isSameUser;
    }

    @Override
    public String toString() {
        // Leaves out tdiLoginResult and paymentParams, so the text shows only identity fields and
        // the two flags.
        return "BelvelioUser{" +
                "faceDetectId='" + faceDetectId + '\'' +
                ", openId='" + openId + '\'' +
                ", subOpenId='" + subOpenId + '\'' +
                ", faceSid='" + faceSid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", ageState=" + ageState +
                ", uin=" + uin +
                ", hashedPhoneNumber='" + hashedPhoneNumber + '\'' +
                ", isNewUser=" + isNewUser +
                ", isSameUser=" + isSameUser +
                '}';
    }
}
