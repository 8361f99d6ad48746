/*
 * Inflates a fixed layout into this RelativeLayout and keeps references to a tip text, a wording
 * ViewFlipper and two circular avatar views. It also sizes the avatars and an avatar shadow image
 * from ViewDimensions. Every constructor calls initViews right after super, so the public fields
 * are set once construction returns. setAvatar may be called from any thread. It hands the work to
 * the main thread, puts the same bitmap on both avatar views and then plays the start prompt. The
 * static getters only return the two avatar fields.
 */
package com.tencent.wxpayface.silenceDetect;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import app.face.pipeline.ViewDimensions;
import app.tts.prompt.PromptPlayer;
import app.core.common.resources.AnimIds;
import app.resources.drawable2.DimenIds;
import app.resources.drawable2.ViewIds;
import app.device.util.ThreadManager;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class SilenceDetectLayout extends RelativeLayout
{
    /**
     * The text size is given in raw pixels, so it is not scaled again by the display density.
     */
    public TextView tipText;
    /**
     * The flipper starts invisible and does not auto-start. Once started it flips every 3000 ms,
     * using the wording_show in-animation.
     */
    public ViewFlipper wordingFlipper;
    public CircleImageView avatarView;
    /**
     * It shows the same bitmap as avatarView but starts INVISIBLE. It gets the same size and top
     * margin.
     */
    public CircleImageView avatarAnimView;

    public SilenceDetectLayout(final Context context) {
        super(context);
        this.initViews(context);
    }
    
    public SilenceDetectLayout(final Context context, final AttributeSet set) {
        super(context, set);
        this.initViews(context);
    }
    
    public SilenceDetectLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.initViews(context);
    }
    
    public SilenceDetectLayout(final Context context, final AttributeSet set, final int n, final int n2) {
        super(context, set, n, n2);
        this.initViews(context);
    }
    
    public void setAvatar(final Bitmap avatar) {
        // View updates must run on the UI thread, so the whole update is posted there whatever
        // thread the caller uses.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The image is skipped when initViews has not set the views, or when the bitmap is
                // null or recycled. Drawing a recycled bitmap throws.
                if (SilenceDetectLayout.this.avatarView != null && SilenceDetectLayout.this.avatarAnimView != null && avatar != null && !avatar.isRecycled()) {
                    SilenceDetectLayout.this.avatarView.setImageBitmap(avatar);
                    SilenceDetectLayout.this.avatarAnimView.setImageBitmap(avatar);
                }
                // This sits outside the guard, so the prompt plays even when no image was set.
                PromptPlayer.playStartPrompt();
            }
        });
    }

    public static CircleImageView getAvatarAnim(final SilenceDetectLayout layout) {
        return layout.avatarAnimView;
    }

    public static CircleImageView getAvatar(final SilenceDetectLayout layout) {
        return layout.avatarView;
    }
    
    public final void initViews(final Context context) {
        inflate(context, LayoutRes.view_silence_detect_layout, this);
        this.tipText = (TextView)this.findViewById(ResourceIds.silence_detect_txt);
        // The size from ViewDimensions is taken as raw pixels.
        this.tipText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewDimensions.getFaceDetectTextSize(context));
        (this.wordingFlipper = (ViewFlipper)this.findViewById(ViewIds.silence_detect_flipper)).setVisibility(INVISIBLE);
        this.wordingFlipper.setAutoStart(false);
        // With this set, the in-animation also runs for the first child when the flipper is shown.
        this.wordingFlipper.setAnimateFirstView(true);
        this.wordingFlipper.setFlipInterval(3000);
        this.wordingFlipper.setInAnimation(this.getContext(), AnimIds.wording_show);
        (this.avatarView = (CircleImageView) this.findViewById(ResourceIds.silence_detect_avatar)).setBorderOverlay(false);
        // The cast expects the avatar's parent in the inflated layout to be a ConstraintLayout.
        // Any other parent throws ClassCastException here.
        ConstraintLayout.LayoutParams avatarLayoutParams = (ConstraintLayout.LayoutParams) this.avatarView.getLayoutParams();
        avatarLayoutParams.topMargin = ViewDimensions.getPreviewCircleTopMargin(context);
        // Width and height both come from getAvatarSize, so the avatar is square.
        avatarLayoutParams.height = ViewDimensions.getAvatarSize();
        avatarLayoutParams.width = ViewDimensions.getAvatarSize();
        this.avatarView.setLayoutParams(avatarLayoutParams);
        (this.avatarAnimView = (CircleImageView)this.findViewById(ResourceIds.silence_detect_avatar_anim)).setBorderOverlay(false);
        ConstraintLayout.LayoutParams avatarAnimLayoutParams = (ConstraintLayout.LayoutParams) this.avatarAnimView.getLayoutParams();
        avatarAnimLayoutParams.topMargin = ViewDimensions.getPreviewCircleTopMargin(context);
        avatarAnimLayoutParams.height = ViewDimensions.getAvatarSize();
        avatarAnimLayoutParams.width = ViewDimensions.getAvatarSize();
        this.avatarAnimView.setLayoutParams(avatarAnimLayoutParams);
        this.avatarAnimView.setVisibility(INVISIBLE);
        ImageView avatarShadowView = (ImageView)this.findViewById(ResourceIds.silence_detect_avator_shadow);
        ConstraintLayout.LayoutParams avatarShadowLayoutParams = (ConstraintLayout.LayoutParams) avatarShadowView.getLayoutParams();
        avatarShadowLayoutParams.topMargin = ViewDimensions.getPreviewCircleTopMargin(context);
        // The shadow keeps its 310:266 design shape and is scaled by avatar size / 200dp. The
        // float cast stops integer division. For example, with wx200dp = 200 px and an avatar of
        // 300 px the factor is 1.5, so a 310 px width becomes 465.
        avatarShadowLayoutParams.width = (int) (this.getResources().getDimensionPixelSize(DimenIds.wx310dp) * ((float) ViewDimensions.getAvatarSize() / this.getResources().getDimensionPixelSize(DimenIds.wx200dp)));
        // The same factor applies to the height: 266 px × 1.5 = 399.
        avatarShadowLayoutParams.height = (int) (this.getResources().getDimensionPixelSize(DimenIds.wx266dp) * ((float) ViewDimensions.getAvatarSize() / this.getResources().getDimensionPixelSize(DimenIds.wx200dp)));
        avatarShadowView.setLayoutParams(avatarShadowLayoutParams);
    }
}
