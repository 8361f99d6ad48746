package beauty.smooth.core.filter;

import com.tencent.filter.BaseFilter;

/**
 * Sharpens where the blurred variance is high (background and edges): unsharp mask over the 4
 * neighbours, by sharpen factor, less where the face smoothing strength is high.
 */
public class BgSharpenFilter extends BaseFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "uniform float sharpenFactor;\n"
            + "uniform float strength;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 n = texture2D(inputImageTexture, textureCoordinate + vec2(texelSize.x, 0.0)).rgb\n"
            + "         + texture2D(inputImageTexture, textureCoordinate - vec2(texelSize.x, 0.0)).rgb\n"
            + "         + texture2D(inputImageTexture, textureCoordinate + vec2(0.0, texelSize.y)).rgb\n"
            + "         + texture2D(inputImageTexture, textureCoordinate - vec2(0.0, texelSize.y)).rgb;\n"
            + "  float v = texture2D(blurTexture, textureCoordinate).r;\n"
            + "  float k = sharpenFactor * mix(1.0, v, strength);\n"
            + "  gl_FragColor = vec4(clamp(c.rgb + (c.rgb * 4.0 - n) * k, 0.0, 1.0), c.a);\n"
            + "}\n";

    public BgSharpenFilter() {
        super(SHADER);
        setSharpenFactor(0.0f);
        setStrength(1.0f);
    }

    public void setSharpenFactor(float sharpenFactor) {
        addParam("sharpenFactor", sharpenFactor);
    }

    public void setTexelSize(float x, float y) {
        addParam("texelSize", new float[]{x, y});
    }

    public void setStrength(float strength) {
        addParam("strength", strength);
    }

    public void setBlurTextureId(int textureId) {
        addParam("blurTexture", textureId);
    }
}
