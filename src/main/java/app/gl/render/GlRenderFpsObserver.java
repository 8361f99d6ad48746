package app.gl.render;

/**
 * Keeps the latest frame rate the GL renderers measured, for the runtime info page.
 */
public class GlRenderFpsObserver {

    private static final GlRenderFpsObserver INSTANCE = new GlRenderFpsObserver();

    private volatile int lastFps;

    public static GlRenderFpsObserver getInstance() {
        return INSTANCE;
    }

    /** A new measurement from the named renderer; the latest one wins. */
    public void updateFps(int fps, String source) {
        lastFps = fps;
    }

    public int getLastFps() {
        return lastFps;
    }
}
