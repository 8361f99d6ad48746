/*
 * Collects task results by key in insertion order, for iteration or export as JSON. Keys must be
 * non-null in put and get; null results may be stored.
 */
package app.task.core;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

// Container for task execution results
public class ResultMap implements Iterable<Map.Entry<String, TaskResult>> {
    /**
     * Public and final; direct writes bypass the non-null key check in put.
     */
    public final Map<String, TaskResult> results;

    public ResultMap() {
        this.results = new LinkedHashMap<>();
    }

    public TaskResult put(String key, TaskResult value) {
        Objects.requireNonNull(key);
        return results.put(key, value);
    }

    public void clear() {
        results.clear();
    }

    public TaskResult get(String key) {
        Objects.requireNonNull(key);
        return results.get(key);
    }

    @Override
    public Iterator<Map.Entry<String, TaskResult>> iterator() {
        return results.entrySet().iterator();
    }

    public boolean hasKey(String key) {
        return results.containsKey(key);
    }

    /**
     * Convert result codes to JSON
     */
    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, TaskResult> entry : results.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) continue;
            // Only the integer code is exported and messages are dropped; a result with code 0
            // under "detect" plus a null entry under "pay" yields {"detect":0}.
            jsonObject.addProperty(entry.getKey(), entry.getValue().getResult());
        }
        return jsonObject.toString();
    }
}
