/*
 * Takes raw byte frames from the serial layer, parses each one as a TCPPackage protobuf and routes
 * it by kind. Every parsed package first triggers onOpen on the lifecycle listener. Ack packages
 * update the ack sender's time for their sync id. Data packages are reported and checked against
 * the timestamp of the previous queued data package, then queued for the dispatcher thread, with
 * their id passed to ackSender.isExpired. SYN packages only pass their id to ackSender.isExpired.
 * The boolean returned to the serial layer reflects parsing alone.
 */
package app.tcp.receive;

import com.google.protobuf.GeneratedMessage;
import com.tencent.wxpay.common.container.WaitableLinkedBlockingQueue;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol;

import d.d.u.a.log.Log2;
import d.d.u.a.report.ReportProxy2;
import d.d.u.a.state.StartStopFlag;
import d.d.u.serial.PacketChecker;
import d.d.u.serial.SerialLayer;
import tcp.transport.listener.ExpiryChecker;
import tcp.transport.listener.LifecycleListener;
import tcp.transport.packet.PriorityPacket;
import tcp.transport.packet.ReceivedPacket;
import tcp.transport.packet.TcpPackages;

/**
 * TCP 接收处理器，获取请求数据，返回给监听器
 * 接送请求，转存至接收队列：
 *      1，取出非空字节数组，检查解析成protobuf对象；
 *      2，写入等待接收队列，等待处理线程按顺序逐个取出、返回给监听器
 *
 */
public class TcpRecvHandler implements PacketChecker {

    private static final String TAG = "[tcp]TcpRecvHandler" ;

    public SerialLayer linker;
    public WaitableLinkedBlockingQueue<ReceivedPacket> packageQueue ; //接收队列（接收到的合法数据包，未处理，未派发）
    /**
     * Starts at 0, so a first data package stamped 0 counts as a repeat: it is passed to isExpired
     * but never queued.
     */
    public long lastTimestamp;

    public ExpiryChecker ackSender;
    public LifecycleListener lifecycleListener;

    /**
     * 构造函数
     */
    public TcpRecvHandler(SerialLayer tcpIONode, StartStopFlag runningFlag,
                          WaitableLinkedBlockingQueue<ReceivedPacket> packageQueue,
                          ExpiryChecker ackSender,
                          LifecycleListener lifecycleListener) {
        this.linker = tcpIONode;
        this.packageQueue = packageQueue;
        this.ackSender = ackSender;
        this.lifecycleListener = lifecycleListener;
        // Registration happens inside the constructor, so tcpIONode must be non-null or
        // construction fails with a NullPointerException.
        linker.setChecker(this);
    }


    @Override
    public boolean check(byte[] bytes) {
        // Returns true for any frame that parses, even when its kind is unrecognised and it is
        // then dropped.
        return parseAndHandle(bytes);
    }


    //解析数据
    public final boolean parseAndHandle(byte[] bytes) {
        Tcpprotocol.TCPPackage tcpPackage = null;

        // Any Throwable from parsing is logged and swallowed, which leaves tcpPackage null so the
        // method returns false.
        try {
            tcpPackage = Tcpprotocol.TCPPackage.parseFrom(bytes);
        } catch (Throwable e) {
            Log2.logError(TAG, "数据解析错误，丢弃该数据", e);
        }

        if (tcpPackage != null) {
            handlePackage(tcpPackage);
            return true;
        }
        return false;
    }



    /**
     * 检查同步包，接收数据，返回同步包
     */
    public final void handlePackage(Tcpprotocol.TCPPackage tcpPackage) {
        if(tcpPackage != null){

            PriorityPacket receivedPackage = TcpPackages.wrapPackage(tcpPackage);
            Log2.i(TAG, "receive package! " + receivedPackage);
            // Runs for every parsed package, acks included, before the package kind is checked.
            lifecycleListener.onOpen();
            if(TcpPackages.isAckPackage(receivedPackage)){
                // ackSender is optional; when it is null, ack bookkeeping is skipped, but data
                // packages are still queued.
                if(ackSender != null)
                    ackSender.updateTime(TcpPackages.getSynId(receivedPackage));
            }else{
                //检查是否是数据包-解析判断，保存
                GeneratedMessage currentPackage = TcpPackages.parsePackage(receivedPackage);

                //如果包有效，记录成功次数并发送ack
                if (currentPackage instanceof Tcpprotocol.TCPDataPackage) {
                    ReportProxy2.getInstance().onTransferRecv();
                    Tcpprotocol.TCPDataPackage dataPackage = (Tcpprotocol.TCPDataPackage) currentPackage;
                    Log2.d(TAG, "receive data package: " + TcpPackages.describeDataPackage(dataPackage));

                    // Only the immediately previous timestamp is compared. For stamps 500, 500 the
                    // second package is passed to isExpired but not queued again. For stamps 500,
                    // 600, 500 all three are queued.
                    if(dataPackage.getPackageHeader().getPackageTimestamp() == lastTimestamp){
                        Log2.e(TAG, "current data package timestamp conflict, send ack directly");
                        if(ackSender != null)
                            ackSender.isExpired(dataPackage.getPackageHeader().getPackageId());
                        return ;
                    }
                    lastTimestamp = dataPackage.getPackageHeader().getPackageTimestamp();
                    // A null queue drops the data silently, but lastTimestamp is already updated
                    // and the id is still passed to isExpired.
                    if(packageQueue != null)
                        packageQueue.offerAndWake(new ReceivedPacket(receivedPackage, dataPackage));
                    if(ackSender != null)
                        ackSender.isExpired(dataPackage.getPackageHeader().getPackageId());

                //收到握手请求包，发送ack
                }else if(currentPackage instanceof Tcpprotocol.TCPSYNPackage){
                    Tcpprotocol.TCPSYNPackage synPackage = (Tcpprotocol.TCPSYNPackage) currentPackage;
                    Log2.d(TAG, "receive sync package: " +
                            TcpPackages.describeSynPackage(synPackage));
                    if(ackSender != null)
                        ackSender.isExpired(synPackage.getPackageHeader().getPackageId());
                }else{
                    // Packages that are neither data nor SYN are dropped here, yet parseAndHandle
                    // still returns true for them.
                    Log2.e(TAG, "package error, not data or syn or ack");
                }
            }
        }
    }

}
