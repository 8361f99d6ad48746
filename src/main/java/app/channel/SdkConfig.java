/*
 * Exposes the offline-mode face thresholds from OfflineConfigModel through the ChannelConfig
 * getters. The values live in static fields. Constructing any instance, or calling loadConfig
 * directly, reloads them for every existing instance at once; until one of those runs, they all
 * read 0.
 */
package app.channel;

import app.face.pipeline.ChannelConfig;
import app.faceid.config.OfflineConfigModel;

public class SdkConfig implements ChannelConfig {


    private static int firstDelay ;
    private static int secondDelay ;
    private static int thirdDelay ;
    private static int fourthDelay ;
    private static int timeout ;
    private static int cacheSize ;

    public SdkConfig(){
        loadConfig();
    }

    /**
     * Reads each threshold from the model singleton at call time, so later changes to the model
     * are only picked up by another call.
     */
    public static void loadConfig(){

        firstDelay = OfflineConfigModel.getInstance().getFacePitchThresholdUp();
        secondDelay = OfflineConfigModel.getInstance().getFacePitchThresholdDown();
        thirdDelay = OfflineConfigModel.getInstance().getFaceYawThreshold();
        fourthDelay = OfflineConfigModel.getInstance().getFaceRollThreshold();
        timeout = OfflineConfigModel.getInstance().getFaceDistanceMinThreshold();
        cacheSize = OfflineConfigModel.getInstance().getFaceDistanceMaxThreshold();
    }


    /**
     * The getters read the fields in a different order from their names: getFirstDelay returns the
     * pitch-down value, getSecondDelay the yaw, getThirdDelay the roll, getFourthDelay the maximum
     * distance, getTimeout the pitch-up and getCacheSize the minimum distance.
     */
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
