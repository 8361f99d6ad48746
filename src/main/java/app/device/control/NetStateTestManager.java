/*
 * Runs a chained network diagnostic on a dedicated "netcheck" handler thread and streams what it
 * finds to a TestListener through reportLog and reportError. startProxyTest posts the first
 * message, and each stage posts the next one when it ends. The stages run in this order: proxy
 * settings, VPN interfaces, a ping of the server host, the firewall IP list, domain resolution
 * with a TCP connect test, the long-connection check with an upgrade query, and then image upload
 * rounds. The upload stage repeats until roundIndex reaches roundCount, adding time and speed into
 * shared fields, and then reports averages and calls onFinish. release stops the looper and clears
 * the listener, the IP list and the connectivity manager, so later reports go nowhere.
 */
package app.device.control;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.protobuf.GeneratedMessage;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.location.ReqCallback;
import env.domain.preset.ServerDomainUtil;
import d.d.v.iplist.IpListUtil;
import d.d.v.netreq.BelveLioApiManager;
import app.util.HostUtil;
import app.resources.StringIds;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络状态测试管理类
 */
public class NetStateTestManager {

    private static final String TAG = "NetStateTestManager";
    /**
     * Asset that runImageUploadTest reads and sends as the upload payload.
     */
    private static final String TEST_IMG_NAME = "face_detect_test.jpg";
    /**
     * Prefixed to a firewall domain label before testHostEntry looks up its configured route.
     */
    private static final String URL_PREFIX = "http://";
    // 线程信息
    public final Handler handler;
    public HandlerThread handlerThread;
    /**
     * Message codes for the handler. Their numeric order is not the run order: a run starts at
     * START_TEST_PROXY and follows the sendEmptyMessage call at the end of each stage.
     */
    private static final int START_TEST_FACE = 0;
    private static final int START_TEST_IMAGE_API = 1;
    private static final int START_TEST_VPN = 2;
    private static final int START_TEST_PROXY = 3;
    private static final int START_TEST_PING = 4;
    private static final int START_TEST_LONG_CONNECTION = 5;
    private static final int START_TEST_FIREWALL = 6;
    // 日志回调监听
    public TestListener listener;
    // 测试网络次数
    public int roundCount;
    // 累计测试速度
    public int totalSpeed;
    // 累计请求耗时
    public int totalTime;
    // 当前测试轮次
    public int roundIndex = 0;
    // 上次记录的发送流量(KB)
    public long lastTrafficKb = 0;
    // 上次上报时间
    public long lastTimeMillis = 0;
    // Android上下文
    public Context context;
    // ip列表
    public List<String> ipList;
    /**
     * Null when the context was null or after release, which makes isNetworkAvailable return
     * false.
     */
    public ConnectivityManager connectivityManager;
    /**
     * Addresses from the latest resolveDomain call; testFirstIp tests only the first one.
     */
    public InetAddress[] remoteInetAddresses;
    /**
     * Connect timeout in ms for measureConnect. testTcpConnect raises it by 4000 after each
     * timeout, and the raise stays for later connects on this instance, so 6000 becomes 10000
     * after one timeout.
     */
    public int connectTimeout = 6000;
    /**
     * One slot per TCP attempt, written by measureConnect and read back by testTcpConnect: the
     * connect time in ms, -1 for a timeout, or -2 for any other IO failure.
     */
    public final long[] tcpLatencies = new long[4];

    /**
     * Receives progress lines, failures and the final completion signal from whichever thread runs
     * the reporting stage.
     */
    public interface TestListener {
        void onError(String str);

        void onFinish();

        void onLog(String str);
    }

