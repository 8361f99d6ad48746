package app.device2;

import java.nio.charset.StandardCharsets;

import app.device.util.AppGlobal;

/**
 * String encryption for values the app keeps (the TTS files' checksums) or uploads (log attachments): AES-GCM under the
 * device key "base64_crypto" (see CryptoUtil), Base64 text (or its bytes). decrypt opens only what encrypt made on
 * this device and throws for anything else.
 */
public class Base64Crypto {

    private static final String KEY_NAME = "base64_crypto";

    public static String encrypt(String plain) throws Exception {
        if (plain == null) {
            throw new IllegalArgumentException("nothing to encrypt");
        }
        String sealed = CryptoUtil.encrypt(AppGlobal.getContext(), plain.getBytes(StandardCharsets.UTF_8), KEY_NAME);
        if (sealed == null) {
            throw new IllegalStateException("encrypt failed");
        }
        return sealed;
    }

    /** The same sealing, as raw bytes (IV then ciphertext) rather than Base64 text. */
    public static byte[] encryptToBytes(String plain) throws Exception {
        return android.util.Base64.decode(encrypt(plain), android.util.Base64.NO_WRAP);
    }

    public static String decrypt(String sealed) throws Exception {
        byte[] plain = CryptoUtil.decrypt(AppGlobal.getContext(), sealed, KEY_NAME);
        if (plain == null) {
            throw new IllegalStateException("decrypt failed");
        }
        return new String(plain, StandardCharsets.UTF_8);
    }
}
