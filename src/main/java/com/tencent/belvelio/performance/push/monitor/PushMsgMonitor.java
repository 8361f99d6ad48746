/*
 * Wires push-order handling into the performance monitor lifecycle. Construction builds a receiver
 * backed by an order dispatcher and registers it under a name derived from the process name. Start
 * adds a task handler to the core's dispatcher and, only in the main process, forwards three kinds
 * of network notifications into that receiver. Exit unregisters the receiver, and updating and
 * reporting do nothing.
 */
package com.tencent.belvelio.performance.push.monitor;

import com.tencent.belvelio.performance.base.PerformanceCore;
import com.tencent.belvelio.performance.base.PerformanceManager;
import com.tencent.belvelio.performance.base.PerformanceMonitor;
import com.tencent.belvelio.performance.base.function.OrderDispatcher;
import com.tencent.belvelio.performance.base.module.dumpsys.DumpSysTaskHandler;
import com.tencent.belvelio.performance.proxy.log.Logger;
import com.tencent.belvelio.performance.proxy.network.NetworkRequestFunction;
import com.tencent.belvelio.performance.push.PushMsgReceiver;
import com.tencent.belvelio.performance.push.PushOrderDispatcher;

/**
 * 消息监听逻辑
 */
public class PushMsgMonitor extends PerformanceMonitor {
	public static final String TAG = "Performance-Push-PushMsgMonitor";

	public final DumpSysTaskHandler dumpSysTaskHandler;
	public final PushMsgReceiver pushMsgReceiver;

	/**
	 * 消息监听逻辑初始化，内含消息接收器注册，另本路径无监控需要用的报告数据产生 {@link #report()} 和 定时拉取 {@link #update()}
	 */
	public PushMsgMonitor(PerformanceCore performanceCore) {
		super(performanceCore);

		dumpSysTaskHandler = new DumpSysTaskHandler(performanceCore);

		PushOrderDispatcher dispatcher = new PushOrderDispatcher(performanceCore);
		pushMsgReceiver = new PushMsgReceiver(performanceCore, dispatcher);

		// -- receive msg : PROCESS_NAME_notify_push_message
		String inspectProcessNotifyMsg = performanceCore.getProcessName() + "_notify_push_message";
		pushMsgReceiver.register(PerformanceManager.getContext(), inspectProcessNotifyMsg);
	}

	@Override
	public void update() {
	}

	@Override
	public void report() {
	}

	@Override
	public void onStarted() {
		OrderDispatcher orderDispatcher = performanceCore.getOrderDispatcher();
		// The core may have no order dispatcher; in that case the handler keyed "3002" is simply
		// not registered.
		if (orderDispatcher != null) {
			orderDispatcher.registerTaskHandler("3002", dumpSysTaskHandler);
		}

		// Listeners are added only in the main process, and each one passes its message unchanged
		// to PushMsgReceiver.notifyPushMessage with the application context.
		if (performanceCore.isMainProcess()) {
			NetworkRequestFunction.addILinkListener("DUMP_JAVA_HEAP_ORDER", message -> {
				Logger.i(TAG, "DUMP_JAVA_HEAP_ORDER onNotify message:" + message);
				PushMsgReceiver.notifyPushMessage(PerformanceManager.getContext(), message);
			});
			NetworkRequestFunction.addILinkListener("RECORD_TRAFFIC_INFO_ORDER", message -> {
				Logger.i(TAG, "RECORD_TRAFFIC_INFO_ORDER onNotify message:" + message);
				PushMsgReceiver.notifyPushMessage(PerformanceManager.getContext(), message);
			});
			NetworkRequestFunction.addILinkListener("DUMPSYS_ORDER", message -> {
				Logger.i(TAG, "DUMPSYS_ORDER onNotify message:" + message);
				PushMsgReceiver.notifyPushMessage(PerformanceManager.getContext(), message);
			});
		}
	}

	@Override
	public void onExited() {
		pushMsgReceiver.unRegister(PerformanceManager.getContext());
	}
}
