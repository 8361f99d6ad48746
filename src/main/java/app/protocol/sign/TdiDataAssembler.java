package app.protocol.sign;

import android.util.Base64;

import com.google.protobuf.AbstractMessageLite;
import com.tencent.belvelio.protocol.WxPayTdiInterface;

import java.io.ByteArrayOutputStream;

import app.ilink.auth.KeyStoreUtil;
import d.d.v.log.XlogHelper;

/**
 * Signs the business data of TDI requests with the device key and checks the platform's
 * signature on replies and pushes. The signed text is the SHA-256 hex of the business bytes,
 * then the face bytes (when given), then the serialized SignData; the sign is Base64 (no wrap).
 */
public class TdiDataAssembler {

    private static final String TAG = "TdiDataAssembler";

    public static WxPayTdiInterface.SignData buildSignData() {
        return WxPayTdiInterface.SignData.newBuilder().build();
    }

    /** The face data goes out as it is: color, depth and infrared images with rect and key points. */
    public static AbstractMessageLite toThreeDFaceData(WxPayTdiInterface.FaceData faceData) {
        return faceData != null ? faceData : WxPayTdiInterface.FaceData.getDefaultInstance();
    }

    /** Returns "" when the device key can't sign. */
    public static String signCommon(byte[] businessData, WxPayTdiInterface.SignData signData) {
        return signWithFaceData(businessData, null, signData);
    }

    public static String signWithFaceData(byte[] businessData, byte[] faceData, WxPayTdiInterface.SignData signData) {
        byte[] sig = KeyStoreUtil.signData(signText(businessData, faceData, signData));
        if (sig == null) {
            XlogHelper.logErrorMessage(TAG, "sign failed");
            return "";
        }
        return Base64.encodeToString(sig, Base64.NO_WRAP);
    }

    public static boolean verifySignature(byte[] businessData, WxPayTdiInterface.SignData signData, byte[] sign) {
        if (sign == null || sign.length == 0) {
            XlogHelper.logErrorMessage(TAG, "verifySignature: no sign");
            return false;
        }
        byte[] sig;
        try {
            sig = Base64.decode(new String(sign), Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            XlogHelper.logErrorMessage(TAG, "verifySignature: sign not base64");
            return false;
        }
        return KeyStoreUtil.verifyData(sig, signText(businessData, null, signData).getBytes());
    }

    private static String signText(byte[] businessData, byte[] faceData, WxPayTdiInterface.SignData signData) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (businessData != null) {
            out.write(businessData, 0, businessData.length);
        }
        if (faceData != null) {
            out.write(faceData, 0, faceData.length);
        }
        if (signData != null) {
            byte[] b = signData.toByteArray();
            out.write(b, 0, b.length);
        }
        return KeyStoreUtil.sha256Hex(out.toByteArray());
    }
}
