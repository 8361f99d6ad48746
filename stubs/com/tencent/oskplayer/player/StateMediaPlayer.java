/*
 * Stand-in for com.tencent.oskplayer.player.StateMediaPlayer (Tencent's oskplayer), which no
 * registry here serves. It hands on to android.media.MediaPlayer and keeps the player's state,
 * so that an operation the state does not allow throws IMediaPlayer.InternalOperationException
 * instead of reaching MediaPlayer. Only the members the app calls are here; a(int) and b() keep
 * the names the app calls them by.
 */
package com.tencent.oskplayer.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class StateMediaPlayer implements IMediaPlayer {

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, COMPLETED, ERROR, END }

    private final MediaPlayer player = new MediaPlayer();
    private volatile State state = State.IDLE;
    private int videoScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;

    public StateMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                state = State.PREPARED;
                player.setVideoScalingMode(videoScalingMode);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(StateMediaPlayer.this);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (!player.isLooping()) {
                    state = State.COMPLETED;
                }
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(StateMediaPlayer.this);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                state = State.ERROR;
                return onErrorListener != null && onErrorListener.onError(StateMediaPlayer.this, what, extra);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(StateMediaPlayer.this, width, height);
                }
            }
        });
    }

    private volatile OnPreparedListener onPreparedListener;
    private volatile OnCompletionListener onCompletionListener;
    private volatile OnErrorListener onErrorListener;
    private volatile OnVideoSizeChangedListener onVideoSizeChangedListener;

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /** The video scaling mode (MediaPlayer.VIDEO_SCALING_MODE_*), applied once prepared. */
    public void a(int mode) {
        videoScalingMode = mode;
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
            player.setVideoScalingMode(mode);
        }
    }

    /** The player that plays: this one, handing on to MediaPlayer. */
    public IMediaPlayer b() {
        return this;
    }

    public void setAudioStreamType(int streamType) {
        check("setAudioStreamType", State.IDLE, State.INITIALIZED, State.STOPPED, State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED);
        player.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(streamType).build());
    }

    public void setVolume(float left, float right) {
        check("setVolume", State.IDLE, State.INITIALIZED, State.STOPPED, State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED);
        player.setVolume(left, right);
    }

    public void setLooping(boolean looping) {
        check("setLooping", State.IDLE, State.INITIALIZED, State.STOPPED, State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED);
        player.setLooping(looping);
    }

    public void setSurface(Surface surface) {
        check("setSurface", State.IDLE, State.INITIALIZED, State.PREPARING, State.STOPPED, State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED);
        player.setSurface(surface);
    }

    public void setDataSource(String path) throws IOException {
        check("setDataSource", State.IDLE);
        player.setDataSource(path);
        state = State.INITIALIZED;
    }

    public void prepareAsync() {
        check("prepareAsync", State.INITIALIZED, State.STOPPED);
        state = State.PREPARING;
        player.prepareAsync();
    }

    public void start() {
        check("start", State.PREPARED, State.STARTED, State.PAUSED, State.COMPLETED);
        player.start();
        state = State.STARTED;
    }

    public void stop() {
        check("stop", State.PREPARED, State.STARTED, State.PAUSED, State.STOPPED, State.COMPLETED);
        player.stop();
        state = State.STOPPED;
    }

    public boolean isPlaying() {
        return state != State.END && state != State.ERROR && player.isPlaying();
    }

    public void release() {
        if (state == State.END) {
            return;
        }
        state = State.END;
        player.release();
    }

    private void check(String operation, State... allowed) {
        State current = state;
        for (State s : allowed) {
            if (s == current) {
                return;
            }
        }
        throw new InternalOperationException(operation + " is not allowed in state " + current);
    }
}
