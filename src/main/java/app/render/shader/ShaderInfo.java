/*
 * Holds the vertex and fragment source of one shader type and decides whether the pair is usable.
 */
package app.render.shader;

import android.text.TextUtils;

import d.d.v.log.XlogHelper;

public class ShaderInfo {
    public String mVertexShader;
    public String mFragmentShader;
    public String mShaderType;

    public ShaderInfo(String vertexShader, String fragmentShader, String shaderType) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
        mShaderType = shaderType;
    }

    public String getVertexShader() {
        return mVertexShader;
    }

    public String getFragmentShader() {
        return mFragmentShader;
    }

    public String getShaderType() {
        return mShaderType;
    }

    /**
     * Rejects empty source in either stage, an empty type, and the literal SHADER_TYPE_UNKNOWN,
     * logging the first check that fails. ShaderManager stores only infos that pass.
     */
    public boolean isValid() {
        if (TextUtils.isEmpty(mVertexShader)) {
            XlogHelper.logErrorMessage("BaseFilterShader", "mVertexShader is empty");
            return false;
        }
        if (TextUtils.isEmpty(mFragmentShader)) {
            XlogHelper.logErrorMessage("BaseFilterShader", "mFragmentShader is empty");
            return false;
        }
        if (TextUtils.isEmpty(mShaderType)) {
            XlogHelper.logErrorMessage("BaseFilterShader", "mShaderType is empty");
            return false;
        }
        // The name that ShaderManager maps to no native shader is treated the same as a missing
        // type.
        if (TextUtils.equals(mShaderType, "SHADER_TYPE_UNKNOWN")) {
            XlogHelper.logErrorMessage("BaseFilterShader", "mShaderType is unknown");
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the full shader source, so the output can be long.
        return "BaseFilterShader{" + "mVertexShader='" + mVertexShader + '\'' + ", mFragmentShader='" + mFragmentShader + '\'' + ", mShaderType=" + mShaderType + '}';
    }
}
