/*
 * Contract for a handler that owns one host and lists the paths it accepts.
 */
package face.qr.action;

public interface ActionProcessor {
    public String getActionHost();

    public String[] getSupportedPaths();

    public void process(QRActionCodeInfo actionCodeInfo, int deviceFrom);
}
