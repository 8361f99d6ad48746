/*
 * Program with only a position attribute named vPosition and an MVP matrix, without texture
 * coordinates.
 */
package app.render.program;

import android.opengl.GLES20;

/**
 * 滤镜Program
 */
public class SimpleProgram extends FilterProgram {

    public int positionLoc;
    public int mvpMatrixLoc;

    /**
     * No uniforms to look up here; the MVP location is read in getAttribLocations.
     */
    @Override
    public void getUniformLocations(int program) {

    }

    @Override
    public void getAttribLocations(int program) {
        positionLoc = GLES20.glGetAttribLocation(program, "vPosition");
        mvpMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }
}
