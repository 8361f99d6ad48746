/*
 * Test screen for a serial link that runs in one of two modes, chosen by isDuplexMode() when the
 * view is created. Duplex mode wires the P2P buttons and hides the HID ones; the other mode does
 * the reverse. Every delayed repeat goes through one main-looper Handler: p2pAutoRunnable repeats
 * every 2 s while sends succeed, hidSendRunnable repeats every 2 s while hidAutoSend is set, and
 * statusRunnable rebuilds an HTML status report every 6 s while polling is set. onStart starts
 * polling and registers as a P2P listener. onStop clears polling, stops both send loops, flushes
 * the HID buffer and unregisters.
 */
package com.tencent.belvelio.support.serial.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.tencent.wxpay.common.layer.LayerType;
import com.tencent.belvelio.hardware.SerialDeviceType;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.protocol.WxPayP2PInterface;

import belvevia.core.RequestManager;
import d.d.u.a.log.Logger2;
import belvevia.core.api.RequestCallback;
import belvevia.core.json.JsonRequest;
import d.d.u.a.layer.LayerListener;
import app.config.PosConfig;
import app.device.control.PosMonitor;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;
import app.device3.SerialStateListener;
import app.device3.SerialDeviceUtils;
import app.device3.BelveviaDeviceUtils;
import app.device3.DoublePl2303CableMonitor;
import app.network.p2p.P2PMessageListener;
import app.network.p2p.P2PMessageService;
import d.d.v.j2.i.serialmessage.SerialMessageRelay;
import d.d.v.j2.i.seriallog.SerialLogWriter;
import d.d.v.log.XlogHelper;
import pay.toast.ToastWrapper;
import app.card.member.CardConfigManager;
import app.resources.drawable2.ViewIds;
import app.resources.drawable2.LayoutIds;

import java.io.File;

public class SendMessageFragment extends Fragment implements View.OnClickListener, Logger2, SerialStateListener, P2PMessageListener {

    public View rootView;
    public TextView contentText;
    public EditText inputText;
    /**
     * Each buildStatusLog run replaces this field. Callbacks read the field rather than a captured
     * builder, so a reply that arrives after the next rebuild lands in the newer report.
     */
    public StringBuilder logBuilder;
    /**
     * Created in onCreateView, so every method that posts to it needs the view to exist first.
     */
    public Handler handler;

    // HID 相关
    public int hidCounter;//hid发送序号
    /**
     * While true, hidSendRunnable reschedules itself after each send.
     */
    public boolean hidAutoSend;
    /**
     * Set by openTtyForHid. While it is null, both the 1024-char flush and stopHid skip writing to
     * disk.
     */
    public File hidRecordFile;
    /**
     * Holds sent HID lines between file writes. It is emptied after each write, either on the size
     * flush or in stopHid.
     */
    public StringBuilder hidBuffer = new StringBuilder();

    // 轮询标志
    public boolean polling;

