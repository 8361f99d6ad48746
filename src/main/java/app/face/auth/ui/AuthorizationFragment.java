/*
 * Hosts the authorization page. createPageView builds the adapter and layout, and onPageShown
 * binds them to the AuthViewModel held in the current arguments bundle. The arguments start from
 * getArguments and are replaced by later non-null bundles from onArgumentsUpdated or loadPageData
 * message 2000, so the next onPageShown binds the newest model. setEventDispatcher must be called
 * before any click, cancel or timeout, because each of them dispatches through that state machine.
 */
package app.face.auth.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.belvelio.awesomesdk.fragment.authorization.errors.Timeout;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.widget.dialog.PaySuccessDialog;

import app.resources.drawable.ColorResources;
import app.resources.drawable.DrawableIds;
import app.resources.drawable.ResDimen;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;
import app.face.auth.model.AuthViewModel;
import app.meldeto.ShadowDrawables;
import d.d.v.log.XlogHelper;
import app.facepay.presenter.PaymentViewCallbacks;
import app.resources.drawable2.AppStrings;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class AuthorizationFragment extends SdkPageFragment {
  private static final String TAG = "AbstractAuthorizationFr";
  public PaySuccessDialog loadingDialog;
  /**
   * Replaced as a whole, never merged, by createPageView and by each non-null incoming bundle.
   */
  public Bundle arguments = new Bundle();

  public AbstractAuthViewAdapter authViewAdapter;
  public View contentView;
  public AuthorizationStateMachine eventDispatcher;

  /**
   * Countdown ticks are only logged. When the countdown dismisses, a Timeout built from the
   * overtime message is sent under KEY_FAIL_REASON_EXCEPTION with EVENT_TIME_OUT.
   */
  public final PaymentViewCallbacks.ProgressListener countDownCallback =
      new PaymentViewCallbacks.ProgressListener() {
        @Override
        public void onProgress(int second) {
          XlogHelper.logInfo(TAG, "onSdkCountDown: second=" + second);
        }

        @Override
        public void onDismiss() {
          XlogHelper.logInfo(TAG, "onSdkTimeOut");
          final Map<String, Object> data = new HashMap<>();
          data.put(
              "KEY_FAIL_REASON_EXCEPTION",
              new Timeout(AppStrings.getString(StringIds.authentication_overtime)));

          eventDispatcher.dispatch("EVENT_TIME_OUT", data);
        }
      };

  @Override
  public void onPageHidden() {
    XlogHelper.logInfo(TAG, "onPageHide: ");
  }

  @Override
  public void onPageShown() {
    XlogHelper.logInfo(TAG, "onPageShow: ");
    // A model missing under key_auth_view_model throws here instead of binding an empty page.
    final AuthViewModel authViewModel = arguments.getParcelable("key_auth_view_model");

    if (authViewModel == null) {
      throw new IllegalStateException("mBundle is null");
    } else {
      authViewAdapter.bindData(
          authViewModel,
          this,
          eventDispatcher,
          new AbstractAuthViewAdapter.PageModeListener() {
            @Override
            public void onPageModeChanged(BelveLioBaseActivity.PAGE_MODE pageMode) {
              setCurrentPageMode(pageMode);
            }
          });
    }
  }

  @Override
  public void onArgumentsUpdated(int flag, Bundle bundle) {
    super.onArgumentsUpdated(flag, bundle);
    XlogHelper.logInfo(TAG, "handleSdkReOpenEvent: msg=" + flag);
    // A null bundle keeps the previous arguments, so the next show binds the last model again.
    if (null != bundle) {
      arguments = bundle;
    } else {
      XlogHelper.logInfo(TAG, "handleSdkReOpenEvent: bundle is null");
    }
  }

  public View getContentView() {
    return contentView;
  }

  public void hideLoadingDialog() {
    if (null != loadingDialog) {
      loadingDialog.hide();
    }
  }

  /**
   * Each call builds a new dialog and replaces the reference, so hide and dismiss act only on the
   * latest one. The authorizing string goes to the loading text and the authorized string to the
   * brand text.
   */
  public void showLoadingDialog() {
    final Activity activity = getActivity();
    final Resources resources = activity.getResources();
    loadingDialog =
        createLoadingDialog(
            Objects.requireNonNull(activity),
            resources.getString(StringIds.authorizing),
            resources.getString(StringIds.authorized));
    loadingDialog.show();
  }

  /**
   * Unlike hideLoadingDialog, this clears the dialog's animations before dismissing; both do
   * nothing when no dialog has been created.
   */
  public void dismissLoadingDialog() {
    if (null != loadingDialog) {
      loadingDialog.clearAnimationsAndDismiss();
    }
  }

  @Override
  public boolean hasCardLayout() {
    return false;
  }

  @Override
  public PaymentViewCallbacks.ViewClickListener getCardStyle() {
    return new PaymentViewCallbacks.ViewClickListener() {
      @Override
      public void onViewClick(View view) {
        XlogHelper.logInfo(TAG, "onClickCancelCard");
        eventDispatcher.dispatch(
            "EVENT_USER_CANCEL",
            AuthorizationStateMachine.buildResultWithoutExtras(
                "USER_CANCEL", getString(StringIds.user_cancel), null));
      }
    };
  }

  /**
   * Hands the countdown listener to the host, which routes its dismissal into the state machine as
   * a timeout.
   */
  @Override
  public PaymentViewCallbacks.ProgressListener getCardTheme() {
    return countDownCallback;
  }

  @Override
  public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
    return BelveLioBaseActivity.PAGE_MODE.ABSTRACT_AUTH_WAITING_CONFIRMATION;
  }

  @Override
  public String getDefaultPageName() {
    return "realname_auth";
  }

  @Override
  public View createPageView(
      LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    XlogHelper.logInfo(TAG, "onCreateView: ");
    // requireNonNull makes a fragment created without arguments fail here rather than later in
    // onPageShown.
    arguments = Objects.requireNonNull(getArguments());
    authViewAdapter = new AbstractAuthViewAdapter();
    contentView = authViewAdapter.createView(inflater, container);

    // Gives the merchant logo's shadow view a generated, centered background built from the view
    // itself and two color and two dimension resources.
    final View logoShadow = contentView.findViewById(ViewIds.imgview_mch_logo_shadow);
    logoShadow.setBackground(
        ShadowDrawables.createShadowBackground(
            logoShadow,
            ColorResources.white,
            ResDimen.wx60dp,
            ColorResources.mch_logo_shadow_color,
            ResDimen.wx20dp,
            Gravity.CENTER));
    return contentView;
  }

  @Override
  public void loadPageData(int msgId, Bundle bundle) {
    XlogHelper.logInfo(TAG, "handleSdkGlobalEvent: msg=" + msgId);
    // Only message 2000 is handled, replacing arguments the same way onArgumentsUpdated does;
    // every other id is logged and ignored.
    switch (msgId) {
      case 2000:
        {
          if (null != bundle) {
            arguments = bundle;
          } else {
            XlogHelper.logInfo(TAG, "handleSdkReOpenEvent: bundle is null");
          }
          break;
        }
      default:
        {
          break;
        }
    }
  }

  /**
   * Only configures the dialog and returns it for the caller to show: the yes icon sized from the
   * 198dp and 142dp dimensions, the brand text and the loading text.
   */
  public static PaySuccessDialog createLoadingDialog(
      Activity activity, String content, String brand) {
    XlogHelper.logInfo(TAG, "showLoadingDialog");
    final PaySuccessDialog dialog = new PaySuccessDialog(activity);
    final Resources resources = activity.getResources();
    dialog.setSuccessIcon(
        DrawableIds.icon_dialog_yes,
        resources.getDimensionPixelSize(ResDimen.wx198dp),
        resources.getDimensionPixelSize(ResDimen.wx142dp));
    dialog.setBrandText(brand);
    dialog.setLoadingBrandText(content);
    return dialog;
  }

  public void setEventDispatcher(AuthorizationStateMachine eventDispatcher) {
    this.eventDispatcher = eventDispatcher;
  }
}
