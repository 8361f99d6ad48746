/*
 * Stand-in for the player factory of Tencent's oskplayer (the app imports it as
 * app.player.MediaPlayerFactory), which no registry here serves. It makes the one kind of player
 * the app asks for, the StateMediaPlayer stand-in, which hands on to android.media.MediaPlayer.
 */
package app.player;

import com.tencent.oskplayer.player.PlayerType;
import com.tencent.oskplayer.player.StateMediaPlayer;

public class MediaPlayerFactory {
    private static final MediaPlayerFactory INSTANCE = new MediaPlayerFactory();

    public static MediaPlayerFactory getInstance() {
        return INSTANCE;
    }

    public StateMediaPlayer create(PlayerType type) {
        return new StateMediaPlayer();
    }
}
