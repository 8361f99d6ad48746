package d.d.v.compliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.device.util.AppGlobal;
import app.faceid.config.IoTConfigWrapper;
import app.resources.drawable2.JsonObjectWrapper2;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComplianceConfigManagerTest {

    private static JsonObjectWrapper2 entry(String key, String version, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", 0);
        o.addProperty("key", key);
        o.addProperty("version", version);
        o.addProperty("value", value);
        return new JsonObjectWrapper2(o);
    }

    @Test
    public void cloudUpdateOfTheComplianceConfigsReachesListenersParsedAndBadJsonGivesNull() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        ComplianceConfigManager manager = new ComplianceConfigManager();
        final List<BsComplianceConfig> bs = new ArrayList<>();
        final List<HomeComplianceConfig> home = new ArrayList<>();
        manager.bsListeners.add(new ComplianceConfigManager.BsComplianceListener() {
            @Override
            public void onChanged(BsComplianceConfig config) {
                bs.add(config);
            }
        });
        manager.homeListeners.add(new ComplianceConfigManager.HomeComplianceListener() {
            @Override
            public void onChanged(HomeComplianceConfig config) {
                home.add(config);
            }
        });
        manager.register();

        IoTConfigWrapper.getInstance().updateConfigs(new JsonObjectWrapper2[]{
                entry("lpos_bs_compliance", "v1", "{\"bs_facepay\":0,\"bs_interact\":3}"),
                entry("lpos_home_compliance", "v1", "not json")});

        assertEquals(1, bs.size());
        assertEquals(0, bs.get(0).bsFacePayFlag);
        assertEquals(1, bs.get(0).bsFacePayMemberFlag);
        assertEquals(3, bs.get(0).bsInteractFlag);
        assertEquals(1, home.size());
        assertNull(home.get(0));
        assertEquals(0, manager.getBsConfig().bsFacePayFlag);
    }
}
