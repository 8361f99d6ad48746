/*
 * Applies a face-slimming warp driven by facial landmarks, with its strength taken from each
 * frame's thinLevel. GlFilter.process calls shouldApply first; when landmarks are present, it
 * packs up to MAX_FACES faces into warpParams through computeWarp. bindAttributes then sends the
 * frame size, the warp points, eight weights and the face count as uniforms. drawFrame sets the
 * strength and draws the input texture.
 */
package app.render.face;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.face.pipeline.FloatArrayHolder;
import app.render.filter.GlFilter;
import app.render.frame.FaceFrame;
import app.render.frame.Frame2;
import app.render.program.FaceThinProgram;
import app.render.program.FilterProgram;

import java.util.Arrays;

public class FaceThinFilter extends GlFilter {
    /**
     * Strength in 0..1; it keeps its last valid value when setLevel receives something out of
     * range.
     */
    public float level = 0.5f;
    public FaceThinProgram program = new FaceThinProgram();
    public static int MAX_FACES = 5;

    public PointF facePoints = null;
    /**
     * 32 floats per face for up to MAX_FACES faces, 160 in all; slots that computeWarp does not
     * fill are zero.
     */
    public float[] warpParams = new float[32 * MAX_FACES];
    /**
     * Eight weights, sent as an 8-element uniform array alongside the eight landmark points each
     * face contributes.
     */
    public float[] thinWeights = new float[]{0.028f, 0.028f, 0.028f, 0.028f, 0.042f, 0.042f, 0.056f, 0.056f};
    /**
     * Number of faces sent to the shader, capped at MAX_FACES.
     */
    public int faceCount = 0;

    public FaceThinFilter() {
        super("SHADER_TYPE_FACE_THIN");
    }

    @Override
    public void drawFrame(Frame2 input, FaceFrame frameParams) {
        // frameParams is non-null here because shouldApply accepted the same frame before process
        // reached drawFrame.
        setLevel(frameParams.thinLevel);
        GLES20.glUniform1f(this.program.faceThinFactorLoc, this.level);
        drawTexture(input.getTextureId(), this.program.inputTextureLoc, this.drawParams);
    }

    @Override
    public boolean shouldApply(Frame2 input, FaceFrame frameParams) {
        // Returning false leaves the frame untouched and skips computeWarp, so warpParams still
        // holds the last computed faces.
        if (frameParams == null || frameParams.faceLandmarks == null || frameParams.faceLandmarks.length < 0) {
            return false;
        }
        if (frameParams == null || frameParams.faceLandmarks == null || frameParams.faceLandmarks.length <= 0) {
            return false;
        }
        // Computing here, before process calls prepareDraw, means bindAttributes sends this
        // frame's landmarks.
        computeWarp(input.width, input.height, frameParams.faceLandmarks);
        return true;
    }

    @Override
    public FilterProgram getProgram() {
        return program;
    }

    @Override
    public void bindAttributes() {
        // facePoints is non-null only after computeWarp ran with a landmark array.
        if (this.facePoints != null) {
            GLES20.glUniform2f(this.program.textureSizeLoc, this.facePoints.x, this.facePoints.y);
            GLES20.glUniform1fv(this.program.facePointsLoc, 32 * MAX_FACES, warpParams, 0);
            GLES20.glUniform1fv(this.program.thinFaceDeltaLoc, 8, thinWeights, 0);
            GLES20.glUniform1i(this.program.faceCountLoc, faceCount);
        }
    }

    @Override
    public void bindUniforms() {
        // Hands the shared vertex and texture-coordinate buffers and the input matrix to the
        // program; GlFilter.prepareDraw calls this before bindAttributes.
        program.drawQuad(drawParams.inputVertexBuffer, drawParams.textureCoordBuffer, drawParams.inputMatrix);
    }

    @Override
    public void afterDraw() {
        program.disableAttribArrays();
    }

    public final void setLevel(float value) {
        // Values outside 0..1 are ignored: with level 0.5, setLevel(1.2) keeps 0.5, while
        // setLevel(0.8) sets 0.8.
        if (level != value && !(value < 0.0f) && !(value > 1.0f)) {
            level = value;
        }
    }

    // Each face contributes four landmark pairs, each stored together with its midpoint.
    public final void computeWarp(float inputW, float inputH, FloatArrayHolder[] faceVerticesArr) {
        Arrays.fill(warpParams, 0.0f);
        facePoints = null;
        faceCount = 0;
        if (faceVerticesArr != null) {
            facePoints = new PointF(inputW, inputH);
            // Faces beyond MAX_FACES are dropped, so 7 landmark sets give faceCount 5.
            faceCount = faceVerticesArr.length;
            faceCount = Math.min(faceCount, MAX_FACES);
            for (int idface = 0; idface < faceCount; idface++) {
                float[] rawarray = faceVerticesArr[idface].values;
                // Index 41 is the highest one read, hence the 42-float minimum. A shorter array
                // leaves that face's slot zero, yet the face still counts in faceCount.
                if (rawarray != null && rawarray.length >= 42) {
                    PointF firstMid = midpoint(new PointF(rawarray[0], rawarray[1]), new PointF(rawarray[40], rawarray[41]));
                    PointF secondMid = midpoint(new PointF(rawarray[6], rawarray[7]), new PointF(rawarray[34], rawarray[35]));
                    PointF thirdMid = midpoint(new PointF(rawarray[12], rawarray[13]), new PointF(rawarray[28], rawarray[29]));
                    PointF fourthMid = midpoint(new PointF(rawarray[16], rawarray[17]), new PointF(rawarray[24], rawarray[25]));
                    // Each pair takes 8 floats: first point, midpoint, second point, midpoint
                    // again. The four pairs fill 32 floats in the order of indices 0/40, 6/34,
                    // 12/28, 16/24.
                    float[] warparray = new float[32];
                    warparray[0] = rawarray[0];
                    warparray[1] = rawarray[1];
                    warparray[2] = firstMid.x;
                    warparray[3] = firstMid.y;
                    warparray[4] = rawarray[40];
                    warparray[5] = rawarray[41];
                    warparray[6] = firstMid.x;
                    warparray[7] = firstMid.y;
                    warparray[8] = rawarray[6];
                    warparray[9] = rawarray[7];
                    warparray[10] = secondMid.x;
                    warparray[11] = secondMid.y;
                    warparray[12] = rawarray[34];
                    warparray[13] = rawarray[35];
                    warparray[14] = secondMid.x;
                    warparray[15] = secondMid.y;
                    warparray[16] = rawarray[12];
                    warparray[17] = rawarray[13];
                    warparray[18] = thirdMid.x;
                    warparray[19] = thirdMid.y;
                    warparray[20] = rawarray[28];
                    warparray[21] = rawarray[29];
                    warparray[22] = thirdMid.x;
                    warparray[23] = thirdMid.y;
                    warparray[24] = rawarray[16];
                    warparray[25] = rawarray[17];
                    warparray[26] = fourthMid.x;
                    warparray[27] = fourthMid.y;
                    warparray[28] = rawarray[24];
                    warparray[29] = rawarray[25];
                    warparray[30] = fourthMid.x;
                    warparray[31] = fourthMid.y;
                    // Face i occupies warpParams[32*i] through warpParams[32*i+31].
                    System.arraycopy(warparray, 0, warpParams, idface * 32, 32);
                }
            }
        }
    }

    public final PointF midpoint(PointF a, PointF b) {
        // Component-wise average: (0,0) and (10,4) give (5,2).
        return new PointF((a.x + b.x) / 2.0f, (a.y + b.y) / 2.0f);
    }
}
