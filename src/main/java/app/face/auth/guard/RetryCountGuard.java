/*
 * Passes while the remaining retry count in data is above zero.
 */
package app.face.auth.guard;

import app.face.core.statemachine.Guard;

import java.util.Map;

public class RetryCountGuard implements Guard {
	public static int getRemainRetryCount(final Map<String, Object> data) {
		Object ret = data.get("key_remain_retry_count");
		// An absent or non-Integer value counts as 3, so a fresh session passes; 0 fails.
		return ret instanceof Integer ? (int) ret : 3;
	}

	@Override
	public boolean evaluate(final Map<String, Object> data) {
		return getRemainRetryCount(data) > 0;
	}
}
