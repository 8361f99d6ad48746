/*
 * Receives three FrameData objects together in a single callback invocation.
 */
package app.camera.model;

import camera.model.FrameData;

public interface TripleFrameListener {

    void onThreeFrames(FrameData frame1, FrameData frame2, FrameData frame3);
}
