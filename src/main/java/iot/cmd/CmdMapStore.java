/*
 * Keeps command models in memory keyed by command id, and every read and write happens under the
 * map's own lock. Adding to a map that already holds more than 100 entries first purges expired
 * models, so expired entries are cleared only at insertion time.
 */
package iot.cmd;

import android.text.TextUtils;

import com.tencent.belvelio.iotservice.cmd.model.CmdModel;

import app.log2.LogFacade;
import app.device.service.iot.cmd.api.CmdStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CmdMapStore implements CmdStore {

    private static final String TAG = "CmdManager";

    private final Map<String, CmdModel> cmdMap = new HashMap<>();

    @Override
    public void addCmd(CmdModel model) {
        LogFacade.debug(TAG, "addCmd: " + model);
        if (model == null) {
            return;
        }
        synchronized (cmdMap) {
            // Eviction starts at 101 entries and removes only expired models, so the map can keep
            // growing; putting an existing id replaces the stored model.
            if (cmdMap.size() > 100) {
                evictExpired();
            }
            cmdMap.put(model.getCmdId(), model);
        }
    }

    @Override
    public void removeCmd(CmdModel model) {
        LogFacade.debug(TAG, "removeCmd: " + model);
        if (model == null) {
            return;
        }
        synchronized (cmdMap) {
            // Removal is by id, so whatever model is stored under that id is dropped.
            cmdMap.remove(model.getCmdId());
        }
    }

    @Override
    public CmdModel getCmd(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        synchronized (cmdMap) {
            return cmdMap.get(id);
        }
    }

    /**
     * Runs with the map lock held; removing through the iterator avoids a
     * ConcurrentModificationException during the walk.
     */
    private void evictExpired() {
        LogFacade.debug(TAG, "before clean: " + cmdMap.size());
        Iterator<Map.Entry<String, CmdModel>> iterator = cmdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CmdModel> entry = iterator.next();
            CmdModel model = entry.getValue();
            if (model != null && model.isExpired()) {
                LogFacade.debug(TAG, "remove expired cmd: " + model.toShortString());
                iterator.remove();
            }
        }
        LogFacade.debug(TAG, "after clean: " + cmdMap.size());
    }

}
