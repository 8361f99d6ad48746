/*
 * Subclass of CouponView that inflates its own layout, picks the portrait or landscape stub from
 * the current configuration and sizes the coupon image and anchor position to the screen. It
 * supplies orientation-specific margins through overridden hooks. startAnim marks the view visible
 * and calls openCoupon after one second on the main thread. When onScaleDone runs, the whole view
 * fades out over 300 ms and hides itself at the end, while the callback is notified as soon as the
 * fade starts.
 */
package coupon.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import d.d.v.log.XlogHelper;
import app.device.util.ThreadManager;
import app.resources.DimenRes;
import app.resources.LayoutRes;
import app.resources.ResourceIds;

public class CouponView2 extends CouponView {
    private static final String TAG = "CouponView";

    public ViewStub portraitStub;
    public ViewStub landscapeStub;

    /**
     * Reuses CouponResultView's orientation codes, so both overlays share one set of values.
     */
    public int orientationMode = CouponResultView.ORIENTATION_PORTRAIT;

    public CouponView2(Context context) {
        super(context);
        initViews();
    }

    /**
     * Order matters: the layout and stub are inflated before super.initViews(), and the two adjust
     * calls come after it because they read the inherited starImage and anchorView.
     */
    @Override
    public void initViews() {
        LayoutInflater.from(getContext()).inflate(
                LayoutRes.view_coupon_view_layout, this, true);
        portraitStub = (ViewStub) findViewById(ResourceIds.v_stub_portaint);
        landscapeStub = (ViewStub) findViewById(ResourceIds.v_stub_landscape);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientationMode = CouponResultView.ORIENTATION_PORTRAIT;
            portraitStub.inflate();

        } else {
            orientationMode = CouponResultView.ORIENTATION_LANDSCAPE;
            landscapeStub.inflate();

        }
        super.initViews();
        // Alpha 00 makes the view's own background fully transparent, so only its child views
        // draw.
        setBackgroundColor(Color.parseColor("#00FFFFFF"));
        adjustCouponWidth();
        adjustCardTopMargin();
    }

    @Override
    public void setCouponInfo(long totalFee, String couponCode) {
        super.setCouponInfo(totalFee, couponCode);
    }

    /**
     * Sets visible at once but opens the coupon only after 1000 ms; nothing guards a repeat call,
     * so each call posts its own delayed openCoupon.
     */
    public void startAnim() {
        visible = true;
        XlogHelper.logInfo(TAG, "starAnim");
        ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {

            @Override
            public void run() {
                openCoupon();
            }
        }, 1000);
    }

    @Override
    public void onOpenAnimDone() {
        super.onOpenAnimDone();
    }

    /**
     * notifyAnimCallback runs right after the fade starts, not when it ends; hide() comes later,
     * from the fade's end listener.
     */
    @Override
    public void onScaleDone() {
        ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(this, "alpha", 1, 0f);
        fadeAnim.setDuration(300);
        fadeAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                XlogHelper.logInfo(TAG, "fadeOut animation end");
                hide();
            }

        });
        fadeAnim.start();
        notifyAnimCallback();
    }

    /**
     * Cover height per orientation, used here only to place the anchor in adjustCardTopMargin.
     */
    private int getCouponCoverHeight() {
        int result = 0;
        switch (orientationMode) {
            case CouponResultView.ORIENTATION_PORTRAIT:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx920dp);
                break;
            case CouponResultView.ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx518dp);
                break;
        }
        return result;

    }

    /**
     * Places the anchor a fraction of the way down the space the cover leaves free. For example, a
     * portrait screen of 1920 px with a 920 px cover gives (1920 - 920) * 0.6 = 600. The same
     * value goes into the inherited topOffset.
     */
    public final void adjustCardTopMargin() {
        float factor = 0.55f;
        if (orientationMode == CouponResultView.ORIENTATION_PORTRAIT) {
            factor = 0.6f;
        }
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int guid = (int) ((screenHeight - getCouponCoverHeight()) * factor);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) anchorView.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        params.topMargin = guid;
        anchorView.setLayoutParams(params);
        topOffset = guid;
    }

    /**
     * Portrait uses the full screen width; landscape uses a fixed dimension; an unknown mode gives
     * 0.
     */
    private int getViewContentWidth() {
        int result = 0;
        switch (orientationMode) {
            case CouponResultView.ORIENTATION_PORTRAIT:
                result = getResources().getDisplayMetrics().widthPixels;
                break;
            case CouponResultView.ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx610dp);
                break;
        }
        return result;
    }

    /**
     * Keeps the image at a fixed aspect ratio: a width of 1080 px gives a height of (int) 467.25 =
     * 467.
     */
    public final void adjustCouponWidth() {
        int width = getViewContentWidth();
        int height = (int) (width * 0.43263757f);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) starImage.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(0, 0);
        }
        params.width = width;
        params.height = height;

        starImage.setLayoutParams(params);
    }

    /**
     * Same value in both orientations, truncated from the float dimension.
     */
    @Override
    public int getOpenCoverTopHeight() {
        return (int) getResources().getDimension(DimenRes.wx217dp);
    }

    /**
     * Hook the base class reads for the card's starting margin; it returns 0 when orientationMode
     * matches neither constant.
     */
    @Override
    public int getCardBeginMarginTop() {
        int result = 0;
        switch (orientationMode) {
            case CouponResultView.ORIENTATION_PORTRAIT:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx40dp);
                break;
            case CouponResultView.ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx26dp);
                break;
        }
        return result;
    }

    /**
     * Returns one dimension minus another, chosen by orientation; the result can be negative, and
     * it is 0 for an unknown mode.
     */
    @Override
    public int getCardBeginMarginEnd() {
        int result = 0;
        switch (orientationMode) {
            case CouponResultView.ORIENTATION_PORTRAIT:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx40dp)
                        - getResources().getDimensionPixelOffset(
                        DimenRes.wx200dp);
                break;
            case CouponResultView.ORIENTATION_LANDSCAPE:
                result = getResources().getDimensionPixelOffset(
                        DimenRes.wx34dp)
                        - getResources().getDimensionPixelOffset(
                        DimenRes.wx169dp);
                break;
        }
        return result;
    }
}
