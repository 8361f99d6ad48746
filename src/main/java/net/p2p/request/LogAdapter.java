/*
 * Bridges the host's Logger2 to the LogDelegate that Log2 writes to, forwarding debug, error and
 * info calls unchanged.
 */
package net.p2p.request;

import belvevia.common.log.LogDelegate;
import belvevia.core.api.Logger2;

public class LogAdapter implements LogDelegate {

    public Logger2 logger;

    public LogAdapter(Logger2 logger2) {
        this.logger = logger2;
    }


    @Override
    public void d(String tag, String msg) {
        // A null logger turns every call into a no-op.
        if (logger != null) {
            logger.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (logger != null) {
            logger.e(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (logger != null) {
            logger.i(tag, msg);
        }
    }
}
