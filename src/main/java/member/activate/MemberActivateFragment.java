/*
 * Shows the member card activation page after a face result. Each time the page is shown, it
 * checks the stored member result for the openid in the arguments. If that result is usable, it
 * queries activation info in the background while the card is hidden. A good response is parsed,
 * the avatar and merchant info are bound, and SdkCardActivatePage is filled. Every outcome goes to
 * showMessage as a code string such as SUCCESS or an error code. Orientation is fixed when the
 * view is built: portrait loads the avatar into a CircleImageView, while landscape uses
 * FaceIDTopLayout with a redo button.
 */
package member.activate;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.tencent.wxpayface.awesomesdk.widgets.faceidtop.FaceIDTopLayout;
import com.tencent.belvelio.business.market.card.widget.SdkCardActivatePage;
import com.tencent.belvelio.presenter.BelveLioBaseActivity;
import com.tencent.wxpayface.widget.circleimage.CircleImageView;

import app.card.json.CardJsonParser;
import app.card.json.DialogManager;
import app.card.json.ImageLoader;
import app.card.api.CardApiManager;
import app.contact.Address;
import app.contact.Group;
import app.contact.Profile2;
import app.contact.Session;
import app.facepay.presenter.PaymentViewCallbacks;
import app.device.util.AppGlobal;
import app.device.util.ThreadManager;
import app.face.model.FaceSessionParams;
import d.d.v.log.XlogHelper;
import app.device.control.MemberResultManager;
import d.d.v.netreq.BelveLioApiManager;
import app.report3.ChainReporter;
import app.report3.StatisticReporter;
import app.resources.drawable.LayoutRes;
import app.resources.drawable.StringIds;
import app.resources.drawable.ViewIds;
import app.memberphone.SdkPageFragment;
import d.d.v.face.util.SdkViewUtils;
import pay.toast.ToastWrapper;

public class MemberActivateFragment extends SdkPageFragment {

    private static final String TAG = "MemberPageFragment";

    public View contentView;
    public SdkCardActivatePage cardActivatePage;
    public FaceIDTopLayout faceIdTopLayout;
    /**
     * Holds the token that setData received; it is used as the avatar URL.
     */
    public String avatarUrl;
    public String nickName;
    /**
     * Taken from the session address. It supplies the merchant logo, the merchant name and the
     * city.
     */
    public Address cardInfo;
    public boolean isAlreadyMember;
    /**
     * Set at the end of setData. showActivateResult subtracts it from the current time to report
     * elapsed milliseconds.
     */
    public long requestStartTime;
    /**
     * Decided once in createPageView from the container's orientation. It picks the layout, the
     * avatar path and whether the top layout exists.
     */
    public boolean isVerticalMode;
    /**
     * The container's context, kept so DialogManager can be initialized each time the page is
     * shown.
     */
    public Context appContext;

    /**
     * 开卡请求是否在处理中
     */
    public boolean isActivateRequesting = false;

    /**
     * 页面显示时拉取会员信息
     */
    @Override
    public void onPageShown() {
        if (contentView != null) {
            // In presentation mode the root is made visible here and hidden again in onPageHidden.
            if (isPresentationMode()) {
                contentView.setVisibility(View.VISIBLE);
            }
            // The card stays hidden until a successful parse in onSuccess makes it visible again.
            contentView.findViewById(ViewIds.card_container).setVisibility(View.GONE); //异步拉取请求需要隐藏卡片
        }
        // Only landscape has the top layout. Its redo and detect-text controls are hidden while
        // member info loads.
        if (!isVerticalMode) {
            if (faceIdTopLayout != null) {
                faceIdTopLayout.setRedoVisible(false);
                faceIdTopLayout.setDetectTextVisible(false);
            }
        }
        // Initialized before any request, because requestActivateMemberInfo shows DialogManager's
        // secondary dialog.
        DialogManager.getInstance().init(appContext);
        Bundle bundle = getArguments();
        // Without arguments the page reports GET_MEMBER_INFO_FAIL_ERROR. If the "openid" key is
        // absent, null is passed on as is.
        if (bundle != null) {
            String openid = bundle.getString("openid");
            requestMemberInfo(openid);
        } else {
            showMessage("GET_MEMBER_INFO_FAIL_ERROR");
        }
    }

