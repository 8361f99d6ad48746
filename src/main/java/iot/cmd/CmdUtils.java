/*
 * Helpers shared by the command code: chain reporting of action outcomes, ECDSA signature checks
 * against a Base64 X.509 EC public key, and timestamp formatting. verifySignature depends on
 * parsePublicKey and turns every failure into false instead of throwing.
 */
package iot.cmd;

import android.util.Base64;

import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.util.Date;

import app.log2.LogFacade;
import app.report2.ChainReporter;

public class CmdUtils {

    /**
     * Builds a fresh reporter per call and logs the same fields first; the cmd overload below adds
     * the command's id and name.
     */
    public static void reportChain(String action, int bsResultCode, int errorCode, String errorMsg, long costTime) {
        LogFacade.debug("CmdUtils", "chainReport: , " + action + ", " + bsResultCode + ", " + errorCode + ", " + errorMsg);
        ChainReporter chainReport = ChainReporter.create();
        chainReport.withAction(action);
        chainReport.withBsErrorCode(bsResultCode);
        chainReport.withErrorCode(errorCode);
        chainReport.withErrorMsg(errorMsg);
        chainReport.withTimeCost(costTime);
        chainReport.submit();
    }

    public static void reportChain(CmdModel cmd, String action, int bsResultCode, int errorCode, String errorMsg, long costTime) {
        // cmd is dereferenced here first, so it must not be null.
        LogFacade.debug("CmdUtils", "chainReport: " + cmd.toShortString() + ", " + action + ", " + bsResultCode + ", " + errorCode + ", " + errorMsg);
        ChainReporter chainReport = ChainReporter.create();
        chainReport.withAction(action);
        chainReport.withBsErrorCode(bsResultCode);
        chainReport.withErrorCode(errorCode);
        chainReport.withErrorMsg(errorMsg);
        chainReport.withTimeCost(costTime);
        chainReport.withExtKeyValue1("id", cmd.getCmdId());
        chainReport.withExtKeyValue2("name", cmd.getCmdName());
        chainReport.submit();
    }

    public static PublicKey parsePublicKey(String strPublicKey) {
        try {
            // Malformed Base64 or a key that is not X.509-encoded EC ends in the catch below, so
            // callers get null instead of an exception.
            byte[] publicKeyData = Base64.decode(strPublicKey, Base64.NO_WRAP);
            KeyFactory kf = KeyFactory.getInstance("EC");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyData);
            return kf.generatePublic(keySpec);
        } catch (Exception e) {
            LogFacade.errorWithStack("CmdUtils", "getPublicKey exception", e);
        }
        return null;
    }

    /**
     * Returns false for an unparsable key, bad Base64 in the signature, a malformed signature or a
     * mismatch; every exception is logged and swallowed.
     */
    public static boolean verifySignature(String message, String signature, String strPublicKey) {
        PublicKey publicKey = parsePublicKey(strPublicKey);
        if (publicKey == null) return false;
        try {
            Signature sigVerify = Signature.getInstance("SHA256withECDSA");
            sigVerify.initVerify(publicKey);
            // Bytes come from the platform default charset, so the signer must have encoded the
            // message the same way.
            sigVerify.update(message.getBytes());
            // SHA256withECDSA here expects the DER-encoded signature, carried as Base64 without
            // line wraps.
            return sigVerify.verify(Base64.decode(signature, Base64.NO_WRAP));
        } catch (Exception e) {
            LogFacade.errorWithStack("CmdUtils", "verify exception", e);
        }
        return false;
    }

    /**
     * Takes epoch milliseconds and formats them in the device's default locale and time zone.
     */
    public static String formatTime(long millionseconds) {
        return DateFormat.getDateTimeInstance().format(new Date(millionseconds));
    }
}
