/*
 * Coordinates face-code requests: it binds to a face connection service, builds a FacePayModel for
 * each request, sends the model's parameters to the service and routes the answer back to the
 * model's callback. Callers share the singleton through start and stop with a string tag. The
 * first tag registers for auth-info updates, and when the last tag leaves, the service is unbound
 * and listeners are dropped. currentModel is the shared state: the auth-info listener methods,
 * resultCallback and the notify methods all act on whichever model was set last. In offline or
 * face-id builds, startPay hands the request to the face-id module instead of the bound service.
 */
package facepay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tencent.wxpayface.connection.FaceConnectService;
import com.tencent.belvelio.utils.ActivityUtil;

import app.media.ApiCallback;
import app.wx.face.FaceService;
import app.resources.drawable2.AppStrings;
import app.face.model.FaceResult;
import app.lifecycle.ActivityTracker;
import d.d.v.invoke2.FrequencyLimiter;
import d.d.v.log.XlogHelper;
import app.pay.query.PayResultManager;
import app.proxy.FaceIdModuleProxy;
import app.proxy.MainProcModuleProxy;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.device.util.AppGlobal;
import app.device.util.GlobalSettings;
import app.device.util.SdkFlavor;
import app.resources.StringIds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FacePayController implements LposAuthInfoManager.LposAuthInfoListener {

    /**
     * Binding is asynchronous, so faceService stays null until onServiceConnected runs. A request
     * that arrives before then fails in startPay with a service error.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {


        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            XlogHelper.logDebug("FacePayController", "onServiceConnected");
            faceService = FaceService.Stub.asInterface(iBinder);
            try {
                // The registered callback ignores every message; answers to requests arrive
                // through resultCallback instead.
                faceService.registerCallback(new ApiCallback.Callback() {
                    @Override
                    public void onCallback(Map map) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            XlogHelper.logDebug("FacePayController", "onServiceDisconnected");
            // Clearing the reference lets the next start call bind again, because start binds only
            // while faceService is null.
            faceService = null;
        }
    };
    /**
     * Tags of callers that called start without a matching stop. Because this is a set, starting
     * twice with one tag counts once.
     */
    public Set<String> owners = new HashSet<>();
    public Intent connectIntent;
    public final FacePayModel.ModelFactory modelFactory;
    public FaceService faceService;
    private boolean serviceBound;
    /**
     * Shared by every requestFaceCode call. It converts the service's map into a FaceResult, hands
     * it to the current model's callback, then resets that model to status 3.
     */
    public ApiCallback.Callback resultCallback = new ApiCallback.Callback() {
        @Override
        public void onCallback(Map map) {
            notifyResult(FaceResult.fromMap(map));
            resetState();
        }
    };
    public FacePayModel currentModel;


    public static FacePayController getInstance() {

        return FacePayControllerHolder.get();
    }


    public static class FacePayControllerHolder {
        /**
         * Created when the holder class is first loaded, which is the first getInstance call.
         */
        public static FacePayController INSTANCE = new FacePayController();

        public static FacePayController get() {
            return INSTANCE;
        }
    }


    public FacePayController() {
        new FrequencyLimiter(2000L);
        modelFactory = new FacePayModelFactory();
    }


    /**
     * Removing an unknown tag does nothing, and teardown happens only when no tags remain. For
     * example, after start("a"), start("b") and stop("a") the service stays bound, and only
     * stop("b") unbinds it.
     */
    public void stop(String tag) {
        if (owners.contains(tag)) {
            owners.remove(tag);
        }

        if (owners.size() == 0) {
            XlogHelper.logDebug("FacePayController", "do stop");
            resetState();
            // serviceBound guards unbindService, which throws IllegalArgumentException for a
            // connection that is not bound.
            if (serviceBound) {
                AppGlobal.getContext().unbindService(serviceConnection);
                serviceBound = false;
            }
            faceService = null;

            LposAuthInfoManager.getInstance().removeListener(this);
            // This clears every listener on PayResultManager, not only ones added by this class.
            PayResultManager.getInstance().removeAllListeners();
        } else {
            XlogHelper.logDebug("FacePayController", "already stop");
        }
    }

    public void start(String tag) {
        if (!owners.contains(tag)) {
            owners.add(tag);
        }

        // Only the first tag registers with LposAuthInfoManager. Registering also starts an
        // immediate auth-info fetch when none is cached.
        if (owners.size() == 1) {
            XlogHelper.logDebug("FacePayController", "do init");
            LposAuthInfoManager.getInstance().addListener(this);

        }
        XlogHelper.logDebug("FacePayController", "do start");

        if(connectIntent==null){
            connectIntent = new Intent(AppGlobal.getContext(), FaceConnectService.class);
        }

        // Binding is skipped while a service reference exists. serviceBound is set as soon as
        // bindService is called, before the connection completes.
        if (faceService == null) {
            AppGlobal.getContext().bindService(connectIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            serviceBound = true;
        }

    }


    /**
     * When the service is not connected the report is dropped without any error. The service's
     * reply is only logged.
     */
    public void reportFaceCode(int faceCodeType,String faceCode) {
        Map reportMap = new HashMap<>();
        reportMap.put("auth_code", faceCode);
        reportMap.put("report_type", 1);
        reportMap.put("auth_code_type", faceCodeType);
        try {
            if (faceService != null) {
                faceService.sendFaceCodeReport(reportMap, new ApiCallback.Callback() {
                    @Override
                    public void onCallback(Map resultMap) {
                        String resultCode = (String) resultMap.get("return_code");
                        String resultMsg = (String) resultMap.get("return_msg");
                        XlogHelper.logInfo("FacePayController", "reportFaceCode--> resultCode : " + resultCode + " resultMsg : " + resultMsg);
                    }
                });
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 3 is neither 1 (processing) nor 2 (finished) as FacePayModel tests them. A reset
     * model therefore no longer receives new auth info in onAuthInfoUpdated, but startPay may send
     * it again.
     */
    public void resetState() {
        setBusy(false);
        if (currentModel != null) {
            currentModel.setStatus(3);
        }
    }

    public final void setBusy(boolean isBusy) {
    }


    @Override
    public void onAuthInfoUpdated(AuthInfo authInfo, long lastUpdateTime) {

        XlogHelper.logDebug("FacePayController", "onAuthInfoUpdateSuccess");
        // Only a model in status 1 is retried with the fresh auth info.
        if (currentModel != null && currentModel.isProcessing()) {
            currentModel.setAuthInfo(authInfo);
            startPay(currentModel);
        }
        if (GlobalSettings.isFeatureDisabled()) {
            StatisticReporter.reportItemWithMsg("face.app.member.mch.id", authInfo != null ? authInfo.getMchId() : "");
        }
    }

    @Override
    public void onAuthInfoFailed(int errorCode, String message) {
        XlogHelper.logDebug("FacePayController", "onAuthInfoUpdateFailed");
        if (currentModel != null && currentModel.isProcessing()) {
            // One specific error code is reported with error type 2; every other failure uses type
            // 0. The model is reset afterwards whether or not a callback fired.
            if (errorCode == 271383633) {
                notifyError(errorCode, message, 2);
            } else {
                notifyError(errorCode, message, 0);
            }
        }
        resetState();
    }


    public FacePayModel startGetFaceCode(AuthInfo authInfo, String faceCodeType, String faceAuthType,ActivityUtil.TargetScreen targetScreen, FacePayModel.ModelFactory factory, FacePayModel.FacePayCallback callback) {
        XlogHelper.logDebug("FacePayController", "startGetFaceCode2, faceCodeType: " + faceCodeType + ", faceAuthType: " + faceAuthType+", targetScreen = "+targetScreen);
        // A factory passed by the caller takes precedence; with null, the default
        // FacePayModelFactory builds a plain FacePayModel.
        FacePayModel facePayModel = (factory == null) ? modelFactory.create(authInfo, faceCodeType, faceAuthType, callback) : factory.create(authInfo, faceCodeType, faceAuthType, callback);
        this.currentModel = facePayModel;
        // AUTO and null both leave the model's targetScreen unset, so buildParams adds no
        // screen_index.
        if (targetScreen != null && targetScreen != ActivityUtil.TargetScreen.AUTO) {
            this.currentModel.setTargetScreen(targetScreen);
        }

        // The boolean from startPay is discarded, so failures reach the caller only through the
        // callback's onError.
        startPay(this.currentModel);
        return facePayModel;

    }


    public boolean startPay(FacePayModel facePayModel) {
        XlogHelper.logDebug("FacePayController", "enter" + " | " + "getFaceCode : " + facePayModel);
        boolean isSuccess = false;
        // A null model, or one in status 2, returns false with no callback. Status 2 is set just
        // before the service request, so the same model cannot be sent again until resetState
        // moves it to 3.
        if (facePayModel != null && !facePayModel.isFinished()) {
            this.currentModel = facePayModel;
            // buildParams runs before the mode check and dereferences the model's AuthInfo, so the
            // model must hold a non-null AuthInfo on both paths.
            HashMap<String, String> faceParams = this.currentModel.buildParams();

            // On this path the face-id module gets the model's auth info and callback, and the
            // method returns true at once. It neither sets a status nor uses the built params.
            if (SdkFlavor.isOfflineOrFaceIdMode()) {
                FacePayModel.FacePayCallback facePayCallback = null;
                if (this.currentModel != null) {
                    facePayCallback = this.currentModel.getController();
                }
                FaceIdModuleProxy.getApi().startFaceIdPay(facePayModel.getAuthInfo(), facePayCallback);
                return true;
            }
            try {
                // Any leftover instance of the main-process activity class is finished before a
                // new request starts.
                Activity act = (Activity) ActivityTracker.getInstance().findActivityByClass(MainProcModuleProxy.INSTANCE.getApi().getActivityClass());
                if (act != null) {
                    XlogHelper.logErrorMessage("FacePayController", "[startGetFaceCode] detected act is still there, try to destroy!");
                    act.finish();
                }
                // A missing service is raised as a RemoteException so it takes the same error path
                // as a failed call. That path resets state, sends the callback a service error
                // with type 4, and sends an async chain report containing the exception message.
                if (faceService == null) {
                    throw new RemoteException("face service not connected");
                }
                facePayModel.setStatus(2);
                faceService.requestFaceCode(faceParams, resultCallback);
                isSuccess = true;

            } catch (RemoteException e) {
                XlogHelper.logErrorTrace("FacePayController", "刷脸服务异常, 请重启设备", e);
                resetState();
                notifyError(271378567, AppStrings.getString(StringIds.face_pay_service_error), 4);
                ChainReporter reporter = ChainReporter.newInstance();
                reporter.setFullInfo("face.app.lpos.paycode.exception", "", 0,
                        2, "e:" + e.getMessage(), 0L, "face_error");
                reporter.markStartTime();
                reporter.reportAsync();
            }

            // This runs after both a successful and a failed service request.
            if (GlobalSettings.isCardModeOn()) {
                StatisticReporter.reportSimpleItem("face.app.member.session");
            }
        }

        return isSuccess;
    }

    /**
     * 返回结果给APP
     */
    public final void notifyResult(FaceResult result) {
        // The model holds the callback weakly, so if it has been collected the result is dropped
        // without notice.
        FacePayModel.FacePayCallback facePayCallback = null;
        if (this.currentModel != null) {
            facePayCallback = this.currentModel.getController();
        }
        if (facePayCallback != null) {
            facePayCallback.onResult(result);
        }
    }

    /**
     * 异常内部调用，发起回调
     */
    public final void notifyError(int errorCode, String message, int errorType) {
        // Errors always go to the model that is current at call time. Nothing is sent when no
        // model exists or its callback has been collected.
        if (this.currentModel != null) {
            FacePayModel facePayModel = this.currentModel;
            notifyCallback(facePayModel.getController(), errorCode, message, errorType);
        }
    }

    public final void notifyCallback(FacePayModel.FacePayCallback callback, int errorCode, String message, int errorType) {
        if (callback != null) {
            callback.onError(errorCode, message, errorType);
        }
    }
}
