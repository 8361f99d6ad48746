/*
 * Checks network health for an inspection screen: six rules each declare the parameter keys they
 * read, plus an evaluator that turns those values into a level, a description and a follow-up
 * action. The values come from refreshTask, which onStop posts to a background thread. It samples
 * connection state, the IP-list flag, a ping result, long-connection state, a domain reachability
 * sweep and a timed recognition request, and stores each under the keys the rules depend on.
 * Evaluators cast values straight from the context, so each key must already hold a value of the
 * matching type when a rule runs.
 */
package app.inspect2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.protobuf.GeneratedMessage;
import com.tencent.belvelio.business.environment.domain.ServerDomainType;
import com.tencent.belvelio.network.ilink.manager.ILinkInterfaceManager;
import com.tencent.belvelio.support.inspect.NetSettingsActivity;

import d.d.v.netreq.BelveLioApiManager;
import env.domain.preset.ServerDomainUtil;
import app.device.control.LinkPrepareManager;
import app.device.control.NetworkMonitor;
import app.inspect.module.BaseInspectModule;
import app.intent.action.AutoRepairAction;
import app.intent.action.IntentAction;
import app.intent.action.RebootAction;
import d.d.v.log.XlogHelper;
import d.d.v.iplist.IpListUtil;
import app.location.ReqCallback;
import app.task.core.Context2;
import app.task.core.TaskExecutor;
import app.task.core.TaskResult;
import d.d.v.p2.base.BaseAction;
import d.d.v.p2.base.BaseInfer;
import d.d.v.p2.base.BaseRule;
import d.d.v.p2.base.NoOpAction;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;

import java.io.IOException;
import java.io.InputStream;

public class NetInspectModule extends BaseInspectModule {

    /**
     * Assigned at the end of the constructor; settingsAction reads it only when its intent is
     * built, not when the action object is created.
     */
    public Context context;

    public final BaseRule netStateItem;
    public final BaseRule iplistItem;
    public final BaseRule ilinkItem;
    public final BaseRule wxPayItem;
    public final BaseRule baiduItem;
    public final BaseRule speedItem;

    /**
     * Shared RebootAction instance offered by both non-repair outcomes of the long-connection rule
     * and by the mobile-network branch of the payment-domain rule.
     */
    public final BaseAction fallbackAction = RebootAction.getInstance();
    /**
     * Builds its intent on demand, opening NetSettingsActivity with the context given to the
     * constructor; four of the six rules attach it in at least one branch.
     */
    public final BaseAction settingsAction = new IntentAction("设置网络") {
        @Override
        public Intent getIntent() {
            return new Intent(context, NetSettingsActivity.class);
        }
    };

