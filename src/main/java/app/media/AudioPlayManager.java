package app.media;

import android.media.MediaPlayer;

import java.util.HashMap;
import java.util.Map;

import d.d.v.log.XlogHelper;

/**
 * Plays the app's prompt audio. preload prepares a player for a file or URL ahead of time so the
 * prompt starts at once; release frees every prepared player.
 */
public class AudioPlayManager {
    public static final String TAG = "AudioPlayManager";

    public static final AudioPlayManager INSTANCE = new AudioPlayManager();

    public final Map<String, MediaPlayer> players = new HashMap<>();

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the audio at path; listener (may be null) is told when it is ready. */
    public synchronized boolean preload(String path, MediaPlayer.OnPreparedListener listener) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (players.containsKey(path)) {
            return true;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            if (listener != null) {
                player.setOnPreparedListener(listener);
            }
            player.prepareAsync();
            players.put(path, player);
            return true;
        } catch (Exception e) {
            XlogHelper.logErrorMessage(TAG, "preload " + path + " failed: " + e.getMessage());
            player.release();
            return false;
        }
    }

    public synchronized boolean play(String path) {
        MediaPlayer player = players.get(path);
        if (player == null) {
            return false;
        }
        player.seekTo(0);
        player.start();
        return true;
    }

    public synchronized void release() {
        for (MediaPlayer player : players.values()) {
            player.release();
        }
        players.clear();
    }
}
