package com.tencent.youtu.beans;

/**
 * Stand-in for the face SDK's image bundle that comes with a pipeline result: the colour, depth
 * and IR frames the result was made from and their frame ids and times. Empty (no frames) until
 * the SDK fills it.
 */
public class YtImages {
    public byte[] colorData;
    public int colorWidth;
    public int colorHeight;
    public byte[] depthData;
    public int depthWidth;
    public int depthHeight;
    public byte[] irData;
    public int irWidth;
    public int irHeight;
    /** Id of the frame the SDK picked as the best one. */
    public String optFrameImageId = "";
    /** The face session the frame was taken in. */
    public String businessFrameSessionId = "";
    public long frameTimestamp;
    /** elapsedRealtime when the frame was received from the camera. */
    public long frameRecvTimestamp;
    /** elapsedRealtime when the frame was handed to the SDK. */
    public long frameIntoYtTimestamp;
}
