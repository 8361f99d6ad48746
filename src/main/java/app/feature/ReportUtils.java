package app.feature;

/**
 * Makes free text safe to send as one report field value.
 */
public class ReportUtils {

    public static final int MAX_LENGTH = 1024;

    /**
     * Null becomes "", line breaks and tabs become spaces, and text over 1024 chars is cut.
     */
    public static String sanitize(String message) {
        if (message == null) {
            return "";
        }
        String text = message.replace('\r', ' ').replace('\n', ' ').replace('\t', ' ');
        return text.length() > MAX_LENGTH ? text.substring(0, MAX_LENGTH) : text;
    }
}
