/*
 * Shows a registration consent page: createPageView inflates a portrait or landscape layout and
 * binds views, and each time the page is shown, setupRegisterView fills texts from the
 * RegisterParams of the BelvelioUser in the current bundle, wires the buttons and speaks a prompt.
 * The allow button starts DoubleCheckController with a RegisterUserAction that opens face pay for
 * the same user. Disagree, a card click and a countdown dismiss each broadcast a cancel or failure
 * through PaymentSession. Tapping the agreement span calls showPolicy, which overlays a webview
 * and sets inPolicyPage, so getPageMode reports REGISTER_POLICY until the close button calls
 * resetPageMode.
 */
package belvelio.register.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.authentication.BelvelioUser;
import com.tencent.belvelio.authentication.doublecheck.StateMachineScene;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.business.register.RegisterParams;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import com.tencent.belvelio.presenter.BelveLioBaseActivity.PAGE_MODE;
import com.tencent.belvelio.utils.ActivityUtil;
import com.tencent.belvelio.widget.face.AgreementWebview;
import com.tencent.belvelio.widget.protocol.ProtocolNoScrollTextView;

import app.doublecheck.DoubleCheckController;
import app.report3.ChainReporter;
import app.tts.CodeParams;
import app.tts.IdentityParams;
import app.tts.TTSEngine;
import app.device.util.AppGlobal;
import d.d.v.log.XlogHelper;
import app.facepay.presenter.PaymentViewCallbacks;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.report.FunctionReport;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;
import d.d.v.face.util.DialogPresenter;
import d.d.v.face.util.SdkViewUtils;
import app.countdown2.CountdownManager;
import app.ui.span.ClickableSpanTouchHandler;
import app.ui.span.ProtocolClickableSpan;
import app.device2.ViewUtils;
import app.resources.StringIds;

import java.lang.reflect.Field;

/**
 * 注册页面Fragment
 */

public class RegisterFragment extends SdkPageFragment {

	public View rootView;
	public AgreementWebview policyWebview;
	public View policyContainer;
	public TextView contentTipView;

	public FaceIDTopLayout topLayout;

	/**
	 * Holds the URL most recently loaded by showPolicy; it stays null until the agreement is first
	 * opened.
	 */
	public String policyUrl;

	/**
	 * Shared source of the user for setupRegisterView; it is replaced on creation, on argument
	 * updates and on type 2000 page data.
	 */
	public Bundle bundle;

	/**
	 * The only input to getPageMode; showPolicy sets it and resetPageMode and setupRegisterView
	 * clear it.
	 */
	public boolean inPolicyPage = false;

	@Override
	public PAGE_MODE getPageMode() {
		XlogHelper.logDebug("RegisterFragment", "getCurrentPageMode isInPolicyPage：" + inPolicyPage);
		if (inPolicyPage) {
			return PAGE_MODE.REGISTER_POLICY;
		}
		return PAGE_MODE.REGISTER;
	}

	@Override
	public PAGE_MODE getDefaultPageMode() {
		return PAGE_MODE.REGISTER;
	}

	@Override
	public void onPageHidden() {
		// The root view is hidden only in presentation mode; the spinner started by an allow tap
		// is always stopped so it does not carry over to the next showing.
		if (isPresentationMode()) {
			rootView.setVisibility(View.GONE);
		}
		topLayout.setLoading(false);
	}

	@Override
	public void onPageShown() {
		if (isPresentationMode()) {
			rootView.setVisibility(View.VISIBLE);
		}
		// Runs on every showing, so texts and listeners are rebound with whatever bundle is
		// current at that moment.
		setupRegisterView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the webview's child views and the reference, so a destroyed page no longer holds
		// it.
		if (policyWebview != null) {
			policyWebview.removeAllViews();
			policyWebview = null;
		}
		clearInputMethodFocus(getSdkActivity());
	}

	/**
	 * reopen事件处理，保存新的参数
	 */
	@Override
	public void onArgumentsUpdated(int type, Bundle bundle) {
		super.onArgumentsUpdated(type, bundle);

		XlogHelper.logInfo("RegisterFragment", "handleSdkReOpenEvent: msg=" + type);
		// Takes effect at the next setupRegisterView, which reads the user from this bundle.
		this.bundle = bundle;
	}

