package platform.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the platform's Android Keystore EC key-pair generator
 * (android.security.keystore2.AndroidKeyStoreKeyPairGeneratorSpi): made from a
 * {@link KeyGenParameterSpec}, the pair is kept in the key store under the spec's alias with a
 * self-signed X.509 certificate of the spec's subject, serial number and dates (ECDSA with
 * SHA-256), as the platform makes it.
 */
public class AndroidKeyStoreKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

    /** ecdsa-with-SHA256 (1.2.840.10045.4.3.2). */
    private static final byte[] ECDSA_WITH_SHA256 = {0x30, 0x0a, 0x06, 0x08, 0x2a, (byte) 0x86, 0x48, (byte) 0xce, 0x3d, 0x04, 0x03, 0x02};

    private KeyGenParameterSpec spec;
    private SecureRandom random;

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalArgumentException("a KeyGenParameterSpec is needed");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("not a KeyGenParameterSpec: " + params);
        }
        this.spec = (KeyGenParameterSpec) params;
        this.random = random;
    }

    @Override
    public KeyPair generateKeyPair() {
        if (spec == null) {
            throw new IllegalStateException("not initialized");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            AlgorithmParameterSpec curve = spec.getAlgorithmParameterSpec();
            if (curve instanceof ECGenParameterSpec
                    && "prime256v1".equalsIgnoreCase(((ECGenParameterSpec) curve).getName())) {
                // the platform takes OpenSSL's name of P-256, which the JVM does not know
                curve = new ECGenParameterSpec("secp256r1");
            }
            if (curve != null) {
                generator.initialize(curve, random == null ? new SecureRandom() : random);
            } else {
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
            }
            KeyPair pair = generator.generateKeyPair();
            Certificate certificate = selfSigned(pair);
            AndroidKeyStoreSpi.ENTRIES.put(spec.getKeystoreAlias(),
                    new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{certificate}));
            AndroidKeyStoreSpi.CREATED.put(spec.getKeystoreAlias(), new Date());
            return pair;
        } catch (Exception e) {
            throw new IllegalStateException("key generation failed", e);
        }
    }

    private Certificate selfSigned(KeyPair pair) throws Exception {
        byte[] name = spec.getCertificateSubject().getEncoded();
        byte[] tbs = der(0x30,
                der(0xa0, der(0x02, new byte[]{2})),
                der(0x02, spec.getCertificateSerialNumber().toByteArray()),
                ECDSA_WITH_SHA256,
                name,
                der(0x30, time(spec.getCertificateNotBefore()), time(spec.getCertificateNotAfter())),
                name,
                pair.getPublic().getEncoded());
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(pair.getPrivate());
        signer.update(tbs);
        byte[] sig = signer.sign();
        byte[] bits = new byte[sig.length + 1];
        System.arraycopy(sig, 0, bits, 1, sig.length);
        byte[] cert = der(0x30, tbs, ECDSA_WITH_SHA256, der(0x03, bits));
        return CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    /** UTCTime (years 1950 to 2049) or GeneralizedTime. */
    private static byte[] time(Date date) {
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.US);
        year.setTimeZone(TimeZone.getTimeZone("UTC"));
        int y = Integer.parseInt(year.format(date));
        boolean utc = y >= 1950 && y < 2050;
        SimpleDateFormat format = new SimpleDateFormat(utc ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return der(utc ? 0x17 : 0x18, format.format(date).getBytes());
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        int length = body.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 0x80) {
            out.write(length);
        } else if (length < 0x100) {
            out.write(0x81);
            out.write(length);
        } else {
            out.write(0x82);
            out.write(length >> 8);
            out.write(length);
        }
        byte[] b = body.toByteArray();
        out.write(b, 0, b.length);
        return out.toByteArray();
    }
}
