/*
 * Plain mutable holder for a score, a count and a flag, with no behavior of its own.
 */
package face.config.detect;

public class FaceDetectResult {
    public float score;
    public int count;
    public boolean flag;
}
