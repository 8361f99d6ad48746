/*
 * Drives the operation content of the query-result page: it shows an image or a video in a display
 * view, plays a Lottie animation from a URL, and plays audio from a URL through the shared
 * TTSEngine instance. Each show or play method remembers what is needed to stop that content
 * later: the display view, a lazily created animation controller, and the audio stream id that the
 * callback reports back. The stop and hide methods act only on that remembered state, so they do
 * nothing if called before the matching show or play method.
 */
package app.payresult.coupon;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import d.d.v.log.XlogHelper;
import app.tts.TTSEngine;
import com.airbnb.lottie.LottieAnimationView;
import com.tencent.belvelio.business.market.operation.view.OperationDisplayView;
import pay.result.view.LottieAnimationController;
import report.function.FunctionReportImpl;

import java.lang.ref.WeakReference;

public class QueryResultOperationModule {

	/**
	 * Set by showQueryResultBasicOperation only when a non-null view is passed;
	 * hideQueryResultBasicOperation reads it.
	 */
	public OperationDisplayView displayView;
	public LottieAnimationController lottieController;
	/**
	 * Stays zero until onPlayStarted reports a stream; stopQueryResultAudio does nothing while the
	 * value is not positive.
	 */
	public int streamId = 0;

	/**
	 * Built once for each module and holding only a weak reference to it, so the callback handed
	 * to the audio engine does not keep the module reachable.
	 */
	public AudioPlayCallback audioCallback = new AudioPlayCallback(new WeakReference<QueryResultOperationModule>(this));

	public QueryResultOperationModule() {
	}

	/**
	 * 停止查询结果页动画
	 */
	public void stopQueryResultAnimation() {
		XlogHelper.logInfo("QueryResultOperationModule", "[stopQueryResultAnimation]");
		if (lottieController != null) {
			lottieController.stopLottieAnimation();
		}
	}

	/**
	 * 停止查询结果页语音
	 */
	public void stopQueryResultAudio() {
		XlogHelper.logFatalFormat("QueryResultOperationModule", "[stopQueryResultAudio] streamId:%s", streamId);
		// Skips the stop when no stream has been reported yet, for example when the audio URL was
		// empty or playback never started.
		if (streamId > 0) {
			TTSEngine.getInstance().stopPlaying(streamId);
		}
	}

	/**
	 * 显示查询结果页运营位，加载视频，加载图片
	 * @param operationConfig 运营位参数
	 * @param displayView 显示容器组件
	 * @param showTime 显示时长
	 */
	public void showQueryResultBasicOperation(OperationConfigModel.OperationConfig operationConfig, OperationDisplayView displayView, int showTime) {
		XlogHelper.logFatalFormat("QueryResultOperationModule", "[showQueryResultBasicOperation] operationType:%s", operationConfig.getOperationType());
		// A switch on a String throws NullPointerException when the value is null, so
		// operationConfig and its type must be non-null; any type other than "image" or "video" is
		// ignored.
		switch (operationConfig.getOperationType()) {
			case "image":
				// A null view leaves the previously stored displayView unchanged and skips the
				// report.
				if (displayView == null) {
					break;
				}
				this.displayView = displayView;
				this.displayView.showOperationImage(operationConfig.getImageInfoUrl(), ImageView.ScaleType.FIT_XY);
				this.displayView.setVisibility(View.VISIBLE);
				// showTime is only passed to the report as a string; this method does not use it
				// to limit how long the content stays visible.
				FunctionReportImpl.getInstance().reportEvent(1, "query_result_operation_image", "content_view", "wording", String.valueOf(showTime), "", "");
				break;
			case "video":
				if (displayView == null) {
					break;
				}
				this.displayView = displayView;
				// A non-empty audio URL turns on the QR-code flag for the video. For example, an
				// empty audio URL gives false and any other string gives true.
				boolean showQrCode = !TextUtils.isEmpty(operationConfig.getAudioInfoUrl());
				this.displayView.showOperationVideo(operationConfig.getVideoInfoUrl(), showQrCode);
				this.displayView.setVisibility(View.VISIBLE);
				FunctionReportImpl.getInstance().reportEvent(1, "query_result_operation_video", "content_view", "wording", String.valueOf(showTime), "", "");
				break;
			default:
				break;
		}
	}

