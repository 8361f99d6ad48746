package com.tencent.belvelio.guidelines.deviceactivation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.tencent.belvelio.guidelines.GuideActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.codescan.CodeScannerController2;
import app.device.activation.DeviceActivationFragment;
import app.device.activation.DeviceActivationView;
import app.device.util.BelveLioConfig;
import app.device2.ProcessNameUtil;
import app.resources.ResourceIds;
import app.resources.drawable2.StringResources;
import app.resources.drawable2.ViewIds;
import env.domain.LoopbackServers;
import facepay.AuthInfo;
import facepay.LposAuthInfoManager;
import app.util.TestApps;

/**
 * Merchant binding on the guide's activation page: a scanned binding code is sent as BIND_MCHINFO
 * (here to an IoT management server on this machine, as the link is not up) and the server's
 * answer is shown; a device that already has a merchant shows it as bound. (A malformed code and
 * the bind-business buttons are app.device.DeviceScreensTest's.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceActivationPresenterTest {

    private Application app;
    private HttpServer server;
    private final AtomicReference<String> posted = new AtomicReference<>();
    private final AtomicReference<String> path = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        BelveLioConfig.getInstance().release();
        app = TestApps.start();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(
                Collections.singletonList(new ActivityManager.RunningAppProcessInfo(
                        "com.tencent.belvelio", android.os.Process.myPid(), null)));
        ProcessNameUtil.cachedProcessName = null;
        ProcessNameUtil.cachedIsMainProcess = null;

        server = LoopbackServers.serve((requestPath, body) -> {
            path.set(requestPath);
            posted.set(body);
            // The business code 271567396: the merchant is not valid for binding.
            return "{\"errcode\":0,\"data\":\"{\\\"ret_code\\\":271567396,\\\"ret_msg\\\":\\\"invalid\\\"}\"}";
        });
        LoopbackServers.pointUrlsAt(server);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private DeviceActivationView openActivationPage() {
        Intent intent = new Intent(app, GuideActivity.class)
                .putExtra("guide_intent_tag", DeviceActivationFragment.class.getName());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.currentFragment instanceof DeviceActivationFragment);
        return (DeviceActivationView) activity.currentFragment.getView();
    }

    /** A binding code is sent as BIND_MCHINFO and the server's refusal is shown with its code. */
    @Test
    public void scannedBindingCodeIsSentAndTheRefusalShown() throws Exception {
        openActivationPage();
        CodeScannerController2.getInstance().dispatchCodeScanResultToListener(0, "inputMA=1900001#wx01", 1);

        Dialog dialog = null;
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                break;
            }
            Thread.sleep(20);
        }
        assertNotNull("no answer shown", dialog);
        assertEquals("/iotpconn/degrade", path.get());
        JsonObject sent = JsonParser.parseString(posted.get()).getAsJsonObject();
        assertEquals("BIND_MCHINFO", sent.get("type").getAsString());
        JsonObject merchant = JsonParser.parseString(sent.get("data").getAsString()).getAsJsonObject();
        assertEquals("1900001", merchant.get("mch_id").getAsString());
        assertEquals("wx01", merchant.get("app_id").getAsString());
        assertEquals(app.getString(StringResources.device_activation_dialog_tip1),
                ((TextView) dialog.findViewById(ResourceIds.confirm_one_tips)).getText().toString());
    }

    /** A device that already holds its merchant shows the bound merchant at once. */
    @Test
    public void boundDeviceShowsItsMerchant() {
        AuthInfo info = new AuthInfo();
        info.setMchId("1900001");
        info.setSubMchId("1900002");
        LposAuthInfoManager.getInstance().setAuthInfo(info);
        try {
            DeviceActivationView page = openActivationPage();
            assertEquals(View.VISIBLE, page.successLayout.getVisibility());
            assertEquals("1900001", ((TextView) page.findViewById(ViewIds.merchant_no_content)).getText().toString());
            assertEquals("1900002", ((TextView) page.findViewById(ViewIds.sub_merchant_no_content)).getText().toString());
        } finally {
            LposAuthInfoManager.getInstance().setAuthInfo(null);
        }
    }
}
