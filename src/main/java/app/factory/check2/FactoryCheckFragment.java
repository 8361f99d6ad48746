/*
 * Drives a device self-check screen. onCreate reads a FactoryCheckPolicy from the arguments,
 * falling back to DEFAULT_POLICY, and builds a FactoryChecker with this fragment as its callback.
 * onCreateView then inflates the layout, fills in device and version details and restores any
 * cached result. A click on the start button shows a loading dialog and resets the checker, whose
 * outcome comes back through onResult to be displayed, cached and reported. The dialog is shown
 * and hidden only through delayed tasks on a main-looper Handler, and the reset button opens
 * either the master clear screen or system settings.
 */
package app.factory.check2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.wxpayface.support.factory.MasterClearActivity;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device.control.DelayPayManager;
import app.device.util.DeviceUtils;
import app.device.util.SdkFlavor;
import app.util.ApkUtils;
import app.device2.SettingsLauncher;
import app.dialog.LoadingDialog;
import app.factory.check.FactoryChecker;
import app.factory.check.FactoryCheckResult;
import app.factory.check.Lifecycle2;
import app.factory.iot.InspectRequest;
import app.factory.iot.InspectRequester;
import app.factory.login.FactoryCheckPolicy;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.res.drawable.DrawableIds;
import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.res.drawable.StringResources;
import app.session.WxBaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FactoryCheckFragment extends WxBaseFragment
        implements View.OnClickListener, Lifecycle2.Callback2 {

    /**
     * Shared fallback used by newInstance and onCreate when no policy is given; it has face check
     * on and the AUTO target screen.
     */
    public static final FactoryCheckPolicy DEFAULT_POLICY = new FactoryCheckPolicy();

    // 防止快速点击的变量
    public final FrequencyLimiter clickGuard = new FrequencyLimiter(1000L);

    public ViewGroup titleLayout;
    public ViewGroup resultLayout;
    public ViewGroup infoLayout;
    public ImageView resultIcon;
    public TextView resultText;
    public TextView resultDetailTitle;
    public TextView resultDetailText;
    public TextView debugInfo;
    public Button startButton;
    public LoadingDialog progressDialog;
    /**
     * Runs delayed on the handler, so it checks that the activity is still alive and that the
     * dialog exists, since progressDialog stays null until onActivityCreated.
     */
    public Runnable showDialogTask = new Runnable() {

        @Override
        public void run() {
            if (ActivityUtil.isActivityAlive(getActivity()) && progressDialog != null) {
                progressDialog.show();
            }
        }
    };
    /**
     * Counterpart of showDialogTask with the same guards; posted by scheduleHideDialog and, after
     * a long delay, by onResume.
     */
    public Runnable hideDialogTask = new Runnable() {

        @Override
        public void run() {
            if (ActivityUtil.isActivityAlive(getActivity()) && progressDialog != null) {
                progressDialog.hide();
            }
        }
    };
    /**
     * Created in onCreate; init() is called from initViews, reset() starts a run on each start
     * click, and release() is called in onDestroy.
     */
    public Lifecycle2 checker;
    /**
     * Bound to the main looper so both dialog tasks run on the UI thread; null until onCreate,
     * which the schedule methods check for.
     */
    public Handler handler;
    public View rootView;

    // 新建实例
    public static FactoryCheckFragment newInstance(FactoryCheckPolicy policy) {
        // A null policy is replaced here so the arguments always carry one under the key that
        // onCreate reads back.
        if (policy == null) {
            XlogHelper.logDebug("FactoryCheckFragment", "newInstance "
                    + "policy is null, usb default policy instead");
            policy = DEFAULT_POLICY;
        }
        FactoryCheckFragment fragment = new FactoryCheckFragment();
        Bundle extraData = new Bundle();
        extraData.putParcelable("factory_check_policy", policy);
        fragment.setArguments(extraData);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Built only once the activity exists; a dialog task that runs earlier finds it null and
        // does nothing.
        progressDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Clicks the limiter marks as throttled (it was built with 1000 ms) are dropped, so a
        // quick double tap does not start two runs.
        if (clickGuard.isThrottled()) {
            XlogHelper.logErrorMessage("FactoryCheckFragment", "onClick burr, return");
            return;
        }

        if (v.getId() == IdRes.factory_check_start) {
            // The dialog appears 100 ms later; the run's result reaches showResult, which
            // schedules the hide.
            scheduleShowDialog();
            if (checker != null) {
                checker.reset();
            }
        } else if (v.getId() == IdRes.factory_reset) {
            Activity activity = getActivity();
            if (!ActivityUtil.isActivityAlive(activity)) {
                return;
            }
            // Any pending dialog show is replaced by a hide before leaving for the clear screen.
            scheduleHideDialog();
            // With the MASTER_CLEAR permission the in-app clear screen opens; otherwise the user
            // is sent to system settings to reset from there.
            int result = activity.checkCallingOrSelfPermission(android.Manifest.permission.MASTER_CLEAR);
            if (result == PackageManager.PERMISSION_GRANTED) {
                XlogHelper.logInfo("FactoryCheckFragment", "jump matser clear");
                MasterClearActivity.launch(activity);
            } else {
                XlogHelper.logInfo("FactoryCheckFragment", "jump system setting");
                SettingsLauncher.openSystemSettings(activity);
            }
        }
    }

    /**
     * Supplies the requester that onCreate hands to FactoryChecker; this implementation queries
     * the IoT service.
     */
    public final InspectRequester createIoTInspector() {
        XlogHelper.logDebug("FactoryCheckFragment", "use IoTCyneFenRequest");
        return new InspectRequest();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FactoryCheckPolicy policy = null;
        Bundle locals = getArguments();
        if (locals != null) {
            policy = locals.getParcelable("factory_check_policy");
            XlogHelper.logDebug("FactoryCheckFragment", "policy args: " + policy);
        }
        // Covers both missing arguments and a bundle without the policy key.
        if (policy == null) {
            XlogHelper.logDebug("FactoryCheckFragment", "onCreate "
                    + "policy is null, usb default policy instead");
            policy = DEFAULT_POLICY;
        }
        // The application context is passed, and this fragment is the Callback2 that receives
        // onResult.
        checker = new FactoryChecker(getAppContext(),
                createIoTInspector(), policy, this);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle bundle) {
        int layoutId = InspectLayouts.factory_check;
        rootView = layoutInflater.inflate(layoutId, viewGroup, false);
        initViews();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (checker != null) {
            checker.release();
        }
        if (progressDialog != null) {
            progressDialog.hide();
        }
        // Drops any pending show or hide task so none fires after the fragment is gone; handler is
        // non-null here because onCreate set it.
        handler.removeCallbacksAndMessages(null);
        DelayPayManager.getInstance().reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the dialog is still up when the user returns, a hide is queued 60 seconds out so the
        // dialog closes even if no result arrives.
        if (handler != null && progressDialog != null && progressDialog.isShowing()) {
            handler.postDelayed(hideDialogTask, 60000L);
        }
    }

    /**
     * Called from onCreateView, after onCreate has created checker; returns early if the layout
     * was not inflated.
     */
    public void initViews() {
        if (rootView == null) {
            return;
        }

        checker.init();
        titleLayout = (ViewGroup) rootView.findViewById(IdRes.layout_factory_title);
        infoLayout = (ViewGroup) rootView.findViewById(IdRes.layout_factory_info);
        resultLayout = (ViewGroup) rootView.findViewById(IdRes.layout_factory_result);
        resultIcon = (ImageView) rootView.findViewById(IdRes.factory_result_main_icon);
        resultText = (TextView) rootView.findViewById(IdRes.factory_result_main_txt);
        resultDetailTitle = (TextView) rootView.findViewById(IdRes.factory_result_detail_title);
        resultDetailText = (TextView) rootView.findViewById(IdRes.factory_result_detail_txt);
        debugInfo = (TextView) rootView.findViewById(IdRes.factory_debug_info);
        startButton = (Button) rootView.findViewById(IdRes.factory_check_start);
        startButton.setOnClickListener(this);
        rootView.findViewById(IdRes.factory_reset).setOnClickListener(this);

        // 根据业务模式显示场景名称
        int flavor = SdkFlavor.getSdkId();
        switch (flavor) {
            case 1:
                ((TextView) rootView.findViewById(IdRes.business_scene))
                        .setText(getString(StringResources.sdk_mode));
                break;
            case 2:
                ((TextView) rootView.findViewById(IdRes.business_scene))
                        .setText(getString(StringResources.lpos_mode));
                break;
            case 3:
                ((TextView) rootView.findViewById(IdRes.business_scene))
                        .setText(getString(StringResources.offline_mode));
                break;
            case 4:
                ((TextView) rootView.findViewById(IdRes.business_scene))
                        .setText(getString(StringResources.overseas_mode));
                break;
            default:
                break;
        }

        ((TextView) rootView.findViewById(IdRes.device_sn)).setText(getEncodedDeviceSn());
        ((TextView) rootView.findViewById(IdRes.android_version)).setText(Build.VERSION.RELEASE);
        ((TextView) rootView.findViewById(IdRes.rom_version)).setText(Build.DISPLAY);
        ((TextView) rootView.findViewById(IdRes.device_model)).setText(Build.MODEL);
        ((TextView) rootView.findViewById(IdRes.app_version)).setText(ApkUtils.getCurrentVersionName());

        @SuppressWarnings("HardCodedStringLiteral")
        String iotPackageName = "com.tencent.belvelio.iotservice";

        // The IoT service row is hidden when its version name comes back null or empty.
        String iotVersionName = ApkUtils.getVersionName(iotPackageName);
        if (TextUtils.isEmpty(iotVersionName)) {
            rootView.findViewById(IdRes.iot_version_layout).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(IdRes.iot_version)).setText(iotVersionName);
        }


        // Lets a long failure reason scroll inside its TextView.
        resultDetailText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // A result saved by an earlier run is shown again at once; showResult writes it back to
        // the cache unchanged.
        FactoryCheckResult cacheResult = FactoryCheckResult.loadFromCache();
        if (cacheResult != null) {
            showResult(cacheResult);
        }
    }

    /**
     * Cancels both pending tasks before posting, so only the latest request runs: a show followed
     * by a hide within 100 ms leaves the dialog hidden.
     */
    public final void scheduleShowDialog() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(showDialogTask);
        handler.removeCallbacks(hideDialogTask);
        handler.postDelayed(showDialogTask, 100L);
    }

    /**
     * Same cancel-then-post rule as scheduleShowDialog, ending in a hide after 100 ms.
     */
    public final void scheduleHideDialog() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacks(showDialogTask);
        handler.removeCallbacks(hideDialogTask);
        handler.postDelayed(hideDialogTask, 100L);
    }

    // 报告体检结果
    public final void reportResult(FactoryCheckResult result) {
        if (result == null) {
            return;
        }

        // Result code 1 reports 0, code 3 reports 0x102ce902, and code 2 or any other value
        // reports 0x102ce903; a null result is never reported.
        int reportCode = 0;

        switch (result.getCode()) {
            case 2:
                reportCode = 0x102ce903;
                break;
            case 1:
                reportCode = 0x0;
                break;
            case 3:
                reportCode = 0x102ce902;
                break;
            default:
                reportCode = 0x102ce903;
                break;
        }

        // The same code fills both code fields, the full result string goes along as the detail,
        // and the event is sent asynchronously.
        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("face.app.factory.check.result",
                "", reportCode, reportCode, result.toString(), 0L, "face_run");
        reporter.reportAsync();
    }

    public void showResult(FactoryCheckResult result) {
        // The hide is scheduled first, so even a null or code 0 result, which returns without
        // touching the views or the cache, still closes the dialog.
        scheduleHideDialog();
        if (result == null || result.getCode() == 0) {
            return;
        }

        // 缓存检测结果
        FactoryCheckResult.saveToCache(result);

        // Swaps the title panel for the result panel and turns the info area white.
        titleLayout.setVisibility(View.GONE);
        resultLayout.setVisibility(View.VISIBLE);
        infoLayout.setBackgroundColor(Color.WHITE);

        // 详细信息
        resultDetailText.setText(result.getReason());
        debugInfo.setText(result.getDebugInfo());

        // 体检状态
        switch (result.getCode()) {
            // On a pass the start button is hidden and the host activity's result is set to
            // RESULT_OK so its caller can see the check succeeded.
            case 1:
                resultIcon.setImageResource(DrawableIds.factory_result_passed);
                resultText.setText(StringResources.factory_pass);
                resultText.setTextColor(0xff1aad19);
                resultDetailTitle.setText(StringResources.factory_pass_detail);
                startButton.setVisibility(View.GONE);
                Activity activity = getActivity();
                if (ActivityUtil.isActivityAlive(activity)) {
                    activity.setResult(Activity.RESULT_OK);
                }
                break;
            case 2:
                resultIcon.setImageResource(DrawableIds.factory_result_failed);
                resultText.setText(StringResources.factory_failed);
                resultText.setTextColor(0xffef4e6c);
                resultDetailTitle.setText(StringResources.factory_result_detail_title);
                break;
            case 3:
                resultIcon.setImageResource(DrawableIds.factory_result_warning);
                resultText.setTextColor(0xfff5a623);
                resultText.setText(StringResources.factory_warning);
                resultDetailTitle.setText(StringResources.factory_result_detail_title);
                break;
            default:
                break;
        }
        // Runs for every nonzero code, so codes 2, 3 and unknown ones get a restart label; after a
        // pass the button is already hidden.
        startButton.setText(StringResources.restart_check);
    }

    /**
     * Display and report run inside runOnUiThreadSafe because they touch views and dialog tasks;
     * showResult runs before reportResult.
     */
    @Override
    public void onResult(final FactoryCheckResult result) {
        XlogHelper.logDebug("FactoryCheckFragment", "onCheckResult: " + result);
        runOnUiThreadSafe(new Runnable() {

            @Override
            public void run() {
                showResult(result);
                reportResult(result);
            }
        });
    }

    /**
     * 对设备SN进行URL编码
     */
    public final String getEncodedDeviceSn() {
        // URL-encodes the serial as UTF-8, so a serial like "AB 12" shows as "AB+12"; if the
        // encoding is refused the raw serial is shown instead.
        try {
            return URLEncoder.encode(DeviceUtils.getSerialNumber(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            XlogHelper.logErrorTrace("FactoryCheckFragment", "formatDeviceSN exception", e);
            return DeviceUtils.getSerialNumber();
        }
    }
}
