package com.tencent.belvelio.widget.blurkit;

/**
 * High level exception related to failure in runing BlurKit.
 *
 */

public class BlurKitException extends Exception {

    /**
     * A checked exception that carries only a message, with no cause.
     */
    public BlurKitException(String message) {
        super(message);
    }
}
