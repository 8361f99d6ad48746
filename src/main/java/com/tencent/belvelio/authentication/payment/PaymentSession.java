/*
 * Runs at most one face-payment session at a time and routes its outcome to listeners.
 * startSession stores the new session as currentSession and starts an IdentitySession with it as
 * callback. When identification reports back, the session registers a local broadcast receiver and
 * either hands the user to the bound activity's result view for registration or confirmation, or
 * finishes at once. Later results, failures, cancels, activity stops and re-recognize requests
 * arrive as local broadcasts. handleFailure and handlePaymentInfo unregister the receiver and
 * notify the primary and extra listeners, then endSession clears listeners, activity bindings and
 * currentSession.
 */
package com.tencent.belvelio.authentication.payment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.SparseArrayCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.exception.BusinessException;
import com.tencent.belvelio.authentication.exception.IdentityException;
import com.tencent.belvelio.authentication.exception.IdentityPaymentFailure;
import com.tencent.belvelio.authentication.exception.UserCancel;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.protocol.WxPayTdiInterface.GetMktActivityInfoResp;

import app.media.AppRuntimeWrapper;
import app.tts.CodeParams;
import app.facepay.presenter.FacePresenterView;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.device.control.FaceResultMapper;
import app.protocol.sign.TdiSessionManager;
import app.report3.ChainReporter;
import app.proxy.LocalRecoOfflineModuleProxy;
import d.d.v.netreq.BelveLioApiManager;
import d.d.v.frontscreen.ipc.FrontScreenIpcCenter;
import d.d.v.log.XlogHelper;
import identity.IdentityCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 支付会话
 *
 */
public class PaymentSession implements IdentityCallback {

    /**
     * Extra listeners keyed by session id. They are held weakly, so a collected listener is
     * skipped on delivery instead of being kept alive. addListener adds entries, and endSession
     * drops them through removeListeners. Read-then-write updates lock on the map object itself.
     */
    public static final Map<Integer, List<WeakReference<PaymentListener>>> listenersBySessionId = new ConcurrentHashMap<>();

    /**
     * Weak references to the activity bound to each session id. Every access goes through a static
     * synchronized method, so all of them share the class lock.
     */
    public static final SparseArrayCompat<WeakReference<BelveLioBaseActivity>> activityRefs = new SparseArrayCompat<>();

    // sessionId 全局递增
    public static final AtomicInteger sessionIdCounter = new AtomicInteger(0);

    /**
     * The single active session, or null. Only startSession sets it, and endSession resets it.
     * getCurrent reads it under the class lock.
     */
    public static PaymentSession currentSession;

    /**
     * The counter starts at 0, so sessions get ids 0, 1, 2 and so on. A stop broadcast without an
     * id extra reads as -1 and fails the match in the receiver.
     */
    public final int sessionId = sessionIdCounter.getAndIncrement();

    /**
     * Monotonic clock, so the duration reported by endSession is not affected by wall-clock
     * changes.
     */
    public final long startTimeMillis = SystemClock.elapsedRealtime();

    /**
     * Holds the application context, not the caller's, so keeping it for the session's lifetime
     * does not pin an activity. It is used for broadcasts and for restarting identification.
     */
    public final Context appContext;

    public final CodeParams params;

    /**
     * The primary listener. It is always called directly, before any listeners registered through
     * addListener for this id.
     */
    public final PaymentListener listener;

    /**
     * Remaining re-recognition attempts, starting at 6. broadcastReRecognize decrements it once
     * per call while this session is current; for example, the first call leaves 5. This class
     * only counts it and exposes it through getRetryCount.
     */
    public int retryCount = 6;

