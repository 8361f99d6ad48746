/*
 * Fills the authorization page from an AuthViewModel and wires its buttons, phone field and policy
 * links to an AuthorizationStateMachine. createView inflates the layout. bindData must run next,
 * because it stores rootView and the PageModeListener that showPolicy and hidePolicy later use.
 * Clicks become named events on the state machine ("EVENT_USER_CONFIRM",
 * "EVENT_ON_USER_MODIFY_PHONE_NUMBER") and FunctionReport click or exposure records tagged with
 * the auth scene name. Policy titles become clickable spans that open an in-page web view and
 * switch the page mode until its close button restores the waiting-confirmation mode.
 */
package app.face.auth.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.belvelio.awesomesdk.widgets.SdkCardLayout;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.belvelio.widget.face.AgreementWebview;
import com.tencent.belvelio.widget.protocol.ProtocolNoScrollTextView;
import com.tencent.belvelio.widgets.StatefulTextField;

import app.resources.drawable.DrawableIds;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import app.memberphone.MchViewAdapter;
import app.face.auth.model.AuthViewModel;
import app.face.auth.model.MchViewModel;
import app.face.auth.model.PolicyItem;
import app.device2.ViewUtils;
import d.d.v.log.XlogHelper;
import app.report.FunctionReport;
import app.ui.span.ClickableSpanTouchHandler;
import app.ui.span.ProtocolClickableSpan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AbstractAuthViewAdapter {
  private static final String TAG = "AbstractAuthViewAdapter";
  /**
   * Binds the merchant logo and name into rootView once bindData builds a MchViewModel; being
   * final, the same binder serves every bindData call.
   */
  public final MchViewAdapter viewBinder = new MchViewAdapter();
  public View rootView;
  /**
   * Set by bindData and read by showPolicy and hidePolicy, so those methods cannot run before
   * bindData has stored a listener.
   */
  public PageModeListener pageModeListener;
  /**
   * Kept as a field so the confirm click handler and the exposure report read the button's final
   * wording, after bindData may have replaced the layout default.
   */
  public TextView approvalTextView;

  /**
   * Inflates without attaching to container (attachToRoot is false), so the caller attaches the
   * returned view.
   */
  public View createView(final LayoutInflater inflater, final ViewGroup container) {
    return inflater.inflate(LayoutRes.fragment_auth, container, false);
  }

  /**
   * Reads the root view from the fragment's getContentView, so the fragment must have created its
   * content view first. Each call re-reads the model and sets every listener again, replacing the
   * previous ones.
   */
  public void bindData(
      final AuthViewModel authViewModel,
      final AuthorizationFragment fragment,
      final AuthorizationStateMachine eventDispatcher,
      final PageModeListener pageModeListener) {
    XlogHelper.logInfo(TAG, "bindData: authViewModel=" + authViewModel);
    this.pageModeListener = pageModeListener;
    rootView = fragment.getContentView();
    final TextView descriptionTextView =
        ((SdkCardLayout) rootView.findViewById(ViewIds.scl_face))
            .findViewById(ViewIds.sdk_card_bg_title);
    descriptionTextView.setText(authViewModel.getTitle());
    // 服务提示
    final TextView servicePromptTextView = rootView.findViewById(ViewIds.textview_service_prompt);
    final String servicePrompt = authViewModel.getServicePrompt();
    // A null or empty prompt keeps the gray placeholder background instead of text; a non-empty
    // prompt clears the background so only the text shows.
    if (TextUtils.isEmpty(servicePrompt)) {
      servicePromptTextView.setBackgroundResource(DrawableIds.bg_corner_gray_text_placeholder);
    } else {
      servicePromptTextView.setBackground(null);
      servicePromptTextView.setText(servicePrompt);
    }

    // 用户信息
    final String name = authViewModel.getMaskedUserName();
    final StatefulTextField nameTextField = rootView.findViewById(ViewIds.textfield_name);
    nameTextField.setText(name);
    // The masked name and credential rows are each hidden when their value is null or empty; for
    // example, a model with no credential number shows only the name row.
    nameTextField.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);

    final String credentialNum = authViewModel.getMaskedCredentialNumber();
    final StatefulTextField credentialTextField = rootView.findViewById(ViewIds.textfield_credential);
    credentialTextField.setText(credentialNum);
    credentialTextField.setVisibility(TextUtils.isEmpty(credentialNum) ? View.GONE : View.VISIBLE);

    // 手机号码和修改按钮
    final String number = authViewModel.getMobileNumber();
    final boolean isNumberEmpty = TextUtils.isEmpty(number);
    final PhoneModifyClickListener phoneModifyBtnListener =
        new PhoneModifyClickListener(eventDispatcher, authViewModel);

    // 设置手机号码
    final EditText phoneEditText = rootView.findViewById(ViewIds.edittext_phone);
    // The filters are installed before setText so the preset number also passes through them.
    // LengthFilter caps the field at 11 characters, and MaskingInputFilter is given the range 3 to
    // 9.
    phoneEditText.setFilters(
        new InputFilter[] {
          new InputFilter.LengthFilter(11), new MaskingInputFilter(3, 9),
        });
    phoneEditText.setText(number);
    // With no number, tapping the field itself starts the phone-modify flow. With a number, the
    // click handler is cleared and only the modify button starts it.
    phoneEditText.setOnClickListener(isNumberEmpty ? phoneModifyBtnListener : null);

    // 设置修改按钮
    final View modifyBtn = rootView.findViewById(ViewIds.button_modify);
    modifyBtn.setOnClickListener(phoneModifyBtnListener);
    // The modify button and the right arrow exclude each other: an empty number shows the arrow,
    // otherwise the button.
    modifyBtn.setVisibility(isNumberEmpty ? View.GONE : View.VISIBLE);
    rootView.findViewById(ViewIds.arrow_right).setVisibility(isNumberEmpty ? View.VISIBLE : View.GONE);

    // 设置确认按钮
    approvalTextView = rootView.findViewById(ViewIds.tv_approval_authorization);
    final String approvalButton = authViewModel.getApprovalButtonText();
    if (!TextUtils.isEmpty(approvalButton)) {
      approvalTextView.setText(approvalButton);
    }

    approvalTextView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            XlogHelper.logInfo(TAG, "onClick: confirmButton");
            final Map<String, Object> data = Collections.emptyMap();
            // Reports the click with the button's current wording, then dispatches the confirm
            // event with an empty, immutable data map.
            FunctionReport.getInstance()
                .addClickData(
                    1,
                    "button",
                    "click",
                    "wording",
                    approvalTextView.getText().toString(),
                    "realname_auth_type",
                    authViewModel.getAuthSceneName());
            eventDispatcher.dispatch("EVENT_USER_CONFIRM", data);
          }
        });

    // Continuing is blocked only when the model requires a phone and none is present. For example,
    // isPhoneRequired true with an empty number gives false; every other combination gives true.
    final View continueBtn = rootView.findViewById(ViewIds.button_confirm);
    // 需要手机号但号码为空时不可继续
    final Boolean isContinuable = !(authViewModel.isPhoneRequired() && isNumberEmpty);

    // 设置公司标签
    final MchViewModel mchViewModel =
        new MchViewModel(authViewModel.getMchLogoUrl(), authViewModel.getMchName());
    viewBinder.bindView(rootView, mchViewModel);

    // 设置按钮
    if (isContinuable) {
      // enableView and disableView both replace the background color filter, so a later bind with
      // a number restores full color after an earlier grayscale.
      enableView(continueBtn);
    } else {
      disableView(continueBtn);
    }

    // 设置协议
    final TextView textViewPolicyPrompt =
        (ProtocolNoScrollTextView) rootView.findViewById(ViewIds.textview_policy_prompt);
    // LinkMovementMethod lets the ProtocolClickableSpan ranges from buildPolicyText receive taps,
    // and the shared ClickableSpanTouchHandler instance is set as the view's touch listener.
    textViewPolicyPrompt.setText(buildPolicyText(authViewModel));
    textViewPolicyPrompt.setMovementMethod(LinkMovementMethod.getInstance());
    textViewPolicyPrompt.setOnTouchListener(ClickableSpanTouchHandler.getInstance());

    // 设置授权说明
    final ListView tipsListView = rootView.findViewById(ViewIds.listview_auth_tips);
    // Each auth tip fills the view with id textview inside its own layout_auth_tip row, using the
    // list exactly as the model returns it.
    tipsListView.setAdapter(
        new ArrayAdapter(
            tipsListView.getContext(),
            LayoutRes.layout_auth_tip,
            ViewIds.textview,
            authViewModel.getAuthTipList()));
    // An empty number is recorded on each bind as a click record with id 0 named
    // empty_phone_number, even though the user clicked nothing.
    if (isNumberEmpty) {
      FunctionReport.getInstance()
          .addClickData(
              0,
              "empty_phone_number",
              "click",
              "",
              "",
              "realname_auth_type",
              authViewModel.getAuthSceneName());
    }
    // Both exposure records run after setText, so they carry the final confirm wording and the
    // whole policy text, prompt included.
    FunctionReport.getInstance()
        .addExposureData(
            1,
            "button",
            "content_view",
            "wording",
            approvalTextView.getText().toString(),
            "realname_auth_type",
            authViewModel.getAuthSceneName());
    FunctionReport.getInstance()
        .addExposureData(
            1,
            "button",
            "content_view",
            "wording",
            textViewPolicyPrompt.getText().toString(),
            "realname_auth_type",
            authViewModel.getAuthSceneName());
  }

  /**
   * 修改手机号按钮监听器.
   */
  public static class PhoneModifyClickListener implements View.OnClickListener {
    public final AuthorizationStateMachine eventDispatcher;
    public final AuthViewModel authViewModel;

    public PhoneModifyClickListener(
        final AuthorizationStateMachine eventDispatcher, final AuthViewModel authViewModel) {
      this.eventDispatcher = eventDispatcher;
      this.authViewModel = authViewModel;
    }

    /**
     * Passes the view model under key_auth_view_model so the state machine's phone flow starts
     * from the current data, then reports the click with the clicked view's id.
     */
    @Override
    public void onClick(View v) {
      XlogHelper.logInfo(TAG, "[onClick] launchPhoneOtpFragment");
      final Map<String, Object> data = new HashMap<>();
      data.put("key_auth_view_model", authViewModel);
      eventDispatcher.dispatch("EVENT_ON_USER_MODIFY_PHONE_NUMBER", data);
      FunctionReport.getInstance()
          .addClickData(
              ViewUtils.getViewId(v),
              "button_modify",
              "click",
              "",
              "",
              "realname_auth_type",
              authViewModel.getAuthSceneName());
    }
  }

  /**
   * 设置按钮不可用.
   *
   * @param view 控件
   */
  public static void disableView(final View view) {
    // Saturation 0 renders the background in grayscale. The view must have a background drawable,
    // because the filter is set on it directly.
    final ColorMatrix matrix = new ColorMatrix();
    matrix.setSaturation(0);

    final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
    view.getBackground().setColorFilter(filter);
    view.setEnabled(false);
  }

  public static void enableView(final View view) {
    final ColorMatrix matrix = new ColorMatrix();
    // Saturation 1 leaves colors unchanged, undoing the grayscale that disableView applies.
    matrix.setSaturation(1);

    final ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
    view.getBackground().setColorFilter(filter);
    view.setEnabled(true);
  }

  /**
   * Returns the read prompt followed by every policy title, appended back to back with no
   * separators. Each title is covered by a clickable span that opens it through showPolicy.
   */
  public SpannableStringBuilder buildPolicyText(final AuthViewModel authViewModel) {
    final ArrayList<PolicyItem> policyItems = authViewModel.getPolicyItems();
    final String policyPrompt = authViewModel.getProtocolReadPromptMsg();
    final SpannableStringBuilder builder = new SpannableStringBuilder();

    // With no items the result is empty, so the read prompt is dropped along with the links.
    if (policyItems.isEmpty()) {
      XlogHelper.logInfo(TAG, "[getPolicyPromptText] emptyItemList");
      return builder;
    }

    builder.append(policyPrompt);

    for (PolicyItem item : policyItems) {
      final String title = item.getName();
      final String url = item.getUrl();
      // Offsets are taken before appending. For example, prompt "Read " (length 5) followed by
      // title "Terms" gives a span from 5 to 10, and the next title starts at 10.
      final int start = builder.length();
      final int end = start + title.length();

      builder.append(title);
      XlogHelper.logInfo(TAG, "building policy span: text=" + title + ", url=" + url);
      // The listener captures this item's own title and url, so each span opens its own policy and
      // reports its own title.
      builder.setSpan(
          new ProtocolClickableSpan(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  XlogHelper.logInfo(TAG, "PolicySpan onClick, show ");
                  showPolicy(title, url);
                  FunctionReport.getInstance()
                      .addClickData(
                          ViewUtils.getViewId(v),
                          "open_policy",
                          "click",
                          "wording",
                          title,
                          "realname_auth_type",
                          authViewModel.getAuthSceneName());
                }
              }),
          start,
          end,
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }

  /**
   * Switches to the policy page mode, shows the policy container and loads the url into the
   * agreement web view. The close handler reverses this through hidePolicy and also hides the web
   * view. Needs bindData first for rootView and pageModeListener.
   */
  public final void showPolicy(final String title, final String url) {
    XlogHelper.logInfo(TAG, "showPolicy: title=" + title + ", url=" + url);
    pageModeListener.onPageModeChanged(BelveLioBaseActivity.PAGE_MODE.ABSTRACT_AUTH_POLICY);
    rootView.findViewById(ViewIds.container_policy).setVisibility(View.VISIBLE);
    final AgreementWebview agreementWebview = rootView.findViewById(ViewIds.webview_policy);
    agreementWebview.setCloseBtnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            XlogHelper.logInfo(TAG, "policyTitleBar onClick");
            hidePolicy();
            agreementWebview.hideAgreementWebview();
          }
        });
    agreementWebview.loadUrl(url, title, false);
    agreementWebview.showAgreementWebview();
  }

  /**
   * Restores ABSTRACT_AUTH_WAITING_CONFIRMATION, the same mode the fragment reports as its
   * default, and hides the container. The web view itself is hidden separately by the close
   * handler.
   */
  public final void hidePolicy() {
    XlogHelper.logInfo(TAG, "hidePolicy");
    pageModeListener.onPageModeChanged(
        BelveLioBaseActivity.PAGE_MODE.ABSTRACT_AUTH_WAITING_CONFIRMATION);
    rootView.findViewById(ViewIds.container_policy).setVisibility(View.GONE);
  }

  /**
   * Lets the adapter change the host's page mode without holding the fragment; the fragment
   * forwards each change to setCurrentPageMode.
   */
  public interface PageModeListener {
    void onPageModeChanged(BelveLioBaseActivity.PAGE_MODE pageMode);
  }
}
