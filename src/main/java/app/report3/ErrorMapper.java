package app.report3;

/**
 * Maps a face SDK licence result to the app's error code: 0 stays 0 (success), any other result
 * is the app's licence-init failure code.
 */
public class ErrorMapper {

    public static final int ERROR_CODE_INIT_AUTH_FAILED = 271378436;

    public static int mapErrorCode(int sdkResult) {
        if (sdkResult == 0) {
            return 0;
        }
        return ERROR_CODE_INIT_AUTH_FAILED;
    }
}
