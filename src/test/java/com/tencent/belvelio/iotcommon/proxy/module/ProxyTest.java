package com.tencent.belvelio.iotcommon.proxy.module;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.belvelio.iotcommon.proxy.cmd.CmdModuleProxy;
import com.tencent.belvelio.iotservice.cmd.CmdModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.log2.LogFacade;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProxyTest {

    @Test
    public void moduleIsLoadedByClassNameOnceAndAMissingOneFallsBackToTheDefault() {
        LogFacade.setLogger(new LogAdapter());
        assertTrue(CmdModuleProxy.getImpl() instanceof CmdModule);
        assertTrue(CmdModuleProxy.instance.isModuleLoadSuccess);
        assertSame(CmdModuleProxy.getImpl(), CmdModuleProxy.getImpl());

        final Module<String> fallback = new Module<String>() {
            @Override
            public String getApiInterface() {
                return "default";
            }
        };
        Proxy<String> missing = new Proxy<String>() {
            @Override
            public Module<String> getDefaultModule() {
                return fallback;
            }

            @Override
            public String getModuleClassName() {
                return "com.tencent.belvelio.iotservice.absent.AbsentModule";
            }
        };
        assertSame("default", missing.getAPIInterface());
        assertFalse(missing.isModuleLoadSuccess);
    }
}
