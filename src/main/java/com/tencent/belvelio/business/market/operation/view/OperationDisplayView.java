/*
 * Displays an operation item either as an image or as a looping video inside an inflated layout.
 * initView caches the image view, the video card and its TextureView, and hides both containers.
 * showOperationImage loads a URL into the image view through xUtils. showOperationVideo builds a
 * StateMediaPlayer, wires one PlaybackListener to both the player and the TextureView, and
 * prepares the player asynchronously. The player and the Surface over the TextureView's texture
 * are shared fields: the listener creates and releases the Surface as the texture comes and goes,
 * attaches it to whichever player is current, and starts that player once it is prepared. Only
 * stopOperationVideo and the next showOperationVideo stop the player.
 */
package com.tencent.belvelio.business.market.operation.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.tencent.oskplayer.player.PlayerType;
import com.tencent.oskplayer.player.StateMediaPlayer;

import app.device.util.ThreadManager;
import app.player.MediaPlayerFactory;
import d.d.v.log.XlogHelper;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import base.trace.TraceLogger;

import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class OperationDisplayView extends RelativeLayout {

    /**
     * Hidden after inflation, shown only by showOperationImage, and hidden again when a load
     * fails.
     */
    public ImageView imageView;
    /**
     * Holds the video. It is shown fully transparent when a video starts, made opaque once frames
     * reach the TextureView, and hidden on a player error.
     */
    public CardView videoCardView;
    /**
     * Render target for the player; each showOperationVideo call installs a new texture listener
     * on it.
     */
    public TextureView videoView;
    /**
     * Current player, or null when none exists. It is replaced on each showOperationVideo, and
     * every PlaybackListener callback reads this field through the outer instance rather than
     * using the callback argument.
     */
    public StateMediaPlayer player;
    /**
     * Surface wrapping the TextureView's texture, created in onSurfaceTextureAvailable and
     * released in onSurfaceTextureDestroyed. It is null while no texture exists, so a new player
     * may start without a surface until one appears.
     */
    public Surface surface;


    /**
     * All three constructors run initView, so the child views exist as soon as construction
     * returns.
     */
    public OperationDisplayView(Context context) {
        super(context);
        initView(context);
    }

    public OperationDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OperationDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the layout with this view as parent and casts the children by id, which assumes the
     * layout declares those ids with those view types. Both containers start GONE, so nothing
     * shows until a show method runs. clipToOutline makes the image draw only inside the view's
     * outline.
     */
    public final void initView(Context context) {
        TraceLogger.log("OperationDisplayView", "OperationDisplayView init");
        LayoutInflater.from(context).inflate(LayoutRes.operation_display_view, this);

        imageView = (ImageView) findViewById(ResourceIds.operation_display_image_view);
        imageView.setVisibility(View.GONE);
        imageView.setClipToOutline(true);

        videoCardView = (CardView) findViewById(ResourceIds.operation_display_video_card_view);
        videoCardView.setVisibility(View.GONE);
        videoView = (TextureView) findViewById(ResourceIds.operation_display_video_view);
    }

    /**
     * Returns early for a null or empty URL. The decode size is the view's current width and
     * height, so a call made before layout passes 0 for both. White placeholders are shown while
     * loading and on failure.
     */
    public void showOperationImage(String imageUrl, ImageView.ScaleType type) {
        if (TextUtils.isEmpty(imageUrl)) {
            XlogHelper.logErrorMessage("OperationDisplayView", "[showOperationImage] imageUrl null");
            return;
        }

        if (imageView == null) {
            XlogHelper.logErrorMessage("OperationDisplayView", "[showOperationImage] image view is null");
            return;
        }

        XlogHelper.logFatalFormat("OperationDisplayView", "[showOperationImage] imageUrl:%s", imageUrl);

        imageView.setVisibility(View.VISIBLE);

        ImageOptions imageOptions = new ImageOptions.Builder().setSize(imageView.getWidth(), imageView.getHeight())
                .setUseMemCache(true)
                .setCrop(false)
                .setFadeIn(false)
                .setImageScaleType(type)
                .setPlaceholderScaleType(type)
                .setLoadingDrawable(new ColorDrawable(Color.WHITE))
                .setFailureDrawable(new ColorDrawable(Color.WHITE))
                .build();

        x.image().bind(imageView, imageUrl, imageOptions, new Callback.CommonCallback<Drawable>() {

            @Override
            public void onSuccess(Drawable drawable) {
                XlogHelper.logInfo("OperationDisplayView", "[showOperationImage] onSuccess");
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                XlogHelper.logErrorTrace("OperationDisplayView", "[showOperationImage] onError, b:" + isOnCallback + ", error:", error);

                // The hide is posted through runOnMainThread, so the visibility change happens on
                // the UI thread whichever thread delivers the error.
                ThreadManager.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                XlogHelper.logErrorTrace("OperationDisplayView", "[showOperationImage] onCancelled", e);
            }

            @Override
            public void onFinished() {
                XlogHelper.logInfo("OperationDisplayView", "[showOperationImage] onFinished");
            }
        });
    }

    /**
     * Each call stops and releases an earlier player through stopOperationVideo, then builds a new
     * one.
     */
    public void showOperationVideo(String videoUrl, boolean isMute) {

        if(TextUtils.isEmpty(videoUrl)) {
            XlogHelper.logErrorMessage("OperationDisplayView", "[showOperationVideo] videoUrl null");
            return;
        }

        if(videoView == null) {
            XlogHelper.logErrorMessage("OperationDisplayView", "[showOperationVideo] video view is null");
            return;
        }

        try {
            // The card is visible but transparent until onSurfaceTextureUpdated sets alpha to 1,
            // so nothing shows while the player is still preparing.
            videoCardView.setAlpha(0.0f);
            videoCardView.setVisibility(View.VISIBLE);

            XlogHelper.logFatalFormat("OperationDisplayView", "[showOperationVideo] videoUrl:%s", videoUrl);

            stopOperationVideo();
            player = MediaPlayerFactory.getInstance().create(PlayerType.SELF_DECODE);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.a(2);

            if (isMute) { // mute?
                XlogHelper.logInfo("OperationDisplayView", "[showOperationVideo] isMute");
                player.setVolume(0.0F, 0.0F);
            } else { // open volume
                player.setVolume(1.0F, 1.0F);
            }

            // With looping on, the video repeats until the player is stopped.
            player.setLooping(true);

            // register callback
            PlaybackListener playbackListener = new PlaybackListener();
            player.setOnPreparedListener(playbackListener);
            player.setOnVideoSizeChangedListener(playbackListener);
            player.setOnCompletionListener(playbackListener);
            player.setOnErrorListener(playbackListener);
            videoView.setSurfaceTextureListener(playbackListener);
            // Reuses a Surface left from an existing texture. If no texture is available yet this
            // is null, and onSurfaceTextureAvailable attaches the Surface later.
            player.setSurface(surface);

            player.setDataSource(videoUrl);
            // Returns before preparation ends; onPrepared then starts the player.
            player.prepareAsync();

        } catch (IOException e) {
            XlogHelper.logErrorWithThrowable("OperationDisplayView", "[showOperationVideo] error", e);
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }

    /**
     * Does nothing when no player exists. Any exception from stop or release is logged and not
     * rethrown.
     */
    public void stopOperationVideo() {
        XlogHelper.logFatalFormat("OperationDisplayView", "[stopOperationVideo] player:%s", player);

        try {
            if (player != null) {
                player.stop();
                player.release();
                player = null;
            }
        } catch (Exception e) {
            XlogHelper.logErrorWithThrowable("OperationDisplayView", "[stopOperationVideo] error", e);
        }
    }

    /**
     * Inner class, so its callbacks read and write the outer view's player, surface and
     * videoCardView fields directly.
     */
    public class PlaybackListener implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

        @Override
        public void onPrepared(IMediaPlayer player) {
            XlogHelper.logFatalFormat("OperationDisplayView", "[onPrepared] player:%s", OperationDisplayView.this.player);

            try {
                if (OperationDisplayView.this.player != null) {
                    OperationDisplayView.this.player.start();
                } else {
                    XlogHelper.logWarnMessage("OperationDisplayView", "[onPrepared] fail");
                }
            } catch (Exception e) {
                XlogHelper.logErrorWithThrowable("OperationDisplayView", "[onPrepared] error", e);
            }
        }

        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
            XlogHelper.logErrorFormat("OperationDisplayView", "[onError] player:%s, what:%s, extra:%s", OperationDisplayView.this.player, what, extra);
            ThreadManager.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (videoCardView != null) {
                        videoCardView.setVisibility(View.GONE);
                    }
                }
            });
            return false;
        }

        @Override
        public void onCompletion(IMediaPlayer player) {
            XlogHelper.logFatalFormat("OperationDisplayView", "[onCompletion] player:%s", OperationDisplayView.this.player);
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer player, int width, int height) {
            XlogHelper.logFatalFormat("OperationDisplayView", "[onVideoSizeChanged] videoWidth:%d, videoHeight:%d", width, height);
        }


        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            XlogHelper.logDebugFormat("OperationDisplayView", "[onSurfaceTextureAvailable] player:%s, width:%s, height:%s", OperationDisplayView.this.player, width, height);
            OperationDisplayView.this.surface = new Surface(surface);

            if (OperationDisplayView.this.player != null) {
                OperationDisplayView.this.player.setSurface(OperationDisplayView.this.surface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            XlogHelper.logDebugFormat("OperationDisplayView", "[onSurfaceTextureDestroyed] player:%s", OperationDisplayView.this.player);

            if (OperationDisplayView.this.player != null) {
                OperationDisplayView.this.player.setSurface(null);
            }

            if (OperationDisplayView.this.surface != null) {
                OperationDisplayView.this.surface.release();
                OperationDisplayView.this.surface = null;
            }

            // With true, TextureView releases the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            XlogHelper.logDebugFormat("OperationDisplayView", "[onSurfaceTextureSizeChanged] player:%s, width:%s, height:%s", OperationDisplayView.this.player, width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            XlogHelper.logInfo("OperationDisplayView", "[onSurfaceTextureUpdated]");

            if (videoCardView != null) {
                videoCardView.setAlpha(1.0f);
            }
        }
    }
}
