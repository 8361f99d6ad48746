package app.statemachine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.belvelio.hsm.TransitionKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.face.core.statemachine.Guard;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CompositeStateMachineTest {

    /**
     * The 1:N recognition's shape: a local and a backend region side by side. The backend's
     * result waits (its exit guard fails) while the local result awaits the user; the user's
     * confirm then leaves both regions for the outer finish state, which gets the event's data.
     */
    @Test
    public void regionsRunSideBySideAndAnInnerTransitionLeavesTheComposite() {
        final List<String> log = new ArrayList<>();
        final State localRecognizing = new State("LOCAL_RECOGNIZING");
        final State localSuccess = new State("LOCAL_SUCCESS");
        final State backendRecognizing = new State("BACKEND_RECOGNIZING");
        final State backendDone = new State("BACKEND_DONE");
        final StateMachine local = new StateMachine("local", localRecognizing, localSuccess);
        final StateMachine backend = new StateMachine("backend", backendRecognizing, backendDone);
        State recognizing = new CompositeState("RECOGNIZING", local, backend);
        final State finish = new State("FINISH");
        State quited = new State("QUITED");
        final StateMachine root = new StateMachine(recognizing, finish, quited);

        localRecognizing.transition("EVENT_LOCAL_DONE", localSuccess, TransitionKind.External);
        localSuccess.transition("EVENT_USER_CONFIRM", finish, TransitionKind.External, new Guard() {
            @Override
            public boolean evaluate(Map<String, Object> data) {
                return backend.getStates().contains(backendDone);
            }
        });
        backendRecognizing.transition("EVENT_BACKEND_DONE", backendDone, TransitionKind.External);
        backendDone.onEnter(new StateCallback() {
            @Override
            public void onEnter() {
                backend.sendEvent("EVENT_CONDITIONAL_EXIT");
            }
        }).transition("EVENT_CONDITIONAL_EXIT", finish, TransitionKind.External, new Guard() {
            @Override
            public boolean evaluate(Map<String, Object> data) {
                return local.getStates().contains(localRecognizing);
            }
        });
        recognizing.transition("EVENT_QUIT", quited, TransitionKind.External);
        finish.onEnter(new StateCallback() {
            @Override
            public void onEnter() {
                log.add("finish:" + attributes.get("by"));
                root.sendEvent("EVENT_QUIT");
            }
        }).transition("EVENT_QUIT", quited, TransitionKind.External);

        root.start();
        assertEquals(3, root.getStates().size());
        assertTrue(root.sendEvent("EVENT_LOCAL_DONE"));
        assertTrue(root.sendEvent("EVENT_BACKEND_DONE"));
        // The backend is done but the local side waits for the user: still inside the composite.
        assertTrue(root.getStates().contains(localSuccess));
        assertTrue(root.getStates().contains(backendDone));
        assertTrue(log.isEmpty());

        root.sendEvent("EVENT_USER_CONFIRM", Collections.<String, Object>singletonMap("by", "user"));
        assertEquals(Collections.singletonList("finish:user"), log);
        assertEquals(Collections.singletonList(quited), root.getStates());
        assertTrue(local.getStates().isEmpty());
        assertTrue(backend.getStates().isEmpty());
    }
}
