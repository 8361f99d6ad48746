/*
 * Filters and handles key events for one consumer: accepts tests an event against the process name
 * looked up for the app context and against the action and key-code sets a subclass returns for
 * the event's type. ConsumerLoader builds the list of consumers that the dispatcher walks.
 */
package app.keyboard;

import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import app.proxy.MiniAppModuleProxy;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class KeyEventConsumer {

    public abstract String getName();


    public boolean accepts(KeyEventInfo event) {
        if (event == null) {
            return false;
        }
        // A null set means no restriction, while a non-null set, even an empty one, must contain
        // the looked-up process name or the event is rejected.
        HashSet<String> packageNames = getPackageNames();
        if (packageNames != null && !packageNames.contains(ProcessUtils3
                .getProcessName(AppGlobal.getContext()))) {
            return false;
        }
        // Sets are chosen per event type; e.g. with getActions(1) returning {0}, an event of type
        // 1 and action 1 is rejected.
        HashSet<Integer> requireActions = getActions(event.type);
        if (requireActions != null && !requireActions.contains(event.action)) {
            return false;
        }
        HashSet<Integer> requireKeycodes = getKeyCodes(event.type);
        if (requireKeycodes != null && !requireKeycodes.contains(event.keyCode)) {
            return false;
        }
        return true;
    }

    public abstract HashSet<String> getPackageNames();

    public abstract HashSet<Integer> getActions(int eventType);

    public abstract HashSet<Integer> getKeyCodes(int eventType);

    public abstract void handleEvent(KeyEventInfo event);

    public static class ConsumerLoader {

        public static ArrayList<KeyEventConsumer> loadConsumers() {
            ArrayList<KeyEventConsumer> consumers = new ArrayList<>();
            try {
                Object c = null;
                // Yields at most one consumer; null or anything that is not a KeyEventConsumer is
                // skipped, and any exception leaves the list empty.
                c = MiniAppModuleProxy.getInstance().getKeyEventConsumer();
                if (c instanceof KeyEventConsumer) {
                    consumers.add((KeyEventConsumer) c);
                }
            } catch (Exception e) {
            }
            return consumers;
        }
    }
}
