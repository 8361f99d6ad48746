/*
 * Outcome of an item or group: code, text, message, and action label and trigger.
 */
package app.inspect.model;

public interface InspectResult {

    String getActionLabel();

    void performAction();

    /**
     * 结果信息
     */
    String getInfo();

    String getName();

    int getResult();

    String getResultText();
}
