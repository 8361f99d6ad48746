package app.render.host;

/** What hosts a renderer (a GL view) asks of it. */
public interface RenderHost {

    /** Frees the renderer's GL resources; called on its GL thread when the host goes away. */
    interface Destroyable {
        void destroy();
    }
}
