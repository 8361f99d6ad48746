/*
 * Copies a face shape's profile points into a fresh 42-float array; positions past the source
 * length stay zero.
 */
package app.device2;

import com.tencent.youtu.YTFaceAlignment;

public class FaceShapeUtil
{
    /**
     * 将 faceProfile 复制到长度为 42 的数组中
     */
    public static float[] getFaceProfile(YTFaceAlignment.FaceShape faceShape)
    {
        final int FACE_PROFILE_NUM = 42;
        float[] faceContour = new float[FACE_PROFILE_NUM];
        System.arraycopy(faceShape.faceProfile, 0, faceContour, 0, faceShape.faceProfile.length);
        return faceContour;
    }
}
