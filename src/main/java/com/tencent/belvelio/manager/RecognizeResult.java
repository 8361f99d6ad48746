/*
 * Holds the outcome of a recognition request and builds the user objects that go into it. Each of
 * the four static factories turns a different protobuf response into a BelvelioUser. Each one
 * decodes the response's byte-string fields as UTF-8, derives a not-registered flag from the
 * return code, wraps prompt and payment data into PaymentParams and logs it. A result is then made
 * in one of three ways: with the eleven-argument constructor, from an earlier result through the
 * copy constructor that swaps in a user, or through createForRetryInPhoneExtVerify, which keeps
 * every field but trims the page prompt. All fields are final, so a result does not change after
 * construction.
 */
package com.tencent.belvelio.manager;

import android.text.TextUtils;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.payment.PaymentParams;
import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.proxy.AppModuleProxy;

import java.io.Serializable;

public class RecognizeResult implements Serializable
{
    /**
     * Shared placeholder with empty strings, a null user and null ext-verify data, bsErrorCode 0
     * and a default-built prompt message. Because the message is built, getPagePromptMsg on it
     * returns an object rather than null.
     */
    public final static RecognizeResult EMPTY = new RecognizeResult("", "", null, null, null, "", "", "", "", 0, WxPayTdiInterface.PagePromptMsg.newBuilder().build());

    /**
     * Each field is assigned once in a constructor; the objects the fields point to are shared by
     * reference with whatever supplied them.
     */
    public final String faceId;
    public final String traceId;
    public final BelvelioUser belvelioUser;
    public final WxPayTdiInterface.FaceExtVerifyType extVerifyType;
    public final Object extVerifyParams;
    public final String promptMsg;
    public final String returnCode;
    public final String errorCode;
    public final String failCode;
    public final int bsErrorCode;
    public final WxPayTdiInterface.PagePromptMsg pagePromptMsg;

    /**
     * Copies every field of the given result except the user, which is replaced by the argument as
     * given. Field objects are shared with the source by reference. A null recognizeResult throws
     * NullPointerException on the first field read.
     */
    public RecognizeResult(RecognizeResult recognizeResult, BelvelioUser belvelioUser)
    {
        this.faceId = recognizeResult.faceId;
        this.traceId = recognizeResult.traceId;
        this.belvelioUser = belvelioUser;
        this.extVerifyType = recognizeResult.extVerifyType;
        this.extVerifyParams = recognizeResult.extVerifyParams;
        this.promptMsg = recognizeResult.promptMsg;
        this.returnCode = recognizeResult.returnCode;
        this.errorCode = recognizeResult.errorCode;
        this.failCode = recognizeResult.failCode;
        this.bsErrorCode = recognizeResult.bsErrorCode;
        this.pagePromptMsg = recognizeResult.pagePromptMsg;
    }

    /**
     * Stores each argument as given with no checks, so any field except the int bsErrorCode may be
     * null.
     */
    public RecognizeResult(String faceId, String traceId, BelvelioUser belvelioUser, WxPayTdiInterface.FaceExtVerifyType extVerifyType, Object extVerifyParams, String promptMsg, String returnCode, String errorCode, String failCode, int bsErrorCode, WxPayTdiInterface.PagePromptMsg pagePromptMsg)
    {
        this.faceId = faceId;
        this.traceId = traceId;
        this.belvelioUser = belvelioUser;
        this.extVerifyType = extVerifyType;
        this.extVerifyParams = extVerifyParams;
        this.promptMsg = promptMsg;
        this.returnCode = returnCode;
        this.errorCode = errorCode;
        this.failCode = failCode;
        this.bsErrorCode = bsErrorCode;
        this.pagePromptMsg = pagePromptMsg;
    }

