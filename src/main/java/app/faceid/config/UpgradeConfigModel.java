/*
 * Holds one upgrade setting, the gap in days, which defaults to 1. It is read from
 * SharedPreferences when an instance is built. loadFromServer refreshes it from the
 * operate_upgrade entry of ConfigDataWrapper, writing a present gapDaytime to both the field and
 * the store.
 */
package app.faceid.config;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.device2.LazyValue;
import app.device.util.AppGlobal;
import app.device.util.SharePrefUtils;
import d.d.v.log.XlogHelper;

public class UpgradeConfigModel {
    public static final LazyValue<UpgradeConfigModel, Void> FACTORY = new LazyValue<UpgradeConfigModel, Void>() {
        @Override
        public UpgradeConfigModel compute(Void aVoid) {
            return new UpgradeConfigModel();
        }
    };

    public static UpgradeConfigModel getInstance() {
        return FACTORY.get(null);
    }

    /**
     * The initializer value 1 is set before this body runs, so it is the fallback when the key is
     * missing or there is no app context.
     */
    public UpgradeConfigModel() {
        Context appContext = AppGlobal.getContext();
        if (appContext != null) {
            upgradeGapDaytime = SharePrefUtils.getInt(appContext, "com.tencent.belvelio.config.local.upgrade_gap_daytime", upgradeGapDaytime);
        }
    }

    public int upgradeGapDaytime = 1;

    public int getUpgradeGapDaytime() {
        return upgradeGapDaytime;
    }

    public void loadFromServer() {
        Context appContext = AppGlobal.getContext();
        if (appContext == null) {
            return;
        }
        try {
            JsonElement json = ConfigDataWrapper.getInstance().getConfigJson
                    ("operate_upgrade");
            if (json == null) {
                return;
            }
            JsonObject jsonObject = json.getAsJsonObject();
            // A non-object entry, an explicit JSON null or a non-numeric value makes a getAs call
            // throw. The catch logs it and the old value stays, while an empty object {} changes
            // nothing.
            if (jsonObject.get("gapDaytime") != null) {
                upgradeGapDaytime = jsonObject.get("gapDaytime").getAsInt();
                SharePrefUtils.putInt(appContext, "com.tencent.belvelio.config.local.upgrade_gap_daytime", upgradeGapDaytime);
            }
        } catch (Exception e) {
            XlogHelper.logErrorTrace("UpgradeConfigModel", "getUpgradeConfig error", e);
        }
    }
}
