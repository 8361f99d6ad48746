package app.gl.render;

import app.report3.ChainReporter;

/**
 * Reports a shader program that failed to link, with the program's tag and GL info log.
 */
public class RegisterChecker {
    public static void reportShaderError(String tag, String infoLog) {
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setAction("face.app.gl.shader.link.fail");
        reporter.setErrorCode(-1);
        reporter.setExtValue1(tag);
        reporter.setExtValue2(infoLog);
        reporter.reportAsync();
    }
}
