/*
 * Shows the top strip of a face recognition screen: a round avatar, a spinning loading mark, a
 * protect mark, a redo button and a detect message, each looked up once in initView from the
 * inflated layout. setLoading swaps the spinner against the redo button and detect text, and
 * reports an exposure event only when loading starts. The show methods set the avatar image at
 * once, optionally with a flip-in animation. The load methods make the avatar visible and fill its
 * image and protect mark later, from the AvatarLoader callback. Redo taps are reported in onClick
 * and then passed to the listener given to setRedoListener.
 */
package com.tencent.wxpayface.awesomesdk.widgets.faceidtop;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import app.device2.AvatarLoader;
import app.device2.ViewUtils;
import app.dialog.model.ReportMarker;
import app.report.FunctionReport;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.log.XlogHelper;

/**
 * 人脸识别顶部用户信息展示布局
 */
public class FaceIDTopLayout extends FrameLayout implements ReportMarker, View.OnClickListener {
    public CircleImageView avatarView;
    public ImageView loadingView;
    public View protectView;
    public Button redoButton;
    /**
     * Gets redo clicks after onClick has reported them; while null, clicks are reported and go no
     * further.
     */
    public View.OnClickListener redoListener;
    public TextView detectTextView;

    public FaceIDTopLayout(Context context) {
        super(context);
        initView(context);
    }

    public FaceIDTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FaceIDTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor runs this. Inflating with this as root makes the layout's views children
     * of this frame, so the lookups below search that tree. Registering this as the redo click
     * listener is what routes taps to onClick.
     */
    public final void initView(Context context) {
        View rootView = View.inflate(context, LayoutRes.layout_faceid_top, this);
        avatarView = rootView.findViewById(ViewIds.head_icon);
        detectTextView = rootView.findViewById(ViewIds.face_detect_txt);
        loadingView = rootView.findViewById(ViewIds.face_detect_loading);
        protectView = rootView.findViewById(ViewIds.iv_sdk_face_content_protect);
        redoButton = rootView.findViewById(ViewIds.redo_face);
        redoButton.setOnClickListener(this);

        // The cast throws ClassCastException unless the avatar's parent in the layout is a
        // ConstraintLayout. Width and height get the same value so the round image stays square.
        ConstraintLayout.LayoutParams avatarViewLayoutParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
        avatarViewLayoutParams.width = avatarViewLayoutParams.height = SdkViewUtils.getLargeWidth(getContext());
        avatarView.setBorderOverlay(false);
        avatarView.setVisibility(INVISIBLE);
        detectTextView.setVisibility(GONE);
        // Sets the start state: spinner hidden and redo shown only if the layout had it INVISIBLE.
        // Nothing is reported, since reportLoading returns early for false.
        setLoading(false);
    }

    public CircleImageView getHeadAvatorView() {
        return avatarView;
    }

    /**
     * The spinner and the other two controls are exclusive. For true: the spinner is VISIBLE, a
     * VISIBLE redo becomes INVISIBLE, the text goes GONE and the rotation is attached. For false:
     * the spinner is INVISIBLE with its animation cleared, an INVISIBLE redo becomes VISIBLE, and
     * the text shows only if it holds text.
     */
    public void setLoading(boolean isLoading) {
        if (loadingView != null) {
            loadingView.setVisibility(isLoading ? VISIBLE : INVISIBLE);
            setRedoVisible(!isLoading);
            setDetectTextVisible(!isLoading);
            if (isLoading) {
                // Turns about the spinner's own center (half its width and height), 0 to 360
                // degrees in 1000 ms with linear timing and endless repeats, which gives one even
                // turn per second.
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setDuration(1000);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                loadingView.setAnimation(rotateAnimation);
            } else {
                loadingView.clearAnimation();
            }
        }
        // Sits outside the null check, so a true call is reported even if the spinner view was not
        // found.
        reportLoading(isLoading);
    }

