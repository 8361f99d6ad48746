/*
 * Shows a coupon's price and tip text and plays its opening animation. After initViews binds the
 * children, openCoupon runs a chain: the open button flips for 200 ms, and its end hides the
 * button and starts a 300 ms cover flip whose interpolator moves the anchor's top margin and, past
 * 60 percent, tints the cover and starts the card margin animator. When the cover flip ends, the
 * top and light images appear and a 600 ms star scale starts, and onScaleDone runs 800 ms after
 * that. The margin and height getters return 0 and the done hooks are empty here, so subclasses
 * can override them.
 */
package coupon.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.util.AppGlobal;
import app.device2.FontManager;
import app.device2.SystemUtils;
import d.d.v.log.XlogHelper;
import app.resources.ResourceIds;
import app.tts.TTSEngine;

import java.io.IOException;
import java.lang.reflect.Field;

public class CouponView extends FrameLayout {

    public ImageView openButton;
    public ImageView coverImage;
    public ImageView topImage;
    public ImageView lightImage;
    public ImageView starImage;
    public TextView coverTipText;
    public TextView discountText;
    public RelativeLayout cardLayout;
    public View anchorView;
    /**
     * Set by setAnimCallback; hide calls its onClose and then clears it, so a second hide sends no
     * notice.
     */
    public CouponAnimCallback animCallback;
    public FlipAnimation coverRotateAnim;
    public FlipAnimation openButtonAnim;
    public AnimatorSet starAnimSet;
    /**
     * Becomes true the first time the cover flip passes 60 percent and is not reset in this class,
     * so the tint and the card margin start run at most once per instance.
     */
    public boolean coverFlipped = false;
    public ValueAnimator cardMarginAnim;
    /**
     * Added to every top margin that setCardTopMargin applies to the anchor view.
     */
    public int topOffset = 0;
    public boolean visible = false;

    public static final String TAG = CouponView.class.getSimpleName();

    public static String getLogTag() {
        return TAG;
    }

    public CouponView(Context context) {
        super(context);
    }

