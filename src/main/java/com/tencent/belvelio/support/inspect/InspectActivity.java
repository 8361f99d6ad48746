/*
 * Hosts the inspection screen: it inflates the inspection layout and paints its root white, and
 * its overrides tell the base activity not to hide system UI, to apply the theme bar and to enable
 * the home button.
 */
package com.tencent.belvelio.support.inspect;

import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.belvelio.manager.DeviceManager;

import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.session.BaseActivity;
import app.device.util.SdkFlavor;

public class InspectActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(InspectLayouts.activity_inspect);
        ViewGroup root = findViewById(IdRes.inspect_activity_root);
        // White is skipped only when overseas mode and a dual display both hold.
        if (!(SdkFlavor.isOverseasMode() && DeviceManager.isDualDisplay())) {
            root.setBackgroundColor(Color.WHITE);
        }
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
}
