package app.event;

/**
 * Source names for the code-scan events on the {@link EventBus}. Codes 13001-13003 all belong to
 * the one code-scan source, as each source owns one range of codes.
 */
public class EventCodes {
    public static final String CODE_SCAN = "CodeScan";
    public static final String CODE_SCANNED = CODE_SCAN;
    public static final String THREAD_POST = CODE_SCAN;
}
