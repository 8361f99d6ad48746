package beauty.smooth.core.filter;

import com.tencent.filter.BaseFilter;

/**
 * The smoothing blend: where the blurred variance is low (skin) the frame moves towards its
 * edge-preserving blur, by strength times blur alpha; edges keep the original.
 */
public class ProcessVarianceFilter extends BaseFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "uniform sampler2D boxTexture;\n"
            + "uniform float strength;\n"
            + "uniform float blurAlpha;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 b = texture2D(blurTexture, textureCoordinate).rgb;\n"
            + "  float v = texture2D(boxTexture, textureCoordinate).r;\n"
            + "  float k = (1.0 - v) * strength * blurAlpha;\n"
            + "  gl_FragColor = vec4(mix(c.rgb, b, k), c.a);\n"
            + "}\n";

    public ProcessVarianceFilter() {
        this(SHADER);
    }

    protected ProcessVarianceFilter(String shader) {
        super(shader);
        setStrength(1.0f);
        setBlurAlpha(0.0f);
    }

    public void setSize(float width, float height) {
        addParam("texelSize", new float[]{1.0f / width, 1.0f / height});
    }

    public void setBlurAlpha(float blurAlpha) {
        addParam("blurAlpha", blurAlpha);
    }

    public void setBlurTextureId(int textureId) {
        addParam("blurTexture", textureId);
    }

    public void setBoxTextureId(int textureId) {
        addParam("boxTexture", textureId);
    }

    public void setStrength(float strength) {
        addParam("strength", strength);
    }

    public void clearGLSLSelf() {
        ClearGLSL();
    }
}