    public static RecognizeResult createForRetryInPhoneExtVerify(RecognizeResult result)
    {
        // Keeps the other ten fields unchanged and builds a fresh prompt message from four parts
        // of the old one. Any other prompt fields fall back to protobuf builder defaults. The
        // source must carry a non-null page prompt message, or the first getter call throws
        // NullPointerException.
        return new RecognizeResult(
                result.faceId,
                result.traceId,
                result.belvelioUser,
                result.extVerifyType,
                result.extVerifyParams,
                result.promptMsg,
                result.returnCode,
                result.errorCode,
                result.failCode,
                result.bsErrorCode,
                // copy of the prompt page with only title, subtitle, tts and page type
                WxPayTdiInterface.PagePromptMsg.newBuilder()
                        .setRichTitle(result.getPagePromptMsg().getRichTitle())
                        .setSubTitle(result.getPagePromptMsg().getSubTitle())
                        .setTts(result.getPagePromptMsg().getTts())
                        .setPageType(result.getPagePromptMsg().getPageType())
                        .build()
        );
    }

    /**
     * Decodes each byte-string field of the response as UTF-8 and reads the user info sub-message.
     * RegisterParams carries the code params, the page prompt, the prompt text and the code data
     * key. PaymentParams adds the face code, the MktMemberResp and the paying activity info to it.
     * The result is a BelvelioUser for the given appId.
     */
    public static BelvelioUser createBelvelioUserFrom1vsNResp(CodeParams codeParams, String appId, boolean needPay, WxPayTdiInterface.RecognizeUser1vsNRespBusinessData respBusinessData)
    {
        String faceSid = respBusinessData.getFaceSid().toStringUtf8();
        WxPayTdiInterface.UserInfo userinfo = respBusinessData.getUserInfo();
        String openid = userinfo.getOpenid().toStringUtf8();
        String subOpenid = userinfo.getSubOpenid().toStringUtf8();
        String nickname = userinfo.getNickname().toStringUtf8();
        String headImgUrl = userinfo.getHeadImgurl().toStringUtf8();
        int underageState = userinfo.getUnderageState();
        long uin = userinfo.getUin();
        String hashPhoneNum = userinfo.getHashPhoneNum().toStringUtf8();
        boolean KSameUser = respBusinessData.getSameUser();
        // Case-sensitive exact match: "NOT_REGISTER" sets the flag, while "SUCCESS" or
        // "not_register" leave it false.
        boolean KUserNotRegist = TextUtils.equals(respBusinessData.getReturnCode().toStringUtf8(), "NOT_REGISTER");

        RegisterParams registerParams = new RegisterParams(
                codeParams,
                respBusinessData.getPagePromptMsg(),
                respBusinessData.getPromptMsg().toStringUtf8(),
                respBusinessData.getCodeDataKey().toStringUtf8());
        // Argument order is the not-registered flag, needPay and the register params, then the
        // decoded face code and the two sub-messages passed through undecoded.
        PaymentParams paymentParams = new PaymentParams(
                KUserNotRegist, needPay, registerParams,
                respBusinessData.getFaceCode().toStringUtf8(),
                respBusinessData.getMktMemberResp(),
                respBusinessData.getPayingActivityInfo());
        // The label text is the only thing that tells the four factories apart in the log. The
        // whole payment params string is written there in debug builds only.
        XlogHelper.logChoice("BelvelioUser", "1vN ", "", paymentParams.toString(), AppModuleProxy.getInstance().isDebug());
        // Logged at info level on every call, regardless of the debug flag that gates the payment
        // params dump above.
        XlogHelper.logInfo("BelvelioUser", "PayingActivityInfo {" + paymentParams.getPayingActivityInfo() + "}");
        // The tenth argument is null in every factory here. The not-registered flag reaches the
        // user both directly and inside PaymentParams, while the same-user flag goes only to the
        // user.
        return new BelvelioUser(
                appId,
                openid,
                subOpenid,
                faceSid,
                nickname,
                headImgUrl,
                underageState,
                uin,
                hashPhoneNum,
                null,
                KUserNotRegist,
                KSameUser,
                paymentParams);
    }

