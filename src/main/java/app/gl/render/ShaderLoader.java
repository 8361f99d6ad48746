package app.gl.render;

import android.opengl.GLES20;
import android.opengl.GLES30;

import app.render.shader.ShaderInfo;
import app.render.shader.ShaderManager;
import d.d.v.log.XlogHelper;

/**
 * Makes the GL program of one shader type on the current context: from the stored program binary
 * when that speed-up is allowed and a checked binary is cached, else by compiling the face SDK's
 * sources (ShaderManager), after which the binary is stored for next time. 0 when the type has no
 * sources or nothing links.
 */
public class ShaderLoader {

    public static int loadShaderProgram(String shaderType) {
        int program = 0;
        if (BinaryShaderUtils.canUseBinaryOpt()) {
            BinaryShaderUtils.ShaderBinaryInfo binaryInfo = BinaryShaderUtils.getCachedShaderInfo(shaderType);
            if (binaryInfo != null) {
                program = loadFromBinary(shaderType, binaryInfo);
            }
        }
        if (program != 0) {
            return program;
        }

        ShaderInfo shaderInfo = ShaderManager.getInstance().getShaderInfo(shaderType);
        if (shaderInfo == null) {
            XlogHelper.logErrorMessage("ShaderLoader", "no shader source for " + shaderType);
            return 0;
        }
        program = PreviewShaderTools.linkProgram(shaderInfo.getVertexShader(), shaderInfo.getFragmentShader(), shaderType);
        if (program != 0 && BinaryShaderUtils.canUseBinaryOpt()) {
            BinaryShaderUtils.storeShaderProgram(program, shaderType);
        }
        return program;
    }

    public static int loadFromBinary(String shaderType, BinaryShaderUtils.ShaderBinaryInfo binaryInfo) {
        ShaderOptReporter.reportBinaryProgramBegin(shaderType);
        int program = GLES20.glCreateProgram();
        binaryInfo.binaryBuffer.position(0);
        GLES30.glProgramBinary(program, binaryInfo.fileInfo.binaryFormat, binaryInfo.binaryBuffer,
                binaryInfo.binaryBuffer.limit());
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        boolean linked = status[0] == GLES20.GL_TRUE;
        ShaderOptReporter.reportBinaryProgramResult(shaderType, linked);
        if (!linked) {
            GLES20.glDeleteProgram(program);
            BinaryShaderUtils.clearLocalBinaryShader(shaderType);
            return 0;
        }
        return program;
    }
}
