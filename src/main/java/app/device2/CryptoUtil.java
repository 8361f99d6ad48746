package app.device2;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import d.d.v.log.XlogHelper;

/**
 * Encryption of payment codes and PINs before they leave the app.
 * encrypt: AES-256-GCM under a device key of the given name (made at random on first use and kept
 * in the app's private preferences); the result is Base64 of the 12-byte IV followed by the
 * ciphertext. rsaEncrypt: RSA/ECB/PKCS1 with the server's public key, Base64. Each gives null when
 * it cannot encrypt.
 */
public class CryptoUtil {

    private static final String TAG = "CryptoUtil";
    private static final String KEY_STORE = "crypto_util_keys";

    /** Name of the device key the payment-code callers use. */
    public static final String DEFAULT_KEY = "default";

    public static String encrypt(Context context, byte[] data, String keyName) {
        if (context == null || data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[12];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(deviceKey(context, keyName), "AES"), new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(data);
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "encrypt failed: " + e);
            return null;
        }
    }

    /** Opens what encrypt made under the same key name; null when it does not open. */
    static byte[] decrypt(Context context, String sealed, String keyName) {
        if (context == null || sealed == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(sealed, Base64.NO_WRAP);
            if (in.length < 12 + 16) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(deviceKey(context, keyName), "AES"), new GCMParameterSpec(128, in, 0, 12));
            return cipher.doFinal(in, 12, in.length - 12);
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "decrypt failed: " + e);
            return null;
        }
    }

    public static PublicKey parseRsaPublicKey(byte[] encoded) {
        if (encoded == null || encoded.length == 0) {
            return null;
        }
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "parseRsaPublicKey failed: " + e);
            return null;
        }
    }

    public static String rsaEncrypt(byte[] data, PublicKey key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "rsaEncrypt failed: " + e);
            return null;
        }
    }

    private static synchronized byte[] deviceKey(Context context, String keyName) {
        String name = keyName == null ? DEFAULT_KEY : keyName;
        SharedPreferences prefs = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE)
                : context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
        String stored = prefs.getString(name, null);
        if (stored != null) {
            byte[] key = Base64.decode(stored, Base64.NO_WRAP);
            if (key.length == 32) {
                return key;
            }
        }
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        prefs.edit().putString(name, Base64.encodeToString(key, Base64.NO_WRAP)).commit();
        return key;
    }
}
