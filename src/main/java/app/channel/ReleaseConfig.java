/*
 * Fixed ChannelConfig values for face-id mode. Each getter reads a field with a different name, so
 * in declaration order the getters return 30, 35, 35, 1200, 30 and 300.
 */
package app.channel;

import app.face.pipeline.ChannelConfig;

public class ReleaseConfig implements ChannelConfig {

    /**
     * The fields are static, so every instance shares the same values.
     */
    private static int firstDelay = 30;
    private static int secondDelay = 30;
    private static int thirdDelay = 35;
    private static int fourthDelay = 35;
    private static int timeout = 300;
    private static int cacheSize = 1200;

    @Override
    public int getFirstDelay() {
        return secondDelay;
    }

    @Override
    public int getSecondDelay() {
        return thirdDelay;
    }

    @Override
    public int getThirdDelay() {
        return fourthDelay;
    }

    @Override
    public int getFourthDelay() {
        return cacheSize;
    }

    @Override
    public int getTimeout() {
        return firstDelay;
    }

    @Override
    public int getCacheSize() {
        return timeout;
    }
}
