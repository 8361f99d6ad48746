/*
 * Describes the event center service, which handles two command ids. Both ids are drawn from the
 * ServiceManager sequence once, when this class initializes, so their values depend on how many
 * sequence numbers were taken earlier in the process.
 */
package d.d.v.a1.event;

import com.tencent.belvelio.ipc.event.EventCenterService;

import d.d.v.a1.api.ServiceDescriptor;
import d.d.v.a1.ipc.ServiceManager;

public class EventServiceInfo implements ServiceDescriptor {

    @Override
    public int[] getCmdIds() {
        return new int[]{cmdIdFirst, cmdIdSecond};
    }

    @Override
    public Class getServiceClass() {
        return EventCenterService.class;
    }

    public final static int cmdIdFirst = ServiceManager.getInstance().nextSequence();
    public final static int cmdIdSecond = ServiceManager.getInstance().nextSequence();
}
