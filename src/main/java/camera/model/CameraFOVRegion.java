/*
 * Describes a frame of width by height and two rectangles inside it: the region holding valid
 * image data and the preview crop. clampRegion forces both rectangles into the frame. The
 * ten-argument constructor clamps caller-given values, while the six-argument one clamps the valid
 * region and then centres a square preview on the shorter side.
 */
package camera.model;

import d.d.v.log.XlogHelper;

public class CameraFOVRegion {
    public int width = 0;
    public int height = 0;

    // region where real image data is valid
    public int validX = 0;
    public int validY = 0;
    public int validWidth = 0;
    public int validHeight = 0;

    // region where preview should stream data from
    public int previewWidth = 0;
    public int previewHeight = 0;
    public int previewXOffset = 0;
    public int previewYOffset = 0;

    /**
     * Order matters: out-of-range offsets fall back to 0 and out-of-range sizes to the full
     * dimension first, then sizes are trimmed so offset plus size fits. Example: width 640, validX
     * 600, validWidth 100 keeps both values, then 700 > 640 logs and trims validWidth to 40.
     */
    public final void clampRegion(){
        // With width 0 every horizontal valid and preview field ends at 0, since offsets reset to
        // 0 and sizes to width.
        if(validX < 0 || validX >= width){
            validX = 0;
        }

        if(validY < 0 || validY >= height){
            validY = 0;
        }

        if(validWidth <= 0 || validWidth > width){
            validWidth = width;
        }

        if(validHeight <= 0 || validHeight > height){
            validHeight = height;
        }

        if(validX + validWidth > width){
            XlogHelper.logErrorMessage("CameraFOVRegion","validX + validWidth > width");
            validWidth = width - validX;
        }

        if(validY + validHeight > height){
            XlogHelper.logErrorMessage("CameraFOVRegion","validY + validHeight > height");
            validHeight = height - validY;
        }

        if(previewXOffset < 0 || previewXOffset >= width){
            previewXOffset = 0;
        }

        if(previewYOffset < 0 || previewYOffset >= height){
            previewYOffset = 0;
        }

        if(previewWidth <= 0 || previewWidth > width){
            previewWidth = width;
        }

        if(previewHeight <= 0 || previewHeight > height){
            previewHeight = height;
        }

        // Same trim as for the valid region, but without a log line.
        if(previewXOffset + previewWidth > width){
            previewWidth = width - previewXOffset;
        }

        if(previewYOffset + previewHeight > height){
            previewHeight = height - previewYOffset;
        }
    }

    // Constructor
    public CameraFOVRegion(int wd, int ht, int roiX, int roiY, int roiWd, int roiHt, int pWd, int pHt, int pX, int pY){
        width = wd;
        height = ht;

        validX = roiX;
        validY = roiY;
        validWidth = roiWd;
        validHeight = roiHt;

        previewWidth = pWd;
        previewHeight = pHt;
        previewXOffset = pX;
        previewYOffset = pY;

        clampRegion();
    }

    public CameraFOVRegion(int wd, int ht, int roiX, int roiY, int roiWd, int roiHt){
        width = wd;
        height = ht;

        validX = roiX;
        validY = roiY;
        validWidth = roiWd;
        validHeight = roiHt;

        // Runs while the preview fields are still 0, so it sets them to the full frame; the square
        // below then overwrites them and is not clamped again.
        clampRegion();

        // centered square preview with the side of the shorter dimension
        if(ht > wd){
            previewWidth = wd;
            previewHeight = wd;
            previewXOffset = 0;
            previewYOffset = (ht - wd) / 2;
        }
        else {
            previewWidth = ht;
            previewHeight = ht;
            previewXOffset = (wd - ht) / 2;
            previewYOffset = 0;
        }

        XlogHelper.logInfo("CameraFOVRegion","CameraFOVRegion: " + this.toString());
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getValidX() {
        return validX;
    }

    public int getValidY() {
        return validY;
    }

    public int getValidWidth() {
        return validWidth;
    }

    public int getValidHeight() {
        return validHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewXOffset() {
        return previewXOffset;
    }

    public int getPreviewYOffset() {
        return previewYOffset;
    }

    @Override
    public String toString() {
        return "CameraFOVRegion{" +
                "width=" + width +
                ", height=" + height +
                ", validX=" + validX +
                ", validY=" + validY +
                ", validWidth=" + validWidth +
                ", validHeight=" + validHeight +
                ", mPreviewWidth=" + previewWidth +
                ", mPreviewHeight=" + previewHeight +
                ", mPreviewXOffset=" + previewXOffset +
                ", mPreviewYOffset=" + previewYOffset +
                '}';
    }
}
