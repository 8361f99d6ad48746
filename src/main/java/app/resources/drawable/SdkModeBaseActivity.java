/*
 * Base activity that shows one SdkPageFragment at a time in ViewIds.container, addressing each
 * page by its fully-qualified class name used as the fragment tag. Entry goes through handleIntent
 * to openByIdentity, which may show the identity alert page and otherwise calls openFromBundle to
 * pick the page named under "sdk_intent_tag". All of these paths end in switchTo. switchTo keeps
 * the shared currentFragment and previousFragment fields up to date, and switchToPreviousFragment,
 * findFragmentByTag and the page-report methods read them. Key presses are also forwarded to the
 * phone verification page when it has been added.
 */
package app.resources.drawable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.belvelio.presenter.BelveLioBaseActivity;

import d.d.v.log.XlogHelper;
import app.tts.IdentityParams;
import app.meldeto.MeldeToStatusFragment;
import app.memberphone.SdkPageFragment;
import app.face.auth.ui.AuthorizationFragment;
import app.face.auth.ui.LoadingFragment;
import app.otp.input.PhoneOtpFragment;
import ui.confirm.ConfirmPageFragment;
import face.detect.FaceDetectAlertFragment;
import face.detect.FaceDetectPageFragment;
import member.activate.MemberActivateFragment;
import pay.result.query.PayResultQueryFragment;
import face.state.PhoneExtVerifyFragment;
import face.qrcode.QrCodeFragment;
import belvelio.register.fragment.RegisterFragment;
import d.d.v.face.util.SdkViewUtils;
import d.d.v.face.util.ThemeResolver;
import app.face.config.FaceDetectEnterConfigMgr;
import app.resources.drawable2.ViewIds;

public abstract class SdkModeBaseActivity extends BelveLioBaseActivity {

