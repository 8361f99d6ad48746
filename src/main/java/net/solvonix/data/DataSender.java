/*
 * Queues outgoing packets and matches acks to them. Every packet enters the priority waitQueue
 * through enqueuePacket, and data packets are also recorded in sentMap by package id. The send
 * thread built in start gets waitQueue and sentQueue, and the retry thread gets both queues plus
 * this object as its callback. An ack id passed to updateTime settles the matching packet, while
 * isExpired queues an outgoing ack. Sending requires start first; the constructor also registers
 * this object as the SynTask's SYN sender.
 */
package net.solvonix.data;

import android.annotation.SuppressLint;

import com.tencent.wxpay.common.container.WaitableLinkedBlockingQueue;
import com.tencent.wxpay.common.container.WaitablePriorityBlockingQueue;

import d.d.u.a.state.StartStopFlag;
import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.state.Describable;
import d.d.u.a.util.Preconditions;
import d.d.u.serial.SerialLayer;
import tcp.transport.listener.ExpiryChecker;
import tcp.transport.listener.PacketHandler;
import tcp.transport.listener.ResultListener;
import tcp.transport.listener.VolatileLong;
import tcp.transport.packet.PriorityPacket;
import tcp.transport.packet.TcpPackages;
import app.tcp.send.RetrySendThread;
import app.tcp.send.TcpSendThread;
import net.solvonix.syn.SynSender;
import net.solvonix.syn.SynTask;

