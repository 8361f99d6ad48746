package app.face.pipeline;

/**
 * Face-detection limits of a device channel (see app.channel.ConfigFactory), handed to the face
 * engine's pipeline configs. SdkConfig shows what each of the six values holds: pitch up
 * (getTimeout), pitch down (getFirstDelay), yaw (getSecondDelay), roll (getThirdDelay), and the
 * face distance range, min (getCacheSize) and max (getFourthDelay). The named getters below read
 * them under those meanings.
 */
public interface ChannelConfig {

    int getFirstDelay();

    int getSecondDelay();

    int getThirdDelay();

    int getFourthDelay();

    int getTimeout();

    int getCacheSize();

    default float getPosePitchUpThreshold() {
        return getTimeout();
    }

    default float getPosePitchDownThreshold() {
        return getFirstDelay();
    }

    default float getPoseYawThreshold() {
        return getSecondDelay();
    }

    default float getPoseRollThreshold() {
        return getThirdDelay();
    }

    default int getFaceDistanceMinThreshold() {
        return getCacheSize();
    }

    default int getFaceDistanceMaxThreshold() {
        return getFourthDelay();
    }

    /** A channel sets no depth-quality limit of its own: the pipeline's built-in 0.1 stays. */
    default float getFaceDepthQualityThreshold() {
        return 0.1f;
    }

    /** A channel sets no face-cover limit of its own: the pipeline's built-in 0.7 stays. */
    default float getFaceCoverThreshold() {
        return 0.7f;
    }
}