    /**
     * The handler thread is started here, so every stage below runs on that one thread in the
     * order its message was posted. The context supplies both the connectivity service and the
     * localized message strings.
     */
    public NetStateTestManager(Context context, TestListener iNetCheckListener) {
        super();
        this.listener = iNetCheckListener;
        // ip address
        this.ipList = new ArrayList<>();
        // context
        this.context = context;
        // 测试轮次
        roundIndex = 0;
        // 连接管理
        if (this.context != null) {
            Context application = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        // 检测线程
        handlerThread = new HandlerThread("netcheck");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 检查域名
                    case START_TEST_FACE:
                        // Resets the per-run state so that checkDomain refills ipList from empty
                        // and the upload rounds add into fresh totals.
                        reportLog(context.getString(StringIds.start_test_facepay_net));
                        if (ipList != null) {
                            ipList.clear();
                        }
                        totalTime = 0;
                        // 总速度
                        totalSpeed = 0;
                        roundIndex = 0;
                        // 开始检查域名
                        checkDomain(ServerDomainUtil.getUrls().host());
                        // roundIndex is reset above, so a repeat run on the same instance
                        // counts its rounds from zero.
                        break; // 图片上传检测
                    // finishSpeedReport posts this code again after each round until roundCount
                    // rounds are done; roundIndex + 1 is the 1-based round number shown in the log
                    // line.
                    case START_TEST_IMAGE_API:
                        // 启动图片上传接测试
                        reportLog(String.format(context.getString(StringIds.start_upload_test), roundIndex + 1));
                        runImageUploadTest();
                        break;
                    // 检测vpn
                    case START_TEST_VPN:
                        // 检测vpn是否存在
                        reportLog(context.getString(StringIds.start_vpn_test));
                        // The return value is ignored because isVpnActive posts the ping stage
                        // itself.
                        isVpnActive();
                        break;
                    // 检测代理
                    case START_TEST_PROXY:
                        reportLog(context.getString(StringIds.start_proxy_test));
                        readProxySettings();
                        break;
                    case START_TEST_PING:
                        reportLog(context.getString(StringIds.start_ping));
                        pingHost();
                        break;
                    // 检测长连接
                    case START_TEST_LONG_CONNECTION:
                        reportLog(context.getString(StringIds.start_test_longconnect_net));
                        // The init state is only reported; queryAppUpgrade runs either way, and
                        // its callbacks post the upload stage.
                        if (ILinkInterfaceManager.getInstance().isInit()){
                            reportLog("长连接初始化成功");
                        }else {
                            reportError("长连接初始化失败");
                        }
                        queryAppUpgrade();
                        break;
                    // 检测防火墙配置
                    case START_TEST_FIREWALL:
                        reportLog(context.getString(StringIds.start_test_fire_wall));
                        loadFirewallIps();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public final void readProxySettings() {
        // Reads the JVM proxyHost and proxyPort system properties. A missing port becomes -1 and
        // is treated as no proxy, and both outcomes move on to the VPN stage.
        String host = System.getProperty("proxyHost");
        String portStr = System.getProperty("proxyPort");
        int port = Integer.parseInt(portStr != null ? portStr : "-1");

        if (TextUtils.isEmpty(host) || port == -1) {
            reportLog(context.getString(StringIds.ip_no_proxy));
        } else {
            reportLog(String.format(context.getString(StringIds.ip_address_port), host, port));
        }

        handler.sendEmptyMessage(START_TEST_VPN);
    }

    /**
     * Records the baseline sent traffic and the time. It must run before the request that
     * finishSpeedReport measures, as runImageUploadTest does.
     */
    public void snapshotTraffic() {
        lastTrafficKb = getTrafficKb();
        lastTimeMillis = System.currentTimeMillis();
    }

    public void pingHost() {
        Runtime runtime = Runtime.getRuntime();
        // Sends one echo request through the system ping command to the configured server host;
        // only exit code 0 counts as success.
        try {
            // 运行ping命令
            Process process = runtime.exec("ping -c 1 " + ServerDomainUtil.getUrls().host());
            // 等待命令执行完成
            int exitValue = process.waitFor();
            if (exitValue == 0) {
                reportLog(context.getString(StringIds.ping_success));
            } else {
                reportError(context.getString(StringIds.ping_failed));
            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            reportError(context.getString(StringIds.ping_failed));
        } finally {
            // Being in finally, this posts the firewall stage even after an exception or
            // interruption.
            handler.sendEmptyMessage(START_TEST_FIREWALL);
        }
    }

    public final void runImageUploadTest() {
        Log.i(TAG, "startUploadImgDiagnosis start");
        // If the context is null or the asset can't be opened, the empty array is what gets
        // uploaded.
        byte[] buffer = new byte[0];
        InputStream fis = null;
        try {
            if (context != null) {
                fis = context.getAssets().open(TEST_IMG_NAME);
                // available() is taken as the whole file size, and one read call fills the buffer.
                buffer = new byte[fis.available()];
                fis.read(buffer);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        byte[] finalBuffer = buffer;
        // The snapshot is taken just before the request, so finishSpeedReport measures only the
        // traffic and time of this round.
        snapshotTraffic();
        // The same bytes go in both image arguments. Both callbacks end in finishSpeedReport, so a
        // failed round still counts toward roundCount and its time is averaged in.
        BelveLioApiManager.getInstance().recognizeOneToMany(finalBuffer, finalBuffer, new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage response) {
                Log.d(TAG, "doUploadImgApi onReqSuccess");
                reportLog("请求成功");
                finishSpeedReport();
            }

            @Override
            public void onReqFailed(String msg) {
                Log.e(TAG, "doUploadImgApi onReqFailed");
                reportError("请求失败: " + msg);
                finishSpeedReport();
            }
        });
    }

    /**
     * 判断当前是否使用的是 VPN 代理服务器
     */
    public final boolean isVpnActive() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                // Only an interface that is up, has at least one address, and is named tun0 or
                // ppp0 counts as a VPN. An exception while enumerating is swallowed and the result
                // is reported as no VPN.
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        reportLog(context.getString(StringIds.is_vpn));
                        // Both the found and not-found paths post the ping stage, so the chain
                        // continues whatever the result.
                        handler.sendEmptyMessage(START_TEST_PING);
                        return true;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        reportLog(context.getString(StringIds.is_no_vpn));
        handler.sendEmptyMessage(START_TEST_PING);
        return false;
    }

    /**
     * 上报错误信息
     */
    public final void reportError(String msg) {
        if (listener != null) {
            listener.onError(msg);
        }
    }

    /**
     * 检测域名
     *
     * @param domain 域名
     */
    public final void checkDomain(String domain) {
        // 打印日志
        if (isNetworkAvailable()) {
            // Every path through this method posts START_TEST_LONG_CONNECTION exactly once. The
            // resolve-failure path posts and returns early, while the success and no-network paths
            // reach the post at the end.
            Log.i(TAG, "Domain is:" + domain);
            // 检测域名解析
            if (!resolveDomain(domain)) {
                // 域名解析错误
                reportError(context.getString(StringIds.domain_parse_error) + ": " + domain);
                handler.sendEmptyMessage(START_TEST_LONG_CONNECTION);
                return;
            } else {
                reportLog(context.getString(StringIds.ip_parse_success));
                // 检测网络连接是否成功
                testFirstIp();
            }
        } else {
            // 网络没有连接成功
            reportError(context.getString(StringIds.is_no_network));
            Log.e(TAG, "当前主机未联网,请检查网络！");
        }
        handler.sendEmptyMessage(START_TEST_LONG_CONNECTION);
    }

    public void release() {
        // Takes the same class-level lock as addIp, so the list is never added to while it is
        // being cleared.
        synchronized (NetStateTestManager.class) {
            if (connectivityManager != null) {
                connectivityManager = null;
            }
            if (handler != null) {
                // Only START_TEST_FACE messages are removed here.
                handler.removeMessages(START_TEST_FACE);
            }
            if (handlerThread != null) {
                Looper looper = handlerThread.getLooper();
                if (looper != null) {
                    // quitSafely still handles messages that are already due and then stops. After
                    // that, sendEmptyMessage on the final handler returns false and nothing runs.
                    looper.quitSafely();
                }
            }
            handlerThread = null;
            listener = null;
            if (ipList != null) {
                ipList.clear();
            }
            ipList = null;
            connectivityManager = null;
            roundIndex = 0;
        }
    }

    /**
     * 结束上传时的测速，并上报日志
     */
    public final void finishSpeedReport() {
        long trafficKb = getTrafficKb();
        long now = System.currentTimeMillis();
        // time is the raw elapsed ms for the log line. elapsed is clamped to at least 1 only to
        // keep the divisions defined.
        long time = now - lastTimeMillis;
        // Traffic is in KB and time in ms, so multiplying by 1000 gives KB per second. For
        // example, 100 KB in 300 ms gives 100000 / 300 = 333 with remainder 100, printed as
        // "333.33".
        long elapsed = Math.max(1, now - lastTimeMillis);
        long kb = ((trafficKb - lastTrafficKb) * 1000) / elapsed;
        // bk holds the two decimal digits of the speed; values under 10 are zero-padded below, so
        // 5 prints as ".05".
        long bk = (((trafficKb - lastTrafficKb) * 1000) % elapsed) * 100 / elapsed;
        lastTimeMillis = now;
        lastTrafficKb = trafficKb;

        StringBuilder sb = new StringBuilder();
        sb.append("请求耗时：");
        sb.append(String.valueOf(time)).append("ms\n");
        sb.append("请求网速: ");
        sb.append(String.valueOf(kb));
        sb.append(".");
        sb.append(bk < 10 ? "0" + bk : String.valueOf(bk));
        sb.append(" kb/s");
        if (kb > 900) {
            reportLog(sb.toString());
        } else {
            reportLog(sb.toString());
        }
        totalSpeed += kb;
        totalTime += time;
        roundIndex++;
        // Finishes once roundIndex >= roundCount. If roundCount is 0 or negative, the first round
        // finishes the test.
        if (roundIndex > roundCount - 1) {
            // Integer averages over the rounds, so speeds of 300, 400 and 505 over 3 rounds give
            // 1205 / 3 = 401. After this the totals hold averages until the face stage resets
            // them.
            totalSpeed /= roundIndex;
            totalTime /= roundIndex;
            reportLog("平均时间：" + totalTime + "ms");
            // An average below 5 kb/s is reported as an error rather than a log line.
            if (totalSpeed < 5) {
                reportError("平均速度：" + totalSpeed + "kb/s");
            } else {
                reportLog("平均速度：" + totalSpeed + "kb/s");
            }
            reportLog("\n\n\n\n\n\n测试结束\n\n");
            if (listener != null) {
                listener.onFinish();
            }
        } else {
            handler.sendEmptyMessage(START_TEST_IMAGE_API);
        }
    }

    /**
     * 加载防火墙ip列表地址配置
     */
    public final void loadFirewallIps() {
        // Tests the long-connection IPs and the short-connection IPs under fixed labels, then each
        // map entry with its key as the host and its value as the domain label. Afterwards it
        // always posts the face stage.
        if (IpListUtil.getInstance().isEnable()) {
            reportLog("已经启用防火墙拉取IP列表配置：");
            for (String elem : IpListUtil.getInstance().getLongIps()) {
                testHostEntry(elem, "iLink长连接");
            }
            for (String elem : IpListUtil.getInstance().getShortIps()) {
                testHostEntry(elem, "iLink短连接");
            }

            for (Map.Entry<String, String> entry : IpListUtil.getInstance().getIpToDomainMap().entrySet()) {
                testHostEntry(entry.getKey(), entry.getValue());
            }
        } else {
            reportLog("当前没有启用防火墙拉取IP列表配置");
        }
        handler.sendEmptyMessage(START_TEST_FACE);
    }

    public final void queryAppUpgrade() {
        // The request fields are fixed values. Both callbacks post the upload stage, so the upload
        // test runs whether or not the query succeeds.
        JsonObject reqJsonObject = new JsonObject();
        reqJsonObject.addProperty("app_version", "1.30.00");
        reqJsonObject.addProperty("app_scene", "1");
        reqJsonObject.addProperty("start_mode", 0);
        WxpayIlinkApiManager.getInstance().sendCommonRequest("QUERY_APP_UPGRADE", reqJsonObject.toString(),
                new ReqCallback<String>() {
                    @Override
                    public void onReqSuccess(String s) {
                        reportLog("请求成功" + s);
                        handler.sendEmptyMessage(START_TEST_IMAGE_API);
                    }

                    @Override
                    public void onReqFailed(String msg) {
                        reportError("请求失败" + ":" + msg);
                        handler.sendEmptyMessage(START_TEST_IMAGE_API);
                    }
                });
    }

    /**
     * 获取运行商名称
     *
     * @return 运营商名称
     */
    public String getOperatorName() {
        String operator = null;
        // Returns null when there is no telephony service.
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            operator = telephonyManager.getNetworkOperatorName();
        }
        return operator;
    }

    /**
     * 启动测试
     */
    public void startProxyTest() {
        // 检查代理
        if (handler != null) {
            // Entry point of a test run; the proxy stage starts the whole chain.
            handler.sendEmptyMessage(START_TEST_PROXY);
        }
    }

    /**
     * 对解析所得地址进行测试
     */
    public final void testFirstIp() {
        // Because the face stage cleared ipList before resolving, index 0 is the text form of the
        // address just resolved. In testTcpConnect it only has to be non-null.
        if (remoteInetAddresses != null && ipList != null && remoteInetAddresses.length > 0) {
            reportLog("ip address: " + remoteInetAddresses[0]);
            testTcpConnect(remoteInetAddresses[0], ipList.get(0));
        }
    }

    /**
     * 获取流量统计
     *
     * @return 流量统计
     */
    public final long getTrafficKb() {
        if (context == null) {
            return 0;
        }
        // TrafficStats returns -1 when per-UID counts are unsupported, and then the device-wide
        // sent bytes are used instead. Only sent bytes are counted, so the reported speed is
        // upload speed. Integer division turns 2,560,000 bytes into 2500 KB.
        long currentTraffic = TrafficStats.getUidTxBytes(context.getApplicationInfo().uid);
        if (currentTraffic == -1) {
            currentTraffic = TrafficStats.getTotalTxBytes();
            return currentTraffic / 1024;
        } else {
            return currentTraffic / 1024;
        }
    }

    /**
     * TCP 4次测试，并计算平均耗时
     */
    public final boolean testTcpConnect(InetAddress address, String hostname) {
        reportLog(context.getString(StringIds.start_tcp_connect));
        boolean testSuccess = false;

        if (address != null && hostname != null) {
            // Tries up to four connects to port 80. It stops early on two timeouts in a row or two
            // other failures in a row; alternating failures such as -1 then -2 don't stop it.
            final int port = 80;
            final InetSocketAddress socketAddress = new InetSocketAddress(address, port);

            int flags = 0;
            for (int i = 0; i < 4; i++) {
                measureConnect(socketAddress, i);
                if (tcpLatencies[i] == -1) {
                    connectTimeout += 4000;
                    // i > 0 guarantees the previous slot was written during this same call.
                    if (i > 0 && tcpLatencies[i - 1] == -1) {
                        // 连续两次超时
                        flags = -1;
                        break;
                    }
                } else if (tcpLatencies[i] == -2) {
                    if (i > 0 && tcpLatencies[i - 1] == -2) {
                        // 连续两次网络不可达
                        flags = -2;
                        break;
                    }
                }
            }

            // The mean uses only positive slots, so [120, -1, 80, 100] gives 300 / 3 = 100 ms. A 0
            // ms connect is left out. If no slot is positive, for example -1, -2, -1, -2, the test
            // counts as failed.
            if (flags != -1 && flags != -2) {
                long latencySum = 0;
                int latencyCount = 0;
                for (int i = 0; i < 4; ++i) {
                    if (tcpLatencies[i] > 0) {
                        latencySum += tcpLatencies[i];
                        latencyCount++;
                    }
                }
                if (latencyCount > 0) {
                    long latencyMean = latencySum / latencyCount;
                    reportLog(String.format(context.getString(StringIds.tcp_check_success), latencyMean));
                    testSuccess = true;
                }
            }
        }

        if (!testSuccess) {
            reportLog("TCP连接失败");
        }
        return testSuccess;
    }

    /**
     * 上报日志信息
     */
    public final void reportLog(String msg) {
        if (listener != null) {
            listener.onLog(msg);
        }
    }

    /**
     * 域名解析，如果解析超时则重新解析
     *
     * @param uri 域名地址
     * @return 结果
     */
    public final boolean resolveDomain(String uri) {
        // Retries only when a failed lookup took over 5000 ms. A lookup that fails after 5200 ms
        // is tried once more, while one that fails after 3000 ms returns false at once. Only the
        // first address is added to ipList.
        Map<String, Object> map = resolveHostTimed(uri);
        String resolveTime = (String) map.get("useTime");
        remoteInetAddresses = (InetAddress[]) map.get("remoteInet");
        if (remoteInetAddresses != null) {
            addIp(remoteInetAddresses[0].getHostAddress());
        } else {
            // 解析时间是否超过上限,超过则重试一次
            if (Integer.parseInt(resolveTime) > 5000) {
                reportLog(context.getString(StringIds.ip_parse_failed));

                map = resolveHostTimed(uri);
                remoteInetAddresses = (InetAddress[]) map.get("remoteInet");
                if (remoteInetAddresses != null) {
                    addIp(remoteInetAddresses[0].getHostAddress());
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    private void addIp(String ip) {
        // Shares the class lock with release; once release has set ipList to null, the add is
        // skipped.
        synchronized (NetStateTestManager.class) {
            if (ipList != null) {
                ipList.add(ip);
            }
        }
    }



    /**
     * 判断手机是否联网
     */
    public Boolean isNetworkAvailable() {
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 单次连接调用
     *
     * @param socketAddress socket地址
     * @param index         几次
     */
    public final void measureConnect(InetSocketAddress socketAddress, int index) {
        // A fresh socket is used for each attempt and closed in finally. SocketTimeoutException is
        // a subclass of IOException, so it is caught first to tell a timeout (-1) apart from other
        // failures (-2).
        Socket socket = new Socket();
        long start, end;

        try {
            start = System.currentTimeMillis();
            socket.connect(socketAddress, connectTimeout);
            end = System.currentTimeMillis();
            long latency = end - start;
            tcpLatencies[index] = latency;
        } catch (SocketTimeoutException e) {
            // 重试超时
            tcpLatencies[index] = -1;
            e.printStackTrace();
        } catch (IOException e) {
            // 网络不可达
            tcpLatencies[index] = -2;
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 带时间的域名解析
     */
    public final Map<String, Object> resolveHostTimed(String uri) {
        // Returns "remoteInet" as an InetAddress[], null on UnknownHostException, and "useTime" as
        // the elapsed ms in string form; these are the keys that resolveDomain reads. Other
        // exceptions propagate to the caller.
        InetAddress[] remoteInetAddress = null;
        long startTime = 0;
        String useTime = null;
        Map<String, Object> resolveMap = new HashMap<>();
        try {
            startTime = System.currentTimeMillis();
            remoteInetAddress = InetAddress.getAllByName(uri);
            if (remoteInetAddress != null) {
                useTime = "" + (System.currentTimeMillis() - startTime);
            }
        } catch (UnknownHostException e) {
            useTime = "" + (System.currentTimeMillis() - startTime);
            e.printStackTrace();
        } finally {
            resolveMap.put("remoteInet", remoteInetAddress);
            resolveMap.put("useTime", useTime);
        }
        return resolveMap;
    }

    /**
     * 检测防火墙配置中的IP或域名
     */
    public final void testHostEntry(String hostname, String url) {
        try {
            if (HostUtil.isIpAddress(hostname)) {
                // IP 使用 ping
                Process process = Runtime.getRuntime().exec("ping -c 1 " + hostname);
                int status;
                try {
                    status = process.waitFor();
                } finally {
                    process.destroy();
                }
                if (status == 0) {
                    reportLog(hostname + " (" + url + ") " + "连接成功");
                } else {
                    reportError(hostname + " (" + url + ") " + "连接失败");
                }
            } else {
                // 域名 检查是否已经配置
                String host = URL_PREFIX + url;
                if (IpListUtil.getInstance().getRoute(host) != null) {
                    reportLog(hostname + " (" + url + ") " + "配置正常");
                } else {
                    reportError(hostname + " (" + url + ") " + "配置错误，没配置该域名对应的IP");
                }
            }
        } catch (IOException | InterruptedException e) {
            // Failing to start the ping or being interrupted while waiting is reported as a
            // connection failure for that entry.
            e.printStackTrace();
            reportError(hostname + " (" + url + ") " + "连接失败");
        }
    }
}
