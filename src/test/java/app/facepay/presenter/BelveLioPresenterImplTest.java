package app.facepay.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.google.protobuf.ByteString;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.util.AppGlobal;
import app.device.util.BelveLioConfig;
import app.device.util.ThreadManager;
import app.log2.LogFacade;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.util.GlobalContext;
import iotservice.app.LogAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BelveLioPresenterImplTest {

    /** The page host the presenter drives: records what it is asked to show. */
    public static class Host extends SdkHostSessions.PageHost {
        final List<String> calls = new ArrayList<>();
        Bitmap qrImage;

        @Override
        public void onRiskCheck(RiskFaceCheckParam checkParam) {
            calls.add("riskCheck");
        }

        @Override
        public void startFaceCheck(int delay, RiskFaceCheckParam checkParam) {
            calls.add("faceCheck" + delay);
        }

        @Override
        public void onFaceDetectStop() {
            calls.add("stop");
        }

        @Override
        public void onPagePause() {
            calls.add("pause");
        }

        @Override
        public void showFaceImage(Bitmap faceImg, RiskFaceCheckParam.RiskControlInfo tip) {
            qrImage = faceImg;
        }
    }

    private Host host;
    private BelveLioPresenterImpl presenter;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppGlobal.setContext(app);
        GlobalContext.setContext(app);
        LogFacade.setLogger(new LogAdapter());
        BelveLioConfig.getInstance().init(app);
        Map<String, Object> map = new HashMap<>();
        map.put("authinfo", "auth");
        map.put("face_authtype", "FACEPAY");
        map.put("out_trade_no", "order-1");
        map.put("total_fee", "100");
        CodeParams params = CodeParams.createFromMap(map);
        host = Robolectric.buildActivity(Host.class).get();
        // The face-pay page is opened by a payment session.
        PaymentSession.currentSession = new PaymentSession(app, params, null);
        presenter = new BelveLioPresenterImpl(host, new IdentityParams(params));
    }

    private static RiskFaceCheckParam.RiskFaceTdiDataPackage riskPackage() {
        RiskFaceCheckParam.RiskFaceTdiDataPackage p = new RiskFaceCheckParam.RiskFaceTdiDataPackage();
        p.headUrl = "https://example.invalid/head.png";
        p.nickName = "nick";
        p.qRDialogTips = "scan to verify";
        p.qrCodeUrl = "https://example.invalid/verify?qr_code_key=k1";
        p.codeValidTime = 60;
        p.verrifySessionId = "vs1";
        p.faceSid = "sid1";
        p.startMode = WxPayTdiInterface.StartMode.kStartMode_NonSelfInit;
        p.businessScene = WxPayTdiInterface.BusinessScene.kBusinessScene_SelfCashier;
        p.mPagePromptMsg = WxPayTdiInterface.PagePromptMsg.getDefaultInstance();
        p.userInfo = WxPayTdiInterface.UserInfo.getDefaultInstance();
        return p;
    }

    private static WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData status(String returnCode,
            WxPayTdiInterface.QrCodeStatus status) {
        return WxPayTdiInterface.RecognizeUserWithQrCodeRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8(returnCode))
                .setStatus(status)
                .build();
    }

    private boolean pollScheduled() {
        return ThreadManager.getInstance().mainHandler.hasCallbacks(presenter.qrCodeStatusRunnable);
    }

    @Test
    public void riskQrCodeIsShownAndPolledWhileTheUserScansAndStopsOnTheEndStatesOrRepeatedFailures() throws Exception {
        presenter.onRiskDataPackage(riskPackage());
        assertTrue(host.calls.contains("riskCheck"));
        assertEquals("sid1", presenter.getUserInfoHolder().getFaceSid());
        // The QR code of the verify URL is drawn off the main thread and handed to the page.
        long end = System.currentTimeMillis() + 10000;
        while (host.qrImage == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(host.qrImage);
        host.calls.clear();

        // Scanned, waiting for the user: the page shows the first check step and the next poll is
        // due in a second.
        presenter.onQrCodeResult(status("SUCCESS", WxPayTdiInterface.QrCodeStatus.kQrCodeStatus_One));
        assertEquals("faceCheck0", host.calls.get(0));
        assertTrue(pollScheduled());

        // Cancelled by the user: detection stops, no more polls.
        presenter.onQrCodeResult(status("SUCCESS", WxPayTdiInterface.QrCodeStatus.kQrCodeStatus_Five));
        assertEquals("stop", host.calls.get(1));
        assertFalse(pollScheduled());

        // A poll that is due when the page goes away is dropped.
        presenter.onQrCodeResult(status("SUCCESS", WxPayTdiInterface.QrCodeStatus.kQrCodeStatus_Two));
        assertEquals("faceCheck1", host.calls.get(2));
        assertTrue(pollScheduled());
        presenter.releaseResources();
        assertFalse(pollScheduled());

        // Ten failed answers in a row are tolerated; the eleventh pauses the page and stops.
        host.calls.clear();
        for (int i = 0; i < 10; i++) {
            presenter.onQrCodeResult(status("SYSTEMERROR", WxPayTdiInterface.QrCodeStatus.kQrCodeStatus_One));
        }
        assertTrue(host.calls.isEmpty());
        // A tolerated failure keeps the polling going.
        assertTrue(pollScheduled());
        presenter.onMessage("network");
        assertEquals("pause", host.calls.get(0));
        assertEquals("stop", host.calls.get(1));
    }

    /** A reset drops the last user's phone number and nick name, so the next user never gets them. */
    @Test
    public void resetStateDropsTheLastUsersPhoneAndNickName() {
        presenter.setPhoneNumber("13800000000");
        presenter.getUserInfoHolder().setNickName("Alice");
        presenter.resetState();
        assertEquals("", presenter.getUserInfoHolder().getPhoneNumTxt());
        assertEquals("", presenter.getUserNickname());
    }
}
