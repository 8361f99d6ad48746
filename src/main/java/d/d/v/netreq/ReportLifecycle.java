/*
 * Lifecycle contract: implementers supply a prepare hook and a matching release hook.
 */
package d.d.v.netreq;

public interface ReportLifecycle {

    void onPrepare();

    void onRelease();
}
