/*
 * Runs a chain of network diagnostics on its own background thread and reports progress and
 * problems as text to one listener. startNetTest posts the first message, and each handler step
 * does its check and then posts the next code, so the steps run one after another on the
 * "netcheck" thread. The order is proxy, VPN, external ping, firewall IP lists, DNS plus TCP
 * latency, IoT link state with an upgrade query, and then finish. The finish message is posted
 * from the upgrade request's callbacks. release quits the thread's looper and drops the listener
 * and the IP list.
 */
package app.netcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManagerImpl;
import com.tencent.belvelio.network.ilink.manager.IoTIlinkApiManager;

import d.d.v.w0.iplist.IpListManager;
import app.log2.LogFacade;
import app.util.HostUtil;
import iot.api.RequestCallback;
import iot.environment.server.ServerDomainUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.InterfaceAddress;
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

public class NetStateTestManager {
    /**
     * Null when the instance was built with a null context, or after release; isNetworkAvailable
     * then returns false.
     */
    public ConnectivityManager connectivityManager;

    public NetCheckListener listener;

    public final Handler handler;

    /**
     * Connect timeout in milliseconds for each TCP attempt. checkTcpConnection adds 4000 after
     * every timed-out attempt, and nothing in this class sets it back.
     */
    public int TIME_OUT = 6000;
    /**
     * One slot per TCP attempt, indexes 0 to 3: elapsed milliseconds on success, -1 on timeout, -2
     * on any other IO error.
     */
    public final long[] SocketConnectTime = new long[4];
    /**
     * Result of the latest lookup in resolveHostAddress; null when that lookup failed.
     */
    public InetAddress[] resolvedAddresses;

    /**
     * Text form of the first address from each successful lookup. It is cleared before each DNS
     * step, so index 0 belongs to the current run, and release sets it to null.
     */
    public List<String> resolvedIps = new ArrayList<>();
    public HandlerThread handlerThread;
    /**
     * Message codes; the order of the switch cases has no effect, because each step posts the code
     * of the next one.
     */
    private static final int START_NETWORK_TEST = 3;
    private static final int START_FIREWALL_TEST = 6;

