/*
 * Finds out how a payment ended: it waits for a pushed result on one of two long-link channels,
 * and falls back to HTTP query polling driven by runnables on a main-looper Handler.
 * startWaitResult resets state through initQueryParams, chooses push or polling, and returns the
 * timeout. mWaitRunnable counts down the push wait and then hands over to mQueryRunnable, which
 * polls until a result arrives or its countdown ends. Push callbacks and parsed query responses
 * both set mTradeState, notify listeners on the main thread, stop both mechanisms and report
 * timings. Successful timings feed updateWaitStrategy, whose history computeWaitCount reads to
 * size the next push wait; callers share one instance from getInstance.
 */
package app.pay.query;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.ByteString;
import com.tencent.ilink.tdi.TdiApiProto;
import com.tencent.belvelio.config.QueryConfigModel;
import com.tencent.belvelio.manager.DeviceManager;
import com.tencent.belvelio.network.ilink.manager.WxpayIlinkApiManager;

import app.media.AppRuntimeWrapper;
import app.device2.ConvertUtils;
import app.device2.HashUtil;
import d.d.v.log.XlogHelper;
import d.d.v.netreq.BelveLioApiManager;
import app.location.ReqCallback;
import app.protocol.sign.WxpayLoginKeeper;
import app.protocol.sign.TdiSessionManager;
import app.pay.result.PayResultInfo;
import app.pay.result.PayResultSuccessViewParams;
import app.proxy.AppModuleProxy;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.face.session.SessionManager;
import app.tts.TTSEngine;
import app.payresult.coupon.PayResultOperationParams;
import app.device.util.AppGlobal;
import app.device.util.DeviceUtils;
import app.device.util.SharePrefUtils;
import app.device.util.StringUtils;
import app.device.util.ThreadManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Both implemented callback interfaces route into onGetPayResultPush, so a pushed result is
 * handled the same way whichever channel delivered it.
 */
public class PayResultManager implements TdiResultReceiver.ResultCallback, ILinkResultReceiver.ResultCallback{

	//查单模式：10、11、12
	public int mQueryMode = 12;

	//查单请求体
	public String mQueryBody;
	/**
	 * Set in resetQueryState from the auth code plus a fixed suffix. It is compared with
	 * auth_code_hash in query responses, bound into the push receivers, and passed to listeners as
	 * the result code.
	 */
	public String mHashAuthCode;
	//查单结果：0无结果，1成功，2撤单，3超时，4支付失败
	public int mTradeState = 0;
	/**
	 * Created on the main looper in resetQueryState or mWaitRunnable. startQueryLoop and
	 * startILinkPush skip posting while it is still null, so resetQueryState must have run first.
	 */
	public Handler mHandler;

	/**
	 * Set only by a notifying stopForOvertime. While it is true, stopForOvertime returns at once,
	 * parseQueryResult ignores responses and notifyListeners delivers nothing, until
	 * resetQueryState clears it.
	 */
	public Boolean mIsOvertime = false;// 是否已超时

	/**
	 * Shared by both runnables as the delay between ticks. resetQueryState replaces it with the
	 * configured value only when that value is positive; otherwise the previous value stays.
	 */
	public int mQueryInterval = 500; // 查询轮询间隔，毫秒

	/**
	 * Number of mWaitRunnable ticks before push waiting turns into polling, set by
	 * computeWaitCount. A value of 0 makes startWaitResult skip push entirely. Once it reaches 0
	 * or below, it marks the push wait as used up for reporting.
	 */
	public int mWaitTimeoutCount = 10;// 等待推送的轮询个数

	// 查询结果轮询个数
	public int mTotalTimeoutCount = 50;

	/**
	 * When false, mQueryRunnable keeps polling until something else stops it. When true, each tick
	 * decrements mTotalTimeoutCount and a timeout is raised at zero.
	 */
	public Boolean mNeedSelfCountdown = false;   // 结果查询是否需要内置倒计时

	/**
	 * Set true when either loop starts and cleared by stopQueryLoop, stopWaitPush(false) and
	 * stopForOvertime. stopForOvertime samples it to decide whether the multi-screen helper must
	 * be told the query ended.
	 */
	public Boolean isQuerying = false;

	//微信支付回调监听
	public Set<PayResultListener> listeners = new HashSet();

	//查单链路id
	public String traceId;

	//查单开始时间
	public long startTime;
	/**
	 * Monotonic base for the elapsed times in reportFinishQuery and in parse-error reports. The
	 * wall-clock startTime is used only for the degrade report in mWaitRunnable.
	 */
	public long startElapsedTime;

	/**
	 * Turned off for queryMode 4. It gates the spoken reversal and timeout prompts in
	 * notifyListeners and the whole of playPaymentAudio.
	 */
	public Boolean mTtsEnabled = true;

	//各查单模式的平均耗时，内层key为累计次数
	public HashMap<Integer, HashMap<Integer, Long>> mTimeCostAvgMap = new HashMap<Integer, HashMap<Integer, Long>>();
	//各查单模式的耗时列表，最多保留100个
	public HashMap<Integer, ArrayList> mTimeCostList = new HashMap<Integer, ArrayList>();

	/**
	 * Only one receiver is created per query, chosen by startILinkPush's deviceType. Both are
	 * dropped by stopILinkPush and resetQueryState.
	 */
	public TdiResultReceiver userPushReceiver;
	public ILinkResultReceiver devicePushReceiver;

	/**
	 * Returns the instance that InstanceHolder builds eagerly when the holder class is first
	 * loaded.
	 */
	public static PayResultManager getInstance() {
		return InstanceHolder.get();
	}

	public static class InstanceHolder {
		public static PayResultManager instance = new PayResultManager();
		public static PayResultManager get() {
			return instance;
		}
	}

	/**
	 * Creates no Handler or timers; resetQueryState sets those up per query.
	 */
	public PayResultManager() {

	}

