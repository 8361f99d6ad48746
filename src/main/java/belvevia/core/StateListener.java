/*
 * Callback that RequestManager.addStateListener registers with P2PStatManager, receiving a
 * RequestStat.
 */
package belvevia.core;

public interface StateListener {

    void onStateChange(RequestStat stat);
}
