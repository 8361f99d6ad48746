/*
 * Single-method contract for objects that can report whether they are valid.
 */
package app.face.pipeline;

public interface FrameValidity {
    boolean isValid();
}
