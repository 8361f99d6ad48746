/*
 * Builds the activation page's UI and carries out the presenter's display requests. The
 * constructor inflates the layout and binds the widgets through initViews. Clicks on the connect
 * text and on both next-step texts are reported and then forwarded to the presenter, which calls
 * back into the text setters, showContent, the result and error methods, and the navigation
 * methods. The success and failure layouts are shown one at a time, and the merchant details stub
 * is inflated at most once and cached. The host fragment, set after construction, is used for
 * navigation, finishing and result-page reporting.
 */
package app.device.activation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.guide.GuideBaseFragment;
import app.dialog.ConfirmDialog;
import app.ui.base.BaseView;
import app.ui.dialog.TipsDialog;
import app.report.FunctionReport;
import app.report3.StatisticReporter;
import app.device2.FontManager;
import app.device2.ViewUtils;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.StringResources;
import app.resources.drawable2.ViewIds;
import pay.toast.ToastWrapper;
import d.d.v.log.XlogHelper;

import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

public class DeviceActivationView extends BaseView<ActivationPresenter> implements ActivationView, View.OnClickListener {

    /**
     * Host fragment injected through setFragment after construction. It is null until then, and
     * goToGuide, finish and the result reports all check for that.
     */
    public GuideBaseFragment fragment;

    public static final String TAG = DeviceActivationView.class.getSimpleName();

    public ImageView headerBg;
    public TextView connectText;
    public TextView activateStateText;
    public TextView tipsWarnText;
    public TextView tipsContentCenter;
    public TextView successNextStepText;
    public TextView failNextStepText;

    public View failLayout;
    public View successLayout;

    /**
     * Inflated result of contentStub, cached because a ViewStub can be inflated only once. It
     * stays null until the first success that has a merchant number.
     */
    public View contentView;
    public ViewStub contentStub;

    /**
     * Inflation and binding happen here, so every widget field is set before any presenter call.
     */
    public DeviceActivationView(Context context) {
        super(context);
        inflateView();
    }

    public final void initViews(View view) {
        headerBg = view.findViewById(ViewIds.header_bg);
        connectText = view.findViewById(ViewIds.pos_connect_text);
        // The sweep header image is applied only when there is no dual display. Otherwise the
        // header keeps the background from its layout.
        if (!DeviceManager.isDualDisplay()) {
            headerBg.setBackground(getResources().getDrawable(DrawableIds.image_activate_sweep));
        }
        activateStateText = view.findViewById(ViewIds.activate_state_text);
        tipsWarnText = view.findViewById(ViewIds.tips_warn_text);
        tipsContentCenter = view.findViewById(ViewIds.tips_content_center);
        failNextStepText = view.findViewById(ViewIds.tv_activation_fail_next_step_text);
        successNextStepText = view.findViewById(ViewIds.tv_activation_success_next_step_text);
        failLayout = view.findViewById(ViewIds.l_device_activation_fail);
        successLayout = view.findViewById(ViewIds.l_device_activation_success);
        contentStub = view.findViewById(ViewIds.vs_activate_content_wrap_first);
        ViewStub vs_inflated_lpos_activate_success = view.findViewById(ViewIds.vs_activate_content_wrap_second);
        ViewStub vs_inflated_lpos_activate_fail = view.findViewById(ViewIds.vs_activate_content_wrap_third);

        activateStateText.setTypeface(FontManager.getInstance().getFont("NotoSansCJKsc-Medium.ttf"));

        // These three views are the only ones routed to onClick.
        connectText.setOnClickListener(this);
        failNextStepText.setOnClickListener(this);
        successNextStepText.setOnClickListener(this);
    }

    @Override
    public void setConnectText(String text) {
        // Null or empty text leaves the current label in place.
        if (!TextUtils.isEmpty(text)) {
            connectText.setText(text);
        }
    }

