package com.rk.cameracommon;

/**
 * The stream a frame came from is given by its rkStreamType.
 */
public interface RKStreamListener {
    /**
     * Provides the data and metadata for streams which are running.
     */
    void onFrame(RKFrame rKFrame);
}
