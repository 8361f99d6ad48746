/*
 * Holds one face result: the face box, the xys5p array, the distance from the camera, and pitch,
 * yaw and roll, all zero or null by default.
 */
package app.face.pipeline;

import java.util.Arrays;

public class ResultFaceInfo {
    public int faceX = 0;
    public int faceY = 0;
    public int faceWidth = 0;
    public int faceHeight = 0;

    public float[] xys5p = null;

    /**
     * faceDistance 人脸跟摄像头的距离
     */
    public float faceDistance = 0;
    public float pitch = 0;
    public float yaw = 0;
    public float roll = 0;


    /**
     * The log text uses labels such as mFaceX rather than the field names. An unset xys5p prints
     * as null through Arrays.toString.
     */
    @Override
    public String toString() {
        return "ResultFaceInfo{" +
                "mFaceX=" + faceX +
                ", mFaceY=" + faceY +
                ", mFaceWidth=" + faceWidth +
                ", mFaceHeight=" + faceHeight +
                ", mXys5p=" + Arrays.toString(xys5p) +
                ", faceDistance=" + faceDistance +
                ", pitch=" + pitch +
                ", yaw=" + yaw +
                ", roll=" + roll +
                '}';
    }
}
