/*
 * Passes when quit_face_auth in the auth data equals "1", then adds a SUCCESS result to the shared
 * data so the quit path can report it.
 */
package app.face.auth.guard;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;
import app.face.core.statemachine.Guard;
import app.face.auth.ui.AuthorizationStateMachine;

import java.util.Map;

public class QuitFaceAuthGuard implements Guard {

	@Override
	public boolean evaluate(Map<String, Object> data) {
		// 授权数据中quit_face_auth为"1"时，退出刷脸授权
		boolean shouldExit = TextUtils.equals("1", ((Map<String, String>) data.get("KEY_GET_WXPAY_AUTH_DATA")).get("quit_face_auth"));
		XlogHelper.logInfo("QuitFaceAuthGuard", "evaluate: shouldQuit="+shouldExit);
		// Null, "0" or an absent flag give false and leave data unchanged; if the auth data map
		// itself is absent, the read above throws.
		if (shouldExit) {
			XlogHelper.logInfo("QuitFaceAuthGuard", "evaluate: should quit, add payload for STATE_QUITED");
			// 增加返回值，指示表示此情况下，统一返回用户退出的情况。
			data.putAll(AuthorizationStateMachine.buildResultWithoutExtras(
					"SUCCESS",
					"安全退出",
					null
			));
		}
		return shouldExit;
	}

}
