package app.event;

/**
 * One event on the {@link EventBus}: the source it was posted under, its code and an optional
 * payload.
 */
public class EventMessage {
    public final String source;
    public final int code;
    public final Object data;

    public EventMessage(String source, int code, Object data) {
        this.source = source;
        this.code = code;
        this.data = data;
    }

    public String getSource() {
        return source;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EventMessage{source=" + source + ", code=" + code + ", data=" + data + "}";
    }
}