    /**
     * Starts the worker thread at once, so each instance holds one live thread until release quits
     * its looper. A null context is accepted and only leaves connectivityManager unset.
     */
    public NetStateTestManager(Context context) {
        if (context != null) {
            Context ctx = context.getApplicationContext();
            connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        handlerThread = new HandlerThread("netcheck");
        handlerThread.start();
        // Message order from startNetTest: 3 proxy, 2 VPN, 4 ping, 6 firewall, 0 DNS and TCP, 5
        // IoT link and upgrade query, 1 finish.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Codes without a case are ignored.
                switch (msg.what) {
                    case START_FIREWALL_TEST: {
                        notifyInfo("正在检测防火墙...");
                        performFirewallCheck();
                        break;
                    }
                    case START_SOCKET_CONNECT: {
                        notifyInfo("正在检测TCP网络延迟...");
                        // Cleared so that testResolvedAddress, which reads get(0), sees this run's
                        // address rather than an older one.
                        if (resolvedIps != null) {
                            resolvedIps.clear();
                        }
                        checkDomainResolution(ServerDomainUtil.getDomainUrls().getDomain());
                        break;
                    }
                    case START_NETWORK_TEST: {
                        notifyInfo("正在进行代理检查...");
                        checkProxy();
                        break;
                    }
                    case START_VPN_DETECT: {
                        notifyInfo("正在进行VPN检测...");
                        detectVpn();
                        break;
                    }
                    case START_PING_NETWORK: {
                        notifyInfo("开始检测外网是否连通...");
                        pingExternalNetwork();
                        break;
                    }
                    case 5: {
                        // ilink长连接初始化结果
                        notifyInfo("正在检测IoT连接...");
                        // Only reports the link state. Whatever the result, queryAppUpgrade runs
                        // next, and its callbacks post the finish message.
                        if (ILinkInterfaceManagerImpl.getInstance().isInit()) {
                            notifyInfo("长连接初始化成功");
                        } else {
                            notifyError("长连接初始化失败");
                        }
                        queryAppUpgrade();
                        break;
                    }
                    case START_FLOW_FINISH: {
                        if (listener != null) {
                            listener.onFinish();
                        }
                        break;
                    }
                }
            }
        };
    }

    /**
     * Walks all interfaces that are up and treats the first one named tun0 or ppp0 with at least
     * one address as a VPN. On every path, including an exception while enumerating, it posts the
     * ping step so the chain goes on. The handler ignores the boolean result.
     */
    public final boolean detectVpn() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            if (interfaces != null) {
                for (NetworkInterface networkInterface : Collections.list(interfaces)) {
                    if (networkInterface.isUp()) {
                        List<InterfaceAddress> interfaceAddresses = networkInterface.getInterfaceAddresses();
                        if (interfaceAddresses.size() != 0 && ("tun0".equals(networkInterface.getName()) || "ppp0".equals(networkInterface.getName()))) {
                            notifyInfo("检测使用VPN");
                            handler.sendEmptyMessage(START_PING_NETWORK); // 有VPN继续检测外网连通
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            LogFacade.logWithThrowable("NetStateTestManager", "startVpnDiagnosis Throwable: ", tr);
        }
        notifyInfo("检测无VPN");
        handler.sendEmptyMessage(START_PING_NETWORK);
        return false;
    }

    /**
     * Sends a fixed upgrade query over the IoT link. Both the success and the failure callback
     * post the finish message, so onFinish fires only once the request calls back.
     */
    public final void queryAppUpgrade() {
        JsonObject requestJson = new JsonObject();
        requestJson.addProperty("app_version", "1.30.00");
        requestJson.addProperty("app_scene", "1");
        requestJson.addProperty("start_mode", 0);

        IoTIlinkApiManager.getInstance().sendCommonRequest("QUERY_APP_UPGRADE", requestJson.toString(), new RequestCallback<String>() {
            @Override
            public void onReqSuccess(String msg) {
                notifyInfo("请求成功" + msg);
                handler.sendEmptyMessage(START_FLOW_FINISH);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                notifyError("请求失败 errorMsg:" + errorMsg);
                handler.sendEmptyMessage(START_FLOW_FINISH);
            }
        });
    }

    /**
     * Posts only the proxy step; every later step follows from the codes each step posts.
     */
    public void startNetTest() {
        LogFacade.info("NetStateTestManager", "startNetTest");
        if (handler != null) {
            handler.sendEmptyMessage(START_NETWORK_TEST);
        }
    }


    /**
     * Reads the JVM proxy system properties. A proxy is reported only when the host is non-empty
     * and a port is set. For example, host set with no proxyPort gives port -1, which is reported
     * as no proxy. The VPN step is posted afterwards in every case.
     */
    public final void checkProxy() {
        String proxyHostKey = "proxyHost";
        String proxyHost = System.getProperty(proxyHostKey);
        String proxyPortKey = "proxyPort";
        String proxyPort = System.getProperty(proxyPortKey);
        // A missing port maps to the -1 sentinel that the check below tests.
        int port = Integer.parseInt(proxyPort == null ? "-1" : proxyPort);
        if (!TextUtils.isEmpty(proxyHost) && port != -1) {
            notifyInfo("代理ip:" + proxyHost + "\nip端口 " + port);
        } else {
            notifyInfo("检测无网络代理");
        }
        handler.sendEmptyMessage(START_VPN_DETECT);
    }

    /**
     * Runs the system ping once against the server domain; exit code 0 counts as reachable. The
     * finally block posts the firewall step on success, failure or exception alike.
     */
    public final void pingExternalNetwork() {
        Runtime runtime = Runtime.getRuntime();
        try {
            String domainUrl = ServerDomainUtil.getDomainUrls().getDomain();
            Process process = runtime.exec("ping -c 1 " + domainUrl);
            // Blocks the netcheck thread until ping exits, which delays every later step.
            int result = process.waitFor();
            if (result == 0) {
                notifyInfo("连接外网正常");
            } else {
                notifyError("连接外网失败,请检查网络");

            }
        } catch (IOException | InterruptedException e) {
            LogFacade.logWithThrowable("NetStateTestManager", "startToPingNetwork Exception: ", e);
            notifyError("连接外网失败,请检查网络");
        } finally {
            handler.sendEmptyMessage(START_FIREWALL_TEST);
        }
    }

    public void setListener(NetCheckListener listener) {
        this.listener = listener;
    }

    /**
     * False when there is no connectivity manager or no active network; otherwise the active
     * network's availability.
     */
    public Boolean isNetworkAvailable() {
        ConnectivityManager manager = connectivityManager;
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isAvailable());
    }

    /**
     * Reads the listener into a local once, so release setting the field to null between the check
     * and the call cannot cause a null dereference here.
     */
    public final void notifyInfo(String info) {
        NetCheckListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onInfo(info);
        }
    }

    /**
     * Same single read of the listener as notifyInfo, for error messages.
     */
    public final void notifyError(String err) {
        NetCheckListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onError(err);
        }
    }

    private static final int START_VPN_DETECT = 2;

    private static final int START_PING_NETWORK = 4;

    private static final int START_SOCKET_CONNECT = 0;

    private static final int START_FLOW_FINISH = 1;

    /**
     * Uses only the first address of the lookup. The first IP string is passed along, and
     * checkTcpConnection only checks it for null.
     */
    public final void testResolvedAddress() {
        if (resolvedAddresses != null && resolvedIps != null && resolvedAddresses.length > 0) {
            notifyInfo("ip address: " + resolvedAddresses[0]);
            // 开始检查TCP连接
            checkTcpConnection(resolvedAddresses[0], resolvedIps.get(0));
        }
    }

    /**
     * When the IP-list configuration is enabled, checks every long-connection IP, then every
     * short-connection IP, then every ip-to-domain pair, one at a time on this thread. The DNS and
     * TCP step is posted whether or not the list is enabled.
     */
    public final void performFirewallCheck() {
        if (IpListManager.getInstance().isEnabled()) {
            notifyInfo("已经启用防火墙拉取IP列表配置：");
            // 遍历get long ip list
            for (String ipAddress : IpListManager.getInstance().getLongIpList()) {
                checkConnect(ipAddress, "iLink长连接");
            }
            // 遍历get short ip list
            for (String ipAddress : IpListManager.getInstance().getShortIpList()) {
                checkConnect(ipAddress, "iLink短连接");
            }
            // 遍历ip与域名的对应关系
            Map<String, String> ipToDomainMap = IpListManager.getInstance().getIpToDomainMap();
            for (Map.Entry<String, String> pair : ipToDomainMap.entrySet()) {
                checkConnect(pair.getKey(), pair.getValue());
            }
        } else {
            notifyInfo("当前没有启用防火墙拉取IP列表配置");
        }
        handler.sendEmptyMessage(START_SOCKET_CONNECT);
    }

    /**
     * quitSafely lets messages that are already due run and drops later ones. Only pending code 0
     * is removed explicitly. The handler stays bound to the quit looper, so this instance cannot
     * run the flow again.
     */
    public synchronized void release() {
        LogFacade.info("NetStateTestManager", "release");
        if (connectivityManager != null) {
            connectivityManager = null;
        }
        if (handler != null) {
            handler.removeMessages(START_SOCKET_CONNECT);
        }
        if (handlerThread != null) {
            Looper looper = handlerThread.getLooper();
            if (looper != null) {
                looper.quitSafely();
            }
        }
        handlerThread = null;
        listener = null;
        if (resolvedIps != null) {
            resolvedIps.clear();
        }
        resolvedIps = null;
        connectivityManager = null;
    }

    /**
     * Looks up the domain and adds the first address's text to resolvedIps on success. On failure
     * it retries once, but only when the first attempt took more than 5000 ms. For example, a
     * failure with useTime "6200" gets a second lookup, while a failure after "120" returns false
     * straight away.
     */
    public final boolean resolveHostAddress(String domain) {
        boolean resolved = false;
        // Local copy of the list reference, used for all additions in this call.
        List<String> ips = resolvedIps;
        Map<String, Object> domainResult = getDomainIp(domain);
        String useTime = (String) domainResult.get("useTime");

        resolvedAddresses = (InetAddress[]) domainResult.get("remoteInet");
        if (resolvedAddresses != null) {
            resolved = true;
            if (ips != null) {
                ips.add(resolvedAddresses[0].getHostAddress());
            }
        } else {
            if (Integer.parseInt(useTime) > 5000) {
                notifyInfo("解析失败，第二次解析...");
                domainResult = getDomainIp(domain);
                resolvedAddresses = (InetAddress[]) domainResult.get("remoteInet");
                if (resolvedAddresses != null) {
                    resolved = true;
                    if (ips != null) {
                        ips.add(resolvedAddresses[0].getHostAddress());
                    }
                }
            } else {
                resolved = false;
            }
        }
        return resolved;
    }


    /**
     * When no network is active, it reports an error and skips the DNS and TCP checks. Each path
     * posts code 5 exactly once, so the IoT step always follows.
     */
    public final void checkDomainResolution(String domain) {
        if (isNetworkAvailable()) {
            LogFacade.info("NetStateTestManager", "Domain is:" + domain);
            if (!resolveHostAddress(domain)) {
                notifyError("域名解析错误: " + domain);
                handler.sendEmptyMessage(5);
                return;
            }
            notifyInfo("ip解析成功");
            // 测试域名解析
            testResolvedAddress();
        } else {
            notifyError("主机联网失败,请检查网络");
            LogFacade.error("NetStateTestManager", "当前主机未联网,请检查网络！");
        }
        handler.sendEmptyMessage(5);
    }

    /**
     * Makes up to four connects to port 80. Two consecutive timeouts stop with -1, and two
     * consecutive other errors stop with -2; a timeout next to another error does not stop the
     * loop. Otherwise it averages the positive times. For example, 120, -1, 80, 100 leaves
     * TIME_OUT 4000 ms higher and gives an average of (120+80+100)/3 = 100 ms, which is reported
     * as info. A measured 0 ms is left out of the average.
     */
    public final boolean checkTcpConnection(InetAddress remoteInetAddress, String logParam) {
        notifyInfo("开始检查tcp连接");
        boolean usable = false;
        if (remoteInetAddress == null || logParam == null) {
            notifyInfo("TCP连接失败");
            return usable;
        }
        InetSocketAddress socketAddress = new InetSocketAddress(remoteInetAddress, 80);
        int resultCode = 0, i = 0;
        while (i < 4) {
            execSocket(socketAddress, i);
            if (SocketConnectTime[i] == -1) {
                TIME_OUT += 4000;
                if (i > 0 && SocketConnectTime[i - 1] == -1) {
                    resultCode = -1;
                    break;
                }
            } else if (SocketConnectTime[i] == -2) {
                if (i > 0 && SocketConnectTime[i - 1] == -2) {
                    resultCode = -2;
                    break;
                }
            }
            ++i;
        }

        if (resultCode != -1 && resultCode != -2) {
            long networkTime = 0;
            int socketCount = 0;
            for (int j = 0; j < 4; j++) {
                if (SocketConnectTime[j] > 0) {
                    ++socketCount;
                    networkTime += SocketConnectTime[j];
                }
            }
            if (socketCount > 0) {
                usable = true;
                String info;
                long avg;
                avg = networkTime / socketCount;
                info = "检测成功 网络延迟: " + avg + " ms";

                // Below 500 ms is reported as info. 500 ms or more goes to onError, although the
                // method still returns true.
                if (avg < 500L) {
                    notifyInfo(info);
                } else {
                    notifyError(info);
                }
            }
        }
        if (!usable) {
            notifyInfo("TCP连接失败");
        }
        return usable;
    }


    /**
     * Opens a fresh socket for each attempt and writes the outcome into slot flag, which must be 0
     * to 3. The socket is closed in finally whatever the outcome.
     */
    public final void execSocket(InetSocketAddress socketAddress, int flag) {
        Socket socket = new Socket();
        try {
            long startTime = System.currentTimeMillis();
            socket.connect(socketAddress, TIME_OUT);
            long endTime = System.currentTimeMillis();
            SocketConnectTime[flag] = endTime - startTime;
        } catch (SocketTimeoutException e) {
            SocketConnectTime[flag] = -1;
            LogFacade.logWithThrowable("NetStateTestManager", "execSocket SocketTimeoutException: ", e);
        } catch (IOException e) {
            SocketConnectTime[flag] = -2;
            LogFacade.logWithThrowable("NetStateTestManager", "execSocket IOException: ", e);
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                LogFacade.logWithThrowable("NetStateTestManager", "execSocket close socket IOException: ", e);
            }
        }
    }


    /**
     * Returns a map with "remoteInet" (an address array, or null) and "useTime" (elapsed
     * milliseconds as a string). Both keys are put in finally, so they exist whenever the method
     * returns. Only UnknownHostException is caught.
     */
    public final Map<String, Object> getDomainIp(String url) {
        long startTime = 0;
        Map<String, Object> map = new HashMap<>();
        InetAddress[] remoteInet = null;
        String useTime = null;

        try {
            startTime = System.currentTimeMillis();
            remoteInet = InetAddress.getAllByName(url);
            if (remoteInet != null) {
                useTime = "" + (System.currentTimeMillis() - startTime);
            }
        } catch (UnknownHostException e) {
            remoteInet = null;
            useTime = "" + (System.currentTimeMillis() - startTime);
            LogFacade.logWithThrowable("NetStateTestManager", "getDomainIp UnknownHostException: ", e);
        } finally {
            map.put("remoteInet", remoteInet);
            map.put("useTime", useTime);
        }
        return map;
    }

    public final void checkConnect(String ip, String domain) {
        // ping ip
        try {
            if (HostUtil.isIpAddress(ip)) {
                Process process = Runtime.getRuntime().exec("ping -c 1 " + ip);
                int result;
                try {
                    result = process.waitFor();
                } finally {
                    process.destroy();
                }
                if (result == 0) {
                    notifyInfo(ip + " (" + domain + ") 连接成功");
                } else {
                    notifyError(ip + " (" + domain + ") 连接失败");
                }
            } else {
                String requestUrl = String.format("http://%s", domain);
                IpListManager.HostRoute resolvedIp = IpListManager.getInstance().resolveRoute(requestUrl);
                if (resolvedIp != null) {
                    notifyInfo(ip + " (" + domain + ") 配置正常");
                } else {
                    notifyError(ip + " (" + domain + ") 配置错误，没配置该域名对应的IP");
                }
            }
        } catch (IOException | InterruptedException e) {
            LogFacade.logWithThrowable("NetStateTestManager", "checkConnect Exception:", e);
            notifyError(ip + " (" + domain + ") 连接失败");
        }
    }

    /**
     * Receives the step messages; the handler steps call it on the netcheck thread.
     */
    public interface NetCheckListener {

        void onError(String msg);

        void onInfo(String info);

        void onFinish();
    }


}