    @Override
    public void onPageHidden() {
        if (!isVerticalMode) {
            // In landscape, the shown avatar is hidden each time the page goes out of view.
            resetFaceInfo();
        }
        if (isPresentationMode()) {
            contentView.setVisibility(View.GONE);
        }
    }

    @Override
    public PaymentViewCallbacks.ProgressListener getCardTheme() {
        return new PaymentViewCallbacks.ProgressListener() {
            @Override
            public void onDismiss() {
                // The cancel code is set only while the hosting SDK activity is present.
                if (getSdkActivity() != null) {
                    setSessionCode("ACTION_ON_USER_CANCEL");
                }
            }

            @Override
            public void onProgress(int second) {

            }
        };
    }

    /**
     * 页面模式
     */
    @Override
    public BelveLioBaseActivity.PAGE_MODE getPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.MEMBER_ACTIVATE;
    }

    @Override
    public PaymentViewCallbacks.ViewClickListener getCardStyle() {
        // No close-button listener is supplied, and hasCardLayout reports false.
        return null;
    }

    @Override
    public boolean hasCardLayout() {
        return false;
    }

    @Override
    public String getDefaultPageName() {
        return "new_member";
    }

    @Override
    public BelveLioBaseActivity.PAGE_MODE getDefaultPageMode() {
        return BelveLioBaseActivity.PAGE_MODE.MEMBER_ACTIVATE;
    }

    @Override
    public void loadPageData(int reqCode, Bundle data) {
        // just for override
    }

    /**
     * 构建 View
     */
    @Override
    public View createPageView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read from the container context, so the layout chosen matches the host's orientation at
        // inflation time.
        isVerticalMode = SdkViewUtils.isPortrait(container.getContext());
        if (isVerticalMode) {
            contentView = inflater.inflate(LayoutRes.fragment_member_vertical, container, false);
        } else {
            contentView = inflater.inflate(LayoutRes.fragment_member_horizontal, container, false);
        }
        appContext = container.getContext();
        // Must run after contentView and isVerticalMode are set, since it looks up the top layout
        // only in landscape.
        initRedoListener();
        return contentView;
    }

    /**
     * 发起激活会员卡请求
     */
    public final void requestMemberInfo(String openid) {
        // The returned code picks one of three paths. SUCCESS starts the query.
        // MEMBER_INFO_EXP_ERROR is logged as needing a new face scan and then reported. Any other
        // code is passed to showMessage unchanged.
        String checkUsableCode = MemberResultManager.getInstance().checkMemberUsable(openid);
        XlogHelper.logInfo(TAG, "requestActivateMemberInfo " + checkUsableCode);
        
        if (TextUtils.equals(checkUsableCode, "SUCCESS")) {
            requestActivateMemberInfo();
        } else if (TextUtils.equals(checkUsableCode, "MEMBER_INFO_EXP_ERROR")) {
            XlogHelper.logInfo(TAG, "requestActivateMemberInfo exp, redo face");
            showMessage("MEMBER_INFO_EXP_ERROR");
        } else {
            XlogHelper.logErrorMessage(TAG, "requestActivateMemberInfo unableToUseMemberResult");
            showMessage(checkUsableCode);
        }
    }

    /**
     * 激活会员卡前置条件检查，获取会员卡开卡信息，拉取头像
     */
    public void requestActivateMemberInfo() {
        // A second call while a query is pending reports MEMBER_IS_PROCESSING instead of sending
        // another query.
        if (isActivateRequesting) {
            // 开卡请求处理中
            XlogHelper.logInfo(TAG, "requestActivateMemberInfo mActivateInfoReqing is true");
            showMessage("MEMBER_IS_PROCESSING");
            return;
        }
        // The bundle comes from the stored member result, and the session is parsed from that
        // result's app id.
        final FaceSessionParams memberResult = MemberResultManager.getInstance().getMemberResult();
        Bundle payResultBundle = memberResult.getBundle();
        final Session session
                = CardJsonParser.getInstance().parseMemberActivityInfo(memberResult.getAppId());

        // Either one missing ends the flow with GET_MEMBER_INFO_FAIL_ERROR.
        if (payResultBundle == null || session == null) {
            XlogHelper.logInfo(TAG, "requestActivateMemberInfo payResultBundle == null");
            showMessage("GET_MEMBER_INFO_FAIL_ERROR");
            return;
        }

        // The checks run in order: a session that is not ready is reported before the
        // already-active check runs.
        if (!session.isReady()) {
            XlogHelper.logInfo(TAG, "is not config member");
            showMessage("NOT_CONFIG_MEMBER_ERROR");
            return;
        }

        if (session.isActive()) {
            XlogHelper.logInfo(TAG, "is already member");
            showMessage("ALREADY_ACTIVATED_ERROR");
            return;
        }

        // The query reads these values, so they are set from the result bundle's authinfo, openid
        // and sub_openid keys first.
        CardApiManager.getInstance().setRequestParams(payResultBundle.getString("authinfo"),
                payResultBundle.getString("openid"),
                payResultBundle.getString("sub_openid"));
        // The dialog is shown and the flag set before the query starts. Each callback undoes both
        // before anything else.
        DialogManager.getInstance().showSecondary();
        isActivateRequesting = true;
        CardApiManager.getInstance().queryActivateMemberCardInfo(new CardApiManager.CardApiCallback() {
            @Override
            public void onSuccess(Object obj) {
                XlogHelper.logInfo(TAG, "requestActivateMemberInfo onReqSuc!");
                isActivateRequesting = false;
                DialogManager.getInstance().hideSecondary();

                // Only a ByteString payload is parsed. Any other type, a null parse or a missing
                // profile falls through to GET_MEMBER_INFO_FAIL_ERROR.
                if (obj instanceof ByteString) {
                    Group rsp = CardJsonParser.getInstance().parseActivateMemberCardInfoWrapperRsp((ByteString) obj);
                    if (rsp != null && rsp.getProfile() != null) {
                        // The member result's token is passed as the avatar URL, and its face code
                        // as setData's nickName argument.
                        setData(rsp, session, memberResult.getToken(), memberResult.getFaceCode());
                        contentView.findViewById(ViewIds.card_container).setVisibility(View.VISIBLE);
                        return;
                    }
                }
                showMessage("GET_MEMBER_INFO_FAIL_ERROR");
            }

            @Override
            public void onFailure(String msg) {
                XlogHelper.logInfo(TAG, "requestActivateMemberInfo onReqFail " + msg);
                isActivateRequesting = false;
                DialogManager.getInstance().hideSecondary();
                showMessage("GET_MEMBER_INFO_FAIL_ERROR");
            }
        });
    }

    public final void initRedoListener() {
        if (!isVerticalMode) {
            faceIdTopLayout = contentView.findViewById(ViewIds.ftl_sdk_top_content);
            faceIdTopLayout.setRedoListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    XlogHelper.logInfo(TAG, "onClick: redo");
                    // Asks the SDK activity to redo face detection, passing 2.
                    getSdkActivity().redoFace(2);
                }
            });
        }
    }

    public final void resetFaceInfo() {
        XlogHelper.logInfo(TAG, "resetFaceInfo: ");
        if (faceIdTopLayout != null) {
            faceIdTopLayout.hideAvatar();
        }
    }

    public void setData(Group rsp, Session session, String token, String nickName) {
        // Requires a session plus a non-empty token and nickName. For example, an empty token
        // fails this check, yet the error log still prints "avatarUrl is null = false".
        if (session != null && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(nickName)) {
            // Checked again here because the session is re-read. An already active member gets
            // ALREADY_ACTIVATED_ERROR instead of the form.
            isAlreadyMember = session.isActive();
            if (!isAlreadyMember) {
                XlogHelper.logInfo(TAG, "setData");
                session.getItems();
                cardInfo = session.getAddress();
                avatarUrl = token;
                this.nickName = nickName;
                showActivateResult(rsp);
                bindCardView();
                requestStartTime = System.currentTimeMillis();
            } else {
                XlogHelper.logInfo(TAG, "is already member");
                showMessage("ALREADY_ACTIVATED_ERROR");
            }
        } else {
            XlogHelper.logErrorMessage(TAG, "setData err,MemberActivityInfoRsp is null = " + (session == null)
                + ",avatarUrl is null = " + (token == null) + ",nickName is null = " + (nickName == null));
        }
    }

    public final void bindCardView() {
        final CircleImageView headIcon = contentView.findViewById(ViewIds.head_icon);
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (isVerticalMode) {
                // 竖屏fragment加载头像
                XlogHelper.logInfo(TAG, "isVertical doLoadAvatar");
                // The portrait path loads the bitmap itself, passing 2000. The result is posted to
                // the main thread because the view must only be touched there.
                BelveLioApiManager.getInstance().loadAvatar(avatarUrl, 2000, new BelveLioApiManager.AvatarCallback() {
                    @Override
                    public void onResult(final Bitmap bitmap, String s) {
                        if (isVerticalMode) {
                            ThreadManager.getInstance().postToMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    headIcon.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }
                });
            } else {
                // The landscape path hands the URL to FaceIDTopLayout through loadAvatar.
                XlogHelper.logInfo(TAG, "isHorizon initFaceInfo");
                loadAvatar("", avatarUrl);
            }
        }
        if (cardInfo != null) {
            // The card info's zip value is used as the logo image, and its region as the merchant
            // name.
            ImageLoader.loadImage((ImageView) contentView.findViewById(ViewIds.card_mch_logo), cardInfo.getZip());
            ((TextView) contentView.findViewById(ViewIds.card_mch_name)).setText(cardInfo.getRegion());
        }
    }

    /**
     * 加载头像
     */
    public final void loadAvatar(final String avatarKey, String headIconUrl) {
        // A null URL becomes an empty string. Loading happens only when both the SDK activity and
        // the top layout exist.
        headIconUrl = headIconUrl == null ? "" : headIconUrl;
        if (getSdkActivity() != null) {
            if (faceIdTopLayout != null) {
                faceIdTopLayout.loadAvatarUrl(headIconUrl, false, getSdkActivity().createAvatarLoader());
            }

        }

    }

    public void showActivateResult(Group rsp) {
        // Reports the elapsed milliseconds since requestStartTime, whatever the outcome.
        StatisticReporter.reportItemWithMsgValue("get.activate.card.info", "FACEID", System.currentTimeMillis() - requestStartTime);
        // This is a failure when the response is missing or its title is not "SUCCESS". The dialog
        // shows the response subtitle if there is one, otherwise a default message. ACTIVATE_FAIL
        // is reported after DialogManager.hideDelay.
        if (rsp == null || !TextUtils.equals(rsp.getTitle(), "SUCCESS")) {
            String errMsg = "获取开卡信息失败，请稍后重试";
            XlogHelper.logErrorMessage(TAG, "gotoActivatePage err,data为空或者结果不为成功!");
            if (rsp != null && !TextUtils.isEmpty(rsp.getSubtitle())) {
                errMsg = rsp.getSubtitle();
            }
            DialogManager.getInstance().showWithText(errMsg);
            ThreadManager.getInstance().postToMainThreadDelayed(new Runnable() {
                public void run() {
                    showMessage("ACTIVATE_FAIL");
                }
            }, DialogManager.hideDelay);

            ChainReporter chainReporter = ChainReporter.newInstance();
            // The fourth argument is 1 here and 0 on the success path below, which separates the
            // two outcomes in the chain report.
            chainReporter.setFullInfo("get.activate.card.info", "", 0, 1, "",
                    (int) (System.currentTimeMillis() - requestStartTime), "face_run");
            chainReporter.setExtKey2("FACEID");
            chainReporter.reportAsync();
            return;
        }

        final Group finalRsp = rsp;
        showActivatePage(finalRsp.getProfile());
        ChainReporter chainReporter = ChainReporter.newInstance();
        chainReporter.setFullInfo("get.activate.card.info", "", 0, 0, "",
                (int) (System.currentTimeMillis() - requestStartTime), "face_run");
        chainReporter.setExtKey2("FACEID");
        chainReporter.reportAsync();
    }

    public final void showActivatePage(Profile2 userInfo) {
        XlogHelper.logInfo(TAG, "showActivatePage init");
        cardActivatePage = contentView.findViewById(ViewIds.member_activate_container);
        // When activation succeeds, a long toast is shown and SUCCESS is reported.
        cardActivatePage.setICardActivate(new SdkCardActivatePage.CardActivateListener() {
            @Override
            public void onActivateSuccess(Object obj) {
                ToastWrapper.makeToast(AppGlobal.getContext(), StringIds.activate_member_success, Toast.LENGTH_LONG).show();
                showMessage("SUCCESS");
            }
        });

        // With no card info, the activation form gets an empty city.
        String city = "";
        if (cardInfo != null) {
            city = cardInfo.getCity();
        }

        cardActivatePage.setData(userInfo, nickName, city);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
