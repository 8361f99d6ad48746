package com.tencent.youtu;

import com.google.protobuf.CodedOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Stand-in for the render resources of the face SDK's native library libYTFacePay
 * (YtSDKKitInterface.getLutResource, getRenderShader): the library's stand-in
 * (stubs/native/YTFacePay.c) asks here, and the answers are serialized as the SDK's messages
 * (ShaderCommon.LutResource: lut_base64 = 1, lut_md5 = 2; RenderShader: shader_type = 1,
 * vertex_shader = 2, fragment_shader = 3).
 * The LUT is one this stand-in builds: the identity colour lookup (512x512, 8x8 tiles of 64x64, red
 * across a tile, green down it, blue by tile) as an RGB PNG, base64, with the MD5 of the PNG bytes.
 * The shaders are GLSL ES 2.0 with the names the app's programs look up: smooth (edge-keeping blur
 * by smoothFactor), gallery (LUT lookup mixed by galleryAlpha), face thin (each landmark pushed
 * toward its midpoint within thinFaceDelta of the width, by faceThinFactor), face rect (a plain
 * colour) and render to screen (a copy). An unknown type gives null.
 */
final class YtRenderResource {

    private static final String QUAD_VERTEX = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    private static final String SMOOTH_FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float uWidth;\n"
            + "uniform float uHeight;\n"
            + "uniform float smoothFactor;\n"
            + "void main() {\n"
            + "    vec4 centre = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec2 stepSize = vec2(2.0 / uWidth, 2.0 / uHeight);\n"
            + "    vec3 sum = vec3(0.0);\n"
            + "    float total = 0.0;\n"
            + "    for (int x = -2; x <= 2; x++) {\n"
            + "        for (int y = -2; y <= 2; y++) {\n"
            + "            vec3 c = texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * stepSize).rgb;\n"
            + "            float w = 1.0 - min(distance(c, centre.rgb) * 4.0, 1.0);\n"
            + "            sum += c * w;\n"
            + "            total += w;\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = vec4(mix(centre.rgb, sum / total, smoothFactor), centre.a);\n"
            + "}\n";

    private static final String GALLERY_FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float galleryAlpha;\n"
            + "void main() {\n"
            + "    vec4 colour = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float blue = colour.b * 63.0;\n"
            + "    vec2 tile1 = vec2(mod(floor(blue), 8.0), floor(floor(blue) / 8.0));\n"
            + "    vec2 tile2 = vec2(mod(ceil(blue), 8.0), floor(ceil(blue) / 8.0));\n"
            + "    vec2 inTile = (colour.rg * 63.0 + 0.5) / 512.0;\n"
            + "    vec4 looked1 = texture2D(inputImageTexture2, tile1 * 0.125 + inTile);\n"
            + "    vec4 looked2 = texture2D(inputImageTexture2, tile2 * 0.125 + inTile);\n"
            + "    vec3 looked = mix(looked1.rgb, looked2.rgb, fract(blue));\n"
            + "    gl_FragColor = vec4(mix(colour.rgb, looked, galleryAlpha), colour.a);\n"
            + "}\n";

    private static final String THIN_FRAGMENT = ""
            + "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 textureSize;\n"
            + "uniform float facePoints[160];\n"
            + "uniform float thinFaceDelta[8];\n"
            + "uniform int faceCount;\n"
            + "uniform float faceThinFactor;\n"
            + "void main() {\n"
            + "    vec2 p = textureCoordinate * textureSize;\n"
            + "    vec2 source = p;\n"
            + "    for (int f = 0; f < 5; f++) {\n"
            + "        if (f >= faceCount) {\n"
            + "            break;\n"
            + "        }\n"
            + "        for (int i = 0; i < 8; i++) {\n"
            + "            vec2 point = vec2(facePoints[f * 32 + i * 4], facePoints[f * 32 + i * 4 + 1]);\n"
            + "            vec2 target = vec2(facePoints[f * 32 + i * 4 + 2], facePoints[f * 32 + i * 4 + 3]);\n"
            + "            float radius = thinFaceDelta[i] * textureSize.x;\n"
            + "            float dist = distance(p, point);\n"
            + "            if (radius > 0.0 && dist < radius) {\n"
            + "                float weight = 1.0 - dist / radius;\n"
            + "                source -= (target - point) * weight * weight * faceThinFactor * 0.1;\n"
            + "            }\n"
            + "        }\n"
            + "    }\n"
            + "    gl_FragColor = texture2D(inputImageTexture, source / textureSize);\n"
            + "}\n";

    private static final String RECT_VERTEX = ""
            + "attribute vec4 vPosition;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * vPosition;\n"
            + "}\n";

    private static final String RECT_FRAGMENT = ""
            + "precision mediump float;\n"
            + "void main() {\n"
            + "    gl_FragColor = vec4(0.03, 0.76, 0.38, 1.0);\n"
            + "}\n";

    private static final String COPY_FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    private YtRenderResource() {
    }

    /** The serialized LutResource of the identity LUT; null if it can't be made. */
    static byte[] lutResource() {
        int size = 512;
        byte[] rows = new byte[size * (1 + size * 3)];
        int at = 0;
        for (int y = 0; y < size; y++) {
            rows[at++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                int blue = (y / 64) * 8 + x / 64;
                rows[at++] = (byte) ((x % 64) * 255 / 63);
                rows[at++] = (byte) ((y % 64) * 255 / 63);
                rows[at++] = (byte) (blue * 255 / 63);
            }
        }
        byte[] png = YtImageCodec.png(rows, size, size, 8, 2);
        if (png == null) {
            return null;
        }
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(png)) {
                md5.append(String.format("%02X", b & 0xff));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CodedOutputStream message = CodedOutputStream.newInstance(out);
            message.writeString(1, Base64.getEncoder().encodeToString(png));
            message.writeString(2, md5.toString());
            message.flush();
            return out.toByteArray();
        } catch (NoSuchAlgorithmException | IOException e) {
            return null;
        }
    }

    /** The serialized RenderShader of the type (1 smooth .. 5 render to screen); null for another. */
    static byte[] renderShader(int type) {
        String vertex = QUAD_VERTEX;
        String fragment;
        switch (type) {
            case 1:
                fragment = SMOOTH_FRAGMENT;
                break;
            case 2:
                fragment = GALLERY_FRAGMENT;
                break;
            case 3:
                fragment = THIN_FRAGMENT;
                break;
            case 4:
                vertex = RECT_VERTEX;
                fragment = RECT_FRAGMENT;
                break;
            case 5:
                fragment = COPY_FRAGMENT;
                break;
            default:
                return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            CodedOutputStream message = CodedOutputStream.newInstance(out);
            message.writeEnum(1, type);
            message.writeString(2, vertex);
            message.writeString(3, fragment);
            message.flush();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
