package face.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.device.util.ThreadManager;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.resources.drawable.SdkModeBaseActivity;
import app.tts.CodeParams;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeFragmentTest {

    private ActivityController<SdkModeFrameActivity> controller;

    @Before
    public void setUp() {
        SdkHostSessions.startApp();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentSession.currentSession = null;
    }

    /**
     * A recognition answered with a risk check opens the QR page with the check's prompt and its QR
     * image; a scanned status from polling shows the page's success mark.
     */
    @Test
    public void riskCheckShowsQrPageAndScanStatus() {
        // The payment session the scan screen runs for.
        CodeParams params = SdkHostSessions.openSession("T1001");
        Intent intent = SdkHostSessions.hostIntent(params, SdkModeBaseActivity.eighthFragmentTag);
        controller = SdkHostSessions.open(intent);
        SdkModeFrameActivity activity = controller.get();
        BelveLioPresenterImpl presenter = activity.getPresenterInstance();

        RiskFaceCheckParam.RiskFaceTdiDataPackage pkg = new RiskFaceCheckParam.RiskFaceTdiDataPackage();
        pkg.headUrl = "https://img.example/head.png";
        pkg.nickName = "Alice";
        pkg.qRDialogTips = "请扫码核验";
        pkg.qrCodeUrl = "https://qr.example/verify?qr_code_key=k1";
        pkg.codeValidTime = 60;
        pkg.returnCode = "USER_RISK_CONTROL";
        pkg.verrifySessionId = "vs-1";
        pkg.faceSid = "sid-1";
        pkg.startMode = WxPayTdiInterface.StartMode.kStartMode_SelfInit;
        pkg.businessScene = WxPayTdiInterface.BusinessScene.kBusinessScene_SelfCashier;
        pkg.userInfo = WxPayTdiInterface.UserInfo.newBuilder()
                .setNickname(ByteString.copyFromUtf8("Alice"))
                .setHeadImgurl(ByteString.copyFromUtf8("https://img.example/head.png"))
                .build();
        pkg.mPagePromptMsg = WxPayTdiInterface.PagePromptMsg.newBuilder()
                .setPageType(WxPayTdiInterface.PageType.kPageType_QrCode)
                .setRichTitle("本次支付需要安全验证")
                .setSubTitle("请用微信扫码")
                .setTts("请扫码")
                .build();
        presenter.handleRiskControlCheck(pkg);
        // The QR image is made on the normal thread and handed to the page on the main thread.
        shadowOf(ThreadManager.getInstance().getSingleThreadLooper()).idle();
        idleMain();

        assertTrue(activity.currentFragment instanceof QrCodeFragment);
        QrCodeFragment page = (QrCodeFragment) activity.currentFragment;
        assertEquals(BelveLioRecognizeManager.RECOGNIZE_STATE.QRCODE_VERIFY, activity.getRecognizeState());
        assertEquals("本次支付需要安全验证", page.titleView.getText().toString());
        assertEquals("请用微信扫码", page.tipView.getText().toString());
        assertEquals(0, page.mode);
        assertNotNull(page.qrImageView.getDrawable());
        assertEquals(View.GONE, page.successLayout.getVisibility());

        WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData scanned =
                WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData.newBuilder()
                        .setReturnCode(ByteString.copyFromUtf8("SUCCESS"))
                        .setStatus(WxPayTdiInterface.QrCodeStatus.kQrCodeStatus_Two)
                        .setPagePromptMsg(pkg.mPagePromptMsg)
                        .build();
        presenter.handleQrCodeStatusResponse(scanned);
        idleMain();
        assertEquals(1, page.mode);
        assertEquals(View.VISIBLE, page.successLayout.getVisibility());
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
