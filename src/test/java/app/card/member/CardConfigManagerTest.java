package app.card.member;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.GlobalSettings;
import app.operation.json.JsonElementHolder;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardConfigManagerTest {

    private static JsonElementHolder cardConf(String inner) {
        JsonElementHolder holder = new JsonElementHolder();
        String wrapper = "{\"resp_mkt_member_json\":" + new JsonPrimitive(inner) + "}";
        holder.setElement(new JsonPrimitive(wrapper));
        return holder;
    }

    @Test
    public void heartbeatCardConfigSetsTheCardModesInGlobalSettings() {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        BelveLioConfig.getInstance().init(RuntimeEnvironment.getApplication());
        CardConfigManager manager = CardConfigManager.getInstance();

        // A marketing activity with codes issued by transfer type 2: two-code mode, codes only.
        manager.applyMemberConfig(cardConf("{\"has_mkt_activity\":true,\"transfer_code_type\":2}"));
        assertTrue(GlobalSettings.isTwoCodeCardMode());
        assertFalse(GlobalSettings.isCompoundCardMode());
        assertTrue(manager.isTransferCodeOnly());

        // No issued code: compound mode.
        manager.applyMemberConfig(cardConf("{\"has_mkt_activity\":true,\"is_config_issue_code\":false}"));
        assertTrue(GlobalSettings.isCompoundCardMode());
        assertFalse(GlobalSettings.isTwoCodeCardMode());
        assertFalse(manager.isTransferCodeOnly());

        // A wrapper without the member JSON leaves the modes as they are.
        JsonElementHolder empty = new JsonElementHolder();
        empty.setElement(new JsonPrimitive("{\"ret\":0}"));
        manager.applyMemberConfig(empty);
        assertTrue(GlobalSettings.isCompoundCardMode());

        // No card_conf in the heartbeat at all turns both off.
        manager.applyMemberConfig(null);
        assertFalse(GlobalSettings.isCompoundCardMode());
        assertFalse(GlobalSettings.isTwoCodeCardMode());
    }
}
