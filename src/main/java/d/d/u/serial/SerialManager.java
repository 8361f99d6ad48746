/*
 * Process-wide holder of one LinkLayerImpl, created with the manager and returned by getDecoder as
 * a SerialLayer.
 */
package d.d.u.serial;

import d.d.u.b.link.LinkLayerImpl;

public class SerialManager {

    public LinkLayerImpl decoder = new LinkLayerImpl();

    /**
     * 全局唯一的SerialManager实例对象， 静态内部类单例， 并发安全
     */
    public static class SingletonHolder {
        public static SerialManager INSTANCE = new SerialManager();

        public static SerialManager get() {
            return INSTANCE;
        }
    }

    public static SerialManager getInstance() {
        return SingletonHolder.get();
    }

    public SerialManager() {
    }

    /**
     * Returns the same instance on every call; separate SerialManager objects each hold their own.
     */
    public SerialLayer getDecoder() {
        return decoder;
    }
}
