package camera.model;

/**
 * Stores camera state information.
 */
public class CameraDeviceState {

    /**
     * State checks use ==, so state must hold these same string literals. An equal string built at
     * runtime matches no check.
     */
    public String state = "DEVICE_STATE_IDLE";

    public CameraDeviceState() {
        state = "DEVICE_STATE_IDLE";
    }

    /**
     * True for opened, starting stream, streaming and stopping stream. False for opening, closing,
     * idle and closed.
     */
    public boolean isUsable() {
        return isActive();
    }

    /**
     * Closing counts as neither idle-or-closed nor active.
     */
    public boolean isIdleOrClosed() {
        return state == "DEVICE_STATE_IDLE" || state == "DEVICE_STATE_CLOSED";
    }

    public void setClosing() {
        state = "DEVICE_STATE_CLOSING";
    }

    public void setClosed() {
        state = "DEVICE_STATE_CLOSED";
    }

    public String getState() {
        return state;
    }

    public boolean isActive() {
        return state == "DEVICE_STATE_OPENED"
            || state == "DEVICE_STATE_STARTING_STREAM"
            || state == "DEVICE_STATE_STREAMING"
            || state == "DEVICE_STATE_STOPPING_STREAM";
    }

    public boolean isOpening() {
        return state == "DEVICE_STATE_OPENING";
    }

    public boolean isStreaming() {
        return state == "DEVICE_STATE_STREAMING";
    }

    public void setOpening() {
        state = "DEVICE_STATE_OPENING";
    }

    public void setOpened() {
        state = "DEVICE_STATE_OPENED";
    }

    public void setIdle() {
        state = "DEVICE_STATE_IDLE";
    }

    public void setStartingStream() {
        state = "DEVICE_STATE_STARTING_STREAM";
    }

    public void setStoppingStream() {
        state = "DEVICE_STATE_STOPPING_STREAM";
    }

    public void setStreaming() {
        state = "DEVICE_STATE_STREAMING";
    }

    /** Opened, or further: opened, starting, streaming or stopping the stream. */
    public boolean isOpened() {
        return isActive();
    }

    /** An open may start only from idle or closed. */
    public boolean canOpen() {
        return isIdleOrClosed();
    }

    /** A close needs an opened device (in any stream state) or an open in progress. */
    public boolean canClose() {
        return isActive() || isOpening();
    }

    /** Drops an open in progress (the device went away): the device counts as closed. */
    public void cancelOpening() {
        if (isOpening()) {
            state = "DEVICE_STATE_CLOSED";
        }
    }

    /**
     * Has the same effect as setOpened.
     */
    public void markOpened() {
        state = "DEVICE_STATE_OPENED";
    }
}
