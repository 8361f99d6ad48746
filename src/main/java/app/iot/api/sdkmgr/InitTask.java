/*
 * One step of SDK initialization, signalling completion through its callback.
 */
package app.iot.api.sdkmgr;

public interface InitTask
{
    void run(InitCallback initCallback);
}
