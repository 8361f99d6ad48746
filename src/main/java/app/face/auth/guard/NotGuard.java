/*
 * Negates the wrapped guard's result; the inner guard still runs, so any entries it writes into
 * data stay.
 */
package app.face.auth.guard;

import app.face.core.statemachine.Guard;

import java.util.Map;

public class NotGuard implements Guard {
	public final Guard inner;

	public NotGuard(Guard inner) {
		this.inner = inner;
	}

	@Override
	public boolean evaluate(Map<String, Object> data) {
		return !this.inner.evaluate(data);
	}
}