    // P2P 自动发送，成功后每 2 秒重复
    public Runnable p2pAutoRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules only on a true return. onFail also removes the pending run, so a local
            // refusal or a remote failure ends the loop.
            if (sendP2PMessage()) {
                handler.postDelayed(this, 2000);
            } else {
                showToastMessage("发送P2P消息失败");
            }
        }
    };

    // 发送 HID，自动模式下每 2 秒重复
    public Runnable hidSendRunnable = new Runnable() {
        @Override
        public void run() {
            hidCounter++;
            // The counter is pre-incremented, so the first code is 1. %018d zero-pads to 18
            // digits, so counter 7 becomes 000000000000000007 plus a newline, 19 chars in all.
            String message = String.format("%018d\n", hidCounter);
            SerialMessageRelay.getInstance().showMessage(message);
            hidBuffer.append(message);
            XlogHelper.logInfo("SendMessageFragment", "HID发送 -> " + message);
            SerialDeviceUtils.sendPayCode(0, message, 1);
            // With 19-char lines the buffer first passes 1024 after 54 sends (54 × 19 = 1026,
            // while 53 × 19 = 1007). It is then written out and emptied.
            if (hidRecordFile != null && hidBuffer.length() > 1024) {
                SerialLogWriter.writeLog(getContext(), hidRecordFile, hidBuffer.toString());
                hidBuffer.delete(0, hidBuffer.length());
            }
            if (hidAutoSend) {
                handler.postDelayed(this, 2000);
            }
        }
    };
    
    // 周期轮询查询状态
    public Runnable statusRunnable = new Runnable() {
        @Override
        public void run() {
            buildStatusLog();
            if (polling) {
                handler.postDelayed(this, 6000);
            }
        }
    };
    
    public final boolean sendP2PMessage() {
        // A closed port returns false with nothing sent. Otherwise the input is prefixed with a
        // bracketed timestamp, echoed through the relay, and the returned value is
        // RequestManager's hand-off result; the reply arrives separately through the callback.
        if (!BelveviaDeviceUtils.isSerialOpen()) {
            showToastMessage("P2P串口没打开");
            return false;
        }
        String message = getTimestamp() + inputText.getText().toString();
        SerialMessageRelay.getInstance().showMessage(message);
        return sendRequest(message, new RequestCallback<byte[]>() {
            @Override
            public void onResponse(byte[] bytes) {
                XlogHelper.logInfo("SendMessageFragment", "sendP2PRequest.onResponse");
                if (bytes == null) {
                    return;
                }
                XlogHelper.logInfo("SendMessageFragment", "onResponse: " + new String(bytes));
                // 解析JSON内容
                JsonParser parser = new JsonParser();
                // The reply is decoded with the platform default charset and read as a JSON object
                // whose msg field is a string.
                JsonObject body = parser.parse(new String(bytes)).getAsJsonObject();
                String msg = body.get("msg").getAsString();
                SerialMessageRelay.getInstance().showHint("onResponse: " + msg);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                XlogHelper.logErrorMessage("SendMessageFragment", "sendP2PRequest.onFail: errorCode=" + errorCode + ", errorMsg=" + errorMsg);
                SerialMessageRelay.getInstance().showMessage("P2P发送错误: " + errorMsg);
                // Failure also cancels any pending auto-send, even when the request came from a
                // single manual send.
                handler.removeCallbacks(p2pAutoRunnable);
            }
        });
    }

    // 发送一条 P2P 请求（单次手动触发）
    public void sendP2P() {
        sendP2PMessage();
    }

    // 开始自动发送 P2P 消息
    public void startP2PAuto() {
        // 删除已存在的自动发送回调，避免重复
        handler.removeCallbacks(p2pAutoRunnable);
        // 立即发送一次
        handler.post(p2pAutoRunnable);
    }

    // 停止自动 P2P 发送
    public void stopP2PAuto() {
        handler.removeCallbacks(p2pAutoRunnable);
    }

    // 打开 HID 串口（准备 hid 输出）
    public final void openTtyForHid() {
        // Pending HID sends are removed first. If the device is not yet connected and the shared
        // port is open as a type other than USB_ACM or CH9329, the method returns before creating
        // a record file. Otherwise it registers for open results and starts an asynchronous open.
        // The new hid_test file is created without waiting for that open result, so each call
        // starts a fresh record file.
        XlogHelper.logInfo("SendMessageFragment", "openTTYForHid");
        handler.removeCallbacks(hidSendRunnable);
        if (!SerialDeviceUtils.isSerialConnected()) {
            if (BelveviaDeviceUtils.isSerialOpen() &&
                    (BelveviaDeviceUtils.getDeviceType() != SerialDeviceType.USB_ACM)
                    && (BelveviaDeviceUtils.getDeviceType() != SerialDeviceType.CH9329)) {
                showToastMessage("端口已被P2P占用");
                return;
            }
            SerialDeviceUtils.addListener(this);
            SerialDeviceUtils.openSerialDeviceAsync();
        }
        hidRecordFile = SerialLogWriter.createLogFile(getActivity(), "hid_test");
        XlogHelper.logInfo("SendMessageFragment", "HidSendRecordFile: " + hidRecordFile.getAbsolutePath());
    }

    // 发送单条 HID 数据
    public final void sendHid() {
        // In auto mode the pending run is removed so the posted run restarts the 2 s cycle instead
        // of starting a second loop. In manual mode the run does not repeat, so there is nothing
        // to remove.
        if (hidAutoSend) {
            handler.removeCallbacks(hidSendRunnable);
        }
        handler.post(hidSendRunnable);
    }

    // 开始自动发送 HID
    public final void startHidAuto() {
        // The flag is set before posting, so the very first run already reschedules itself.
        hidAutoSend = true;
        handler.removeCallbacks(hidSendRunnable);
        handler.post(hidSendRunnable);
    }

    // 停止 HID 自动发送
    public void stopHid() {
        // onStop also calls this method, so leaving the screen writes any remaining buffer and
        // shows the saved-path toast whenever a record file exists.
        hidAutoSend = false;
        handler.removeCallbacks(hidSendRunnable);
        if (hidRecordFile != null) {
            SerialLogWriter.writeLog(getContext(), hidRecordFile, hidBuffer.toString());
            hidBuffer.delete(0, hidBuffer.length());
            showToastMessage("Hid数据已保存: " + hidRecordFile.getAbsolutePath());
        }
    }
    
    // 退出测试
    public void exitTest() {
        // In one-way mode the request manager and serial device are destroyed before the activity
        // finishes. In duplex mode both are left as they are.
        PosConfig config = PosMonitor.getInstance().getConfig();
        boolean isDuplex = config.isDuplexMode();
        if (!isDuplex) {
            RequestManager.getInstance().destroy();
            BelveviaDeviceUtils.closeSerialDevice();
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only buttons given this listener in onCreateView can arrive here. The other mode's
        // buttons are hidden and have no listener.
        int id = v.getId();
        if (id == ViewIds.btn_send_p2p) {
            sendP2P();
        } else if (id == ViewIds.btn_send_p2p_auto) {
            startP2PAuto();
        } else if (id == ViewIds.btn_stop_send_p2p) {
            stopP2PAuto();
        } else if (id == ViewIds.btn_open_tty_for_hid) {
            openTtyForHid();
        } else if (id == ViewIds.btn_send_hid) {
            sendHid();
        } else if (id == ViewIds.btn_send_hid_auto) {
            startHidAuto();
        } else if (id == ViewIds.btn_stop_send_hid) {
            stopHid();
        } else if (id == ViewIds.btn_exit_test) {
            exitTest();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        XlogHelper.logInfo("SendMessageFragment", "onCreateView");
        rootView = inflater.inflate(LayoutIds.fragment_send_message_layout, container, false);
        handler = new Handler(Looper.getMainLooper());
        contentText = rootView.findViewById(ViewIds.tv_content);
        inputText = rootView.findViewById(ViewIds.et_user_input);

        // The mode is read once here, so a later config change does not rewire the buttons until
        // the view is recreated.
        if (PosMonitor.getInstance().getConfig().isDuplexMode()) {
            rootView.findViewById(ViewIds.btn_send_p2p).setOnClickListener(this);
            rootView.findViewById(ViewIds.btn_send_p2p_auto).setOnClickListener(this);
            rootView.findViewById(ViewIds.btn_stop_send_p2p).setOnClickListener(this);
            rootView.findViewById(ViewIds.btn_open_tty_for_hid).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.btn_send_hid).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.btn_send_hid_auto).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.btn_stop_send_hid).setVisibility(View.GONE);
        } else {
            rootView.findViewById(ViewIds.btn_send_p2p).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.btn_send_p2p_auto).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.btn_stop_send_p2p).setVisibility(View.GONE);
            rootView.findViewById(ViewIds.btn_open_tty_for_hid).setOnClickListener(this);
            rootView.findViewById(ViewIds.btn_send_hid).setOnClickListener(this);
            rootView.findViewById(ViewIds.btn_send_hid_auto).setOnClickListener(this);
            rootView.findViewById(ViewIds.btn_stop_send_hid).setOnClickListener(this);
        }
        rootView.findViewById(ViewIds.btn_exit_test).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        XlogHelper.logInfo("SendMessageFragment", "onDestroy");
        // 移除 HID 串口监听
        SerialDeviceUtils.removeListener(this);
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        XlogHelper.logInfo("SendMessageFragment", "onStart");
        startStatusPolling();
    }
    
    @Override
    public void onStop() {
        XlogHelper.logInfo("SendMessageFragment", "onStop");
        stopStatusPolling();
        super.onStop();
    }

    // ========== 轮询控制 ==========
    
    public final void startStatusPolling() {
        // polling is set before posting so the first run reschedules itself. Removing first keeps
        // a repeated start from running two chains.
        polling = true;
        handler.removeCallbacks(statusRunnable);
        handler.post(statusRunnable);
        // 注册 P2P 消息监听
        P2PMessageService.getInstance().addListener(this);
    }
    
    public final void stopStatusPolling() {
        polling = false;
        handler.removeCallbacks(statusRunnable);
        stopHid();
        stopP2PAuto();
        // 移除 P2P 消息监听
        P2PMessageService.getInstance().removeListener(this);
    }

    // ========== 渲染 ==========

    public final void showToastMessage(final String message) {
        // Posting to the main handler lets callbacks on other threads use this. getContext() is
        // checked when the post runs because the fragment may have detached in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context != null) {
                    ToastWrapper.makeToast(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void updateContentHtml(final String message) {
        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The string is parsed as HTML, so appendLog's font tags and <br/> show as red
                // text and line breaks.
                contentText.setText(Html.fromHtml(message));
            }
        });
    }

    // ========== Logger2 接口实现 ==========
    
    @Override
    public void info(String tag, String msg) {
        XlogHelper.logInfo(tag, msg);
    }
    
    @Override
    public void error(String tag, String msg) {
        XlogHelper.logErrorMessage(tag, msg);
    }
    
    @Override
    public void debug(String tag, String msg) {
    }

    // ========== SerialStateListener 实现 ==========
    
    @Override
    public void onOpenSuccess(SerialDeviceType type, String port) {
        XlogHelper.logInfo("SendMessageFragment", "openSuccess");
        showToastMessage("端口打开成功");
    }
    
    @Override
    public void onOpenFail(SerialDeviceType type, String path, int code, String message) {
        XlogHelper.logInfo("SendMessageFragment", "openFail");
        showToastMessage("端口打开失败");
    }
    
    // ========== 辅助方法 ==========
    
    public final String getTimestamp() {
        // HH gives a 24-hour hour, and the bracketed prefix is always 21 characters.
        return String.valueOf(DateFormat.format("[yyyy.MM.dd HH:mm:ss]", System.currentTimeMillis()));
    }
    
    /**
     * Each run starts a new report with the config lines. In one-way mode it ends there. In duplex
     * mode it adds the init state, the port type with its ACM or PL2303 check, and the open state;
     * if initialized, it then adds the connection state, per-layer status and a live test request.
     * The view is refreshed at each stage, and callbacks keep appending and refreshing after this
     * method returns.
     */
    public final void buildStatusLog() {
        logBuilder = new StringBuilder();
        
        // 1. 获取当前配置
        PosConfig config = PosMonitor.getInstance().getConfig();
        boolean isDuplex = config.isDuplexMode();

        appendLog("当前模式: " + (isDuplex ? "双向通信" : "单向通信"), false);
        appendLog("出码端口:" + config.getCodeOutputPort(), false);
        appendLog("HID接口是否开启:" + (config.isSupported() ? "是" : "否"), false);
        appendLog("ACM接口是否开启:" + (config.isUsbAcmEnabled() ? "是" : "否"), false);
        appendLog("是否对HID出码进行控制:" + (config.isHidCodeControlEnabled() ? "是" : "否"), false);
        appendLog("是否对自动吐会员码:" + (CardConfigManager.getInstance().isTransferCodeOnly() ? "是" : "否")+"\n" , false);

        // 3. 检查启动状态
        if (isDuplex) {
            // 3.1 双向通信是否已经启动
            boolean ready = RequestManager.getInstance().isInitialized();
            if (ready) {
                appendLog("双向通信是否已经启动: 是", false);
            } else {
                appendLog("双向通信是否已经启动: 否，请上传日志并联系开发人员，然后重启", true);
            }
            
            // 3.2 端口是否已经打开并检查ACM/PL2303条件
            SerialDeviceType deviceType = BelveviaDeviceUtils.getDeviceType();
            appendLog("端口类型: " + deviceType, false);
            boolean isSerialOpen = BelveviaDeviceUtils.isSerialOpen();
            
            if (deviceType == SerialDeviceType.USB_ACM) {
                // ACM模式：检查PosPortConfig和Pos连接状态
                DeviceManager.PosPortConfig posConfig = DeviceManager.getPosPortConfig();
                // The ACM check passes only when the port config is ACM or BOTH and the POS
                // reports ready. Otherwise the line is shown in red.
                boolean hasAcmConfig = (posConfig == DeviceManager.PosPortConfig.ACM || posConfig == DeviceManager.PosPortConfig.BOTH);
                boolean posConnected = PosMonitor.getInstance().isPosReady();
                boolean acmConditionMet = hasAcmConfig && posConnected;
                
                appendLog("Pos端口模式:" + posConfig + ",  Pos已连接:" + (posConnected ? "是" : "否"), !acmConditionMet);
            } else if (deviceType == SerialDeviceType.USB_PL2303) {
                // PL2303模式：检查线缆连接状态
                boolean cableConnected = DoublePl2303CableMonitor.getInstance().isCableConnected();
                appendLog(" PL2303线已连接:" + (cableConnected ? "是" : "否"),
                        !cableConnected);
            }
            
            if (isSerialOpen) {
                appendLog("端口是否已经打开: 是", false);
            } else {
                appendLog("端口是否已经打开: 否，请检查线缆或重启", true);
            }
            
            // Without initialization the connection check, the layer listener and the test send
            // are skipped, and only the partial report is shown.
            if (!ready) {
                updateContentHtml(logBuilder.toString());
                return;
            }
            
            // 3.3 双向通信是否已经连接
            boolean connected = RequestManager.getInstance().isConnected();
            if (connected) {
                appendLog("双向通信是否已经连接: 是", false);
            } else {
                appendLog("双向通信是否已经连接: 否，请检查线缆是否连接正常、POS端是否正常发送数据",
                        true);
            }
            
            // Each 6 s run passes a new listener to addLayer. Each listener appends its layer
            // results to whichever report is current.
            RequestManager.getInstance().addLayer(new LayerListener() {
                @Override
                public void onLayerStatus(LayerType layerType, boolean success, String message) {
                    appendLog("\n" + layerType.toString() + ":", !success);
                    appendLog(message, !success);
                }
            });
            
            updateContentHtml(logBuilder.toString());
            
            // 3.4 发送测试消息给POS
            if (isSerialOpen) {
                appendLog("\n正在尝试发送测试消息给POS ...", false);
                updateContentHtml(logBuilder.toString());
                // Sent only when the port is open. The result line is added after the report is
                // already on screen, and it refreshes the view again.
                sendRequest("test", new RequestCallback<byte[]>() {
                    @Override
                    public void onResponse(byte[] bytes) {
                        appendLog("<b>发送消息成功，连接是正常的</b>", false);
                        updateContentHtml(logBuilder.toString());
                    }
                    
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        appendLog("<b>发送消息失败: errorCode=" + errorCode + ", errorMsg=" + errorMsg
                                + "</b>", true);
                        updateContentHtml(logBuilder.toString());
                    }
                });
            }
        } else {
            updateContentHtml(logBuilder.toString());
        }
        // 正常信息：黑色；异常信息：字体红色（通过 HTML 的 font color 实现）
    }
    
    /**
     * Logs the line, then appends it as HTML: newlines become <br/>, error text is wrapped in a
     * red font tag, and every entry ends with <br/>. For example, appendLog("\nA:", true) adds
     * <font color='#ff0000'><br/>A:</font><br/>. The text is not escaped, so callers can pass <b>
     * tags.
     */
    public final void appendLog(String log, boolean isError) {
        if (isError) {
            XlogHelper.logErrorMessage("SendMessageFragment", "[P2P Error]: " + log);
        } else {
            XlogHelper.logInfo("SendMessageFragment", "[P2P Info ]: " + log);
        }
        if (isError) {
            logBuilder.append("<font color='#ff0000'>");
        }
        //HTML处理
        logBuilder.append(log.replace("\n", "<br/>"));
        if (isError) {
            logBuilder.append("</font>");
        }
        //HTML处理
         logBuilder.append("<br/>");
    }
    
    // 将消息封装为 P2P 请求并发送
    public final boolean sendRequest(String message, RequestCallback<byte[]> callback) {
        // The text goes into a JSON object with mch and msg fields, stored as UTF-8 in the
        // protobuf message body. The protobuf bytes become the request body, and the boolean
        // returned is RequestManager's own result.
        JsonObject request = new JsonObject();
        request.addProperty("mch", "android");
        request.addProperty("msg", message);
        XlogHelper.logInfo("SendMessageFragment", "sendRequest: " + request.toString());
        String sessionId = StringUtils.generateNonce(2 * 6);
        // The trade id is the session id with a trailing 1, so the two ids always share a prefix.
        String tradeId = sessionId + "1";
        WxPayP2PInterface.interfaceMsg req = WxPayP2PInterface.interfaceMsg.newBuilder()
                .setSessionId(sessionId)
                .setTradeId(tradeId)
                .setVersionCode("1.0")
                .setMessageBody(ByteString.copyFromUtf8(request.toString()))
                .build();

        JsonRequest.Builder requestBuilder = JsonRequest.newBuilder();
        byte[] body = req.toByteArray();
        requestBuilder.setBody(body);
        // Each request goes to function 1001 and is not cached.
        requestBuilder.setFunctionId(1001);
        requestBuilder.setCacheable(false);
        requestBuilder.setCallback(callback);
        JsonRequest jsonRequest = requestBuilder.build();
        return RequestManager.getInstance().sendRequest(jsonRequest);
    }
}
