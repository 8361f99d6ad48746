/*
 * Mutable box around one float array, so the array can be passed and replaced by reference.
 */
package app.face.pipeline;

public class FloatArrayHolder {
    public float[] values;
}
