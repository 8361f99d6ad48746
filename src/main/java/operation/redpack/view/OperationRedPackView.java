/*
 * Shows a red packet card in stages: the card scales in, the open button spins while the outcome
 * is pending, and then a cash, free-order or failure layout is revealed.
 * showOperationRedPackResult must run before showOperationRedPackOpened, because the cash and free
 * layouts read brand name and logo from the stored ResultInfo. The outcome methods record the type
 * in mRedpackType, fill the matching layout, and then either play a split-apart animation or, on
 * retry, call the animation listener straight away. That listener swaps the layouts on start. On
 * end it hides the card, shows the styled bottom close button and reports onRedpackCollected. Each
 * click unbinds its own view before calling RedpackEventListener, so an action reaches the host
 * once until the view is bound again.
 */
package operation.redpack.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import app.resources.DimenRes;
import app.resources.DrawableRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.device2.FontManager;
import app.device2.SystemUtils;
import app.device2.ViewUtils;
import app.device.util.AppGlobal;
import app.device.util.SdkFlavor;
import d.d.v.netreq.BelveLioApiManager;
import app.tts.TTSEngine;
import d.d.v.log.XlogHelper;
import pay.result.view.PayResultTextBuilder;

import java.io.IOException;
import java.text.DecimalFormat;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class OperationRedPackView extends RelativeLayout implements View.OnClickListener {

    /**
     * Host callbacks for clicks, for the result card appearing and for the end of collection. It
     * may be null, and every call site checks for that.
     */
    public RedpackEventListener eventListener;

    /**
     * Reacts to the start and end of the open sequence, whether it was animated by
     * playRedPackOpenAnimation or fired directly by notifyAnimationListener. It relies on
     * mRedpackType having been set before either of those runs.
     */
    public RedPackAnimationListener animationListener = new RedPackAnimationListener() {
        @Override
        public void onAnimationStart(final boolean retryFlag) {
            XlogHelper.logDebugArgs("OperationRedPackView", "[onRedPackAnimationStart] mRedpackType:%s, retryFlag:%b", mRedpackType, retryFlag);
            // Only the layout matching the outcome is left visible. A type outside the five listed
            // ones changes no layout, but the mask below is still updated.
            switch (mRedpackType) {
                case "cash":
                    setCashLayoutVisible(true);
                    setFreeLayoutVisible(false);
                    setFailLayoutVisible(false);
                    break;
                case "free":
                    setCashLayoutVisible(false);
                    setFreeLayoutVisible(true);
                    setFailLayoutVisible(false);
                    break;
                case "fail_network":
                case "fail_req":
                case "limit":
                    setCashLayoutVisible(false);
                    setFreeLayoutVisible(false);
                    setFailLayoutVisible(true);
                    // A limit result offers no retry. The retry view is bound again whenever it is
                    // shown, because a previous tap in onClick unbinds it.
                    boolean retryVisible = !isLimitType(mRedpackType);
                    setRetryViewVisible(retryVisible);
                    if (retryVisible) {
                        bindClickListener(mRetryView);
                    } else {
                        unbindClickListener(mRetryView);
                    }
                    break;
            }
            // On the animated path retryFlag is false, so the mask is shown and then faded by the
            // alpha animator. On the retry path it is hidden at once.
            setMaskVisible(!retryFlag);
        }

        @Override
        public void onAnimationEnd() {
            XlogHelper.logDebugArgs("OperationRedPackView", "[onRedPackAnimationEnd] mRedpackType:%s", mRedpackType);
            // Hides the whole card, including the top and bottom halves that the open animation
            // moved. This leaves only the outcome layout and the bottom close button.
            setResultLayoutVisible(false);
            setMaskVisible(false);
            // The button colours come from genRedPackStyle: the white style for cash and failure
            // outcomes, the dark style for free.
            updateBottomClose(true, genRedPackStyle());
            if (eventListener != null) {
                // freeShowTime is non-zero only for the free type; see getFreeShowTime.
                eventListener.onRedpackCollected(mRedpackType, genRedPackStyle(), getFreeShowTime());
            }
        }
    };

    /**
     * A single shared callback for every URL audio playback. It only logs the start or failure.
     */
    public RedpackAudioCallback mAudioCallback = new RedpackAudioCallback();

    public View mBgView;
    public ImageView mCloseView;
    public ConstraintLayout mResultLayout;
    public RelativeLayout mResultTopView;
    public ImageView mResultBottomView;
    public ImageView mOpenButton;
    /**
     * Set only by startOpeningAnimation. stopOpeningAnimation stops it if it exists.
     */
    public AnimationDrawable mOpenAnimation;
    public RelativeLayout mCashLayout;
    public RelativeLayout mFreeLayout;
    public RelativeLayout mFailLayout;
    public ImageView mRetryView;
    public View mMaskView;
    public Button mBottomCloseButton;
    /**
     * Outcome data from the last showOperationRedPackOpened call. It is null when that call
     * reported a failed request.
     */
    public OpenInfo mOpenInfo;
    /**
     * Card data stored by showOperationRedPackResult. showTopResult, showCashResult and
     * showFreeResult read it, so it must be set before any of them runs.
     */
    public ResultInfo mResultInfo;
    /**
     * Current outcome key: cash, free, fail_network, fail_req or limit. It drives the layout
     * choice, the button style, the free show time and the click callback arguments.
     */
    public String mRedpackType;

    /**
     * Bound to the main looper, so posted work runs on the UI thread after the current layout
     * pass.
     */
    public Handler mUiHandler;

    public OperationRedPackView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Clips the view to a rounded rectangle. The outline is rebuilt from the view's current width
     * and height on each query, so it follows resizes. The radius dimension depends on isSdkStyle.
     */
    private void setCornerRadiusForView(View view) {
        if (view == null) {
            return;
        }
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        getResources().getDimension(isSdkStyle() ? DimenRes.sdk_redpack_corner_raduis : DimenRes.lpos_redpack_corner_raduis));
            }
        });
    }

    /**
     * Starts the spinning coin on the open button. The outcome methods stop it through
     * stopOpeningAnimation.
     */
    public void showOperationRedPackOpening() {
        XlogHelper.logDebug("OperationRedPackView", "[showOperationRedPackOpening]");
        startOpeningAnimation();
    }

    /**
     * A null argument is logged and ignored, which leaves any earlier mResultInfo in place.
     * Otherwise the top of the card is filled first and then animated in.
     */
    public void showOperationRedPackResult(ResultInfo resultInfo) {
        if (resultInfo == null) {
            XlogHelper.logWarnMessage("OperationRedPackView", "[showOperationRedPackResult] resultInfo null");
            return;
        }
        XlogHelper.logDebug("OperationRedPackView", "[showOperationRedPackResult] resultInfo:" + resultInfo);
        mResultInfo = resultInfo;
        showTopResult();
        playResultAnimation();
    }

    /**
     * A null openInfo is treated as a fail_req outcome. That path never reads mOpenInfo, so the
     * null is handled without touching it.
     */
    public void showOperationRedPackOpened(OpenInfo openInfo, boolean retryFlag) {
        mOpenInfo = openInfo;
        if (mOpenInfo == null) {
            XlogHelper.logWarnArgs("OperationRedPackView", "[showOperationRedPackOpened] openInfo null, retryFlag:%b", retryFlag);
            showRedPackOpenFailed("fail_req", retryFlag);
            return;
        }
        XlogHelper.logInfo("OperationRedPackView", "[showOperationRedPackOpened] openInfo:" + mOpenInfo + ", retryFlag:" + retryFlag);
        showOpenSucceed(mOpenInfo.getRedpackType(), retryFlag);
    }

    /**
     * Fills the free layout from mOpenInfo, taking the fallback title text from mResultInfo. Both
     * must be set before this runs.
     */
    public final void showFreeResult() {
        if (mFreeLayout == null) {
            return;
        }
        Typeface normal = FontManager.getInstance().getFont("PingFang-Medium.ttf");

        showRedPackImage((CircleImageView)findViewById(ResourceIds.v_result_free_avatar), mOpenInfo.getAvatarUrl(),
                getResources().getDrawable(DrawableRes.operation_default_avatar),
                ImageView.ScaleType.FIT_XY);

        String title = mOpenInfo.getTitle();
        TextView freeTitle = (TextView)findViewById(ResourceIds.v_result_free_title);
        if (TextUtils.isEmpty(title)) {
            // Without a title, the fallback text ends with the brand name from the result info.
            title = "恭喜你获得" + mResultInfo.getBrandName();
        }
        freeTitle.setTypeface(normal, Typeface.BOLD);
        freeTitle.setText(title);

        TextView freeAmount = (TextView)findViewById(ResourceIds.v_result_free_amount);
        freeAmount.setTypeface(normal, Typeface.BOLD);
        freeAmount.setText("免单");

        int fee = mOpenInfo.getFee();
        // When fee is zero or negative, the description view is left with whatever text it already
        // had.
        if (fee > 0) {
            // The fee is treated as hundredths and printed with two decimals. For example, a fee
            // of 990 gives 9.90 and a fee of 1234 gives 12.34.
            String price = new DecimalFormat("0.00").format((double)fee / 100);
            // The amount is wrapped in an HTML font tag so Html.fromHtml colours only the price
            // inside the sentence.
            String freeDesc = "本次支付<font color='#F35D4C'>￥" + price + "</font>，已返回至你的零钱账户";

            TextView desc = (TextView)findViewById(ResourceIds.v_result_free_desc);
            desc.setTypeface(normal);
            desc.setText(Html.fromHtml(freeDesc));
        }
    }

    /**
     * Fills the unopened card's top image, brand icon, title and optional name from mResultInfo.
     * Each image falls back to a bundled drawable when its URL is empty.
     */
    public final void showTopResult() {
        if (mResultLayout == null) {
            return;
        }
        showRedPackImage((ImageView)findViewById(ResourceIds.redpack_top_bg), mResultInfo.getImgUrl(),
                getResources().getDrawable(DrawableRes.operation_redpack_result_top),
                ImageView.ScaleType.FIT_XY);
        showRedPackImage((ImageView)findViewById(ResourceIds.redpack_icon), mResultInfo.getBrandLogoUrl(),
                getResources().getDrawable(DrawableRes.red_pack_logo_gold),
                ImageView.ScaleType.CENTER_INSIDE);

        Typeface normal = FontManager.getInstance().getFont("PingFang-Medium.ttf");
        String title = mResultInfo.getTitle();
        TextView resultTitle = (TextView)findViewById(ResourceIds.redpack_title);
        if (TextUtils.isEmpty(title)) {
            title = mResultInfo.getBrandName() + "发出的红包";
        }
        resultTitle.setTypeface(normal, Typeface.BOLD);
        resultTitle.setText(title);

        String redPackName = mResultInfo.getRedpackName();
        // An empty name leaves the name view untouched rather than clearing it.
        if (!TextUtils.isEmpty(redPackName)) {
            TextView redpackName = (TextView)findViewById(ResourceIds.redpack_name);
            redpackName.setTypeface(normal);
            redpackName.setText(redPackName);
        }
    }

    /**
     * Stops the spinner and hides the open and close buttons before switching on the outcome type.
     * Any type other than cash or free is logged, and the view is left without an outcome layout.
     */
    public void showOpenSucceed(String redpackType, boolean retryFlag) {
        XlogHelper.logDebugArgs("OperationRedPackView", "[showRedPackOpenSucceed] succeedType:%s, retryFlag:%b", redpackType, retryFlag);
        stopOpeningAnimation();
        mRedpackType = redpackType;
        if (isCashType(mRedpackType)) {
            showCashResult();
            // The layout is filled before the animation starts, so the listener's start callback
            // reveals content that is already populated.
            selectOpenAnimation(retryFlag);
            // Speech starts right after the animation is chosen, so it overlaps the 400 ms open
            // animation rather than waiting for it to finish.
            playCashTts(mOpenInfo.getVoiceText());
        } else if (isFreeType(mRedpackType)) {
            showFreeResult();
            selectOpenAnimation(retryFlag);
            String redPackAudioUrl = mOpenInfo.getAudioUrl();
            // An empty audio URL falls back to the bundled sound file.
            if (TextUtils.isEmpty(redPackAudioUrl)) {
                playFreeDefaultAudio();
            } else {
                playFreeAudio(redPackAudioUrl);
            }
        } else {
            XlogHelper.logErrorMessage("OperationRedPackView", "[showRedPackOpenSucceed] invalid succeedType");
        }
    }

    /**
     * Only updates the text while the button is visible. Calls made before updateBottomClose(true,
     * ...) are ignored.
     */
    public void updateBottomCloseTimeCount(int timeCount) {
        if (mBottomCloseButton != null && mBottomCloseButton.getVisibility() == View.VISIBLE) {
            XlogHelper.logDebugArgs("OperationRedPackView", "[updateBottomCloseTimeCount] timeCount:%d", timeCount);
            mBottomCloseButton.setText(PayResultTextBuilder.buildCloseButtonText(getContext(), timeCount));
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. Each branch unbinds the tapped view first, so a second tap
        // cannot reach the listener twice.
        XlogHelper.logFatalArgs("OperationRedPackView", "[onClick] clicked:%s", ViewUtils.describe(view));
        final int viewId = view.getId();
        // The open button and both halves of the card all act as the open action. All three are
        // unbound together, so tapping one disables the others as well.
        if (viewId == ResourceIds.v_redpack_open
                || viewId == ResourceIds.v_redpack_result_top
                || viewId == ResourceIds.v_redpack_result_bottom) {
            unbindClickListener(mOpenButton);
            unbindClickListener(mResultTopView);
            unbindClickListener(mResultBottomView);
            if (mOpenButton != null) {
                // Shows the pressed image at once. startOpeningAnimation later replaces this
                // background with the spinning coin.
                mOpenButton.setBackgroundResource(DrawableRes.festival_lucky_money_open_btn_press);
            }
            if (eventListener != null) {
                eventListener.onOpenClicked();
            }
        } else if (viewId == ResourceIds.v_redpack_close) {
            unbindClickListener(mCloseView);
            if (eventListener != null) {
                eventListener.onCloseClicked();
            }
        } else if (viewId == ResourceIds.v_result_fail_retry) {
            unbindClickListener(mRetryView);
            if (eventListener != null) {
                eventListener.onRetryClicked(mRedpackType);
            }
        } else if (viewId == ResourceIds.v_redpack_close_bottom) {
            unbindClickListener(mBottomCloseButton);
            if (eventListener != null) {
                eventListener.onBottomCloseClicked(mRedpackType);
            }
        }
    }

    /**
     * The background resource must be an animation-list drawable, because getBackground is cast to
     * AnimationDrawable. The reference is kept so stopOpeningAnimation can stop it.
     */
    public final void startOpeningAnimation() {
        XlogHelper.logDebug("OperationRedPackView", "[startRedPackOpeningAnimation]");
        if (mOpenButton != null) {
            mOpenButton.setBackgroundResource(DrawableRes.red_pack_gold_coin_rotate);
            mOpenAnimation = (AnimationDrawable)mOpenButton.getBackground();
            mOpenAnimation.start();
        }
    }

    /**
     * Safe to call before startOpeningAnimation, since the animation reference is checked for
     * null. Hiding the close view here means the card cannot be dismissed from the top once an
     * outcome arrives.
     */
    public final void stopOpeningAnimation() {
        XlogHelper.logDebug("OperationRedPackView", "[stopRedPackOpeningAnimation]");
        if (mOpenAnimation != null) {
            mOpenAnimation.stop();
        }
        setOpenButtonVisible(false);
        setCloseVisible(false);
    }

    /*
    红包领取结果
     */
    public static class ResultInfo {
        /**
         * Card data for the unopened red packet, filled entirely through the constructor.
         */
        public String mBrandLogoUrl;
        public String mBrandName;
        public String mRedPackImgUrl;
        public String mRedPackName;
        public String mRedPackTitle;
        public float mRedPackShowDelay;

        /**
         * Parameters arrive in a different order from the fields: brand name comes first and brand
         * logo second.
         */
        public ResultInfo(String brandName, String brandLogoUrl, String imgUrl, String redpackName, String title, float showDelay) {
            mRedPackShowDelay = 0;
            mBrandName = brandName;
            mBrandLogoUrl = brandLogoUrl;
            mRedPackImgUrl = imgUrl;
            mRedPackName = redpackName;
            mRedPackTitle = title;
            mRedPackShowDelay = showDelay;
        }

        public String getBrandLogoUrl() {
            return mBrandLogoUrl;
        }

        public String getBrandName() {
            return mBrandName;
        }

        public String getImgUrl() {
            return mRedPackImgUrl;
        }

        public String getRedpackName() {
            return mRedPackName;
        }

        public float getShowDelay() {
            return mRedPackShowDelay;
        }

        public String getTitle() {
            return mRedPackTitle;
        }

        @Override
        public String toString() {
            return "OperationRedPackResultInfo{" +
                    "mBrandName='" + mBrandName + '\'' +
                    ", mBrandLogoUrl='" + mBrandLogoUrl + '\'' +
                    ", mRedPackImgUrl='" + mRedPackImgUrl + '\'' +
                    ", mRedPackName='" + mRedPackName + '\'' +
                    ", mRedPackTitle='" + mRedPackTitle + '\'' +
                    ", mRedPackShowDelay='" + mRedPackShowDelay + '\'' +
                    '}';
        }
    }

    /*
    红包领取参数详情
     */
    public static class OpenInfo {
        /**
         * Outcome data for an opened red packet. fee is in hundredths, as the two-decimal
         * formatting in showCashResult and showFreeResult shows.
         */
        public String mAvatarUrl;
        public String mRedPackType;
        public String mRedPackImgUrl;
        public String mRedPackVoiceText;
        public String mRedPackAudioUrl;
        public int mRedPackFee;
        public String mRedPackTitle;
        /**
         * Returned to the host by getFreeShowTime, and only when the type is free.
         */
        public int mRedPackFreeShowTime;

        /**
         * The first initialisation of mRedPackFreeShowTime is overwritten by the last assignment,
         * so freeShowTime is always what ends up in the field.
         */
        public OpenInfo(String avatarUrl, String type, String imgUrl, String voiceText, String audioUrl, int fee, String title, int freeShowTime) {
            mRedPackFreeShowTime = 0;
            mAvatarUrl = avatarUrl;
            mRedPackType = type;
            mRedPackImgUrl = imgUrl;
            mRedPackVoiceText = voiceText;
            mRedPackAudioUrl = audioUrl;
            mRedPackFee = fee;
            mRedPackTitle = title;
            mRedPackFreeShowTime = freeShowTime;
        }

        public String getAvatarUrl() {
            return mAvatarUrl;
        }

        public String getAudioUrl() {
            return mRedPackAudioUrl;
        }

        public int getFee() {
            return mRedPackFee;
        }

        public int getFreeShowTime() {
            return mRedPackFreeShowTime;
        }

        public String getImgUrl() {
            return mRedPackImgUrl;
        }

        public String getTitle() {
            return mRedPackTitle;
        }

        public String getRedpackType() {
            return mRedPackType;
        }

        public String getVoiceText() {
            return mRedPackVoiceText;
        }

        @Override
        public String toString() {
            return "OperationRedPackOpenInfo{" +
                    "mAvatarUrl='" + mAvatarUrl + '\'' +
                    ", mRedPackType='" + mRedPackType + '\'' +
                    ", mRedPackImgUrl='" + mRedPackImgUrl + '\'' +
                    ", mRedPackVoiceText='" + mRedPackVoiceText + '\'' +
                    ", mRedPackAudioUrl='" + mRedPackAudioUrl + '\'' +
                    ", mRedPackFee=" + mRedPackFee +
                    ", mRedPackTitle='" + mRedPackTitle + '\'' +
                    ", mRedPackFreeShowTime='" + mRedPackFreeShowTime + '\'' +
                    '}';
        }
    }

    /**
     * Split into a start callback, which receives the retry flag, and an end callback. This lets
     * the same handling serve both the animated path and the immediate retry path.
     */
    public interface RedPackAnimationListener {
        void onAnimationStart(boolean retryFlag);
        void onAnimationEnd();
    }

    public final void setMaskVisible(boolean visible) {
        if (mMaskView != null) {
            mMaskView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows the background and close view, tells the host through onResultShown, and then scales
     * the card from 60 % to full size while fading it in over 300 ms. OvershootInterpolator makes
     * the scale pass 1 briefly before settling.
     */
    public final void playResultAnimation() {
        setOpeningVisible(true);
        setCloseVisible(true);
        if (eventListener != null) {
            eventListener.onResultShown();
        }

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mResultLayout, "scaleX", 0.6f, 1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mResultLayout, "scaleY", 0.6f, 1);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mResultLayout, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackResultAnimation] onAnimationStart");
                if (mResultLayout != null) {
                    // Alpha is set to 0 before the layout becomes visible, so the card does not
                    // appear at full opacity before the first animated frame.
                    mResultLayout.setAlpha(0F);
                    mResultLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackResultAnimation] onAnimationEnd");
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackResultAnimation] onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackResultAnimation] onAnimationRepeat");
            }
        });
        animatorSet.start();
    }

    public final void setResultLayoutVisible(boolean visible) {
        if (mResultLayout != null) {
            mResultLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setCloseVisible(boolean visible) {
        if (mCloseView != null) {
            mCloseView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Inflates one of two layouts into this view, depending on isSdkStyle, and caches the child
     * views. The fail layout and the bottom close button must exist in both layouts, because the
     * retry view is looked up inside the fail layout and a listener is added to the button without
     * a null check.
     */
    public final void initView(Context context) {
        XlogHelper.logDebug("OperationRedPackView", "[OperationRedPackView] initView");
        int viewId = isSdkStyle() ? LayoutRes.sdk_redpack_view : LayoutRes.redpack_view;
        LayoutInflater.from(getContext()).inflate(viewId, this);
        mUiHandler = new Handler(Looper.getMainLooper());
        mCloseView = (ImageView)findViewById(ResourceIds.v_redpack_close);
        mBgView = findViewById(ResourceIds.v_redpack_bg);
        mResultLayout = (ConstraintLayout)findViewById(ResourceIds.v_redpack_result);
        mResultTopView = (RelativeLayout)findViewById(ResourceIds.v_redpack_result_top);
        mResultBottomView = (ImageView)findViewById(ResourceIds.v_redpack_result_bottom);
        mOpenButton = (ImageView)findViewById(ResourceIds.v_redpack_open);
        mMaskView = findViewById(ResourceIds.v_redpack_mask);
        mCashLayout = (RelativeLayout)findViewById(ResourceIds.v_redpack_cash);
        mFreeLayout = (RelativeLayout)findViewById(ResourceIds.v_redpack_free);
        mFailLayout = (RelativeLayout)findViewById(ResourceIds.v_redpack_fail);
        mRetryView = (ImageView)mFailLayout.findViewById(ResourceIds.v_result_fail_retry);
        mBottomCloseButton = (Button)findViewById(ResourceIds.v_redpack_close_bottom);

        // Runs on every layout change of the bottom button, so the enlarged touch area follows its
        // size and position.
        mBottomCloseButton.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                XlogHelper.logDebug("OperationRedPackView", "[onLayoutChange] bottom close");
                final View parent = (View)mBottomCloseButton.getParent();
                if (parent != null) {
                    // Posting defers reading the hit rectangle until the current layout pass is
                    // finished. For a 200 by 80 button this gives 50 px extra on the left and
                    // right and 20 px on the top and bottom.
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // enlarge the touch area by a quarter of the button's size on each side
                            Rect rect = new Rect();
                            mBottomCloseButton.getHitRect(rect);
                            float deltaX = mBottomCloseButton.getMeasuredWidth() / 4F;
                            float deltaY = mBottomCloseButton.getMeasuredHeight() / 4F;
                            // Rect fields are ints, so each float offset is truncated when
                            // applied.
                            rect.left -= deltaX;
                            rect.right += deltaX;
                            rect.top -= deltaY;
                            rect.bottom += deltaY;
                            // A parent holds one TouchDelegate, so this replaces any delegate set
                            // on it before.
                            parent.setTouchDelegate(new TouchDelegate(rect, mBottomCloseButton));
                        }
                    });
                }
            }
        });

        // Every interactive view starts bound. onClick unbinds them as they are used.
        bindClickListener(mOpenButton);
        bindClickListener(mCloseView);
        bindClickListener(mResultTopView);
        bindClickListener(mResultBottomView);
        bindClickListener(mRetryView);
        bindClickListener(mBottomCloseButton);
        setCornerRadiusForView(mResultTopView);
        setCornerRadiusForView(mResultBottomView);
        // The three outcome layouts are rounded only for the SDK style when isLpos is false, that
        // is, outside portrait orientation.
        if (isSdkStyle() && !isLpos()) {
            setCornerRadiusForView(mCashLayout);
            setCornerRadiusForView(mFreeLayout);
            setCornerRadiusForView(mFailLayout);
        }
    }

    /**
     * True only when the reported SDK id equals 1. It picks the layout, corner radii, default
     * images and button backgrounds.
     */
    public final boolean isSdkStyle() {
        return SdkFlavor.getSdkId() == 1;
    }

    public final boolean isLpos() {
        // Reads the current configuration each time, so the answer follows rotation.
        return this.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    // on retry the open animation is skipped and the result is shown directly
    public final void selectOpenAnimation(boolean retryFlag) {
        if (retryFlag) {
            notifyAnimationListener(retryFlag);
        } else {
            playRedPackOpenAnimation(retryFlag);
        }
    }

    public final void setOpenButtonVisible(boolean visible) {
        if (mOpenButton != null) {
            mOpenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Calls start and then end synchronously. The outcome layout is chosen, the card is hidden and
     * onRedpackCollected fires all within this one call.
     */
    public final void notifyAnimationListener(boolean retryFlag) {
        if (animationListener != null) {
            animationListener.onAnimationStart(retryFlag);
        }
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }

    /**
     * Changes the button's colours only when it is being shown and the style is one of the two
     * constants. Any other style keeps the current background and text colour. The text is reset
     * to a countdown of 0.
     */
    public final void updateBottomClose(boolean visible, int style) {
        if (mBottomCloseButton != null) {
            if (visible) {
                switch (style) {
                    case STYLE_WHITE:
                        mBottomCloseButton.setBackground(getResources().getDrawable(isSdkStyle() ? DrawableRes.result_close_bg_light_sdk : DrawableRes.result_close_bg_light_lpos));
                        mBottomCloseButton.setTextColor(Color.parseColor("#FF07C160"));
                        break;
                    case STYLE_DARK:
                        mBottomCloseButton.setBackground(getResources().getDrawable(isSdkStyle() ? DrawableRes.result_close_bg_dark_sdk : DrawableRes.result_close_bg_dark_lpos));
                        mBottomCloseButton.setTextColor(Color.parseColor("#FFFFFFFF"));
                        break;
                }
                mBottomCloseButton.setText(PayResultTextBuilder.buildCloseButtonText(getContext(), 0));
            }
            mBottomCloseButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            // Clickability follows visibility, so a hidden button cannot receive taps.
            mBottomCloseButton.setClickable(visible);
        }
    }

    // styles of the bottom close button
    private static final int STYLE_WHITE = 1;
    private static final int STYLE_DARK = 2;

    public static boolean isCashType(String type) {
        return TextUtils.equals(type, "cash");
    }

    public static boolean isFreeType(String type) {
        return TextUtils.equals(type, "free");
    }

    /**
     * True for limit, fail_req and fail_network. These are the types that showRedPackOpenFailed
     * accepts.
     */
    public static boolean isFailType(String type) {
        return isLimitType(type) || isReqFailType(type) || isNetworkFailType(type);
    }

    public static boolean isLimitType(String type) {
        return TextUtils.equals(type, "limit");
    }

    public static boolean isReqFailType(String type) {
        return TextUtils.equals(type, "fail_req");
    }

    public static boolean isNetworkFailType(String type) {
        return TextUtils.equals(type, "fail_network");
    }

    /**
     * Returns without playing when the URL is empty. Otherwise playback goes through the shared
     * mAudioCallback, which only logs.
     */
    public final void playFreeAudio(String redPackAudioUrl) {
        if (TextUtils.isEmpty(redPackAudioUrl)) {
            XlogHelper.logWarnMessage("OperationRedPackView", "[playRedPackFreeAudio] audioUrl null");
            return;
        }
        XlogHelper.logFatalArgs("OperationRedPackView", "[playRedPackFreeAudio] audioUrl:%s", redPackAudioUrl);
        TTSEngine.getInstance().playAudioFromUrl(redPackAudioUrl,mAudioCallback);
    }

    public static class RedpackAudioCallback implements TTSEngine.PlayCallback {
        @Override
        public void onPlayStarted(String path, int streamId) {
            XlogHelper.logFatalArgs("OperationRedPackView", "[RedpackAudioPlayCallback] onPlaySuccess, streamId:%s, path:%s", streamId, path);
        }

        @Override
        public void onFailed(int errorCode) {
            XlogHelper.logErrorArgs("OperationRedPackView", "[RedpackAudioPlayCallback] onPlayFail, errorCode:%s", errorCode);
        }
    }

    /**
     * Maps the outcome to a bottom button style. Free maps to the dark style, and every other
     * listed type maps to the white style. An unknown type also falls back to the white style and
     * logs a warning.
     */
    public final int genRedPackStyle() {
        int style;
        switch (mRedpackType) {
            case "cash":
            case "fail_network":
            case "fail_req":
            case "limit":
                style = STYLE_WHITE;
                break;
            case "free":
                style = STYLE_DARK;
                break;
            default:
                style = STYLE_WHITE;
                XlogHelper.logWarnMessage("OperationRedPackView", "[genRedPackStyle] invalid redpack type");
                break;
        }
        return style;
    }

    /**
     * Skips empty text, otherwise passes it to the TTS engine. The listener only logs success or
     * failure, so a failed speech does not change the view.
     */
    public final void playCashTts(String voiceText) {
        if (TextUtils.isEmpty(voiceText)) {
            XlogHelper.logWarnMessage("OperationRedPackView", "[playRedPackOpenCashTTS] voiceText null");
            return;
        }
        XlogHelper.logDebugArgs("OperationRedPackView", "[playRedPackOpenCashTTS] voiceText:%s", voiceText);
        TTSEngine.getInstance().speakWithCallback(voiceText, false, 0, new TTSEngine.TtsListener() {
            @Override
            public void onSuccess(String text, String wavPath, int streamId) {
                XlogHelper.logFatalArgs("OperationRedPackView", "[playRedPackOpenCashTTS] onSpeakSuc, streamId:%s, tts:%s, path:%s", streamId, text, wavPath);
            }

            @Override
            public void onError(String text, int errorCode) {
                XlogHelper.logErrorArgs("OperationRedPackView", "[playRedPackOpenCashTTS] onSpeakFailed, tts:%s, errCode:%s", text, errorCode);
            }
        }, true);
    }

    /**
     * Splits the card open over 400 ms with an accelerating curve. The top half grows to 1.4x
     * while moving up, the bottom half grows while moving down, and the mask fades out. The
     * listener's start and end callbacks carry the outcome handling.
     */
    public final void playRedPackOpenAnimation(final boolean retryFlag) {
        float initialTopX = 1F;
        float finalTopX = 1.4F;
        ObjectAnimator topAnimX = ObjectAnimator.ofFloat(mResultTopView, "scaleX", initialTopX, finalTopX);
        float initialTopY = 1F;
        float finalTopY = 1.4F;
        ObjectAnimator topAnimY = ObjectAnimator.ofFloat(mResultTopView, "scaleY", initialTopY, finalTopY);
        float initialTop = 0F;
        // Positions are read when the method is called, so the views must already be laid out. A
        // top half at y 100 and 300 px tall is moved by -400, which lifts its bottom edge to the
        // top of the parent before scaling.
        float finalTop = mResultTopView.getY() + mResultTopView.getMeasuredHeight();
        ObjectAnimator topAnimTranslate = ObjectAnimator.ofFloat(mResultTopView, "translationY", initialTop, -finalTop);

        float initialBottomX = 1F;
        float finalBottomX = 1.4F;
        ObjectAnimator bottomAnimX = ObjectAnimator.ofFloat(mResultBottomView, "scaleX", initialBottomX, finalBottomX);
        float initialBottomY = 1F;
        float finalBottomY = 1.4F;
        ObjectAnimator bottomAnimY = ObjectAnimator.ofFloat(mResultBottomView, "scaleY", initialBottomY, finalBottomY);
        float initialBottomTranslate = 0F;
        // A 1000 px background with the bottom half at y 700 gives 300, which moves that half's
        // top edge to the bottom of the background.
        float finalBottomTranslate = mBgView.getMeasuredHeight() - mResultBottomView.getY();
        ObjectAnimator bottomAnimTranslate = ObjectAnimator.ofFloat(mResultBottomView, "translationY", initialBottomTranslate, finalBottomTranslate);
        XlogHelper.logDebugArgs("OperationRedPackView", "[playRedPackOpenAnimation] finalTopY:%f, finalBottomY:%f", finalTop, finalBottomTranslate);

        float initialAlpha = 1F,finalAlpha = 0F;
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mMaskView, "alpha", initialAlpha, finalAlpha);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(400);
        animatorSet.playTogether(topAnimX, topAnimY, topAnimTranslate,
                bottomAnimX, bottomAnimY, bottomAnimTranslate, alphaAnim);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackOpenAnimation] onAnimationStart");
                if (animationListener != null) {
                    animationListener.onAnimationStart(retryFlag);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackOpenAnimation] onAnimationEnd");
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackOpenAnimation] onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                XlogHelper.logDebug("OperationRedPackView", "[playRedPackOpenAnimation] onAnimationRepeat");
            }
        });
        animatorSet.start();
    }

    /**
     * Shows the default drawable directly when the URL is empty. Otherwise it loads the URL into
     * the view with the default as both the loading and the failure image, so the view is never
     * left blank.
     */
    public final void showRedPackImage(ImageView imgView, String imgUrl, Drawable defaultImgDrawable, ImageView.ScaleType scaleType) {
        if (imgView == null) {
            XlogHelper.logWarnMessage("OperationRedPackView", "[showRedPackImg] imgView null");
            return;
        }
        if (TextUtils.isEmpty(imgUrl)) {
            XlogHelper.logWarnMessage("OperationRedPackView", "[showRedPackImg] imgUrl null");
            imgView.setImageDrawable(defaultImgDrawable);
            return;
        }
        XlogHelper.logDebugArgs("OperationRedPackView", "[showRedPackImg] imgUrl:%s", imgUrl);
        // The requested size is the view's current width and height, which are 0 if the view has
        // not been laid out yet. Memory caching is on, and cropping and fade-in are off.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(imgView.getWidth(), imgView.getHeight())
                .setUseMemCache(true)
                .setCrop(false)
                .setFadeIn(false)
                .setImageScaleType(scaleType)
                .setPlaceholderScaleType(scaleType)
                .setLoadingDrawable(defaultImgDrawable)
                .setFailureDrawable(defaultImgDrawable)
                .setConfig(Bitmap.Config.ARGB_8888)
                .build();
        // The callbacks only log. A failed or cancelled load leaves the failure drawable in place.
        x.image().bind(imgView, imgUrl, imageOptions, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                XlogHelper.logInfo("OperationRedPackView", "[showRedPackImg] onSuccess");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                XlogHelper.logErrorTrace("OperationRedPackView", "[showRedPackImg] onError, b:" + isOnCallback + ", error:", ex);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                XlogHelper.logErrorTrace("OperationRedPackView", "[showRedPackImg] onCancelled", cex);
            }

            @Override
            public void onFinished() {
                XlogHelper.logInfo("OperationRedPackView", "[showRedPackImg] onFinished");
            }
        });
    }

    /**
     * Removes the listener and makes the view non-clickable, so later taps do nothing until
     * bindClickListener runs on it again.
     */
    public final void unbindClickListener(View view) {
        if (view != null) {
            view.setClickable(false);
            view.setOnClickListener(null);
        }
    }

    public final void bindClickListener(View view) {
        if (view != null) {
            view.setClickable(true);
            view.setOnClickListener(this);
        }
    }

    /**
     * Callbacks raised by this view. The string passed to the retry, bottom close and collected
     * callbacks is the current mRedpackType.
     */
    public interface RedpackEventListener {
        void onCloseClicked();
        void onOpenClicked();
        void onRetryClicked(String type);
        void onResultShown();
        /**
         * Called once the open sequence ends. style is one of the bottom button style constants,
         * and freeShowTime is 0 unless the type is free.
         */
        void onRedpackCollected(String type, int style, int freeShowTime);
        void onBottomCloseClicked(String type);
    }

    public boolean isCashShowing() {
        return mCashLayout != null && mCashLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isFreeShowing() {
        return mFreeLayout != null && mFreeLayout.getVisibility() == View.VISIBLE;
    }

    public boolean isFailShowing() {
        return mFailLayout != null && mFailLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True if any of the cash, free or fail layouts is visible.
     */
    public boolean isAnyResultShowing() {
        return isCashShowing() || isFreeShowing() || isFailShowing();
    }

    public void setRedpackEventListener(RedpackEventListener listener) {
        this.eventListener = listener;
    }

    /**
     * Stops the spinner and hides the open and close buttons, then shows the fail layout only for
     * the three failure types. Any other value is logged and leaves the view without an outcome.
     * This path does not read mOpenInfo.
     */
    public void showRedPackOpenFailed(String failType, final boolean retryFlag) {
        XlogHelper.logDebugArgs("OperationRedPackView", "[showRedPackOpenFailed] failType:%s, retryFlag:%b", failType, retryFlag);
        stopOpeningAnimation();
        mRedpackType = failType;
        if (isFailType(mRedpackType)) {
            showFailResult();
            selectOpenAnimation(retryFlag);
        } else {
            XlogHelper.logErrorMessage("OperationRedPackView", "[showRedPackOpenFailed] invalid failType");
        }
    }

    /**
     * Fills the cash layout from mOpenInfo and mResultInfo, so both must be set. The default
     * background depends on isSdkStyle and then on isLpos.
     */
    public final void showCashResult() {
        if (mCashLayout == null) {
            return;
        }
        Typeface normal = FontManager.getInstance().getFont("PingFang-Medium.ttf");
        Typeface medium = FontManager.getInstance().getFont("WeChatSansStd-Medium.ttf");

        ImageView bgView = (ImageView)findViewById(ResourceIds.v_result_cash_bg);
        Drawable defDrawable = getResources().getDrawable(DrawableRes.operation_redpack_cash_bg);
        if (isSdkStyle()) {
            defDrawable = isLpos() ?
                    getResources().getDrawable(DrawableRes.operation_redpack_cash_bg_sdk_v)
                    : getResources().getDrawable(DrawableRes.operation_redpack_cash_bg_sdk_h);
        }
        showRedPackImage(bgView, mOpenInfo.getImgUrl(), defDrawable, ImageView.ScaleType.FIT_XY);
        showRedPackImage((ImageView)findViewById(ResourceIds.v_result_cash_icon), mResultInfo.getBrandLogoUrl(), getResources().getDrawable(DrawableRes.red_pack_logo_green),
                ImageView.ScaleType.CENTER_INSIDE);

        String title = mOpenInfo.getTitle();
        TextView cashTitle = (TextView)findViewById(ResourceIds.v_result_cash_title);
        if (TextUtils.isEmpty(title)) {
            title = mResultInfo.getBrandName() + "发出的红包";
        }
        cashTitle.setTypeface(normal, Typeface.BOLD);
        cashTitle.setText(title);

        String redPackName = mResultInfo.getRedpackName();
        if (!TextUtils.isEmpty(redPackName)) {
            TextView redpackName = (TextView)findViewById(ResourceIds.v_result_cash_name);
            redpackName.setTypeface(normal);
            redpackName.setText(redPackName);
        }

        int fee = mOpenInfo.getFee();
        // The amount view keeps its earlier text when fee is zero or negative. A fee of 1234 is
        // shown as 12.34.
        if (fee > 0) {
            String multiply = new DecimalFormat("0.00").format((double)fee / 100);
            TextView amount = (TextView)findViewById(ResourceIds.v_result_cash_amount);
            amount.setTypeface(medium);
            amount.setText("" + multiply);
        }

        TextView cashDesc = (TextView)findViewById(ResourceIds.v_result_cash_desc);
        cashDesc.setTypeface(normal);
        cashDesc.setText("稍后存入零钱，可直接转账");
    }

    /**
     * Each failure type gets its own hint text. fail_req and limit share the limit image, while
     * fail_network uses the fail image.
     */
    public final void showFailResult() {
        if (mFailLayout == null) {
            return;
        }
        ImageView bgView = (ImageView)findViewById(ResourceIds.v_result_fail_bg);
        TextView failHintView = (TextView)findViewById(ResourceIds.v_result_fail_hint);
        if (isNetworkFailType(mRedpackType)) {
            bgView.setImageResource(DrawableRes.operation_redpack_result_fail);
            failHintView.setText("网络有点小问题，请重试");
        } else if (isReqFailType(mRedpackType)) {
            bgView.setImageResource(DrawableRes.operation_redpack_result_limit);
            failHintView.setText("红包发放失败，请重试");
        } else if (isLimitType(mRedpackType)) {
            bgView.setImageResource(DrawableRes.operation_redpack_result_limit);
            failHintView.setText("今日红包领光啦，请明日再来");
        }
    }

    /**
     * Returns the free show time only for the free type and 0 for everything else. This is why
     * mOpenInfo is never read on failure paths, where it may be null.
     */
    public final int getFreeShowTime() {
        switch (mRedpackType) {
            case "free":
                return mOpenInfo.getFreeShowTime();
        }
        return 0;
    }

    public final void setCashLayoutVisible(boolean visible) {
        if (mCashLayout != null) {
            mCashLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setFreeLayoutVisible(boolean visible) {
        if (mFreeLayout != null) {
            mFreeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Toggles the background view behind the card. playResultAnimation makes it visible.
     */
    public final void setOpeningVisible(boolean visible) {
        if (mBgView != null) {
            mBgView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setFailLayoutVisible(boolean visible) {
        if (mFailLayout != null) {
            mFailLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void setRetryViewVisible(boolean visible) {
        if (mRetryView != null) {
            mRetryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Cancels any TTS the API manager is playing, then plays the bundled sound. If the asset
     * cannot be opened, the failure is only logged and no sound plays.
     */
    public final void playFreeDefaultAudio() {
        XlogHelper.logFatalArgs("OperationRedPackView", "[playRedPackFreeDefaultAudio] volume:%f", SystemUtils.getVolume());
        BelveLioApiManager.getInstance().cancelTts();
        try {
            // AssetManager.openFd works only for assets stored uncompressed, so this file must be
            // packaged that way.
            AssetFileDescriptor fd = AppGlobal.getContext().getAssets().openFd("video/mkt_free_voice.mp3");
            TTSEngine.getInstance().playLocalAsset(fd, "video/mkt_free_voice.mp3");
        } catch (IOException e) {
            XlogHelper.logErrorCause("OperationRedPackView", "[playRedPackFreeDefaultAudio] error", e);
        }
    }
}
