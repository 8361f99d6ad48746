/*
 * Holds the immutable launch parameters of a face-recognition flow. They are built from a loosely
 * typed key/value map by createFromMap or restored from a Parcel. createFromMap reads each key
 * through getValue, which falls back to a default when a value is absent or of another type, and
 * hands the trade fields to TradeInfo.createFromMap, which needs the member-scene and
 * reserved-deduction flags parsed first. The query methods classify the flow by comparing
 * faceAuthType with fixed strings, and checkParams validates an instance and returns a
 * CheckResult. writeToParcel and the Parcel constructor must keep the same field order.
 */
package app.tts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.device.util.StringUtils;
import d.d.v.log.XlogHelper;
import app.report3.PayResult;
import app.resources.StringIds;
import app.resources.drawable2.AppStrings;

import com.tencent.belvelio.model.OrientationControl;
import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.belvelio.utils.ActivityUtil.TargetScreen;

import java.util.Map;

public class CodeParams implements Parcelable {

    public final String faceAuthType;    // 认证授权类型
    public final MchInfo mchInfo;        // 请求参数
    public final TradeInfo tradeInfo;    // 交易信息
    /**
     * Holds ask_ret_page as text: createFromMap defaults it to "1" and does not check it against
     * isValidPageCode.
     */
    public final String retPage;         // 返回页面选择
    public final String openId;          // 微信的openId
    public final String authInfo;        // 认证信息
    /**
     * When built by createFromMap this is "0" or "1", because any other value is replaced by "0".
     */
    public final String ignoreUpdateResult;  // 忽略刷新结果
    public final boolean needUnionId;    // 是否需要unionId
    public final String phoneMemTxt;     // 手机号
    public final boolean memberScene;    // 是否是会员支付
    public final boolean activateMemberScene; // 是否仅仅会员激活
    public final String askToken;        // 请求token
    /**
     * Can be null after unparcelling, because -1 in the parcel stands for null.
     */
    public final OrientationControl orientationControl; // 屏幕方向
    public final PresentationInfo presentationInfo;     // UI展示相关参数
    public final String forceFrontScreenTask; // 强制切回前台的任务名
    public final String theme;  // 主题色
    /**
     * Null when screen_index is missing or cannot be parsed, and also in DEFAULT.
     */
    public final TargetScreen targetScreen; // 目标显示器
    public final boolean reservedDeductionCodeFlag; // 预留-扣款二维码标识
    public final boolean consumeFaceCodeFlag;       // 消费卡脸码标识
    public final MeldeToParams faceSourceInfo;     // 资源信息
    public final String faceSourceType;             // 资源ID

    public final boolean needOAuth;      // 是否需要oAuth
    /**
     * Null, not empty, when face_login_oauth_appid is absent or not a String.
     */
    public final String oAuthRecvAppId;  // 接收方公众号

    /**
     * Arguments follow the constructor order, so the first "" is authInfo, not faceAuthType, and
     * the last "" is theme, unlike the "default" that createFromMap uses. createFromMap returns
     * this shared instance for a null map.
     */
    public static CodeParams DEFAULT = new CodeParams("", MchInfo.EMPTY, TradeInfo.EMPTY,
            "", "", "", "", "", false,
            "", false, "", false, OrientationControl.AUTO,
            PresentationInfo.EMPTY, "", null, false, false,
            MeldeToParams.EMPTY, "", "", false);

