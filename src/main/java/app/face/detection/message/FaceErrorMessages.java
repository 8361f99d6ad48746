package app.face.detection.message;

import app.resources.drawable.StringIds;
import app.resources.drawable2.AppStrings;

/**
 * The hint the face-scan page shows for a face-filter status code from the engine.
 */
public class FaceErrorMessages {

    /**
     * Code 0 is a face that passed the filters: no hint, so the page clears its text. Every other
     * code is a face the engine could not take yet, and the user is asked to face the camera.
     */
    public static String getMessage(int errorCode) {
        if (errorCode == 0) {
            return "";
        }
        return AppStrings.getString(StringIds.please_face_to_camera);
    }
}
