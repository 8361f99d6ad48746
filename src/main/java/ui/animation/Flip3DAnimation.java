/*
 * Rotates a view in 3D around the X, Y or Z axis as an Android view animation, while also moving
 * it along the camera's Z axis. The constructor fixes angles, pivot, depth, axis and direction.
 * initialize creates the Camera, so it must run before applyTransformation. Each frame
 * interpolates the angle, builds a matrix from the Camera, and shifts that matrix so the turn
 * happens about the pivot.
 */
package ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Flip3DAnimation extends Animation {
    /**
     * X轴 Y轴
     */
    public static final Byte AXIS_X = (byte) 0;
    public static final Byte AXIS_Y = (byte) 1;
    /**
     * 开始角度
     */
    public final float startDegrees;
    /**
     * 结束角度
     */
    public final float endDegrees;
    public final float pivotX;
    public final float pivotY;
    public final float depth;
    public final boolean reverse;
    /**
     * Compared with equals, so null or any Byte other than the two constants rotates around Z.
     */
    public Byte axis;
    public Camera camera;

    /**
     * @param axis          围绕哪个轴进行变化
     * @param fromDegrees   起始的角
     * @param toDegrees     结束的角
     * @param pivotX        用于变的X
     * @param pivotY        用于变的Y
     * @param depthZ        表示z深度
     * @param reverse       控制方向
     */
    public Flip3DAnimation(
            float fromDegrees, float toDegrees,
            float pivotX, float pivotY,
            float depthZ,
            Byte axis,
            boolean reverse) {

        startDegrees = fromDegrees;
        endDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        depth = depthZ;
        this.axis=axis;
        this.reverse = reverse;
    }

    /**
     * 初始化
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A new Camera is made on each initialize; applyTransformation reads this field, so it
        // depends on this having run.
        camera = new Camera();
    }
    /**
     * @param interpolatedTime 插值后的动画进度
     * @param transformation  有中心点和3*3矩阵
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation transformation) {
        float fromDegrees = startDegrees;
        // Linear interpolation, e.g. from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = fromDegrees + ((endDegrees - fromDegrees) * interpolatedTime);
        float centerX = pivotX;
        float centerY = pivotY;

        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();

        // save and restore keep each frame's translate and rotate from building up on the camera
        // across frames.
        camera.save();

        // With reverse the Z offset grows from 0 to depth over the run; otherwise it shrinks from
        // depth to 0, e.g. depth 300 at time 0.25 gives 225.
        if (reverse) {
            camera.translate(0, 0, depth * interpolatedTime);
        } else {
            camera.translate(0, 0, depth * (1.0f - interpolatedTime));
        }

        if (AXIS_X.equals(axis)) {
            camera.rotateX(degrees);
        } else if (AXIS_Y.equals(axis)) {
            camera.rotateY(degrees);
        } else {
            camera.rotateZ(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before and back after makes it the fixed point of the
        // rotation; without this the view turns about its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
