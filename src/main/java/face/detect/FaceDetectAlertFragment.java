/*
 * Shows the entry alert page that comes before face detection. It links to the license page and
 * forwards the start button to the next SDK page, reporting each click. The start button's target
 * comes from the "sdk_intent_tag" argument. When the arguments or the tag are missing it falls
 * back to the default fragment tag. The button label is picked from the identity params in the
 * same arguments. When the card countdown is dismissed it broadcasts a user cancel, and the close
 * button reports an identify failure with UserCancel. createPageView must set contentView before
 * initViews runs, because every view lookup goes through it.
 */
package face.detect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.utils.ActivityUtil;

import app.face.config.FaceDetectEnterConfigMgr;
import app.card.json.ImageLoader;
import app.report.FunctionReport;
import app.facepay.presenter.PaymentViewCallbacks;
import d.d.v.log.XlogHelper;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.resources.drawable.DrawableIds;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.SdkModeBaseActivity;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;

public class FaceDetectAlertFragment extends SdkPageFragment {

    public View contentView;

    /**
     * 初始化UI
     */
    public final void initViews() {
        TextView clickTipsView = contentView.findViewById(ViewIds.click_tips_tv);

        TextView licenseView = contentView.findViewById(ViewIds.license_tv);
        // The tip and license texts are joined once, here at setup, so the license click report
        // carries the wording as it was shown when the page was built.
        final String wording = clickTipsView.getText().toString() + licenseView.getText().toString();
        licenseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the license page by its class name, with no arguments.
                openSdkPage(FaceDetectLicenseFragment.class.getName(), null, false);
                FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()),
                        "link_policy", "click", "wording", wording, "", "");
            }
        });

        final TextView launchFaceButton = contentView.findViewById(ViewIds.launch_face_btn);
        launchFaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text is read at click time, so the report carries the scene label
                // that applyButtonText set, not the layout default.
                FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()),
                        "btn_face_start", "click", "wording", launchFaceButton.getText().toString(), "", "");

                // The whole argument bundle is forwarded to the tagged page so that its params
                // reach it. With no bundle or an empty tag, the default page opens with no
                // arguments.
                Bundle bundle = getArguments();
                if (bundle == null) {
                    openSdkPage(SdkModeBaseActivity.defaultFragmentTag, null, false);
                    return;
                }
                String intentTag = bundle.getString("sdk_intent_tag");
                if (TextUtils.isEmpty(intentTag)) {
                    openSdkPage(SdkModeBaseActivity.defaultFragmentTag, null, false);
                    return;
                }
                openSdkPage(intentTag, bundle, false);
            }
        });
        // If there are no arguments or no identity params, this leaves the layout's own text on
        // the button.
        applyButtonText(launchFaceButton);

        ImageView faceIconView = contentView.findViewById(ViewIds.face_icon_iv);
        // Loads the icon from the configured path, passing face_alert_default_icon as the default
        // image.
        ImageLoader.loadImage(faceIconView, FaceDetectEnterConfigMgr.getInstance().getFaceIconPath(), DrawableIds.face_alert_default_icon);
        LinearLayoutCompat licenseLayout = contentView.findViewById(ViewIds.license_layout);
        // The license row is shown only when the config flag is on; otherwise GONE also removes
        // its space.
        if (FaceDetectEnterConfigMgr.getInstance().isAlertTextEnabled()) {
            licenseLayout.setVisibility(View.VISIBLE);
        } else {
            licenseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 构建 View
     */
    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(LayoutRes.layout_face_detect_alert, container, false);
        // initViews must come after inflation, because all of its lookups read contentView.
        initViews();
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
        // When the countdown is dismissed, the session ends as a user cancel and a timeout_quit
        // exposure is recorded. Each tick is only logged.
        return new PaymentViewCallbacks.ProgressListener() {
            @Override
            public void onDismiss() {
                PaymentSession.broadcastUserCancel(getContext());
                FunctionReport.getInstance().addExposureData(ActivityUtil.getActivityDisplayId(getActivity()),
                        "", "timeout_quit", "", "", "", "");

            }

            @Override
            public void onProgress(int seconds) {
                XlogHelper.logInfo("FaceDetectAlertFragment", "[onSdkCountDown] second=" + seconds);
            }
        };
    }

    /**
     * 关闭按钮点击逻辑
     */
    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        // The card's close button ends identification as a failure with UserCancel and reports a
        // v_close click.
        return new PaymentViewCallbacks.ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                IdentitySession.sendFailToIdentify(getContext(), new UserCancel());
                FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()),
                        "v_close", "v_close", "", "", "", "");
            }
        };
    }

    /**
     * 页面模式
     */
    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.FACE_DETECT_ALERT;
    }

    @Override
    public boolean hasCardLayout() {
        return true;
    }

    @Override
    public String getDefaultPageName() {
        return "sdk_component_entrance";
    }

    @Override
    public void loadPageData(int reqCode, Bundle data) {
        // just for override
    }

    /**
     * The scene checks run in a fixed order, so the first match wins. For example, params that are
     * both face pay and member code scene get the pay text. If none match, the generic click text
     * is used.
     */
    public final void applyButtonText(TextView faceBtn) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        IdentityParams identityParams = bundle.getParcelable("KEY_REQ_IDENTITY_PARAMS");
        if (identityParams == null) {
            return;
        }
        CodeParams codeParams = identityParams.getCodeParams();
        if (codeParams.isFacePay()) {
            faceBtn.setText(StringIds.face_detect_pay);
        } else if (codeParams.isMemberCodeScene()) {
            faceBtn.setText(StringIds.face_detect_login);
        } else if (codeParams.isFaceAuthScene()) {
            faceBtn.setText(StringIds.face_detect_auth);
        } else {
            faceBtn.setText(StringIds.face_detect_click_text);
        }
    }
}
