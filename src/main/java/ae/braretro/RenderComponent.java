/*
 * Abstract renderer lifecycle: init, render with a TaskRunner and frame time, then clear; the
 * context field is volatile, so writes are seen across threads.
 */
package ae.braretro;

/**
 * 渲染抽象
 */
public abstract class RenderComponent {
    public volatile TaskRunner context;

    public final TaskRunner getContext$lib_ae_braretro_release() {
        return context;
    }

    public final void setContext$lib_ae_braretro_release(TaskRunner context) {
        this.context = context;
    }

    public abstract void init$lib_ae_braretro_release();

    public abstract void render$lib_ae_braretro_release(TaskRunner context, long frameTime);

    public abstract void clear$lib_ae_braretro_release();
}
