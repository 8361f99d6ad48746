/*
 * Holds one shared TlsLayer, built lazily when getInstance is first called, and hands it out as a
 * TlsConfigurable so callers can set key material on it.
 */
package app.tls;

import app.tls.impl.TlsLayer;

/**
 * TLS 扩展层提供者
 */
public class TlsLayerProvider {

    private static class SingletonHolder {
        private static TlsLayerProvider instance = new TlsLayerProvider();
    }

    public static TlsLayerProvider getInstance() {
        return SingletonHolder.instance;
    }

    private TlsLayer layer;

    private TlsLayerProvider() {
        layer = new TlsLayer();
    }

    public TlsConfigurable getLayer() {
        return layer;
    }

}
