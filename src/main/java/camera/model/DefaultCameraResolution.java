package camera.model;

public class DefaultCameraResolution extends CameraResolution {
    public DefaultCameraResolution() {
        super();
        // Width is the shorter side here: 480 by 640.
        this.width = 480;  /* default stream resolution */
        this.height = 640; /* default stream resolution */
    }
}