    /**
     * Opens the asset on each call; if it cannot be opened, the stack trace is printed and no
     * sound plays.
     */
    public static void playOpenCouponAudioEffect() {
        float volume = SystemUtils.getVolume();
        XlogHelper.logInfo(TAG, "before playOpenCouponAudioEffect, volume: " + volume);
        try {
            AssetFileDescriptor afd = AppGlobal.getContext().getAssets().openFd("video/coupon_open_effect.wav");
            TTSEngine.getInstance().playLocalAsset(afd, "video/coupon_open_effect.wav");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setCouponInfo(long discountPriceFen, String coverTip) {
        XlogHelper.logInfo(TAG, "setCouponInfo:discountPrice = " + discountPriceFen + " , coverTip = " + coverTip);
        // The price arrives in fen, is scaled by 0.01 and is printed with two decimals; for
        // example, 1234 gives "12.34", which is shown as "¥12.34".
        String price = String.format("%.2f", discountPriceFen * 0.01f);
        discountText.setText('\u00a5' + price);
        Context context = AppGlobal.getContext();
        // The font is applied only when the application context is available.
        if (context != null) {
            discountText.setTypeface(FontManager.getInstance().getFont("WeChatSansSS-Medium.ttf"));
        }
        // A null or empty tip keeps the text already in the layout.
        if (!TextUtils.isEmpty(coverTip)) {
            coverTipText.setText(coverTip);
        }
    }

    public void openCoupon() {
        XlogHelper.logInfo(TAG, "doOpenCoupon");
        // The values passed are half the measured sizes, so initViews and a measure pass must have
        // run before this call; views that have not been measured give 0.
        openButtonAnim = new FlipAnimation(0, 0, 90, openButton.getMeasuredWidth() / 2, openButton.getMeasuredHeight()/ 2, 0);
        openButtonAnim.setDuration(200);
        openButtonAnim.setFillAfter(true);
        openButtonAnim.setInterpolator(new LinearInterpolator());
        // When this listener's animation ends, it starts coverRotateAnim, so the cover animation
        // is built before the button animation starts.
        openButtonAnim.setAnimationListener(openButtonListener);
        coverRotateAnim = new FlipAnimation(0, 0, 180, coverImage.getMeasuredWidth() / 2, 0, 0);
        coverRotateAnim.setDuration(300);
        // No fill-after is needed, because coverOpenListener hides the cover once the flip ends.
        coverRotateAnim.setFillAfter(false);
        coverRotateAnim.setInterpolator(coverFlipInterpolator);

        coverRotateAnim.setAnimationListener(coverOpenListener);
        // Built here but started from the cover interpolator; with both getters returning 0, the
        // card margin stays at 0 unless a subclass overrides them.
        cardMarginAnim = ValueAnimator.ofFloat(getCardBeginMarginTop(), getCardBeginMarginEnd());
        cardMarginAnim.addUpdateListener(marginUpdateListener);
        cardMarginAnim.setDuration(300);

        // Runs after cardMarginAnim exists; the field it writes is static, so the value applies to
        // every ValueAnimator in the process.
        forceAnimationScale();

        starAnimSet = new AnimatorSet();
        ObjectAnimator starAnimatorx = ObjectAnimator.ofFloat(starImage, "scaleX", 0.6f, 1f);
        ObjectAnimator starAnimatory = ObjectAnimator.ofFloat(starImage, "scaleY", 0.6f, 1f);
        starAnimSet.setDuration(600);
        starAnimSet.setInterpolator(new DecelerateInterpolator());
        starAnimSet.play(starAnimatorx).with(starAnimatory);
        // The star becomes visible only when its scale starts, and onScaleDone is posted 800 ms
        // after the scale ends.
        starAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                starImage.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XlogHelper.logInfo(getLogTag(), "mStarScaleAnimator onAnimationEnd");
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onScaleDone();
                    }
                }, 800);
            }
        });
        // Only the button animation is started directly; every later step is started from a
        // listener or from the interpolator.
        openButton.startAnimation(openButtonAnim);

        playOpenCouponAudioEffect();
    }

    /**
     * Must run after the child layout is attached and before setCouponInfo or openCoupon, which
     * use these fields; the top, light and star images stay invisible until the cover has opened.
     */
    public void initViews() {
        anchorView = findViewById(ResourceIds.v_coupon_content_anchor);
        openButton = (ImageView) findViewById(ResourceIds.iv_coupon_open);
        coverImage = (ImageView) findViewById(ResourceIds.iv_coupon_cover);
        topImage = (ImageView) findViewById(ResourceIds.iv_coupon_top);
        cardLayout = (RelativeLayout) findViewById(ResourceIds.ll_coupon_card);
        lightImage = (ImageView) findViewById(ResourceIds.iv_coupon_light);
        starImage = (ImageView) findViewById(ResourceIds.iv_coupon_star);
        coverTipText = (TextView) findViewById(ResourceIds.tv_cover_tip);
        discountText = (TextView) findViewById(ResourceIds.tv_discount_price);

        topImage.setVisibility(View.INVISIBLE);
        lightImage.setVisibility(View.INVISIBLE);
        starImage.setVisibility(View.INVISIBLE);
    }

    public boolean isVisible() {
        return visible;
    }

    public void notifyAnimCallback() {
        if (animCallback != null) {
            animCallback.onOpen();
        }
    }

    /**
     * Applies the animated float, truncated to int, as the card layout's top margin; the cast
     * assumes the card sits in a RelativeLayout, and missing params are replaced with zero-size
     * ones.
     */
    public ValueAnimator.AnimatorUpdateListener marginUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            Object marginValue = animation.getAnimatedValue();
            if (marginValue == null) {
                return;
            }
            float margin = (Float) marginValue;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(0, 0);
            }
            params.topMargin = (int) margin;
            cardLayout.setLayoutParams(params);
        }
    };

    /**
     * Uses reflection on ValueAnimator's private static sDurationScale to set the duration scale
     * to 1, so the system animation scale does not stretch or shorten animator durations. If the
     * field is not found, the failure is logged and the scale is left unchanged; the old value is
     * read only for the log.
     */
    public final void forceAnimationScale() {
        Field field = null;
        try {
            field = ValueAnimator.class.getDeclaredField("sDurationScale");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            XlogHelper.logErrorMessage(TAG, "tryToFindDurationScaleAndSet fail: " + e.toString());
        }
        if (field == null) {
            XlogHelper.logInfo(TAG, "tryToFindDurationScaleAndSet field is null");
            return;
        }
        field.setAccessible(true);
        try {
            float scale = field.getFloat(cardMarginAnim);
            XlogHelper.logInfo(TAG, "tryToFindDurationScaleAndSet, get value: " + scale);
            field.setFloat(cardMarginAnim, 1);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public int getCardBeginMarginTop() {
        return 0;
    }

    public int getCardBeginMarginEnd() {
        return 0;
    }

    /**
     * Height that the cover interpolator grows the anchor margin towards; 0 here, which leaves
     * only topOffset.
     */
    public int getOpenCoverTopHeight() {
        return 0;
    }

    /**
     * Listener for the open button flip; its end hides the button, starts the cover flip and calls
     * onOpenAnimDone, in that order.
     */
    public Animation.AnimationListener openButtonListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            XlogHelper.logInfo(getLogTag(), "onAnimationStart");
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            XlogHelper.logInfo(getLogTag(), "mOpenButtonAnimListener onAnimationEnd");
            openButton.setVisibility(GONE);
            coverImage.startAnimation(coverRotateAnim);
            onOpenAnimDone();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public LinearInterpolator coverFlipInterpolator = new LinearInterpolator() {

        // Read once while this CouponView's fields are initialised, so a subclass override of
        // getOpenCoverTopHeight runs before that subclass's own fields and constructor body are
        // set up.
        public int coverTopHeight = getOpenCoverTopHeight();

        @Override
        public float getInterpolation(float input) {
            // Input from 0 to 1 maps to 0 to 180 degrees. From 90 degrees on, -cos(angle) rises
            // from 0 to 1, so the margin grows from 0 to coverTopHeight; with a height of 200,
            // input 0.75 gives 135 degrees and a margin of 141 plus topOffset.
            float angle = 180.0f * input;
            if (angle >= 90.0f) {
                int toHeight = (int) (Math.cos(Math.toRadians(angle)) * -1.0 * coverTopHeight);
                setCardTopMargin(toHeight);
            }
            // Input 0.6 is 108 degrees; the tint and the margin start are posted so they run as a
            // separate message, not inside the interpolation call.
            if (!coverFlipped && input >= 0.6f) {
                coverFlipped = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        coverImage.setColorFilter(Color.parseColor("#F36555"));
                        cardMarginAnim.start();
                    }
                });
            }
            // The timing itself stays linear; the work above is only a side effect.
            return super.getInterpolation(input);
        }
    };

    public Animation.AnimationListener coverOpenListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            XlogHelper.logInfo(getLogTag(), "mCoverOpenAnimListener onAnimationEnd");

            // Posted so the visibility changes and the star animation start run after this
            // animation callback returns.
            post(new Runnable() {
                @Override
                public void run() {
                    coverImage.setVisibility(GONE);
                    topImage.setVisibility(VISIBLE);
                    lightImage.setVisibility(VISIBLE);
                    starAnimSet.start();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * For example, topMargin 141 with topOffset 20 sets 161; missing params are replaced by
     * zero-size RelativeLayout params.
     */
    public void setCardTopMargin(int topMargin) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        params.topMargin = topMargin + topOffset;
        anchorView.setLayoutParams(params);
    }

    /**
     * Hook called right after the cover flip starts; empty here.
     */
    public void onOpenAnimDone() {
    }

    /**
     * Hook called 800 ms after the star scale ends; empty here.
     */
    public void onScaleDone() {
    }

    public void setAnimCallback(CouponAnimCallback animCallback) {
        this.animCallback = animCallback;
    }

    /**
     * Hides the view and sends onClose once; the callback is then cleared, so later hides send
     * nothing.
     */
    public void hide() {
        visible = false;
        setVisibility(GONE);
        if (animCallback != null) {
            animCallback.onClose();
            animCallback = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
