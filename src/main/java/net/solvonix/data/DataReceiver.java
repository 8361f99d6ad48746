/*
 * Receives packets through a TcpRecvHandler that fills a shared queue, which a
 * RecvPackageDispatcher drains to pass results to the ResultListener. Both are built on the first
 * start around the same queue and StartStopFlag, so clearing that flag in stop is the one shutdown
 * signal they share.
 */
package net.solvonix.data;

import android.annotation.SuppressLint;

import com.tencent.wxpay.common.container.WaitableLinkedBlockingQueue;

import d.d.u.a.state.StartStopFlag;
import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.state.Describable;
import d.d.u.a.util.Preconditions;
import d.d.u.serial.SerialLayer;
import tcp.transport.listener.ExpiryChecker;
import tcp.transport.listener.ResultListener;
import tcp.transport.packet.ReceivedPacket;
import app.tcp.receive.RecvPackageDispatcher;
import app.tcp.receive.TcpRecvHandler;
import net.solvonix.syn.SynTask;

public class DataReceiver implements Startable, Describable {

	public TcpRecvHandler reader;
	public RecvPackageDispatcher dispatcher;

	
	/**
	 * Created once in the constructor and handed to both the reader and the dispatcher, linking
	 * the two.
	 */
	public WaitableLinkedBlockingQueue<ReceivedPacket> receivedQueue;
	public StartStopFlag				    	    runState = new StartStopFlag();
	public SynTask synTask;

	public ResultListener listener;

	public ExpiryChecker ackHandler;
	public SerialLayer params;

	public DataReceiver(SerialLayer params, ExpiryChecker ackHandler, SynTask synTask, ResultListener listener) {
		this.params = params;
		this.ackHandler = ackHandler;
		this.synTask = synTask;
		this.receivedQueue = new WaitableLinkedBlockingQueue<ReceivedPacket>();
		this.listener = listener;
	}


	@SuppressLint("DefaultLocale")
	@Override
	public String describe() {
		return String.format("<DataReceiver: receivedTcpBlockingQueue size=%d>",
				this.receivedQueue.size());
	}

	@Override
	public boolean isRunning() {
		return runState.isRunning();
	}

	@Override
	public void start() {
		// A second start while running does nothing; after stop, start reuses any reader and
		// dispatcher already built instead of creating new ones.
		if(isRunning()) return;

		Log2.i("[tcp]TcpDataReceiver", "start");
		Preconditions.checkNotNull(params);
		Preconditions.checkNotNull(ackHandler);
		Preconditions.checkNotNull(ackHandler);
		Preconditions.checkNotNull(synTask);
		
		// The flag is set before the reader and dispatcher are built, so both receive an
		// already-running flag.
		runState.start();

		if (reader == null) {
			reader = new TcpRecvHandler(params, runState, receivedQueue, ackHandler, synTask);
		}
		
		if (dispatcher == null) {
			dispatcher = new RecvPackageDispatcher(receivedQueue, runState, listener);
		}

		dispatcher.start();
	}

	@Override
	public void stop() {
		Log2.i("[tcp]TcpDataReceiver", "stop");
		runState.stop();
	}
}