	@Override
	public void loadPageData(int type, Bundle bundle) {
		XlogHelper.logInfo("RegisterFragment", "handleSdkGlobalEvent: msg=" + type);
		// Only type 2000 replaces the bundle; other types are logged and ignored.
		if (type == 2000) {
			this.bundle = bundle;
		}
	}

	@Override
	public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		bundle = getArguments();

		if (SdkViewUtils.isPortrait(container.getContext())) {
			rootView = inflater.inflate(LayoutRes.fragment_register_vertical, container, false);
		} else {
			rootView = inflater.inflate(LayoutRes.fragment_register_horizontal, container, false);
		}

		topLayout = rootView.findViewById(ViewIds.ftl_sdk_top_content);
		// Must follow the inflate, because bindViews looks everything up under rootView.
		bindViews();
		return rootView;
	}

	/**
	 * 初始化view from SdkActivity
	 */
	public final void setupRegisterView() {
		// Every setup starts on the register view with the policy overlay hidden.
		inPolicyPage = false;
		policyContainer.setVisibility(View.GONE);

		// Returns before reading the bundle when there is no session config, leaving the views as
		// they were.
		if (getSessionConfig() == null){
			XlogHelper.logErrorMessage("RegisterFragment", "initView, getSdkFacePresenter is null");
			return;
		}

		final SdkModeFrameActivity activity = getSdkActivity();
		if (activity == null) {
			XlogHelper.logErrorMessage("RegisterFragment", "initView, SdkModeFrameActivity is null");
			return;
		}
		topLayout.loadAvatar(getFormattedPhone(), getSessionId(), true, activity.createAvatarLoader());

		//获取用户实体
		final BelvelioUser user = (BelvelioUser) bundle.getSerializable("key_belvelio_user");
		// The bundle must hold a BelvelioUser under key_belvelio_user; without one, user is null
		// and this line throws.
		final RegisterParams registerParams = user.getPaymentParams().getRegisterParams();

		final View allow = rootView.findViewById(ViewIds.container_register_allow_button);
		// Re-enabled here because an allow click disables it.
		allow.setEnabled(true);
		final TextView negativeTextView = rootView.findViewById(ViewIds.tv_sdk_register_allow);
		final TextView positiveTextView = rootView.findViewById(ViewIds.tv_sdk_register_disagree);
		// positiveTextView is the disagree button and negativeTextView carries the confirm text,
		// which is reported as register_allow.
		positiveTextView.setText(registerParams.getDisagreeButtonText());
		negativeTextView.setText(registerParams.getConfirmButtonText());
		allow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("RegisterFragment", "OnRightBtnClickListener click");
				ChainReporter reporter = ChainReporter.newInstance();
				reporter.setFullInfo("faceapp.register.onclickright", "", 0, 0, "", 0L, "face_run");
				reporter.reportAsync();

				// 注册登录中状态显示重做转圈动画
				topLayout.setLoading(true);
				// Callbacks are read at click time, so the session config current then is used.
				final IdentityParams action = getSessionConfig().getCallbacks();
				final CodeParams code = action.getCodeParams();

					FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()),"register_allow",
							code.isPaymentScene() ? "click_pay" : "click", "wording", negativeTextView.getText().toString(), "", "");
				// Disabling blocks a second DoubleCheckController start until the next
				// setupRegisterView.
				v.setEnabled(false);
				// Stops the page countdown so it cannot fire while the double check runs.
				CountdownManager.cancelCountdown(CountdownManager.FIRST_CODE.intValue());
				setCurrentPageMode(PAGE_MODE.REGISTER);
				// RegisterUserAction carries the same callbacks and user, so its run opens face
				// pay for this registration.
				DoubleCheckController.start(getActivity(), StateMachineScene.SCENE_REGISTER, user.getOpenId(), code, new RegisterUserAction(action, user), DialogPresenter.create());
			}
		});

		positiveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XlogHelper.logInfo("RegisterFragment", "[onClickDisagree] ");
				FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()),"disagree", "click", "wording", positiveTextView.getText().toString(), "", "");
				final CodeParams code = getSessionConfig().getCallbacks().getCodeParams();
				// Declining cancels the session with the current code params, and the page view is
				// not changed here.
				PaymentSession.broadcastCancel(v.getContext(), code);
			}
		});

		String contentTip = registerParams.getContentTipText();
		// In landscape, line breaks are removed; for example "A\nB" becomes "AB". Portrait keeps
		// them.
		if (!SdkViewUtils.isPortrait(getContext()) && !TextUtils.isEmpty(contentTip)) {
			contentTip = contentTip.replaceAll("\n", "");
		}
		contentTipView.setText(contentTip);
		// An empty or null tip hides the view instead of leaving blank space.
		contentTipView.setVisibility(TextUtils.isEmpty(contentTip) ? View.GONE : View.VISIBLE);

		topLayout.setRedoListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XlogHelper.logInfo("RegisterFragment", "onClick: redo");
				PaymentSession.broadcastReRecognize(v.getContext());
			}
		});
		// The redo listener is wired, but the button stays hidden on this page.
		topLayout.setRedoVisible(false);

		ProtocolNoScrollTextView protocol = rootView.findViewById(ViewIds.tv_sdk_register_policy);
		// With no agreement text, the protocol view keeps its layout text and gets no clickable
		// span.
		if (!TextUtils.isEmpty(registerParams.getAgreement())) {
			protocol.setText(buildPolicySpan(registerParams));
			// LinkMovementMethod is what routes taps to the ClickableSpan inside the text.
			protocol.setMovementMethod(LinkMovementMethod.getInstance());
			protocol.setOnTouchListener(ClickableSpanTouchHandler.getInstance());
		}

		setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.REGISTERING);


		// tts
		String toVoice = activity.isOpenIdRequired() ? AppGlobal.getContext().getString(StringIds.open_pay_tts)
				: AppGlobal.getContext().getString(StringIds.open_tts);
		// The prompt depends on isOpenIdRequired, and the same string is reported below as the
		// voice exposure.
		TTSEngine.getInstance().speak(toVoice, Boolean.valueOf(true));

		//report
		FunctionReport.getInstance().addExposureData(1,"register_title", "content_view",
				"wording", contentTipView.getText().toString(), "", "");
		// The exposure reports run after the texts are set, so they record the wording actually on
		// screen.
		FunctionReport.getInstance().addExposureData(1,"", "content_view",
				"voice", toVoice, "", "");
		FunctionReport.getInstance().addExposureData(1,"register_allow", "content_view",
				"wording", negativeTextView.getText().toString(), "", "");
		FunctionReport.getInstance().addExposureData(1,"disagree", "content_view",
				"wording", positiveTextView.getText().toString(), "", "");

	}

	/**
	 * 绑定控件
	 */
	public final void bindViews() {
		contentTipView = rootView.findViewById(ViewIds.register_content_tip);
		policyContainer = rootView.findViewById(ViewIds.container_policy);
		policyWebview = policyContainer.findViewById(ViewIds.register_policy_webview);
		// Closing the webview returns to register mode before hiding it.
		policyWebview.setCloseBtnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetPageMode();
				policyWebview.hideAgreementWebview();
			}
		});

		//register view open
		ChainReporter reporter = ChainReporter.newInstance();
		reporter.setFullInfo("face.app.open.agreement.show", policyUrl, 0, 0, "", 0L, "face_run");
		reporter.reportAsync();
	}

	public SpannableStringBuilder buildPolicySpan(final RegisterParams params) {
		final String text = params.getAgreement();
		SpannableStringBuilder span = new SpannableStringBuilder();
		// The builder is empty, so start is 0 and the span covers the whole agreement; for
		// example, 12 characters give the range [0,12).
		int start = span.length();
		int end = start + text.length();
		span.append(text);
		XlogHelper.logInfo("RegisterFragment", "building policy span: text=" + text);
		ProtocolClickableSpan clickSpan = new ProtocolClickableSpan(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				XlogHelper.logInfo("RegisterFragment", "PolicySpan onClick, show ");
				FunctionReport.getInstance().addClickData(ActivityUtil.getActivityDisplayId(getActivity()),ViewUtils.getElementName(v),
						"click", "wording", ViewUtils.getElementText(v), "", "");
				// The agreement URL and its text are passed on; showPolicy uses the text as the
				// webview header.
				showPolicy(params.getAgreementUrl(), params.getAgreement());
			}
		});
		span.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	/**
	 * 从协议页返回注册页
	 */
	public final void resetPageMode() {
		inPolicyPage = false;
		policyContainer.setVisibility(View.GONE);
		// inPolicyPage is now false, so this sets REGISTER.
		setCurrentPageMode(getPageMode());
	}

	@Override
	public void setCurrentPageMode(PAGE_MODE mode) {
		super.setCurrentPageMode(mode);
	}

	@Override
	public String getDefaultPageName() {
		return "register_page";
	}

	@Override
	public boolean hasCardLayout() {
		return false;
	}

	@Override
	public PaymentViewCallbacks.ViewClickListener getCardStyle(){
		// Any click on the card reports a UserCancelForScan failure for the session.
		return new PaymentViewCallbacks.ViewClickListener() {
			@Override
			public void onViewClick(View v) {
				XlogHelper.logInfo("RegisterFragment", "[onClickCancelCard] ");
				PaymentSession.broadcastFailure(v.getContext(), new UserCancelForScan());
			}
		};
	}

	@Override
	public PaymentViewCallbacks.ProgressListener getCardTheme(){
		return new PaymentViewCallbacks.ProgressListener() {
			@Override
			public void onProgress(int second) {
				// Countdown ticks are only logged; the page itself does not change.
				XlogHelper.logInfo("RegisterFragment", "[onSdkCountDown] second=" + second);
			}

			@Override
			public void onDismiss() {
				// When the countdown is dismissed, the user cancel is broadcast.
				PaymentSession.broadcastUserCancel(getContext());
			}
		};
	}

	public final void showPolicy(String policyUrl, String policyHeader) {
		// A fixed default address is used unless the caller passes a non-empty URL.
		this.policyUrl = "https://policy.example/posts/register-agreement.html";
		if (!TextUtils.isEmpty(policyUrl)) {
			this.policyUrl = policyUrl;
		}
		// The flag must be set before setCurrentPageMode so getPageMode yields REGISTER_POLICY.
		inPolicyPage = true;
		policyContainer.setVisibility(View.VISIBLE);
		policyWebview.loadUrl(this.policyUrl, policyHeader, false);
		policyWebview.showAgreementWebview();
		setCurrentPageMode(getPageMode());
	}

	/**
	 * 清除InputMethodManager中仍指向该context的View引用
	 */
	public static void clearInputMethodFocus(Context context) {
		// A null context or a missing service makes this a no-op.
		if (context == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// These InputMethodManager fields are read and cleared through reflection, since they hold
		// views tied to a context.
		final String[] names = new String[]{
				"mCurRootView",
				"mServedView",
				"mNextServedView"
		};

		for (int i = 0, count = names.length; i < count; ++i) {
			String name = names[i];
			try {
				Field f = imm.getClass().getDeclaredField(name);
				// Private fields must be made accessible before get and set.
				if (!f.isAccessible()) {
					f.setAccessible(true);
				}
				Object obj_get = f.get(imm);
				// Null or non-View values are skipped and the loop moves to the next name.
				if (obj_get != null && obj_get instanceof View) {
					View v_get = (View) obj_get;
					Context viewContext = v_get.getContext();
					// This is a reference comparison; the first view from another context returns
					// at once, leaving the later names unchecked.
					if (viewContext != context) {
						return;
					}
					f.set(imm, null);
				}
			} catch (Throwable t) {
				// Any reflection failure, such as a field absent on this platform, is printed, and
				// the loop goes on to the next name.
				t.printStackTrace();
			}
		}
	}

	/**
	 * A Runnable that holds the callbacks and user captured at allow-click time, so the later run
	 * does not depend on the fragment's current bundle.
	 */
	public static class RegisterUserAction implements Runnable {
		public final IdentityParams action;
		public final BelvelioUser user;

		public RegisterUserAction(IdentityParams action,BelvelioUser user) {
			this.action = action;
			this.user = user;
		}

		@Override
		public void run() {
			XlogHelper.logInfo("RegisterFragment", "run: ActionOnUserRegister");
			// Hands both values to openFacePay, which continues payment after registration.
			BelveLioPresenterImpl.openFacePay(action,user);
		}
	}
}