    /**
     * The parameter order differs from the field declaration order: authInfo comes first, and
     * theme and activateMemberScene come last. Positional callers such as DEFAULT and
     * createFromMap must match this list.
     */
    public CodeParams(String authInfo,
                      MchInfo mchInfo,
                      TradeInfo tradeInfo,
                      String retPage,
                      String openId,
                      String faceAuthType,
                      String ignoreUpdate,
                      String askToken,
                      boolean unionId,
                      String telephone,
                      boolean needOAuth,
                      String oAuthRecvAppId,
                      boolean memberScene,
                      OrientationControl orientationControl,
                      PresentationInfo presentationInfo,
                      String forceFrontScreenTask,
                      TargetScreen targetScreen,
                      boolean reservedDeductionCode,
                      boolean consumeFaceCode,
                      MeldeToParams faceSourceInfo,
                      String faceSourceType,
                      String theme,
                      boolean activateMemberScene) {

        this.faceAuthType = faceAuthType;
        this.mchInfo = mchInfo;
        this.tradeInfo = tradeInfo;
        this.retPage = retPage;
        this.openId = openId;
        this.authInfo = authInfo;
        this.ignoreUpdateResult = ignoreUpdate;
        this.askToken = askToken;
        this.needUnionId = unionId;
        this.phoneMemTxt = telephone;
        this.memberScene = memberScene;
        this.activateMemberScene = activateMemberScene;
        this.needOAuth = needOAuth;
        this.oAuthRecvAppId = oAuthRecvAppId;
        this.orientationControl = orientationControl;
        this.presentationInfo = presentationInfo;
        this.forceFrontScreenTask = forceFrontScreenTask;
        this.theme = theme;
        this.targetScreen = targetScreen;
        this.reservedDeductionCodeFlag = reservedDeductionCode;
        this.consumeFaceCodeFlag = consumeFaceCode;
        this.faceSourceInfo = faceSourceInfo;
        this.faceSourceType = faceSourceType;

    }

    /**
     * @param map code params map
     */
    public static CodeParams createFromMap(Map<String, Object> map) {
        // A null map returns the shared DEFAULT instead of a new instance, so callers get the same
        // object each time.
        if (map == null) {
            XlogHelper.logInfo("BelvelioCodeParams", "[createFromMap] map is null");
            return DEFAULT;
        }

        OrientationControl orientationControl = OrientationControl.AUTO;
        // The value may be of any type. Its toString is parsed as an int and used as an enum
        // ordinal, so 1 or "1" selects the second OrientationControl constant. A non-number or an
        // out-of-range index is logged and AUTO is kept.
        Object temp = map.get("orientation_control");
        if (temp != null) {
            try {
                int orientation = Integer.parseInt(temp.toString());
                orientationControl = OrientationControl.values()[orientation];
            } catch (Exception e) {
                XlogHelper.logErrorTrace("BelvelioCodeParams", "[createFromMap] ", e);
            }
        }

        // Accepts an Integer or a String: Integer 2 becomes "2". Any other type, or a missing key,
        // keeps "1".
        Object askRetPage = map.get("ask_ret_page");
        String isNeedRetPage = "1";     // 默认请求返回页面
        if (askRetPage != null) {
            if (askRetPage instanceof Integer) {
                isNeedRetPage = "" + (Integer) askRetPage;
            } else if (askRetPage instanceof String) {
                isNeedRetPage = (String) askRetPage;
            }
        }
        String ignore_update = getValue(map, "ignore_update_pay_result", String.class, "0");    // 默认显示刷新页面 0
        if (!TextUtils.equals(ignore_update, "0") && !TextUtils.equals(ignore_update, "1")) {
            ignore_update = "0";
        }
        String openId = getValue(map, "openid", String.class, "");
        String authInfo = getValue(map, "authinfo", String.class, "");
        String faceAuthType = getValue(map, "face_authtype", String.class, "");
        String phoneMemTxt = getValue(map, "telephone", String.class, "");
        String askToken = getValue(map, "token", String.class, "");
        // Both lookups read the same key, and only the one matching the actual value type can hit.
        // So either Integer 1 or String "1" turns needUnionId on, and every other value leaves it
        // off.
        int askUnionId = getValue(map, "ask_unionid", Integer.class, 0);
        String sAskUnionId = getValue(map, "ask_unionid", String.class, "0");
        boolean needUnionId = (askUnionId == 1) || TextUtils.equals(sAskUnionId, "1");
        // Only a real Boolean counts: the string "true" yields false.
        boolean memberScene = getValue(map, "isMemberScene", Boolean.class, false);     // 是否为会员扫码
        boolean needOAuth = getValue(map, "face_login_need_oauth", Boolean.class, false);    // 是否需要oAuth
        // Defaults to null, unlike the other string keys, which default to "".
        String oAuthRecvAppId = getValue(map, "face_login_oauth_appid", String.class, null);    // oauth 接收方公众号

        boolean consumeFaceCode = getValue(map, "consume_facecode", Boolean.class, false);

        //以下为预留二维码相关参数
        boolean reservedDeductionCode = getValue(map, "reserved_facecode", Boolean.class, false); // 预留-扣款二维码

        MchInfo mchInfo = MchInfo.fromMap(map);
        // Must run after memberScene and reservedDeductionCode are parsed, because
        // TradeInfo.createFromMap rewrites the order number, fee and code type from them.
        TradeInfo tradeInfo = TradeInfo.createFromMap(map, memberScene, reservedDeductionCode);
        PresentationInfo presentationInfo = PresentationInfo.fromMap(map);
        String forceFrontScreenTask = getValue(map, "force_front_screen_task", String.class, null);
        TargetScreen targetScreen = parseTargetScreen(map);

        MeldeToParams faceSourceInfo = MeldeToParams.fromMap(map);
        String faceSourceType = getValue(map, "face_source_type", String.class, null);
        String theme = getValue(map, "theme", String.class, "default");
        boolean activateMemberScene = getValue(map, "isActivateMemberScene", Boolean.class, false);

        return new CodeParams(authInfo, mchInfo, tradeInfo,
                isNeedRetPage, openId, faceAuthType,
                ignore_update, askToken, needUnionId,
                phoneMemTxt, needOAuth, oAuthRecvAppId, memberScene, orientationControl, presentationInfo,
                forceFrontScreenTask, targetScreen, reservedDeductionCode, consumeFaceCode,
                faceSourceInfo, faceSourceType, theme, activateMemberScene);
    }

