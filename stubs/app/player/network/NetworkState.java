/*
 * Stand-in for the network state of Tencent's oskplayer (imported as
 * app.player.network.NetworkState), which no registry here serves.
 */
package app.player.network;

public class NetworkState {
    private final boolean available;

    public NetworkState(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
