/*
 * View animation that rotates its target about the x or y axis with android.graphics.Camera,
 * moving linearly from fromDegrees to toDegrees around (pivotX, pivotY). initialize creates the
 * Camera, so applyTransformation needs the framework to call initialize first. When pivotX is not
 * 0, the view is also pushed back along z and returned as the animation runs.
 */
package coupon.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {
    public final float fromDegrees;
    public final float toDegrees;
    public final float pivotX;
    public final float pivotY;
    public final float depth;
    /**
     * Any value other than 0 or 1 skips rotation and applies only the depth push.
     */
    public int axis; // 0:x 1:y

    public Camera camera;

    public FlipAnimation(int axis, float fromDegrees, float toDegrees, float pivotX, float pivotY,
            float depth) {
        this.axis = axis;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear: going from 0 to 180 at an interpolated time of 0.25 gives 45 degrees.
        float degree = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        float px = pivotX;
        float py = pivotY;

        Camera camera = this.camera;
        final Matrix m = t.getMatrix();
        // save and restore keep each frame's translate and rotate from building up on the shared
        // camera.
        camera.save();
        // The z push rises and falls back: with depth 400 it is 100 at 0.25, nearly 200 just
        // before 0.5 and 100 again at 0.75.
        if (px != 0) {
            if (interpolatedTime < 0.5) {
                camera.translate(0, 0, depth * interpolatedTime);
            } else {
                camera.translate(0, 0, depth * (1 - interpolatedTime));
            }
        }

        switch (axis) {
            case 0:
                camera.rotateX(degree);
                break;
            case 1:
                camera.rotateY(degree);
                break;
        }

        camera.getMatrix(m);
        camera.restore();
        // Moving the pivot to the origin before the camera matrix and back after makes the
        // rotation turn about (px, py) instead of the view's top-left corner.
        m.preTranslate(-px, -py);
        m.postTranslate(px, py);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }
}
