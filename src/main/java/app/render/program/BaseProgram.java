/*
 * Caches the shader locations shared by textured quad filters and binds a quad's vertex and
 * texture coordinate buffers with an MVP matrix for drawing.
 */
package app.render.program;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public class BaseProgram extends FilterProgram {

    public int positionLoc;
    public int textureCoordLoc;
    public int mvpMatrixLoc;
    public int inputTextureLoc;

    /**
     * Only the input texture sampler is looked up here; a name missing from the linked program
     * yields -1.
     */
    @Override
    public void getUniformLocations(int program) {
        inputTextureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    /**
     * Also looks up uMVPMatrix, so this must run before drawQuad.
     */
    @Override
    public void getAttribLocations(int program) {
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        textureCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        mvpMatrixLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
    }

    /**
     * 绑定顶点、纹理坐标并设置MVP矩阵
     */
    public void drawQuad(FloatBuffer vertexBuffer, FloatBuffer textureBuffer, float[] mvpMatrix) {
        // Positions take three floats per vertex and texture coordinates two, both tightly packed;
        // the matrix is one untransposed 4x4.
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordLoc);
        GLES20.glVertexAttribPointer(textureCoordLoc, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        GLES20.glUniformMatrix4fv(mvpMatrixLoc, 1, false, mvpMatrix, 0);

    }

    /**
     * Undoes the enables made in drawQuad once drawing is done.
     */
    public void disableAttribArrays() {
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(textureCoordLoc);
    }
}
