package com.tencent.wxpayface.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.tencent.belvelio.support.inspect.InspectActivity;
import com.tencent.belvelio.support.setting.NetSettingActivity;
import com.tencent.belvelio.support.setting.TTSSettingActivity;
import com.tencent.belvelio.support.inspect.InspectFragment;
import com.tencent.belvelio.support.inspect.NetSettingsActivity;
import com.tencent.wxpayface.support.factory.FactoryActivity;
import com.tencent.wxpayface.support.factory.MasterClearActivity;
import com.tencent.wxpayface.support.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.camera2.CameraController;
import app.media.FeatureProvider;
import app.device.util.BelveLioConfig;
import app.event.EventBus;
import app.inspect.model.InspectManager;
import app.proxy.SupportModuleProxy;
import app.res.drawable.IdRes;
import app.device.util.SharePrefUtils;
import app.resources.drawable2.ViewIds;
import app.tts.TTSEngine;
import app.kit.core.setting.R;
import d.d.v.j2.menu.data.ClickMenuData;
import d.d.v.j2.menu.data.DisplayMenuData;
import d.d.v.j2.menu.data.MenuDataInfo;
import app.util.TestApps;

/**
 * The maintenance and factory screens of the support module, reached through its proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SupportScreensTest {

    private Application app;

    @Before
    public void setUp() {
        BelveLioConfig.getInstance().release();
        app = TestApps.start();
        // as the app's start does (no camera is attached here)
        CameraController.getInstance().init(app, new FeatureProvider());
    }

    /**
     * The proxy's setting intent opens the maintenance screen: the support setup runs (inspection
     * modules registered), the first tab lists the environment with the merchant and error code
     * from the intent, and a P2P close event ends the screen.
     */
    @Test
    public void settingScreenShowsTheEnvironmentAndClosesOnP2PEvent() {
        Intent intent = SupportModuleProxy.getApi().getSettingIntent(app);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        intent.putExtra("mch_id", "1900001").putExtra("sub_mch_id", "1900002").putExtra("appid", "wx01")
                .putExtra("error_code_key", "271378721");

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(InspectManager.getInstance().getModules().isEmpty());
        assertTrue(activity.menuGroups.containsKey("运行环境"));
        assertTrue(activity.menuGroups.containsKey("错误检测"));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.menuAdapter.getCount(); i++) {
            MenuDataInfo row = (MenuDataInfo) activity.menuAdapter.getItem(i);
            rows.add(row.getTitle());
            if ("运行环境".equals(row.getTitle())) {
                String status = ((DisplayMenuData) row).getStatusText();
                assertTrue(status, status.endsWith("商户ID: 1900001\n子商户ID: 1900002\nAPPID: wx01"));
            }
            if ("错误码".equals(row.getTitle())) {
                assertEquals("271378721", ((DisplayMenuData) row).getStatusText());
            }
        }
        assertEquals("[运行环境, 分辨率信息, 错误码]", rows.toString());

        // The inspection entry opens the inspect screen, which lists the modules the setup
        // registered.
        for (MenuDataInfo row : activity.menuGroups.get("错误检测")) {
            if (row instanceof ClickMenuData && app.getString(R.string.easy_inspect).equals(row.getTitle())) {
                ((ClickMenuData) row).onClick();
            }
        }
        Intent inspect = shadowOf(activity).getNextStartedActivity();
        assertEquals(InspectActivity.class.getName(), inspect.getComponent().getClassName());
        InspectActivity inspectScreen = Robolectric.buildActivity(InspectActivity.class, inspect).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        InspectFragment list = (InspectFragment) inspectScreen.getSupportFragmentManager().findFragmentById(IdRes.InspectFragment);
        assertEquals(InspectManager.getInstance().getModules().size(), list.adapter.getGroupCount());

        EventBus.getInstance().post("P2PAction", 24001);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The factory check turns Wi-Fi on while it is open and off again only when it turned it on. */
    @Test
    public void factoryScreenTurnsWifiOnWhileOpen() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        Intent intent = SupportModuleProxy.getApi().getFactoryIntent(app);
        assertEquals(FactoryActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<FactoryActivity> controller = Robolectric.buildActivity(FactoryActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().wifiOpened);
        assertTrue(wifi.isWifiEnabled());
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentById(IdRes.factory_fragment_root));

        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(wifi.isWifiEnabled());
    }

    /** The factory reset button asks the system to erase the device and shows the waiting dialog. */
    @Test
    public void masterClearAsksTheSystemForAFactoryReset() {
        MasterClearActivity activity = Robolectric.buildActivity(MasterClearActivity.class).setup().get();
        activity.findViewById(IdRes.initiate_master_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent reset = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_FACTORY_RESET, reset.getAction());
        assertEquals("android", reset.getPackage());
        assertTrue(activity.clearDialog.isShowing());
        activity.finish();
    }

    /** Leaving the factory reset screen while it waits: no retry prompt appears afterwards. */
    @Test
    public void masterClearLeftWhileWaitingShowsNoTimeoutPrompt() {
        ActivityController<MasterClearActivity> controller = Robolectric.buildActivity(MasterClearActivity.class).setup();
        controller.get().findViewById(IdRes.initiate_master_clear).performClick();
        controller.pause().stop().destroy();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(ShadowToast.getLatestToast());
    }

    /**
     * The environment screen opened from the settings screen: a release build may not switch the
     * server environment, so it says so and its switch button is off.
     */
    @Test
    public void environmentScreenRefusesSwitchingInAReleaseBuild() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NetSettingActivity.start(host, false);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NetSettingActivity.class.getName(), intent.getComponent().getClassName());
        NetSettingActivity activity = Robolectric.buildActivity(NetSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前版本不是Debug版本，不支持切换环境！", activity.defaultStateText.getText().toString());
        assertFalse(activity.netModeButton.isEnabled());
        assertTrue(activity.defaultNetCheckBox.isChecked());
        assertEquals(0, activity.currentEnv);
    }

    /**
     * The network settings screen offers the wired row only where a system settings app handles
     * the ethernet page, and its rows open the system's pages.
     */
    @Test
    public void networkSettingsOfferTheWiredRowOnlyWithASystemEthernetPage() {
        NetSettingsActivity bare = Robolectric.buildActivity(NetSettingsActivity.class).setup().get();
        assertEquals(View.GONE, bare.findViewById(IdRes.wired_settings).getVisibility());
        bare.findViewById(IdRes.wifi_settings).performClick();
        assertEquals(null, shadowOf(bare).getNextStartedActivity());

        PackageInfo settingsApp = new PackageInfo();
        settingsApp.packageName = "com.android.settings";
        settingsApp.applicationInfo = new ApplicationInfo();
        settingsApp.applicationInfo.packageName = "com.android.settings";
        settingsApp.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).installPackage(settingsApp);
        for (String action : new String[]{"android.settings.ETHERNET_SETTINGS", Settings.ACTION_WIFI_SETTINGS}) {
            ResolveInfo page = new ResolveInfo();
            page.activityInfo = new ActivityInfo();
            page.activityInfo.packageName = "com.android.settings";
            page.activityInfo.name = "com.android.settings.Page";
            page.activityInfo.applicationInfo = settingsApp.applicationInfo;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), page);
        }
        NetSettingsActivity activity = Robolectric.buildActivity(NetSettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(IdRes.wired_settings).getVisibility());
        activity.findViewById(IdRes.wifi_settings).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The voice screen opens on the engine's mode and a tap on a row switches the engine to it. */
    @Test
    public void voiceScreenSwitchesTheTtsMode() {
        TTSEngine.setTtsMode(0);
        TTSSettingActivity activity = Robolectric.buildActivity(TTSSettingActivity.class).setup().get();
        assertTrue(activity.defaultModeCheckBox.isChecked());
        activity.findViewById(ViewIds.tts_mode_aiwx_layout).performClick();
        assertEquals(1, TTSEngine.currentTtsMode());
        assertEquals(1, SharePrefUtils.getInt(app, "wxpay_tts_mode", 0));
        assertTrue(activity.aiwxModeCheckBox.isChecked());
        assertFalse(activity.defaultModeCheckBox.isChecked());
    }
}
