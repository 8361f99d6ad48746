/*
 * Adds uniforms for image width, image height and a smoothing factor to the shared quad locations.
 */
package app.render.program;

import android.opengl.GLES20;

public class SmoothProgram extends BaseProgram {

    public int widthLoc;
    public int heightLoc;
    public int smoothFactorLoc;

    /**
     * Calling super first keeps the input texture location filled as well.
     */
    @Override
    public void getUniformLocations(int program) {
        super.getUniformLocations(program);
        widthLoc = GLES20.glGetUniformLocation(program, "uWidth");
        heightLoc = GLES20.glGetUniformLocation(program, "uHeight");
        smoothFactorLoc = GLES20.glGetUniformLocation(program, "smoothFactor");
    }

    @Override
    public void getAttribLocations(int program) {
        super.getAttribLocations(program);
    }
}
