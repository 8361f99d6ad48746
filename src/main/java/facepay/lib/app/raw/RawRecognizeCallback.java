package facepay.lib.app.raw;

/** The caller's handle on a raw recognize session, kept with the session. */
public interface RawRecognizeCallback {
}