    /**
     * Handles the five actions added in registerReceiver. It is registered only after an identity
     * callback and is unregistered before terminal handling, so broadcasts sent outside that
     * window do not reach it.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(
                Context context,
                Intent intent
        ) {
            final String action = intent.getAction();
            XlogHelper.logWarn("PaymentSession",
                    "[onReceive] id=%s, action=%s", sessionId, action);
            // An action with no matching case throws. Any action added to the filter in
            // registerReceiver therefore needs a case here.
            switch (action) {
                case Action.ON_PAYMENT_INFO_FETCHED:
                    // Reads the extra as the PaymentInfo parcelable that broadcastPaymentInfo put
                    // under the same key.
                    handlePaymentInfo(
                            (PaymentInfo) intent.getParcelableExtra(EXTRA_PAYMENT_INFO));
                    break;
                // Fetch failures and user cancels are handled the same way: the BusinessException
                // in the extra becomes the session's error. For cancels that exception is a
                // UserCancel or a UserCancelForScan.
                case
                        Action.ON_FAIL_TO_FETCH_PAYMENT_INFO:
                case
                        Action.ON_USER_CANCEL_ON_PAYMENT_SESSION:
                    handleFailure((BusinessException)
                            intent.getSerializableExtra(EXTRA_FAILURE_REASON));
                    break;
                case
                        Action.ON_PAYMENT_SESSION_ASSOCIATED_ACTIVITY_STOPPED:
                    final int incomingSessionId =
                            intent.getIntExtra(EXTRA_PAYMENT_SESSION_ID, -1);
                    final String incomingActivityHashcodeHex =
                            intent.getStringExtra(EXTRA_ACTIVITY_HASHCODE_HEX);
                    // The binding is looked up from this session's own id rather than from the
                    // incoming id. This lets a stop from an older session or a different activity
                    // instance be told apart.
                    final BelveLioBaseActivity activity =
                            getAssociatedActivity(sessionId);
                    // With no bound activity, or a collected one, the hex is "0". A real stop then
                    // has to carry that same value to match.
                    final String activityHashcodeHex =
                            Integer.toHexString(activity == null
                                    ? 0 : activity.hashCode());
                    XlogHelper.logInfo("PaymentSession",
                            "[onReceive] " +
                                    "action_on_payment_session_associated_activity_stopped, " +
                                    "incomingSessionId=" + incomingSessionId +
                                    ", incomingHex=" + incomingActivityHashcodeHex +
                                    ", paymentSessionId=" + sessionId +
                                    ", associatedHex=" + activityHashcodeHex
                    );
                    // 上下文对上了才处理取消逻辑
                    if (incomingSessionId == sessionId
                            && TextUtils.equals(activityHashcodeHex, incomingActivityHashcodeHex)) {
                        // Cancels only when both the session id and the bound activity's hash
                        // match the broadcast. The session then ends through the normal failure
                        // path.
                        handleFailure(new UserCancel());
                    } else {
                        XlogHelper.logInfo("PaymentSession",
                                "[onReceive] not my business");
                    }
                    break;
                // Restarts identification without ending the session or notifying any listener.
                case
                        Action.ON_RE_RECOGNIZE_USER:
                    handleReRecognizeUser();
                    break;
                default:
                    throw new IllegalArgumentException("unknown action=" + action);
            }
        }
    };

    /**
     * Constructing the session neither starts identification nor registers the receiver.
     * startSession does the first, and the identity callbacks do the second.
     */
    public PaymentSession(
            Context context,
            CodeParams params,
            PaymentListener listener
    ) {
        XlogHelper.logWarn("PaymentSession",
                "[PaymentSession] created with id=%s", sessionId);
        this.appContext = context.getApplicationContext();
        this.params = params;
        this.listener = listener;
        LocalRecoOfflineModuleProxy.getInstance().register(params);
        LocalRecoOfflineModuleProxy.getInstance().unregister(params);
        // 事件上报 => 上报发起支付流程动作
        ChainReporter startReporter = ChainReporter.newInstance();
        startReporter.setAction("faceapp.session.payment.start");
        startReporter.reportAsync();
    }

