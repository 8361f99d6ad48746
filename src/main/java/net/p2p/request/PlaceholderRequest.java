/*
 * Implements RequestHandle with a constructor that ignores both arguments and keeps no state.
 */
package net.p2p.request;

import belvevia.core.api.RequestHandle;

public class PlaceholderRequest implements RequestHandle {
    public PlaceholderRequest(long requestId, int functionId) {
    }
}
