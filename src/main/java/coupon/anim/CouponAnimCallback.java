/*
 * Listener that the coupon overlays notify when they open, close or finish animating.
 */
package coupon.anim;

public interface CouponAnimCallback {
    public void onOpen();

    public void onClose();

    public void onAnimationEnd();
}
