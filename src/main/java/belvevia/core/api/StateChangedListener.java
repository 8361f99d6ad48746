/*
 * No-argument callback; RequestManagerInternal calls it when the transport reports a
 * disconnection.
 */
package belvevia.core.api;

public interface StateChangedListener {

    public void onStateChanged();
}
