/*
 * Holds a public width and height, both 0 until written, as the default subclass does with 480 by
 * 640.
 */
package camera.model;

public class CameraResolution {
    public int width = 0;
    public int height = 0;

    public int getHeight() {
        return height;
    }

    public int getWidth(){
        return width;
    }

    @Override
    public String toString() {
        return "CameraResolution{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
