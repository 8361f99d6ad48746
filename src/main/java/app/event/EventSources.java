package app.event;

/**
 * The source of the app's main events (codes 11001-11099: front-screen actions, boot-up, device
 * activation, pay auth info, merchant unbinding).
 */
public class EventSources {
    public static final String SOURCE = "Main";
}
