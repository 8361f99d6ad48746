package app.face.iot.core.util;

/**
 * Message text for chain reports: null becomes empty and line breaks become spaces, so the
 * message stays on one report line.
 */
public class ReportUtils {

    public static String formatMessage(String msg) {
        if (msg == null) {
            return "";
        }
        return msg.replace("\r\n", " ").replace('\n', ' ').replace('\r', ' ');
    }
}
