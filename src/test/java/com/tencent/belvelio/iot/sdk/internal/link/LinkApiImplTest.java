package com.tencent.belvelio.iot.sdk.internal.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.IBinder;
import android.os.Looper;

import com.tencent.belvelio.iot.sdk.IoTClientAIDL;
import com.tencent.belvelio.iot.sdk.IoTIpcAIDL;
import com.tencent.belvelio.iot.sdk.IoTManager;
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

import app.iot.connect.ClientStub;
import app.iot.connect.IoTConnecter;
import app.link.manager.LinkApiManager;
import app.log2.LogFacade;
import app.util.GlobalContext;
import ilink.message.SignedEntry;
import iot.api.IoTService;
import iot.api.RequestCallback;
import iot.result.ApiResult;
import com.tencent.belvelio.iot.service.environment.domain.ServerDomainType;
import iot.environment.server.ServerDomainUtil;
import iot.result.ResultCallback;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LinkApiImplTest {

    @SuppressWarnings("unchecked")
    @Test
    public void appsRequestGoesOutOverTheServicesLinkAndTheAnswerComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        shadowOf(app).declareActionUnbindable("com.tencent.wxpayface.iotbase.monitor");

        LinkApiManager.getInstance().register();
        IBinder registry = Robolectric.buildService(ApiService.class).create().get()
                .onBind(new Intent("com.tencent.belvelio.iotservice.api"));
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app.getPackageName(), ApiService.class.getName()), registry);
        IoTManager manager = IoTManager.getInstance();
        manager.mIoTConnecter.disconnect();
        manager.init(app, "YOUR_BELVELIO_APP_ID", null);
        shadowOf(Looper.getMainLooper()).idle();

        String expected = ServerDomainUtil.getDomainType() == ServerDomainType.NEW ? "new"
                : ServerDomainUtil.getDomainType() == ServerDomainType.OLD ? "old" : "unknown";
        assertEquals(expected, manager.getLinkApi().getDomain().getData());

        final List<String> answers = new ArrayList<>();
        manager.getLinkApi().sendCommonRequest("QUERY_DEVICE_CONFIG", "{\"k\":1}", new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                answers.add(result);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                answers.add("failed " + errorCode + " " + errorMsg);
            }
        });
        SignedEntry<?> sent = null;
        for (Object o : IoTIlinkApiManager.getInstance().IlinkPrepareTasks) {
            SignedEntry<?> entry = (SignedEntry<?>) o;
            if ("QUERY_DEVICE_CONFIG".equals(entry.key)) {
                sent = entry;
            }
        }
        assertNotNull(sent);
        assertEquals("{\"k\":1}", sent.value);
        assertTrue(answers.isEmpty());

        ((RequestCallback<Object>) sent.getRequest()).onReqSuccess("{\"config\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals("{\"config\":\"x\"}", answers.get(0));

        ((RequestCallback<Object>) sent.getRequest()).onReqFailed("timeout");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed -1 timeout", answers.get(1));
    }

    @Test
    public void aServiceThatThrowsGivesAFailedSecureKeyResult() {
        LinkApiImpl api = new LinkApiImpl(new ClientStub(), new IoTConnecter()) {
            @Override
            public boolean isConnect() {
                return true;
            }
        };
        api.mRemoteCaller.setIpcCaller(new IoTIpcAIDL.Default() {
            @Override
            public byte[] invoke(IoTClientAIDL client, String service, byte[] content) {
                throw new IllegalStateException("service unavailable");
            }
        });
        ApiResult<IoTService.KeyInfo> result = api.getAppSecureKey();
        assertNotNull(result);
        assertFalse(result.getCode().isSuccess());
    }
}
