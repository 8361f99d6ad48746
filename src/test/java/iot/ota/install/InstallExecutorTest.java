package iot.ota.install;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.iotmiddle.model.OTAExecuteLog;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateInfo;
import com.tencent.belvelio.iotservice.ota.model.OTAUpdateQueueStruct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iot.ota.manager.OTAManager;
import iotservice.app.LogAdapter;
import ota.callback.OtaCallback;
import ota.state.OtaState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InstallExecutorTest {

    @Test
    public void anApkWhoseFileIsGoneEndsAsAFailedInstallWithTheFallbacksReason() {
        Application app = RuntimeEnvironment.getApplication();
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        final List<String> progress = new ArrayList<>();
        OTAManager.getInstance().setApiCallback(new OtaCallback() {
            @Override
            public void onUpgradeInfo(IoTProtocol.OtaUpgradeInfo info) {
            }

            @Override
            public void onUpgradeStart() {
            }

            @Override
            public void onUpgradeProgress(IoTProtocol.UpgradeType type, String id, IoTProtocol.ProcessStatus status,
                                          int percent, String desc) {
                progress.add(type + " " + id + " " + status + " " + percent + " " + desc);
            }
        });

        OTAUpdateInfo apk = new OTAUpdateInfo();
        apk.setContentType(OtaState.STATE_NONE);
        apk.setId(5);
        apk.setPackageName("com.example.sub");
        apk.setVersion("2.0");
        apk.setStorePath(new File(app.getFilesDir(), "gone.apk").getPath());
        InstallExecutor executor = new InstallExecutor();
        executor.enqueue(new OTAUpdateQueueStruct(apk, new OTAExecuteLog("task-5", "s-5", "com.example.sub", "")));

        assertEquals(1, progress.size());
        assertEquals("APK com.example.sub INSTALL_END " + OtaState.STATE_UNKNOWN + " apk file path is empty/null",
                progress.get(0));
    }
}
