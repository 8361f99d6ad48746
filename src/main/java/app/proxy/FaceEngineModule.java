/*
 * Defines the face engine contract: detectFaces finds face rectangles in a FrameData,
 * computeFeatures turns those rectangles into FloatArrayHolder results, and a FaceListener set by
 * setListener receives FaceRect reports. detectRects and detectFaceInfo forward to the first two,
 * so both spellings reach one implementation.
 */
package app.proxy;

import android.graphics.Rect;

import camera.model.FrameData;
import app.face.pipeline.FloatArrayHolder;

public interface FaceEngineModule {


    /**
     * A mutable rectangle held as left, top, width and height, with right and bottom derived as
     * left + width and top + height.
     */
    public static class FaceRect {

        public int left;
        public int top;
        public int width;
        public int height;

        public FaceRect(int left, int top, int width, int height) {
            this.left = left;
            this.top = top;
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public int getLeft() {
            return left;
        }

        public int getTop() {
            return top;
        }

        // true if rect lies at least margin inside this rect and its edges are within err of this rect's edges
        public boolean isNestedIn(FaceEngineModule.FaceRect rect, int margin, int err) {
            // Each side of rect must sit between margin and err pixels inside the matching side of
            // this rect, so the test can only pass when margin <= err; for this (0,0,100,100),
            // margin 5 and err 15, rect (10,10,80,80) passes, while (30,30,40,40) fails because 30
            // > 15.
            return (rect.left >= left + margin) && (rect.top >= top + margin) &&
                    (rect.left + rect.width <= left + width - margin) &&
                    (rect.top + rect.height <= top + height - margin) &&
                    (rect.left <= left + err) && (rect.top <= top + err)
                    && (rect.left + rect.width >= left + width - err) &&
                    (rect.top + rect.height >= top + height - err);
        }
    }


    Rect[] detectFaces(FrameData image);


    FloatArrayHolder[] computeFeatures(FrameData image, Rect[] faces);


    interface FaceListener {
        void onFace(int width, FaceRect faceRect, long time);
    }


    void setListener(FaceListener listener);
    void setTimeout(long timeoutMs);


    default Rect[] detectRects(FrameData image) {
        return detectFaces(image);
    }

    default FloatArrayHolder[] detectFaceInfo(FrameData image, Rect[] faces) {
        return computeFeatures(image, faces);
    }

    /** The count of preview frames drawn so far; -1 when the preview stops. */
    default void setFrameCount(long count) {
    }
}
