/*
 * Loads shader source for a fixed set of shader types from the native SDK once, when the singleton
 * is created, and serves it by type string. Each type name maps to a native enum whose number
 * fetches serialized RenderShader bytes. Those bytes are parsed into a ShaderInfo, which is kept
 * only if valid. getShaderMd5 hashes the source so that cached GL binaries can be checked against
 * it.
 */
package app.render.shader;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.tencent.belvelio.display.ShaderCommon.NativeShaderType;
import com.tencent.belvelio.display.ShaderCommon.RenderShader;
import com.tencent.youtu.YtSDKKitInterface;

import app.device.util.MD5Utils;

import d.d.v.log.XlogHelper;

import java.util.HashMap;

public class ShaderManager {
    public static ShaderManager instance = new ShaderManager();
    public HashMap<String, ShaderInfo> shaders = new HashMap<>();

    /**
     * Types that fail to load are simply absent, so getShaderInfo returns null and getShaderMd5
     * returns an empty string for them.
     */
    public ShaderManager() {
        loadShader("SHADER_TYPE_SMOOTH");
        loadShader("SHADER_TYPE_GALLERY");
        loadShader("SHADER_TYPE_FACE_THIN");
        loadShader("SHADER_TYPE_FACE_RECT");
        loadShader("SHADER_TYPE_RENDER_TO_SCREEN");
    }

    public static ShaderManager getInstance() {
        return instance;
    }

    public ShaderInfo getShaderInfo(String shaderType) {
        return shaders.get(shaderType);
    }

    /**
     * Hashes the vertex source followed by the fragment source as upper-case hex. Any edit to
     * either stage changes the result and invalidates binaries stored against it. A missing type
     * gives an empty string.
     */
    public String getShaderMd5(String shaderType) {
        ShaderInfo info = getShaderInfo(shaderType);

        if (info == null) {
            return "";
        }

        String shaderString = info.getVertexShader() + info.getFragmentShader();
        return MD5Utils.md5UpperHex(shaderString.getBytes());
    }

    /**
     * Skips unknown types, empty native data and protobuf parse failures, each of which leaves the
     * type absent. A later call for the same type overwrites its entry.
     */
    public final void loadShader(String shaderType) {
        NativeShaderType nativeShaderType = toNativeShaderType(shaderType);
        if (nativeShaderType != null && nativeShaderType != NativeShaderType.SHADER_TYPE_UNKNOWN) {
            byte[] shaderData = YtSDKKitInterface.getRenderShader(nativeShaderType.getNumber());
            if(shaderData != null && shaderData.length != 0){
                RenderShader renderShader;
                try {
                    renderShader = RenderShader.parseFrom(shaderData);
                } catch (InvalidProtocolBufferException e) {
                    XlogHelper.logErrorMessage("ShaderManager", "parse shader: " + shaderType + " failed");
                    return;
                }
                ShaderInfo shaderInfo = new ShaderInfo(renderShader.getVertexShader(), renderShader.getFragmentShader(), shaderType);
                if (shaderInfo.isValid()) {
                    shaders.put(shaderType, shaderInfo);
                }
            }
        }
    }

    /**
     * Uses an exact, case-sensitive match on the five known names; anything else, including null
     * or empty, maps to SHADER_TYPE_UNKNOWN.
     */
    public NativeShaderType toNativeShaderType(String shaderType) {
        if (TextUtils.isEmpty(shaderType)) {
            return NativeShaderType.SHADER_TYPE_UNKNOWN;
        } else if (TextUtils.equals(shaderType, "SHADER_TYPE_UNKNOWN")) {
            return NativeShaderType.SHADER_TYPE_UNKNOWN;
        } else if (TextUtils.equals(shaderType, "SHADER_TYPE_SMOOTH")) {
            return NativeShaderType.SHADER_TYPE_SMOOTH;
        } else if (TextUtils.equals(shaderType, "SHADER_TYPE_GALLERY")) {
            return NativeShaderType.SHADER_TYPE_GALLERY;
        } else if (TextUtils.equals(shaderType, "SHADER_TYPE_FACE_THIN")) {
            return NativeShaderType.SHADER_TYPE_FACE_THIN;
        } else if (TextUtils.equals(shaderType, "SHADER_TYPE_FACE_RECT")) {
            return NativeShaderType.SHADER_TYPE_FACE_RECT;
        } else {
            return TextUtils.equals(shaderType, "SHADER_TYPE_RENDER_TO_SCREEN") ? NativeShaderType.SHADER_TYPE_RENDER_TO_SCREEN : NativeShaderType.SHADER_TYPE_UNKNOWN;
        }
    }

}
