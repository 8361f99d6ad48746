/*
 * Runs the sending thread, which takes packages from a priority queue and writes their serialized
 * TCPPackage bytes to the serial layer, one per loop pass. Ack packages are taken as soon as they
 * reach the head of the queue. Any other package is taken only while the sent queue is empty, so
 * new data or SYN packages wait behind an unacknowledged data package. A pending data package gets
 * a new timestamp and goes into the sent queue, where RetrySendThread later judges its age and
 * send count. Every package actually sent has its send count incremented and triggers onClose on
 * the lifecycle listener.
 */
package app.tcp.send;

import com.tencent.wxpay.common.container.WaitableLinkedBlockingQueue;
import com.tencent.wxpay.common.container.WaitablePriorityBlockingQueue;

import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.util.Preconditions;
import d.d.u.serial.SerialLayer;
import tcp.transport.listener.LifecycleListener;
import tcp.transport.listener.VolatileLong;
import tcp.transport.packet.PriorityPacket;
import tcp.transport.packet.TcpPackages;

import java.util.concurrent.TimeUnit;

/**
 * TCP 请求客户端，发送队列
 */
public class TcpSendThread extends Thread {

    private static final String TAG = "[tcp]TcpSendThread" ;

    public SerialLayer linker;
    public Startable runningFlag; // 运行标识
    public WaitablePriorityBlockingQueue<PriorityPacket> priorityQueue;       // 待发送队列，权重
    public WaitableLinkedBlockingQueue<PriorityPacket> sentQueue;               // 已发送队列，等待应答包
    public VolatileLong sendStateListener;
    public LifecycleListener heartbeat;

    /**
     * 构造函数
     */
    public TcpSendThread(WaitablePriorityBlockingQueue<PriorityPacket> priorityQueue,
                         WaitableLinkedBlockingQueue<PriorityPacket> sentQueue,
                         SerialLayer linker,
                         Startable runningFlag,
                         VolatileLong sendIndexListener,
                         LifecycleListener lifecycleListener) {
        super(TAG);
        this.priorityQueue = priorityQueue;
        this.sentQueue = sentQueue;
        this.linker = linker;
        this.runningFlag = runningFlag;
        this.sendStateListener = sendIndexListener;
        this.heartbeat = lifecycleListener;
    }


    /**
     * Returns null in three cases: nothing is queued, the head is held back by the sent-queue
     * gate, or the take is interrupted. The run loop treats all three as nothing to send.
     */
    public final PriorityPacket nextPackage() {
        if (priorityQueue == null || sentQueue == null)
            return  null;

        PriorityPacket nextPackage = priorityQueue.peek();
        if(nextPackage == null)
            return  null;

        try{
            //如果是ack包，则无需等待发送结果
            if (TcpPackages.isAckPackage(nextPackage)) {
                Log2.d(TAG, "getNextPackageToSend: return ack package");
                return priorityQueue.take();

            } else {
                //如果有已发送未应答的包，则等待发送结果
                if(sentQueue.size() == 0){
                    Log2.d(TAG, "getNextPackageToSend: SendedPackageBlockingQueue is empty, return a new package");
                    return priorityQueue.take();
                }else{
                    Log2.d(TAG, "getNextPackageToSend: SendedPackageBlockingQueue is not empty, wait and return null");
                    return null;
                }
            }
        }catch (InterruptedException e){
            Log2.logError(TAG, "getNextPackage exception", e);
            return  null;
        }
    }


    // 一个一个发送，依次发送
    @Override
    public void run() {
        super.run();

        Log2.i(TAG, "start running");

        while(runningFlag.isRunning()){

            PriorityPacket currentPackage = nextPackage();

            // 无可以发送的包，等待新的包投递，超时后重试
            if(currentPackage == null) {
                // An empty queue waits 500 ms. A non-empty queue held back by the gate waits 200
                // ms, so the sent queue is checked again sooner.
                if(priorityQueue.size() == 0)
                    priorityQueue.waitWhenNoNewItem(500L, TimeUnit.MILLISECONDS);
                else{
                    priorityQueue.waitWhenNoNewItem(200L, TimeUnit.MILLISECONDS);
                }
            }

            // have a valid package, send it!
            else {
                if (TcpPackages.isDataPackage(currentPackage)) {
                    Log2.i(TAG, ">>>>>>>>send data pacakge: " + currentPackage);

                    if (currentPackage.isPending()){
                        // The timestamp is refreshed on every send, and RetrySendThread reads it
                        // through getTimeStamp to measure how long the package has waited.
                        currentPackage.updateTimeStamp();
                        // The package enters sentQueue before its bytes are written, so it is
                        // tracked for retry even when the write below fails.
                        sentQueue.offerAndWake(currentPackage);
                    } else {
                        // 包已失效，跳过
                        Log2.e(TAG, "priorityTcpPackage.is inValid, skip");
                        // The package has already been taken from the priority queue, so skipping
                        // it here discards it without sending it or counting a send.
                        continue;
                    }

                } else if (TcpPackages.isAckPackage(currentPackage)) {
                    Log2.i(TAG, ">>>>>>>>send ack pacakge: " + currentPackage + ", ackId=" + TcpPackages.getSynId(currentPackage));
                } else {
                    Log2.d(TAG, ">>>>>>>>send syn pacakge");
                }

                // This count is what RetrySendThread compares against its limit of 3 sends.
                currentPackage.incrementSendCount();
                heartbeat.onClose();

                if(linker != null){
                    // A failed write is only logged; for a data package the copy in sentQueue
                    // stays subject to RetrySendThread's timeout rules.
                    if(!linker.send(currentPackage.getPackageId(), currentPackage.getTcpPackage().toByteArray())){
                        Log2.e(TAG, ">>>>>>>>send error, linker write data error!");
                    }
                }else{
                    Log2.e(TAG, ">>>>>>>>send error, output device is null");
                }
            }
        }

        Log2.d(TAG, "stop running");
    }


    @Override
    public synchronized void start() {

        // The thread is launched only after these six dependencies are checked, so every field
        // that run uses without a null check is set.
        Preconditions.checkNotNull(priorityQueue);
        Preconditions.checkNotNull(sentQueue);
        Preconditions.checkNotNull(linker);
        Preconditions.checkNotNull(runningFlag);
        Preconditions.checkNotNull(sendStateListener);
        Preconditions.checkNotNull(heartbeat);

        super.start();
    }

}
