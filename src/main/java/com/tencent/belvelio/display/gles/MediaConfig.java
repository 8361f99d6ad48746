/*
 * Holds frame-size presets: three encode sizes, all portrait 9:16 (for example 720 by 1280), plus
 * reassignable static defaults of 720 by 960, a 3:4 ratio.
 */
package com.tencent.belvelio.display.gles;

public class MediaConfig {
    public static enum ENCODE_SIZE {
        HIGH(720, 1280),
        MEDIUM(576, 1024),
        LOW(432, 768);

        public final int width;
        public final int height;

        private ENCODE_SIZE(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static int defaultWidth = 720;
    public static int defaultHeight = 960;
}
