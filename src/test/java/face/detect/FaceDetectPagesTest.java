package face.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.IntentFilter;
import android.content.Context;
import android.content.BroadcastReceiver;
import android.view.View;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkHostSessions;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface;
import com.tencent.wxpayface.connection.FaceConnectService;
import com.tencent.wxpayface.pipeline.PipelineCommon;
import com.tencent.youtu.beans.YtImages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.face.config.FaceDetectConfig;
import app.face.config.FaceDetectEnterConfigMgr;
import app.facecheck.FaceDetectResultDispatcher;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.facepay.result.FacePayResult;
import app.offline.OfflineHandlerManager;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.util.DeviceHost;
import app.wx.face.FaceService;
import belvelio.register.fragment.RegisterFragment;
import env.domain.LoopbackServers;
import face.engine.FaceEngine;
import face.pipeline.callback.PipelineResultListener;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class FaceDetectPagesTest {

    private ActivityController<SdkModeFrameActivity> controller;
    private java.net.ServerSocket linkServer;

    @Before
    public void setUp() {
        DeviceHost.startApp();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        PaymentSession.currentSession = null;
        LoopbackServers.stopLink(linkServer);
        FaceDetectEnterConfigMgr.getInstance().config = null;
        DeviceHost.giveBackInstrumentation();
    }

    /**
     * With the entry dialog on, a face-pay request opens the alert page (pay label); its licence link
     * opens the agreement page, and from the alert its start button opens the face-scan page, which
     * starts the preview and detection. A filtered face shows the face-to-camera hint; the best face
     * goes to recognition through the presenter and shows the photo with "processing".
     */
    @Test
    public void alertAgreementAndScanToRecognition() throws Exception {
        FaceDetectConfig enter = new FaceDetectConfig();
        enter.setEnterDialog(2);
        enter.setAlertTextShown(2);
        FaceDetectEnterConfigMgr.getInstance().config = enter;

        SdkModeFrameActivity activity = launchFacePay();
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof FaceDetectAlertFragment
                && activity.currentFragment.getView() != null);

        // Entry page with the pay label and the licence row.
        assertTrue(activity.currentFragment instanceof FaceDetectAlertFragment);
        View alert = activity.currentFragment.getView();
        TextView launch = alert.findViewById(ViewIds.launch_face_btn);
        assertEquals(activity.getString(StringIds.face_detect_pay), launch.getText().toString());
        assertEquals(View.VISIBLE, alert.findViewById(ViewIds.license_layout).getVisibility());

        // Licence link -> agreement page; back to the alert.
        alert.findViewById(ViewIds.license_tv).performClick();
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof FaceDetectLicenseFragment
                && ((FaceDetectLicenseFragment) activity.currentFragment).agreementWeb != null);
        assertTrue(activity.currentFragment instanceof FaceDetectLicenseFragment);
        assertNotNull(((FaceDetectLicenseFragment) activity.currentFragment).agreementWeb);
        activity.switchToPreviousFragment();
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof FaceDetectAlertFragment);
        assertTrue(activity.currentFragment instanceof FaceDetectAlertFragment);

        // Start -> face scan page with the preview running.
        launch.performClick();
        DeviceHost.idleMainLooperUntil(() -> previewing(activity) && !engineListenersOrNone().isEmpty());
        assertTrue(activity.currentFragment instanceof FaceDetectPageFragment);
        FaceDetectPageFragment scan = (FaceDetectPageFragment) activity.currentFragment;
        assertTrue(FaceDetectPageFragment.getCameraSurfaceView(scan).previewing);
        PipelineResultListener engineListener = null;
        for (PipelineResultListener l : engineListeners()) {
            engineListener = l;
        }
        assertNotNull(engineListener);

        // A filtered face: the hint asks to face the camera.
        FaceDetectResultDispatcher.notifyFilterResult((java.util.concurrent.CopyOnWriteArraySet<PipelineResultListener>) engineListeners(),
                271377930, "live not pass", null, null);
        DeviceHost.idleMainLooper(java.time.Duration.ofMillis(1100));
        TextView hint = scan.getView().findViewById(ViewIds.face_detect_txt);
        DeviceHost.idleMainLooperUntil(() -> activity.getString(StringIds.please_face_to_camera).equals(hint.getText().toString()));
        assertEquals(activity.getString(StringIds.please_face_to_camera), hint.getText().toString());

        // The best face -> recognition through the presenter; the photo (cropped to the frame) shows
        // while it runs.
        FacePayResult best = new FacePayResult(liveResult(), images());
        FaceDetectResultDispatcher.notifyFaceResult((java.util.concurrent.CopyOnWriteArraySet<PipelineResultListener>) engineListeners(), best);
        shadowOf(OfflineHandlerManager.getInstance().getOfflineFaceVerifyHandler().getLooper()).idle();
        BelveLioPresenterImpl presenter = activity.getPresenterInstance();
        DeviceHost.idleMainLooperUntil(() -> presenter.facePayResult == best && "正在处理...".equals(hint.getText().toString()));
        assertSame(best, presenter.facePayResult);
        assertEquals(View.VISIBLE, scan.getView().findViewById(ViewIds.anim_user_face).getVisibility());
        assertEquals("正在处理...", hint.getText().toString());
        assertNotNull(activity.getFaceBitmap());
    }

    /**
     * A merchant's face-code request through the face service (a second one meanwhile is refused):
     * the link server recognizes the best face, the user logs in, and the requester gets the
     * payment info with the face code.
     */
    @Test
    public void faceCodeRequestGetsTheRecognizedFaceCode() throws Exception {
        List<Map> answers = requestFaceCode("SUCCESS", (cmdId, request) -> null);
        assertEquals("SYSTEMERROR", answers.get(0).get("return_code"));
        DeviceHost.idleMainLooperUntil(() -> answers.size() > 1);
        assertEquals("fc-1", answers.get(1).get("face_code"));
    }

    /**
     * A face the server does not know opens the register page; "agree" opens face pay (1794),
     * whose answer reaches the requester with the new face code.
     */
    @Test
    public void unknownFaceAgreesAndOpenFacePayAnswersTheRequester() throws Exception {
        byte[] opened = WxPayTdiInterface.OpenFacePayRespBusinessData.newBuilder().setReturnCode(ByteString.copyFromUtf8("SUCCESS"))
                .setFaceCode(ByteString.copyFromUtf8("fc-2")).build().toByteArray();
        List<Map> answers = requestFaceCode("NOT_REGISTER", (cmdId, request) -> cmdId == 1794 ? opened : null);
        SdkModeFrameActivity activity = controller.get();
        DeviceHost.idleMainLooperUntil(() -> activity.currentFragment instanceof RegisterFragment
                && activity.currentFragment.getView() != null);
        activity.currentFragment.getView().findViewById(ViewIds.container_register_allow_button).performClick();
        DeviceHost.idleMainLooperUntil(() -> answers.size() > 1);
        assertEquals("fc-2", answers.get(1).get("face_code"));
    }

    /**
     * A face-code request through the face service, a second one meanwhile, and the best face on
     * the scan page the first opened; the link server answers the recognition with the return code
     * (its user "open-kim", face code "fc-1") and app requests with the answer. The answers, in order.
     */
    private List<Map> requestFaceCode(String returnCode, java.util.function.BiFunction<Integer, byte[], byte[]> answer) throws Exception {
        linkServer = LoopbackServers.serveTdi(WxPayTdiInterface.RecognizeUser1vsNRespBusinessData.newBuilder()
                .setReturnCode(ByteString.copyFromUtf8(returnCode)).setFaceCode(ByteString.copyFromUtf8("fc-1"))
                .setUserInfo(WxPayTdiInterface.UserInfo.newBuilder().setOpenid(ByteString.copyFromUtf8("open-kim")))
                .build().toByteArray(), answer);
        FaceService face = (FaceService) Robolectric.setupService(FaceConnectService.class).onBind(null);
        List<Map> answers = new java.util.concurrent.CopyOnWriteArrayList<>();
        face.requestFaceCode(SdkHostSessions.payRequest("T1002"), answers::add);
        face.requestFaceCode(SdkHostSessions.payRequest("T1003"), answers::add);
        controller = SdkHostSessions.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SdkModeFrameActivity activity = controller.get();
        DeviceHost.idleMainLooperUntil(() -> previewing(activity) && !engineListenersOrNone().isEmpty());
        FaceDetectResultDispatcher.notifyFaceResult((java.util.concurrent.CopyOnWriteArraySet<PipelineResultListener>) engineListeners(),
                new FacePayResult(liveResult(), images()));
        shadowOf(OfflineHandlerManager.getInstance().getOfflineFaceVerifyHandler().getLooper()).idle();
        return answers;
    }

    /** A face-pay request's scan screen, as the payment session started for it launches it. */
    private SdkModeFrameActivity launchFacePay() {
        controller = SdkHostSessions.startPayment(SdkHostSessions.payRequest("T1001"), new PaymentSession.PaymentListener() {
            @Override
            public void onPaymentError(int sessionId, com.tencent.belvelio.authentication.exception.BusinessException bex) {
            }

            @Override
            public void onPaymentInfo(int sessionId, PaymentSession.PaymentInfo paymentInfo) {
            }
        });
        return controller.get();
    }

    /**
     * The payment stays open on the scan page past the identity session's 3 s launch timeout (the
     * host bound itself); the page's countdown running out offers exit or a new try (retries
     * remain): the new try closes the dialog, the exit cancels the payment session.
     */
    @Test
    public void scanTimeoutOffersRetryOrExit() {
        SdkModeFrameActivity activity = launchFacePay();
        DeviceHost.idleMainLooperUntil(() -> previewing(activity));
        assertTrue(activity.currentFragment instanceof FaceDetectPageFragment);
        PaymentSession payment = PaymentSession.getCurrent();
        final List<String> cancels = new ArrayList<>();
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cancels.add(intent.getAction());
            }
        }, new IntentFilter("action_on_user_cancel_on_payment_session"));

        DeviceHost.idleMainLooper(java.time.Duration.ofSeconds(4));
        assertTrue(cancels.isEmpty());
        assertSame(payment, PaymentSession.getCurrent());
        DeviceHost.idleMainLooper(java.time.Duration.ofSeconds(17));
        FaceErrorLayout dialog = activity.getFaceErrorLayout();
        DeviceHost.idleMainLooperUntil(() -> dialog.dialogMode == BelveLioBaseActivity.DIALOG_MODE.FACE_DETECT_TIMEOUT);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals(BelveLioBaseActivity.DIALOG_MODE.FACE_DETECT_TIMEOUT, dialog.dialogMode);
        TextView exit = dialog.findViewById(ViewIds.tv_sdk_face_error_left);
        TextView retry = dialog.findViewById(ViewIds.tv_sdk_face_error_right);
        assertEquals("退出", exit.getText().toString());
        assertEquals("重新识别", retry.getText().toString());

        retry.performClick();
        DeviceHost.idleMainLooperUntil(() -> dialog.getVisibility() == View.GONE);
        assertEquals(View.GONE, dialog.getVisibility());
        assertTrue(cancels.isEmpty());

        // The page times out again (its card's countdown ends): exit.
        activity.currentFragment.getCardTheme().onDismiss();
        DeviceHost.idleMainLooperUntil(() -> dialog.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, dialog.getVisibility());
        dialog.findViewById(ViewIds.tv_sdk_face_error_left).performClick();
        DeviceHost.idleMainLooperUntil(() -> !cancels.isEmpty());
        assertEquals(1, cancels.size());
    }

    /** The engine's result listeners (the pay-mode handler's set). */
    private static java.util.Set<PipelineResultListener> engineListeners() throws Exception {
        java.lang.reflect.Field sink = FaceEngine.class.getDeclaredField("resultSink");
        sink.setAccessible(true);
        return ((app.facecheck.PipelineResultProcessor) sink.get(FaceEngine.getInstance())).pipelineHandler.listeners;
    }

    /** Whether the scan page is up with its preview running. */
    private static boolean previewing(SdkModeFrameActivity activity) {
        return activity.currentFragment instanceof FaceDetectPageFragment
                && FaceDetectPageFragment.getCameraSurfaceView((FaceDetectPageFragment) activity.currentFragment) != null
                && FaceDetectPageFragment.getCameraSurfaceView((FaceDetectPageFragment) activity.currentFragment).previewing;
    }

    /** {@link #engineListeners()}, or none while the engine has no result sink yet. */
    private static java.util.Set<PipelineResultListener> engineListenersOrNone() {
        try {
            return engineListeners();
        } catch (Exception e) {
            return java.util.Collections.emptySet();
        }
    }

    private static YtImages images() {
        YtImages images = new YtImages();
        images.colorWidth = 640;
        images.colorHeight = 480;
        images.colorData = new byte[640 * 480 * 3];
        return images;
    }

    /**
     * A live result with encrypted live info and a face box (20,10,600,460) in a 640x480 frame, as
     * the engine reports one: a face close to the camera, whose padded box passes both edges, so the
     * photo crop is clamped to the frame.
     */
    private static PipelineCommon.FaceLiveResult liveResult() throws IOException {
        byte[] rect = message(out -> {
            out.writeInt32(1, 20);
            out.writeInt32(2, 10);
            out.writeInt32(3, 600);
            out.writeInt32(4, 460);
        });
        byte[] face = message(out -> out.writeBytes(1, ByteString.copyFrom(rect)));
        byte[] filter = message(out -> out.writeBytes(2, ByteString.copyFrom(face)));
        byte[] encrypt = message(out -> out.writeInt32(1, 1));
        byte[] live = message(out -> {
            out.writeInt32(1, 0);
            out.writeString(2, "live pass");
            out.writeBytes(3, ByteString.copyFrom(filter));
            out.writeBytes(4, ByteString.EMPTY);
            out.writeBytes(5, ByteString.copyFrom(encrypt));
        });
        return PipelineCommon.FaceLiveResult.parseFrom(live);
    }

    private interface Writer {
        void write(CodedOutputStream out) throws IOException;
    }

    private static byte[] message(Writer writer) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        writer.write(out);
        out.flush();
        return bytes.toByteArray();
    }
}
