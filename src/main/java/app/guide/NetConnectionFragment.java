/*
 * Drives the network-check step of a setup guide: on creation it probes connectivity once and
 * renders either a success or a failure layout, and while the page is visible a connectivity
 * broadcast receiver re-examines the networks and re-renders on each change. The integer mode
 * field is the state shared between the render methods and the click handler. The success page
 * sets it to good, and the failure page sets it to bad or none. onClick reads it to pick a
 * settings screen or to advance. bindViews must run before either render method because both write
 * to the bound views.
 */
package app.guide;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.belvelio.guidelines.GuideActivity;
import com.tencent.belvelio.guidelines.weget.ProgressDotView;
import com.tencent.belvelio.utils.ActivityUtil;

import app.device2.NetworkUtil;
import app.device2.ViewUtils;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.report3.ChainReporter;
import app.resources.drawable2.ColorIds;
import app.resources.drawable2.DrawableIds;
import app.resources.drawable2.LayoutIds;
import app.resources.drawable2.ViewIds;

public class NetConnectionFragment extends GuideBaseFragment implements View.OnClickListener {
    private static final String TAG = "NAppInit-NetConnectionFragment";

    /**
     * Values stored in mode: good enables the next-step action, bad (a mobile network exists but
     * is down) leads to data roaming settings, and none leads to Wi-Fi settings.
     */
    public static final int NET_CONDITION_GOOD = 0;
    public static final int NET_CONDITION_BAD = -1;
    public static final int NET_CONDITION_NONE = -2;

    /**
     * Starts as good and is overwritten by whichever render method ran last, whether from
     * onCreateView or from the receiver.
     */
    public int mode = NET_CONDITION_GOOD;

    public NetworkChangeReceiver networkReceiver;
    /**
     * Tracks whether networkReceiver is registered, so repeated onVisible or onHidden calls
     * neither register it twice nor unregister an unregistered receiver, which the platform
     * rejects with IllegalArgumentException.
     */
    public boolean receiverRegistered = false;

