package app.payresult.coupon;

import app.pay.result.PayResultSuccessViewParams;
import app.pay.result.PayReturnIntent;

/**
 * The static type of the first argument picks the overload: the coupon module or the red packet
 * module.
 */
public interface OperationShowCallback {

    /**
     * 显示普通运营资源的回调函数
     * @param model 优惠券运营模块
     * @param params 显示参数
     * @param intent 支付结果页参数
     */
    void showOperation(CouponOperationModule model, PayResultSuccessViewParams params, PayReturnIntent intent);

    /**
     * 显示红包运营资源的回调
     * @param module 红包运营模块
     * @param params 显示参数
     * @param intent 支付结果页参数
     */
    void showOperation(PayResultRedpackModule module, PayResultSuccessViewParams params, PayReturnIntent intent);
}