    public NetInspectModule(Context context) {
        super("network", "网络环境");

        BaseRule.Builder netStateBuilder = BaseRule.builder();
        netStateBuilder.setName("check_net_state");
        netStateBuilder.setLabel("网络连接状态");
        netStateBuilder.setDependencies(new String[]{"net_state", "net_operator_name"});
        netStateBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                // Level starts at 1, and only the no-network and unrecognised states raise it: a
                // state of 10000 yields level 2, while 10001 stays at 1 and appends the stored
                // operator name.
                int level = 1;
                String desc;
                // Unboxing cast, so refreshTask must have stored net_state as an int before this
                // rule runs.
                int netState = (int) ctx.getValue("net_state");
                switch (netState) {
                    case 10001:
                        desc = "移动网络，运营商：" + ctx.getValue("net_operator_name");
                        break;
                    case 10002:
                        desc = "Wifi网络";
                        break;
                    case 10000:
                        desc = "无网络";
                        level = 2;
                        break;
                    default:
                        desc = "暂不支持";
                        level = 3;
                        break;
                }

                return new BaseInfer(level, desc, settingsAction);
            }
        });
        netStateItem = netStateBuilder.build();

        BaseRule.Builder iplistItemBuilder = BaseRule.builder();
        iplistItemBuilder.setName("check_net_iplist");
        iplistItemBuilder.setLabel("是否使用IP收敛");
        iplistItemBuilder.setDependencies(new String[]{"net_iplist"});
        iplistItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                boolean status = (boolean) ctx.getValue("net_iplist");
                // The flag is informational only: both answers report level 1 with the settings
                // action.
                return new BaseInfer(1, status?"是":"否", settingsAction);
            }
        });
        iplistItem = iplistItemBuilder.build();

        BaseRule.Builder ilinkItemBuilder = BaseRule.builder();
        ilinkItemBuilder.setName("check_ilink_init");
        ilinkItemBuilder.setLabel("长连接初始化");
        ilinkItemBuilder.setDependencies(new String[]{"ilink_init", "ilink_login"});
        ilinkItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                // A successful init wins regardless of the login code; ilink_login is examined
                // only when init has not happened.
                if ((boolean) ctx.getValue("ilink_init")) {
                    return new BaseInfer(1, "初始化成功", fallbackAction);
                }
                int initResult = (int) ctx.getValue("ilink_login");
                // Codes that LinkPrepareManager classes as unregistered are reported as a login
                // timeout together with the code; any other code falls through to the repair
                // action.
                if (LinkPrepareManager.isUnregisteredCode(initResult)) {
                    return new BaseInfer(2,
                            "登陆超时, 返回码:" + initResult, fallbackAction);
                }
                return new BaseInfer(2, "设备异常",
                        new AutoRepairAction("请联系微信支付", "联系微信支付协助解决"));
            }
        });
        ilinkItem = ilinkItemBuilder.build();

        BaseRule.Builder wxPayItemBuilder = BaseRule.builder();
        wxPayItemBuilder.setName("check_net_wxpay");
        wxPayItemBuilder.setLabel("微信支付域名");
        // net_state and net_baidu are listed because the failure branch uses them to choose the
        // follow-up action.
        wxPayItemBuilder.setDependencies(new String[]{"net_state", "net_baidu", "net_wxpay",
                "net_wxpay_err_msg"});
        wxPayItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                boolean status = (boolean) ctx.getValue("net_wxpay");
                if (status) {
                    // On success the description names the active server domain type, the same
                    // type doWxPayDomainCheck uses to pick its URL list.
                    String deskStr = "正常: "+ServerDomainUtil.getDomainType().toString();
                    return new BaseInfer(1, deskStr, settingsAction);
                } else {
                    String errorInfo = (String) ctx.getValue("net_wxpay_err_msg");
                    boolean baiduStatus = (boolean) ctx.getValue("net_baidu");
                    // A failed domain check while the ping succeeded leads to a choice by
                    // connection type and proxy; if the ping also failed, the settings action is
                    // offered.
                    if (baiduStatus) {
                        int netState = (int) ctx.getValue("net_state");
                        // 10001 is the same state the connection rule reports as a mobile network.
                        if (netState == 10001) {
                            return new BaseInfer(2, errorInfo, fallbackAction);
                        } else {
                            // JVM-wide proxy properties decide the hint. For example, a host set
                            // with proxyPort "8080" gives port 8080 and the proxy repair action,
                            // while an absent proxyPort becomes -1 and falls back to settings.
                            String proxyHost = System.getProperty("proxyHost");
                            String proxyPort = System.getProperty("proxyPort");
                            int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
                            if (!TextUtils.isEmpty(proxyHost) && port != -1) {
                                return new BaseInfer(2, errorInfo,
                                        new AutoRepairAction("请检查网络代理", "检查是否正确配置网络代理"));
                            } else {
                                return new BaseInfer(2, errorInfo, settingsAction);
                            }
                        }
                    } else {
                        return new BaseInfer(2, errorInfo, settingsAction);
                    }
                }
            }
        });
        wxPayItem = wxPayItemBuilder.build();

        BaseRule.Builder baiduItemBuilder = BaseRule.builder();
        baiduItemBuilder.setName("check_net_baidu");
        baiduItemBuilder.setLabel("非微信支付域名");
        baiduItemBuilder.setDependencies(new String[]{"net_iplist", "net_baidu"});
        baiduItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                // With the IP list enabled, refreshTask skips the ping and stores true, so this
                // rule returns level 1 with an empty description instead of reporting a ping.
                boolean iplistStatus = (boolean) ctx.getValue("net_iplist");
                if (iplistStatus) {
                    return new BaseInfer(1, "", NoOpAction.INSTANCE);
                }
                boolean baiduStatus = (boolean) ctx.getValue("net_baidu");
                // The ping result never changes the level: success and failure both return level
                // 3, and only the text differs.
                return new BaseInfer(3, baiduStatus?"正常":"连接失败", NoOpAction.INSTANCE);
            }
        });
        baiduItem = baiduItemBuilder.build();

        BaseRule.Builder speedItemBuilder = BaseRule.builder();
        speedItemBuilder.setName("check_recognzie_speed");
        speedItemBuilder.setLabel("人脸识别耗时");
        speedItemBuilder.setDependencies(new String[]{"net_speed", "net_speed_msg"});
        speedItemBuilder.setEvaluator(new TaskExecutor() {
            @Override
            public TaskResult execute(Context2 ctx) {
                int int_speed = (int) ctx.getValue("net_speed");
                String speed = (String) ctx.getValue("net_speed_msg");
                // 0 means a timed request under 5000 ms and 1 means no test image could be read;
                // both give level 1, while -1 (request failed) and -2 (5000 ms or more) give level
                // 2.
                return new BaseInfer(int_speed == 0 || int_speed == 1?
                        1 : 2, speed, settingsAction);
            }
        });

        speedItem = speedItemBuilder.build();

        // Stored only after the rules are built, which works because evaluators and the settings
        // intent read it later, not during construction.
        this.context = context;

        registerRules(netStateItem, iplistItem, ilinkItem, baiduItem, wxPayItem, speedItem);
    }

    /**
     * Nothing is sampled on start; in this module, parameters are refreshed only when onStop posts
     * refreshTask.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Sampling is moved off the caller's thread because it waits on a ping process and on
        // sequential request checks.
        ThreadManager.getInstance().postToNormalThread(refreshTask);
    }

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // 原始网络状态
            int netState = NetworkMonitor.getInstance().getRawNetworkState();
            setIntParam("net_state", netState);

            setIntParam("net_type", NetworkMonitor.getInstance().getNetworkType());

            String operator = NetworkMonitor.getInstance().getNetworkOperator();
            setStringParam("net_operator", operator);

            String operatorName = NetworkMonitor.getInstance().getNetworkOperatorName();
            setStringParam("net_operator_name", operatorName);

            // ip列表
            boolean enable = IpListUtil.getInstance().isEnable();
            // net_iplist is stored before net_baidu because an enabled IP list replaces the ping
            // with a stored true.
            setBoolParam("net_iplist", enable);

            if (enable) {
                setBoolParam("net_baidu", true);
            } else {
                boolean baidu = checkPing("www.baidu.com");
                setBoolParam("net_baidu", baidu);
            }

            boolean connectionMaintainRunning = ILinkInterfaceManager.getInstance().isInit();
            setBoolParam("ilink_init", connectionMaintainRunning);

            int initResult = LinkPrepareManager.getInstance().getInitCode();
            setIntParam("ilink_login", initResult);

            // Each domain probe completes in turn before the recognition test is started.
            doWxPayDomainCheck();

            // Returns once the request is sent; net_speed and net_speed_msg are written later by
            // the callback, or immediately if no test image can be read.
            doRecognizeImgTest();
        }
    };

    // Sends a bundled test image for recognition and records how long the request takes
    public final void doRecognizeImgTest() {
        XlogHelper.logInfo("NetInspectModule", "doRecognizeImgTest start");

        // Stays empty if there is no application context or the asset cannot be opened, which
        // leads to the unsupported result below.
        byte[] image = new byte[0];
        InputStream inputStream = null;
        try {
            Context context = AppGlobal.getContext();
            if (context != null) {
                inputStream = context.getAssets().open("face_detect_test.jpg");
                // Sizes the buffer from available() and fills it with a single read.
                image = new byte[inputStream.available()];
                inputStream.read(image);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (image.length == 0) {
            // The speed rule treats 1 as a pass, so a device without the test asset is not
            // flagged.
            setIntParam("net_speed", 1);
            setStringParam("net_speed_msg", "不支持测试");

            XlogHelper.logInfo("NetInspectModule", "doRecognizeImgTest no test file");
            return;
        }

        // Timing starts just before the request, so the measured cost covers everything up to the
        // success callback.
        final long startTime = System.currentTimeMillis();
        BelveLioApiManager.getInstance().recognizeOneToMany(image, image, new ReqCallback<GeneratedMessage>() {
            @Override
            public void onReqSuccess(GeneratedMessage response) {
                final long costTime = System.currentTimeMillis() - startTime;
                // The result is posted to the normal thread before it is stored.
                ThreadManager.getInstance().postToNormalThread(new Runnable() {
                    @Override
                    public void run() {
                        XlogHelper.logDebug("NetInspectModule", "recognizeImg onReqSuccess");
                        // Example: a cost of 4200 ms stores 0 with a message showing 4200ms, while
                        // 5000 ms or more stores -2.
                        if (costTime >= 5000) {
                            setIntParam("net_speed", -2);
                            setStringParam("net_speed_msg", "耗时过长");
                        } else {
                            setIntParam("net_speed", 0);
                            setStringParam("net_speed_msg", "请求耗时:"+costTime+"ms");
                        }
                    }
                });
            }

            @Override
            public void onReqFailed(String errorInfo) {
                ThreadManager.getInstance().postToNormalThread(new Runnable() {
                    @Override
                    public void run() {
                        XlogHelper.logErrorMessage("NetInspectModule", "recognizeImg onReqFailed");
                        // -1 marks a failed request, which the speed rule reports at level 2.
                        setIntParam("net_speed", -1);
                        setStringParam("net_speed_msg", "请求失败");
                    }
                });
            }
        });

    }

    /**
     * Probe list for the OLD server domain type; doWxPayDomainCheck tests it in array order.
     */
    public static final String[] oldWxPayDomains = {

            "https://payapp.weixin.qq.com",
            "https://log.weixin.qq.com",
            "https://open.weixin.qq.com",
            "https://res.servicewechat.com",
            "https://long.open.weixin.qq.com",
            "https://lp.open.weixin.qq.com",

            "https://lbs.map.qq.com",
            "https://ue.indoorloc.map.qq.com",
            "https://aiwx.html5.qq.com",
            "https://api.pr.weixin.qq.com",
            "https://wx.qlogo.cn",
            "https://wxpay.qpic.cn",
    };

    /**
     * Probe list for every other domain type; it shares most entries with the old list but starts
     * with a different host.
     */
    public static final String[] wxPayDomains = {
            "https://wxpay.iot-tencent.com",
            "https://open.weixin.qq.com",
            "https://res.servicewechat.com",
            "https://long.open.weixin.qq.com",
            "https://lp.open.weixin.qq.com",
            "https://lbs.map.qq.com",
            "https://ue.indoorloc.map.qq.com",
            "https://aiwx.html5.qq.com",
            "https://api.pr.weixin.qq.com",
            "https://wx.qlogo.cn",
            "https://wxpay.qpic.cn",
    };

    // Stops at the first unreachable domain and records it as the error message
    public final void doWxPayDomainCheck() {
        XlogHelper.logInfo("NetInspectModule", "doWxPayDomainCheck");
        String[] urls;
        // Only the OLD domain type uses the older list; every other type falls through to the
        // current one.
        if (ServerDomainUtil.getDomainType() == ServerDomainType.OLD) {
            urls = oldWxPayDomains;
        } else {
            urls = wxPayDomains;
        }
        for (String url: urls) {
            // The first unreachable URL ends the sweep, so later URLs are not probed and only that
            // one appears in the message.
            if (!BelveLioApiManager.getInstance().testUrl(url)) {
                setBoolParam("net_wxpay", false);
                setStringParam("net_wxpay_err_msg", "连接失败:"+url);
                XlogHelper.logErrorMessage("NetInspectModule", "doWxPayDomainCheck fail, url:"+url);
                return;
            }
        }

        setBoolParam("net_wxpay", true);
        // Storing an empty message on success overwrites any failure text left by an earlier
        // refresh.
        setStringParam("net_wxpay_err_msg", "");
        XlogHelper.logInfo("NetInspectModule", "doWxPayDomainCheck success");
    }

    // Sends a single ping; reachable only if the process exits with 0
    public final boolean checkPing(String host) {
        XlogHelper.logInfo("NetInspectModule", "checkPing: "+host);
        Process process = null;
        try {
            // -c 1 sends one packet, and waitFor blocks until ping exits.
            process = Runtime.getRuntime().exec("ping -c 1 " + host);
            int result = process.waitFor();
            return result == 0;
        } catch (IOException | InterruptedException e) {
            XlogHelper.logErrorMessage("NetInspectModule", "ping " + host + " Error: " + e);
        } finally {
            if (process != null) {
                // Once the process exists, destroy runs on every path, including after a
                // successful return.
                process.destroy();
            }
        }
        // Reached only after an IOException or an interruption, so errors count as unreachable.
        return false;
    }
}
