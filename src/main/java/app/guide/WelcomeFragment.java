/*
 * Shows the first page of the setup guide and offers two exits. Starting network setup posts a
 * guide event naming the scan fragment, while skipping posts one naming the capture fragment. Each
 * path sends a click report and an async chain event, and bindViews reports the page as shown each
 * time the view is created.
 */
package app.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.util.SdkFlavor;
import app.device2.ViewUtils;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;

public class WelcomeFragment extends GuideBaseFragment implements View.OnClickListener{

    public ImageView headerImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(LayoutIds.fragment_first_use_welcome_page,
                container, false);
        bindViews(fragmentView);
        return fragmentView;
    }

    @Override
    public String getReportPageTag() {
        return "setup_welcome";
    }

    public final void bindViews(View fragmentView) {
        headerImage = (ImageView) fragmentView.findViewById(ViewIds.image_header);
        // The default header image is applied and the title icon hidden unless the build is in
        // overseas mode and the device has two displays; only that combination keeps the layout's
        // own header and title icon.
        if (!SdkFlavor.isOverseasMode() || !DeviceManager.isDualDisplay()) {
            headerImage.setBackground(getResources().getDrawable(DrawableIds.home_image));
            fragmentView.findViewById(ViewIds.title_icon).setVisibility(View.GONE);
        }
        fragmentView.findViewById(ViewIds.setup_net).setOnClickListener(this);
        fragmentView.findViewById(ViewIds.bt_skip).setOnClickListener(this);
        ChainReporter.newInstance().setFullInfo(
                "faceapp.guide.show.setting", "",
                0, 0, "",
                0, "face_run").reportAsync();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == ViewIds.setup_net) {
            FunctionReport.getInstance().addClickData(
                    ActivityUtil.getActivityDisplayId(getActivity()),
                    ViewUtils.getViewIdName(view),
                    "click",
                    "",
                    "",
                    "",
                    ""
            );
            // No bundle is passed, unlike the network step's next-step event.
            postGuideEvent(GuideActivity.scanFragmentName, null);
            ChainReporter.newInstance().setFullInfo(
                    "faceapp.guide.start.setting", "",
                    0, 0, "",
                    0, "face_run").reportAsync();
        } else if (viewId == ViewIds.bt_skip) {
            FunctionReport.getInstance().addClickData(
                    ActivityUtil.getActivityDisplayId(getActivity()),
                    ViewUtils.getViewIdName(view),
                    "click",
                    "",
                    "",
                    "",
                    ""
            );
            XlogHelper.logInfo("NAppInit-WelcomeFragment", "skip WelcomeFragment");
            ChainReporter.newInstance().setFullInfo(
                    "faceapp.guide.skip.setting", "",
                    0, 0, "",
                    0, "face_run").reportAsync();
            // Skipping goes straight to the capture step without the network check; the event is
            // posted after both reports are queued.
            postGuideEvent(GuideActivity.captureFragmentName, null);
        }
    }
}
