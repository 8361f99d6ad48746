package app.backscreen.listener;

/**
 * Told when a code scanner has read a code, before the result is routed.
 */
public interface DetectListener {

    void onDetect();
}
