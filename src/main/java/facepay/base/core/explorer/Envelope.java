package facepay.base.core.explorer;

import app.resources.R;

/**
 * Layout ids of the system camera's preview screen.
 */
public final class Envelope {

    public static final int activity_face_detect_system = R.layout.activity_face_detect_system;

    public static final int singleview_system = R.layout.singleview_system;
}
