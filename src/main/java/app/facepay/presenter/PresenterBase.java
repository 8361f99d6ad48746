/*
 * Base for presenters that keeps the IdentityParams and the CodeParams read from them once at
 * construction. The constructor therefore needs non-null callbacks, and config does not follow
 * later changes to what getCodeParams returns.
 */
package app.facepay.presenter;

import app.tts.CodeParams;
import app.tts.IdentityParams;

public abstract class PresenterBase {

    public final IdentityParams callbacks;
    public final CodeParams config;

    public PresenterBase(IdentityParams callbacks) {
        this.callbacks = callbacks;
        config = this.callbacks.getCodeParams();
    }

    public IdentityParams getCallbacks() {
        return callbacks;
    }
}
