/*
 * Stand-in for oskplayer's player that knows the url it plays from (imported as
 * app.player.decoder.SourceAwarePlayer), which no registry here serves.
 */
package app.player.decoder;

public interface SourceAwarePlayer {
    String getSource();
}
