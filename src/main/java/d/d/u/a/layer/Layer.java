/*
 * Lifecycle contract for a describable layer with a status listener.
 */
package d.d.u.a.layer;

import d.d.u.a.state.Describable;

/**
 * 抽象层接口
 */
public interface Layer extends Describable {
    void setLayerListener(LayerListener listener);

    void destroy(); // 销毁
    void init();
    void start();
    void stop();
}
