/*
 * Validates a risk-control recognize response, builds the request for QR-code identity
 * verification from it, and decodes the QR-code status replies. One of the three
 * createRiskFaceData overloads checks a recognize response and copies it into a
 * RiskFaceTdiDataPackage. RiskControlInfo.createFromResp re-checks that package and keeps only the
 * QR and session fields. The RiskFaceCheckParam constructor joins that info with CodeParams, the
 * start mode, the business scene and a page prompt to make the on-screen prompt and a
 * RecognizeUserWithQrCodeReqBusinessData builder. Status replies go through
 * QrCodeStatusResult.parseResult, which decodes their JSON prompt with parseDialogString.
 */
package com.tencent.belvelio.model;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import d.d.v.log.XlogHelper;
import app.qrcode.page.QrCodePageInfo;
import app.face.session.SessionManager;
import app.tts.CodeParams;

import java.io.Serializable;
import java.net.URL;

/**
 * Holds the state of one QR-code verification: prompt text, request builder, risk data and a retry
 * counter. reqBuilder is null whenever buildQrCodeReq rejects its inputs, so callers test
 * hasReqBuilder before using it.
 */
public class RiskFaceCheckParam {
    private final static String TAG = "RiskFaceCheckParam";
    public final QrCodePageInfo promptInfo;
    public final WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData.Builder reqBuilder;
    public final RiskControlInfo riskInfo;
    /**
     * Counts failures for this instance only. withPromptMsg builds a new instance, so its count
     * starts again at 0.
     */
    public int failCount = 0;
    /**
     * Unlike the other fields this one is not final, so it can be replaced after construction.
     */
    public WxPayTdiInterface.UserInfo userInfo;

    /**
     * pagePromptMsg must not be null, because its page type is read before any check. A null or
     * invalid riskControlInfo or codeParams does not stop construction; it only leaves reqBuilder
     * null.
     */
    public RiskFaceCheckParam(WxPayTdiInterface.UserInfo userInfo, RiskControlInfo riskControlInfo, CodeParams codeParams, WxPayTdiInterface.StartMode startMode, WxPayTdiInterface.BusinessScene businessScene, WxPayTdiInterface.PagePromptMsg pagePromptMsg, String defaultWxQrCodeTips) {
        XlogHelper.logDebug(TAG, "[RiskFaceCheckParam] pagePromptMsg:%s", pagePromptMsg);
        this.riskInfo = riskControlInfo;
        this.userInfo = userInfo;
        // A QrCode page type takes its title, subtitle and tts text from the server message and
        // passes defaultWxQrCodeTips as the fourth value. Any other page type gets the fixed
        // two-string default prompt below and no tips.
        if (pagePromptMsg.getPageType() == WxPayTdiInterface.PageType.kPageType_QrCode) {
            this.promptInfo = new QrCodePageInfo(pagePromptMsg.getRichTitle(), pagePromptMsg.getSubTitle(), pagePromptMsg.getTts(), defaultWxQrCodeTips);
        } else {
            this.promptInfo = new QrCodePageInfo("本次支付需要安全验证", "扫码一键核验身份");
        }
        // Built last from the same inputs. A failure here is logged and stored as null instead of
        // being thrown.
        this.reqBuilder = buildQrCodeReq(riskControlInfo, codeParams, startMode, businessScene);
    }

    /**
     * Public entry point that hands the string straight to parseDialogString, so both return the
     * same null or three-element result.
     */
    public static String[] parseDialog(String str) {
        return parseDialogString(str);
    }

    public void incrementFailCount() {
        this.failCount++;
    }

    /**
     * The test is strictly greater than 10. After ten incrementFailCount calls it still returns
     * false, and the eleventh call makes it true.
     */
    public boolean isOverFailLimit() {
        return this.failCount > 10;
    }

    public void resetFailCount() {
        this.failCount = 0;
    }

    public RiskControlInfo getRiskInfo() {
        return this.riskInfo;
    }

    public boolean hasReqBuilder() {
        return this.reqBuilder != null;
    }

