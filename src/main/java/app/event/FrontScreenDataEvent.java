package app.event;

/**
 * The source of the front screen's data events on the {@link EventBus} (codes 2001 face, 2002
 * button, 2003 result, 2004 auth info, 2007 settings, 2010 interaction, 2012 compliance config).
 */
public class FrontScreenDataEvent {
    public static final String SOURCE = "FrontScreenData";
}
