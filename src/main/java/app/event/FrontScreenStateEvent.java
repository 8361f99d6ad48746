package app.event;

/**
 * The source of the front screen's scene events on the {@link EventBus} (codes 1001 scene in,
 * 1002 scene out; the data is a FrontScreenState).
 */
public class FrontScreenStateEvent {
    public static final String SOURCE = "FrontScreenState";
}
