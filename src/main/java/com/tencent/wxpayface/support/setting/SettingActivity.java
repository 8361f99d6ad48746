/*
 * Builds a tabbed settings and diagnostics screen in which each tab is a named list of menu rows:
 * display rows, click rows, switches, pickers and text inputs. onCreate first fills the ordered
 * group map, then the navigator turns group keys into tabs, and each tab selection hands that
 * group's list to the shared list adapter. Most rows read their first value from a settings
 * singleton or shared preferences and write back through their own callback. Log upload runs off
 * the main thread, returns through the UploadManager listener callback, and posts dialog and toast
 * work back to the UI thread. Only the diagnostics group, the group of debug switches and the POS
 * port test depend on build mode or flavour.
 */
package com.tencent.wxpayface.support.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.business.log.UploadLogActivity;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.support.inspect.InspectActivity;
import com.tencent.belvelio.support.netstate.NetStateCheckActivity;
import com.tencent.belvelio.support.setting.DialogDemoActivity;
import com.tencent.belvelio.support.setting.NetSettingActivity;
import com.tencent.wxpayface.support.serial.SerialTestActivity;

import app.media.AppRuntimeWrapper;
import app.session.BaseActivity;
import app.camera2.CameraController;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.device.util.SharePrefUtils;
import app.device.util.ThreadManager;
import d.d.v.silencedetect.SilenceDetectStrategy;
import app.config.PSensorConfigModel;
import app.config.VirtualDeviceConfig;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import torrovex.config.TorroVexConfigs;
import app.lifecycle.ActivityTracker;
import d.d.v.log.UploadManager;
import d.d.v.log.XlogHelper;
import app.network.p2p.P2PMessageService;
import app.camera.CameraPreviewManager;
import app.proxy.AppModuleProxy;
import app.proxy.InformalModuleProxy;
import app.proxy.LocalDataTestModuleProxy;
import app.proxy.MiniAppModuleProxy;
import app.render.config.FaceBeautyConfig;
import app.report3.ChainReporter;
import app.resources.drawable2.AppStrings;
import app.codescan.CodeScannerController2;
import app.tts.LogUploadParams;
import app.tts.TTSEngine;
import app.kit.core.setting.R;
import d.d.v.j2.menu.adapter.MenuAdapter;
import d.d.v.j2.menu.data.ClickMenuData;
import d.d.v.j2.menu.data.DisplayMenuData;
import d.d.v.j2.menu.data.DividerMenuData;
import d.d.v.j2.menu.data.EditTextMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;
import d.d.v.j2.menu.data.PickerMenuData;
import d.d.v.j2.menu.data.SwitchMenuData;
import d.d.v.j2.menu.data.TitleMenuData;
import app.device2.DisplayUtils;
import app.kit.core.util.RecordResourceChecker;
import app.device2.StatusBarUtils;
import app.device2.SystemUtils;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.dialog.RebootDialogUtils;
import app.ui.dialog.TipsDialog;
import pay.toast.ToastWrapper;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The activity is also the EventCenter subscriber registered in onCreate, so events can close it.
 * It is also the listener passed to UploadManager.upload, so the result of an upload started here
 * comes back to this object.
 */
