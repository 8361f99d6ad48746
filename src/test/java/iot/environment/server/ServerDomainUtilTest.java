package iot.environment.server;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.tencent.belvelio.iot.service.environment.domain.ServerDomainType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerDomainUtilTest {

    @Test
    public void savedDomainTypeIsLoadedBackAfterRestart() {
        GlobalContext.setContext(RuntimeEnvironment.getApplication());
        LogFacade.setLogger(new LogAdapter());
        ServerDomainUtil.setDomainType(ServerDomainType.OLD);
        // A new process starts with the default, then loads what was saved.
        ServerDomainUtil.domainType = ServerDomainType.NEW;
        ServerDomainUtil.initDomain();
        assertEquals(ServerDomainType.OLD, ServerDomainUtil.getDomainType());
    }
}