    @Override
    public void showDecodeFailure() {
        // The report is sent before the context check, so it is counted even when no toast can be
        // shown.
        StatisticReporter.reportSimpleItem("faceapp.device.activation.error.decode.fail");
        if (getContext() == null) {
            return;
        }
        // The toast is posted to the main thread, so callers need not be on the UI thread.
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                ToastWrapper.makeToast(getContext(), StringResources.can_not_recogn_try_later, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void goToGuide() {
        if (fragment == null) {
            return;
        }

        // Asks the guide host to switch to the result fragment, passing null as the second
        // argument.
        fragment.postGuideEvent(GuideActivity.resultFragmentName, null);
    }

    @Override
    public void finish() {
        // Both checks are needed because the fragment may be unset or already detached from its
        // activity.
        if (fragment != null && fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }

    public final void inflateView() {
        // The layout is inflated with a null parent and then added through addView, which makes
        // this view its container.
        View view = LayoutInflater.from(getContext()).inflate(LayoutIds.fragment_device_activation, null);
        initViews(view);
        XlogHelper.logDebug(TAG, "DeviceActivationFragment onCreate()");
        addView(view);
    }

    @Override
    public void onClick(View view) {
        // Each handled id reports the click before calling the presenter. The two next-step texts
        // share one branch, so success and failure both advance through onNextStepClick.
        final int id = view.getId();
        if (id == ViewIds.pos_connect_text) {
            FunctionReport.getInstance().addClickData(ViewUtils.getViewId(view), ViewUtils.getViewPath(view), "click", "", "", "", "");
            presenter.onConnectClick();
        }
        if(id == ViewIds.tv_activation_fail_next_step_text
                || id == ViewIds.tv_activation_success_next_step_text){
            FunctionReport.getInstance().addClickData(ViewUtils.getViewId(view), ViewUtils.getViewPath(view), "click", "", "", "", "");
            presenter.onNextStepClick();
        }
    }

    public void setFragment(GuideBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void showContent() {
        // Reveals the same three views that showActivateSuccess later hides.
        headerBg.setVisibility(View.VISIBLE);
        connectText.setVisibility(View.VISIBLE);
        tipsContentCenter.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNextStepText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Both next-step labels get the same text, so whichever result layout is visible reads
        // alike.
        successNextStepText.setText(text);
        failNextStepText.setText(text);
    }

    @Override
    public void showActivateSuccess(String merchantNo, String subMerchantNo) {
        // Reports the result page with the host activity's display id, passing a null activity
        // when no fragment is set.
        FunctionReport.getInstance().reportPageStartAndViewed(ActivityUtil.getActivityDisplayId(fragment != null ? fragment.getActivity() : null), "setup_activate_result", "", "");
        // Hides the failure layout and the pre-activation views before showing the success layout.
        failLayout.setVisibility(View.GONE);
        headerBg.setVisibility(View.GONE);
        connectText.setVisibility(View.GONE);
        tipsContentCenter.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        // Without a merchant number, the success layout still shows, but the details stub is never
        // inflated and no exposure is logged.
        if (TextUtils.isEmpty(merchantNo)) {
            return;
        }

        // A second success reuses contentView, because a ViewStub cannot be inflated twice.
        if (contentView == null) {
            contentView = contentStub.inflate();
        }
        final TextView merchantNoView = contentView.findViewById(ViewIds.merchant_no_content);
        final TextView subMerchantNoView = contentView.findViewById(ViewIds.sub_merchant_no_content);
        merchantNoView.setText(merchantNo);
        // An empty sub-merchant number keeps whatever the field already shows. For example, a
        // second success with an empty value leaves the earlier number in place.
        if (!TextUtils.isEmpty(subMerchantNo)) {
            subMerchantNoView.setText(subMerchantNo);
        }

        logContentView(activateStateText);
    }

    @Override
    public void showErrorDialog(int errMsgResId, int errCount) {
        // A non-positive id, such as 0, means no message, and the method returns without showing a
        // dialog.
        if (errMsgResId <= 0) {
            return;
        }
        // The context is cast to Activity, so this view must be built with an activity context, as
        // the fragment does with getActivity().
        final ConfirmDialog dialog = new ConfirmDialog((Activity) getContext());
        String msg = AppGlobal.getContext().getString(errMsgResId);
        // A positive count, for example 3, is passed to showWithFeedback as the string "3". A
        // count of 0 or below uses showDialog without any count.
        if (errCount > 0) {
            dialog.showWithFeedback(String.valueOf(errCount), null, msg,
                    AppGlobal.getContext().getString(StringResources.device_activation_dialog_tip3),
                    new TipsDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The button only dismisses the dialog and does not notify the
                            // presenter.
                            dialog.dismiss();
                        }
                    });
        } else {
            dialog.showDialog(msg,
                    AppGlobal.getContext().getString(StringResources.device_activation_dialog_tip3),
                    new TipsDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    @Override
    public void showActivateFailed() {
        // Uses the same page name as showActivateSuccess, so both outcomes are logged as one page.
        FunctionReport.getInstance().reportPageStartAndViewed(ActivityUtil.getActivityDisplayId(fragment != null ? fragment.getActivity() : null), "setup_activate_result", "", "");
        // Unlike the success path, the header, connect text and tips stay as they were.
        failLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        logContentView(tipsWarnText);
    }

    /**
     * 上报内容曝光打点
     */
    public final void logContentView(TextView textView) {
        // A null view is skipped. Otherwise its id, path and title are reported as a content
        // exposure.
        if (textView != null) {
            FunctionReport.getInstance().addExposureData(ViewUtils.getViewId(textView)
                    , ViewUtils.getViewPath(textView),
                    "content_view",
                    "wording",
                    ViewUtils.getViewTitle(textView),
                    "", "");
        }
    }
}
