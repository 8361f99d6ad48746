/*
 * Plain holder of device capability data. It has three rectangles, each given as top-left x and y
 * plus width and height, keyed by the 28, 60 and 100 in their names. It also has five support
 * flags. All fields are public and the getters only read them.
 */
package com.drarelio.api.iminect;

public class ImiSupportCapacity {

    /**
     * Getters are grouped by area: 100 first, then 28, then 60. The fields they read are declared
     * further down.
     */
    public int getFovArear100cmHeight() {
        return ImiSupportCapacity.this.fov_arear_100cm_height;
    }

    public int getFovArear100cmTopLeftX() {
        return ImiSupportCapacity.this.fov_arear_100cm_topLeftX;
    }

    public int getFovArear100cmTopLeftY() {
        return ImiSupportCapacity.this.fov_arear_100cm_topLeftY;
    }

    public int getFovArear100cmWidth() {
        return ImiSupportCapacity.this.fov_arear_100cm_width;
    }

    public int getFovArear28cmHeight() {
        return ImiSupportCapacity.this.fov_arear_28cm_height;
    }

    public int getFovArear28cmTopLeftX() {
        return ImiSupportCapacity.this.fov_arear_28cm_topLeftX;
    }

    public int getFovArear28cmTopLeftY() {
        return ImiSupportCapacity.this.fov_arear_28cm_topLeftY;
    }

    public int getFovArear28cmWidth() {
        return ImiSupportCapacity.this.fov_arear_28cm_width;
    }

    public int getFovArear60cmHeight() {
        return ImiSupportCapacity.this.fov_arear_60cm_height;
    }

    public int getFovArear60cmTopLeftX() {
        return ImiSupportCapacity.this.fov_arear_60cm_topLeftX;
    }

    public int getFovArear60cmTopLeftY() {
        return ImiSupportCapacity.this.fov_arear_60cm_topLeftY;
    }

    public int getFovArear60cmWidth() {
        return ImiSupportCapacity.this.fov_arear_60cm_width;
    }

    /**
     * No constructor or setter in this class assigns these fields. A new instance reports 0 for
     * every area value until something writes the public fields.
     */
    public int fov_arear_60cm_topLeftX;
    public int fov_arear_60cm_topLeftY;
    public int fov_arear_60cm_width;
    public int fov_arear_60cm_height;
    public int fov_arear_100cm_topLeftX;
    public int fov_arear_100cm_topLeftY;
    public int fov_arear_100cm_width;
    public int fov_arear_100cm_height;
    public int fov_arear_28cm_topLeftX;
    public int fov_arear_28cm_topLeftY;
    public int fov_arear_28cm_width;
    public int fov_arear_28cm_height;

    /**
     * These start false on a new instance. Each is read back unchanged by the matching isSupport
     * getter.
     */
    public boolean bSupportOutdoorMode;
    public boolean bSupportColorDepthIr;
    public boolean bSupportFloodIr;
    public boolean bSupportReset;
    public boolean bSupportScanCodeMode;


    public boolean isSupportColorDepthIr() {
        return bSupportColorDepthIr;
    }

    public boolean isSupportFloodIr() {
        return bSupportFloodIr;
    }

    public boolean isSupportOutdoorMode() {
        return bSupportOutdoorMode;
    }

    public boolean isSupportReset() {
        return bSupportReset;
    }

    public boolean isSupportScanCodeMode() {
        return bSupportScanCodeMode;
    }

}
