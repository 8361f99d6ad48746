/*
 * Routes the face-detect flow to the next input page once a face result arrives.
 * handleFaceOptResult gives the result and openid to the activity's presenter and registers that
 * presenter as the recognize manager's listener, all on the caller's thread. It then posts to the
 * main thread to set the recognize state and choose a page from the fragment's origin argument.
 * Every page change goes through switchTo with the key-event fragment tag, animation on and
 * re-enter off, and only the input type differs.
 */
package app.memberphone;

import android.os.Bundle;

import app.device.util.ThreadManager;
import app.facepay.presenter.BelveLioPresenterImpl;
import app.facepay.result.FacePayResult;
import app.resources.drawable.SdkModeBaseActivity;
import com.tencent.belvelio.awesomesdk.SdkModeFrameActivity;
import com.tencent.wxpayface.manager.BelveLioRecognizeManager;
import d.d.v.log.XlogHelper;
import face.detect.FaceDetectPageFragment;

public class MemberPhoneRouter {

    /**
     * 处理刷脸结果获取成功回调
     *
     * @param faceDetectPageFragment
     * @param opt_ret  刷脸结果
     * @param opt_openid opt_openid
     */
    public void handleFaceOptResult(FaceDetectPageFragment faceDetectPageFragment, FacePayResult opt_ret, String opt_openid) {
        XlogHelper.logInfo("PayByMemberPhoneRouter", "onGetFaceOptResult");
        final FacePayResult tmpRet = opt_ret;
        final String tmpOpenId = opt_openid;
        // Without an SDK activity there is no presenter to configure, so the method returns before
        // any state is changed.
        final SdkModeFrameActivity activity = faceDetectPageFragment.getSdkActivity();
        if (activity == null) {
            XlogHelper.logWarnMessage("PayByMemberPhoneRouter", "onGetFaceOptResult, activity is null");
            return;
        }
        final BelveLioPresenterImpl presenter = activity.getPresenterInstance();
        // Pay params and listener registration happen before the page switch is posted, so the
        // presenter already holds this result when the new page is shown.
        presenter.setPayParams(tmpRet, tmpOpenId);
        BelveLioRecognizeManager.getInstance().setListener(presenter, tmpOpenId);
        BelveLioRecognizeManager.getInstance().clearCachedCb();

        ThreadManager.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null) {
                    XlogHelper.logWarnMessage("PayByMemberPhoneRouter", "[run] onGetFaceOptResult, activity is null");
                    return;
                }

                // fromWhere stays 0 when the fragment has no arguments or lacks the key, and 0
                // takes the history branch below.
                int fromWhere = 0;
                Bundle args = faceDetectPageFragment.getArguments();
                if (args != null) {
                    fromWhere = args.getInt("key_sdk_face_detect_from", 0);
                }
                XlogHelper.logInfo("PayByMemberPhoneRouter", "onGetFaceOptResult: from=" + fromWhere);
                // The recognize state is set before either page switch, so it is already in place
                // whichever page opens.
                activity.setRecognizeState(BelveLioRecognizeManager.RECOGNIZE_STATE.MEM_PHONE_CONFIRM);
                // Only origins outside 0, 2, 3 and 4 open input type 6. For example, fromWhere 5
                // opens type 6, while fromWhere 3, or a missing argument that defaults to 0, goes
                // to gotoHistoryPage.
                if (fromWhere != 0
                        && fromWhere != 3
                        && fromWhere != 2
                        && fromWhere != 4
                ) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("sdk_show_input_type", 6);
                    bundle.putBoolean("sdk_show_is_aniation", true);
                    bundle.putBoolean("sdk_is_re_enter", false);

                    activity.switchTo(SdkModeBaseActivity.keyEventFragmentTag, bundle, false);
                } else {
                    // 根据上一次的"输入方式"确定展示页面
                    gotoHistoryPage(activity, tmpRet, tmpOpenId);
                }
            }
        });
    }

    /**
     * 根据上一次的"输入方式"确定展示页面
     *
     * @param activity          SDK界面
     * @param faceOptResult     刷脸结果
     * @param faceOptOpenid     openId
     */
    public final void gotoHistoryPage(
            final SdkModeFrameActivity activity,
            final FacePayResult faceOptResult,
            final String faceOptOpenid
    ) {
        // The last input type comes from the activity's payment state. A value of 1 opens input
        // type 1 with no recognition started. Any other value, such as 2 or -1, opens the member
        // page and then starts phone recognition.
        int lastInputType = activity.getPaymentState().getLastInputType();
        XlogHelper.logInfo("PayByMemberPhoneRouter", "gotoHistoryPage: history=" + lastInputType);
        if (lastInputType != 1) {
            BelveLioPresenterImpl presenter = activity.getPresenterInstance();
            // The switch to the member page is requested before startRecognizeInPhone is called
            // with the same face result and openid.
            jumpToMemberPage(activity);
            presenter.startRecognizeInPhone(faceOptResult, faceOptOpenid);
        } else {
            XlogHelper.logInfo("PayByMemberPhoneRouter", "enforce1v1Recognize: phoneNumber empty");
            Bundle args = new Bundle();
            args.putInt("sdk_show_input_type", 1);
            // 动画
            args.putBoolean("sdk_show_is_aniation", true);
            args.putBoolean("sdk_is_re_enter", false);
            activity.switchTo(SdkModeBaseActivity.keyEventFragmentTag, args, false);
        }
    }

    /**
     * Always opens input type 2 with animation on and re-enter off. gotoHistoryPage uses it just
     * before starting recognition.
     */
    public final void jumpToMemberPage(SdkModeFrameActivity activity) {
        XlogHelper.logInfo("PayByMemberPhoneRouter", "jumpToMemPage");
        Bundle args = new Bundle();
        // 切换到会员号输入界面
        args.putInt("sdk_show_input_type", 2);
        // 动画
        args.putBoolean("sdk_show_is_aniation", true);
        args.putBoolean("sdk_is_re_enter", false);
        activity.switchTo(SdkModeBaseActivity.keyEventFragmentTag, args, false);
    }
}