    // 解析显示器信息
    public static TargetScreen parseTargetScreen(Map map) {
        try {
            // The value's toString is parsed as an int. A parse failure or an exception from
            // screenFromDisplayCode is logged and null is returned. A null map also ends here,
            // through the exception on map.get.
            Object screenIndex = map.get("screen_index");
            if (screenIndex != null) {
                return ActivityUtil.screenFromDisplayCode(Integer.parseInt(screenIndex.toString()));
            }
        } catch (Exception e) {
            XlogHelper.logError("BelvelioCodeParams", "parse screen_index error", e);
        }
        return null;
    }

    public String getFaceAuthType() {
        return faceAuthType;
    }

    public TradeInfo getTradeInfo() {
        return tradeInfo;
    }

    public String getMchCert() {
        return mchInfo.getStoreId();
    }

    public String getMchExtra() {
        return mchInfo.getSubMchId();
    }

    public String getMchId() {
        return mchInfo.getBusiAppId();
    }

    public String getMchKey() {
        return mchInfo.getMchId();
    }

    public String getMchName() {
        return mchInfo.getSubAppId();
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getOpenId() {
        return openId;
    }

    public String getRetPage() {
        return retPage;
    }

    public String getOutTradeNo() {
        return tradeInfo.getOutTradeNo();
    }

    public long getTotalFee() {
        return tradeInfo.getTotalFee();
    }

    public String getFaceCodeType() {
        return tradeInfo.getFaceCodeType();
    }

    public boolean isNeedUnionId() {
        return needUnionId;
    }

    public String getAskToken() {
        return askToken;
    }

    public String getPhoneMemTxt() {
        return phoneMemTxt;
    }

    /**
     * Depends only on faceAuthType. It ignores the isMemberScene map flag, which
     * isFaceIdOrMemberScene uses instead.
     */
    public boolean isMemberCodeScene() {
        return TextUtils.equals(faceAuthType, "FACEPAY_LOGIN")
                || TextUtils.equals(faceAuthType, "COMPOUND_CODE_MEMBER_CARD")
                || TextUtils.equals(faceAuthType, "TWO_CODE_MEMBER_CARD")
                || TextUtils.equals(faceAuthType, "FACEID");
    }

    /**
     * 会员激活
     */
    public boolean isActivateMemberScene() {
        return activateMemberScene;
    }

    /**
     * FACEID or member scene
     */
    public boolean isFaceIdOrMemberScene() {
        // Combines the isMemberScene flag from the map with the FACEID auth type.
        return memberScene
                || TextUtils.equals(faceAuthType, "FACEID");
    }

    public boolean isPaymentScene() {
        // True for any faceAuthType outside these seven, including "" and null, so DEFAULT counts
        // as a payment scene.
        return !TextUtils.equals(faceAuthType, "COMPOUND_CODE_MEMBER_CARD")
                && !TextUtils.equals(faceAuthType, "TWO_CODE_MEMBER_CARD")
                && !TextUtils.equals(faceAuthType, "FACEPAY_LOGIN")
                && !TextUtils.equals(faceAuthType, "FACE_AUTH")
                && !TextUtils.equals(faceAuthType, "FACE_AUTH_PAY")
                && !TextUtils.equals(faceAuthType, "FACEID")
                && !TextUtils.equals(faceAuthType, "FACE_PAY_SCORE");
    }

    /**
     * 是否为刷脸支付
     */
    public boolean isFacePay() {
        return TextUtils.equals(faceAuthType, "FACEPAY");
    }

    /**
     * 是否为刷脸认证或支付分场景
     */
    public boolean isFaceAuthScene() {
        return TextUtils.equals(faceAuthType, "FACE_AUTH")
                || TextUtils.equals(faceAuthType, "FACE_AUTH_PAY")
                || TextUtils.equals(faceAuthType, "FACE_PAY_SCORE");
    }

    public boolean isReservedDeduction() {
        return reservedDeductionCodeFlag;
    }

    /**
     * 是否带oAuth的会员登录
     */
    public boolean isFacePayLoginWithOAuth() {
        // Both conditions are needed: FACEPAY_LOGIN without face_login_need_oauth gives false.
        return TextUtils.equals(faceAuthType, "FACEPAY_LOGIN") && needOAuth;
    }

    public String getOAuthRecvAppId() {
        return oAuthRecvAppId;
    }

    public OrientationControl getOrientationControl() {
        return orientationControl;
    }

    public PresentationInfo getPresentationInfo() {
        return presentationInfo;
    }

    public String getForceFrontScreenTask() {
        return forceFrontScreenTask;
    }

    public String getTheme() {
        return theme;
    }

    public TargetScreen getTargetScreen() {
        return targetScreen;
    }

    public MeldeToParams getFaceSourceInfo() {
        return faceSourceInfo;
    }

    public String getFaceSourceType() {
        return faceSourceType;
    }

    /**
     * Only the exact strings "0", "1" and "2" pass, and null gives false.
     */
    public static boolean isValidPageCode(String s) {
        return TextUtils.equals(s, "0") || TextUtils.equals(s, "1") || TextUtils.equals(s, "2");
    }

    /**
     * A mutable holder filled by checkParams. result is set only through buildResult, which every
     * failure path calls, so on success result stays null.
     */
    public static class CheckResult {
        public boolean success;
        public String code = "";
        public String message;
        public String debugMessage = "";
        public int codeValue = 0;
        public PayResult result;

        public int typeValue = 0;

        public void buildResult() {
            // Copies the current codeValue, typeValue and debugMessage, so later changes to these
            // fields are not reflected in result.
            result = new PayResult(codeValue, typeValue, debugMessage);
        }
    }

    public static CheckResult checkParams(CodeParams mParams) {
        CheckResult result = new CheckResult();
        if (mParams == null) {
            result.success = false;
            result.message = "通过商户APP启动刷脸支付传入参数为空";
            result.code = "271378432";
            result.typeValue = 1;
            result.codeValue = 271378432;
            result.debugMessage = "mParams is null";
            result.buildResult();
            return result;
        }
        // Both tests read the same faceCodeType, so needFullMchParam is false only for "1" or "2".
        // For example "0" or "-1" needs the fee check.
        boolean needFullMchParam = !(isValidPageCode(mParams.getTradeInfo().getFaceCodeType())
                && (TextUtils.equals(mParams.getFaceCodeType(), "1")
                || TextUtils.equals(mParams.getFaceCodeType(), "2")));
        // 会员、会员激活或支付分场景无需校验金额
        boolean isActivateMemberScene = mParams.memberScene
                || mParams.isActivateMemberScene()
                || "FACE_PAY_SCORE".equals(mParams.getFaceAuthType());
        // Member, activation and pay-score flows skip the fee check. For example faceCodeType "-1"
        // with no member flags and total_fee 0 fails here. TradeInfo already forces the fee to 1
        // for code type "1".
        if (needFullMchParam && !isActivateMemberScene) {
            // total_fee
            if (mParams.getTotalFee() == 0) {
                result.success = false;
                result.message = AppStrings.getString(StringIds.transaction_amount_empty);
                result.code = "271378498";
                result.codeValue = 271378498;
                result.buildResult();
                return result;
            }
        }
        // Only null fails. createFromMap defaults authInfo to "", so a map-built instance always
        // passes this step.
        if (mParams.getAuthInfo() == null) {
            result.success = false;
            result.message = "设备认证信息为空";
            result.code = "271378433";
            result.typeValue = 1;
            result.codeValue = 271378433;
            result.debugMessage = "mAuthInfo is null";
            result.buildResult();
            return result;
        }
        // Rejects only when both are non-empty. Either one alone, or neither, passes.
        if (!TextUtils.isEmpty(mParams.getOpenId()) && !TextUtils.isEmpty(mParams.getPhoneMemTxt())) {
            result.success = false;
            result.message = "OpenID与手机号不可同时传入";
            result.code = "271378599";
            result.typeValue = 1;
            result.codeValue = 271378599;
            result.debugMessage = "启动时同时传入了OPENID和手机号";
            result.buildResult();
            return result;
        }
        // On success, code, codeValue and typeValue keep their defaults and result is null.
        result.success = true;
        return result;
    }

    /**
     * isInstance is false for null and for any other type, so a missing key and a wrongly typed
     * value both give def. No conversion is done: Integer 1 read as String.class gives def.
     * Callers unboxing the result rely on a non-null def.
     */
    public static <T> T getValue(Map<String, Object> map, String key, Class<T> clazz, T def) {
        Object temp = map.get(key);
        if (clazz.isInstance(temp)) {
            return clazz.cast(temp);
        }
        return def;
    }

    public boolean isConsumeFaceCode() {
        return consumeFaceCodeFlag;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Enums travel as ordinals, so
     * reordering OrientationControl or TargetScreen constants changes what an existing parcel
     * decodes to.
     */
    public CodeParams(Parcel in) {
        this.authInfo = in.readString();
        this.mchInfo = in.readParcelable(MchInfo.class.getClassLoader());
        this.tradeInfo = in.readParcelable(TradeInfo.class.getClassLoader());
        this.retPage = in.readString();
        this.openId = in.readString();
        this.faceAuthType = in.readString();
        this.ignoreUpdateResult = in.readString();
        this.askToken = in.readString();
        this.needUnionId = in.readByte() != 0;
        this.phoneMemTxt = in.readString();
        this.needOAuth = in.readByte() != 0;
        this.oAuthRecvAppId = in.readString();
        this.memberScene = in.readByte() != 0;
        int tmpOrientationControl = in.readInt();
        // -1 written by writeToParcel for a null orientationControl maps back to null.
        this.orientationControl = tmpOrientationControl == -1 ? null : OrientationControl.values()[tmpOrientationControl];
        this.presentationInfo = in.readParcelable(PresentationInfo.class.getClassLoader());
        this.forceFrontScreenTask = in.readString();
        int tmpS = in.readInt();
        this.targetScreen = tmpS == -1 ? null : ActivityUtil.TargetScreen.values()[tmpS];
        this.reservedDeductionCodeFlag = in.readByte() != 0;
        this.consumeFaceCodeFlag = in.readByte() != 0;
        this.faceSourceInfo = in.readParcelable(MeldeToParams.class.getClassLoader());
        this.faceSourceType = in.readString();
        this.theme = in.readString();
        this.activateMemberScene = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authInfo);
        dest.writeParcelable(this.mchInfo, flags);
        dest.writeParcelable(this.tradeInfo, flags);
        dest.writeString(this.retPage);
        dest.writeString(this.openId);
        dest.writeString(this.faceAuthType);
        dest.writeString(this.ignoreUpdateResult);
        dest.writeString(this.askToken);
        dest.writeByte(this.needUnionId ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneMemTxt);
        dest.writeByte(this.needOAuth ? (byte) 1 : (byte) 0);
        dest.writeString(this.oAuthRecvAppId);
        dest.writeByte(this.memberScene ? (byte) 1 : (byte) 0);
        // Writes -1 for null so that the Parcel constructor can restore null. Any other value is
        // the enum ordinal.
        dest.writeInt(this.orientationControl == null ? -1 : this.orientationControl.ordinal());
        dest.writeParcelable(this.presentationInfo, flags);
        dest.writeString(this.forceFrontScreenTask);
        dest.writeInt(this.targetScreen != null ? this.targetScreen.ordinal() : -1);
        dest.writeByte(this.reservedDeductionCodeFlag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.consumeFaceCodeFlag ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.faceSourceInfo, flags);
        dest.writeString(this.faceSourceType);
        dest.writeString(this.theme);
        dest.writeByte(this.activateMemberScene ? (byte) 1 : (byte) 0);
    }

    public static final Creator<CodeParams> CREATOR = new Creator<CodeParams>() {
        @Override
        public CodeParams createFromParcel(Parcel source) {
            return new CodeParams(source);
        }

        @Override
        public CodeParams[] newArray(int size) {
            return new CodeParams[size];
        }
    };

    @Override
    public String toString() {
        // The phone number is masked before output. faceSourceInfo, theme and activateMemberScene
        // are not included.
        return "BelvelioCodeParams{" +
                "mAuthInfo='" + authInfo + '\'' +
                ", mMchInfo=" + mchInfo +
                ", mTradeInfo=" + tradeInfo +
                ", mIsNeedRetPage='" + retPage + '\'' +
                ", mOpenID='" + openId + '\'' +
                ", mFaceAuthType='" + faceAuthType + '\'' +
                ", mIgnoreUpdateResult='" + ignoreUpdateResult + '\'' +
                ", mAskToken='" + askToken + '\'' +
                ", mIsNeedUnionId='" + needUnionId + '\'' +
                ", mPhoneMemTxt='" + StringUtils.maskPhone(phoneMemTxt) + '\'' +
                ", mNeedOAuth=" + needOAuth +
                ", mOAuthRecvAppId='" + oAuthRecvAppId + '\'' +
                ", mIsMemberScene=" + memberScene +
                ", mOrientationControl=" + orientationControl +
                ", mPresentationInfo=" + presentationInfo +
                ", mForceFrontScreenTask='" + forceFrontScreenTask + '\'' +
                ", mTargetScreen=" + targetScreen +
                ", mReservedDeductionCodeFlag=" + reservedDeductionCodeFlag +
                ", mConsumeFaceCodeFlag=" + consumeFaceCodeFlag +
                ", mFaceSourceType=" + faceSourceType +
                '}';
    }
}
