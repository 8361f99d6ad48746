/*
 * Checks the auth data map stored under KEY_GET_WXPAY_AUTH_DATA against per-field rules that the
 * constructor builds once. If the check fails, it merges an ERROR result carrying the validator's
 * message into the shared data and returns false.
 */
package app.face.auth.guard;

import app.face.core.statemachine.Guard;
import app.face.auth.ui.AuthorizationStateMachine;
import validation.InstanceOfRule;
import validation.NotEmptyRule;
import validation.NotNullRule;
import validation.OneOfRule;
import validation.RangeRule;
import validation.ValidationResult;
import validation.Validator;

import java.util.Map;

public class AuthDataGuard implements Guard {
	public final Validator rules;

	public AuthDataGuard() {
		this.rules = new Validator();
		// 字段1：是否中断刷脸，字符串或者null，取值为"0"或"1"。
		this.rules.addRules("quit_face_auth",
				new OneOfRule(null, "0", "1"), // 可以为null，或者取值为"0"或"1"
				new InstanceOfRule(String.class) // 必须为字符串类型
		);
		// 字段2：刷脸场景，范围在1~3之间的int值。
		this.rules.addRules("auth_scene",
				new RangeRule(1, 3), // 范围在1~3之间
				new InstanceOfRule(Integer.class) // 必须为整数类型
		);
		// 字段3：鉴权信息，非空的字符串。
		this.rules.addRules("authinfo",
				new NotNullRule(), // 非空
				new InstanceOfRule(String.class), // 必须为字符串类型
				new NotEmptyRule() // 非空字符串
		);
		// 字段4：面容ID的标识，非空的字符串。
		this.rules.addRules("face_sid",
				new NotNullRule(), // 非空
				new InstanceOfRule(String.class), // 必须为字符串类型
				new NotEmptyRule() // 非空字符串
		);
	}


	@Override
	public boolean evaluate(Map<String, Object> data) {
		// 获取data中的SDK授权数据
		Map authData = (Map) data.get("KEY_GET_WXPAY_AUTH_DATA");
		// The raw cast throws ClassCastException if that entry holds something other than a Map.
		ValidationResult validationResult = this.rules.validate(authData);
		if (!validationResult.isValid()) {
			// The result entries are merged into the caller's map and replace any keys of the same
			// name, so the step that follows can read the message there.
			data.putAll(AuthorizationStateMachine.buildResultWithoutExtras(
					"ERROR",
					validationResult.getMessage(),
					null
			));
			return false;
		}
		return true;
	}
}
