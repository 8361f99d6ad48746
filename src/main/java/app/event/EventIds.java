package app.event;

/**
 * The source of the face-id config events (codes 23001-23099).
 */
public class EventIds {
    public static final String IDS_FACE_ID_EVENTS = "FaceId";
}