    public TextView connectText;
    public TextView detectText;
    public TextView useOtherNetAbove;
    public TextView useOtherNetBelow;
    public TextView nextStep;
    public ImageView loadingImage;
    public ProgressDotView progressDotView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_net_connection, container, false);
        bindViews(view);
        // Runs after bindViews because both render paths touch the bound views; this first check
        // passes false on failure, so a failed initial probe always sets mode to none.
        checkNetworkCondition();
        return view;
    }
    @Override
    public String getReportPageTag() {
        return "setup_net_condition";
    }

    @Override
    public void onHidden() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // Unregistering on hide stops connectivity broadcasts from re-rendering a page that is not
        // shown.
        if (receiverRegistered) {
            XlogHelper.logDebug(TAG, "handlePageHide: 网络广播监听器已经解注");
            activity.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public void onVisible() {
        Activity activity = getActivity();
        if (null == activity) {
            return;
        }
        // The receiver object is created once and reused across show/hide cycles, so the instance
        // passed to registerReceiver is the same one later passed to unregisterReceiver.
        if (networkReceiver == null) {
            networkReceiver = new NetworkChangeReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        // Matches the platform connectivity-change broadcast, the same action as
        // ConnectivityManager.CONNECTIVITY_ACTION.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // 注册网络状况监听
        if (!receiverRegistered) {
            XlogHelper.logDebug(TAG, "handlePageShow: 网络广播监听器已经注册");
            activity.registerReceiver(networkReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    public final void checkNetworkCondition() {
        // Reported before the probe, so the page-view report is sent whether the probe succeeds or
        // fails.
        FunctionReport.getInstance().reportPageStartAndViewed(
                ActivityUtil.getActivityDisplayId(getActivity()),
                "setup_net_condition",
                "",
                ""
        );
        boolean networkAvailable = NetworkUtil.isNetworkAvailable(getContext());
        if (networkAvailable) {
            showNetworkConnectionSuccessPage();
        } else {
            showNetworkConnectionFailedPage(false);
        }
    }
    /**
     * 进入下一步引导页面
     */
    public final void goToNextStep() {
        Bundle bundle = new Bundle();
        // Flags this step as the sender of the event, which names the capture fragment as its
        // target.
        bundle.putBoolean("net_connection_fragment", true);
        postGuideEvent(GuideActivity.captureFragmentName, bundle);
    }


    public final void showNetworkConnectionSuccessPage() {
        XlogHelper.logDebug(TAG, "showNetworkConnectionSuccessPage");
        String contentStr = "网络已连接，请点击下一步";
        FunctionReport.getInstance().addViewContentData(
                ActivityUtil.getActivityDisplayId(getActivity()),
                "connect_text",
                "content_view",
                "wording",
                contentStr,
                "",
                ""
        );
        // Set before any view work, so onClick sees good even if the method returns early below
        // because the fragment has no activity.
        mode = NET_CONDITION_GOOD;

        connectText.setText("网络已连接");
        Resources resources = getResources();
        connectText.setTextColor(resources.getColor(ColorIds.network_connect_text_color));

        detectText.setText("连接成功，之后也可在设置中使用\nWiFi连接网络。");

        // Both other-network links are hidden, leaving next step as the only visible action.
        useOtherNetBelow.setVisibility(View.INVISIBLE);
        useOtherNetAbove.setVisibility(View.INVISIBLE);

        nextStep.setVisibility(View.VISIBLE);



        // The progress indicator shows dot 1 here and dot 0 on the failure page, which tells the
        // two states apart.
        progressDotView.selectDot(1);

        // The icon is set last and skipped when detached, so text, colour and visibility still
        // update in that case.
        Activity currentActivity = getActivity();
        if (null == currentActivity) {
            return;
        }
        Resources currentResources = currentActivity.getResources();
        if (null == currentResources) {
            return;
        }
        Drawable drawable = currentResources.getDrawable(DrawableIds.icon_connectionsucceeded);
        loadingImage.setBackground(drawable);
    }

    public final void showNetworkConnectionFailedPage(boolean hasNetwork) {
        XlogHelper.logDebugFormat(TAG, "showNetworkConnectionFailedPage:%s", hasNetwork);

        // Defaults to bad; the branch below lowers it to none when hasNetwork is false.
        mode = NET_CONDITION_BAD;
        // 使用其他网络, 去设置界面、开启移动网络
        String useOtherNetStr = "使用其他网络";
        loadingImage.setBackground(getResources().getDrawable(DrawableIds.icon_connectionfailed));
        connectText.setText("无法连接到网络");
        Resources resource = getResources();
        // Falls back to a literal ARGB red when resources are unavailable.
        connectText.setTextColor(resource != null ?
                resource.getColor(ColorIds.lpos_setting_red) : Color.parseColor("#FFFA5151"));

        // false means no mobile network entry was found, or this is the initial probe, so mode
        // becomes none and the above link opens Wi-Fi settings; true keeps bad, and the link opens
        // data roaming settings.
        if (!hasNetwork) {
            String contentStr = "无法连接网络，请连接Wi-Fi或者接入有线网络";
            FunctionReport.getInstance().addViewContentData(
                    ActivityUtil.getActivityDisplayId(getActivity()),
                    "connect_text",
                    "content_view",
                    "wording",
                    contentStr,
                    "",
                    ""
            );
            mode = NET_CONDITION_NONE;
        } else {
            String contentStr = "无法连接网络，请排除以下因素后重新连接：\n1. SIM卡被取出\n2. 当前位置蜂窝网络较差，如仍有问题请直接联系微信支付。";
            FunctionReport.getInstance().addViewContentData(
                    ActivityUtil.getActivityDisplayId(getActivity()),
                    "connect_text",
                    "content_view",
                    "wording",
                    contentStr,
                    "",
                    ""
            );
        }
        // The on-screen hint is the same in both branches; only the reported wording differs.
        detectText.setText("请检查设备sim卡是否被拔出，或\n使用其他网络连接方式");
        useOtherNetAbove.setText(useOtherNetStr);

        // Only the above link stays visible, and its click handler is the branch that acts on bad
        // and none.
        nextStep.setVisibility(View.INVISIBLE);
        useOtherNetAbove.setVisibility(View.VISIBLE);
        useOtherNetBelow.setVisibility(View.INVISIBLE);

        progressDotView.selectDot(0);
    }


    /**
     * Rebuilds the page state on each connectivity broadcast by finding a Wi-Fi, a mobile and an
     * Ethernet entry and rendering success if any of them is connected. As an inner class it calls
     * the fragment's render methods directly. registerReceiver without a handler delivers
     * broadcasts on the main thread, so those view updates happen there.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            XlogHelper.logDebug(TAG, "onReceive: 网络状态发生变化");
            NetworkInfo wifiNetworkInfo = null;
            NetworkInfo mobileNetworkInfo = null;
            NetworkInfo ethernetNetworkInfo = null;

            // Before Lollipop, networks are queried by type; from Lollipop on, getAllNetworks is
            // walked and each entry is sorted by its legacy type.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                ethernetNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            } else {
                XlogHelper.logDebug(TAG, "onReceive: API level 大于23");
                // 通过 connectivityManager 获取网络状态管理类的实例，并通过它获取网络连接的一些信息
                ConnectivityManager connectivityManager = (ConnectivityManager)
                        context.getSystemService(Context.CONNECTIVITY_SERVICE);
                Network[] networks = connectivityManager.getAllNetworks();
                // A null array is treated as having no network at all.
                if (networks == null) {
                    // 无网络
                    showNetworkConnectionFailedPage(false);
                    return;
                }
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    // null for a network that went away after getAllNetworks.
                    if (networkInfo == null) {
                        continue;
                    }
                    // If several networks share a type, the last one in the array wins, so a
                    // connected entry can be replaced by a disconnected one of the same type.
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiNetworkInfo = networkInfo;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        mobileNetworkInfo = networkInfo;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                        ethernetNetworkInfo = networkInfo;
                    }
                }
            }

            // Checked in the order Wi-Fi, mobile, Ethernet; the first connected one renders
            // success and returns.
            if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
                XlogHelper.logDebug(TAG, "wifi 网连接成功");
                showNetworkConnectionSuccessPage();
                return;
            }
            if (mobileNetworkInfo != null && mobileNetworkInfo.isConnected()) {
                XlogHelper.logDebug(TAG, "4G 网连接成功");
                showNetworkConnectionSuccessPage();
                return;
            }
            if (ethernetNetworkInfo != null && ethernetNetworkInfo.isConnected()) {
                XlogHelper.logDebug(TAG, "以太网连接成功");
                showNetworkConnectionSuccessPage();
                return;
            }
            // Example: a mobile entry that exists but is disconnected renders failure with
            // hasNetwork true and mode bad, while no mobile entry at all gives hasNetwork false
            // and mode none.
            if (null != mobileNetworkInfo && !mobileNetworkInfo.isConnected()) {
                XlogHelper.logDebug(TAG, "4G 网连接失败");
                showNetworkConnectionFailedPage(true);
            } else {
                XlogHelper.logDebug(TAG, "非4G网连接失败");
                showNetworkConnectionFailedPage(false);
            }
        }
    }
    /**
     * Looks up every view the render methods use and routes the three clickable ones to onClick.
     * It also fires an async show event for the network step each time the view is created.
     */
    public final void bindViews(View view) {

        loadingImage = view.findViewById(ViewIds.rotate_loading_background);
        progressDotView = view.findViewById(ViewIds.progress_dot_view);
        connectText = view.findViewById(ViewIds.connect_text);
        detectText = view.findViewById(ViewIds.detect_text);
        useOtherNetBelow = view.findViewById(ViewIds.use_other_net_below);
        useOtherNetAbove = view.findViewById(ViewIds.use_other_net_above);
        nextStep = view.findViewById(ViewIds.next_step);

        useOtherNetAbove.setOnClickListener(this);
        useOtherNetBelow.setOnClickListener(this);
        nextStep.setOnClickListener(this);

        ChainReporter.newInstance().setFullInfo(
                "faceapp.guide.network.show", "",
                0, 0, "",
                0, "face_run").reportAsync();
    }
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each branch is gated by the mode left by the last
        // render.
        int viewId = view.getId();
        if (viewId == ViewIds.use_other_net_below) {
            XlogHelper.logDebugFormat(TAG, "click use_other_net_below, mode:%s", mode);
            // Ignored in bad and none modes; otherwise the click is reported and Wi-Fi settings
            // open.
            if (mode == NET_CONDITION_BAD || mode == NET_CONDITION_NONE) {
                return;
            }
            FunctionReport.getInstance().addClickData(
                    ActivityUtil.getActivityDisplayId(getActivity()),
                    "user_other_net",
                    "click",
                    "",
                    "",
                    "",
                    ""
            );
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } else if (viewId == ViewIds.use_other_net_above) {
            XlogHelper.logDebugFormat(TAG, "click use_other_net_above, mode:%s", mode);
            FunctionReport.getInstance().addClickData(
                    ActivityUtil.getActivityDisplayId(getActivity()),
                    ViewUtils.getViewIdName(view),
                    "click",
                    "",
                    "",
                    "",
                    ""
            );
            // Bad and none are mutually exclusive, so at most one settings screen opens; in good
            // mode the click is reported but nothing opens.
            if (mode == NET_CONDITION_BAD) {
                ChainReporter.newInstance().setFullInfo(
                        "faceapp.guide.network.setting.4g", "",
                        0, 0, "",
                        0, "face_run").reportAsync();

                Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                startActivity(intent);
            }
            if (mode == NET_CONDITION_NONE) {
                ChainReporter.newInstance().setFullInfo(
                        "faceapp.guide.network.setting.wifi", "",
                        0, 0, "",
                        0, "face_run").reportAsync();

                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        } else if (viewId == ViewIds.next_step) {
            // Advances only when the last render was a success.
            if (mode == NET_CONDITION_GOOD) {
                ChainReporter.newInstance().setFullInfo(
                        "faceapp.guide.network.nextstep", "",
                        0, 0, "",
                        0, "face_run").reportAsync();

                goToNextStep();
            }
        }
    }
}
