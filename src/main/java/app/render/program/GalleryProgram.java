/*
 * Adds a second input texture and an alpha uniform to the shared quad locations.
 */
package app.render.program;

import android.opengl.GLES20;

public class GalleryProgram extends BaseProgram {

    public int galleryAlphaLoc;
    public int inputImageTexture2Loc;

    /**
     * Super runs first, so the base sampler location is filled as well.
     */
    @Override
    public void getUniformLocations(int program) {
        super.getUniformLocations(program);
        galleryAlphaLoc = GLES20.glGetUniformLocation(program, "galleryAlpha");
        inputImageTexture2Loc = GLES20.glGetUniformLocation(program, "inputImageTexture2");
    }

    @Override
    public void getAttribLocations(int program) {
        super.getAttribLocations(program);
    }
}
