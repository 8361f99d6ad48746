/*
 * Keeps the server domain type equal across app processes over the event bus. The main process is
 * the source: it listens for event 32001 and answers it. It also broadcasts 32002, with the type
 * as an int extra, whenever it changes the domain. Every other process listens for 32002, asks for
 * the current type by sending 32001 when it registers, and applies what it receives. onFailed must
 * run in each process before events can arrive, which DomainManager.start() does.
 */
package app.domain;

import android.content.Intent;

import com.tencent.belvelio.business.environment.domain.ServerDomainType;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;

import app.device.control.LinkPrepareManager;
import app.device.util.AppGlobal;
import app.device2.ProcessUtils3;
import app.event.EventBus;
import app.event.EventCenter;
import app.event.EventMessage;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import env.domain.preset.ServerDomainUtil;

public class DomainSyncer implements RequestResultListener, EventCenter.EventListener2 {
    /**
     * Registers this process's listener; DomainManager.start() calls it in every process.
     */
    @Override
    public void onFailed() {
        XlogHelper.logDebug("DomainSyncer", "listen on " + ProcessUtils3.getProcessName(AppGlobal.getContext()));
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            EventBus.getInstance().registerListener(this, "DomainDetect", new int[]{32001});
        } else {
            EventBus.getInstance().registerListener(this, "DomainDetect", new int[]{32002});
            // Ask the main process to push its current domain
            EventBus.getInstance().sendEvent("DomainDetect", 32001);
        }
    }

    @Override
    public void onSuccess() {
        // Only the main process may broadcast, so the other processes never push their own value
        // back.
        if (!ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logErrorMessage("DomainSyncer", "can't sync on non-main process");
            return;
        }
        XlogHelper.logDebug("DomainSyncer", "sync to other process");
        Intent intent = new Intent();
        // The receiver reads this extra and falls back to its own current type when it is absent.
        intent.putExtra("domain_type", ServerDomainUtil.getDomainType().getValue());
        EventBus.getInstance().sendEventWithIntent("DomainDetect", 32002, intent);
        ChainReporter chainReport = ChainReporter.newInstance();
        chainReport.setAction("facebase.domain.detect.sync");
        chainReport.setBsErrorCode(0);
        chainReport.setTraceAndSession("current_process", ProcessUtils3.getProcessName(AppGlobal.getContext()));
        chainReport.putInt("domain_type", ServerDomainUtil.getDomainType().getValue());
        chainReport.reportAsync();
    }

    @Override
    public void onSyncEvent(EventMessage eventMessage) {
        if (eventMessage == null) {
            return;
        }
        XlogHelper.logDebug("DomainSyncer", "receive event:" + eventMessage.code + " on " + ProcessUtils3.getProcessName(AppGlobal.getContext()));
        int eventId = eventMessage.code;
        // Only the main process registers for 32001, so the reply broadcast goes out from there.
        if (eventId == 32001) {
            onSuccess();
        } else if (eventId == 32002) {
            // The cast and the conversion to a ServerDomainType can throw, for example when data
            // is not an Intent; the exception is logged and the event dropped.
            try {
                applySyncResult(ServerDomainType.valueOf(((Intent) eventMessage.data).getIntExtra("domain_type", ServerDomainUtil.getDomainType().getValue())));
            } catch (Exception e) {
                XlogHelper.logFormat("DomainSyncer", "sync error", new Object[]{e});
            }
        }
    }

    /**
     * Runs only outside the main process, which is the source of the value. An unchanged type does
     * nothing; a changed one is set and reported, and the link layer is initialised if it wasn't
     * already.
     */
    public final void applySyncResult(ServerDomainType value) {
        if (ProcessUtils3.isMainProcess(AppGlobal.getContext())) {
            XlogHelper.logErrorMessage("DomainSyncer", "can't applySyncResult on main process");
            return;
        }
        XlogHelper.logDebug("DomainSyncer", "applySyncResult: " + value);
        if (value != ServerDomainUtil.getDomainType()) {
            XlogHelper.logDebug("DomainSyncer", "type is changed, update" + value);
            ServerDomainUtil.setDomainType(value);
            ChainReporter chainReport = ChainReporter.newInstance();
            chainReport.setAction("facebase.domain.detect.sync");
            chainReport.setBsErrorCode(0);
            chainReport.setTraceAndSession("current_process", ProcessUtils3.getProcessName(AppGlobal.getContext()));
            chainReport.putInt("domain_type", ServerDomainUtil.getDomainType().getValue());
            chainReport.reportAsync();
            XlogHelper.logDebug("DomainSyncer", "isInit: " + ILinkInterfaceManager.getInstance().isInit() + "isILinkReady: " + LinkPrepareManager.getInstance().linkReady);
            if (!ILinkInterfaceManager.getInstance().isInit()) {
                XlogHelper.logInfo("DomainSyncer", "try to init ilink");
                LinkPrepareManager.getInstance().doInitIlink();
            }
        }
    }
}
