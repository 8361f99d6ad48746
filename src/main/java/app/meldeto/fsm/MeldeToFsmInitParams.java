/*
 * Holds the values the flow puts in its requests and in its result map. createFromFragment builds
 * them from the host activity's intent and the fragment arguments. It returns INVALID when the
 * activity, the code params or the arguments are missing, or when face_sid or openid is empty.
 * sub_openid is taken as it is.
 */
package app.meldeto.fsm;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.tts.MeldeToParams;

/**
 * Immutable inputs for the flow. INVALID is a shared marker that MeldeToFsm compares by identity.
 */
public class MeldeToFsmInitParams {
    /**
     * Every string is empty and enabled is false, so a FailedState built on it leaves face_sid,
     * openid and sub_openid out of its result map.
     */
    public final static MeldeToFsmInitParams INVALID = new MeldeToFsmInitParams("", "", "", "", "", "", "", false);

    public final String serviceId, outRequestNo, outTradeNo;
    public final String faceSid, openId, subOpenId, authInfo;
    /**
     * Taken from CodeParams.isNeedUnionId.
     */
    public final boolean enabled;

    public MeldeToFsmInitParams(String authInfo, String openId, String subOpenId, String faceSid, String serviceId, String outRequestNo, String outTradeNo, boolean enabled) {
        this.authInfo = authInfo;
        this.openId = openId;
        this.subOpenId = subOpenId;
        this.faceSid = faceSid;
        this.serviceId = serviceId;
        this.outRequestNo= outRequestNo;
        this.outTradeNo = outTradeNo;
        this.enabled = enabled;
    }

    public String getAuthInfo() {
        return authInfo;
    }

    public String getFaceSid() {
        return faceSid;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOutRequestNo() {
        return outRequestNo;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getSubOpenId() {
        return subOpenId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Intent data is read before the arguments are checked. The intent must carry IdentityParams
     * under KEY_REQ_IDENTITY_PARAMS, and the code params must carry MeldeToParams, because methods
     * are called on both directly.
     */
    public static MeldeToFsmInitParams createFromFragment(Fragment fragment, Bundle arguments) {
        final Activity activity = fragment.getActivity();
        if (activity == null) {
            XlogHelper.logInfo("MeldeToFsmInitParams", "getMeldeToQueryParams: activity is null");
            return MeldeToFsmInitParams.INVALID;
        }

        final IdentityParams identityParams = activity.getIntent().getParcelableExtra("KEY_REQ_IDENTITY_PARAMS");
        final CodeParams codeParams = identityParams.getCodeParams();
        if (codeParams == null) {
            XlogHelper.logInfo("MeldeToFsmInitParams", "getMeldeToQueryParams: fail to extract intent info");
            return MeldeToFsmInitParams.INVALID;
        }

        final MeldeToParams meldeToParams = codeParams.getFaceSourceInfo();
        final boolean enabled = codeParams.isNeedUnionId();
        final String authInfo = codeParams.getAuthInfo();
        final String serviceId = meldeToParams.getServiceId();
        final String outRequestNo = meldeToParams.getOutRequestNo();
        final String outTradeNo = codeParams.getOutTradeNo();

        if (arguments == null) {
            XlogHelper.logInfo("MeldeToFsmInitParams", "getMeldeToQueryParams: arguments is null");
            return MeldeToFsmInitParams.INVALID;
        }

        final String faceSid = arguments.getString("face_sid");
        XlogHelper.logDebug("MeldeToFsmInitParams", "createFromFragment: face_sid=" + faceSid);
        if (TextUtils.isEmpty(faceSid)) {
            XlogHelper.logInfo("MeldeToFsmInitParams", "getMeldeToQueryParams: face_sid is null");
            return MeldeToFsmInitParams.INVALID;
        }

        final String openId = arguments.getString("openid");
        if (TextUtils.isEmpty(openId)) {
            XlogHelper.logInfo("MeldeToFsmInitParams", "getMeldeToQueryParams: openId is empty");
            return MeldeToFsmInitParams.INVALID;
        }

        // sub_openid may be null or empty and still yields valid params; the result map then
        // leaves it out.
        final String subOpenId = arguments.getString("sub_openid");
        return new MeldeToFsmInitParams(authInfo, openId, subOpenId, faceSid, serviceId, outRequestNo, outTradeNo, enabled);
    }
}
