package beauty.smooth.core.filter;

import com.tencent.filter.BaseFilter;

/**
 * Temporal denoise: the mean of this frame and the last one.
 */
public class SimpleDenoiseFilter extends BaseFilter {

    public static final String SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform sampler2D lastFrameTexture;\n"
            + "void main() {\n"
            + "  vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "  vec4 l = texture2D(lastFrameTexture, textureCoordinate);\n"
            + "  gl_FragColor = mix(c, l, 0.5);\n"
            + "}\n";

    public SimpleDenoiseFilter() {
        super(SHADER);
    }

    public void setLastFrameTextureId(int textureId) {
        addParam("lastFrameTexture", textureId);
    }
}
