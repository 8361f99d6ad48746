/*
 * Mutable holder for one Gson JsonElement, reachable as a public field and through accessors.
 */
package app.operation.json;

import com.google.gson.JsonElement;

public class JsonElementHolder {
    public JsonElement element;

    public JsonElement getElement() {
        return element;
    }

    public void setElement(JsonElement element) {
        this.element = element;
    }
}
