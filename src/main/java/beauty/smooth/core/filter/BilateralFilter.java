package beauty.smooth.core.filter;

import com.tencent.filter.BaseFilter;

/**
 * Edge-preserving blur: averages the 3x3 neighbourhood weighted by how close each colour is to
 * the centre's.
 */
public class BilateralFilter extends BaseFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec3 sum = vec3(0.0); float wsum = 0.0;\n"
            + "  for (int x = -1; x <= 1; x++) for (int y = -1; y <= 1; y++) {\n"
            + "    vec3 s = texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize * 2.0).rgb;\n"
            + "    float w = exp(-dot(s - c.rgb, s - c.rgb) * 20.0);\n"
            + "    sum += s * w; wsum += w;\n"
            + "  }\n"
            + "  gl_FragColor = vec4(sum / wsum, c.a);\n"
            + "}\n";

    public BilateralFilter() {
        super(SHADER);
    }

    public void setSize(float width, float height) {
        addParam("texelSize", new float[]{1.0f / width, 1.0f / height});
    }
}
