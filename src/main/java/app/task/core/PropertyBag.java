/*
 * Holds task properties in an insertion-ordered map keyed by non-null strings, with an unchecked
 * generic get so the caller chooses the value type. Iteration follows insertion order.
 */
package app.task.core;

import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class PropertyBag implements Iterable<Map.Entry<String, Object>> {
    /**
     * Public and final; writing through this map directly skips the null-key check in put.
     */
    public final Map<String, Object> values;

    public PropertyBag() {
        this.values = new LinkedHashMap<>();
    }

    public Object put(String key, Object value) {
        Objects.requireNonNull(key);
        return values.put(key, value);
    }

    public void clear() {
        values.clear();
    }

    public <T> T get(String key) {
        Objects.requireNonNull(key);
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the value, not here.
        return (T) values.get(key);
    }

    @Override
    public Iterator<Map.Entry<String, Object>> iterator() {
        return values.entrySet().iterator();
    }

    /**
     * Also true for a key mapped to null, which get cannot tell apart from an absent key.
     */
    public boolean hasKey(String key) {
        return values.containsKey(key);
    }

    public String toJson() {
        JsonObject jsonObject = new JsonObject();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null)
                continue;
            // Only Boolean, Integer and String values are written; a Long or any other type is
            // dropped silently, so {a=1, b=2L} yields {"a":1}.
            if (entry.getValue() instanceof Boolean) {
                jsonObject.addProperty(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof Integer) {
                jsonObject.addProperty(entry.getKey(), (Integer) entry.getValue());
            } else if (entry.getValue() instanceof String) {
                jsonObject.addProperty(entry.getKey(), (String) entry.getValue());
            }
        }
        return jsonObject.toString();
    }
}
