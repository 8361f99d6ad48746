/*
 * Callback an init task invokes when it finishes successfully.
 */
package app.iot.api.sdkmgr;

public interface InitCallback
{
    void onInitSuccess();
}
