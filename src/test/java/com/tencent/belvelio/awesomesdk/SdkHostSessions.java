package com.tencent.belvelio.awesomesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import app.camera2.CameraController;
import app.media.FeatureProvider;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.util.DeviceHost;
import app.util.TestApps;

/**
 * Test set-up shared by the SDK page host's tests: the app state the host needs, a merchant's
 * face-pay request with its running payment session, the intent that opens the host on a page,
 * and a page host whose screen calls do nothing.
 */
public final class SdkHostSessions {

    private SdkHostSessions() {
    }

    /** As BelveLioApp does at start: contexts, the log sink, the config and (no camera attached) the camera controller. */
    public static Application startApp() {
        Application app = TestApps.start();
        CameraController.getInstance().init(app, new FeatureProvider());
        return app;
    }

    /** A merchant's face-pay request of 100 for the given order. */
    public static Map<String, Object> payRequest(String outTradeNo) {
        Map<String, Object> map = new HashMap<>();
        map.put("face_authtype", "FACEPAY");
        map.put("appid", "wx0001");
        map.put("mch_id", "1900000001");
        map.put("out_trade_no", outTradeNo);
        map.put("total_fee", "100");
        return map;
    }

    /** Starts the payment session for the request, as the merchant's request does; returns its parameters. */
    public static CodeParams openSession(Map<String, Object> request) {
        CodeParams params = CodeParams.createFromMap(request);
        PaymentSession.currentSession = new PaymentSession(RuntimeEnvironment.getApplication(), params,
                new PaymentSession.PaymentListener() {
                    @Override
                    public void onPaymentInfo(int sessionId, PaymentSession.PaymentInfo paymentInfo) {
                    }

                    @Override
                    public void onPaymentError(int sessionId, BusinessException bex) {
                    }
                });
        return params;
    }

    /** {@link #openSession(Map)} for a {@link #payRequest(String) face-pay request}. */
    public static CodeParams openSession(String outTradeNo) {
        return openSession(payRequest(outTradeNo));
    }

    /**
     * Starts the payment for the request as the merchant's call does (PaymentSession.startSession)
     * and opens the SDK page host with the intent the payment's identity session started.
     */
    public static ActivityController<SdkModeFrameActivity> startPayment(Map<String, Object> request,
                                                                         PaymentSession.PaymentListener listener) {
        Application app = RuntimeEnvironment.getApplication();
        PaymentSession.startSession(app, CodeParams.createFromMap(request), listener);
        return open(shadowOf(app).getNextStartedActivity());
    }

    /** The intent that opens the SDK page host on the page of the tag. */
    public static Intent pageIntent(String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SdkModeFrameActivity.class);
        intent.putExtra("sdk_intent_tag", tag);
        return intent;
    }

    /** The intent that opens the SDK page host for the request on the page of the tag (none: its default). */
    public static Intent hostIntent(CodeParams params, String tag) {
        Intent intent = tag != null ? pageIntent(tag) : new Intent(RuntimeEnvironment.getApplication(), SdkModeFrameActivity.class);
        intent.putExtra("KEY_REQ_IDENTITY_PARAMS", new IdentityParams(params));
        return intent;
    }

    /** Starts the SDK page host for the intent and runs the main looper for a frame. */
    public static ActivityController<SdkModeFrameActivity> open(Intent intent) {
        ActivityController<SdkModeFrameActivity> controller = Robolectric.buildActivity(SdkModeFrameActivity.class, intent).setup();
        DeviceHost.idleMainLooper();
        return controller;
    }

    /** A page host whose screen calls do nothing: a test's host overrides those it records. */
    public static class PageHost extends BelveLioBaseActivity {
        @Override
        public void setupViews() {
        }

        @Override
        public void onPaymentResult(PaymentSession.PaymentInfo paymentInfo) {
        }

        @Override
        public void showConfirmDialog(String title, String msg, View.OnClickListener confirmListener) {
        }

        @Override
        public void showChoiceDialog(String title, String msg, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        }

        @Override
        public void onFinishWithResult(String paymentResult, String msg) {
        }
    }
}
