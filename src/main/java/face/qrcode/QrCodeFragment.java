/*
 * A page fragment that shows a QR code with a title, a tip and the user's avatar during a
 * risk-check step. createPageView inflates a portrait or landscape layout and binds views. Event
 * 2000 in loadPageData carries title, tip and TTS text into handleQrCodeInfo, which forces mode 0
 * through setMode. setMode moves among modes 0 to 3: 0 and 1 show the QR text (1 adds a success
 * overlay), while 2 and 3 show a message through the activity. onPageShown loads the avatar from
 * the session's risk params and sets the page timeout; onPageHidden resets the views and clears
 * those params.
 */
package face.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.protobuf.ByteString;
import com.tencent.mars.xlog.Log;
import com.tencent.belvelio.authentication.IdentitySession;
import com.tencent.belvelio.authentication.exception.UserCancelForScan;
import com.tencent.belvelio.authentication.payment.PaymentSession;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.belvelio.awesomesdk.widgets.errordialog.FaceErrorLayout;
import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.model.RiskFaceCheckParam;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import app.facepay.presenter.PaymentViewCallbacks.ProgressListener;
import app.facepay.presenter.PaymentViewCallbacks.ViewClickListener;
import app.device2.FaceDebugEnv;
import app.device2.NickNameUtils;
import app.qrcode.page.QrCodePageInfo;
import d.d.v.log.XlogHelper;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import report.function.FunctionReportImpl;
import app.device.util.ThreadManager;
import app.tts.TTSEngine;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.face.util.TimeoutConfig;
import app.dialog.report.ErrorLayoutListener;

public class QrCodeFragment extends SdkPageFragment {
  static final String TAG = "QrCodeFragment";
  public FaceIDTopLayout topLayout;
  public TextView titleView;
  public TextView tipView;
  public ImageView qrImageView;
  /**
   * Success overlay, shown only in mode 1 and hidden again by resetFaceInfo.
   */
  public FrameLayout successLayout;

  //当前页面显示的模式
  public int mode = -1;

  //标题和副标题
  public String title;
  /**
   * title and tip cache the last pair accepted by updateQrCodeInfo; showQrCodeInfo prefers them
   * over the values it is passed, and resetFaceInfo does not clear them.
   */
  public String tip;
  public View rootView;

  /**
   * Picks the portrait or landscape layout from the container's orientation, then binds views into
   * fields; the other methods expect rootView and these views to exist.
   */
  @Override
  public View createPageView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

    if (SdkViewUtils.isPortrait(container.getContext())) {
      rootView = inflater.inflate(LayoutRes.fragment_qrcode_vertical, container, false);
    } else {
      rootView = inflater.inflate(LayoutRes.fragment_qrcode_horizontal, container, false);
    }
    container.getContext();

