/*
 * Tracks link liveness from the times of the last received and last sent packet: onOpen stamps a
 * receive, and onClose stamps a send and runs a check at once. start schedules checkTask every
 * second on a one-thread scheduler. Each checkTimeout marks the link down after more than 10 s
 * without a receive and asks the registered SynSender for a SYN after more than 5 s without a
 * send. Connection changes go to reporting and to the StateListener.
 */
package net.solvonix.syn;

import android.annotation.SuppressLint;

import d.d.u.a.state.StartStopFlag;
import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.state.Describable;
import d.d.u.a.util.TimeUtil;
import tcp.transport.StateListener;
import tcp.transport.listener.LifecycleListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SynTask implements LifecycleListener, Startable, Describable {
	
	public long	  lastSendTime;
	public long	  lastReceiveTime;
	public SynSender synSender;
	public boolean   connected;

	public StateListener connectionCallback;

	public SynTask(StateListener connectionCallback) {
		// Starts as connected while both time fields are 0, so until onOpen has run, the first
		// check finds no recent receive and produces a change to false.
		this.connected = true;
		this.connectionCallback = connectionCallback;
	}

	@Override
	public void onOpen() {
		Log2.d("[tcp]SynTask", "notifyOnePackageRecved");
		this.lastReceiveTime = System.currentTimeMillis();
	}
	@Override
	public void onClose() {
		Log2.d("[tcp]SynTask", "notifyOnePacakgeSended");
		this.lastSendTime = System.currentTimeMillis();
		checkTimeout();
	}
	

	public long getLastReceiveTime() {
		return lastReceiveTime;
	}

	//3 发送 SYN 包
	public final void sendSynPacket() {
		if (this.synSender == null) {
			Log2.e("[tcp]SynTask", "SynSender is null");
			return;
		}
		this.synSender.sendSyn();
	}

	//2 定时检查任务
	public Runnable checkTask = new Runnable() {
		@Override
		public void run() {
			// Scheduled runs do nothing once stop has cleared the flag.
			if (isRunning()) {
				checkTimeout();
			}
		}
	};
	public ScheduledFuture<?> scheduledFuture;
	public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	/**
	 * Example: now 20000, last receive 8000, last send 14000; 12000 ms exceeds 10000 and marks the
	 * link disconnected, and 6000 ms exceeds 5000 and requests a SYN. synchronized keeps the
	 * scheduler thread and onClose callers from running checks at the same time.
	 */
	public final synchronized void checkTimeout() {
		// nothing received for more than 10s: disconnected; nothing sent for more than 5s: send syn
		long now = System.currentTimeMillis();
		long interval = now - lastSendTime;
		if (now - lastReceiveTime > 10000l) {
			Log2.d("[tcp]SynTask", "last package received is pass " + interval + "ms, set connect to false");
			setConnected(false);
		} else {
			setConnected(true);
		}
		if (interval > 5000l) {
			Log2.d("[tcp]SynTask", "last package sended is pass " + interval + "ms, need to send syn package");
			sendSynPacket();
		}
	}


	public boolean isConnected() {
		return connected;
	}

	public void setSynSender(SynSender sender) {
		this.synSender = sender;
	}

	public final void setConnected(boolean connected) {
		// Only real changes go on, and onDisconnected is called for a change in either direction.
		if (this.connected == connected) {
			return;
		}
		this.connected = connected;
		Log2.i("[tcp]SynTask", "connect state changed: " + describe());
		ReportProxy2.getInstance().onConnectStateChanged(this.connected);
		if (connectionCallback != null){
			connectionCallback.onDisconnected();
		}

	}


	@SuppressLint("DefaultLocale")
	@Override
	public String describe() {
		return String.format("<SynTask: lastTcpPackageSendTime=%s, lastTcpPackageReceiveTime=%s, isConnected=%b>",
							 TimeUtil.formatTime(lastSendTime),
							 TimeUtil.formatTime(lastReceiveTime),
							 connected);
	}


	public StartStopFlag runState = new StartStopFlag();
	@Override
	public boolean isRunning() {
		return runState.isRunning(); 
	}

	@Override
	public void start() {
		Log2.i("[tcp]SynTask", "start");
		runState.start();
		scheduledFuture = scheduler.scheduleAtFixedRate(checkTask, 0, 1, TimeUnit.SECONDS);
	}

	@Override
	public void stop() {
		if(!isRunning()) return;
		Log2.i("[tcp]SynTask", "stop");
		runState.stop();
		// cancel(false) lets a check that is already running finish.
		scheduledFuture.cancel(false);
	}
}