    /**
     * Reuses a fragment already added under this tag, or creates one from the name, so
     * fragmentName must be the class name of an SdkPageFragment subclass. A new page gets
     * activeRequest as its arguments. An existing page that is already current receives it through
     * onArgumentsUpdated, and any other existing page through loadPageData. The outgoing page is
     * hidden rather than removed, so pages keep their state across switches.
     */
    public void switchTo(String fragmentName, Bundle activeRequest, boolean anim){
        XlogHelper.logInfo("SdkModeBaseActivity", String.format("call switchTo, name = %s", fragmentName));
        if (TextUtils.isEmpty(fragmentName)) return;
        FragmentManager fragmentManager = SdkModeBaseActivity.this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (anim) {
            //  设置切换时的动画效果
            fragmentTransaction.setCustomAnimations(
                    AnimRes.slide_left_in,
                    AnimRes.slide_right_out,
                    AnimRes.slide_right_in,
                    AnimRes.slide_left_out
            );
        }
        //  查找要切换的Fragment实例, 此处根据上述Fragment的name的索引查的
        SdkPageFragment fragment = (SdkPageFragment) fragmentManager.findFragmentByTag(fragmentName);
        // Fragment.instantiate builds the page from its class name, and add places it in the
        // container under the same tag so later calls find it.
        if(fragment == null){
            fragment = (SdkPageFragment) Fragment.instantiate(this, fragmentName);
            fragment.setArguments(activeRequest);
            fragmentTransaction.add(ViewIds.container, fragment, fragmentName);
        }else {
            if(currentFragment!=null && TextUtils.equals(currentFragment.getTag(), fragment.getTag())){
                XlogHelper.logInfo("SdkModeBaseActivity", String.format("call switchTo, name = %s, event = handleSdkReOpenEvent", fragmentName));
                fragment.onArgumentsUpdated(2000,activeRequest);
            }else{
                XlogHelper.logInfo("SdkModeBaseActivity", String.format("call switchTo, name = %s, event = handleSdkGlobalEvent", fragmentName));
                fragment.loadPageData(2000,activeRequest);
            }
            fragmentTransaction.show(fragment);
        }

        //  隐藏正在显示的Fragment
        if(currentFragment!=null && !TextUtils.equals(currentFragment.getTag(),fragment.getTag())){
            fragmentTransaction.hide(currentFragment);
        }
        // previousFragment only changes when the target differs from the current page, so
        // switching to the page already shown leaves the history as it was. On the very first
        // switch previous becomes null.
        if(currentFragment == null || !TextUtils.equals(currentFragment.getTag(),fragment.getTag())){
            previousFragment = currentFragment;
            currentFragment = fragment;
        }
        // commitAllowingStateLoss lets the switch run even after the activity has saved its state,
        // but such a change is not kept if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Passes no arguments and no animation, so the page receives a null bundle through
     * onArgumentsUpdated or loadPageData. switchTo then records the old current page as previous,
     * so repeated calls go back and forth: with current A and previous B, one call leaves current
     * B and previous A.
     */
    public void switchToPreviousFragment() {
        if (previousFragment == null) return;
        switchTo(previousFragment.getTag(),null,false);
    }

    public boolean isLandscape() {
        return !SdkViewUtils.isPortrait(this);
    }

    /**
     * Each tag is a fragment class name, which is what switchTo needs to instantiate the page.
     */
    public static final String defaultFragmentTag = FaceDetectPageFragment.class.getName();
    public static final String secondFragmentTag = ConfirmPageFragment.class.getName();
    public static final String thirdFragmentTag = RegisterFragment.class.getName();//注册页面
    public static final String keyEventFragmentTag = PhoneExtVerifyFragment.class.getName();

    public static final String fourthFragmentTag = QrCodeFragment.class.getName();//二维码
    public static final String fifthFragmentTag = PayResultQueryFragment.class.getName();//支付结果查询
    public static final String sixthFragmentTag = MeldeToStatusFragment.class.getName();
    public static final String seventhFragmentTag = AuthorizationFragment.class.getName();
    public static final String eighthFragmentTag = LoadingFragment.class.getName();
    public static final String ninthFragmentTag= PhoneOtpFragment.class.getName();
    public static final String tenthFragmentTag = MemberActivateFragment.class.getName();//会员应用开启页面

    public static final String identityFragmentTag = FaceDetectAlertFragment.class.getName();
    /**
     * Lists eleven of the tag constants; identityFragmentTag is not among them.
     */
    public static final String[] allFragmentTags = {defaultFragmentTag, secondFragmentTag, keyEventFragmentTag, thirdFragmentTag, fourthFragmentTag, fifthFragmentTag, sixthFragmentTag,seventhFragmentTag, eighthFragmentTag, ninthFragmentTag, tenthFragmentTag};

    /**
     * Written only by switchTo and null until the first switch, which the methods below check for.
     */
    public SdkPageFragment currentFragment;
    public SdkPageFragment previousFragment;

    /**
     * The pause and resume methods forward the page end and start reports to the page on screen,
     * and do nothing before any page is shown.
     */
    public void pauseCurrentFragment(){
        if(currentFragment==null) return;
        currentFragment.reportPageEnd();
    }
    public void resumeCurrentFragment(){
        if(currentFragment==null) return;
        currentFragment.reportPageStart();
    }

    /**
     * A null intent becomes an empty bundle, which has no "sdk_intent_tag" and so ends on the
     * defaultFragmentTag page. An intent without extras passes null, with the same result.
     */
    public void handleIntent(Intent newIntent) {
        if(newIntent != null){
            openByIdentity(newIntent.getExtras());
        }else{
            openByIdentity(new Bundle());
        }
    }

    /**
     * When a tag is present, the whole bundle becomes the page arguments; otherwise the
     * defaultFragmentTag page opens with null arguments.
     */
    public final void openFromBundle(Bundle bundle) {
        if (bundle == null) {
            switchTo(defaultFragmentTag, null,false);
            return;
        }
        String tag = bundle.getString("sdk_intent_tag");
        if (TextUtils.isEmpty(tag)) {
            switchTo(defaultFragmentTag, null,false);
            return;
        }

        switchTo(tag, bundle,false);


    }

    /**
     * Checks the current page first and otherwise asks the fragment manager, which also finds
     * hidden pages. A fragment of another type under that tag makes the cast fail.
     */
    public SdkPageFragment findFragmentByTag(String name) {
        if (currentFragment != null && TextUtils.equals(currentFragment.getTag(), name)) {
            return currentFragment;
        }
        return (SdkPageFragment) getSupportFragmentManager().findFragmentByTag(name);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The phone verification page receives every key code, even while hidden. The superclass
        // result is returned either way, so that page cannot consume the event.
        SdkPageFragment fragment = findFragmentByTag(keyEventFragmentTag);
        if(fragment!=null){
            fragment.onLayoutChanged(2001,keyCode);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The identity alert page is shown only when the enter dialog is enabled in the config and the
     * activity's current intent carries IdentityParams whose theme resolves to something other
     * than FaceAwesomeSdkTheme_Medicare. In every other case, args go to openFromBundle. The
     * params are read from getIntent(), not from args.
     */
    public void openByIdentity(Bundle args) {
        boolean isOpenIdentityPage = FaceDetectEnterConfigMgr.getInstance().isEnterDialogEnabled();
        if(isOpenIdentityPage){
            Intent intent = getIntent();
            if(intent != null){
                IdentityParams identityParams = (IdentityParams) intent.getParcelableExtra("KEY_REQ_IDENTITY_PARAMS");
                //医社保场景不弹出身份确认页
                if(identityParams != null
                        && ThemeResolver.getThemeId(identityParams.getCodeParams().getTheme()) != FaceSdkTheme.FaceAwesomeSdkTheme_Medicare) {
                    switchTo(identityFragmentTag,args,false);
                    return;
                }
            }
        }
        openFromBundle(args);


    }

}
