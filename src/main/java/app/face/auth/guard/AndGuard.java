/*
 * Combines two guards so the result is true only when both are true; second is skipped whenever
 * first returns false.
 */
package app.face.auth.guard;

import app.face.core.statemachine.Guard;

import java.util.Map;

public class AndGuard implements Guard {

	public final Guard first;
	public final Guard second;

	public AndGuard(Guard first, Guard second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public boolean evaluate(Map<String, Object> data) {
		return this.first.evaluate(data) && this.second.evaluate(data);
	}
}