    /**
     * Applies the same mapping as createBelvelioUserFrom1vsNResp to
     * RecognizeUserWithPartPhoneNumRespBusinessData; apart from the response type, only the log
     * label differs.
     */
    public static BelvelioUser createBelvelioUserFromPartPhoneNumRespResp(CodeParams codeParams, String appId, boolean needPay, WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData respBusinessData)
    {
        String faceSid = respBusinessData.getFaceSid().toStringUtf8();
        WxPayTdiInterface.UserInfo userinfo = respBusinessData.getUserInfo();
        String openid = userinfo.getOpenid().toStringUtf8();
        String subOpenid = userinfo.getSubOpenid().toStringUtf8();
        String nickname = userinfo.getNickname().toStringUtf8();
        String headImgUrl = userinfo.getHeadImgurl().toStringUtf8();
        int underageState = userinfo.getUnderageState();
        long uin = userinfo.getUin();
        String hashPhoneNum = userinfo.getHashPhoneNum().toStringUtf8();
        boolean KSameUser = respBusinessData.getSameUser();
        boolean KUserNotRegist = TextUtils.equals(respBusinessData.getReturnCode().toStringUtf8(), "NOT_REGISTER");

        RegisterParams registerParams = new RegisterParams(
                codeParams,
                respBusinessData.getPagePromptMsg(),
                respBusinessData.getPromptMsg().toStringUtf8(),
                respBusinessData.getCodeDataKey().toStringUtf8());
        PaymentParams paymentParams = new PaymentParams(
                KUserNotRegist, needPay, registerParams,
                respBusinessData.getFaceCode().toStringUtf8(),
                respBusinessData.getMktMemberResp(),
                respBusinessData.getPayingActivityInfo());
        XlogHelper.logChoice("BelvelioUser", "后四位 ", "", paymentParams.toString(), AppModuleProxy.getInstance().isDebug());
        XlogHelper.logInfo("BelvelioUser", "PayingActivityInfo {" + paymentParams.getPayingActivityInfo() + "}");

        return new BelvelioUser(
                appId,
                openid,
                subOpenid,
                faceSid,
                nickname,
                headImgUrl,
                underageState,
                uin,
                hashPhoneNum,
                null,
                KUserNotRegist,
                KSameUser,
                paymentParams);
    }

    /**
     * Applies the same mapping as createBelvelioUserFrom1vsNResp to
     * RecognizeUserWithWholePhoneNumRespBusinessData; apart from the response type, only the log
     * label differs.
     */
    public static BelvelioUser createBelvelioUserFromWholePhoneNumRespResp(CodeParams codeParams, String appId, boolean needPay, WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData respBusinessData)
    {
        String faceSid = respBusinessData.getFaceSid().toStringUtf8();
        WxPayTdiInterface.UserInfo userinfo = respBusinessData.getUserInfo();
        String openid = userinfo.getOpenid().toStringUtf8();
        String subOpenid = userinfo.getSubOpenid().toStringUtf8();
        String nickname = userinfo.getNickname().toStringUtf8();
        String headImgUrl = userinfo.getHeadImgurl().toStringUtf8();
        int underageState = userinfo.getUnderageState();
        long uin = userinfo.getUin();
        String hashPhoneNum = userinfo.getHashPhoneNum().toStringUtf8();
        boolean KSameUser = respBusinessData.getSameUser();
        boolean KUserNotRegist = TextUtils.equals(respBusinessData.getReturnCode().toStringUtf8(), "NOT_REGISTER");

        RegisterParams registerParams = new RegisterParams(
                codeParams,
                respBusinessData.getPagePromptMsg(),
                respBusinessData.getPromptMsg().toStringUtf8(),
                respBusinessData.getCodeDataKey().toStringUtf8());
        PaymentParams paymentParams = new PaymentParams(
                KUserNotRegist, needPay, registerParams,
                respBusinessData.getFaceCode().toStringUtf8(),
                respBusinessData.getMktMemberResp(),
                respBusinessData.getPayingActivityInfo());
        XlogHelper.logChoice("BelvelioUser", "11位 ", "", paymentParams.toString(), AppModuleProxy.getInstance().isDebug());
        XlogHelper.logInfo("BelvelioUser", "PayingActivityInfo {" + paymentParams.getPayingActivityInfo() +"}");
        return new BelvelioUser(
                appId,
                openid,
                subOpenid,
                faceSid,
                nickname,
                headImgUrl,
                underageState,
                uin,
                hashPhoneNum,
                null,
                KUserNotRegist,
                KSameUser,
                paymentParams);

    }

