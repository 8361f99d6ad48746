package app.device.activation;

import app.ui.base.HasPresenter;

public interface ActivationView extends HasPresenter<ActivationPresenter> {
    void setConnectText(String text);

    void setNextStepText(String text);

    void showContent();

    /**
     * 设备激活失败
     */
    void showActivateFailed();

    /**
     * @param errMsgResId 错误码对应的文案ID
     * @param errCount    还剩几次退出，大于0时在弹窗中展示
     */
    void showErrorDialog(final int errMsgResId, final int errCount);

    /**
     * 设备激活成功
     *
     * @param merchantNo    商户号
     * @param subMerchantNo 子商户号
     */
    void showActivateSuccess(String merchantNo, String subMerchantNo);

    /**
     * 展示无法识别、稍后重试的Toast
     */
    void showDecodeFailure();

    /**
     * 切换到下一个引导页
     */
    void goToGuide();

    /**
     * Closes the hosting activity, not only this screen.
     */
    void finish();
}
