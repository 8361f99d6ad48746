/*
 * Plain holder for a face box's x, y, width and height, plus the xys5p float array.
 */
package app.face.pipeline;

/**
 * 人脸框信息
 */
public class FaceRect {
    public int faceX;
    public int faceY;
    public int faceWidth;
    public int faceHeight;

    public float[] xys5p;
}
