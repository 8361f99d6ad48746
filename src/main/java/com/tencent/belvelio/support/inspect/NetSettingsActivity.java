/*
 * Lists Wi-Fi, mobile and wired network settings entries, each opening the matching system
 * settings screen when clicked. initViews runs from onCreate after the layout is set. It styles
 * the entries, attaches this activity as the click listener, and hides the wired entry unless
 * hasWiredSettings finds a system handler.
 */
package com.tencent.belvelio.support.inspect;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.belvelio.manager.DeviceManager;

import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.device2.SettingsLauncher;
import app.device2.SystemUtils;
import app.session.BaseActivity;
import app.device.util.SdkFlavor;

public class NetSettingsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(InspectLayouts.activity_inspect_net_settings);
        initViews();
    }

    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }

    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }

    public final void initViews() {
        // Outside the combination of overseas mode and a dual display, the root is painted white
        // and the three labels black.
        if (!(SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay())) {
            findViewById(IdRes.net_settings_activity_root).setBackgroundColor(Color.WHITE);
            ((TextView) findViewById(IdRes.wifi_text)).setTextColor(Color.BLACK);
            ((TextView) findViewById(IdRes.mobile_text)).setTextColor(Color.BLACK);
            ((TextView) findViewById(IdRes.wired_text)).setTextColor(Color.BLACK);
        }
        findViewById(IdRes.wifi_settings).setOnClickListener(this);
        findViewById(IdRes.mobile_settings).setOnClickListener(this);
        RelativeLayout ll_wired_settings = findViewById(IdRes.wired_settings);
        // Hidden with GONE, so the wired row takes no space and never gets a click listener.
        if (!hasWiredSettings()) {
            ll_wired_settings.setVisibility(View.GONE);
        } else {
            ll_wired_settings.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id alone; a click from any other view opens nothing.
        int id = v.getId();
        if (id == IdRes.mobile_settings) {
            SettingsLauncher.openMobileSettings(this);
        }
        if (id == IdRes.wifi_settings) {
            SettingsLauncher.openWifiSettings(this);
        }
        if (id == IdRes.wired_settings) {
            SettingsLauncher.openEthernetSettings(this);
        }
    }

    // The wired entry is only shown when a system app handles the ethernet settings intent.
    public final boolean hasWiredSettings() {
        Intent intent = new Intent("android.settings.ETHERNET_SETTINGS");
        // A null component, when no activity resolves the intent, also yields false, as does a
        // resolved non-system package.
        ComponentName component = SettingsLauncher.resolveActivity(getPackageManager(), intent);
        if (component != null && SystemUtils.isSystemPackage(component.getPackageName())) {
            return true;
        }
        return false;
    }
}
