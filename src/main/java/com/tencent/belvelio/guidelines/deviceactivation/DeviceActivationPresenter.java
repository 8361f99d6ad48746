/*
 * Drives the device activation page, which binds the device to merchant information from a scanned
 * code or a payment result, and shows success or failure. onShow reads the fragment arguments to
 * set button labels and whether the buttons close the page or continue the guide. It then
 * registers as scan and auth-info listener and loads the current auth info. A scanned "key=a#b#c"
 * string is split into merchant fields and sent as a BIND_MCHINFO request. A good reply triggers
 * an auth-info refresh, and refreshed info carrying a merchant ID leads to the success page.
 * release removes all three listeners added here. Success and failure UI is posted to the main
 * thread and skipped once the view is gone.
 */
package com.tencent.belvelio.guidelines.deviceactivation;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.wxpayface.base.mvp.BaseFragmentPresenter;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.model.ILinkBaseResultModel;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import facepay.AuthInfo;
import facepay.LposAuthInfoManager;
import app.session.WxBaseFragment;
import app.device2.IdNumberUtils;
import app.event.EventBus;
import app.event.EventSources;
import app.device.activation.ActivationPresenter;
import app.device.activation.ActivationView;
import app.codescan.CodeScannerController2;
import app.backscreen.listener.CodeListener;
import d.d.v.log.XlogHelper;
import app.device.control.NetworkMonitor;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.pay.query.PayResultManager;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.location.ReqCallback;
import app.resources.drawable2.StringResources;
import app.device.util.SdkFlavor;
import app.device.util.ThreadManager;

