package app.protocol.sign;

/**
 * Holds where the delayed-pay auth code comes from; the code is read through the provider on each
 * call, so a later change there is seen without registering again.
 */
public class FactoryAuthSigner {

    public interface AuthCodeProvider {
        String getAuthCode();
    }

    private static final FactoryAuthSigner INSTANCE = new FactoryAuthSigner();

    private volatile AuthCodeProvider provider;

    public static FactoryAuthSigner getInstance() {
        return INSTANCE;
    }

    public void setAuthCodeProvider(AuthCodeProvider provider) {
        this.provider = provider;
    }

    public void clearAuthCodeProvider() {
        provider = null;
    }

    /** The current auth code, or null when no provider is set. */
    public String getAuthCode() {
        AuthCodeProvider current = provider;
        return current == null ? null : current.getAuthCode();
    }
}
