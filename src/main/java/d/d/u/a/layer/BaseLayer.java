/*
 * Provides a template for layers: the final init, start, stop and destroy methods log the layer
 * type as tag and call overridable hooks, while a StartStopFlag records whether the layer is
 * running. Subclasses still supply setLayerListener.
 */
package d.d.u.a.layer;

import com.tencent.wxpay.common.layer.LayerType;
import d.d.u.a.log.Log2;
import d.d.u.a.state.StartStopFlag;

public abstract class BaseLayer implements Layer {
    public Startable startable;
    public LayerType layerType;

    public BaseLayer(LayerType layerType) {
        this.layerType = layerType;
        startable = new StartStopFlag();
    }

    @Override
    public String describe() {
        return getName();
    }

    public LayerType getLayerType() {
        return layerType;
    }

    public String getName() {
        return layerType.toString();
    }

    @Override
    public final void destroy() {
        Log2.i(layerType.toString(), "destroy");
        onDestroy();
    }

    @Override
    public final void init() {
        Log2.i(layerType.toString(), "init");
        onInit();
    }

    @Override
    public final void start() {
        // Runs before the flag is set, so during onStart isRunning() still reports false.
        onStart();
        Log2.i(layerType.toString(), "start");
        startable.start();
    }

    @Override
    public final void stop() {
        Log2.i(layerType.toString(), "stop");
        // Cleared before onStop runs, so onStop already sees isRunning() as false.
        startable.stop();
        onStop();
    }

    public void onDestroy() { }

    public void onInit() { }

    public void onStart() { }

    public void onStop() { }
}
