/*
 * Holds the one active double-check state machine in a static field. start replaces any previous
 * machine and fires the trigger event. teardown runs when the machine enters its quit state and
 * clears the field, so isDoubleChecking turns false.
 */
package app.doublecheck;

import android.app.Activity;

import com.tencent.belvelio.authentication.doublecheck.StateMachineScene;

import app.tts.CodeParams;
import d.d.v.log.XlogHelper;

public class DoubleCheckController {

    private static final String TAG = "DoubleCheckController";

    /**
     * Volatile, so other threads see start and teardown without locking.
     */
    public static volatile DoubleCheckStateMachine stateMachine;


    public static boolean isDoubleChecking() {
        // 判断是否处于二次验证流程
        return stateMachine != null;
    }

    public static void teardown() {
        XlogHelper.logInfo(TAG, "[teardown] ");
        stateMachine = null;
    }

    public static void start(Activity activity, StateMachineScene scene, String openId, CodeParams codeParams,
                             Runnable successCallback, ErrorDialogListener errorDialogCallback) {
        stateMachine = new DoubleCheckStateMachine(scene, openId, codeParams, activity, successCallback, errorDialogCallback);
        stateMachine.sendEvent("EVENT_DOUBLE_CHECK_PROCESS_TRIGGER");
    }
}
