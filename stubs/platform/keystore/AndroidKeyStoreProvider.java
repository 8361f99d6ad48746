package platform.keystore;

import java.security.Provider;
import java.security.Security;

/**
 * Stand-in for the platform's Android Keystore provider (android.security.keystore2
 * .AndroidKeyStoreProvider), which a device registers in each app process under the name
 * "AndroidKeyStore" and this host lacks: the key store "AndroidKeyStore" and its "EC" key-pair
 * generator. Keys live in this process's memory, kept by alias; there is no secure hardware.
 */
public class AndroidKeyStoreProvider extends Provider {

    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Android KeyStore stand-in (keys in memory)");
        put("KeyStore." + NAME, AndroidKeyStoreSpi.class.getName());
        put("KeyPairGenerator.EC", AndroidKeyStoreKeyPairGeneratorSpi.class.getName());
    }

    /** Registers the provider, once, as the platform does at a process's start. */
    public static synchronized void install() {
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }
}
