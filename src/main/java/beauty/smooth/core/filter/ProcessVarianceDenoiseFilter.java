package beauty.smooth.core.filter;

/**
 * The smoothing blend of ProcessVarianceFilter, averaged with the previous frame's result to damp
 * noise between frames.
 */
public class ProcessVarianceDenoiseFilter extends ProcessVarianceFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "uniform sampler2D boxTexture;\n"
            + "uniform sampler2D lastFrameTexture;\n"
            + "uniform float strength;\n"
            + "uniform float blurAlpha;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 b = texture2D(blurTexture, textureCoordinate).rgb;\n"
            + "  float v = texture2D(boxTexture, textureCoordinate).r;\n"
            + "  vec3 s = mix(c.rgb, b, (1.0 - v) * strength * blurAlpha);\n"
            + "  vec3 l = texture2D(lastFrameTexture, textureCoordinate).rgb;\n"
            + "  gl_FragColor = vec4(mix(s, l, 0.5), c.a);\n"
            + "}\n";

    public ProcessVarianceDenoiseFilter() {
        super(SHADER);
    }

    public void setLastFrameTextureId(int textureId) {
        addParam("lastFrameTexture", textureId);
    }
}
