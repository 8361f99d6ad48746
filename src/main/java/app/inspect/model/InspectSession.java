/*
 * Runner holding per-group and per-item results, plus a check that every module's group result has
 * arrived.
 */
package app.inspect.model;

import app.task.core.Runner;

import java.util.List;

public interface InspectSession extends Runner {

    void putGroupResult(InspectGroup group, InspectResult result);

    void putItemResult(InspectItem item, InspectResult result);

    boolean isBackground();

    List<InspectModule> getModules();

    String getSessionId();

    boolean isAllResultsReady();
}
