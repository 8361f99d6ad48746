/*
 * On each applyConfig call, reads the operate_gl_shader_binary_opt remote entry and hands it to
 * FaceBeautyConfig.load; when the entry is absent, null is passed on as it is.
 */
package app.config;

import com.google.gson.JsonElement;

import app.faceid.config.ConfigDataWrapper;
import app.render.config.FaceBeautyConfig;

public class GlShaderBinaryConfig {
    public static GlShaderBinaryConfig sInstance = new GlShaderBinaryConfig();

    public static GlShaderBinaryConfig getInstance() {
        return sInstance;
    }

    public void applyConfig() {
        JsonElement configJson = ConfigDataWrapper.getInstance().getConfigJson("operate_gl_shader_binary_opt");
        FaceBeautyConfig.getInstance().load(configJson);
    }
}
