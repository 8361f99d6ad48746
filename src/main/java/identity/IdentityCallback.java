/*
 * Receives an identity session's outcome: the identified user, or the business error that stopped
 * it.
 */
package identity;

import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.exception.BusinessException;

public interface IdentityCallback {

    void onUserIdentified(int identifySessionId, BelvelioUser user);

    void onIdentifyUserError(int identifySessionId, BusinessException exception);
}
