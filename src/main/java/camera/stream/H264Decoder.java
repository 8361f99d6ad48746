package camera.stream;

import android.media.MediaCodec;

import java.io.IOException;

/**
 * The platform's H.264 (video/avc) decoder for a color stream; released with the surface.
 */
public class H264Decoder {

    public MediaCodec codec;

    public H264Decoder() {
        try {
            codec = MediaCodec.createDecoderByType("video/avc");
        } catch (IOException | RuntimeException e) {
            codec = null;
        }
    }

    public void release() {
        if (codec != null) {
            codec.release();
            codec = null;
        }
    }
}