    /**
     * 处理不能支付流程的异常
     * <li/> 重新启动识别用户的会话
     */
    public final void handleReRecognizeUser() {
        // Returning here keeps at most one identity session running. This re-recognize request is
        // dropped, not queued, and the receiver stays registered.
        final IdentitySession session = IdentitySession.getCurrent();
        if (session != null) { // 身份识别会话正在执行中，忽略重新识别用户通知
            XlogHelper.logWarn("PaymentSession",
                    "[handleOnReRecognizeUser] IdentitySession with id=%s ongoing, skip",
                    session.getSessionInfo().getIdentifySessionId());
            return;
        }
        // Earlier network and recognize work is released and cancelled before the new identity
        // attempt starts.
        BelveLioApiManager.getInstance().release();
        TdiSessionManager.getInstance().cancelAllRecognizeRequests();
        // 同时只允许单个可广播接收者
        unregisterReceiver();
        // The new identity session calls back into this object. Its onUserIdentified or
        // onIdentifyUserError re-registers the receiver, so broadcasts sent in between are not
        // handled.
        IdentitySession.start(appContext, "re_recognize_in_payment", params, this);
    }

    /**
     * 结束支付会话
     */
    public final void endSession() {
        // Teardown runs in this order: offline module reset, this id's extra listeners, every
        // activity binding, then currentSession. Afterwards getCurrent returns null and
        // startSession can create a new session. The method takes no lock itself, but both callers
        // in this class run it under the class lock.
        LocalRecoOfflineModuleProxy.getInstance().reset();
        removeListeners(sessionId);
        clearActivityRefs();
        currentSession = null;
        FrontScreenIpcCenter.getInstance().noteSceneOut(3);
        // 事件上报 => 支付会话结束上报
        ChainReporter endReporter = ChainReporter.newInstance();
        endReporter.setAction("faceapp.session.payment.end");
        // Elapsed milliseconds since construction. For example, created at 10000 and ended at
        // 12500 reports 2500.
        endReporter.setTimestamp(SystemClock.elapsedRealtime() - startTimeMillis);
        endReporter.reportAsync();
    }

