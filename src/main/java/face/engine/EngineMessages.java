/*
 * Defines the integer message codes that the engine handler dispatches on, and maps each code to a
 * readable name for logs and the watchdog label. The stop codes also serve as the stopAction
 * argument of stopFaceDetect.
 */
package face.engine;

public class EngineMessages {
    //message
    public final static int MSG_INIT = 1;
    public final static int MSG_START = 2;
    public final static int MSG_STOP_FACE_PAY = 3;
    public final static int MSG_RELEASE = 4;
    public final static int MSG_UPDATE_CONFIG_TO_NATIVE = 5;
    public final static int MSG_STOP_SILENCE = 6;
    public final static int MSG_STOP_ALL = 7;

    /**
     * Any code not listed, including 0 or negative values, falls through the switch and keeps
     * "UNKNOWN"; for example messageName(5) gives "MSG_UPDATE_CONFIG_TO_NATIVE" and messageName(9)
     * gives "UNKNOWN".
     */
    public static String messageName(int messageId) {
        String result = "UNKNOWN";
        switch (messageId) {
            case MSG_INIT:
                result = "MSG_INIT";
                break;
            case MSG_START:
                result = "MSG_START";
                break;
            case MSG_STOP_FACE_PAY:
                result = "MSG_STOP_FACE_PAY";
                break;
            case MSG_RELEASE:
                result = "MSG_RELEASE";
                break;
            case MSG_UPDATE_CONFIG_TO_NATIVE:
                result = "MSG_UPDATE_CONFIG_TO_NATIVE";
                break;
            case MSG_STOP_SILENCE:
                result = "MSG_STOP_SILENCE";
                break;
            case MSG_STOP_ALL:
                result = "MSG_STOP_ALL";
                break;
        }

        return result;
    }
}
