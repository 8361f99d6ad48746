/*
 * Manages one EC P-256 key pair in the Android keystore under a fixed alias, signs data with it,
 * and verifies platform messages against a public key shipped as a PEM asset. A key must first be
 * created by generateKey or KeyStoreUtilCompat.generateKey; until then signData and
 * getAppGlobalPublicKey return null. The shared lock keeps key generation, signing and
 * verification from overlapping. getPublicKeyString chooses between a TEE-exported key and the
 * keystore key in PEM form, and the hex and digest helpers stand alone.
 */
package app.ilink.auth;

import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.ilink.manager.TAInterface;
import com.tencent.belvelio.ilink.manager.BelvelioExportResult;

import app.log2.LogFacade;
import android.security.keystore.KeyGenParameterSpec;
import app.util.GlobalContext;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class KeyStoreUtil {
    /**
     * Taken by generateKey, signData and verifyData; removeKey and the key lookups do not take it.
     */
    public static final Object lock = new Object();

    /**
     * Returns 0 on success and -1009 on any exception or OutOfMemoryError.
     */
    public static int generateKey() {
        LogFacade.info("KeyStoreUtil", "start generate");
        synchronized (lock) {
            LogFacade.info("KeyStoreUtil", "start generate attk with keystore");
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                // The AndroidKeyStore provider makes the pair, so the private key stays in the
                // keystore and is later reached only through the alias.
                KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC",
                        "AndroidKeyStore");
                // 4: 签名用途
                AlgorithmParameterSpec keySpec = new KeyGenParameterSpec.Builder(
                        "wxpayaskota", 4)
                        .setDigests("SHA-256")
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("prime256v1"))
                        .build();

                kpg.initialize(keySpec);
                kpg.generateKeyPair();
                return 0;
            } catch (Exception e) {
                LogFacade.error ("KeyStoreUtil", "generate" + e.toString());
                return -1009;
            } catch (OutOfMemoryError oe) {
                LogFacade.error ("KeyStoreUtil", "generate" + oe.toString());
                return -1009;
            }
        }
    }

    public static boolean hasAppGlobalKey() {
        KeyStore keyStore = null;
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // A certificate exists under the alias only after a key pair was generated there, so
            // this serves as the key-exists test.
            return keyStore.getCertificate("wxpayaskota") != null;
        } catch (Exception e) {
            LogFacade.error("KeyStoreUtil", "soter: hasAppGlobalSecureKey exception: " + e.toString());
            return false;
        }
    }

    /**
     * Returns 0 after deletion and -1010 when loading or deleting throws.
     */
    public static int removeKey() {
        LogFacade.info("KeyStoreUtil", "cq: removeKey");

        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            keyStore.deleteEntry("wxpayaskota");
            return 0;
        } catch (Exception e) {
            LogFacade.error("KeyStoreUtil", "error removeKey" + e.toString());
            return -1010;
        }
    }

    public static PublicKey getAppGlobalPublicKey() {
        LogFacade.info("KeyStoreUtil", "start get app global secure key pub");
        try {
            KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            try {
                // With no key, getCertificate returns null and the call on cert throws a
                // NullPointerException; the outer catch turns that into a null result.
                Certificate cert = mKeyStore.getCertificate("wxpayaskota");
                PublicKey pubKey = cert.getPublicKey();
                if (pubKey == null) {
                    LogFacade.error ("KeyStoreUtil", "key can not be retrieved");
                    return null;
                }
                return pubKey;
            } catch (ClassCastException e) {
                LogFacade.error("KeyStoreUtil", "cast error: " + e.toString());
                return null;
            }
        } catch (Exception e) {
            LogFacade.info("KeyStoreUtil", "error when get ask" + e.toString());
        } catch (OutOfMemoryError oe) {
            LogFacade.info("KeyStoreUtil", "out of memory when getting ask!! maybe no attk inside" + oe.toString());
        }
        return null;
    }

    /**
     * Returns an empty string rather than null when there is no key.
     */
    public static String getPublicKeyPem() {
        PublicKey pkey = KeyStoreUtil.getAppGlobalPublicKey();
        if (pkey != null) {
            return toPem(pkey);
        }
        return "";
    }
    public static String getPublicKeyString() {
        // TAInterface.isSupportTEE selects the source: the TEE-exported key in its own text form,
        // or the keystore key as PEM.
        if (TAInterface.isSupportTEE) {
            return getTeePublicKey();
        } else {
            return getPublicKeyPem();
        }
    }

    public static String getTeePublicKey() {
        if (!TAInterface.isSupportTEE) {
            return "";
        }
        // rawData holds JSON text whose pub_key field is returned as is. Malformed JSON or a
        // missing field yields an empty string.
        BelvelioExportResult pubKeyRes = TAInterface.exportAttkPublicKey();
        try {
            String jsonObjStr = new String(pubKeyRes.rawData);
            JsonObject obj = new JsonParser().parse(jsonObjStr).getAsJsonObject();
            return obj.get("pub_key").getAsString();
        } catch (Exception e) {
            LogFacade.errorWithStack("KeyStoreUtil", "parse error", e);
        }
        return "";
    }

    public static String toPem(PublicKey publicKey) {
        final String BEGINKEY = "-----BEGIN PUBLIC KEY-----\n";
        final String ENDKEY = "-----END PUBLIC KEY-----";
        // Base64.DEFAULT wraps lines at 76 characters and ends with a newline, which puts the END
        // line on its own line.
        String pemstr = BEGINKEY + Base64.encodeToString(publicKey.getEncoded(), Base64.DEFAULT) + ENDKEY;
        LogFacade.info("KeyStoreUtil", "pub_key: " + pemstr);
        return pemstr;
    }

    public static String hmacSha256Hex(String secret, byte[] msg) {
        try {
            final String HMAC_SHA256 = "HmacSHA256";
            // The UTF-8 bytes of the secret are the HMAC key. Any failure is rethrown unchecked,
            // so this never returns null.
            SecretKeySpec signingKey = new SecretKeySpec(secret.getBytes("UTF-8"), HMAC_SHA256);
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(signingKey);
            byte[] buf = mac.doFinal(msg);
            // 小写十六进制编码
            byte[] digits = {
                    (byte) '0', (byte) '1', (byte) '2', (byte) '3', (byte) '4',
                    (byte) '5', (byte) '6', (byte) '7', (byte) '8', (byte) '9',
                    (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e',
                    (byte) 'f' };
            byte[] out = new byte[buf.length * 2];
            for (int i = 0; i < buf.length; i++) {
                // Masking with 0xff maps a negative byte to 0 to 255. For example, byte 0xA5 gives
                // 165: high nibble 10 writes 'a' and low nibble 5 writes '5'. A 32-byte MAC
                // becomes 64 characters.
                int v = buf[i] & 0xff;
                out[i * 2] = digits[v >>> 4];
                out[i * 2 + 1] = digits[v & 0xf];
            }
            return new String(out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static byte[] signData(String data) {
        synchronized (lock) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                // A missing alias gives null here, which fails the instanceof check and leads to a
                // null return.
                KeyStore.Entry entry = keyStore.getEntry("wxpayaskota", null);

                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) entry;
                    //签名
                    Signature s = Signature.getInstance("SHA256withECDSA");
                    // The data is signed as its platform-default-charset bytes, so a verifier must
                    // encode the text the same way.
                    s.initSign(privateKeyEntry.getPrivateKey());
                    s.update(data.getBytes());
                    byte[] sigBytes = s.sign();
                    //返回的是用der编码的签名数组，支持verify验证
                    return sigBytes;
                } else {
                    LogFacade.warn ("KeyStoreUtil", "Not an instance of a PrivateKeyEntry");
                    return null;
                }

            } catch (Exception e) {
                LogFacade.error("KeyStoreUtil", "cq: signDataWithECDSA error  " + e.toString());
                e.printStackTrace();
                return null;
            }
        }
    }

    public static boolean verifyData(byte[] signature, byte[] signedData) {
        synchronized (lock) {
            try {
                PublicKey publicKey = null;
                // The asset is read and parsed on every call. A missing or unreadable asset gives
                // a null key, initVerify then throws, and the catch answers false.
                publicKey = parsePublicKey(readAsset(GlobalContext.getContext(), "esdsa_public_key_for_platform.pem"));
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);

                Signature s = Signature.getInstance("SHA256withECDSA");
                s.initVerify(publicKey);

                LogFacade.info("KeyStoreUtil", "Signature Object Info: ");
                LogFacade.info("KeyStoreUtil", "Algorithm = " + s.getAlgorithm());
                LogFacade.info("KeyStoreUtil", "Provider = " + s.getProvider());

                s.update(signedData);
                boolean verify = s.verify(signature);
                return verify;


            } catch (Exception e) {
                LogFacade.error("KeyStoreUtil", "verifyData error  " + e.toString());
                return false;
            }
        }
    }

    public static byte[] readAsset(Context context, String assetName) {
        // An empty array is returned when there is no context, or when opening or reading the
        // asset throws.
        byte[] read_bytes = new byte[0];
        if (context != null) {
            InputStream is = null;
            try {
                is = context.getAssets().open(assetName);
                // available() is taken as the asset's full size. The loop reads until that many
                // bytes have arrived or read reports no more.
                int length = is.available();
                read_bytes = new byte[length];
                int off = 0, n;
                while (off < length && (n = is.read(read_bytes, off, length - off)) > 0) {
                    off += n;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return read_bytes;
    }
    public static String sha256Hex(byte[] text) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        digest.reset();
        byte[] sha256 = digest.digest(text);
        BigInteger hash = new BigInteger(1, sha256);
        // Upper-case hex, zero-padded to twice the digest length, so 32 bytes always give 64
        // characters even when leading bytes are zero.
        return String.format("%0" + (sha256.length << 1) + "X", hash);
    }
    public static PublicKey parsePublicKey(byte[] keystr_bytes) {
        PublicKey mPublicKey = null;
        try {
            String msg = new String(keystr_bytes);
            LogFacade.info("KeyStoreUtil", "keystr : " + msg);
            // 读取公钥
            String pubEncodedPem = msg.replace("-----BEGIN PUBLIC KEY-----\n", "").replace("-----END PUBLIC KEY-----", "");
            byte[] pubEncodedDer = Base64.decode(pubEncodedPem, Base64.NO_WRAP);
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(pubEncodedDer);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            mPublicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            LogFacade.info("KeyStoreUtil", "Public Key Info: ");
            LogFacade.info("KeyStoreUtil", "Algorithm = " + mPublicKey.getAlgorithm());
            LogFacade.info("KeyStoreUtil", "toString = " + mPublicKey.toString());
            return mPublicKey;
        } catch (Exception e) {
            // Any failure falls through to the log below and a null return.
            LogFacade.errorWithStack("KeyStoreUtil", e.getMessage(), e);
        }
        LogFacade.error("KeyStoreUtil", "Public Key null: ");
        return null;
    }
}
