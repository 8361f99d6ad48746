/*
 * Creates an EC P-256 key pair under the same alias as KeyStoreUtil.generateKey, using the
 * KeyPairGeneratorSpec builder, so KeyStoreUtil's signing and lookup methods use this key as well.
 * It returns 0 on success and -1009 on failure, like KeyStoreUtil.generateKey, but it does not
 * take KeyStoreUtil.lock.
 */
package app.ilink.auth;

import android.security.KeyPairGeneratorSpec;

import app.log2.LogFacade;
import app.util.GlobalContext;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public class KeyStoreUtilCompat {
    public static int generateKey() {
        LogFacade.info("KeyStoreUtilCompat", "cq: start generate attk with generateAttk1");
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // The self-signed certificate is valid from now until 30 years later; its subject and
        // serial number are fixed.
        end.add(Calendar.YEAR, 30);
        try {
            KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(GlobalContext.getContext())
                    .setAlias("wxpayaskota") // 后续使用的别名
                    .setKeySize(256)
                    .setKeyType("EC")
                    .setSubject(new X500Principal("CN=TENCENT Stuff"))
                    .setSerialNumber(BigInteger.valueOf(123456789L))
                    .setStartDate(start.getTime())
                    .setEndDate(end.getTime())
                    .setAlgorithmParameterSpec(new ECGenParameterSpec("prime256v1"))
                    .build();
            KeyPairGenerator kpg = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
            kpg.initialize(spec);
            kpg.generateKeyPair();
            return 0;
        } catch (Exception e) {
            LogFacade.error("KeyStoreUtilCompat", "generate" + e.toString());
            return -1009;
        } catch (OutOfMemoryError oe) {
            LogFacade.error("KeyStoreUtilCompat", "generate" + oe.toString());
            return -1009;
        }
    }
}
