/*
 * Runs a dedicated thread that delivers received packets to a listener one at a time, in queue
 * order, for as long as the shared running flag reports running. Each packet is peeked, handed to
 * the callback and counted, and only then removed, so it stays at the head of the queue while the
 * callback runs. When the queue is empty the thread waits up to 200 ms for a new item and then
 * checks the flag again.
 */
package app.tcp.receive;

import com.tencent.wxpay.common.container.WaitableLinkedBlockingQueue;

import d.d.u.a.layer.Startable;
import d.d.u.a.log.Log2;
import d.d.u.a.util.Preconditions;
import tcp.transport.listener.ResultListener;
import tcp.transport.packet.ReceivedPacket;
import tcp.transport.packet.TcpPackages;

import java.util.concurrent.TimeUnit;

/**
 *  接收包派发线程，按顺序取出接收队列中的包，返回给监听器
 *
 */
public class RecvPackageDispatcher extends Thread {

    private static final String TAG = "[tcp]RecvPackageDispatcher" ;

    public WaitableLinkedBlockingQueue<ReceivedPacket> packageQueue;
    public Startable runningFlag;
    public ResultListener packageCallback;
    /**
     * Starts at 10000, not zero, so after three deliveries it holds 10003.
     */
    public long dispatchedCount = 10000; //已派发的 包计数


    @Override
    public void run() {
        super.run();

        Log2.i(TAG, "start running");
        while(runningFlag.isRunning()){

            //取出接收队列中的下一个包
            ReceivedPacket receivedPacket = packageQueue.peek();
            if(receivedPacket != null){
                Log2.i(TAG, "dispatch package: " + receivedPacket.getDataPackage().getPackageHeader().getPackageId());
                // If onReceive throws, the poll below is skipped and the thread ends with this
                // packet still at the head of the queue.
                packageCallback.onReceive(receivedPacket);
                dispatchedCount++;
                packageQueue.poll();

            }else{
                // The bounded wait lets the loop notice a cleared running flag within about 200 ms
                // even if no packet ever arrives.
                packageQueue.waitWhenNoNewItem(200, TimeUnit.MILLISECONDS);
            }
        }

        Log2.i(TAG, "stop running");
    }

    @Override
    public synchronized void start() {
        Preconditions.checkNotNull(packageQueue);
        Preconditions.checkNotNull(runningFlag);
        Preconditions.checkNotNull(packageCallback);
        super.start();
    }

    public RecvPackageDispatcher(WaitableLinkedBlockingQueue<ReceivedPacket> packageQueue,
                                 Startable runningFlag, ResultListener packageCallback) {
        super(TAG);
        this.packageQueue = packageQueue;
        this.runningFlag = runningFlag;
        this.packageCallback = packageCallback;
    }
}