    public WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData.Builder getReqBuilder() {
        return this.reqBuilder;
    }

    /**
     * Rebuilds the parameter with a new page prompt and new CodeParams. It keeps the user info,
     * the risk info, and the start mode and scene read back from the old builder. The original
     * must therefore have a non-null reqBuilder, and the new object's failCount is back at 0.
     */
    public static RiskFaceCheckParam withPromptMsg(RiskFaceCheckParam original, CodeParams codeParams, WxPayTdiInterface.PagePromptMsg pageMsg, String defaultWxQrCodeTips) {
        return new RiskFaceCheckParam(original.getUserInfo(), original.getRiskInfo(), codeParams, original.getReqBuilder().getStartMode(), original.getReqBuilder().getBusinessScene(), pageMsg, defaultWxQrCodeTips);
    }

    public String getTitle() {
        return this.promptInfo.getTitle();
    }

    /**
     * The first word line is the prompt's subtitle.
     */
    public String getWordOne() {
        return this.promptInfo.getSubTitle();
    }

    /**
     * The second word line is the prompt's tts text.
     */
    public String getWordTwo() {
        return this.promptInfo.getTts();
    }

    public QrCodePageInfo getPromptInfo() {
        return this.promptInfo;
    }

    public WxPayTdiInterface.UserInfo getUserInfo() {
        return this.userInfo;
    }

    /**
     * Returns null rather than throwing. That happens on any null or invalid input, on a QR URL
     * with no usable qr_code_key, and on any exception raised while the URL is parsed or the
     * builder is filled.
     */
    public static WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData.Builder buildQrCodeReq(RiskControlInfo riskControlInfo, CodeParams codeParams, WxPayTdiInterface.StartMode startMode, WxPayTdiInterface.BusinessScene businessScene) {
        String qrCodeKey;
        try {
            // The isValid test guarantees a non-empty QR URL and a positive valid time before the
            // URL is parsed.
            if (riskControlInfo == null || !riskControlInfo.isValid() || codeParams == null || startMode == null || businessScene == null) {
                XlogHelper.logErrorMessage(TAG, "[generateCodeStatusTdiReq] the input param is empty or invalid");
                return null;
            }
            // An empty URL gives an empty key, and the key check below then returns null.
            if (TextUtils.isEmpty(RiskControlInfo.extractQrCodeUrl(riskControlInfo))) {
                qrCodeKey = "";
            } else {
                URL queryStringSplitUrl = new URL(RiskControlInfo.extractQrCodeUrl(riskControlInfo));
                // Only a query that begins with the key is accepted, and everything after the
                // 12-character prefix is kept. For example, "qr_code_key=abc" gives "abc", and
                // "qr_code_key=abc&x=1" gives "abc&x=1". "x=1&qr_code_key=abc" gives an empty key.
                // A URL with no query at all ends in the catch below.
                if (queryStringSplitUrl.getQuery().startsWith("qr_code_key=")) {
                    // skip the "qr_code_key=" prefix
                    qrCodeKey = queryStringSplitUrl.getQuery().substring(12);
                } else {
                    qrCodeKey = "";
                }
            }
            // This check covers both an empty QR URL and a query without the prefix, and either
            // way no builder is made.
            if (TextUtils.isEmpty(qrCodeKey)) {
                XlogHelper.logErrorMessage(TAG, "[generateCodeStatusTdiReq] can not parse qrCode key");
                return null;
            }
            // Fills the builder from the auth info, the extracted key, the risk session id, the
            // start mode, the scene, the trade number, the fee and the current SessionManager id.
            // The session id is read once here, so the builder keeps the session that was current
            // when it was built.
            return WxPayTdiInterface.RecognizeUserWithQrCodeReqBusinessData.newBuilder().setAuthinfo(ByteString.copyFromUtf8(codeParams.getAuthInfo())).setQrCodeKey(ByteString.copyFromUtf8(qrCodeKey)).setExtVerifySid(ByteString.copyFromUtf8(RiskControlInfo.extractVerifySessionId(riskControlInfo))).setStartMode(startMode).setBusinessScene(businessScene).setOutTradeNo(ByteString.copyFromUtf8(codeParams.getOutTradeNo())).setTotalFee(codeParams.getTotalFee()).setSessionId(ByteString.copyFromUtf8(SessionManager.getSessionId()));
        } catch (Exception e) {
            // A malformed URL and any runtime error from the getters both end here, and the method
            // returns null.
            XlogHelper.logErrorTrace(TAG, "[generateCodeStatusTdiReq] error happens : ", e);
            return null;
        }
    }

