package app.media;

import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import d.d.v.log.XlogHelper;

/**
 * Plays the app's prompt audio. preload prepares a player for a file or URL ahead of time so the
 * prompt starts at once; release frees every prepared player.
 */
public class AudioPlayManager {
    public static final String TAG = "AudioPlayManager";

    public static final AudioPlayManager INSTANCE = new AudioPlayManager();

    public final Map<String, MediaPlayer> players = new HashMap<>();

    private final Map<String, List<MediaPlayer.OnPreparedListener>> waiting = new HashMap<>();

    private final Set<String> pendingPlay = new HashSet<>();

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /** Prepares the audio at path; listener (may be null) is told when it is ready. */
    public synchronized boolean preload(String path, MediaPlayer.OnPreparedListener listener) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        if (players.containsKey(path)) {
            if (listener != null) {
                List<MediaPlayer.OnPreparedListener> list = waiting.get(path);
                if (list != null) {
                    list.add(listener);
                } else {
                    listener.onPrepared(players.get(path));
                }
            }
            return true;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            List<MediaPlayer.OnPreparedListener> list = new ArrayList<>();
            if (listener != null) {
                list.add(listener);
            }
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    onPlayerPrepared(path, mp);
                }
            });
            player.prepareAsync();
            waiting.put(path, list);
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
        if (waiting.containsKey(path)) {
            pendingPlay.add(path);
            return true;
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
        waiting.clear();
        pendingPlay.clear();
    }

    private synchronized void onPlayerPrepared(String path, MediaPlayer mp) {
        List<MediaPlayer.OnPreparedListener> list = waiting.remove(path);
        if (list == null || players.get(path) != mp) {
            return;
        }
        if (pendingPlay.remove(path)) {
            mp.start();
        }
        for (MediaPlayer.OnPreparedListener l : list) {
            l.onPrepared(mp);
        }
    }
}
