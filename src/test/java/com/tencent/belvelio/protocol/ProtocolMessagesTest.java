package com.tencent.belvelio.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.tencent.belvelio.display.ShaderCommon;
import com.tencent.belvelio.iot.sdk.IoTProtocol;
import com.tencent.belvelio.offline.proto;
import com.tencent.belvelio.se.BelveLioSe;
import com.tencent.smiley.Emoji;
import com.tencent.wxpay.p2p.protocol.P2Pprotocol;
import com.tencent.wxpay.tcp.protocol.Tcpprotocol;
import com.tencent.wxpay.tls.protocol.Tlsprotocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.device.util.AppGlobal;
import app.pay.result.PayResultInfo;
import iot.ota.OtaInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProtocolMessagesTest {

    @Test
    public void generatedFilesBuildTheirDescriptorsAtClassInit() {
        Descriptors.FileDescriptor[] files = {
                Tcpprotocol.getProtoFileDescriptor(), P2Pprotocol.getFileDescriptor(),
                Tlsprotocol.getFileDescriptor(), Emoji.getDescriptor(),
                BelveLioSe.getFileDescriptor(), ShaderCommon.getFileDescriptor(),
                proto.getFileDescriptor(), WxPayP2PInterface.getDescriptor(),
                IoTProtocol.getDescriptor(), WxPayTdiInterface.getDescriptor()};
        for (Descriptors.FileDescriptor file : files) {
            assertFalse(file.getName(), file.getMessageTypes().isEmpty());
        }
        // The mended descriptor's enum field resolves against its own package.
        assertEquals("com.tencent.belvelio.display.NativeShaderType",
                ShaderCommon.RenderShader.getDescriptor().findFieldByName("shader_type")
                        .getEnumType().getFullName());
    }

    @Test
    public void otaUpgradeInfoBuiltLikeTheOtaManagerRoundTripsIntoOtaInfo() throws Exception {
        IoTProtocol.OtaUpgradeInfo sent = IoTProtocol.OtaUpgradeInfo.newBuilder()
                .setDownloadUrl("https://cdn.example/app.apk").setDownloadMac("9f86d0")
                .setVersion("2.1.0").setUpgradeTaskId("task-7")
                .setUpgradeMode(IoTProtocol.UpgradeMode.FORCE).setPackageName("com.tencent.belvelio")
                .setContentType(IoTProtocol.UpgradeType.FIRMWARE).setStorePath("/sdcard/ota/app.apk")
                .setId("42").setIsAsyncInstall(true).build();

        IoTProtocol.OtaUpgradeInfo received = IoTProtocol.OtaUpgradeInfo.parseFrom(sent.toByteArray());
        assertEquals(sent, received);
        OtaInfo info = new OtaInfo(received);
        assertEquals("9f86d0", info.getDownloadMac());
        assertEquals("2.1.0", info.getVersion());
        assertEquals("task-7", info.getUpgradeTaskId());
        assertEquals("/sdcard/ota/app.apk", info.getStorePath());
        assertEquals("42", info.getInfoId());
    }

    @Test
    public void payResultRoundTripsIntoThePayResultTexts() throws Exception {
        AppGlobal.setContext(RuntimeEnvironment.getApplication());
        WxPayTdiInterface.QueryPayResultResp sent = WxPayTdiInterface.QueryPayResultResp.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8("SUCCESS"))
                .setPayResultResp(WxPayTdiInterface.PayResultMessage.newBuilder()
                        .setPromptMsg(ByteString.copyFromUtf8("支付成功"))
                        .setGuideMsg(ByteString.copyFromUtf8("请取走小票"))
                        .setTotalFee(1250L))
                .build();

        WxPayTdiInterface.QueryPayResultResp received =
                WxPayTdiInterface.QueryPayResultResp.parseFrom(sent.toByteArray());
        assertEquals(sent, received);
        PayResultInfo info = new PayResultInfo(received);
        assertEquals("支付成功", info.getPrompt());
        assertEquals("请取走小票", info.getGuide());
    }
}
