package beauty.smooth.core.filter;

import com.tencent.filter.BaseFilter;

/**
 * Local variance map: the squared difference between the frame and its blurred copy (the input
 * texture), scaled up so that skin detail shows.
 */
public class VarianceFilter extends BaseFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D blurTexture;\n"
            + "void main() {\n"
            + "  vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "  vec3 m = texture2D(blurTexture, textureCoordinate).rgb;\n"
            + "  vec3 d = c - m;\n"
            + "  gl_FragColor = vec4(min(d * d * 50.0, vec3(1.0)), 1.0);\n"
            + "}\n";

    public VarianceFilter() {
        super(SHADER);
    }

    public void setInputTextureId(int textureId) {
        addParam("blurTexture", textureId);
    }

    public void clearGLSLSelf() {
        ClearGLSL();
    }
}
