/*
 * Stand-in for tv.danmaku.ijk.media.player.IMediaPlayer (ijkplayer, in the form the oskplayer
 * uses), which no registry here serves: a media player and its listener types. The stand-in
 * player, com.tencent.oskplayer.player.StateMediaPlayer, hands on to android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
    }

    /** Thrown when the player is asked for an operation its state does not allow. */
    class InternalOperationException extends RuntimeException {
        public InternalOperationException(String message) {
            super(message);
        }

        public InternalOperationException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