    /**
     * Takes no code params and builds no RegisterParams. The other fields are mapped as in the
     * other three factories.
     */
    public static BelvelioUser createBelvelioUserFromQrCodeResp(String appId, boolean needPay, WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData respBusinessData)
    {
        String faceSid = respBusinessData.getFaceSid().toStringUtf8();
        WxPayTdiInterface.UserInfo userinfo = respBusinessData.getUserInfo();
        String openid = userinfo.getOpenid().toStringUtf8();
        String subOpenid = userinfo.getSubOpenid().toStringUtf8();
        String nickname = userinfo.getNickname().toStringUtf8();
        String headImgUrl = userinfo.getHeadImgurl().toStringUtf8();
        int underageState = userinfo.getUnderageState();
        long uin = userinfo.getUin();
        String hashPhoneNum = userinfo.getHashPhoneNum().toStringUtf8();
        boolean KSameUser = respBusinessData.getSameUser();
        boolean KUserNotRegist = TextUtils.equals(respBusinessData.getReturnCode().toStringUtf8(), "NOT_REGISTER");

        // PaymentParams receives null where the other three factories pass RegisterParams.
        PaymentParams paymentParams = new PaymentParams(
                KUserNotRegist, needPay, null,
                respBusinessData.getFaceCode().toStringUtf8(),
                respBusinessData.getMktMemberResp(),
                respBusinessData.getPayingActivityInfo());
        XlogHelper.logChoice("BelvelioUser", "扫码加验 ", "", paymentParams.toString(), AppModuleProxy.getInstance().isDebug());
        XlogHelper.logInfo("BelvelioUser", "PayingActivityInfo {" + paymentParams.getPayingActivityInfo() + "}");
        return new BelvelioUser(
                appId,
                openid,
                subOpenid,
                faceSid,
                nickname,
                headImgUrl,
                underageState,
                uin,
                hashPhoneNum,
                null,
                KUserNotRegist,
                KSameUser,
                paymentParams);
    }

    public int getBsErrorCode()
    {
        return bsErrorCode;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public Object getExtVerifyParams()
    {
        return extVerifyParams;
    }

    public WxPayTdiInterface.FaceExtVerifyType getExtVerifyType()
    {
        return extVerifyType;
    }

    public String getFaceId()
    {
        return faceId;
    }

    public String getFailCode()
    {
        return failCode;
    }

    /**
     * Null only when a constructor was given null; EMPTY and results from
     * createForRetryInPhoneExtVerify always hold a built message.
     */
    public WxPayTdiInterface.PagePromptMsg getPagePromptMsg()
    {
        return pagePromptMsg;
    }

    public String getPromptMsg()
    {
        return promptMsg;
    }

    public String getReturnCode()
    {
        return returnCode;
    }

    public String getTraceId()
    {
        return traceId;
    }

    /**
     * Null for EMPTY and for any result built without a user.
     */
    public BelvelioUser getBelvelioUser()
    {
        return belvelioUser;
    }

    /**
     * Embeds the string forms of the user, the ext-verify params and the prompt message. String
     * concatenation prints null fields as the text null rather than failing.
     */
    @Override
    public String toString()
    {
        return "RecognizeResult{" +
                "faceId='" + faceId + '\'' +
                ", traceId='" + traceId + '\'' +
                ", belvelioUser=" + belvelioUser +
                ", extVerifyType=" + extVerifyType +
                ", extVerifyParams=" + extVerifyParams +
                ", promptMsg='" + promptMsg + '\'' +
                ", returnCode='" + returnCode + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", failCode='" + failCode + '\'' +
                ", bsErrorCode=" + bsErrorCode +
                ", pagePromptMSg=" + pagePromptMsg +
                '}';
    }
}
