/*
 * Adds face thin uniforms to the shared quad locations of BaseProgram.
 */
package app.render.program;

import android.opengl.GLES20;

public class FaceThinProgram extends BaseProgram {

    public int textureSizeLoc;
    public int facePointsLoc;
    public int thinFaceDeltaLoc;
    public int faceCountLoc;
    public int faceThinFactorLoc;

    /**
     * Calls super first so the input texture location is filled too; the rest hold texture size,
     * face points, thin delta, face count and thin factor.
     */
    @Override
    public void getUniformLocations(int program) {
        super.getUniformLocations(program);
        textureSizeLoc = GLES20.glGetUniformLocation(program, "textureSize");
        facePointsLoc = GLES20.glGetUniformLocation(program, "facePoints");
        thinFaceDeltaLoc = GLES20.glGetUniformLocation(program, "thinFaceDelta");
        faceCountLoc = GLES20.glGetUniformLocation(program, "faceCount");
        faceThinFactorLoc = GLES20.glGetUniformLocation(program, "faceThinFactor");
    }

    @Override
    public void getAttribLocations(int program) {
        super.getAttribLocations(program);
    }
}
