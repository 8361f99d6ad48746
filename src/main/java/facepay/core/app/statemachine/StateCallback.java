package facepay.core.app.statemachine;

import java.util.Map;

/**
 * The state callback as the double-check machine writes it: the work is run(), and params holds
 * the arguments of the event that led here. It runs on app.statemachine's machine, which calls
 * onEnter().
 */
public abstract class StateCallback extends app.statemachine.StateCallback {

    public Map<String, Object> params = data;

    public abstract void run();

    @Override
    public final void onEnter() {
        params = data;
        run();
    }
}