    /**
     * Called from both identity callbacks. handleReRecognizeUser, handleFailure and
     * handlePaymentInfo remove it again.
     */
    public final void registerReceiver() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Action.ON_PAYMENT_INFO_FETCHED);
        filter.addAction(Action.ON_FAIL_TO_FETCH_PAYMENT_INFO);
        filter.addAction(Action.ON_RE_RECOGNIZE_USER);
        filter.addAction(Action.ON_USER_CANCEL_ON_PAYMENT_SESSION);
        filter.addAction(Action.ON_PAYMENT_SESSION_ASSOCIATED_ACTIVITY_STOPPED);
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
    }

    /**
     * LocalBroadcastManager ignores a receiver that is not registered, so repeated calls here have
     * no effect.
     */
    public final void unregisterReceiver() {
        LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * 启动脸部支付会话
     *
     * @param context  用于广播和启动身份识别会话
     * @param params   注册的相关参数
     * @param listener 获取支付信息的回调函数
     * @return 启动成功则返回 PaymentSession 的对象，否则返回 null
     */
    public synchronized static PaymentSession startSession(
            Context context,
            CodeParams params,
            PaymentListener listener
    ) {
        // 事件上报 => 业务场景
        int sceneType = AppRuntimeWrapper.getBusinessSceneCode(params);
        // The scene is reported before the single-session check, so rejected starts are reported
        // too.
        ChainReporter sceneReporter = ChainReporter.newInstance();
        sceneReporter.setAction("facebase.session.business.scene");
        sceneReporter.setSubErrorCode(sceneType);
        sceneReporter.reportAsync();
        final PaymentSession session;
        // An existing session blocks a new one. The caller gets null, and the new params and
        // listener are not used.
        if (currentSession != null) {
            final int currentSessionId = currentSession.sessionId;
            final WeakReference<BelveLioBaseActivity> activityReference =
                    activityRefs.get(currentSessionId);
            final BelveLioBaseActivity activity =
                    activityReference == null ? null : activityReference.get();
            final boolean activityNull = activity == null;
            final boolean activityFinishing = activity != null && activity.isFinishing();
            final boolean activityDestroyed = activity != null && activity.isDestroyed();
            XlogHelper.logWarn("PaymentSession",
                    "[fetchPaymentInfo] " +
                            "sessionId=%s is ongoing, " +
                            "activityRefNull=%s activityNull=%s, " +
                            "activityFinishing=%s, " +
                            "activityDestroyed=%s, activity=%s",
                    currentSessionId,
                    activityReference == null,
                    activityNull,
                    activityFinishing,
                    activityDestroyed,
                    activity
            );
            // 有activity引用，但activity不可用时，结束该activity绑定的会话
            if (activityReference != null && (activityNull || activityDestroyed)) {
                // Cleanup runs only when a binding exists but its activity was collected or
                // destroyed. A finishing activity is only logged, and with no binding yet nothing
                // is ended. handleFailure locks the class again, which is re-entrant because this
                // method already holds that lock. Even after cleanup this call still returns null,
                // so the caller must start again.
                currentSession.handleFailure(new UserCancel());
                ChainReporter abnormalReporter = ChainReporter.newInstance();
                abnormalReporter.setAction("faceapp.session.payment.end.abnormal");
                abnormalReporter.reportAsync();
            }
            // 不允许多个支付会话同时启动
            session = null;
        } else {
            // The session becomes current before identification starts, so code reached from
            // IdentitySession.start already sees it through getCurrent.
            session = new PaymentSession(context, params, listener);
            currentSession = session;
            IdentitySession.start(context, "payment", params, session);
        }
        return session;
    }

    /**
     * Walks this id's extra listeners under the map lock. Cleared weak references are skipped, and
     * nothing happens when the id has no entry. Each listener runs while the lock is held.
     */
    public static void notifyListenersError(
            int sessionId,
            final BusinessException error
    ) {
        synchronized (listenersBySessionId) {
            final List<WeakReference<PaymentListener>> listeners =
                    listenersBySessionId.get(sessionId);
            if (listeners != null) {
                for (WeakReference<PaymentListener> listenerRef : listeners) {
                    final PaymentListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onPaymentError(sessionId, error);
                    }
                }
            }
        }
    }

    /**
     * 获取当前正在执行的脸部支付会话
     *
     * @return 当前会话，没有则为 null
     */
    public static synchronized PaymentSession getCurrent() {
        return currentSession;
    }

    /**
     * Clears the bindings for every session id, not only the ending session's.
     */
    public static synchronized void clearActivityRefs() {
        activityRefs.clear();
    }

    /**
     * Returns null when nothing was bound for the id or the bound activity has been
     * garbage-collected.
     */
    public static synchronized BelveLioBaseActivity getAssociatedActivity(int sessionId) {
        final WeakReference<BelveLioBaseActivity> reference =
                activityRefs.get(sessionId);
        return reference == null ? null : reference.get();
    }

    /**
     * 重试次数
     */
    public int getRetryCount() {
        return retryCount;
    }

    // IdentityCallback

    @Override
    public void onUserIdentified(
            final int identitySessionId,
            BelvelioUser user
    ) {
        XlogHelper.logWarn("PaymentSession",
                "[onUserIdentified] " +
                        "paymentSessionId=%s, identitySessionId=%s, user=%s",
                sessionId, identitySessionId, user);
        // The receiver is registered before proceedWithUser because the register and confirm
        // branches leave the session open. Those branches wait for a later broadcast to end it.
        registerReceiver();
        proceedWithUser(user);
    }

    @Override
    public void onIdentifyUserError(
            final int identitySessionId,
            final BusinessException exception
    ) {
        XlogHelper.logWarn("PaymentSession",
                "[onIdentifyUserError] " +
                        "paymentSessionId=%s, identitySessionId=%s, exception=%s",
                sessionId, identitySessionId, exception);
        // Registered even on error; handleFailure, called next, unregisters it again.
        registerReceiver();
        // Identity-stage failures are wrapped as IdentityPaymentFailure with the same code and
        // message. Other exceptions, cancels for example, reach listeners unchanged.
        if (exception instanceof IdentityException) {
            handleFailure(
                    new IdentityPaymentFailure((IdentityException) exception));
        } else {
            handleFailure(exception);
        }
    }

    /**
     * 处理识别人事件
     */
    public final void proceedWithUser(
            BelvelioUser user
    ) {
        // The payment params are read before the checks below but only used after them. A null
        // here throws at isNeedRegister.
        final PaymentParams info = user.getPaymentParams();
        final BelveLioBaseActivity activity = getAssociatedActivity(sessionId);
        // Each of the three early returns leaves the session current and the receiver registered.
        // It then ends only through a later broadcast or the cleanup in startSession.
        if (activity == null) {
            XlogHelper.logInfo("PaymentSession",
                    "[fetchPaymentInfoImpl] activity destroyed");
            return;
        }
        final BelveLioPresenterImpl facePresenter = activity.getFaceDetectView();
        if (facePresenter == null) {
            XlogHelper.logInfo("PaymentSession",
                    "fetchPaymentInfoImpl: presenter is null");
            return;
        }
        final FacePresenterView resultView = facePresenter.getResultView();
        if (resultView == null) {
            XlogHelper.logInfo("PaymentSession",
                    "[fetchPaymentInfoImpl] jump logic is null");
            return;
        }
        // Registration takes precedence: confirmation is checked only when no registration is
        // needed.
        if (info.isNeedRegister()) {
            XlogHelper.logInfo("PaymentSession",
                    "[fetchPaymentInfoImpl] need register");
            activity.onPageShow();
            // 更新注册界面
            resultView.updateViewForRegister(user);
        } else {
            if (info.isNeedConfirmation()) {
                XlogHelper.logInfo("PaymentSession",
                        "[fetchPaymentInfoImpl] need confirmation");
                // 进入二次确认流程
                resultView.updateViewForConfirm(new PaymentInfo(
                        user,
                        info.getPrefetchedFaceCode(),
                        info.getPrefetchedMktInfo(),
                        FaceResultMapper.buildResultMap(user, info.getPrefetchedFaceCode(), params))
                );
            } else {
                // Built the same way as in the confirm branch. Here the info goes straight to
                // handlePaymentInfo, so the session ends within this call.
                final PaymentInfo payInfo = new PaymentInfo(
                        user,
                        info.getPrefetchedFaceCode(),
                        info.getPrefetchedMktInfo(),
                        FaceResultMapper.buildResultMap(user, info.getPrefetchedFaceCode(), params));
                handlePaymentInfo(payInfo);
            }
        }
    }

    /**
     * Locks PaymentSession.class, the same monitor as the static synchronized methods, so failure
     * handling cannot interleave with startSession, getCurrent or the binding methods.
     */
    public final void handleFailure(final BusinessException error) {
        synchronized (PaymentSession.class) {
            XlogHelper.logWarn("PaymentSession",
                    "[handleOnFailToFetchPaymentInfo] id=%s, exception=%s",
                    sessionId, error);
            unregisterReceiver();
            // The primary listener hears first and the extra listeners after. All of them run on
            // the calling thread while the class lock is held.
            listener.onPaymentError(sessionId, error);
            // 事件上报 => 刷脸支付异常返回上报
            ChainReporter errorReporter = ChainReporter.newInstance();
            errorReporter.setAction("facebase.pay.exception.exit");
            // The error's code and message go into the report, so a UserCancel reports code 0.
            errorReporter.setBsErrorCode(error.getCode());
            errorReporter.setAppSession(error.getMessage());
            errorReporter.reportAsync();
            // 通知该会话注册的所有监听者
            notifyListenersError(sessionId, error);
            // Ending last means getCurrent still returns this session while listeners run.
            endSession();
        }
    }

    /**
     * Success counterpart of handleFailure, with the same lock and order. The info reaches the
     * primary listener, then the extra listeners, then the session ends.
     */
    public final void handlePaymentInfo(PaymentInfo paymentInfo) {
        synchronized (PaymentSession.class) {
            XlogHelper.logWarn("PaymentSession",
                    "[handleOnPaymentInfoFetched] id=%s", sessionId);
            unregisterReceiver();
            listener.onPaymentInfo(sessionId, paymentInfo);
            // 通知该会话注册的所有监听者
            dispatchPaymentInfo(sessionId, paymentInfo);
            endSession();
        }
    }

    /**
     * Only a session whose receiver is currently registered picks this up. It then ends through
     * handlePaymentInfo.
     */
    public static void broadcastPaymentInfo(Context context, PaymentInfo paymentInfo) {
        final Intent intent = new Intent(Action.ON_PAYMENT_INFO_FETCHED);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        intent.putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The error travels as a Serializable extra. The receiver casts it back to BusinessException
     * and ends the session through handleFailure.
     */
    public static void broadcastFailure(Context context, BusinessException error) {
        final Intent intent = new Intent(Action.ON_FAIL_TO_FETCH_PAYMENT_INFO);
        intent.putExtra(EXTRA_FAILURE_REASON, error);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Decrements the current session's retry count when there is one. The reset and the broadcast
     * happen either way, but only a registered receiver acts on the broadcast.
     */
    public static void broadcastReRecognize(Context context) {
        final PaymentSession currentSession = getCurrent();
        if (currentSession != null) {
            XlogHelper.logWarn("PaymentSession",
                    "[notifyOnReRecognizeUser] currentSessionId=%s, remainingRetryCount=%s",
                    currentSession.sessionId, currentSession.retryCount);
            --currentSession.retryCount;
        } else {
            XlogHelper.logInfo("PaymentSession",
                    "[notifyOnReRecognizeUser] session destroyed");
        }
        LocalRecoOfflineModuleProxy.getInstance().reset();
        final Intent intent = new Intent(Action.ON_RE_RECOGNIZE_USER);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUserCancelForScan(Context context) {
        final Intent intent = new Intent(Action.ON_USER_CANCEL_ON_PAYMENT_SESSION);
        intent.putExtra(EXTRA_FAILURE_REASON, new UserCancelForScan());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void broadcastUserCancel(Context context) {
        final Intent intent = new Intent(Action.ON_USER_CANCEL_ON_PAYMENT_SESSION);
        intent.putExtra(EXTRA_FAILURE_REASON, new UserCancel());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Payment-scene cancels send UserCancelForScan and all others send UserCancel. Both use the
     * same action and end the session through handleFailure.
     */
    public static void broadcastCancel(Context context, CodeParams params) {
        if (params.isPaymentScene()) {
            broadcastUserCancelForScan(context);
        } else {
            broadcastUserCancel(context);
        }
    }

    /**
     * Same traversal as notifyListenersError but delivers the info. Cleared references are
     * skipped, and nothing happens when the id has no listeners.
     */
    public static void dispatchPaymentInfo(int sessionId, PaymentInfo paymentInfo) {
        synchronized (listenersBySessionId) {
            final List<WeakReference<PaymentListener>> listeners =
                    listenersBySessionId.get(sessionId);
            if (listeners != null) {
                for (WeakReference<PaymentListener> listenerRef : listeners) {
                    final PaymentListener listener = listenerRef.get();
                    if (listener != null) {
                        listener.onPaymentInfo(sessionId, paymentInfo);
                    }
                }
            }
        }
    }

    /**
     * The list is created on first use under the map lock, so two callers cannot each install a
     * fresh list for the same id. Adding the same listener twice gives two entries and two
     * callbacks.
     */
    public static void addListener(int sessionId, PaymentListener listener) {
        synchronized (listenersBySessionId) {
            List<WeakReference<PaymentListener>> listeners = listenersBySessionId.get(sessionId);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenersBySessionId.put(sessionId, listeners);
            }
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Drops the whole list for the id. endSession calls it, so listeners must be added again for
     * any later session.
     */
    public static void removeListeners(int sessionId) {
        synchronized (listenersBySessionId) {
            listenersBySessionId.remove(sessionId);
        }
    }

    /**
     * Replaces any earlier binding for the id. It also adds a lifecycle observer that, on every
     * ON_STOP, broadcasts the id and the activity's hash in hex. The receiver cancels only if both
     * still match this session's binding.
     */
    public static synchronized void bindAssociatedActivity(
            final int sessionId,
            final BelveLioBaseActivity activity
    ) {
        XlogHelper.logWarn("PaymentSession",
                "[bindAssociatedActivity] paymentSessionId=%s, activity=%s",
                sessionId, activity);
        activityRefs.put(sessionId,
                new WeakReference<>(activity));
        activity.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            public void onStop() {
                Intent intent = new Intent(Action.ON_PAYMENT_SESSION_ASSOCIATED_ACTIVITY_STOPPED);
                intent.putExtra(EXTRA_PAYMENT_SESSION_ID, sessionId);
                intent.putExtra(EXTRA_ACTIVITY_HASHCODE_HEX, Integer.toHexString(activity.hashCode()));
                LocalBroadcastManager.getInstance(activity)
                        .sendBroadcast(intent);
            }
        });
    }

    /**
     * Extra keys shared by the broadcast helpers and the receiver. Writer and reader must use the
     * same constant for each value.
     */
    private static final String EXTRA_PAYMENT_INFO = "key_payment_info";

    private static final String EXTRA_FAILURE_REASON = "key_failure_reason";

    private static final String EXTRA_PAYMENT_SESSION_ID = "key_payment_session_id";

    private static final String EXTRA_ACTIVITY_HASHCODE_HEX = "key_activity_hashcode_hex";

    /**
     * Actions for LocalBroadcastManager, which delivers only within the app's own process.
     */
    private static final class Action {

        private static final String ON_PAYMENT_INFO_FETCHED =
                "action_on_payment_info_fetched";

        private static final String ON_FAIL_TO_FETCH_PAYMENT_INFO =
                "action_on_fail_to_fetch_payment_info";

        private static final String ON_RE_RECOGNIZE_USER =
                "action_on_re_recognize_user";

        private static final String ON_USER_CANCEL_ON_PAYMENT_SESSION =
                "action_on_user_cancel_on_payment_session";

        private static final String ON_PAYMENT_SESSION_ASSOCIATED_ACTIVITY_STOPPED =
                "action_on_payment_session_associated_activity_stopped";
    }

    /**
     * 支付回调接口
     *
     */
    public interface PaymentListener {
        /**
         * 支付流程出错时的回调
         *
         * @param sessionId 调接口开启的 那个 支付会话 的id
         * @param exception 出错的异常类
         */
        void onPaymentError(
                int sessionId,
                BusinessException exception
        );

        /**
         * 正常结束会话后的回调
         *
         * @param sessionId   调接口开启的 那个 支付会话 的id
         * @param paymentInfo 包含用户信息的对象
         */
        void onPaymentInfo(
                int sessionId,
                PaymentInfo paymentInfo
        );
    }

    /**
     * Result passed to listeners and carried in local broadcasts as a Parcelable. User, market
     * info and extras are written as Serializable, so each must be serializable at runtime.
     */
    public static class PaymentInfo implements Parcelable {

        public final BelvelioUser user;

        public final String faceCode;

        public final GetMktActivityInfoResp mktInfo;

        public final HashMap extras;

        public PaymentInfo(
                BelvelioUser user,
                String faceCode,
                GetMktActivityInfoResp mktInfo,
                HashMap extras
        ) {
            this.user = user;
            this.faceCode = faceCode;
            this.mktInfo = mktInfo;
            this.extras = extras;
        }

        public String getFaceCode() {
            return faceCode;
        }

        public GetMktActivityInfoResp getMktInfo() {
            return mktInfo;
        }

        public HashMap getExtras() {
            return extras;
        }

        public BelvelioUser getUser() {
            return user;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(
                Parcel dest,
                int flags
        ) {
            // The write order must match the Parcel constructor: user, face code, market info,
            // extras.
            dest.writeSerializable(this.user);
            dest.writeString(this.faceCode);
            dest.writeSerializable(this.mktInfo);
            dest.writeSerializable(this.extras);
        }

        public PaymentInfo(
                Parcel parcel
        ) {
            // A null user read from the parcel throws here. Face code, market info and extras may
            // be null.
            this.user = (BelvelioUser) Objects.requireNonNull(parcel.readSerializable());
            this.faceCode = parcel.readString();
            this.mktInfo = (GetMktActivityInfoResp) parcel.readSerializable();
            this.extras = (HashMap) parcel.readSerializable();
        }

        public static final Creator<PaymentInfo> CREATOR =
                new Creator<PaymentInfo>() {
                    @Override
                    public PaymentInfo createFromParcel(Parcel in) {
                        return new PaymentInfo(in);
                    }

                    @Override
                    public PaymentInfo[] newArray(int size) {
                        return new PaymentInfo[size];
                    }
                };
    }
}
