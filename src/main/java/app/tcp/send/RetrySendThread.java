/*
 * Runs a thread that checks the sent queue of packages awaiting acknowledgement about once a
 * second and decides, for each one, whether to retry it or give up. It shares the pending priority
 * queue with the send thread. A package that is no longer pending goes to the dropper. A pending
 * package older than 1 s goes back to the pending queue if it has been sent fewer than 3 times and
 * is at most 3 s old. Otherwise it is dropped, reported as error -1003 and recorded as a failed
 * transfer. Timed-out packages leave the sent queue after either outcome.
 */
package app.tcp.send;

import com.tencent.wxpay.common.container.WaitableLinkedBlockingQueue;
import com.tencent.wxpay.common.container.WaitablePriorityBlockingQueue;

import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.util.Preconditions;
import tcp.transport.listener.PacketHandler;
import tcp.transport.listener.ResultListener;
import tcp.transport.packet.PriorityPacket;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

/**
 *  发送队列清理线程，超时后，重新发送/放弃请求
 *
 */
public class RetrySendThread extends Thread {

    private static final String TAG = "[tcp]RetrySendThread" ;

    public WaitablePriorityBlockingQueue<PriorityPacket> pendingQueue;                       //待发送队列
    public WaitableLinkedBlockingQueue<PriorityPacket> sentQueue;              //已发送队列(指定时间错内未收到服务器ack,则请求重试或放弃）
    public Startable runningFlag;
    public ResultListener errorCallback;
    public PacketHandler packageDropper;


    @Override
    public void run() {
        super.run();

        Log2.i(TAG, "start running");
        long lastPollTime = System.currentTimeMillis();
        while(runningFlag.isRunning()){

            //检查发送队列超时
            long sleepTime = System.currentTimeMillis() - lastPollTime - 1000;
            if(sleepTime > 0){
                try{
                    Thread.sleep(sleepTime);
                }catch (InterruptedException e){
                    // An interrupt is only printed; the loop goes on and is ended only by the
                    // running flag.
                    e.printStackTrace();
                }
            }

            if(!sentQueue.isEmpty()){
                PriorityPacket readyPackage;
                for(Iterator<PriorityPacket> iterator = sentQueue.iterator(); iterator.hasNext();){
                    readyPackage = iterator.next();

                    if (!readyPackage.isPending()) { //忽略已经无效的重试包，
                        Log2.i(TAG, "package is not valid: " + readyPackage);
                        // Only the timeout branch below calls iterator.remove, so this branch
                        // leaves the package in the sent queue.
                        packageDropper.handlePacket(readyPackage);

                    } else if (System.currentTimeMillis() - readyPackage.getTimeStamp() > 1000L) {

                        long timeOutDuration = System.currentTimeMillis() - readyPackage.getTimeStamp();
                        // Example: a package sent once and 1500 ms old is re-queued. A package
                        // sent 3 times, or one 3500 ms old, is treated as a final failure. Its
                        // timestamp is not changed here.
                        if (readyPackage.getSendCount() < 3 && timeOutDuration <= 3000L) { //根据包发送机制，最多发送3次（超时3次，左右认定连接失败）
                            Log2.e(TAG, "once send timeout, retry for: " + readyPackage);
                            pendingQueue.offerAndWake(readyPackage);

                        } else {
                            Log2.e(TAG, "total send timeout, notify error for: " + readyPackage);
                            packageDropper.handlePacket(readyPackage);
                            // errorCallback may be null; the dropper and the report still run
                            // without it.
                            if (errorCallback != null)
                                errorCallback.onError(-1003, "错误: 请求重试多次均发送失败，请检查连接是否正常", readyPackage);
                            ReportProxy2.getInstance().onTransferSendResult(false, timeOutDuration);
                        }
                        // A retried package also leaves the sent queue here and comes back only
                        // when the send thread takes it again.
                        iterator.remove();
                    }
                }
            }

            // The time is taken before the wait, so the wait counts toward the next sleepTime
            // calculation.
            lastPollTime = System.currentTimeMillis();
            sentQueue.waitWhenNoNewItem(1000L, TimeUnit.MILLISECONDS);
        }

        Log2.i(TAG, "stop running");
    }

    @Override
    public synchronized void start() {
        Preconditions.checkNotNull(pendingQueue);
        Preconditions.checkNotNull(sentQueue);
        Preconditions.checkNotNull(runningFlag);
        // errorCallback is not checked because run treats it as optional.
        Preconditions.checkNotNull(packageDropper);

        super.start();
    }


    public RetrySendThread(WaitablePriorityBlockingQueue<PriorityPacket> pendingQueue,
                           WaitableLinkedBlockingQueue<PriorityPacket> sentQueue,
                           Startable runningFlag,
                           ResultListener errorCallback,
                           PacketHandler dropPackageHandler) {
        super(TAG);
        this.pendingQueue = pendingQueue;
        this.sentQueue = sentQueue;
        this.runningFlag = runningFlag;
        this.errorCallback = errorCallback;
        this.packageDropper = dropPackageHandler;
    }
}