    /**
     * Only moves the button between VISIBLE and INVISIBLE; a button set GONE stays GONE whatever
     * is passed.
     */
    public void setRedoVisible(boolean isVisible) {
        if (redoButton != null) {
            if (!isVisible) {
                if (redoButton.getVisibility() == VISIBLE) {
                    redoButton.setVisibility(INVISIBLE);
                }
            }
            if (isVisible) {
                if (redoButton.getVisibility() == INVISIBLE) {
                    redoButton.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Hiding uses GONE, which frees the text's space. Showing needs non-empty text, so a null or
     * empty message keeps it GONE.
     */
    public void setDetectTextVisible(boolean isVisible) {
        if (detectTextView != null) {
            if (!isVisible) {
                detectTextView.setVisibility(GONE);
            }
            if (isVisible && !TextUtils.isEmpty(detectTextView.getText())) {
                detectTextView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The avatar goes INVISIBLE and keeps its space, so the rest does not shift, while the text
     * goes GONE.
     */
    public void hideAvatar() {
        if (avatarView != null) {
            avatarView.setVisibility(INVISIBLE);
        }
        if (detectTextView != null) {
            detectTextView.setVisibility(GONE);
        }
    }

    /**
     * Back to the look initView leaves: no spinner, the avatar hidden (keeping its space), the
     * detect text gone and the protect mark hidden.
     */
    public void reset() {
        setLoading(false);
        hideAvatar();
        if (protectView != null) {
            protectView.setVisibility(INVISIBLE);
        }
    }

    public void showProtect() {
        if (protectView != null) {
            protectView.setVisibility(VISIBLE);
        }
    }

    public void setRedoListener(OnClickListener listener) {
        this.redoListener = listener;
    }

    /**
     * Sets the protect mark first, then the drawable, then the message. A null or empty detectMsg
     * hides the text with GONE instead of setting it.
     */
    public void showAvatar(String detectMsg, Drawable avatar, final boolean isShowProtect, boolean isNeedAnimation) {
        protectView.setVisibility(isShowProtect ? View.VISIBLE : View.INVISIBLE);
        if (avatarView != null) {
            avatarView.setImageDrawable(avatar);
            avatarView.setVisibility(VISIBLE);
            if (isNeedAnimation) {
                // Fades alpha from 0 to 1 and turns rotationY from -90 to 0 together over 200 ms,
                // so the avatar flips in from edge-on. ObjectAnimator finds setAlpha and
                // setRotationY from these names.
                final AnimatorSet animationSet = new AnimatorSet();
                ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(avatarView, "alpha", 0, 1f).setDuration(200);
                ObjectAnimator rotateYAnimatorXY = ObjectAnimator.ofFloat(avatarView, "rotationY", -90, 0).setDuration(200);
                animationSet.play(alphaObjectAnimator).with(rotateYAnimatorXY);
                animationSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        avatarView.animate().setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animationSet.start();
            }
        }
        if (detectTextView != null) {
            if (TextUtils.isEmpty(detectMsg)) {
                detectTextView.setVisibility(GONE);
            } else {
                detectTextView.setVisibility(VISIBLE);
                detectTextView.setText(detectMsg);
            }
        }
    }

    /**
     * Same steps as showAvatar, for a Bitmap and with no animation.
     */
    public void showAvatarBitmap(String detectMsg, final Bitmap avatar, final boolean isShowProtect) {
        protectView.setVisibility(isShowProtect ? View.VISIBLE : View.INVISIBLE);
        if (avatarView != null) {
            avatarView.setImageBitmap(avatar);
            avatarView.setVisibility(VISIBLE);
        }
        if (detectTextView != null) {
            if (TextUtils.isEmpty(detectMsg)) {
                detectTextView.setVisibility(GONE);
            } else {
                detectTextView.setVisibility(VISIBLE);
                detectTextView.setText(detectMsg);
            }
        }
    }

    /**
     * The message is applied at once, but the avatar turns VISIBLE before its image arrives, so it
     * shows its previous image until onAvatarReady. The protect mark also waits for that callback.
     * avatarLoader must be non-null whenever the avatar view exists.
     */
    public void loadAvatar(String detectMsg, String avatarUrl, final boolean isShowProtect, AvatarLoader avatarLoader) {
        if (detectTextView != null) {
            if (TextUtils.isEmpty(detectMsg)) {
                detectTextView.setVisibility(GONE);
            } else {
                detectTextView.setVisibility(VISIBLE);
                detectTextView.setText(detectMsg);
            }
        }
        if (avatarView != null) {
            avatarView.setVisibility(VISIBLE);
            avatarLoader.load(avatarUrl, new AvatarLoader.AvatarListener() {
                @Override
                public void onAvatarReady(Drawable avatarDrawable) {
                    // avatarView is a public field, so it is checked again when the loader
                    // answers.
                    if (avatarView != null) {
                        avatarView.setImageDrawable(avatarDrawable);
                        avatarView.setVisibility(VISIBLE);
                        protectView.setVisibility(isShowProtect ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        XlogHelper.logInfo(FaceIDTopLayout.class.getSimpleName(), "[onAvatarLoaded] avatarView is null");
                    }
                }
            });
        }
    }

    /**
     * Like loadAvatar, but the detect text is always hidden with GONE.
     */
    public void loadAvatarUrl(String avatarUrl, final boolean isShowProtect, AvatarLoader avatarLoader) {
        if (detectTextView != null) {
            detectTextView.setVisibility(View.GONE);
        }
        if (avatarView != null) {
            avatarView.setVisibility(View.VISIBLE);
            avatarLoader.load(avatarUrl, new AvatarLoader.AvatarListener() {
                @Override
                public void onAvatarReady(Drawable avatarDrawable) {
                    if (avatarView != null) {
                        avatarView.setImageDrawable(avatarDrawable);
                        avatarView.setVisibility(View.VISIBLE);
                        protectView.setVisibility(isShowProtect ? View.VISIBLE : View.INVISIBLE);
                    } else {
                        XlogHelper.logInfo(FaceIDTopLayout.class.getSimpleName(), "[onAvatarLoaded] avatarView is null");
                    }
                }
            });
        }
    }

    /**
     * Only the start of loading is reported, as an exposure of the loading element on this view's
     * page. Any Exception from reporting is logged instead of reaching the caller of setLoading.
     */
    public final void reportLoading(boolean isLoading) {
        try {
            if (!isLoading) {
                return;
            }
            FunctionReport.getInstance().addExposureData(ViewUtils.getPageId(this), "loading",
                    "content_view", "", "", "", "");
        } catch (Exception e) {
            XlogHelper.logError(FaceIDTopLayout.class.getSimpleName(), e);
        }
    }

    /**
     * Only taps on the redo button act. The click is reported before the listener runs, so it is
     * recorded even when no listener is set.
     */
    @Override
    public void onClick(View v) {
        if (null == v) {
            return;
        }
        if (v.getId() == ViewIds.redo_face) {
            FunctionReport.getInstance().addClickData(ViewUtils.getPageId(v), ViewUtils.getElementId(v),
                    "click", "", "", "", "");
            if (redoListener != null) {
                redoListener.onClick(v);
            }
        }
    }

}