	/**
	 * Each tick sends one asynchronous query and then reschedules itself without waiting for the
	 * reply. With self countdown, a 25000 ms timeout gives 50 ticks; the 50th tick brings the
	 * count to 0 and calls stopForOvertime, about 25 seconds after the first post at 500 ms
	 * intervals.
	 */
	public Runnable mQueryRunnable = new Runnable() {
		@Override
		public void run() {
			XlogHelper.logDebug("PayResultManager", "mQueryRunnable mQueryInterval: "+mQueryInterval + " needSelfCountdown "  + mNeedSelfCountdown);
			// Replies can arrive after later ticks have already fired. parseQueryResult drops any
			// reply once a trade state or overtime is set.
			queryPayResult();

			if (!mNeedSelfCountdown) {
				mHandler.postDelayed(this, mQueryInterval);
			} else {
				XlogHelper.logDebug("PayResultManager", "mQueryRunnable mQueryTimeOutVal: " + mTotalTimeoutCount);
				mTotalTimeoutCount--;
				if (mTotalTimeoutCount <= 0) {
					// Notifies listeners of a timeout, unless a timeout was already raised.
					stopForOvertime(true, false);
				} else {
					mHandler.postDelayed(this, mQueryInterval);
				}
			}
		}
	};

	//添加监听
	public void addListener(final PayResultListener listener) {
		// Adding is posted to the main thread, so it is ordered with the notification runnables
		// that are also posted there. A listener already present is not added twice.
		ThreadManager.getInstance().postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (listeners == null || listener == null) {
					return;
				}
				synchronized (listeners) {
					if (!listeners.contains(listener)) {
						listeners.add(listener);
					}
				}
			}
		});
	}

	//移除监听
	public void removeListener(final PayResultListener listener) {
		XlogHelper.logInfo("PayResultManager", "removeListener");
		// Removal compares by identity and happens later on the main thread. A notification posted
		// before this runnable still reaches the listener.
		ThreadManager.getInstance().postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (listeners == null || listener == null) {
					return;
				}
				synchronized (listeners) {
					final Iterator<PayResultListener> it = listeners.iterator();
					while (it.hasNext()) {
						final PayResultListener existing = it.next();
						if (existing == listener) {
							XlogHelper.logInfo("PayResultManager", "removeListener: " + listener);
							it.remove();
						}
					}
				}
			}
		});
	}


	//移除所有
	public void removeAllListeners() {
		XlogHelper.logInfo("PayResultManager", "removeAll");
		// Listeners are cleared later on the main thread. The AVG timing history is cleared
		// immediately on the calling thread, while the DYNAMIC list in mTimeCostList is kept.
		ThreadManager.getInstance().postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (listeners == null) {
					return;
				}
				synchronized (listeners) {
					final Iterator<PayResultListener> it = listeners.iterator();
					while (it.hasNext()) {
						final PayResultListener listener = it.next();
						XlogHelper.logInfo("PayResultManager", "removeListener: " + listener);
						it.remove();
					}
				}
			}
		});
		if (mTimeCostAvgMap != null) {
			mTimeCostAvgMap.clear();
		}
	}

	/**
	 * The first query runs on the next main-loop turn. noteQueryIn tells the multi-screen helper
	 * that a query is in progress.
	 */
	public final void startQueryLoop() {
		if (mHandler != null) {
			mHandler.post(mQueryRunnable);
		}
		isQuerying = true;

		FsResultStateHelper.getInstance().noteQueryIn();
	}

	public final void stopQueryLoop() {
		XlogHelper.logDebug("PayResultManager", "stopQueryResult");
		// Removes only pending ticks. A request already sent still reaches parseQueryResult, which
		// then returns early if a state is set.
		if (mHandler != null && mHandler.hasCallbacks(mQueryRunnable)) {
			mHandler.removeCallbacks(mQueryRunnable);
		}
		isQuerying = false;
	}

	/**
	 * Mode 12 listens on the device-level channel right away. Other modes first log in on the user
	 * session and register the user-level push on success. If the login fails, they fall back to
	 * plain polling with no push wait.
	 */
	public final void initPush() {
		XlogHelper.logDebug("PayResultManager", "initPush");
		if (mQueryMode == 12) {
			startILinkPush(0);
		} else {
			WxpayLoginKeeper.getInstance().addLogin("query_result");
			TdiSessionManager.getInstance().faceLogin(ByteString.EMPTY, new ReqCallback<TdiApiProto.TdiLoginResponse>() {
				@Override
				public void onReqSuccess(TdiApiProto.TdiLoginResponse tdiLoginResponse) {
					XlogHelper.logDebug("PayResultManager", "doFaceLogin onReqSuccess");
					startILinkPush(1);
				}

				@Override
				public void onReqFailed(String errMsg) {
					XlogHelper.logDebug("PayResultManager", "doFaceLogin onReqFailed : " + errMsg);
					startQueryLoop();
				}
			});
		}
	}


	public final void stopILinkPush(boolean isQuery) {
		XlogHelper.logDebug("PayResultManager", "stopILinkPush needContinueQuery: " + isQuery);
		// isQuery is passed to stopWaitPush: true keeps isQuerying set because polling continues.
		// Both channels are unregistered whichever one was bound.
		stopWaitPush(isQuery);
		TdiSessionManager.getInstance().unregisterPushCallback("TdiNofityQueryResult");
		WxpayIlinkApiManager.getInstance().removeListener("PUSH_MICROPAY_RESULT");
		userPushReceiver = null;
		devicePushReceiver = null;
	}

	/**
	 * Makes a new 16-character traceId on every call, so getTraceId and all later reports refer to
	 * the most recently built body. Each nullable string argument becomes an empty string, so
	 * every key is always present.
	 */
	public String buildQueryJson(String authCode, int payCode, int switchLPayOn, String devId, String tradeNo,
	                             String authInfo, String mchId, String subMchId, String storeId, String appId,
	                             String subAppid, String openId, String subOpenid) {
		traceId = StringUtils.generateNonce(16);
		JsonObject queryJson = new JsonObject();

		if (authCode != null) {
			queryJson.addProperty("auth_code_encrypt", authCode);
		} else {
			queryJson.addProperty("auth_code_encrypt", "");
		}

		queryJson.addProperty("query_by_auth_code", payCode);
		if (devId != null) {
			queryJson.addProperty("device_sn", devId);
		} else {
			queryJson.addProperty("device_sn", "");
		}

		if (tradeNo != null) {
			queryJson.addProperty("out_trade_no", tradeNo);
		} else {
			queryJson.addProperty("out_trade_no", "");
		}

		if (authInfo != null) {
			queryJson.addProperty("authinfo", authInfo);
		} else {
			queryJson.addProperty("authinfo", "");
		}

		if (mchId != null) {
			queryJson.addProperty("mch_id", mchId);
		} else {
			queryJson.addProperty("mch_id", "");
		}

		if (subMchId != null) {
			queryJson.addProperty("sub_mch_id", subMchId);
		} else {
			queryJson.addProperty("sub_mch_id", "");
		}

		if (appId != null) {
			queryJson.addProperty("appid", appId);
		} else {
			queryJson.addProperty("appid", "");
		}

		if (subAppid != null) {
			queryJson.addProperty("sub_appid", subAppid);
		} else {
			queryJson.addProperty("sub_appid", "");
		}

		if (storeId != null) {
			queryJson.addProperty("store_id", storeId);
		} else {
			queryJson.addProperty("store_id", "");
		}

		if (subOpenid != null) {
			queryJson.addProperty("sub_openid", subOpenid);
		} else {
			queryJson.addProperty("sub_openid", "");
		}

		// The session id is read at build time, and the same value is logged below for matching.
		queryJson.addProperty("session_id", SessionManager.getSessionId());
		queryJson.addProperty("trace_id", traceId);

		queryJson.addProperty("query_state", 0);
		// getStartMode sends 1 on special devices and 0 elsewhere.
		queryJson.addProperty("start_mode", getStartMode());
		queryJson.addProperty("business_scene", AppRuntimeWrapper.getInstance().getAppScene());
		if (openId != null) {
			queryJson.addProperty("openid", openId);
		} else {
			queryJson.addProperty("openid", "");
		}
		queryJson.addProperty("lpos_use_mode", switchLPayOn);
		XlogHelper.logDebug("PayResultManager", "doQueryResult session_id: " + SessionManager.getSessionId());
		return queryJson.toString();
	}


	public  int getStartMode() {
		if (DeviceUtils.isSpecialDevice()){
			return 1;
		}else {
			return 0;
		}
	}

	/**
	 * With withNotify true this is the timeout path: it stops both mechanisms, reports unless a
	 * result already exists, sets state 3 and notifies. With false it is a silent cancel. Either
	 * way the query body and hash are cleared at the end.
	 */
	public void stopForOvertime(Boolean withNotify, Boolean isUserCancel) {
		XlogHelper.logDebug("PayResultManager", "stopForOvertime needNotify: " + withNotify + " mIsOvertime: " + mIsOvertime);
		if (mIsOvertime) {
			return;
		}
		// Sampled before stopILinkPush and stopQueryLoop clear the flag; the multi-screen check
		// below needs the value from before stopping.
		boolean wasQuerying = isQuerying;
		// A silent cancel passes true so stopWaitPush leaves isQuerying alone; stopQueryLoop
		// clears it on the next line in both cases.
		stopILinkPush(!withNotify);
		stopQueryLoop();
		if (withNotify) {
			if (!hasTradeState()) {
				// isWait is true when the push wait had already run out, so the timing is filed
				// under the push-suffixed keys. isUserCancel adds the cancel suffix.
				reportFinishQuery(mWaitTimeoutCount <= 0, isUserCancel);
			}
			// Set before notifying because the listener switch reads mTradeState. mIsOvertime is
			// set only after notifyListeners, which would drop the timeout callback if the flag
			// were already true.
			mTradeState = 3;
			notifyListeners(null,null, "");
			mIsOvertime = true;
		}
		if (!withNotify && wasQuerying && !hasTradeState()) {
			//主动取消且仍在查单时，通知多屏退出查单
			if (DeviceManager.isDualDisplay()) {
				FsResultStateHelper.getInstance().noteQueryOut();
			}
		}

		isQuerying = false;
		// Clearing the body makes any later queryPayResult call return without a request.
		mQueryBody = null;
		mHashAuthCode = null;
	}


	/**
	 * Must run at the start of each query. It cancels both runnables left pending by an earlier
	 * query, so an old loop cannot keep ticking. It resets the mode to 12, which initQueryParams
	 * may override afterwards.
	 */
	public final void resetQueryState(String authCode, String queryBody) {
		//初始化数据
		mQueryBody = queryBody;
		// String concatenation turns a null authCode into the text "null" before hashing, so this
		// line does not throw.
		mHashAuthCode = HashUtil.hash(authCode + "HASH_SALT_PLACEHOLDER");
		mQueryMode =  12;
		mIsOvertime = false;
		mTradeState = 0;
		mNeedSelfCountdown = false;
		mTtsEnabled = true;
		userPushReceiver = null;
		devicePushReceiver = null;
		TdiSessionManager.getInstance().unregisterPushCallback("TdiNofityQueryResult");
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		} else {
			// hasCallbacks is a Handler method only from API level 29, so this path needs that
			// platform level.
			if (mHandler.hasCallbacks(mQueryRunnable)) {
				mHandler.removeCallbacks(mQueryRunnable);
			}
			if (mHandler.hasCallbacks(mWaitRunnable)) {
				mHandler.removeCallbacks(mWaitRunnable);
			}
		}
		if(QueryConfigModel.getInstance().getQueryInterval() > 0) {
			mQueryInterval = QueryConfigModel.getInstance().getQueryInterval();
		}

		startTime = System.currentTimeMillis();
		startElapsedTime = SystemClock.elapsedRealtime();
	}

	/**
	 * 查询交易结果
	 */
	public final void queryPayResult() {
		// Once any state, including timeout, is set, no further requests are sent.
		if (hasTradeState()) {
			return;
		}

		XlogHelper.logInfo("PayResultManager", "doQueryPayResult");
		// Returns without a request when no body is set, as after stopForOvertime.
		if (mQueryBody == null || new JsonParser().parse(mQueryBody).getAsJsonObject() == null) {
			return;
		}

		// Failures are only logged; the next tick of mQueryRunnable retries with the same body.
		BelveLioApiManager.getInstance().queryPayResult(mQueryBody, AppRuntimeWrapper.getInstance().getRiskControlParamWithHook(),new ReqCallback<Object>() {
			@Override
			public void onReqSuccess(Object obj) {
				XlogHelper.logDebug("PayResultManager", "doQueryPayResult onReqSuccess");
				parseQueryResult(obj);
			}

			@Override
			public void onReqFailed(String errMsg) {
				XlogHelper.logErrorMessage("PayResultManager", "doQueryPayResult onReqFailed, errorMsg" + errMsg);
			}
		});
	}

	@Override
	public void onFacePayResult(int result, PayResultSuccessViewParams  params, PayResultInfo info, String resultCode) {
		XlogHelper.logDebug("PayResultManager", "onGetFacePayResultPush");
		onGetPayResultPush(result, params, info, resultCode);
	}

	@Override
	public void onResult(int result, PayResultSuccessViewParams params, PayResultInfo info, String resultCode) {
		XlogHelper.logDebug("PayResultManager", "onGetScanPayResultPush");
		onGetPayResultPush(result, params, info, resultCode);
	}

	/**
	 * The state is stored before notifying because the posted listener switch reads it. There is
	 * no check against an earlier state here, but notifyListeners delivers nothing once
	 * mIsOvertime is set. The report is filed as a push result, with isWait true.
	 */
	public final void onGetPayResultPush(int result, PayResultSuccessViewParams successInfo, PayResultInfo info, String resultCode) {
		XlogHelper.logDebug("PayResultManager", "onGetPayResultPush");
		mTradeState = result;

		notifyListeners(successInfo, info, resultCode);

		stopILinkPush(false);

		stopQueryLoop();

		reportFinishQuery(true, false);
	}

	/**
	 * 是否已有查单结果
	 *
	 * @return
	 */
	public final boolean hasTradeState() {
		// Zero means no result yet; 3 (timeout) counts as a result and stops further queries.
		return mTradeState != 0;
	}


	/**
	 * 开始查询支付结果
	 *
	 * @param authCode 条码值
	 * @param token  查单请求体
	 * @param queryMode 查单模式
	 * @param isTtsEnable 是否需要内置倒计时
	 * @return 查单超时时间，毫秒
	 */
	public int startWaitResult(String authCode, String token, int queryMode, Boolean isTtsEnable) {
		//初始化
		int timeOutVal = initQueryParams(authCode, token, queryMode, isTtsEnable);

		// Push is used only when the "istdi" preference is on and computeWaitCount allowed some
		// wait. COMPETE, or DYNAMIC with fewer than 10 samples, gives 0, so polling starts at
		// once. On the push path, polling starts only after the wait runs out or the face login
		// fails.
		if (SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdi", false) && mWaitTimeoutCount > 0) {
			initPush();
		} else {
			XlogHelper.logDebug("PayResultManager", "[startWaitResult] Tdi关闭, 直接轮询");
			startQueryLoop();
		}
		XlogHelper.logDebug("PayResultManager", "[startWaitResult] timeOutVal=" + timeOutVal);
		return timeOutVal;
	}

	/**
	 * The first run happens right after the post. With a count of 10 and a 500 ms interval, the
	 * tenth run reaches 0 about 4.5 seconds later. It then stops waiting but keeps isQuerying,
	 * starts polling and reports the degrade. The push receiver stays registered, so a push can
	 * still end the query while polling runs.
	 */
	public Runnable mWaitRunnable = new Runnable() {
		@Override
		public void run() {
			XlogHelper.logDebug("PayResultManager", "mWaitRunnable mQueryTimeOutVal: " + mWaitTimeoutCount);
			mWaitTimeoutCount--;
			if (mWaitTimeoutCount <= 0) {
				XlogHelper.logDebug("PayResultManager", "convertWaitToQuery");
				stopWaitPush(true);
				//启动轮训
				if (mHandler == null) {
					mHandler = new Handler(Looper.getMainLooper());
				}
				mHandler.post(mQueryRunnable);
				ChainReporter reporter = ChainReporter.newInstance();
				reporter.setFullInfo("face.app.lpos.qrcode.query.tdi.degrade", traceId, 0, 2, "", (int) (System.currentTimeMillis() - startTime), "face_run");
				reporter.markStartTime();
				reporter.reportAsync();
			} else {
				// This branch runs only from mHandler, so the Handler is already set here.
				mHandler.postDelayed(this, mQueryInterval);
			}
		}
	};


	/**
	 * 停止计时器
	 * @param isQueue 是否是继续了query
	 */
	public final void stopWaitPush(boolean isQueue) {
		// isQueue true means polling takes over, so isQuerying must stay set; false ends the
		// querying state.
		if (mHandler != null && mHandler.hasCallbacks(mWaitRunnable)) {
			mHandler.removeCallbacks(mWaitRunnable);
		}
		if (!isQueue) {
			isQuerying = false;
		}
	}

	public final void parseQueryResult(Object object) {
		// Late replies are ignored after a timeout or an earlier result, so a result is never
		// delivered twice.
		if (mIsOvertime || hasTradeState()) {
			return;
		}
		try {
			String json = object.toString();
			if (AppModuleProxy.getApi().isDebug()) {
				XlogHelper.logInfo("PayResultManager", "doQueryPayResult, onSuccess: " + json);
			}

			JsonObject response = new JsonParser().parse(json).getAsJsonObject();
			if (response == null) {
				return;
			}

			// A missing return_code throws here. The catch below resets the state to 0, so polling
			// goes on and an error chain report is sent.
			String returnCode = response.get("return_code").getAsString();
			String returnMsg = ConvertUtils.getAsStringSafe(response.get("return_msg"));
			String errorCode = ConvertUtils.getAsStringSafe(response.get("err_code"));
			XlogHelper.logInfo("PayResultManager", "doQueryPayResult result|"
					+ " retCode:" + returnCode
					+ " msg:" + returnMsg
					+ " errorCode:" + errorCode);
			// Any other return code leaves mTradeState unchanged at 0, so polling continues.
			if (TextUtils.equals(returnCode, "SUCCESS")) {
				JsonElement element = response.get("pay_result_resp");
				if (element == null || element.getAsJsonObject() == null) {
					return;
				}

				String tradeState = element.getAsJsonObject().get("trade_state").getAsString();
				XlogHelper.logInfo("PayResultManager", "doQueryPayResult tradeState: " + tradeState);

				// States that parseTradeState does not map, such as a payment still in progress,
				// give 0 and polling continues.
				mTradeState = parseTradeState(tradeState);
				if (hasTradeState()) {
					// When the reply carries a hash, it must match the current auth code's hash.
					// Otherwise the state is reset to 0 and the reply is ignored, so a result for
					// an earlier barcode cannot end this query. A reply without a hash is accepted
					// as it is.
					if (element.getAsJsonObject().get("auth_code_hash") != null) {
						String hashCode = element.getAsJsonObject().get("auth_code_hash").getAsString();
						XlogHelper.logInfo("PayResultManager", "doQueryPayResult hashAuthcode：" + hashCode + " mHashAuthCode: " + mHashAuthCode);

						//如果不是当前条码，不进行结果通知
						if (TextUtils.equals(hashCode, mHashAuthCode)) {
							if (mTradeState == 1) {
								// Success builds view params from the whole response and failure
								// builds PayResultInfo from it; both pass mHashAuthCode as the
								// result code.
								notifyListeners(new PayResultSuccessViewParams(response), null, mHashAuthCode);
							} else if (mTradeState == 4) {
								notifyListeners(null, new PayResultInfo(response), mHashAuthCode);
							} else {
								notifyListeners(null, null, mHashAuthCode);
							}
							// Stops polling before the push channel and reports with isWait false,
							// since the result came from a query.
							stopQueryLoop();
							stopILinkPush(false);

							reportFinishQuery(false, false);
						} else {
							mTradeState = 0;
						}
					} else {
						if (mTradeState == 1) {
							notifyListeners(new PayResultSuccessViewParams(response), null, mHashAuthCode);
						} else if (mTradeState == 4) {
							notifyListeners(null, new PayResultInfo(response), mHashAuthCode);
						} else {
							notifyListeners(null, null, mHashAuthCode);
						}
						stopQueryLoop();
						stopILinkPush(false);

						reportFinishQuery(false, false);
					}
				}

			}

		} catch (Exception e) {
			// Resets any state that was set just before the exception, so a half-parsed reply does
			// not end the query.
			mTradeState = 0;
			String stackTraceString = Log.getStackTraceString(e);
			XlogHelper.logErrorMessage("PayResultManager", stackTraceString);

			long elapsedTime = SystemClock.elapsedRealtime() - startElapsedTime;
			ChainReporter reporter = ChainReporter.newInstance();
			reporter.setFullInfo("faceapp.result.getwxpayresult", traceId, 271378462, 2, stackTraceString, elapsedTime, "face_error");
			reporter.reportAsync();
			XlogHelper.logErrorMessage("PayResultManager", "doQueryPayResult:支付结果解析异常");
		}
	}

	/**
	 * Maps "SUCCESS" to 1, "PAYERROR" to 4 and "REVERSE" to 2, and anything else, including null,
	 * to 0. It never returns 3; a timeout comes only from stopForOvertime.
	 */
	public final int parseTradeState(String tradeState) {
		if (TextUtils.equals(tradeState, "SUCCESS")) {
			return 1;
		} else if (TextUtils.equals(tradeState, "PAYERROR")) {
			return 4;
		} else if (TextUtils.equals(tradeState, "REVERSE")) {
			return 2;
		}

		return 0;
	}

	/**
	 * Does nothing once mIsOvertime is set. The multi-screen helper is updated on the calling
	 * thread, while listener callbacks are posted. The posted runnable reads mTradeState when it
	 * runs, not when it was posted, and state 0 matches no case.
	 */
	public final void notifyListeners(final PayResultSuccessViewParams successParams, final PayResultInfo info, final String resultCode) {
		XlogHelper.logInfo("PayResultManager", "notifyListener: " + mTradeState + " isTdiWaitTimeout: " + (mWaitTimeoutCount <= 0));
		try {
			if (!mIsOvertime) {
				//多屏设置状态
				FsResultStateHelper.getInstance().notifyPayResult(mTradeState, successParams);

				// 在主线程中回调监听
				ThreadManager.getInstance().postToMainThread(new Runnable() {
					@Override
					public void run() {

						if (listeners == null) {
							return;
						}

						synchronized (listeners) {
							final Iterator<PayResultListener> it = listeners.iterator();
							while (it.hasNext()) {
								final PayResultListener listener = it.next();
								if (listener == null) {
									continue;
								}
								XlogHelper.logInfo("PayResultManager", "notifyListener: " + listener + " mTradeState: " + mTradeState);
								switch (mTradeState) {
									case 4: // 支付失败
										listener.onPayError(info, resultCode);
										break;
									case 1: { // 支付成功
										// A success without params reaches no listener and plays
										// no audio.
										if (successParams != null) {
											listener.onPaySuccess(successParams, resultCode);
											// Mode 12 picks the scan wording in playPaymentAudio;
											// modes 10 and 11 pick the face wording.
											boolean isPresentedMode = (mQueryMode == 12);
											playPaymentAudio(isPresentedMode, successParams);
										}
									}
										break;
									case 2: // 撤单
										if (mTtsEnabled) {
											// Posted with zero delay, so speech starts after the
											// current listener pass has finished.
											ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
												@Override
												public void run() {
													TTSEngine.getInstance().speak("交易已被撤单", true);
												}
											}, 0);
										}
										listener.onReversed();
										break;
									case 3: // 超时
										if (mTtsEnabled) {
											ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
												@Override
												public void run() {
													TTSEngine.getInstance().speak("请与收银员确认支付结果", true);
												}
											}, 0);
										}
										listener.onTimeout();
										break;
								}
							}
						}
					}
				});
			}
		} catch (Exception e) {
			XlogHelper.logErrorMessage("PayResultManager", Log.getStackTraceString(e));
		}
	}


	public String getTraceId() {
		return traceId;
	}

	public interface PayResultListener {
		void onPaySuccess(PayResultSuccessViewParams paySuccessParams, String hashAuthCode);// 支付成功

		void onPayError(PayResultInfo payError, String hashAuthCode);// 支付失败

		void onTimeout();// 支付超时

		void onReversed(); //已撤单

		void onFinishQueryReport(long elapsedCostTime);//查单结束
	}

	/**
	 * Maps queryMode 2 to 10 and 3 to 11. Mode 4 keeps 12 but turns speech off; any other value
	 * keeps 12. The isTtsEnable flag only turns on the self countdown. Returns the timeout in
	 * milliseconds.
	 */
	public final int initQueryParams(String authCode, String token, int queryMode, Boolean isTtsEnable) {
		//初始化数据
		resetQueryState(authCode,token);
		//获取查询模式
		XlogHelper.logDebug("PayResultManager", "initQueryParams, queryMode:" + queryMode);
		switch (queryMode) {
			case 2:
				mQueryMode = 10;
				break;

			case 3:
				Boolean isNoPresented = true;
				mQueryMode = 11;
				break;
			case 4:
				mTtsEnabled = false;
				break;
		}

		//是否需要内置倒计时
		if (isTtsEnable) {
			mNeedSelfCountdown = true;
			Boolean isTtsUseSuccessSpeak = false;
		}

		int queryTimeout;
		//计算轮询时间
		if (queryMode == 2) {
			if (QueryConfigModel.getInstance().getSdkQueryTimeout() > 0) {
				queryTimeout = QueryConfigModel.getInstance().getSdkQueryTimeout();
			} else {
				queryTimeout = 60000;
			}
		} else {
			if (QueryConfigModel.getInstance().getLposQueryTimeout() > 0) {
				queryTimeout = QueryConfigModel.getInstance().getLposQueryTimeout();
			} else {
				queryTimeout = 25000;
			}
		}
		// The tick count divides by a fixed 500 ms while ticks actually run every mQueryInterval,
		// so the real countdown lasts count × interval. For example, 50 ticks at 300 ms last about
		// 15 seconds.
		mTotalTimeoutCount = queryTimeout / 500;
		// Runs after mQueryMode is set, because the strategy and history are chosen per mode.
		mWaitTimeoutCount = computeWaitCount();
		XlogHelper.logDebug("PayResultManager", "initQueryParams, mTotalTimeoutCount: " + mTotalTimeoutCount + "mWaitTimeoutCount: " + mWaitTimeoutCount);
		return queryTimeout;
	}

	/**
	 * Returns how many push-wait ticks to allow. The debug mock gives 100. FIXED_TIME gives
	 * ceil(timeout/500), so 3200 ms gives 7, and a non-positive timeout falls through to 10. AVG
	 * needs more than 3 samples and a positive average, otherwise 10. DYNAMIC gives 0 without
	 * enough history, COMPETE always gives 0, and an exception gives 10.
	 */
	public final int computeWaitCount() {
		//调试模式下模拟tdi推送
		Boolean isTdiMockPush = AppModuleProxy.getApi().isDebug() && SharePrefUtils.getBoolean(AppGlobal.getContext(), "istdipush", false);
		if (isTdiMockPush) {
			return (int) Math.ceil(100);
		}
		QueryConfigModel.QueryStrategy strategy;
		if (mQueryMode == 12) {
			strategy = QueryConfigModel.getInstance().getScanQueryStrategy();
		} else {
			strategy = QueryConfigModel.getInstance().getFaceQueryStrategy();
		}
		XlogHelper.logDebug("PayResultManager", "computeWaitStrategy, strategy: " + strategy);
		try{
			//先判断固定时长(包含非法传值保护)
			if (strategy == QueryConfigModel.QueryStrategy.FIXED_TIME) {
				int waitTimeout;
				if (mQueryMode == 12) {
					waitTimeout = QueryConfigModel.getInstance().getScanStrategyTimeout();
				} else {
					waitTimeout = QueryConfigModel.getInstance().getFaceStrategyTimeout();
				}
				if (waitTimeout > 0) {
					return (int) Math.ceil(waitTimeout / 500.0);
				}
			} else if (strategy == QueryConfigModel.QueryStrategy.AVG) {//判断平均值
				long avgTime;
				int count;
				if (mTimeCostAvgMap != null && mTimeCostAvgMap.get(mQueryMode) != null) {
					HashMap<Integer, Long> tempMap = mTimeCostAvgMap.get(mQueryMode);
					if (tempMap.size() > 0) {
						// The map holds a single entry whose key is the sample count and whose
						// value is the running average in milliseconds.
						count = (int) tempMap.keySet().toArray()[0];
						if (count > 3) {//如果没有3次以上 不作计算
							avgTime = tempMap.get(count);
							if (avgTime > 0) {
								XlogHelper.logDebug("PayResultManager", "computeWaitStrategy, avgTime: " + avgTime + " count: " + count);
								ChainReporter reporter = ChainReporter.newInstance();
								reporter.setFullInfo("face.app.getwxpayresult.strategy.wait.timeout", traceId, mQueryMode == 12 ? 1 : 2, 2, "strategy:" + strategy.ordinal(), avgTime, "face_run");
								reporter.markStartTime();
								reporter.reportAsync();
								return (int) Math.ceil(avgTime / 500.0);
							}
						}
					}
				}
			} else if (strategy == QueryConfigModel.QueryStrategy.DYNAMIC) { //判断动态
				ArrayList timeList;
				if (mTimeCostList != null && mTimeCostList.get(mQueryMode) != null) {
					timeList = mTimeCostList.get(mQueryMode);
					if (timeList.size() >= 10) {
						// Sorts a copy, so the history kept for updateWaitStrategy stays in
						// insertion order.
						timeList = new ArrayList(timeList);
						Collections.sort(timeList);
						XlogHelper.logDebug("PayResultManager", "computeWaitStrategy, list: " + timeList);
						double proportion;
						if (mQueryMode == 12) {
							proportion = QueryConfigModel.getInstance().getScanStrategyProportion();
						} else {
							proportion = QueryConfigModel.getInstance().getFaceStrategyProportion();
						}

						// Picks a percentile of the sorted costs. With 20 entries and proportion
						// 0.9 the index is ceil(17) = 17, the 18th smallest. A proportion of 0
						// gives -1, which is clamped to 0, and an index past the end is clamped
						// to the last entry.
						int index = (int) Math.ceil(timeList.size() * proportion - 1);
						if (index < 0) {
							index = 0;
						} else if (index >= timeList.size()) {
							index = timeList.size() - 1;
						}
						// Costs are milliseconds, so a value of 1200 becomes ceil(2.4) = 3 ticks.
						long value = (long) timeList.get(index);
						XlogHelper.logDebug("PayResultManager", "computeWaitStrategy, dynamic value: " + value);
						if (value > 0) {
							ChainReporter reporter = ChainReporter.newInstance();
							reporter.setFullInfo("face.app.getwxpayresult.strategy.wait.timeout", traceId, mQueryMode == 12 ? 1 : 2, 2, "strategy:" + strategy.ordinal(), value, "face_run");
							reporter.markStartTime();
							reporter.reportAsync();
							return (int) Math.ceil(value / 500.0);
						}
					}
				}
				// With fewer than 10 samples, or a non-positive percentile, no push wait is
				// allowed and startWaitResult polls at once.
				return 0;
			} else if (strategy == QueryConfigModel.QueryStrategy.COMPETE) {
				return 0;
			}
		}catch (Exception e) {
			XlogHelper.logErrorMessage("PayResultManager", Log.getStackTraceString(e));
		}

		return (int) Math.ceil(10.0);
	}

	/**
	 * 初始化长链接
	 *
	 * @param deviceType 0为设备维度，其他为用户维度
	 */
	public final void startILinkPush(int deviceType) {
		// Type 0 binds the device-level receiver and any other value binds the user-level one.
		// Each receiver gets the current hash for its own matching. This starts only the wait
		// countdown; polling starts later from mWaitRunnable.
		String deviceDesc = deviceType == 0 ? "设备维度" : "用户维度";
		XlogHelper.logDebug("PayResultManager", "startILinkPush mode : " + deviceDesc);
		if (deviceType == 0) {
			devicePushReceiver = new ILinkResultReceiver();
			devicePushReceiver.bind(this, mHashAuthCode);
			WxpayIlinkApiManager.getInstance().addListener("PUSH_MICROPAY_RESULT", devicePushReceiver);
		} else {

			userPushReceiver = new TdiResultReceiver();
			userPushReceiver.bind(this, mHashAuthCode);
			TdiSessionManager.getInstance().registerPushCallback("TdiNofityQueryResult", userPushReceiver);
		}

		if (mHandler != null) {
			mHandler.post(mWaitRunnable);
		}

		isQuerying = true;

		FsResultStateHelper.getInstance().noteQueryIn();
	}

	public final void reportFinishQuery(Boolean isWait, Boolean isEnd) {
		// Measured once here, so listeners and every report below share the same elapsed value.
		final long elapsedTime = SystemClock.elapsedRealtime() - startElapsedTime;
		//通知监听查单结束
		ThreadManager.getInstance().postToMainThread(new Runnable() {
			@Override
			public void run() {
				if (listeners == null) {
					return;
				}
				synchronized (listeners) {
					final Iterator<PayResultListener> it = listeners.iterator();
					while (it.hasNext()) {
						final PayResultListener listener = it.next();
						if (listener == null) {
							continue;
						}
						XlogHelper.logDebug("PayResultManager", "notifyListener onFinishQueryReport");
						listener.onFinishQueryReport(elapsedTime);
					}
				}
			}
		});

		String key = "";
		String reportItemKey = "";
		String timeKey = "";
		int level = 0;
		// Mode 10 has no time key, so it reports only the count item and the chain entry. Success
		// leaves level at 0; other outcomes set a non-zero level.
		switch (mQueryMode) {
			case 10:
				if (mTradeState == 4) {
					level = 271378464;
				} else if (mTradeState != 1) {
					level = 271378463;
				}
				reportItemKey = "face.app.finish.query.wcp.timecost";
				key = "faceapp.result.getwxpayresult";
				break;

			case 11:
				if (mTradeState == 4) {
					level = 271378464;
					reportItemKey = "face.app.lpos.facecode.query.failure.count";
				} else if (mTradeState == 1) {
					reportItemKey = "face.app.lpos.facecode.query.suc.count";
				} else {
					level = 271378463;
					reportItemKey = "face.app.lpos.facecode.query.timeout.count";
				}
				key = "faceapp.result.lpos.face.getwxpayresult";
				timeKey = "face.app.lpos.facecode.query.timecost";
				break;

			case 12:
				if (mTradeState == 4) {
					level = 271378464;
					reportItemKey = "face.app.lpos.qrcode.query.failure.count";
				} else if (mTradeState == 1) {
					reportItemKey = "face.app.lpos.qrcode.query.suc.count";
				} else {
					level = 271378463;
					reportItemKey = "face.app.lpos.qrcode.query.timeout.count";
				}
				key = "faceapp.result.lpos.code.getwxpayresult";
				timeKey = "face.app.lpos.qrcode.query.timecost";
				break;

			default:
				break;
		}

		String paramReport;
		if (!TextUtils.isEmpty(timeKey)) {
			paramReport = isWait ? timeKey + ".tdi" : timeKey;
			StatisticReporter.reportItemWithValue(paramReport, elapsedTime);
		}

		//上报该计数key
		if (!TextUtils.isEmpty(reportItemKey)) {
			paramReport = isWait ? reportItemKey + ".tdi" : reportItemKey;
			StatisticReporter.reportItemWithValue(paramReport, elapsedTime);
		}

		if (!TextUtils.isEmpty(key)) {
			if (isEnd) {
				// The cancel suffix goes before the push suffix. For example, mode 12 with isEnd
				// and isWait both true reports
				// "faceapp.result.lpos.code.getwxpayresult.usercancel.tdi".
				key += ".usercancel";
			}
			paramReport = isWait ? key + ".tdi" : key;

			ChainReporter reporter = ChainReporter.newInstance();
			reporter.setFullInfo(paramReport, traceId, level, 2, "", elapsedTime, "face_run");
			reporter.markStartTime();
			reporter.reportAsync();
		}
		// Only successful, non-cancelled queries feed the wait history, so timeouts and cancels
		// never lengthen later waits.
		if (!isEnd) {
			if (mTradeState == 1) {
				updateWaitStrategy(elapsedTime, isWait);
			}
		}
	}

	/**
	 * For AVG it keeps a per-mode running mean in a single-entry map: an average of 800 over 4
	 * samples plus a new 1300 gives (800×4+1300)/5 = 900, stored as {5: 900}. Integer division
	 * drops the remainder. For DYNAMIC it appends the cost to the per-mode list and drops the
	 * oldest entry past 100.
	 */
	public final void updateWaitStrategy(long elapsedCostTime, Boolean isTdiReport) {
		QueryConfigModel.QueryStrategy strategy;
		if (mQueryMode == 12) {
			strategy = QueryConfigModel.getInstance().getScanQueryStrategy();
		} else {
			strategy = QueryConfigModel.getInstance().getFaceQueryStrategy();
		}
		XlogHelper.logDebug("PayResultManager", "updateWaitStrategy elapsedCostTime " + elapsedCostTime + " strategy: " + strategy);
		try{
			if (strategy == QueryConfigModel.QueryStrategy.AVG) {
				HashMap<Integer, Long> tempMap;
				if (mTimeCostAvgMap == null) {
					mTimeCostAvgMap = new HashMap<Integer, HashMap<Integer, Long>>();
					tempMap = new HashMap<Integer, Long>();
				} else if (mTimeCostAvgMap.get(mQueryMode) == null) {
					tempMap = new HashMap<Integer, Long>();
				} else {
					tempMap = mTimeCostAvgMap.get(mQueryMode);
				}
				Integer count = 0;
				Long lastCostTime = new Long(0);
				if (tempMap.size() > 0) {
					count = (int) tempMap.keySet().toArray()[0];
					lastCostTime = tempMap.get(count);
					tempMap.clear();
				}
				lastCostTime = lastCostTime * count + elapsedCostTime;
				count += 1;
				lastCostTime = (long) lastCostTime / count;
				tempMap.put(count, lastCostTime);
				mTimeCostAvgMap.put(mQueryMode, tempMap);
				XlogHelper.logDebug("PayResultManager", "updateWaitStrategy  mTimeCostAvgMap" + mTimeCostAvgMap.toString());
			} else if (strategy == QueryConfigModel.QueryStrategy.DYNAMIC) {
				ArrayList timeList;
				if (mTimeCostList == null) {
					mTimeCostList = new HashMap<Integer, ArrayList>();
					timeList = new ArrayList();
				} else if (mTimeCostList.get(mQueryMode) == null) {
					timeList = new ArrayList();
				} else {
					timeList = mTimeCostList.get(mQueryMode);
				}
				timeList.add(elapsedCostTime);
				if (timeList.size() > 100) {
					timeList.remove(0);
				}
				mTimeCostList.put(mQueryMode, timeList);
				XlogHelper.logDebug("PayResultManager", "updateWaitStrategy  mTimeCostList size" + timeList.size());
			}
		}catch (Exception e) {
			XlogHelper.logErrorMessage("PayResultManager", Log.getStackTraceString(e));
		}
	}

	/**
	 * Fees are divided by 100 and formatted with two decimals, so a total of 1050 with a discount
	 * of 50 is spoken as "10.00". The scan wording has no discount variant, while the face wording
	 * changes when a discount is present.
	 */
	public void playPaymentAudio(boolean isScan, PayResultSuccessViewParams paySuccessParams) {
		// 播单
		if (!mTtsEnabled) {
			return;
		}
		final DecimalFormat df = new DecimalFormat("0.00");
		int realTotalFee = paySuccessParams.getTotalFee() - paySuccessParams.getDiscountFee();
		String price = df.format(((double) realTotalFee) / ((double) 100));
		boolean isDiscount = paySuccessParams.getDiscountFee() > 0;
		if (isScan) {
			String ttsText = "微信支付成功，金额" + price + "元";
			String operationTTSText = buildTtsText(paySuccessParams);
			boolean hasOperation = !TextUtils.isEmpty(operationTTSText);
			if (hasOperation) {
				XlogHelper.logFormatted("PayResultManager", "[playAudio] operationTTSText:%s", operationTTSText);
				ttsText += "," + operationTTSText;
			}
			String finalSpeechText = ttsText;

			ThreadManager.getInstance().postToMainThread(new Runnable() {
				@Override
				public void run() {
					// hasOperation is passed on so the speech engine knows that extra activity
					// text was appended.
					TTSEngine.getInstance().speakWithCallback(finalSpeechText, false, 0, null, hasOperation);
				}
			});
		} else {
			String formatStr = isDiscount ? "微信刷脸支付成功，本次优惠后金额" : "微信刷脸支付成功，金额";
			String ttsText = formatStr + price + "元";
			String operationTTSText = buildTtsText(paySuccessParams);
			boolean hasOperation = !TextUtils.isEmpty(operationTTSText);
			if (hasOperation) {
				XlogHelper.logFormatted("PayResultManager", "[playAudio] operationTTSText:%s", operationTTSText);
				ttsText += "," + operationTTSText;
			}
			String finalSpeechText = ttsText;

			ThreadManager.getInstance().postToMainThread(new Runnable() {
				@Override
				public void run() {
					TTSEngine.getInstance().speakWithCallback(finalSpeechText,false, 0, null, hasOperation);
				}
			});
		}
	}

	/**
	 * Returns no extra text when isShowable is true. Otherwise it returns the activity's audio
	 * text, which may be null; callers test it with TextUtils.isEmpty, which also handles null.
	 */
	public final String buildTtsText(PayResultSuccessViewParams params) {
		if (params.isShowable()) {
			return "";
		}
		PayResultOperationParams activityInfo = params.getActivityInfo();
		if (activityInfo != null) {
			PayResultOperationParams.AudioParams audioParams = activityInfo.getAudioParams();
			if (audioParams != null) {
				return audioParams.getText();
			}
		}
		return "";
	}

}