import java.util.AbstractQueue;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class DataSender implements Startable, ExpiryChecker, SynSender, PacketHandler, Describable {
	
	public   WaitablePriorityBlockingQueue<PriorityPacket> waitQueue;
	public   WaitableLinkedBlockingQueue<PriorityPacket>   sentQueue;
	
	/**
	 * Holds data packets awaiting an ack, keyed by package id; enqueuePacket, updateTime and
	 * removePacket synchronize on the map itself.
	 */
	public LinkedHashMap<Long, PriorityPacket> sentMap;
	
	public RetrySendThread ackWatcher;
	public TcpSendThread	writer;
	public StartStopFlag   runState;
	public SynTask			synTask;
	public VolatileLong	ackSequence;
	public SerialLayer params;
	public ResultListener completionListener;

	public DataSender(SerialLayer params, SynTask synTask, ResultListener completionListener) {
		this.waitQueue = new WaitablePriorityBlockingQueue<PriorityPacket>();
		this.sentMap   = new LinkedHashMap<Long, PriorityPacket>();
		this.runState  = new StartStopFlag();
		
		this.synTask = synTask;
		// Lets the SynTask's periodic check call sendSyn, so synTask must be non-null here.
		this.synTask.setSynSender(this);
		this.ackSequence = new VolatileLong();
		this.params = params;
		this.completionListener = completionListener;
	}

	@Override
	public boolean isExpired(long ackId) {
		PriorityPacket ackpkg = TcpPackages.createAckPackage(ackId);
		// Returns false without queueing when the first element of waitQueue is already an ack for
		// this id; otherwise it returns the offer result. The ack is never put in sentMap.
		if (isHeadAck(waitQueue, ackId)) {
			Log2.d("[tcp]TcpDataSender", "sendAckPackage: AckPackage has in queue, skip");
			return false;
		}
		boolean result = enqueuePacket(ackpkg, false);
		Log2.d("[tcp]TcpDataSender", "sendAckPackage result: " + result + ", ackId: " + ackId);
		return result;
	}


	@Override
	public boolean sendSyn() {
		//交给发送线程来发送，由周期性检查调用
		if (!runState.isRunning()) {
			Log2.e("[tcp]TcpDataSender", "sendTcpSYNPackage: WaitSendPackageBlockingQueue is not running");
			return false;
		}

		// A SYN is queued only when nothing is waiting and nothing sent is pending.
		if (waitQueue.size() > 0){
			Log2.d("[tcp]TcpDataSender", "sendTcpSYNPackage: WaitSendPackageBlockingQueue is not empty, skip");
			return false;
		}
		if (sentQueue.size() > 0) {
			Log2.d("[tcp]TcpDataSender", "sendTcpSYNPackage: SendedPackageBlockingQueue is not empty, skip");
			return false;
		}
		boolean result = enqueuePacket(TcpPackages.createSynPackage(), false);
		Log2.i("[tcp]TcpDataSender", "sendTcpSYNPackage result: " + result);
		return result;
	}


	public boolean sendDataPacket(PriorityPacket priorityTcpPackage) {
		if (!runState.isRunning()) {
			Log2.e("[tcp]TcpDataSender", "sendTcpDataPackage error: DataSender has not started");
			return false;
		}
		//5.1 添加到发送队列，同时，添加到等待ack队列
		boolean result = enqueuePacket(priorityTcpPackage, true);
		//进行上报
		ReportProxy2.getInstance().onTransferSend();
		Log2.i("[tcp]TcpDataSender", "sendTcpDataPackage result: " + result + ", current sender state: " + describe());
		return result;
	}


	@Override
	public boolean isRunning() {
		return runState.isRunning();
	}

	@Override
	public void start() {
		if(isRunning()) return;
		Log2.i("[tcp]TcpDataSender", "start");
		Preconditions.checkNotNull(params);
		runState.start();


		//5 初始化 已发送队列
		if (sentQueue == null) {
			sentQueue = new WaitableLinkedBlockingQueue<PriorityPacket>();
		}

		//2 启动后台发送线程： 从待发送队列进行消息的发送
		if (writer == null){
			// Writer and ack watcher are created and started only once; a start after stop leaves
			// the existing threads in place.
			writer = new TcpSendThread(waitQueue, sentQueue, params, runState, ackSequence, synTask);// 发送消息到服务器
			writer.start();
		}


		//3 ack 监控线程
		if (ackWatcher == null){
			ackWatcher = new RetrySendThread(waitQueue, sentQueue, runState, completionListener,  this);
			ackWatcher.start();
		}

	}

	@Override
	public void stop() {
		Log2.i("[tcp]TcpDataSender", "stop");
		runState.stop();
	}

	@Override
	public void handlePacket(PriorityPacket priorityTcpPackage) {
		Log2.d("[tcp]TcpDataSender", "onPackageInvalid : " + priorityTcpPackage.getPackageId());
		// Removes the packet from the map and both queues without notifying completionListener.
		priorityTcpPackage.markSent();
		removePacket(priorityTcpPackage);
	}

	/**
	 * Check is ACK package in the head of specified queue.
	 */
	public final boolean isHeadAck(AbstractQueue<PriorityPacket> queue, final long ackId) {
		// Only the first element the iterator yields is checked, and an empty queue gives false.
		// Example: first element is an ack for id 7; ackId 7 gives true, ackId 8 false.
		Iterator<PriorityPacket> iterator = queue.iterator();
		if (iterator.hasNext()) {
			PriorityPacket qua = iterator.next();

			if (TcpPackages.isAckPackage(qua) && TcpPackages.getSynId(qua) == ackId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void updateTime(long ackId) {
		if(ackId == -1) {
			Log2.e("[tcp]TcpDataSender", "ackPackageRecvd error: ackId=" + ackId);
			return;
		}

		PriorityPacket packageWaitForAck;
		synchronized (sentMap) {
			packageWaitForAck = sentMap.get(ackId);
		}
		// A match reports the round-trip time from the packet timestamp, notifies the listener and
		// removes the packet everywhere; 1001 without a match is only logged.
		if(packageWaitForAck != null) {
			long cost = System.currentTimeMillis() - packageWaitForAck.getTimeStamp();
			Log2.i("[tcp]TcpDataSender", "ackPackageRecvd: ackId=" + ackId + ", cost=" + cost + " ms");
			// 上报 ack 耗时
			ReportProxy2.getInstance().onTransferSendResult(true, cost);
			completionListener.onSuccess(packageWaitForAck);
			packageWaitForAck.markSent();
			removePacket(packageWaitForAck);

		} else if (ackId == 1001) {
			Log2.i("[tcp]TcpDataSender", "ackPackageRecvd: ackId= " + ackId + ", sync success!");
		}else{
			Log2.i("[tcp]TcpDataSender", "ackPackageRecvd: ackId= " + ackId + ", but no package need");
		}

		// Takes the first ack id while the value is Long.MIN_VALUE; afterwards it moves only when
		// the new id is exactly one below: 8 with ackId 7 becomes 7, while ackId 9 or 5 leaves 8.
		if( ackSequence.getValue() == Long.MIN_VALUE ) {
			ackSequence.setValue(ackId);
		} else if(ackSequence.getValue() - ackId == 1) {
			ackSequence.setValue(ackId);
		}
	}

	public final boolean enqueuePacket(PriorityPacket packet, boolean needTimeoutCheck) {
		if (needTimeoutCheck) {
			synchronized (this.sentMap) {
				// The entry goes in before the queue offer, so an ack arriving right after sending
				// can find it; it stays even if offerAndWake returns false.
				this.sentMap.put(packet.getPackageId(), packet);
			}
		}
		return waitQueue.offerAndWake(packet);
	}
	
	@SuppressLint("DefaultLocale")
	@Override
	public String describe() {
		return String.format("<DataSender: sendedNeedACKTcpPackageMap size=%d, waitSendPackageBlockingQueue size=%d, sendedPackageBlockingQueue size=%d>",
				this.sentMap.size(),
				this.waitQueue.size(),
				this.sentQueue.size());
	}
	
	public final void removePacket(PriorityPacket packet) {
		synchronized (this.sentMap) {
			this.sentMap.remove(packet.getPackageId());
		}
		this.waitQueue.remove(packet);
		this.sentQueue.remove(packet);
	}
}
