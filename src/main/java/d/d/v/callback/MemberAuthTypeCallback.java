package d.d.v.callback;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface.GetMktActivityInfoResp;

import java.util.HashMap;

import app.face.model.FaceSessionParams;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.tts.CodeParams;

/**
 * The member-card side of a recognition: which auth types are member-card codes, and the member
 * result handed on after a recognition. The result carries the member activity JSON of the
 * marketing answer where the member page reads it (appId), the user's avatar (token), the face
 * code, the user's ids, the extras, and a bundle with "authinfo", "openid" and "sub_openid" for
 * the member-card requests; null without a user or session config.
 */
public class MemberAuthTypeCallback {

    public static boolean isMemberCardCode(CodeParams params) {
        if (params == null) {
            return false;
        }
        return TextUtils.equals(params.getFaceAuthType(), "COMPOUND_CODE_MEMBER_CARD")
                || TextUtils.equals(params.getFaceAuthType(), "TWO_CODE_MEMBER_CARD");
    }

    public static FaceSessionParams buildMemberResult(BelveLioBaseActivity activity, BelveLioPresenterImpl presenter,
                                                      GetMktActivityInfoResp mktInfo, BelvelioUser user, CodeParams params,
                                                      String faceCode, HashMap extras) {
        if (user == null || params == null) {
            return null;
        }
        String memberJson = mktInfo != null && mktInfo.hasRespMktMemberJson() ? mktInfo.getRespMktMemberJson().toStringUtf8() : "";
        Bundle bundle = new Bundle();
        bundle.putString("authinfo", params.getAuthInfo());
        bundle.putString("openid", user.getOpenId());
        bundle.putString("sub_openid", user.getSubOpenId());
        String tag = activity != null ? activity.getClass().getSimpleName() : "";
        return new FaceSessionParams(memberJson, user.getAvatarUrl(), faceCode, user.getOpenId(), user.getSubOpenId(),
                (HashMap<String, String>) extras, bundle, tag);
    }
}
