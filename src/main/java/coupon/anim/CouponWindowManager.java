/*
 * Static holder that shows coupon overlays as system windows, either the opening animation
 * (CouponView2) or the result panel (CouponResultView). It keeps at most one of either at a time
 * and shares one cached WindowManager and one LayoutParams per overlay kind. Each show call
 * removes both existing overlays, builds a new view, fills it and wraps the caller's callback so
 * that onClose removes the view before forwarding. It then adds the view to the window and starts
 * its animation. Removal detaches the callback and nulls the static field, so a second remove is a
 * no-op.
 */
package coupon.anim;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.google.gson.JsonObject;

import d.d.v.log.XlogHelper;
import pay.toast.ToastWrapper;
import app.proxy.AppModuleProxy;
import app.report3.StatisticReporter;
import app.device.util.AppGlobal;
import app.resources.StringIds;

public class CouponWindowManager {
    private static final String TAG = "CouponWindowManager";

    /**
     * Fetched from the first context passed in and reused for all later calls, whatever context
     * they pass.
     */
    public static WindowManager windowManager;
    public static CouponView2 couponView;
    public static CouponResultView resultView;
    public static LayoutParams couponLayoutParams;
    public static LayoutParams resultLayoutParams;

    public static void dismissCouponView(final Context context) {
        removeCouponView(context);
    }

    public static void dismissResultView(final Context context) {
        removeCouponResultView(context);
    }

    public static WindowManager getWindowManager(Context context) {
        if (windowManager == null) {
            windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * The callback is cleared before removal so a later closeView on the detached view cannot call
     * back into this class.
     */
    public static void removeCouponResultView(final Context context) {
        XlogHelper.logInfo(TAG, "removeCouponResultView");
        if (resultView != null) {
            XlogHelper.logInfo(TAG, "removeCouponResultView do real remove");
            resultView.setAnimCallback(null);
            getWindowManager(context).removeView(resultView);
            resultView = null;
        }
    }

    public static void removeCouponView(final Context context) {
        XlogHelper.logInfo(TAG, "removeCouponView:");
        if (couponView != null) {
            XlogHelper.logInfo(TAG, "removeCouponView do real remove");
            // The view is hidden before it is detached from the window.
            couponView.setVisibility(View.GONE);
            couponView.setAnimCallback(null);
            getWindowManager(context).removeView(couponView);
            couponView = null;

        }
    }

    public static void showCouponView(final Context context, long totalFee, String couponCode,
            final CouponAnimCallback callback) {
        // Only logs a warning; the running view is still removed and replaced below.
        if (couponView != null && couponView.isVisible()) {
            XlogHelper.logErrorMessage(TAG, "mCouponView is playing");
        }

        XlogHelper.logInfo(TAG, "showCouponView");

        // 每次先remove
        removeCouponResultView(context);
        // Both overlays are removed, so showing the coupon animation also takes down any result
        // panel.
        removeCouponView(context);

        // Built with AppGlobal's context, not the caller's.
        couponView = new CouponView2(AppGlobal.getContext());
        couponView.setCouponInfo(totalFee, couponCode);
        // Created once and reused by every later show: a full-screen system error window in
        // RGBA_8888 format, with FLAG_NOT_FOCUSABLE so key input stays with the window below.
        if (couponLayoutParams == null) {
            couponLayoutParams = new LayoutParams(LayoutParams.TYPE_SYSTEM_ERROR);
            couponLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
            couponLayoutParams.width = LayoutParams.MATCH_PARENT;
            couponLayoutParams.height = LayoutParams.MATCH_PARENT;
            couponLayoutParams.format = PixelFormat.RGBA_8888;
        }
        couponView.setAnimCallback(new CouponAnimCallback() {

            @Override
            public void onOpen() {
                if (callback != null) {
                    callback.onOpen();
                }
            }

            @Override
            public void onClose() {
                // Removal happens before the caller's onClose, so the caller sees the overlay
                // already gone.
                dismissCouponView(context);
                if (callback != null) {
                    callback.onClose();
                }

            }

            @Override
            public void onAnimationEnd() {
            }
        });
        // Added to the window before startAnim, so the delayed openCoupon runs on an attached
        // view.
        getWindowManager(context).addView(couponView, couponLayoutParams);
        couponView.startAnim();

        // The toast shows only in a debug build that is also off the online environment.
        if (AppModuleProxy.getApi().isDebug()
                && !AppModuleProxy.getApi().isOnlineEnv()) {
            ToastWrapper.makeToast(AppGlobal.getContext(),
                    StringIds.start_show_red_pocket_animation, Toast.LENGTH_SHORT)
                    .show();
        }
        StatisticReporter.reportSimpleItem("face.app.pay.success.coupon.open.count");
    }

    /**
     * couponInfo goes straight to setCouponInfos, which logs it with toString, so a null value
     * throws before anything is added to the window.
     */
    public static void showCouponResultView(final Context context, JsonObject couponInfo, long totalFee,
            final CouponAnimCallback callback) {

        XlogHelper.logInfo(TAG, "showCouponResultView");

        removeCouponView(context);
        // 每次先remove
        removeCouponResultView(context);
        resultView = new CouponResultView(AppGlobal.getContext());
        resultView.setCouponInfos(totalFee, couponInfo);
        if (resultLayoutParams == null) {
            resultLayoutParams = new LayoutParams(LayoutParams.TYPE_SYSTEM_ERROR);
            resultLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
            // Wrap-content with bottom gravity keeps the panel at the screen bottom, with its size
            // taken from CouponResultView's content box.
            resultLayoutParams.width = LayoutParams.WRAP_CONTENT;
            resultLayoutParams.height = LayoutParams.WRAP_CONTENT;
            resultLayoutParams.format = PixelFormat.RGBA_8888;
            resultLayoutParams.gravity = Gravity.BOTTOM;
        }
        resultView.setAnimCallback(new CouponAnimCallback() {

            @Override
            public void onOpen() {
                // do nothing
            }

            @Override
            public void onClose() {
                // Uses AppGlobal's context rather than the one passed in; this only matters if the
                // WindowManager is not cached yet.
                dismissResultView(AppGlobal.getContext());
                if (callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onAnimationEnd() {
            }
        });
        getWindowManager(context).addView(resultView, resultLayoutParams);

        // The countdown that startAnim begins ends in closeView, which reaches onClose above and
        // removes the panel.
        resultView.startAnim();

        if (AppModuleProxy.getApi().isDebug()
                || !AppModuleProxy.getApi().isOnlineEnv()) {
            ToastWrapper.makeToast(AppGlobal.getContext(),
                    StringIds.start_red_pocket_result_animation, Toast.LENGTH_SHORT)
                    .show();
        }
    }

}
