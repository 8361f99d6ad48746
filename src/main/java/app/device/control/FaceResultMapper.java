/*
 * Turns a recognised user and the request parameters into the HashMap returned to the business as
 * the face result. buildResultMap picks one of two shapes by auth type. FACE_AUTH and
 * FACE_AUTH_PAY get a full identity map; any other type gets a map carrying the verify result, the
 * underage state and a phone-reuse flag. Both shapes report return_code SUCCESS.
 */
package app.device.control;

import android.text.TextUtils;

import com.tencent.belvelio.authentication.BelvelioUser;

import app.tts.CodeParams;

import java.util.HashMap;

public class FaceResultMapper {

    /**
     * 将授权查询的结果转成Map对象，供业务返回刷脸结果使用
     *
     * @return Map对象
     */
    public static HashMap<String, Object> buildResultMap(BelvelioUser user, String verifyResult, CodeParams param) {

        // TextUtils.equals treats a null auth type as unequal to both names, so null falls through
        // to the underage map.
        String authType = param.getFaceAuthType();
        if (TextUtils.equals(authType, "FACE_AUTH")
                || TextUtils.equals(authType, "FACE_AUTH_PAY")) {

            return buildSuccessMap(user.getFaceSid(), param.mchInfo.getBusiAppId(), param.mchInfo.getSubAppId(), user.getOpenId(),
                    user.getSubOpenId(), param.getFaceAuthType());
        }
        return buildUnderageMap(user.getOpenId(), user.getSubOpenId(), user.getFaceSid(), verifyResult,
                param.getAskToken(), authType, user.getAgeState(), user.isSameUser());
    }

    /**
     * 将授权查询的结果转成Map对象，供业务返回刷脸结果使用
     *
     * @param faceSid    face_sid
     * @param appId      appid
     * @param subAppId   sub_appid
     * @param openId     openid
     * @param subOpenId  sub_openid
     * @param faceAuthType 刷脸授权类型
     *
     * @return Map对象
     */
    public static HashMap<String, Object> buildSuccessMap(String faceSid, String appId, String subAppId,
                                                          String openId, String subOpenId, String faceAuthType) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("return_code", "SUCCESS");
        resultMap.put("return_msg", "请求成功");
        resultMap.put("openid", openId);
        resultMap.put("sub_openid", subOpenId);
        resultMap.put("face_sid", faceSid);
        // face_code, nickname and head_imgurl are present as keys with null values, so containsKey
        // is true for them.
        resultMap.put("face_code", null);
        resultMap.put("nickname", null);
        resultMap.put("head_imgurl", null);
        resultMap.put("appid", appId);
        resultMap.put("sub_appid", subAppId);
        // A null auth type is stored as an empty string, so face_authtype is never null in either
        // map.
        faceAuthType = (faceAuthType == null ? "" : faceAuthType);
        resultMap.put("face_authtype", faceAuthType);
        return resultMap;
    }

    /**
     * 将授权查询的结果转成Map对象，供业务返回刷脸结果使用
     *
     * @return Map对象
     */
    public static HashMap<String, Object> buildUnderageMap(String openId, String subOpenId, String faceSid,
                                                           String verifyResult, String askToken, String faceAuthType,
                                                           int ageState, boolean sameUser) {
        HashMap<String, Object> resultMap = new HashMap<>();
        resultMap.put("return_code", "SUCCESS");
        resultMap.put("return_msg", "请求成功");
        resultMap.put("face_code", verifyResult);
        // With askToken "1", the face sid goes out as token and the openid fields are left out.
        // Any other value, including null, puts the openids in instead. face_sid is set in both
        // cases.
        if (TextUtils.equals(askToken, "1")) {
            resultMap.put("token", faceSid);
        } else {
            resultMap.put("openid", openId);
            resultMap.put("sub_openid", subOpenId);
        }
        resultMap.put("face_sid", faceSid);
        faceAuthType = (faceAuthType == null ? "" : faceAuthType);
        resultMap.put("face_authtype",faceAuthType);
        resultMap.put("underage_state", getUnderageState(ageState));
        resultMap.put("telephone_used", sameUser ? 1 : 0);
        return resultMap;
    }

    /**
     * Maps an age state to the reported underage level: 2 gives 2, 1 or 5 gives 1, and every other
     * value, for example 0 or 3, gives 0.
     */
    public static int getUnderageState(int state) {
        int result = 0;
        if (state == 2) {
            result = 2;
        } else if (state == 1 || state == 5) {
            result = 1;
        }
        return result;
    }

}