    initViews();
    return rootView;
  }

  public final void initViews() {
    topLayout = rootView.findViewById(ViewIds.ftl_sdk_top_content);
    titleView = rootView.findViewById(ViewIds.tv_sdk_face_qrcode_title);
    tipView = rootView.findViewById(ViewIds.tv_sdk_face_qrcode_tip);
    qrImageView = rootView.findViewById(ViewIds.iv_sdk_face_qrcode_pic);
    successLayout = rootView.findViewById(ViewIds.fl_sdk_face_qrcode_success);

    // The redo action restarts face capture through redoFace(2), but the button starts hidden.
    topLayout.setRedoListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        XlogHelper.logInfo(TAG, "onClick: redo");
        getSdkActivity().redoFace(2);
      }
    });
    topLayout.setRedoVisible(false);
  }

  /**
   * Returns the page to its base look: no avatar, no QR image, no success overlay, mode 0. If mode
   * is already 0, setMode returns early and the text is not redrawn.
   */
  public final void resetFaceInfo() {
    XlogHelper.logInfo(TAG, "resetFaceInfo: ");
    topLayout.hideAvatar();
    qrImageView.setImageBitmap(null);
    successLayout.setVisibility(View.GONE);
    changeMode(0);
  }

  @Override
  public boolean hasCardLayout() {
    return false;
  }

  @Override
  public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
    return BelveLioBaseActivity.PAGE_MODE.FACECHECK_QRCODE;
  }

  @Override
  public String getDefaultPageName() {
    return "qrcode_verify_page";
  }

  /**
   * Countdown listener: ticks are only logged. Dismissal is treated as a timeout, reported both as
   * a simple item and as a chain report, and then the payment session is told the user cancelled.
   */
  @Override
  public ProgressListener getCardTheme() {
    return new ProgressListener() {
      @Override
      public void onProgress(int state) {
        XlogHelper.logInfo(TAG, "[onSdkCountDown] second=" + state);
      }

      @Override
      public void onDismiss() {
        StatisticReporter.reportSimpleItem("face.app.risk.control.dialog.dismiss.overtime");

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo(
            "face.app.risk.control.dialog.dismiss.overtime",
            "", 0, 0,
            "overtime",
            0L, "face_run");
        reporter.reportAsync();

        PaymentSession.broadcastUserCancel(getContext());
      }
    };
  }

  /**
   * In presentation mode the root view is made visible again. Without a session config nothing
   * loads; without risk params the activity closes, because onPageHidden clears them. Avatar data
   * comes from userInfo first, otherwise from the risk info.
   */
  @Override
  public void onPageShown() {
    XlogHelper.logDebug(TAG, "onPageShow");
    if (isPresentationMode()) {
      rootView.setVisibility(View.VISIBLE);
    }

    if (getSessionConfig() == null) {
      XlogHelper.logErrorMessage(TAG, "onPageShow, getSdkFacePresenter is null");
      return;
    }

    RiskFaceCheckParam param = getSessionConfig().getRiskParams();
    if (param == null) {
      XlogHelper.logErrorMessage(TAG,
          "RiskFaceCheckParam had been clear, may after hide but not restart page");
      closeActivity();
      return;
    }

    RiskFaceCheckParam.RiskControlInfo info = param.getRiskInfo();
    if (param.getUserInfo() != null) {
      XlogHelper.logInfo(TAG, "onPageShow: userInfo!=null");
      showUserInfoBytes(param.getUserInfo().getNickname(), param.getUserInfo().getHeadImgurl());
    } else if (info != null) {
      XlogHelper.logInfo(TAG, "onPageShow: data!=null");
      showUserInfo(info.getNickName(), info.getHeadUrl());
    } else {
      XlogHelper.logErrorMessage(TAG, "call qrCode onPageShow, but userInfo is null");
    }

    // Page timeout in seconds is a positive code valid time cast to int, otherwise 100; for
    // example 60 gives 60, while 0 or missing info gives 100.
    int second = info != null && info.getCodeValidTime() > 0 ? (int) info.getCodeValidTime() : 100;
    TimeoutConfig.setPageTimeout(BelveLioBaseActivity.PAGE_MODE.FACECHECK_QRCODE, second);
  }

  /**
   * Resets the views and consumes the risk params, so a later onPageShown without fresh params
   * closes the activity.
   */
  @Override
  public void onPageHidden() {
    XlogHelper.logDebug(TAG, "onPageHide");

    if (isPresentationMode()) {
      rootView.setVisibility(View.GONE);
    }

    resetFaceInfo();

    ChainReporter reporter = ChainReporter.newInstance();
    reporter.setFullInfo("faceapp.riskcontrol.dismissdialog",
        "", 0, 0, String.valueOf(mode), 0L,
        "face_run");
    reporter.reportAsync();

    if (getSessionConfig() == null || getSessionConfig().getRiskParams() == null) {
      return;
    }

    getSessionConfig().clearRiskParams();
  }

  /**
   * Only event 2000 is handled; missing keys default to empty strings, which handleQrCodeInfo
   * treats as no usable info.
   */
  @Override
  public void loadPageData(int eventId, Bundle extra) {
    // event carrying new QR code page info
    if (eventId == 2000) {
      if (extra == null) {
        XlogHelper.logErrorMessage(TAG, "handleSdkGlobalEvent but bundle is null");
        return;
      }

      String title = extra.getString("sdk_qrcode_title", "");
      String subTitle = extra.getString("sdk_qrcode_tip", "");
      String tts = extra.getString("sdk_qrcode_tts", "");

      handleQrCodeInfo(new QrCodePageInfo(title, subTitle, tts));
    }
  }

  //设置模式
  public void setMode(int mode, QrCodePageInfo info) {
    if(FaceDebugEnv.isDebugBuild()) {
      XlogHelper.logWarn(TAG, "setMode, qrCodePageInfo:%s ", info );
    }

    // Only modes 0 to 3 are valid; mode holds -1 until the first valid call.
    if (mode < 0 || mode > 3) {
      XlogHelper.logErrorMessage(TAG, "[setMode] error mode = " + mode);
      return;
    }

    // A request for the mode already shown is ignored, which is why handleQrCodeInfo resets mode
    // to -1 to force a redraw.
    if (this.mode == mode) {
      return;
    }

    this.mode = mode;
    // The cache is updated before display, so showQrCodeInfo reads the new title and tip.
    updateQrCodeInfo(info);
    switch (this.mode) {
      case 0:
        showQrCodeInfo(info);
        break;

      case 1:
        showQrCodeInfo(info);
        successLayout.setVisibility(View.VISIBLE);
        break;

      // Modes 2 and 3 pass their own fallback lines, which are used only when info yields no split
      // error title.
      case 2:
        showModeTip(info, "扫码账号非本人微信号，", "请改用扫码支付");
        break;
      case 3:
        showModeTip(info, "你已取消开通刷脸服务，", "请使用其他方式");
        break;
      default:
        break;
    }
  }

  /**
   * Both title and sub title must be non-empty; otherwise the cache and views keep their previous
   * text.
   */
  public void updateQrCodeInfo(QrCodePageInfo info) {
    if (TextUtils.isEmpty(info.getTitle()) || TextUtils.isEmpty(info.getSubTitle())) {
      return;
    }

    title = info.getTitle();
    tip = info.getSubTitle();
    titleView.setText(info.getTitle());
    tipView.setText(info.getSubTitle());
  }

  /**
   * Does nothing without an activity. A split title from info wins, and its first two entries
   * become the message; otherwise the given pair is shown.
   */
  public final void showModeTip(QrCodePageInfo info, String subTitle, String tip) {
    SdkModeFrameActivity clearCardActivity = getSdkActivity();
    if (clearCardActivity == null) {
      return;
    }

    String[] titleArray = info.splitErrorDialogTitle();
    if (titleArray != null) {
      clearCardActivity.showMessage(titleArray[0], titleArray[1], "");
    } else {
      clearCardActivity.showMessage(subTitle, tip, "");
    }
  }

  /**
   * Cached title and tip override those in info. The tip is set to grey, info's TTS text is
   * spoken, and the shown title, tip and voice text are each reported.
   */
  public final void showQrCodeInfo(QrCodePageInfo info) {
    String s1 = TextUtils.isEmpty(title) ? info.getTitle() : title;
    titleView.setText(s1);
    tipView.setTextColor(Color.parseColor("#FF888888"));
    String s2 = TextUtils.isEmpty(tip) ? info.getSubTitle() : tip;
    tipView.setText(s2);
    TTSEngine.getInstance().speak(info.getTts(), false);

    FunctionReportImpl.getInstance().addReportData(1,
        "rich_title", "content_view", "wording", s1, "", "");

    FunctionReportImpl.getInstance().addReportData(1,
        "sub_title", "content_view", "wording", s2, "", "");

    FunctionReportImpl.getInstance().addReportData(1,
        "", "content_view", "voice", info.getTts(), "", "");
  }

  /**
   * Switches using a default page info, so showQrCodeInfo relies on the cached title and tip
   * whenever they are set.
   */
  public void changeMode(int mode) {
    setMode(mode, new QrCodePageInfo());
  }

  /**
   * Clears mode to force a redraw, then shows mode 0 with info only when title, sub title and TTS
   * are all non-empty; otherwise a default info is used.
   */
  public final void handleQrCodeInfo(QrCodePageInfo info) {
    mode = -1;
    if (!TextUtils.isEmpty(info.getTitle()) && !TextUtils.isEmpty(info.getSubTitle())
        && !TextUtils.isEmpty(info.getTts())) {
      setMode(0, info);
    } else {
      setMode(0, new QrCodePageInfo());
    }
  }

  /**
   * Network-error dialog: the first listener only resets the layout, while the second also ends
   * identification with UserCancelForScan.
   */
  public void showQrCodeErrorDialog() {
    Log.i(TAG, "showQrCodeErrorDialog");
    String title = "网络连接可能遇到问题";
    showDialog(BelveLioBaseActivity.DIALOG_MODE.FACECHECK_QRCODE_ERROR, title, null, "退出", "继续操作",
        null,
        new ErrorLayoutListener() {
          @Override
          public void onLayoutEvent(FaceErrorLayout layout, View v) {
            layout.resetState();
          }
        },
        new ErrorLayoutListener() {
          @Override
          public void onLayoutEvent(FaceErrorLayout layout, View v) {
            layout.resetState();
            IdentitySession.sendFailToIdentify(getSdkActivity(), new UserCancelForScan());
          }
        });
  }

  /**
   * Click listener treated as a user exit: reported as a simple item and as a chain report, and
   * then the payment session is told the user cancelled.
   */
  @Override
  public ViewClickListener getCardStyle() {
    return new ViewClickListener() {
      @Override
      public void onViewClick(View v) {
        StatisticReporter.reportSimpleItem("face.app.risk.control.dialog.dismiss.userexit");

        ChainReporter reporter = ChainReporter.newInstance();
        reporter.setFullInfo("face.app.risk.control.dialog.dismiss.userexit",
            "", 0, 0,
            "user-canceled",
            0L, "face_run");
        reporter.reportAsync();
        PaymentSession.broadcastUserCancel(getContext());
      }
    };
  }

  /**
   * A null name or URL becomes empty, and the nickname is masked before the avatar loads.
   */
  public final void showUserInfo(String nickname, String imgUrl) {
    imgUrl = imgUrl == null ? "" : imgUrl;
    nickname = nickname == null ? "" : nickname;
    nickname = NickNameUtils.maskNickNameGreeting(nickname);
    topLayout.loadAvatar(nickname, imgUrl, true,
        getSdkActivity().createAvatarLoader());
  }

  /**
   * Same as showUserInfo, but both values are decoded from UTF-8 bytes, with null giving an empty
   * string.
   */
  public final void showUserInfoBytes(ByteString nickNameBytes, ByteString imgUrlBytes) {
    String imgUrl = imgUrlBytes != null ? imgUrlBytes.toStringUtf8() : "";
    String nickname = nickNameBytes != null ? nickNameBytes.toStringUtf8() : "";
    nickname = NickNameUtils.maskNickNameGreeting(nickname);
    topLayout.loadAvatar(nickname, imgUrl, true,
        getSdkActivity().createAvatarLoader());
  }

  // 设置二维码图片
  public void setQrBitmap(final Bitmap bitmap) {
    // A null bitmap is ignored.
    if (bitmap != null) {

      // If the view is not created yet, the bitmap is set once, 1000 ms later on the main thread,
      // reading the field at that moment, and is dropped if the view is still missing then.
      if (qrImageView == null) {
        ThreadManager.getInstance().postToMainThreadDelayed(
            new Runnable() {
              @Override
              public void run() {
                ImageView view = getQrImageView(QrCodeFragment.this);
                if (view != null) {
                  view.setImageBitmap(bitmap);
                }
              }
            },
            1000
        );
      } else {
        qrImageView.setImageBitmap(bitmap);
      }
    }
  }

  /**
   * Reads the field at call time, so the delayed task sees a view created after setQrBitmap ran.
   */
  public static ImageView getQrImageView(QrCodeFragment qrCodeFragment) {
    return qrCodeFragment.qrImageView;
  }
}
