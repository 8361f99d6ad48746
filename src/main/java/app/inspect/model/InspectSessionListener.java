/*
 * Callbacks the manager sends to listeners: per-item and per-group results, session start and
 * stop, and completion once every module's group has a stored result.
 */
package app.inspect.model;

public interface InspectSessionListener {
    /**
     * 检查模块产生了一个新的结果
     */
    void onItemResult(InspectSession session, InspectModule module,
                      InspectGroup group, InspectItem item, InspectResult itemResult);

    void onGroupResult(InspectSession session, InspectModule module,
                       InspectGroup group, InspectResult groupResult);

    void onSessionStart(InspectSession session);

    void onSessionStop(InspectSession session);

    void onSessionComplete(InspectSession session);
}
