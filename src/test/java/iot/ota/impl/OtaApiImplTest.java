package iot.ota.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.belvelio.iot.sdk.IoTManager;
import com.tencent.belvelio.iot.sdk.ota.OTAEntity;
import com.tencent.belvelio.iotservice.api.ApiService;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import d.d.v.z0.e.ota.OtaApiManager;
import ilink.message.SignedEntry;
import iot.api.RequestCallback;
import iot.ota.OtaInfo;
import iot.ota.OtaProgressListener;
import iot.ota.info.OtaPayload;
import iot.result.ApiResult;
import iot.result.ResultCallback;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OtaApiImplTest {

    @SuppressWarnings("unchecked")
    @Test
    public void launchUpgradeRegistersTheAppWithTheServerAndHandsBackItsAppId() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app).declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");

        // The IoT service side: the OTA API behind the bound registry.
        OtaApiManager.getInstance().registerService();
        IBinder registry = Robolectric.buildService(ApiService.class).create().get()
                .onBind(new Intent("com.tencent.belvelio.iotservice.api"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), ApiService.class.getName()), registry);

        // The app side connects (again, should an earlier test have left it connected).
        IoTManager manager = IoTManager.getInstance();
        manager.mIoTConnecter.disconnect();
        manager.init(app, "YOUR_BELVELIO_APP_ID", null);
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> appIds = new ArrayList<>();
        manager.getOTAApi().launchUpgrade(app, OTAEntity.PERFORM_MODE.ONLY_DOWNLOAD, "",
                OTAEntity.LAUNCH_TYPE.ACTIVITY, new Bundle(), new OtaProgressListener() {
                    @Override
                    public void onProcessStatus(String payload, OTAEntity.PROCESS_STATUS status, int code, String msg) {
                    }

                    @Override
                    public void onOtaInfo(OtaInfo otaInfo) {
                    }
                }, new ResultCallback<ApiResult<OtaPayload>>() {
                    @Override
                    public void onSuccess(ApiResult<OtaPayload> result) {
                        appIds.add(result.getData().getPayload());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        appIds.add("failed " + errorCode);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        SignedEntry<String> query = null;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("QUERY_APP_REGISTRATION".equals(entry.key)
                    && JsonParser.parseString(entry.value).getAsJsonObject().get("package_name")
                    .getAsString().equals(app.getPackageName())) {
                query = (SignedEntry<String>) entry;
            }
        }
        assertNotNull("the service asks the server for the app's id", query);
        assertEquals(0, appIds.size());

        ((RequestCallback<String>) query.getRequest()).onReqSuccess("{\"ret_code\":0,\"sub_app_id\":42}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, appIds.size());
        assertEquals("42", appIds.get(0));
    }
}
