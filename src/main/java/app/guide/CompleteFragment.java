/*
 * Shows the last guide page with one start button. Creating the view sends a "show" chain report.
 * A click logs the tap and sends a "use" report, then either prepares and launches the back-screen
 * module on dual-display devices or starts the Lpos launch intent, and finally finishes the
 * hosting activity.
 */
package app.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.util.AppGlobal;
import app.device2.ViewUtils;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.proxy.BackScreenModuleProxy;
import app.proxy.LposModuleProxy;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;

public class CompleteFragment extends GuideBaseFragment implements View.OnClickListener {

    public TextView startUseText;
    /**
     * Captured in initViews so that startNextActivity can build the launch intent after the click.
     */
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_complete_page,container,false);
        initViews(view);
        return view;
    }

    public final void initViews(View view) {
        startUseText = view.findViewById(ViewIds.start_use_text);
        startUseText.setOnClickListener(this);

        context = getContext();
        // Sent on every onCreateView, so recreating the view reports "show" again.
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
                "faceapp.guide.complete.show", "", 0, 0, "", 0, "face_run"
        );
        reporter.reportAsync();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.start_use_text){
            FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()), ViewUtils.getViewName(v), "click", "", "", "", "");

            ChainReporter reporter = ChainReporter.newInstance();
            reporter.setFullInfo(
                    "faceapp.guide.complete.use", "", 0, 0, "", 0, "face_run"
            );
            reporter.reportAsync();
            // On dual-display devices the back-screen module is prepared first and then launched,
            // both with the application context rather than this fragment's context.
            if (DeviceManager.isDualDisplay()){
                BackScreenModuleProxy.getApi().prepare(AppGlobal.getContext());
                BackScreenModuleProxy.getApi().launch(AppGlobal.getContext());
            } else {
                // 拉起Lpos
                startNextActivity();
            }

            // Runs after either branch, so the guide activity closes even when no next screen was
            // started; the null check covers a click after the fragment has detached.
            if (getActivity() != null){
                getActivity().finish();
            }
        }
    }

    public final void startNextActivity() {
        Intent intent = LposModuleProxy.INSTANCE.getApi().getLaunchIntent(context);
        // A null intent starts nothing, and onClick still finishes the activity afterwards.
        if (intent != null) {
            ActivityUtil.startActivityAuto(context, intent);
        }
    }

    @Override
    public String getReportPageTag() {
        return "setup_activate_suc";
    }
}
