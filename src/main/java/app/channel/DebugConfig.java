/*
 * Fixed ChannelConfig values for one device type. Each getter reads a field with a different name,
 * so in declaration order the getters return 15, 10, 20, 800, 15 and 300.
 */
package app.channel;

import app.face.pipeline.ChannelConfig;

public class DebugConfig  implements ChannelConfig {

    /**
     * The fields are static, so every instance shares the same values.
     */
    private static int firstDelay = 15;
    private static int secondDelay = 15;
    private static int thirdDelay = 10;
    private static int fourthDelay = 20;
    private static int timeout = 300;
    private static int cacheSize = 800;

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
