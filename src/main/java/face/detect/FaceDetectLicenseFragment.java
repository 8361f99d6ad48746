/*
 * Shows the authorization agreement in an AgreementWebview inside a card page, opened from the
 * alert page's license link. createPageView inflates the dialog layout, then initWebView loads the
 * agreement address, wires the webview's close button and shows it. When the card countdown is
 * dismissed it broadcasts a user cancel and records a timeout exposure. The card's close button
 * reports an identify failure with UserCancel.
 */
package face.detect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.belvelio.widget.face.AgreementWebview;

import app.report.FunctionReport;
import app.facepay.presenter.PaymentViewCallbacks;
import d.d.v.log.XlogHelper;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;

public class FaceDetectLicenseFragment extends SdkPageFragment {

    /**
     * Root view of the page, set in createPageView. initWebView finds the webview through it.
     */
    public View contentView;

    /**
     * 显示webview
     */
    public AgreementWebview agreementWeb;


    /**
     * 初始化webview
     */
    public final void initWebView() {
        // 授权协议界面
        agreementWeb = contentView.findViewById(ViewIds.agreement_wb);

        // 加载授权协议网址
        agreementWeb.loadUrl("https://posts.example/posts/28ee4e3e60f9130d2c9bfdce1b14f204.html", "", false);

        // The webview's own close button closes the whole activity. The card close button below
        // instead ends identification with UserCancel.
        agreementWeb.setCloseBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        // Shown last, after the URL load has started and the close listener is wired.
        agreementWeb.showAgreementWebview();
    }

    /**
     * 构建 View
     */
    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate first, because initWebView looks up the webview in contentView.
        contentView = inflater.inflate(LayoutRes.dialog_face_detect_license, container, false);
        initWebView();
        return contentView;
    }

    @Override
    public void onPageShown() {

    }

    @Override
    public void onPageHidden() {

    }

    @Override
    public PaymentViewCallbacks.ProgressListener getCardTheme() {
        // Same as the alert page: dismissing the countdown ends the session as a user cancel and
        // reports timeout_quit. Ticks are only logged.
        return new PaymentViewCallbacks.ProgressListener() {
            @Override
            public void onDismiss() {
                PaymentSession.broadcastUserCancel(getContext());
                FunctionReport.getInstance().addExposureData(ActivityUtil.getActivityDisplayId(getActivity()), "", "timeout_quit", "", "", "", "");
            }

            @Override
            public void onProgress(int second) {
                XlogHelper.logInfo("FaceDetectLicenseFragment", "[onSdkCountDown] second=" + second);
            }
        };
    }

    /**
     * 关闭按钮点击逻辑
     */
    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        return new PaymentViewCallbacks.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                IdentitySession.sendFailToIdentify(getContext(), new UserCancel());
                FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()), "v_close", "v_close", "", "", "", "");
            }
        };
    }

    /**
     * 页面模式
     */
    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        // A mode of its own, so the host can tell this license dialog apart from the alert page.
        return BelveLioBaseActivity.PAGE_MODE.FACE_DETECT_LICENSE_DIALOG;
    }

    @Override
    public boolean hasCardLayout() {
        return true;
    }

    @Override
    public String getDefaultPageName() {
        return "sdk_component_entrance_policy";
    }

    @Override
    public void loadPageData(int reqCode, Bundle data) {
        // just for override
    }

}
