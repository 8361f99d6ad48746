package app.gl.render;

import android.opengl.GLES20;

import d.d.v.log.XlogHelper;

import java.nio.IntBuffer;

public class PreviewShaderTools {
    /**
     * Compile status is not read here; a shader that fails to compile shows up as a failed link in
     * linkProgram.
     */
    public static int compileShader(int shaderType, String shaderCode) {
        int shaderHandler = GLES20.glCreateShader(shaderType);

        //Add the source code to the shader and compile it
        GLES20.glShaderSource(shaderHandler, shaderCode);
        GLES20.glCompileShader(shaderHandler);
        return shaderHandler;
    }

    //Compile Vertex and Fragment shader and create Program
    public static int linkProgram(String vertex, String fragment, String tag) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragment);
        int Program = GLES20.glCreateProgram();

        // add the vertex shader to program
        GLES20.glAttachShader(Program, vertexShader);

        GLES20.glAttachShader(Program, fragmentShader);

        // creates OpenGL ES program executables
        //Clear the pending error before linking the program
        int preError = GLES20.glGetError();
        // A pending error is only logged; linking still goes ahead.
        if (preError != 0)
            XlogHelper.logWarnMessage("PreviewShaderTools", "[compileAndLinkShaderProgram] before linkProgram clear error: " + preError);
        GLES20.glLinkProgram(Program);

        IntBuffer result = IntBuffer.allocate(1);
        GLES20.glGetProgramiv(Program, GLES20.GL_LINK_STATUS, result);
        int iResult = result.get(0);
        // The program handle is returned even when linking fails, so callers get a handle either
        // way.
        if (iResult != GLES20.GL_TRUE) {
            String sLog = GLES20.glGetProgramInfoLog(Program);
            XlogHelper.logErrorMessage("PreviewShaderTools", tag + " compileImageShader info: " + sLog);
            RegisterChecker.reportShaderError(tag, sLog);
        } else {
            XlogHelper.logInfo("PreviewShaderTools", tag + " compileImageShader success");
        }
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // This is only a hint to free compiler resources; later compileShader calls still work.
        GLES20.glReleaseShaderCompiler();
        return Program;
    }
}
