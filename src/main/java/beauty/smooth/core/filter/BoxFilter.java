package beauty.smooth.core.filter;

import com.tencent.filter.BaseFilter;

/**
 * Box blur: the plain mean of the 5x5 neighbourhood.
 */
public class BoxFilter extends BaseFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 texelSize;\n"
            + "void main() {\n"
            + "  vec4 sum = vec4(0.0);\n"
            + "  for (int x = -2; x <= 2; x++) for (int y = -2; y <= 2; y++)\n"
            + "    sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(x), float(y)) * texelSize);\n"
            + "  gl_FragColor = sum / 25.0;\n"
            + "}\n";

    public BoxFilter() {
        super(SHADER);
    }

    public void setSize(float width, float height) {
        addParam("texelSize", new float[]{1.0f / width, 1.0f / height});
    }
}