	/**
	 * 停止查询结果页运营位(不包括语音和动画)
	 */
	public void hideQueryResultBasicOperation() {
		XlogHelper.logDebug("QueryResultOperationModule", "[hideQueryResultBasicOperation]");
		// Stops only the video on the last stored view; an image stays on screen and the view's
		// visibility is not changed.
		if (displayView != null) {
			displayView.stopOperationVideo();
		}
	}

	/**
	 * 查询结果页播放动画
	 * @param operationConfig 动画参数
	 * @param lottieAnimationView 动画播放容器组件
	 */
	public void playQueryResultAnimation(OperationConfigModel.OperationConfig operationConfig, LottieAnimationView lottieAnimationView) {

		String lottieAnimationUrl = operationConfig.getLottieInfoUrl();
		// An empty URL or a null view returns before any controller is created.
		if (TextUtils.isEmpty(lottieAnimationUrl)) {
			XlogHelper.logWarnMessage("QueryResultOperationModule", "[playQueryResultAnimation] lottieAnimationUrl null");
			return;
		}

		if (lottieAnimationView == null) {
			XlogHelper.logWarnMessage("QueryResultOperationModule", "[playQueryResultAnimation] lottieAnimationView null");
			return;
		}

		XlogHelper.logFatalFormat("QueryResultOperationModule", "[playQueryResultAnimation] lottieAnimationUrl:%s", lottieAnimationUrl);

		// Created once and bound to the first view passed in; later calls reuse this controller
		// even when a different view is given.
		if (lottieController == null) {
			lottieController = new LottieAnimationController(lottieAnimationView);
		}

		LottieAnimationController.LottieAnimationParams params = new LottieAnimationController.LottieAnimationParams(true, 0);

		lottieController.playLottieAnimationFromUrl(lottieAnimationUrl, params);
	}

	/**
	 * 查询结果页语音播报
	 * @param operationConfig 语音播报参数
	 */
	public void playQueryResultAudio(OperationConfigModel.OperationConfig operationConfig) {

		String audioUrl = operationConfig.getAudioInfoUrl();
		if (TextUtils.isEmpty(audioUrl)) {
			XlogHelper.logWarnMessage("QueryResultOperationModule", "[playQueryResultAudio] audioUrl null");
			return;
		}

		XlogHelper.logFatalFormat("QueryResultOperationModule", "[playQueryResultAudio] audioUrl:%s", audioUrl);

		// The stream id arrives later through audioCallback, so a stop issued right after this
		// call can still see the old streamId.
		TTSEngine.getInstance().playAudioFromUrl(audioUrl, audioCallback);
	}

	public static class AudioPlayCallback implements TTSEngine.PlayCallback {

		public WeakReference<QueryResultOperationModule> moduleRef;

		public AudioPlayCallback(WeakReference<QueryResultOperationModule> moduleRef) {
			this.moduleRef = moduleRef;
		}

		@Override
		public void onPlayStarted(String playInfo, int streamId) {
			XlogHelper.logFatalFormat("QueryResultOperationModule", "[QueryResultAudioPlayCallback] onPlaySuccess, streamId:%d, path:%s", streamId, playInfo);
			// Returns without any effect once the module has been garbage-collected.
			QueryResultOperationModule module = moduleRef != null ? moduleRef.get() : null;
			if (module == null) {
				return;
			}
			module.streamId = streamId;
		}

		@Override
		public void onFailed(int playErrorCode) {
			// A failure is only logged; streamId keeps its previous value.
			XlogHelper.logErrorFormat("QueryResultOperationModule", "[QueryResultAudioPlayCallback] onPlayFail, errorCode:%d", playErrorCode);
		}
	}
}