    /**
     * Parses a JSON object with optional title, word1 and word2 keys into a three-element array in
     * that order. Empty input, text that is not a JSON object, or a value that cannot be read as a
     * string all give null.
     */
    public static String[] parseDialogString(String jsonObjectString) {
        if (TextUtils.isEmpty(jsonObjectString)) {
            XlogHelper.logErrorMessage(TAG, "[parseDialogString] empty input string");
            return null;
        }
        try {
            // The array always has three slots. A key that is absent leaves its slot null; for
            // example {"title":"T","word1":""} gives ["T", "", null].
            String[] result = new String[3];
            JsonObject obj = new JsonParser().parse(jsonObjectString).getAsJsonObject();
            if (obj.has("title")) {
                String title = obj.get("title").getAsString();
                // An empty title rejects the whole dialog. Empty word values are kept as ""
                // instead.
                if (TextUtils.isEmpty(title)) {
                    return null;
                }
                result[0] = title;
            }
            if (obj.has("word1")) {
                String word1 = obj.get("word1").getAsString();
                if (TextUtils.isEmpty(word1)) {
                    result[1] = "";
                } else {
                    result[1] = word1;
                }
            }
            if (obj.has("word2")) {
                String word2 = obj.get("word2").getAsString();
                if (TextUtils.isEmpty(word2)) {
                    result[2] = "";
                } else {
                    result[2] = word2;
                }
            }
            return result;
        } catch (Exception e) {
            // Any parse or type error is logged with its stack trace, and null is returned to
            // match the empty-input case.
            XlogHelper.logErrorMessage(TAG, "[parseDialogString] parsing dialog string error : " + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Holds the QR code, the verification session and the display data taken from a validated
     * RiskFaceTdiDataPackage. It feeds buildQrCodeReq through extractQrCodeUrl and
     * extractVerifySessionId.
     */
    public static class RiskControlInfo {
        public long codeValidTime;
        public String headUrl;
        public String nickName;
        public String qrCodeUrl;
        public String returnCode;
        public String verifySessionId;

        public String getNickName() {
            return this.nickName;
        }

        public String getQrCodeUrl() {
            return this.qrCodeUrl;
        }

        /**
         * Valid means three things: the QR URL is not empty, the valid time is positive, and a
         * verification session id is present when the return code is USER_RISK_CONTROL. Any other
         * return code, null included, does not require a session id here.
         */
        public boolean isValid() {
            if (TextUtils.isEmpty(this.qrCodeUrl)) {
                return false;
            }
            // For example, returnCode "USER_RISK_CONTROL" with an empty verifySessionId is invalid
            // even when the URL and time are fine.
            if (TextUtils.equals(this.returnCode, "USER_RISK_CONTROL") && TextUtils.isEmpty(this.verifySessionId)) {
                return false;
            }
            if (this.codeValidTime > 0) {
                return true;
            }
            return false;
        }

        public String getHeadUrl() {
            return this.headUrl;
        }

        /**
         * These static helpers read the field directly, so info must not be null. buildQrCodeReq
         * only calls them after its null and isValid checks.
         */
        public static String extractQrCodeUrl(RiskControlInfo info) {
            return info.qrCodeUrl;
        }

        public long getCodeValidTime() {
            return this.codeValidTime;
        }

        public static String extractVerifySessionId(RiskControlInfo info) {
            return info.verifySessionId;
        }

        /**
         * Returns null when the package is null or fails its own isValid check, or when the copied
         * info fails RiskControlInfo.isValid. Otherwise it copies the return code, URL, time,
         * session id, head URL and nickname.
         */
        static public RiskControlInfo createFromResp(RiskFaceTdiDataPackage rftdp) {
            if (rftdp == null || !rftdp.isValid()) {
                return null;
            }
            try {
                RiskControlInfo result = new RiskControlInfo();
                result.returnCode = rftdp.returnCode;
                result.qrCodeUrl = rftdp.qrCodeUrl;
                result.codeValidTime = rftdp.codeValidTime;
                // The package's verrifySessionId field fills this class's verifySessionId.
                result.verifySessionId = rftdp.verrifySessionId;
                result.headUrl = rftdp.headUrl;
                result.nickName = rftdp.nickName;
                // A second check is needed because the package's isValid ignores returnCode. Only
                // here does the USER_RISK_CONTROL rule apply.
                if (result.isValid()) {
                    return result;
                }
                return null;
            } catch (Exception e) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createFromResp] tdi - parsing risk control error : " + Log.getStackTraceString(e));
                return null;
            }
        }
    }

    /**
     * Carries the fields one recognize response gives for the QR-code step. Each
     * createRiskFaceData overload fills it only after its required fields pass, so a non-null
     * result passes isValid.
     */
    public static class RiskFaceTdiDataPackage implements Serializable {
        public WxPayTdiInterface.BusinessScene businessScene;
        public long codeValidTime;
        public String headUrl;
        public String nickName;
        public WxPayTdiInterface.PagePromptMsg mPagePromptMsg;
        public String qRDialogTips;
        public String qrCodeUrl;
        public String returnCode;
        public WxPayTdiInterface.StartMode startMode;
        public WxPayTdiInterface.UserInfo userInfo;
        public WxPayTdiInterface.GetMktActivityInfoResp mktInfo;
        public String faceSid;
        public String verrifySessionId;

        /**
         * Checks the whole-phone-number response field by field in a fixed order. The order is
         * head URL, nickname, prompt message, QR URL, positive valid time, extended verification
         * session id, start mode and business scene. The first field that fails is logged and null
         * is returned.
         */
        public static RiskFaceTdiDataPackage createRiskFaceData(WxPayTdiInterface.RecognizeUserWithWholePhoneNumRespBusinessData data, WxPayTdiInterface.StartMode startMode, WxPayTdiInterface.BusinessScene businessScene) {
            if (data == null) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] input data is null");
                return null;
            }
            RiskFaceTdiDataPackage rftdp = new RiskFaceTdiDataPackage();
            WxPayTdiInterface.UserInfo userInfo = data.getUserInfo();
            // Everything that follows is nested inside the head-URL test. A missing or empty head
            // URL falls through to the log at the end of the method.
            if (userInfo != null && userInfo.hasHeadImgurl() && !TextUtils.isEmpty(userInfo.getHeadImgurl().toStringUtf8())) {
                rftdp.headUrl = userInfo.getHeadImgurl().toStringUtf8();
                if (userInfo == null || !userInfo.hasNickname() || TextUtils.isEmpty(userInfo.getNickname().toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] nic name is invalid");
                    return null;
                }
                rftdp.nickName = userInfo.getNickname().toStringUtf8();
                // The return code and face sid are optional. They are copied only when non-empty
                // and otherwise stay null.
                ByteString returnCodeByte = data.getReturnCode();
                if (returnCodeByte != null && !TextUtils.isEmpty(returnCodeByte.toStringUtf8())) {
                    rftdp.returnCode = data.getReturnCode().toStringUtf8();
                }
                ByteString faceSidByte = data.getFaceSid();
                if (faceSidByte != null && !TextUtils.isEmpty(faceSidByte.toStringUtf8())) {
                    rftdp.faceSid = data.getFaceSid().toStringUtf8();
                }
                // The prompt message is required and is stored as the QR dialog tips.
                ByteString qRDialogTipsByte = data.getPromptMsg();
                if (qRDialogTipsByte == null || TextUtils.isEmpty(qRDialogTipsByte.toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] promtMsg is invalid");
                    return null;
                }
                rftdp.qRDialogTips = qRDialogTipsByte.toStringUtf8();
                ByteString qrCodeUrlByte = data.getQrCodeUrl();
                if (qrCodeUrlByte == null || TextUtils.isEmpty(qrCodeUrlByte.toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] qrcode url is invalid");
                    return null;
                }
                rftdp.qrCodeUrl = qrCodeUrlByte.toStringUtf8();
                // Zero or a negative valid time skips the remaining checks and ends with the
                // valid-time error after this block.
                if (data.getQrCodeValidTime() > 0) {
                    rftdp.codeValidTime = data.getQrCodeValidTime();
                    ByteString extVerifySidByte = data.getExtVerifySid();
                    if (extVerifySidByte == null || TextUtils.isEmpty(extVerifySidByte.toStringUtf8())) {
                        XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] ext session id is invalid");
                        return null;
                    }
                    rftdp.verrifySessionId = extVerifySidByte.toStringUtf8();
                    if (startMode == null) {
                        XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] start mode is invalid");
                        return null;
                    }
                    rftdp.startMode = startMode;
                    if (businessScene == null) {
                        XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] business scene is invalid");
                        return null;
                    }
                    rftdp.businessScene = businessScene;
                    // The user info, the marketing response and the page prompt are copied as they
                    // are, with no checks.
                    rftdp.userInfo = data.getUserInfo();
                    rftdp.mktInfo = data.getMktMemberResp();
                    rftdp.mPagePromptMsg = data.getPagePromptMsg();
                    XlogHelper.logDebug(RiskFaceCheckParam.TAG, "[createRiskFaceData] mPagePromptMsg:" + rftdp.mPagePromptMsg);
                    return rftdp;
                }
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] qrcode valid time is invalid");
                return null;
            }
            XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] head url is invalid");
            return null;
        }

        /**
         * Same checks and copy order as the whole-phone-number overload, applied to the
         * part-phone-number response.
         */
        public static RiskFaceTdiDataPackage createRiskFaceData(WxPayTdiInterface.RecognizeUserWithPartPhoneNumRespBusinessData data, WxPayTdiInterface.StartMode startMode, WxPayTdiInterface.BusinessScene businessScene) {
            if (data == null) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] input data is null");
                return null;
            }
            RiskFaceTdiDataPackage rftdp = new RiskFaceTdiDataPackage();
            WxPayTdiInterface.UserInfo userInfo = data.getUserInfo();
            if (userInfo != null && userInfo.hasHeadImgurl() && !TextUtils.isEmpty(userInfo.getHeadImgurl().toStringUtf8())) {
                rftdp.headUrl = userInfo.getHeadImgurl().toStringUtf8();
                if (userInfo == null || !userInfo.hasNickname() || TextUtils.isEmpty(userInfo.getNickname().toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] nic name is invalid");
                    return null;
                }
                rftdp.nickName = userInfo.getNickname().toStringUtf8();
                ByteString returnCodeByte = data.getReturnCode();
                if (returnCodeByte != null && !TextUtils.isEmpty(returnCodeByte.toStringUtf8())) {
                    rftdp.returnCode = data.getReturnCode().toStringUtf8();
                }
                ByteString faceSidByte = data.getFaceSid();
                if (faceSidByte != null && !TextUtils.isEmpty(faceSidByte.toStringUtf8())) {
                    rftdp.faceSid = data.getFaceSid().toStringUtf8();
                }
                ByteString qRDialogTipsByte = data.getPromptMsg();
                if (qRDialogTipsByte == null || TextUtils.isEmpty(qRDialogTipsByte.toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] promtMsg is invalid");
                    return null;
                }
                rftdp.qRDialogTips = qRDialogTipsByte.toStringUtf8();
                ByteString qrCodeUrlByte = data.getQrCodeUrl();
                if (qrCodeUrlByte == null || TextUtils.isEmpty(qrCodeUrlByte.toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] qrcode url is invalid");
                    return null;
                }
                rftdp.qrCodeUrl = qrCodeUrlByte.toStringUtf8();
                if (data.getQrCodeValidTime() > 0) {
                    rftdp.codeValidTime = data.getQrCodeValidTime();
                    ByteString extVerifySidByte = data.getExtVerifySid();
                    if (extVerifySidByte == null || TextUtils.isEmpty(extVerifySidByte.toStringUtf8())) {
                        XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] ext session id is invalid");
                        return null;
                    }
                    rftdp.verrifySessionId = extVerifySidByte.toStringUtf8();
                    if (startMode == null) {
                        XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] start mode is invalid");
                        return null;
                    }
                    rftdp.startMode = startMode;
                    if (businessScene == null) {
                        XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] business scene is invalid");
                        return null;
                    }
                    rftdp.businessScene = businessScene;
                    rftdp.userInfo = data.getUserInfo();
                    rftdp.mktInfo = data.getMktMemberResp();
                    rftdp.mPagePromptMsg = data.getPagePromptMsg();
                    XlogHelper.logDebug(RiskFaceCheckParam.TAG, "[createRiskFaceData] mPagePromptMsg:" + rftdp.mPagePromptMsg);
                    return rftdp;
                }
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] qrcode valid time is invalid");
                return null;
            }
            XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] head url is invalid");
            return null;
        }

        /**
         * For the 1vsN response the checks run as early returns and not in nested blocks. This
         * overload never copies a return code, so returnCode stays null and the USER_RISK_CONTROL
         * rule in RiskControlInfo.isValid cannot fail for it.
         */
        public static RiskFaceTdiDataPackage createRiskFaceData(WxPayTdiInterface.RecognizeUser1vsNRespBusinessData data, WxPayTdiInterface.StartMode startMode, WxPayTdiInterface.BusinessScene businessScene) {
            if (data == null) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] input data is null");
                return null;
            }
            RiskFaceTdiDataPackage rftdp = new RiskFaceTdiDataPackage();
            if (data.getUserInfo() == null || !data.getUserInfo().hasHeadImgurl() || TextUtils.isEmpty(data.getUserInfo().getHeadImgurl().toStringUtf8())) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] head url is invalid");
                return null;
            }
            rftdp.headUrl = data.getUserInfo().getHeadImgurl().toStringUtf8();
            if (data.getUserInfo() == null || !data.getUserInfo().hasNickname() || TextUtils.isEmpty(data.getUserInfo().getNickname().toStringUtf8())) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] nic name is invalid");
                return null;
            }
            rftdp.nickName = data.getUserInfo().getNickname().toStringUtf8();
            if (data.getFaceSid() != null && !TextUtils.isEmpty(data.getFaceSid().toStringUtf8())) {
                rftdp.faceSid = data.getFaceSid().toStringUtf8();
            }
            if (data.getPromptMsg() == null || TextUtils.isEmpty(data.getPromptMsg().toStringUtf8())) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] promtMsg is invalid");
                return null;
            }
            rftdp.qRDialogTips = data.getPromptMsg().toStringUtf8();
            if (data.getQrCodeUrl() == null || TextUtils.isEmpty(data.getQrCodeUrl().toStringUtf8())) {
                XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] qrcode url is invalid");
                return null;
            }
            rftdp.qrCodeUrl = data.getQrCodeUrl().toStringUtf8();
            if (data.getQrCodeValidTime() > 0) {
                rftdp.codeValidTime = data.getQrCodeValidTime();
                if (data.getExtVerifySid() == null || TextUtils.isEmpty(data.getExtVerifySid().toStringUtf8())) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] ext session id is invalid");
                    return null;
                }
                rftdp.verrifySessionId = data.getExtVerifySid().toStringUtf8();
                if (startMode == null) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] start mode is invalid");
                    return null;
                }
                rftdp.startMode = startMode;
                if (businessScene == null) {
                    XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] business scene is invalid");
                    return null;
                }
                rftdp.businessScene = businessScene;
                rftdp.userInfo = data.getUserInfo();
                rftdp.mktInfo = data.getMktMemberResp();
                rftdp.mPagePromptMsg = data.getPagePromptMsg();
                XlogHelper.logDebug(RiskFaceCheckParam.TAG, "[createRiskFaceData] mPagePromptMsg:" + rftdp.mPagePromptMsg);
                return rftdp;
            }
            XlogHelper.logErrorMessage(RiskFaceCheckParam.TAG, "[createRiskFaceData] qrcode valid time is invalid");
            return null;
        }

        public boolean isValid() {
            // Requires the same fields that the createRiskFaceData overloads require. faceSid,
            // returnCode, userInfo, mktInfo and mPagePromptMsg are not checked.
            return !TextUtils.isEmpty(this.headUrl) && !TextUtils.isEmpty(this.nickName) && !TextUtils.isEmpty(this.qRDialogTips) && !TextUtils.isEmpty(this.qrCodeUrl) && this.codeValidTime > 0 && !TextUtils.isEmpty(this.verrifySessionId) && this.startMode != null && this.businessScene != null;
        }

        @Override
        public String toString() {
            // Covers only the string and time fields. The start mode, scene, return code and
            // protobuf members are left out.
            return "RiskFaceTdiDataPackage{headUrl='" + this.headUrl + '\'' + ", nickName='" + this.nickName + '\'' + ", faceSid='" + this.faceSid + '\'' + ", qRDialogTips='" + this.qRDialogTips + '\'' + ", qrCodeUrl='" + this.qrCodeUrl + '\'' + ", codeValidTime=" + this.codeValidTime + ", verrifySessionId='" + this.verrifySessionId + '\'' + '}';
        }
    }

    /**
     * Holds one decoded QR-code status reply: the return code and message, the error code, the
     * numeric status, the ids and the dialog text parsed from the prompt.
     */
    public static class QrCodeStatusResult {
        public String retCode;
        public String retMsg;
        public int errCode;
        /**
         * Holds the number of the response's status enum. The isStatus helpers compare it against
         * the literal values 1 to 6.
         */
        public int status;
        public String faceCode;
        public String openId;
        public String subOpenId;
        public String title;
        public String wordOne;
        public String wordTwo;

        public boolean isStatusOne() {
            return this.status == 1;
        }

        public boolean isStatusTwo() {
            return this.status == 2;
        }

        public boolean isStatusThree() {
            return this.status == 3;
        }

        public boolean isStatusFour() {
            return this.status == 4;
        }

        /**
         * True only for status 4 with a non-empty face code and open id. subOpenId is not
         * required.
         */
        public boolean hasCompleteIds() {
            if (!isStatusFour()) {
                return false;
            }
            if (TextUtils.isEmpty(this.faceCode) || TextUtils.isEmpty(this.openId)) {
                return false;
            }
            return true;
        }

        public boolean isStatusFive() {
            return this.status == 5;
        }

        public boolean isStatusSix() {
            return this.status == 6;
        }

        public int getStatus() {
            return this.status;
        }

        public String getTitle() {
            return this.title;
        }

        @Override
        public String toString() {
            return "GetQrCodeStatusRsp{mRetCode='" + this.retCode + '\'' + ", mRetMsg='" + this.retMsg + '\'' + ", mErrCode=" + this.errCode + ", mStatus=" + this.status + ", mOpenId='" + this.openId + '\'' + ", mSubOpenId='" + this.subOpenId + '\'' + ", mTitle='" + this.title + '\'' + ", mWordOne='" + this.wordOne + '\'' + ", mWordTwo='" + this.wordTwo + '\'' + '}';
        }

        /**
         * Returns null for a null response or when any getter throws. The error code, status and
         * face code are always copied. The ids are copied only when user info is present, and the
         * dialog fields only when the prompt message parses.
         */
        public static QrCodeStatusResult parseResult(WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData respBusinessData) {
            if (respBusinessData == null) {
                return null;
            }
            try {
                QrCodeStatusResult result = new QrCodeStatusResult();
                result.retCode = respBusinessData.getReturnCode().toStringUtf8();
                result.retMsg = respBusinessData.getReturnMsg().toStringUtf8();
                result.errCode = respBusinessData.getErrCode();
                String promptMsg = respBusinessData.getPromptMsg().toStringUtf8();
                // The prompt is read here only for the log line. It is parsed separately below.
                XlogHelper.logWarn(RiskFaceCheckParam.TAG, "RiskFaceCheckPara [parseResult] mRetCode=%s, mRetmsg=%s, mErrCode=%s, promptMsg=%s", result.retCode, result.retMsg, Integer.valueOf(result.errCode), promptMsg);
                result.status = respBusinessData.getStatus().getNumber();
                result.faceCode = respBusinessData.getFaceCode().toStringUtf8();
                // When there is no user info, openId and subOpenId stay null. hasCompleteIds then
                // returns false even for status 4.
                if (respBusinessData.hasUserInfo() && respBusinessData.getUserInfo() != null) {
                    result.openId = respBusinessData.getUserInfo().getOpenid().toStringUtf8();
                    result.subOpenId = respBusinessData.getUserInfo().getSubOpenid().toStringUtf8();
                }
                // The dialog is parsed only when the prompt is present and not empty, so title,
                // wordOne and wordTwo stay null otherwise.
                if (respBusinessData.hasPromptMsg() && !TextUtils.isEmpty(respBusinessData.getPromptMsg().toStringUtf8())) {
                    String[] dialog = RiskFaceCheckParam.parseDialog(respBusinessData.getPromptMsg().toStringUtf8());
                    // parseDialog returns either null or a three-element array. Any non-null
                    // result therefore fills all three fields, possibly with null entries for keys
                    // that were missing.
                    if (dialog != null && dialog.length >= 2) {
                        result.title = dialog[0];
                        result.wordOne = dialog[1];
                        if (dialog.length == 3) {
                            result.wordTwo = dialog[2];
                        }
                    }
                }
                return result;
            } catch (Exception e) {
                XlogHelper.logErrorTrace(RiskFaceCheckParam.TAG, "[parseResult] tdi error happens : ", e);
                return null;
            }
        }

        /**
         * Does not read this object's fields; the answer depends only on the arguments. It returns
         * true only when the face auth type is FACEID, FACE_AUTH, FACE_PAY_SCORE or FACE_AUTH_PAY
         * and the response carries a face sid. Any other type, or a response without a face sid,
         * is logged and returns false.
         */
        public boolean isRecognizeSuccess(CodeParams codeParams, WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData result) {
            if (result == null || codeParams == null) {
                XlogHelper.logInfo(RiskFaceCheckParam.TAG, "isRecongizeSuc[TDI]，传参数为空");
                return false;
            } else if ((TextUtils.equals(codeParams.getFaceAuthType(), "FACEID") || TextUtils.equals(codeParams.getFaceAuthType(), "FACE_AUTH") || TextUtils.equals(codeParams.getFaceAuthType(), "FACE_PAY_SCORE") || TextUtils.equals(codeParams.getFaceAuthType(), "FACE_AUTH_PAY")) && result.hasFaceSid()) {
                return true;
            } else {
                XlogHelper.logInfo(RiskFaceCheckParam.TAG, "isRecongizeSuc[TDI]hasFaceSid=" + result.hasFaceSid());
                XlogHelper.logInfo(RiskFaceCheckParam.TAG, "isRecongizeSuc[TDI]faceAuthType=" + codeParams.getFaceAuthType());
                XlogHelper.logInfo(RiskFaceCheckParam.TAG, "isRecongizeSuc[TDI]不是实名认证或者face_sid为空");
                return false;
            }
        }
    }
}
