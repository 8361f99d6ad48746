/*
 * Layer contract adding configure, which picks the transport and key material before init.
 */
package belvevia.core.api;

import d.d.u.a.layer.Layer;
import app.tls.model.KeyMaterial;

public interface RequestManagerApi extends Layer {

    /**
     * 配置传输层
    * */
    public RequestManagerApi configure(boolean useNewTransport, KeyMaterial config);
}
