package app.backscreen.listener;

/**
 * Receives what a code scanner read: a result code (0 when a code was read), the code text or an
 * error message, and where it came from (the scanner type).
 */
public interface CodeListener {

    void onCodeReceived(int resultCode, String result, int resultType);
}
