/*
 * Hosts the factory check screen. onCreate opens the camera, switches bluetooth and wifi on if
 * they are off, then adds FactoryCheckFragment2. The two boolean fields remember which radios this
 * activity turned on. onDestroy reads them to switch only those radios back off, and then resets
 * DelayPayManager. Every radio step is wrapped in its own try/catch, so a failure there is logged
 * and the screen still opens or closes.
 */
package com.tencent.wxpayface.support.factory;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import app.camera2.CameraController;
import app.device.control.DelayPayManager;
import d.d.v.log.XlogHelper;
import app.session.BaseActivity;
import app.res.drawable.IdRes;
import app.res.drawable.InspectLayouts;
import app.factory.check2.FactoryCheckFragment2;
import androidx.fragment.app.FragmentTransaction;

public class FactoryActivity extends BaseActivity {
    private static final String TAG = "FactoryActivity";

    /**
     * true when wifi was switched on only for this activity
     */
    public boolean wifiOpened;

    /**
     * true when bluetooth was switched on only for this activity
     */
    public boolean bluetoothOpened;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(InspectLayouts.factory_home);

        CameraController.getInstance().open("FactoryActivity");

        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // If the device has no bluetooth adapter, getDefaultAdapter gives null and isEnabled
            // throws. The catch then leaves the flag false, so onDestroy will not try to disable
            // it.
            bluetoothOpened = (!bluetoothAdapter.isEnabled());
            if (bluetoothOpened) {
                XlogHelper.logDebug(TAG, "bluetooth is disable, enable bluetooth temporarily");
                bluetoothAdapter.enable();
            } else {
                XlogHelper.logDebug(TAG, "bluetooth is enable");
            }
        } catch (final Exception e) {
            XlogHelper.logErrorTrace(TAG, "temporarily open bluetooth exception", e);
        }

        try {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                    "wifi");
            // "wifi" is the standard wifi service name. The flag is set before enabling and does
            // not depend on setWifiEnabled's result.
            this.wifiOpened = (!wifiManager.isWifiEnabled());
            if (this.wifiOpened) {
                XlogHelper.logDebug(TAG, "wifi is disable, enable wifi temporarily");
                wifiManager.setWifiEnabled(true);
            } else {
                XlogHelper.logDebug(TAG, "wifi is enable");
            }
        } catch (final Exception e) {
            XlogHelper.logErrorTrace(TAG, "temporarily open wifi exception", e);
        }
        // The fragment is added after the radio steps, whether or not they succeeded.
        showFactoryFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Only a radio this activity enabled is turned off, so a radio the user already had on
            // stays on.
            if (bluetoothOpened) {
                XlogHelper.logDebug(TAG, "disable bluetooth");
                bluetoothAdapter.disable();
            }
        } catch (final Exception e) {
            XlogHelper.logErrorTrace(TAG, "disable bluetooth exception", e);
        }
        try {
            final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(
                    "wifi");
            if (this.wifiOpened) {
                XlogHelper.logDebug(TAG, "disable wifi");
                wifiManager.setWifiEnabled(false);
            }
        } catch (final Exception e) {
            XlogHelper.logErrorTrace(TAG, "disable wifi exception", e);
        }

        // This runs on every destroy, after both radio steps, even if they threw.
        DelayPayManager.getInstance().reset();

    }

    @Override
    public void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        XlogHelper.logDebug(TAG, "onNewIntent");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * These three flags are read by BaseActivity: apply the theme bar, keep the system UI visible
     * and enable the home button.
     */
    @Override
    public boolean shouldApplyThemeBar() {
        return true;
    }

    @Override
    public boolean shouldHideSystemUi() {
        return false;
    }

    @Override
    public boolean shouldEnableHomeButton() {
        return true;
    }

    /**
     * keyboard tracker event
     */
    @Override
    public void onKeyboardTrackerEvent(final int event) {
    }

    /**
     * show factory fragment
     */
    public final void showFactoryFragment() {
        final FactoryCheckFragment2 fragment = FactoryCheckFragment2.newInstance();
        final FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        // The fragment goes into factory_fragment_root. Each call adds a new instance rather than
        // replacing one.
        fragmentTransaction.add(IdRes.factory_fragment_root, fragment);
        fragmentTransaction.show(fragment);
        // commit is asynchronous, so the fragment is attached on a later main-thread pass, not
        // before this returns.
        fragmentTransaction.commit();
    }
}