public class SettingActivity
        extends BaseActivity
        implements EventCenter.EventSubscriber, UploadManager.ResultListener {
    /**
     * Log tag shared by every XlogHelper call in this class and by the single Log.e call.
     */
    private static final String TAG = "SettingActivity";

    //处理日志上传
    public boolean uploadingLog = false;
    /**
     * Created lazily on the UI thread by showLoadingDialog and reused afterwards; showUploadResult
     * only hides it, so the same instance is shown again on the next upload.
     */
    public LoadingDialog loadingDialog;

    /**
     * A LinkedHashMap keeps insertion order, so tabs appear in the order initMenuData calls put.
     * Each key is both the tab label and the lookup key used when a tab is selected.
     */
    public LinkedHashMap<String, List<MenuDataInfo>> menuGroups;
    public ListView menuListView;
    public MenuAdapter menuAdapter;

    /**
     * The three record and three playback switch fields stay null unless addRecordOptions runs
     * past its checks. Their callbacks read one another to keep at most one option active across
     * both sets.
     */
    public SwitchMenuData recordVn1Switch;
    public SwitchMenuData recordVn4Switch;
    public SwitchMenuData recordVn11Switch;
    public SwitchMenuData playbackVn1Switch;
    public SwitchMenuData playbackVn4Switch;
    public SwitchMenuData playbackVn11Switch;

    /**
     * Kept as fields so the rows can be reached after initMenuData; the code shown here only
     * assigns them.
     */
    public PickerMenuData networkSettingItem;
    public PickerMenuData advancedNetworkSettingItem;
    public PickerMenuData localDataTestItem;

    /**
     * Holds the TTS switch row; its state is read from TTSEngine when the menu is built.
     */
    public SwitchMenuData faceTtsSwitch;

    /**
     * Filled only from intent extras in parseIntentExtras; a missing key leaves the field null.
     */
    public String mchId;
    public String subMchId;
    public String appId;

    /**
     * Built in parseIntentExtras only when the intent has extras. The first display row appends it
     * under the device info, or shows device info alone when it is null or empty.
     */
    public String merchantInfo;
    /**
     * The default text stays in place unless the launching intent carries the error_code_key
     * extra.
     */
    public String errorCode = "没有错误码";

    /**
     * Tab bar that switches which menu group the adapter shows.
     */
    public HorizonScrollableNavigator navigator;

    /**
     * The order matters: initMenuData must run before initNavigator, because the navigator builds
     * its tabs from menuGroups. The merchant fields are set before the menu exists, but the
     * display rows read them lazily when they render.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setup();

        setContentView(R.layout.activity_setting_v1);

        // parse intent extras
        parseIntentExtras(getIntent());

        // Creates every menu group, and assigns the switch and picker fields, before any view is
        // set up.
        initMenuData();
        initCustomTitlebar();
        initNavigator();
        initContentList();

        // Subscribes to codes 24003 and 24001 under the "P2PAction" key; onEvent finishes the
        // activity for either one. onDestroy removes this registration.
        EventBus
                .getInstance()
                .register(this, "P2PAction", 24003, 24001);

        //上报埋点
        ChainReporter reporter = ChainReporter.getInstance();
        // Sends one exposure event each time the activity is created; commit sends what
        // setFullInfo staged on the shared reporter.
        reporter.setFullInfo("face.app.setting.activity.exposure", "", 0, 0, "", 0L, "face_run");
        reporter.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister first so no event can call finish on a dying activity. The next call hides a
        // loading dialog that may still be showing for an upload in progress. Because it passes
        // success as true, it takes the toast branch and never builds the failure ConfirmDialog.
        EventBus.getInstance().unregister(this);

        // dismiss loading dialog (if any) for possibility of ongoing upload log
        showUploadResult(true, 0, "");
    }

    /**
     * Runs on every return to the screen, for example after a sub-activity started from a row.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Re-renders the rows so that status texts and switch states read from their sources again
        // after another screen may have changed them.
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * Returning false keeps the status bar visible, so the color set in initCustomTitlebar shows.
     */
    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    /**
     * Binds the list view to one MenuAdapter. Tab selection later swaps only the adapter's items,
     * never the adapter itself.
     */
    public final void initContentList() {

        menuListView = (ListView) findViewById(R.id.lv_menu_list);

        menuAdapter = new MenuAdapter();
        menuListView.setAdapter(menuAdapter);

        // Dual-display devices get the drawable background used on the toolbar; other devices get
        // a plain white list.
        if (DeviceManager.isDualDisplay()) {
            menuListView.setBackground(getResources().getDrawable(R.drawable.pro_toolbar_background));
        } else {
            menuListView.setBackgroundColor(Color.WHITE);
        }

        // The custom title bar's back area goes through onBackPressed, so it behaves the same as
        // the system back key.
        findViewById(R.id.back_wrap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Decides whether initNavigator hides a group's tab. A null or empty group is always hidden.
     * In debug builds no non-empty group is hidden. Otherwise the result is true, and the tab
     * hidden, only when every item has enabled set. For example, a group with one item whose
     * enabled is false yields false and stays visible.
     */
    public final boolean allItemsDisabled(List<MenuDataInfo> menus) {
        if (menus == null || menus.size() == 0) {
            return true;
        }

        // Debug builds short-circuit here and keep every non-empty group.
        if (AppModuleProxy.INSTANCE.getApi().isDebug()) {
            return false;
        }

        // Any item with enabled false ends the scan at once with false.
        for (MenuDataInfo menu : menus) {
           if(!menu.enabled) {
               return false;
           }
        }

        return true;
    }

    /**
     * Turns menuGroups into the tab list, styles the tab bar for the display type, and wires tab
     * clicks to the adapter.
     */
    public final void initNavigator() {
        final List<String> tabs = new LinkedList<String>();
        // Walks the map in insertion order; skipped groups get no tab, so a tab index can differ
        // from the group's position in the map.
        for (Map.Entry<String, List<MenuDataInfo>> entry : menuGroups.entrySet()) {
            if (allItemsDisabled(entry.getValue())) {
                continue;
            }
            tabs.add(entry.getKey());
        }

        // Nav mode 0, space mode 1 and round radius 0 are passed through as the navigator defines
        // them.
        navigator = (HorizonScrollableNavigator) findViewById(R.id.horizon_navigator);
        navigator.setNavMode(0);
        navigator.setSpaceMode(1);
        navigator.setTabDatas(tabs);

        // Dual-display devices use a green indicator on a dark bar; others use a white indicator
        // on a green bar.
        if (DeviceManager.isDualDisplay()) {
            navigator.setIndicatorColor(Color.parseColor("#FF07C160"));
            navigator.setBackgroundColor(Color.parseColor("#FF16201A"));
        } else {
            navigator.setIndicatorColor(Color.WHITE);
            navigator.setBackgroundColor(Color.parseColor("#1AAC19"));
        }

        navigator.setIndicatorRoundRadius(0);
        // The listener closes over the filtered tabs list, not menuGroups, so tab index 1 maps to
        // the second visible group even when an earlier group was skipped.
        navigator.setTabItemSelectListener(new HorizonScrollableNavigator.OnTabItemSelectListener() {
            @Override
            public void onTabItemSelected(int tabIndex) {
                // Swaps the whole row list in the shared adapter. The gravity overlay is then
                // closed so it does not stay over another tab's rows.
                menuAdapter.setItems(menuGroups.get(tabs.get(tabIndex)));
                hideGravitySettings();
            }
        });
        // Selects the first visible tab so a group's rows are loaded at start.
        navigator.setCurrentSelectedIndex(0);
    }

    /**
     * Sets the toolbar background and status bar color, choosing the dual-display variants when
     * they apply.
     */
    public final void initCustomTitlebar() {
        Drawable toolbarBackground;
        // This fallback color is used only when getResources returns null; in that case the
        // toolbar background also becomes null.
        int stateBarColor = DeviceManager.isDualDisplay() ? Color.GRAY : Color.GREEN;

        Resources resources = getResources();
        // Defensive branch: with no Resources object there is no drawable to load, so a null
        // background is applied.
        if (resources == null) {
            toolbarBackground = null;
        } else {

            toolbarBackground = resources.getDrawable(R.drawable.toolbar_background);
            stateBarColor = resources.getColor(R.color.lpos_setting_state_bar_color);
            // Dual-display devices override both the standard drawable and the standard color
            // loaded just above.
            if (DeviceManager.isDualDisplay()) {
                toolbarBackground = resources.getDrawable(R.drawable.pro_toolbar_background);
                stateBarColor = resources.getColor(R.color.pro_lpos_setting_state_bar_color);
            }
        }

        findViewById(R.id.rl_custom_tool_bar).setBackground(toolbarBackground);
        StatusBarUtils.setStatusBarColor(this, stateBarColor);
    }

    /**
     * Builds each group list and puts it into menuGroups under its tab label. Several items are
     * subclasses made on the spot that read and write settings singletons. Some groups are added
     * only under a build mode or flavour condition.
     */
    public final void initMenuData() {
        // A new map on each call, so calling this again replaces every group rather than appending
        // to them.
        menuGroups = new LinkedHashMap<String, List<MenuDataInfo>>();

        List<MenuDataInfo> environmentMenus = new LinkedList<MenuDataInfo>();
        // The status text is computed each time the row renders, so merchantInfo set by
        // parseIntentExtras and the current runtime device info always show.
        environmentMenus.add(new DisplayMenuData("运行环境", false) {
            @Override
            public String getStatusText() {
                // Without merchant data only the device info line is shown; otherwise the merchant
                // block follows on a new line.
                if (TextUtils.isEmpty(merchantInfo)) {
                    return AppRuntimeWrapper.getInstance().getDeviceInfoText();
                }
                return AppRuntimeWrapper.getInstance().getDeviceInfoText() + "\n" + merchantInfo;
            }

            @Override
            public boolean isLongClickable() {
                // Outside debug builds the row reports it cannot be long-clicked and logs nothing.
                if (!AppModuleProxy.INSTANCE.getApi().isDebug()) {
                    return false;
                }
                String cameraMode = "摄像头模式: " + AppRuntimeWrapper.getInstance().getCameraMode();
                String cameraName = "摄像头名字: " + CameraController.getInstance().getCameraName();
                String cameraSn = "摄像头SN: " + CameraController.getInstance().getCachedSerialNumber();
                String cameraFw = "摄像头固件: " + CameraController.getInstance().getCachedFwVersion();
                String cameraVer = "摄像头SDK版本: " + CameraController.getInstance().getSdkVersion();

                StringBuilder sb = new StringBuilder();
                sb.append("\n***********************************************\n").append(cameraMode).append("\n")
                        .append(cameraName).append("\n").append(cameraSn).append("\n").append(cameraFw).append("\n")
                        .append(cameraVer).append("\n***********************************************\n");
                // Dumps camera mode, name, serial, firmware and SDK version to the log between
                // star lines, then reports true so the long click counts in debug builds.
                XlogHelper.d(TAG, sb.toString());
                return true;
            }
        });
        environmentMenus.add(new DisplayMenuData("分辨率信息", false) {
            @Override
            public String getStatusText() {
                return DisplayUtils.getDeviceScreenInfo();
            }
        });
        // Shows the errorCode field, which is either the default text or the value passed by the
        // launching intent.
        environmentMenus.add(new DisplayMenuData("错误码", false) {
            @Override
            public String getStatusText() {
                return errorCode;
            }
        });
        // First put, so this group becomes the first tab whenever allItemsDisabled keeps it.
        menuGroups.put("运行环境", environmentMenus);

        List<MenuDataInfo> errorCheckMenus = new LinkedList<MenuDataInfo>();
        // Opens the inspection screen from the diagnostics group.
        errorCheckMenus.add(new ClickMenuData(getString(R.string.easy_inspect), false) {
            @Override
            public void onClick() {
                Intent intent = new Intent(SettingActivity.this, InspectActivity.class);
                startActivity(intent);
            }
        });        
        errorCheckMenus.add(new TitleMenuData("日志", false));
        // Goes through confirmUploadLog, which refuses while an upload is pending and asks for
        // confirmation before starting one.
        errorCheckMenus.add(new ClickMenuData("一键上传日志", false) {
            @Override
            public void onClick() {
                confirmUploadLog();
            }
        });
        errorCheckMenus.add(new ClickMenuData("上传日志", false) {
            @Override
            public void onClick() {
                Intent intent = new Intent(SettingActivity.this, UploadLogActivity.class);
                startActivity(intent);
            }
        });
        // Clearing asks for confirmation in confirmDeleteLog before any log is deleted.
        errorCheckMenus.add(new ClickMenuData("清除日志", false, true) {
            @Override
            public void onClick() {
                confirmDeleteLog();
            }
        });
        // Calls clearLocalLog, which flushes the log buffer and posts an event; it does not delete
        // log files.
        errorCheckMenus.add(new ClickMenuData("刷新日志", false, false) {
            @Override
            public void onClick() {
                clearLocalLog();
            }
        });
        errorCheckMenus.add(new DividerMenuData());
        errorCheckMenus.add(new TitleMenuData("摄像头", false));
        // Runs the camera debug check in CameraPreviewManager directly, with no new screen.
        errorCheckMenus.add(new ClickMenuData("摄像头检测", false, false) {
            @Override
            public void onClick() {
                CameraPreviewManager.checkSystemCameraDebug();
            }
        });
        errorCheckMenus.add(new DividerMenuData());
        errorCheckMenus.add(new TitleMenuData("网络", false));
        errorCheckMenus.add(new ClickMenuData("网络检测", false, false) {
            @Override
            public void onClick() {
                Intent intent = new Intent(SettingActivity.this, NetStateCheckActivity.class);
                startActivity(intent);
            }
        });
        errorCheckMenus.add(new DividerMenuData());
        // The POS port section is added only in overseas mode; a divider follows either way.
        if (SdkFlavor.isOverseasMode()) {
            errorCheckMenus.add(new TitleMenuData("Pos端口", false));
            errorCheckMenus.add(new ClickMenuData("Pos端口测试", false, false) {
                @Override
                public void onClick() {
                    SerialTestActivity.start(SettingActivity.this);
                }
            });
        }
        errorCheckMenus.add(new DividerMenuData());
        errorCheckMenus.add(new TitleMenuData("设备", false));
        errorCheckMenus.add(new ClickMenuData("重启设备", false) {
            @Override
            public void onClick() {
                // The dialog is hosted by the activity ActivityTracker reports as current, not by
                // this reference, with the reboot text as its message.
                RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), AppStrings.getString(R.string.reboot), "");
            }
        });
        menuGroups.put("错误检测", errorCheckMenus);

        List<MenuDataInfo> switchMenus = new LinkedList<MenuDataInfo>();
        switchMenus.add(new TitleMenuData("语音TTS", false));
        // The assignment inside add keeps a reference in faceTtsSwitch. Toggling enables or
        // disables TTS for the directory named by TTSEngine.wxpayDirName.
        switchMenus.add(faceTtsSwitch = new SwitchMenuData("打开人脸SDK TTS", TTSEngine.getInstance().isWxpayTtsEnabled(), false) {
            @Override
            public void onToggle(boolean to) {
                TTSEngine.getInstance().setTtsEnabled(to, TTSEngine.wxpayDirName);
            }
        });
        switchMenus.add(new ClickMenuData("清除语音数据", false, true) {
            @Override
            public void onClick() {
                TTSEngine.getInstance().deleteCachedFile(TTSEngine.wxpayDirName);
                // runOnUiThread keeps the toast on the main thread whichever thread onClick runs
                // on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastWrapper.makeToastFromRes(getBaseContext(), R.string.clear_tts_data_success, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        switchMenus.add(new TitleMenuData("网络设置", false));
        // Stored under the "istdi" preference, which reads as true when it has never been set; the
        // next switch uses "istdipush", which defaults to false.
        switchMenus.add(new SwitchMenuData("长连接(默认开启走TDI)", SharePrefUtils.getBoolean(this, "istdi", true), false, false) {
            @Override
            public void onToggle(boolean to) {
                SharePrefUtils.putBoolean(SettingActivity.this, "istdi", to);
            }
        });
        switchMenus.add(new SwitchMenuData("查单只走长连接PUSH", SharePrefUtils.getBoolean(this, "istdipush", false), false, false) {
            @Override
            public void onToggle(boolean to) {
                SharePrefUtils.putBoolean(SettingActivity.this, "istdipush", to);
            }
        });
        switchMenus.add(new DividerMenuData());
        switchMenus.add(new TitleMenuData("美颜", false));
        // These switches mirror local overrides kept by FaceBeautyConfig, PSensorConfigModel and
        // P2PMessageService; each callback writes straight to its singleton.
        switchMenus.add(new SwitchMenuData("本地美颜开关(本地开关优先)", FaceBeautyConfig.getInstance().isLocalBeautyOpen(), false, false) {
            @Override
            public void onToggle(boolean to) {
                FaceBeautyConfig.getInstance().setLocalBeautyOpen(to);
            }
        });
        switchMenus.add(new DividerMenuData());
        switchMenus.add(new TitleMenuData("摄像头", false));        
        switchMenus.add(new SwitchMenuData("本地接近传感器开关", PSensorConfigModel.getInstance().isLocalPSensorProtectOpen(), false, false) {
            @Override
            public void onToggle(boolean to) {
                PSensorConfigModel.getInstance().setLocalPSensorProtectOpen(to);
            }
        });
        switchMenus.add(new DividerMenuData());
        switchMenus.add(new TitleMenuData("双向通信", false));
        switchMenus.add(new SwitchMenuData("双向通信开关(本地开关优先)", P2PMessageService.getInstance().isP2pOpen(), false, false) {
            @Override
            public void onToggle(boolean to) {
                P2PMessageService.getInstance().setP2pOpen(to);
            }
        });
        switchMenus.add(new SwitchMenuData("订单小程序体验版开关", GlobalSettings.isOrderMiniProgramTrial(), false, false) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setOrderMiniProgramTrial(to);
            }
        });
        switchMenus.add(new DividerMenuData());
        switchMenus.add(new TitleMenuData("刷脸会员BCP", false));
        // The stored expiry maps to a two-state switch: on stores 30 and off stores 180. On reload
        // the switch shows on only when the value is exactly 30, so a stored 60 shows as off.
        switchMenus.add(new SwitchMenuData("会员信息30s失效开关", GlobalSettings.getMemberInfoExpireTime() == 30, false, false) {

            @Override
            public void onToggle(boolean to) {
                if (to) {
                    GlobalSettings.setMemberInfoExpireTime(30);
                } else {
                    GlobalSettings.setMemberInfoExpireTime(180);
                }
            }
        });
        switchMenus.add(new DividerMenuData());
        switchMenus.add(new TitleMenuData("运营语音音量自适应", false));
        // Both branches pass the toggle value through unchanged, so on stores true and off stores
        // false.
        switchMenus.add(new SwitchMenuData("显示环境分贝值", GlobalSettings.isOperationVolumeAdjustment(), false, false) {
            @Override
            public void onToggle(boolean situation) {
                if (situation) {
                    GlobalSettings.setOperationVolumeAdjustment(true);
                } else {
                    GlobalSettings.setOperationVolumeAdjustment(false);
                }
            }
        });
        switchMenus.add(new DividerMenuData());
        // The gravity picker is the last section of this group, so the group only shows it when
        // the group itself is put below.
        addGravityOptions(switchMenus);
        // The switch group is dropped in offline or face-ID mode unless the build is debug.
        if (!SdkFlavor.isOfflineOrFaceIdMode() || AppModuleProxy.INSTANCE.getApi().isDebug()) {
            menuGroups.put("开关设置", switchMenus);
        }

        // Holds the developer options: scanning, recognition, firmware, payment simulation,
        // recording and network pickers.
        LinkedList<MenuDataInfo> debugMenus = new LinkedList<MenuDataInfo>();
        debugMenus.add(new TitleMenuData("扫码", false));
        // Each debug switch starts from the current value in its singleton, so reopening the
        // screen shows the last value stored.
        debugMenus.add(new SwitchMenuData("扫码识别预览", CodeScannerController2.getInstance().isPreviewOpen(), true, false) {
            @Override
            public void onToggle(boolean to) {
                CodeScannerController2.getInstance().setPreviewOpen(to);
            }
        });
        debugMenus.add(new DividerMenuData());
        debugMenus.add(new TitleMenuData("识别", false));
        debugMenus.add(new SwitchMenuData("静默识别本地开关", SilenceDetectStrategy.getInstance().isDebugSwitchOn(), true, false) {
            @Override
            public void onToggle(boolean to) {
                SilenceDetectStrategy.getInstance().setDebugSwitch(to);
            }
        });
        debugMenus.add(new DividerMenuData());
        debugMenus.add(new TitleMenuData("摄像头", false));
        // Stops the camera driver through CameraController, then confirms with a toast posted to
        // the UI thread.
        debugMenus.add(new ClickMenuData("接近传感器本地恢复", false, true) {
            @Override
            public void onClick() {
                CameraController.getInstance().stopDriver();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastWrapper.makeToast(getBaseContext(), "接近传感器本地恢复成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        debugMenus.add(new DividerMenuData());
        debugMenus.add(new TitleMenuData("固件", false));
        // Four firmware switches write separate local flags in TorroVexConfigs: debug, camera,
        // scanner and stress test.
        debugMenus.add(new SwitchMenuData("固件开发测试(开启升级任务30秒即开始)", TorroVexConfigs.getInstance().isLocalDebugOpen(), true, true) {
            @Override
            public void onToggle(boolean to) {
                TorroVexConfigs.getInstance().setLocalDebugOpen(to);
            }
        });
        debugMenus.add(new SwitchMenuData("摄像头固件调试升级", TorroVexConfigs.getInstance().isLocalCameraOpen(), true, true) {
            @Override
            public void onToggle(boolean to) {
                TorroVexConfigs.getInstance().setLocalCameraOpen(to);
            }
        });
        debugMenus.add(new SwitchMenuData("扫码头固件调试升级", TorroVexConfigs.getInstance().isLocalScannerOpen(), true, true) {
            @Override
            public void onToggle(boolean to) {
                TorroVexConfigs.getInstance().setLocalScannerOpen(to);
            }
        });
        debugMenus.add(new SwitchMenuData("固件升级压测(开启后可一直压测升级)", TorroVexConfigs.getInstance().isStressTest(), true, true) {
            @Override
            public void onToggle(boolean to) {
                TorroVexConfigs.getInstance().setStressTest(to);
            }
        });
        // Toggles the GlobalSettings flag that controls whether device_sn is sent empty.
        debugMenus.add(new SwitchMenuData("设置device_sn为空", GlobalSettings.isFacepayDeviceSnNone(), true, true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setFacepayDeviceSnNone(to);
            }
        });
        debugMenus.add(new DividerMenuData());

        debugMenus.add(new TitleMenuData("网络连接", true));
        // Opens NetSettingActivity with false; the advanced picker added later passes true.
        networkSettingItem = new PickerMenuData("网络设置（推荐）", "简易模式", false, false) {
            @Override
            public void onClick(View v) {
                NetSettingActivity.start(SettingActivity.this, false);
            }
        };
        debugMenus.add(networkSettingItem);
        debugMenus.add(new DividerMenuData());

        debugMenus.add(new DividerMenuData());
        debugMenus.add(new TitleMenuData("支付", true));

        // Simulated deduction, paired with the amount field below.
        debugMenus.add(new SwitchMenuData("模拟扣款", GlobalSettings.isTestPay(), true) {

            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setTestPay(to);
            }
        });
        // The field takes digits only and starts from the stored amount converted to text. Each
        // change is passed to GlobalSettings as the raw string.
        debugMenus.add(
                new EditTextMenuData("模拟扣款金额（单位：分）", InputType.TYPE_CLASS_NUMBER,
                        String.valueOf(GlobalSettings.getTestPayAmount()), true, false) {
                    @Override
                    public void onValueChanged(String value) {
                        GlobalSettings.setTestPayAmount(value);
                    }
                }
        );
        debugMenus.add(new DividerMenuData());


        // The add helpers append their sections in this order, so the order of calls fixes the
        // order of rows in the debug tab.
        addMiniProgramItems(debugMenus);


        addFaceExperienceItems(debugMenus);

        addStandardDialogItems(debugMenus);
        addRecordOptions(debugMenus);
        addSecondLevelItems(debugMenus);

        addK12Items(debugMenus);


        // The map keeps a reference to debugMenus, not a copy, so rows appended after this put
        // still appear in the debug tab.
        if (AppModuleProxy.INSTANCE.getApi().isDebug()) {
            menuGroups.put("调试设置", debugMenus);
        }

        // Appended after the put, yet visible in debug builds because the same list object is in
        // the map.
        debugMenus.add(new DividerMenuData());
        debugMenus.add(new TitleMenuData("网络连接(高级)", true));
        advancedNetworkSettingItem = new PickerMenuData("网络设置（高级）", "自定义模式", false, false) {
            @Override
            public void onClick(View v) {
                NetSettingActivity.start(SettingActivity.this, true);
            }
        };
        debugMenus.add(advancedNetworkSettingItem);

    }

    /**
     * Adds the popup gravity section; the picker shows the stored gravity's name and opens the
     * overlay panel when clicked.
     */
    public final void addGravityOptions(List<MenuDataInfo> menus) {
        menus.add(new TitleMenuData("弹窗样式设置", false));
        // getGravityName is read once here. The panel's click listener later updates this item
        // through setValue.
        menus.add(new PickerMenuData("对齐方式", getGravityName(), false) {
            @Override
            public void onClick(View v) {
                XlogHelper.d(TAG, "initGravitySettings onMenuItemClick");
                // Passes this picker so the panel can change the row's value text after a new
                // option is chosen.
                showGravitySettingsDetail(this);
            }
        });
    }

    /**
     * Adds the XWeb kernel update entry; it does nothing for a null list.
     */
    public final void addMiniProgramItems(LinkedList<MenuDataInfo> menuDataList) {
        // Guards against a null list; in this class it is always called with debugMenus.
        if (menuDataList == null) {
            return;
        }
        menuDataList.add(new DividerMenuData());
        menuDataList.add(new TitleMenuData("小程序", true));
        menuDataList.add(new PickerMenuData("XWeb内核动态更新", "内核更新", true, false) {
            @Override
            public void onClick(View v) {
                MiniAppModuleProxy.getInstance().startXWebUpdate(SettingActivity.this);
            }
        });
    }

    /**
     * Maps the gravity stored under "layout_gravity" to a display string. With Android's
     * constants, TOP|CENTER_HORIZONTAL is 48|1=49, BOTTOM|CENTER_HORIZONTAL is 81,
     * LEFT|CENTER_VERTICAL is 3|16=19, RIGHT|CENTER_VERTICAL is 21 and CENTER is 17.
     */
    public final String getGravityName() {
        String gravityText;
        // The preference defaults to 0 when never set, which matches no branch and gives the
        // default label.
        int gravity = SharePrefUtils
                .getInt(SettingActivity.this.getApplicationContext(), "layout_gravity", 0);
        // Compares against the exact combined value, so a stored 48 (TOP without
        // CENTER_HORIZONTAL) falls to the default label.
        if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            gravityText = getString(R.string.gravity_top);
        } else if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            gravityText = getString(R.string.gravity_bottom);
        } else if (gravity == (Gravity.LEFT | Gravity.CENTER_VERTICAL)) {
            gravityText = getString(R.string.gravity_left);
        } else if (gravity == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)) {
            gravityText = getString(R.string.gravity_right);
        } else if (gravity == Gravity.CENTER) {
            gravityText = getString(R.string.gravity_center);
        } else {
            // Covers 0 and every value applyGravitySetting never writes.
            gravityText = getString(R.string.gravity_default);
        }
        return gravityText;
    }

    // hide gravity settings
    public final void hideGravitySettings() {
        // Only hides the overlay. The stored gravity and the option listeners stay as they are.
        findViewById(R.id.container_gravity_settings).setVisibility(View.GONE);
    }

    // show gravity settings detail
    public final void showGravitySettingsDetail(final PickerMenuData item) {
        // Shows the overlay, wires its title bar to close it, wires each option to save its
        // gravity, and marks the option that matches the stored value.
        final View settingsView = findViewById(R.id.container_gravity_settings);
        settingsView.setVisibility(View.VISIBLE);
        // Clicking the overlay title bar closes the panel without changing the setting.
        settingsView.findViewById(R.id.titlebar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XlogHelper.d(TAG, "showGravitySettingsDetail onClick: titlebar");
                // hide gravity settings
                hideGravitySettings();
            }
        });

        // Every direct child of this container is treated as one option whose view id identifies
        // the gravity.
        final ViewGroup container = (ViewGroup) settingsView.findViewById(R.id.container_gravity_options);
        // The child count is read once. The listener loop and the clearing loop both rely on the
        // option set staying fixed while the panel is open.
        final int childCount = container.getChildCount();

        // One listener is shared by all options, so each call replaces the listeners set by any
        // earlier opening of the panel.
        View.OnClickListener optionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XlogHelper.d(TAG, "onClick: gravity option");
                // Clears every option first so that only the clicked one is marked as selected.
                for (int i = 0; i < childCount; i++) {
                    container.getChildAt(i).setSelected(false);
                }
                view.setSelected(true);
                // Saves the gravity before the label is refreshed, so getGravityName reads the new
                // value.
                applyGravitySetting(view.getId());
                // Updates the row that opened the panel; notifying the adapter then redraws it
                // with the new text.
                item.setValue(getGravityName());
                menuAdapter.notifyDataSetChanged();
            }
        };

        // Attaches the shared listener to every option view.
        for (int i = 0; i < childCount; i++) {
            container.getChildAt(i).setOnClickListener(optionListener);
        }

        // Reads the same preference key that applyGravitySetting writes.
        int gravity = SharePrefUtils.getInt(getApplicationContext(), "layout_gravity", 0);

        // Starts from the default option, so a stored 0 or any unknown value marks the default
        // option.
        View selectedView = container.findViewById(R.id.ict_default);
        if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            selectedView = container.findViewById(R.id.ict_top);
        } else if (gravity == (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
            selectedView = container.findViewById(R.id.ict_bottom);
        } else if (gravity == (Gravity.LEFT | Gravity.CENTER_VERTICAL)) {
            selectedView = container.findViewById(R.id.ict_left);
        } else if (gravity == (Gravity.RIGHT | Gravity.CENTER_VERTICAL)) {
            selectedView = container.findViewById(R.id.ict_right);
        } else if (gravity == Gravity.CENTER) {
            selectedView = container.findViewById(R.id.ict_center);
        }

        // If the matching option view cannot be found, the panel falls back to the default option
        // and stores 0, so the preference matches what is marked.
        if (selectedView == null) {
            XlogHelper.d(TAG, "showGravitySettingsDetail: selectedView == null, clear gravity");
            selectedView = container.findViewById(R.id.ict_default);
            applyGravitySetting(0);
        }

        // Marks the option that matches the stored gravity when the panel opens.
        selectedView.setSelected(true);
    }

    // apply gravity setting
    public final void applyGravitySetting(int resId) {
        // Any id that is not one of the five known options, including the 0 passed from the
        // fallback path, stores 0.
        int gravity = 0;
        if (resId == R.id.ict_top) {
            XlogHelper.d(TAG, "applyGravitySetting: apply gravity for ict_top");
            gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (resId == R.id.ict_bottom) {
            XlogHelper.d(TAG, "applyGravitySetting: apply gravity for ict_bottom");
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else if (resId == R.id.ict_left) {
            XlogHelper.d(TAG, "applyGravitySetting: apply gravity for ict_left");
            gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        } else if (resId == R.id.ict_right) {
            XlogHelper.d(TAG, "applyGravitySetting: apply gravity for ict_right");
            gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        } else if (resId == R.id.ict_center) {
            XlogHelper.d(TAG, "applyGravitySetting: apply gravity for ict_center");
            gravity = Gravity.CENTER;
        }

        // Written to the application context's preferences, the same store getGravityName and the
        // panel read.
        SharePrefUtils
                .putInt(SettingActivity.this.getApplicationContext(), "layout_gravity", gravity);
    }


    /**
     * Adds the K12 section: a button that opens a test tool page and a switch for the loading UI
     * on the first feature update.
     */
    public final void addK12Items(LinkedList<MenuDataInfo> menuDataList) {
        if (menuDataList == null) {
            return;
        }
        MenuDataInfo divider2 = new DividerMenuData();
        menuDataList.add(divider2);

        MenuDataInfo titleDebug = new TitleMenuData("K12场景", true);
        menuDataList.add(titleDebug);

        ClickMenuData altService = new ClickMenuData("跳转测试工具页", false, true) {
            @Override
            public void onClick() {
                // Creating the intent and calling startActivity run on a ThreadManager worker. Any
                // exception there is logged instead of reaching the click handler.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            startActivity(InformalModuleProxy.getInstance().createIntent(SettingActivity.this));
                        } catch (Exception e) {
                            XlogHelper.e(TAG, "startOfflineAlgorithmTest get an Exception :", e);
                        }
                    }
                });
            }
        };
        menuDataList.add(altService);

        // The switch always starts on, whatever was stored; toggling writes the new value to
        // GlobalSettings.
        menuDataList.add(new SwitchMenuData("是否展示首次识别特征更新LoadingUI", true, true, false) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setShowFirstFeatureUpdateLoading(to);
            }
        });
    }


    /**
     * Adds a divider, a title and a button that opens the standard dialog demo screen.
     */
    public final void addStandardDialogItems(List<MenuDataInfo> menuDataList) {
        MenuDataInfo divider5 = new DividerMenuData();
        menuDataList.add(divider5);

        MenuDataInfo titleStdDialog = new TitleMenuData("终端标准弹窗", false);
        menuDataList.add(titleStdDialog);

        ClickMenuData dialogDemo = new ClickMenuData("标准弹窗演示界面", false) {
            @Override
            public void onClick() {
                startActivity(new Intent(SettingActivity.this, DialogDemoActivity.class));

            }
        };
        menuDataList.add(dialogDemo);
    }

    /**
     * Adds the face experience 3.0 switch and a switch that simulates recognition taking more than
     * five seconds; both write GlobalSettings flags.
     */
    public final void addFaceExperienceItems(List<MenuDataInfo> menus) {
        menus.add(new DividerMenuData());
        menus.add(new TitleMenuData("刷脸体验优化3.0", false));
        menus.add(new SwitchMenuData("打开刷脸体验3.0", GlobalSettings.isFaceExperience3Open(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setFaceExperience3Open(to);
            }
        });
        menus.add(new SwitchMenuData("模拟识别过程耗时超5秒", GlobalSettings.isSimulateSlowRecognition(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setSimulateSlowRecognition(to);
            }
        });
    }

    /**
     * Adds three record switches and three playback switches that exclude each other. Turning any
     * one on turns off the other two of its kind and all three of the other kind. Turning one off
     * changes only that switch.
     */
    public final void addRecordOptions(LinkedList<MenuDataInfo> menuDataList) {
        // When recording is not enabled, no record or playback rows or fields are created, and
        // every switch field stays null.
        if (!(AppModuleProxy.INSTANCE.getApi().isRecordEnabled())) {
            return;
        }
        if (menuDataList == null) {
            return;
        }
        MenuDataInfo divider3 = new DividerMenuData();
        menuDataList.add(divider3);

        MenuDataInfo titleOptionRecord = new TitleMenuData("优选图录制", true);
        menuDataList.add(titleOptionRecord);

        // The handler refers to recordVn4Switch and the playback fields. These are all assigned
        // before this method returns, so they are set by the time any toggle can fire.
        recordVn1Switch = new SwitchMenuData("录制1vn优选图", GlobalSettings.isRecordVn1(), true, false) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setRecordVn1(to);
                // With the virtual device open, every toggle of this switch shows the reboot
                // warning, whether it turns on or off.
                if (VirtualDeviceConfig.isVirtualDeviceOpen()) {
                    RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), "关闭优选图回放，重启设备后生效", "");
                }

                // Example: turning on 1vn recording sets the 4 and 11 record flags to false,
                // clears all three playback flags, then redraws the list.
                if (to) {
                    recordVn4Switch.setOpen(false);
                    GlobalSettings.setRecordVn4(false);
                    recordVn11Switch.setOpen(false);
                    GlobalSettings.setRecordVn11(false);
                    resetPlaybackOptions();
                    SettingActivity.this.refreshMenuAdapter();
                }
            }
        };
        menuDataList.add(recordVn1Switch);

        recordVn4Switch = new SwitchMenuData("录制4位输入优选图", GlobalSettings.isRecordVn4(), true, false) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setRecordVn4(to);
                if (VirtualDeviceConfig.isVirtualDeviceOpen()) {
                    RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), "关闭优选图回放，重启设备后生效", "");
                }

                if (to) {
                    recordVn1Switch.setOpen(false);
                    GlobalSettings.setRecordVn1(false);
                    recordVn11Switch.setOpen(false);
                    GlobalSettings.setRecordVn11(false);
                    resetPlaybackOptions();
                    SettingActivity.this.refreshMenuAdapter();
                }
            }
        };
        menuDataList.add(recordVn4Switch);

        recordVn11Switch = new SwitchMenuData("录制11位输入优选图", GlobalSettings.isRecordVn11(), true, false) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setRecordVn11(to);
                if (VirtualDeviceConfig.isVirtualDeviceOpen()) {
                    RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), "关闭优选图回放，重启设备后生效", "");
                }

                if (to) {
                    recordVn1Switch.setOpen(false);
                    GlobalSettings.setRecordVn1(false);
                    recordVn4Switch.setOpen(false);
                    GlobalSettings.setRecordVn4(false);
                    resetPlaybackOptions();
                    SettingActivity.this.refreshMenuAdapter();
                }
            }
        };
        menuDataList.add(recordVn11Switch);

        MenuDataInfo divider6 = new DividerMenuData();
        menuDataList.add(divider6);

        MenuDataInfo titleOptionPlayback = new TitleMenuData("优选图回放(模拟摄像头和串口)", true);
        menuDataList.add(titleOptionPlayback);

        // Playback needs earlier recordings: RecordResourceChecker is asked with 4, 5 or 6 for the
        // 1vn, 4-digit and 11-digit switches.
        playbackVn1Switch = new SwitchMenuData("回放1vn优选图", GlobalSettings.isPlaybackVn1(), true, false) {
            @Override
            public void onToggle(boolean to) {
                // Without resources the switch is forced off and a toast is shown, and the setting
                // is not written. This happens for either toggle direction.
                if (!RecordResourceChecker.hasRecordResource(4)) {
                    playbackVn1Switch.setOpen(false);
                    SettingActivity.this.refreshMenuAdapter();
                    SettingActivity.this.showToastWithBaseContext("请先录制1vn优选图");
                    return;
                }

                // Every accepted toggle stores the flag and shows the reboot warning, because
                // playback only takes effect after a restart.
                GlobalSettings.setPlaybackVn1(to);
                RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), "回放优选图，重启设备后生效", "");

                // Turning one playback on turns off the other two and resets all record switches,
                // so recording and playback are never active together.
                if (to) {
                    playbackVn4Switch.setOpen(false);
                    GlobalSettings.setPlaybackVn4(false);
                    playbackVn11Switch.setOpen(false);
                    GlobalSettings.setPlaybackVn11(false);
                    resetRecordOptions();
                    SettingActivity.this.refreshMenuAdapter();
                }
            }
        };
        menuDataList.add(playbackVn1Switch);

        playbackVn4Switch = new SwitchMenuData("回放4位输入优选图", GlobalSettings.isPlaybackVn4(), true, false) {
            @Override
            public void onToggle(boolean to) {
                if (!RecordResourceChecker.hasRecordResource(5)) {
                    playbackVn4Switch.setOpen(false);
                    SettingActivity.this.refreshMenuAdapter();
                    SettingActivity.this.showToastWithBaseContext("请先录制4位输入优选图");
                    return;
                }

                GlobalSettings.setPlaybackVn4(to);
                RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), "回放优选图，重启设备后生效", "");

                if (to) {
                    playbackVn1Switch.setOpen(false);
                    GlobalSettings.setPlaybackVn1(false);
                    playbackVn11Switch.setOpen(false);
                    GlobalSettings.setPlaybackVn11(false);
                    resetRecordOptions();
                    SettingActivity.this.refreshMenuAdapter();
                }
            }
        };
        menuDataList.add(playbackVn4Switch);

        playbackVn11Switch = new SwitchMenuData("回放11位输入优选图", GlobalSettings.isPlaybackVn11(), true, false) {
            @Override
            public void onToggle(boolean to) {
                if (!RecordResourceChecker.hasRecordResource(6)) {
                    playbackVn11Switch.setOpen(false);
                    SettingActivity.this.refreshMenuAdapter();
                    SettingActivity.this.showToastWithBaseContext("请先录制11位输入优选图");
                    return;
                }

                GlobalSettings.setPlaybackVn11(to);
                RebootDialogUtils.showRebootWarningDialog(ActivityTracker.getInstance().getCurrentActivity(), "回放优选图，重启设备后生效", "");

                if (to) {
                    playbackVn1Switch.setOpen(false);
                    GlobalSettings.setPlaybackVn1(false);
                    playbackVn4Switch.setOpen(false);
                    GlobalSettings.setPlaybackVn4(false);
                    resetRecordOptions();
                    SettingActivity.this.refreshMenuAdapter();
                }
            }
        };
        menuDataList.add(playbackVn11Switch);

        MenuDataInfo divider7 = new DividerMenuData();
        menuDataList.add(divider7);
    }

    /**
     * Null-safe redraw; callbacks use it to show the on or off changes they make to other
     * switches.
     */
    public void refreshMenuAdapter() {
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns all three playback switches and their stored flags off. It dereferences the fields, so
     * it relies on addRecordOptions having built them.
     */
    public final void resetPlaybackOptions() {
        playbackVn1Switch.setOpen(false);
        GlobalSettings.setPlaybackVn1(false);
        playbackVn4Switch.setOpen(false);
        GlobalSettings.setPlaybackVn4(false);
        playbackVn11Switch.setOpen(false);
        GlobalSettings.setPlaybackVn11(false);
    }

    /**
     * Mirror of resetPlaybackOptions for the record side; called from the playback callbacks.
     */
    public final void resetRecordOptions() {
        recordVn1Switch.setOpen(false);
        GlobalSettings.setRecordVn1(false);
        recordVn4Switch.setOpen(false);
        GlobalSettings.setRecordVn4(false);
        recordVn11Switch.setOpen(false);
        GlobalSettings.setRecordVn11(false);
    }

    /**
     * Adds the second-level recognition section: five simulation switches stored in GlobalSettings
     * and a picker that opens the local data test page.
     */
    public final void addSecondLevelItems(LinkedList<MenuDataInfo> menuDataList) {
        if (menuDataList == null) {
            return;
        }
        MenuDataInfo divider4 = new DividerMenuData();
        menuDataList.add(divider4);

        MenuDataInfo titleDebug = new TitleMenuData("秒级识别设置", true);
        menuDataList.add(titleDebug);

        menuDataList.add(new SwitchMenuData("模拟双端识别OpenId不一致", GlobalSettings.isSimulateOpenIdMismatch(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setSimulateOpenIdMismatch(to);
            }
        });

        menuDataList.add(new SwitchMenuData("模拟网络识别快于本地识别", GlobalSettings.isSimulateNetworkFaster(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setSimulateNetworkFaster(to);
            }
        });

        menuDataList.add(new SwitchMenuData("模拟用户名不一致", GlobalSettings.isSimulateUserNameMismatch(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setSimulateUserNameMismatch(to);
            }
        });

        menuDataList.add(new SwitchMenuData("模拟记录特征(重录需清空特征)", GlobalSettings.isSimulateRecordFeature(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setSimulateRecordFeature(to);
            }
        });

        menuDataList.add(new SwitchMenuData("展示全流程耗时", GlobalSettings.isShowFullFlowCost(), true) {
            @Override
            public void onToggle(boolean to) {
                GlobalSettings.setShowFullFlowCost(to);
            }
        });

        // The picker's intent comes from LocalDataTestModuleProxy; it is stored in a field and
        // also appended to the list.
        localDataTestItem = new PickerMenuData("特征更新下发情况", "本地数据测试页", false, false) {
            @Override
            public void onClick(View v) {
                Intent intent = LocalDataTestModuleProxy.getInstance().createIntent(SettingActivity.this);
                startActivity(intent);
            }
        };

        menuDataList.add(localDataTestItem);
        menuDataList.add(new DividerMenuData());
    }

    /**
     * Codes match the two registered in onCreate; any other code is ignored.
     */
    @Override
    public void onEvent(EventMessage msg) {
        // Both registered codes finish the activity.
        switch (msg.code) {
            case 24001: {
                finish();
                break;
            }
            case 24003: {
                finish();
                break;
            }
        }

    }

    /**
     * Reads the merchant ids and the error code from the launching intent; a null intent changes
     * nothing.
     */
    public final void parseIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Extras are read only when present, so merchantInfo stays null for an intent without
        // extras.
        if (extras != null) {
            mchId = extras.getString("mch_id");
            subMchId = extras.getString("sub_mch_id");
            appId = extras.getString("appid");


            // StringBuilder.append writes "null" for a null String, so a missing id shows as that
            // text rather than leaving its line out.
            StringBuilder sb = new StringBuilder();
            sb.append("商户ID: ").append(mchId).append("\n").append("子商户ID: ").append(subMchId).append("\n")
                    .append("APPID: ").append(appId);
            merchantInfo = sb.toString();
        }
        // Only a present key replaces the default text, so an intent without it keeps the default.
        if (intent.hasExtra("error_code_key")) {
            errorCode = intent.getStringExtra("error_code_key");
        }

    }

    //region ========日志上传============
    public final void confirmUploadLog() {
        // A pending upload blocks a second one: only a toast is shown and no dialog is opened.
        if (uploadingLog) {
            Log.e(TAG, "mLogUploadModel.isUploading()");
            ToastWrapper.makeToastFromRes(SettingActivity.this, R.string.log_uploading_tip, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        // Cancel just dismisses. Confirm shows a start toast, hands uploadLogNow to a worker
        // thread and dismisses.
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog
                .showWithFeedbackAndErrCode("", null, AppStrings.getString(R.string.confirm_upload_log), "取消", "确认",
                        new TipsDialog.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, new TipsDialog.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The application context is used so the long toast does not
                                // depend on this dialog's window.
                                ToastWrapper.makeToast(SettingActivity.this.getApplicationContext(),
                                        SettingActivity.this.getString(R.string.log_upload_start), Toast.LENGTH_LONG).show();
                                // The upload call runs off the UI thread; any UI follow-up is
                                // posted back through runOnUiThread.
                                ThreadManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadLogNow();
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
    }

    /**
     * Builds fixed upload parameters and starts the upload with this activity as the result
     * listener.
     */
    public final void uploadLogNow() {
        LogUploadParams params = new LogUploadParams();
        params.setRemark("0");
        params.setExtra("setting upload log");
        params.setRequestId("setting");

        // The flag and the loading dialog are set only when UploadManager accepts the request; a
        // refused request leaves the screen idle.
        if (UploadManager.getInstance().upload(params, this)) {
            uploadingLog = true;

            showLoadingDialog();
        }
    }

    /**
     * Runs on a worker thread when called from uploadLogNow, so building and showing the dialog is
     * posted to the UI thread.
     */
    public final void showLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Creates the dialog on first use and reuses it for later uploads.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(SettingActivity.this);
                }
                loadingDialog.show();
            }
        });
    }

    /**
     * Called by UploadManager on whatever thread it uses; the flag is cleared first so a new
     * upload can start.
     */
    @Override
    public void onResult(boolean success, int errorCode, String errorMsg) {
        // Cleared whether the upload succeeded or failed.
        uploadingLog = false;

        showUploadResult(success, errorCode, errorMsg);
    }

    /**
     * Does nothing unless the loading dialog exists and is showing, so a late or repeated result
     * produces no toast or dialog.
     */
    public final void showUploadResult(final boolean success, final int errorCode, final String errorMsg) {
        // The check runs on the calling thread; the null check is repeated inside the posted
        // Runnable before hide is called.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null) {
                        // hide keeps the dialog instance for reuse by showLoadingDialog.
                        loadingDialog.hide();
                    }

                    // A failure opens a ConfirmDialog with the numeric error code as text, with
                    // one confirm button that dismisses it.
                    if (!success) {
                        final ConfirmDialog dialog = new ConfirmDialog(SettingActivity.this);
                        dialog
                                .showWithFeedback(String.valueOf(errorCode), null,
                                        AppStrings.getString(R.string.upload_log_fail), "确认",
                                        new TipsDialog.ClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                    } else {
                        // Success shows a toast with text taken from the global application
                        // context.
                        showToast(AppGlobal.getContext().getString(R.string.log_upload_success));
                    }
                }
            });
        }
    }

    /**
     * Flushes buffered log data without blocking, posts event 14005 under "TmpAction" and shows a
     * toast; no file is deleted here.
     */
    public final void clearLocalLog() {
        // false is passed straight to XlogHelper.flush.
        XlogHelper.flush(false);
        EventBus.getInstance().post("TmpAction", 14005);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastWrapper.makeToastFromRes(SettingActivity.this, R.string.clear_log_success, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * After confirmation, XlogHelper.clearLog runs on a ThreadManager worker; cancel only
     * dismisses the dialog.
     */
    public final void confirmDeleteLog() {
        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog
                .showWithFeedbackAndErrCode("", null, AppStrings.getString(R.string.confirm_delete_local_log), "取消", "确认",
                        new TipsDialog.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }, new TipsDialog.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog is dismissed right after queueing, before the clear
                                // has finished.
                                ThreadManager.getInstance().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        XlogHelper.clearLog();
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
    }
    //endregion

    public final void showToast(final String msg) {
        // Logs the text and then posts a short toast built from the application context, so
        // callers on any thread can use it.
        XlogHelper.d(TAG, "showToast : " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastWrapper.makeToast(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same as showToast but builds the toast from the base context; the playback guards use it.
     */
    public final void showToastWithBaseContext(final String msg) {
        XlogHelper.d(TAG, "showToastWithBaseContext : " + msg);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastWrapper.makeToast(getBaseContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
