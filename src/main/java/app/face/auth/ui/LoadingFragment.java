/*
 * Loading page shown inside the SDK page flow. createPageView inflates the layout and finds the
 * top layout. onPageShown turns on its loading state and draws the avatar, and onPageHidden turns
 * it off. The click and countdown listeners handed to the host forward events to the optional
 * callback fields, read at event time, and only log when no callback is set.
 */
package app.face.auth.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.d.v.log.XlogHelper;
import app.facepay.presenter.PaymentViewCallbacks;
import app.face.core.ui.R;
import app.memberphone.SdkPageFragment;

import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

public class LoadingFragment extends SdkPageFragment {
	
	public View rootView3;
	
	/**
	 * Assigned in createPageView; onPageShown, onPageHidden and initAvatar use it, so the view
	 * must be created first.
	 */
	public FaceIDTopLayout topLayout;

	/**
	 * Both callbacks may be null; the listeners below check for null before forwarding.
	 */
	public PaymentViewCallbacks.ViewClickListener clickCallback;

	public PaymentViewCallbacks.ProgressListener countDownCallback;
	
	/**
	 * Static accessors the anonymous listeners use to read the current field value.
	 */
	public static PaymentViewCallbacks.ProgressListener getCountDownCallback(final LoadingFragment fragment) {
		return fragment.countDownCallback;
	}
	public static PaymentViewCallbacks.ViewClickListener getClickCallback(final LoadingFragment fragment) {
		return fragment.clickCallback;
	}
	@Override 
	public void onPageHidden() {
		XlogHelper.logInfo("LoadingFragment", "onPageHide");
		this.topLayout.setLoading(false);
	}
	@Override 
	public void onPageShown() {
		XlogHelper.logInfo("LoadingFragment", "onPageShow");
		this.topLayout.setLoading(true);
		this.initAvatar();
	}
	/**
	 * Shows the formatted phone as the nickname together with the activity's scene bitmap; runs on
	 * every onPageShown, so both values are read again each time.
	 */
	public final void initAvatar() {
		final String nick = this.getFormattedPhone();
		final Bitmap sceneBitmap = this.getSdkActivity().getSceneBitmap();
		XlogHelper.logWarn("LoadingFragment", "[initAvatar] nick=%s, sceneBitmap=%s", new Object[] {
				nick, 
				sceneBitmap
		});
		this.topLayout.showAvatarBitmap(nick, sceneBitmap, false);
	}
	@Override 
	public PaymentViewCallbacks.ViewClickListener getCardStyle() {
		// Returns a new listener on each call; it reads clickCallback when a click happens, so
		// setting the field afterwards still takes effect.
		return new PaymentViewCallbacks.ViewClickListener() {
			@Override 
			public void onViewClick(final View arg1) {
				if (LoadingFragment.getClickCallback( LoadingFragment.this) != null) {
					LoadingFragment.getClickCallback( LoadingFragment.this).onViewClick(arg1);
				}
			}
		};
	}

	@Override
	public PaymentViewCallbacks.ProgressListener getCardTheme() {
		return new PaymentViewCallbacks.ProgressListener() {
			@Override
			public void onProgress(int secondsRemaining) {
				if (LoadingFragment.getCountDownCallback( LoadingFragment.this) != null) {
					LoadingFragment.getCountDownCallback( LoadingFragment.this).onProgress(secondsRemaining);
				}
				else {
					// Without a callback, progress and dismiss events are only logged.
					XlogHelper.logInfo("LoadingFragment", "onSdkCountDown: second="+secondsRemaining);
				}
			}

			@Override
			public void onDismiss() {
				if (LoadingFragment.getCountDownCallback( LoadingFragment.this) != null) {
					LoadingFragment.getCountDownCallback( LoadingFragment.this).onDismiss();
				}
				else {
					XlogHelper.logInfo("LoadingFragment", "onSdkTimeOut");
				}
			}
		};
	}
	@Override 
	public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
		return BelveLioBaseActivity.PAGE_MODE.ABSTRACT_LOADING;
	}

	@Override
	public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView3 = inflater.inflate(R.layout.fragment_abstract_loading, container, false);
		this.topLayout = this.rootView3.findViewById( R.id.ftl_sdk_top_content);
		// Hides the redo control on this page.
		this.topLayout.setRedoVisible(false);
		return this.rootView3;
	}

	@Override
	public void loadPageData(final int msgWhat, Bundle msgData) {
		// Ignores the message apart from logging its code.
		XlogHelper.logInfo("LoadingFragment", "handleSdkGlobalEvent: msg="+msgWhat);
	}

	@Override 
	public boolean hasCardLayout() {
		return true;
	}
}
