/*
 * Passes a single flag to the face engine's loose roll threshold setting.
 */
package app.channel;

import face.engine.FaceEngine;

public class ConfigSwitch {
    public static void setEnabled(boolean enable) {
        FaceEngine.getInstance().setLooseRollThreshold(enable);
    }
}