public class DeviceActivationPresenter
        extends BaseFragmentPresenter<ActivationView>
        implements ActivationPresenter,
        PayResultManager.PayResultListener,
        CodeListener,
        LposAuthInfoManager.LposAuthInfoListener {

    /**
     * When true, both buttons just finish the view; when false they continue the guide and report
     * the step.
     */
    public boolean fromBindBusiness = false;

    public DeviceActivationPresenter(final WxBaseFragment fragment) {
        super(fragment);
    }

    /**
     * Arguments are handled first so the button labels are set before content is shown; listeners
     * are registered before loadAuthInfo so a requested update is delivered here.
     */
    public void onShow(final Fragment fragment) {
        handleFragmentArguments(fragment);

        // 注册结果回调
        registerCallback();

        // 获取激活信息
        loadAuthInfo();

        // Reported on every onShow call, not once per presenter.
        final ChainReporter showReporter = ChainReporter.newInstance();
        showReporter.setFullInfo("faceapp.guide.active.show", "", 0, 0, "", 0L, "face_run");
        showReporter.reportAsync();
    }

    public final void handleFragmentArguments(final Fragment fragment) {
        if (fragment.getArguments() == null) {
            return;
        }
        final Bundle bundle = fragment.getArguments();

        // Either of the two origin values sets the flag; any other value or a missing key leaves
        // it unchanged.
        if (TextUtils.equals(bundle.getString("guide_device_activation_from"), "from_bind_business_info") ||
                TextUtils.equals(bundle.getString("guide_device_activation_from"), "from_activation_dialog_confirm")) {
            fromBindBusiness = true;
        }

        // In bind mode both labels change to "完成" (done) and "取消" (cancel); otherwise only the
        // next-step label becomes "下一步" (next) and the other label keeps its layout text.
        if (fromBindBusiness) {
            view.setNextStepText("完成");
            view.setConnectText("取消");
        } else {
            view.setNextStepText("下一步");
        }
    }

    // 注册结果回调
    public final void registerCallback() {
        // 扫码回调注册
        CodeScannerController2.getInstance().registerListener("DeviceActivationPresenter", this);
    }

    // 获取激活信息，没有则请求更新，已有商户号则显示激活成功
    public final void loadAuthInfo() {
        // The listener is added before the info is read and an update requested, so the answer to
        // requestUpdate reaches onAuthInfoUpdated.
        LposAuthInfoManager.getInstance().addListener(this);
        final AuthInfo authInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        // Three cases: no info shows the content and requests an update; info with a merchant ID
        // shows the success page; info without one changes nothing here.
        if (authInfo == null) {
            view.showContent();
            LposAuthInfoManager.getInstance().requestUpdate();
        } else if (!TextUtils.isEmpty(LposAuthInfoManager.getInstance().getAuthInfo().getMchId())) {
            showActivateSuccessPage();
        }
    }

    @Override
    public void release() {
        // Undoes the listener registrations from loadAuthInfo, onCodeReceived and
        // registerCallback.
        super.release();
        LposAuthInfoManager.getInstance().removeListener(this);
        PayResultManager.getInstance().removeListener(this);
        CodeScannerController2.getInstance().unregisterListener("DeviceActivationPresenter");
    }

    @Override
    public void attach(ActivationView iHasView) {
        super.attach(iHasView);
    }

    // 展示激活失败页面
    public final void showActivateFailPage() {
        // The view is checked when the runnable runs rather than when it is posted, since it may
        // be gone by then.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.showActivateFailed();
            }
        });
    }

    // 展示激活成功页面
    public final void showActivateSuccessPage() {
        XlogHelper.logDebug("DeviceActivationPresenter", "showActivateSuccessPage");

        final AuthInfo authInfo = LposAuthInfoManager.getInstance().getAuthInfo();
        // With no info yet, an update is requested instead; the success page then comes from
        // onAuthInfoUpdated if the update carries a merchant ID.
        if (authInfo == null) {
            LposAuthInfoManager.getInstance().requestUpdate();
            return;
        }

        final boolean isOverseasMode = SdkFlavor.isOverseasMode();
        // Event 11020 is posted only in overseas mode on a dual-display device.
        if (isOverseasMode && DeviceManager.isDualDisplay()) {
            EventBus.getInstance().post(EventSources.SOURCE, 11020);
        }

        // Both IDs are read before posting, so the page shows the values from this call even if
        // the manager updates in between.
        final String mchId = authInfo.getMchId();
        final String subMchId = authInfo.getSubMchId();
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                view.showActivateSuccess(mchId, subMchId);
            }
        });
    }

    // 下一步
    @Override
    public void onNextStepClick() {
        XlogHelper.logDebug("DeviceActivationPresenter", "handleNextStep");
        if (fromBindBusiness) {
            view.finish();
        } else {
            view.goToGuide();
            final ChainReporter nextReporter = ChainReporter.newInstance();
            nextReporter.setFullInfo("faceapp.guide.active.nextstep", "", 0, 0, "", 0L, "face_run");
            nextReporter.reportAsync();
        }
    }

    // 跳过激活
    @Override
    public void onConnectClick() {
        XlogHelper.logDebug("DeviceActivationPresenter", "handleSkipStep");
        if (fromBindBusiness) {
            view.finish();
        } else {
            view.goToGuide();
            final ChainReporter skipReporter = ChainReporter.newInstance();
            skipReporter.setFullInfo("faceapp.guide.active.skip", "", 0, 0, "", 0L, "face_run");
            skipReporter.reportAsync();
        }
    }

    @Override
    public void onCodeReceived(int message, String codeResult, int codeFrom) {
        // A scan counts as failed when the network is not ready or message is non-zero; both cases
        // show the decode failure.
        if (NetworkMonitor.getInstance().isNetworkReady() && message == 0) {
            final int type = IdNumberUtils.classifyIdNumber(codeResult);
            XlogHelper.logDebug("DeviceActivationPresenter",
                    "onQRCodeDetectResult codeType: " + type + " codeFrom : " + codeFrom);
            // For type 0 the code string is not parsed; the presenter joins PayResultManager and
            // waits for onPaySuccess, onPayError or onTimeout. Any other type is parsed as
            // merchant data.
            if (type == 0) {
                PayResultManager.getInstance().addListener(this);
            } else {
                handleScanResult(codeResult);
            }
        } else {
            if (view != null) {
                view.showDecodeFailure();
            }
        }
    }

    public final void handleScanResult(final String result) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(result)) {
            view.showDecodeFailure();
            return;
        }

        // For example, "inputMAm=m1#a1#s1" gives key "inputMAm" and values m1, a1, s1. A second
        // '=' makes the length wrong and fails. String.split drops trailing empty parts, so
        // "inputMA=m#" yields one value and fails as well.
        final String[] parse = result.split("=");
        if (parse.length != 2) {
            view.showDecodeFailure();
            return;
        }

        final String key = parse[0];
        final String[] value = parse[1].split("#");

        // Values map in order to mchId, appId, subMchId and subAppId; a variant with fewer fields
        // sends the missing ones as empty strings, e.g. inputMA sends only merchant and app ID.
        switch (key) {
            case "inputMAm":
                if (value.length == 3) {
                    submitBusinessInfo(value[0], value[1], value[2], "");
                    StatisticReporter.reportSimpleItem("faceapp.device.activation.scan.mam");
                } else {
                    view.showDecodeFailure();
                }
                break;

            case "inputMAma":
                if (value.length == 4) {
                    submitBusinessInfo(value[0], value[1], value[2], value[3]);
                    StatisticReporter.reportSimpleItem("faceapp.device.activation.scan.mama");
                } else {
                    view.showDecodeFailure();
                }
                break;

            case "inputMA":
                if (value.length == 2) {
                    submitBusinessInfo(value[0], value[1], "", "");
                    StatisticReporter.reportSimpleItem("faceapp.device.activation.scan.ma");
                } else {
                    view.showDecodeFailure();
                }
                break;

            default:
                view.showDecodeFailure();
        }
    }

    @Override
    public void onPaySuccess(PayResultSuccessViewParams resultVO, String type) {
        XlogHelper.logDebug("DeviceActivationPresenter", "onSuccess: 支付成功");
        updateActivateResult(true);
    }

    @Override
    public void onPayError(PayResultInfo errorVO, String type) {
        XlogHelper.logDebug("DeviceActivationPresenter", "onFail: 支付失败");
        updateActivateResult(false);
    }

    @Override
    public void onTimeout() {
        XlogHelper.logDebug("DeviceActivationPresenter", "onFail: 支付超时");
        updateActivateResult(false);
    }

    /**
     * Pay status, reversal and query-report notifications do not affect activation; only success,
     * error and timeout do.
     */
    public void onPayStatus(int status, String type) {
        // nothing
    }

    @Override
    public void onReversed() {
        // nothing
    }

    @Override
    public void onFinishQueryReport(long orderFee) {
        // nothing
    }

    /**
     * Success here does not show the success page directly; it refreshes auth info, and
     * onAuthInfoUpdated shows the page once a merchant ID arrives.
     */
    public final void submitBusinessInfo(String mchId, String appId, String subMchId, String subAppId) {
        XlogHelper.logDebug("DeviceActivationPresenter", "[performSubmitBusinessInfo]");
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mch_id", mchId);
        jsonObject.addProperty("sub_mch_id", subMchId);
        jsonObject.addProperty("app_id", appId);
        jsonObject.addProperty("sub_app_id", subAppId);

        WxpayIlinkApiManager.getInstance().sendCommonRequest("BIND_MCHINFO", jsonObject.toString(), new ReqCallback<String>() {
            @Override
            public void onReqSuccess(final String result) {
                XlogHelper.logDebug("DeviceActivationPresenter", "[performSubmitBusinessInfo] success, result = " + (TextUtils.isEmpty(result) ? "" : result));

                String json = result;
                final Gson gson = new Gson();
                final ILinkBaseResultModel ilinkBaseResultModel = gson.fromJson(json, ILinkBaseResultModel.class);
                // Only the success branch runs without a view; it just requests the refresh and
                // reports.
                if (ilinkBaseResultModel.isSuccess()) {
                    LposAuthInfoManager.getInstance().requestUpdate();

                    final ChainReporter successReporter = ChainReporter.newInstance();
                    successReporter.setAction("faceapp.guide.active.success.code");
                    successReporter.reportAsync();

                } else {
                    if (view == null) {
                        return;
                    }
                    // Code 271567389 is handled like success by requesting a refresh, with no
                    // dialog. Two other codes get their own dialog text, and any other code shows
                    // the generic dialog with that code and reports it.
                    if (ilinkBaseResultModel.getRet_code() == 271567389) {
                        LposAuthInfoManager.getInstance().requestUpdate();
                    } else if (ilinkBaseResultModel.getRet_code() == 271567396) {
                        view.showErrorDialog(StringResources.device_activation_dialog_tip1, 271567396);
                        StatisticReporter.reportSimpleItem("faceapp.device.activation.error.business.invalid");
                    } else if (ilinkBaseResultModel.getRet_code() == 271567395) {
                        view.showErrorDialog(StringResources.device_activation_dialog_tip2, 271567395);
                        StatisticReporter.reportSimpleItem("faceapp.device.activation.error.info.error");
                    } else {
                        view.showErrorDialog(StringResources.device_activation_dialog_tip4, ilinkBaseResultModel.getRet_code());
                        StatisticReporter.reportItemWithMsg("faceapp.device.activation.error.unknow", String.valueOf(ilinkBaseResultModel.getRet_code()));
                    }
                }
            }

            @Override
            public void onReqFailed(String content) {
                XlogHelper.logDebug("DeviceActivationPresenter", "[performSubmitBusinessInfo] error, result = " + (TextUtils.isEmpty(content) ? "" : content));
                if (view == null) {
                    return;
                }
                // A failed request, as opposed to an error reply, shows tip5 with code 0.
                view.showErrorDialog(StringResources.device_activation_dialog_tip5, 0);
            }
        });
    }

    /**
     * Called here only with true from onPaySuccess, or false from onPayError and onTimeout.
     */
    public void updateActivateResult(Boolean activateRet) {
        XlogHelper.logDebug("DeviceActivationPresenter", "updateActivateResult: " + activateRet);
        if (activateRet) {
            // The success report runs on the main thread before showActivateSuccessPage, which
            // posts again for the UI update; failure is posted inside showActivateFailPage.
            ThreadManager.getInstance().postToMainThread(new Runnable() {
                @Override
                public void run() {
                    final ChainReporter payReporter = ChainReporter.newInstance();
                    payReporter.setAction("faceapp.guide.active.success.pay");
                    payReporter.reportAsync();
                    showActivateSuccessPage();
                }
            });
        } else {
            showActivateFailPage();
        }
    }

    @Override
    public void onAuthInfoUpdated(final AuthInfo authInfo, long updateTime) {
        XlogHelper.logDebug("DeviceActivationPresenter", "onAuthInfoUpdateSuccess: " + authInfo);
        // An update with a merchant ID switches to the success page. That method re-reads the
        // manager, so the passed authInfo is only checked and logged.
        if (authInfo != null && !TextUtils.isEmpty(authInfo.getMchId())) {
            showActivateSuccessPage();
        }
    }

    /**
     * A failed refresh leaves the page as it is; no failure page is shown.
     */
    @Override
    public void onAuthInfoFailed(int errorCode, String statusMessage) {
        // nothing
    }

}
