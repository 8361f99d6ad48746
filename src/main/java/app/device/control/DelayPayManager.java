/*
 * Holds one shared merchant id pair and auth code, and registers itself with FactoryAuthSigner as
 * the source of that code. The signer can read a code through getAuthCode only after setAuthCode
 * has run. reset blanks all three fields and unregisters the provider. matchesMch compares a
 * caller's merchant pair with the stored one.
 */
package app.device.control;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.protocol.sign.FactoryAuthSigner;

public class DelayPayManager implements FactoryAuthSigner.AuthCodeProvider {

    public String mchId;
    public String subMchId;
    public String authCode;

    /**
     * Holder whose static field is created when the holder class is first initialised, so the
     * shared instance is built on the first getInstance call.
     */
    public static class DelayPayManagerHolder {
        public static DelayPayManager instance = new DelayPayManager();

        public static DelayPayManager getInstance() {
            return instance;
        }
    }

    public static DelayPayManager getInstance() {
        return DelayPayManagerHolder.getInstance();
    }

    public DelayPayManager() {

    }

    public void setMch(String mchId, String subMchId) {
        this.mchId = mchId;
        this.subMchId = subMchId;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
        // Registering here rather than in the constructor means the signer sees this provider only
        // once a code has been set.
        FactoryAuthSigner.getInstance().setAuthCodeProvider(this);
    }

    public String readAuthCode() {
        return authCode;
    }

    public void reset() {
        mchId = "";
        subMchId = "";
        authCode = "";
        FactoryAuthSigner.getInstance().clearAuthCodeProvider();
    }

    /**
     * Returns false for a null or empty mch id even when the stored one is also empty, as after
     * reset. The sub id goes through TextUtils.equals, so two nulls match.
     */
    public boolean matchesMch(String thatMchId, String thatSubMchId) {
        if (TextUtils.isEmpty(thatMchId)) {
            XlogHelper.logDebug(DelayPayManager.class.getSimpleName(), "mch is empty, return false");
            return false;
        }

        if (TextUtils.equals(thatMchId, mchId)
                && TextUtils.equals(thatSubMchId, subMchId)) {
            XlogHelper.logDebug(DelayPayManager.class.getSimpleName(), "mchId and subMch is match, return true");
            return true;
        }
        XlogHelper.logDebug(DelayPayManager.class.getSimpleName(), "mchId and subMch is not match, return false");

        return false;
    }

    @Override
    public String getAuthCode() {
        return readAuthCode();
    }
}
