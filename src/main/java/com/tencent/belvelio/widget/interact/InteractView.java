/*
 * Full-screen interactive overlay inflated from a layout, holding an image, a hidden video
 * TextureView and a jump area whose buttons route clicks to a weakly held InteractListener.
 * onClick maps the jump mask button to ENTER_DETAIL and the cancel button to EXIT. dispatchAction
 * forwards each action to the listener, passing mediumType on exit. The optional StateMediaPlayer
 * is released when the view leaves the window.
 */
package com.tencent.belvelio.widget.interact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.oskplayer.player.StateMediaPlayer;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import d.d.v.log.XlogHelper;
import app.device.util.ThreadManager;
import app.report.FunctionReport;

import java.lang.ref.WeakReference;

public class InteractView extends FrameLayout implements View.OnClickListener {

    public enum Action {EXIT, ENTER_DETAIL}

    public interface InteractListener {
        void onExit(InteractItemModel.MEDIUM_TYPE mediaType);
        void onEnterDetail();
    }


    /**
     * Weak reference, so the listener must be kept alive elsewhere; once it is collected, clicks
     * are silently dropped.
     */
    public WeakReference<InteractListener> listenerRef;

    public ImageView imageView;
    public TextureView videoView;
    public Button jumpMaskButton;
    public RelativeLayout jumpContainer;
    public StateMediaPlayer mediaPlayer;
    /**
     * Passed to onExit; it stays IMG unless a caller changes it.
     */
    public InteractItemModel.MEDIUM_TYPE mediumType = InteractItemModel.MEDIUM_TYPE.IMG;

    /**
     * Reported with the close click, and is 0 if never set.
     */
    public long adId = 0;


    public InteractView(Context context) {
        super(context);
        initViews();
    }

    public InteractView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public InteractView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public final void releaseVideoPlayer() {
        XlogHelper.logDebug("InteractView", "stopVideoPlayer");
        try {
            if(mediaPlayer != null) {
                // The surface is detached before release so the player stops rendering into
                // videoView; nulling the field makes repeated calls, such as the one from
                // onDetachedFromWindow, do nothing, and any exception is swallowed.
                mediaPlayer.setSurface(null);
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }catch (Exception e) {
        }
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        XlogHelper.logDebug("InteractView", "onDetachedFromWindow");
        releaseVideoPlayer();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        XlogHelper.logDebug("InteractView", "onAttachedToWindow");
    }


    @Override
    public void onClick(View view) {

        // Clicks that arrive before setListener has run are ignored.
        InteractListener listener = listenerRef == null ? null : listenerRef.get();
        if(listener == null) {
            return;
        }
        int id = view.getId();
        if (id == ResourceIds.frontscreen_interact_jump_mask_button) {
            // Disables the jump button for 1000 ms with a re-enable posted to the main thread, so
            // rapid taps dispatch ENTER_DETAIL at most once per second.
            jumpMaskButton.setClickable(false);
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpMaskButton.setClickable(true);
                }
            }, 1000);
            dispatchAction(Action.ENTER_DETAIL);
        } else if (id == ResourceIds.frontscreen_interact_cancle_button) {
            // Exit is dispatched before the close click is reported with the current adId.
            dispatchAction(Action.EXIT);

            //运营上报
            FunctionReport.getInstance().addClickData(
                    1,
                    "fs_close_post",
                    "click",
                    "AD_ID", adId+"", "", "");
        }
    }


    public void setListener(InteractListener listener) {
        listenerRef = new WeakReference<>(listener);
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(LayoutRes.frontscreen_interact_view_layout, this);
        imageView = (ImageView) findViewById(ResourceIds.frontscreen_interact_img);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        jumpContainer = (RelativeLayout) findViewById(ResourceIds.frontscreen_interact_jump_container);
        jumpMaskButton = (Button) findViewById(ResourceIds.frontscreen_interact_jump_mask_button);
        jumpMaskButton.setOnClickListener(this);
        findViewById(ResourceIds.frontscreen_interact_cancle_button).setOnClickListener(this);
        // The root view is also registered, but onClick acts only on the jump mask and cancel ids,
        // so taps elsewhere are consumed without effect.
        findViewById(ResourceIds.frontscreen_interact).setOnClickListener(this);
        videoView = (TextureView) findViewById(ResourceIds.frontscreen_interact_video);

        // The jump area, its button and the video surface start hidden; callers must show them
        // when the item has a jump or is a video.
        jumpContainer.setVisibility(GONE);
        jumpMaskButton.setVisibility(GONE);
        videoView.setVisibility(GONE);
    }

    public final void dispatchAction(Action action) {
        // Both checks are needed: the reference is null before setListener runs and empty after
        // the listener is collected.
        if (listenerRef == null) {
            return;
        }
        InteractListener listener = listenerRef.get();
        if (listener == null) {
            return;
        }
        if (action == Action.EXIT) {
            listener.onExit(mediumType);

        } else if (action == Action.ENTER_DETAIL) {
            listener.onEnterDetail();
        }
    }

}
