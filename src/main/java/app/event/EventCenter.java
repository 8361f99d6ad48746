package app.event;

/**
 * The listener types of the {@link EventBus}. A listener overrides the methods for the threads it
 * wants the event on: onEvent, onSyncEvent, onEventPosted, onSubscribedEvent and onRemoteEvent
 * run on the posting thread, onEventUIThread on the main thread, onEventAsync on the bus's
 * executor.
 */
public class EventCenter {

    public interface EventListener {
        default void onEvent(EventMessage message) {
        }

        default void onSyncEvent(EventMessage message) {
        }

        default void onEventPosted(EventMessage message) {
        }

        default void onSubscribedEvent(EventMessage message) {
        }

        default void onRemoteEvent(EventMessage message) {
        }

        default void onEventUIThread(EventMessage message) {
        }

        default void onEventAsync(EventMessage message) {
        }
    }

    public interface EventListener2 extends EventListener {
    }

    public interface EventSubscriber extends EventListener {
    }

    public interface AsyncEventListener extends EventListener {
    }

    public interface UiEventListener extends EventListener {
    }
}
